package com.ralsano.tappasvalladolid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewSwitcher;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.ralsano.tappasvalladolid.ui.adapter.AdapterConcursantes;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogOpcionesZona;
import com.ralsano.tappasvalladolid.ui.list.IndexableListView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Lists the contestants in an IndexableListView, either all of them or one zone's. The query runs
 * on a background thread and every view change comes back through mHandler.
 */
public class ListaConcursantesActivity extends ActionBarActivity
{
    /* VARIABLES */
    // Modelo
    ArrayList<Concursante> ac;
    // Datos
    DAO_DB db;
    // UI
    IndexableListView lvConcursante;
    AdapterConcursantes ap;
    ViewSwitcher viewSwitcher1;
    ActionBar ab;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_concursantes);
        // Order matters: db must exist before establecerValores starts the load, and the views
        // must be found before mHandler touches them.
        cargarComponentes();
        findViews();
        establecerValores();
    }

    /* CARGA */
    private void cargarComponentes()
    {
        db = DAO_DB.getInstance(this);
    }

    private void findViews()
    {
        lvConcursante = (IndexableListView) findViewById(R.id.listView_Concursantes);
        viewSwitcher1 = (ViewSwitcher) findViewById(R.id.viewSwitcher1);

        ab = getSupportActionBar();
    }

    /* VALORES */
    private void establecerValores()
    {
        ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        ab.setTitle(getString(R.string.label_activity_participantes));
        // A null zone loads every contestant.
        CargarConcursantes(null);
    }

    /* FUNCIONALIDAD */

    /**
     * Carga los concursantes en segundo plano con la zona indicada
     * como parametro.
     *
     * @param zonaNombre: Nombre de la zona que se quiere cargar
     */
    private void CargarConcursantes(final String zonaNombre)
    {
        // Only the database query runs on this thread. The views are updated by mHandler, which is
        // created with the activity and so handles its messages on the main thread.
        new Thread()
        {
            public void run()
            {
                // Message 0 shows the ViewSwitcher's child 0 while the query runs. Message 1 is
                // sent only after ac has been assigned.
                mHandler.sendEmptyMessage(0);
                // Both null and "" count as no zone, so an empty choice in the dialog loads
                // everyone.
                if (TextUtils.isEmpty(zonaNombre))
                    ac = db.getConcursantes();
                else
                    ac = db.getConcursantesByZona(zonaNombre);

                mHandler.sendEmptyMessage(1);
            }

        }.start();
    }

    /***
     * Handler que muestra la vista de carga cuando se van a buscar los participantes e
     * introduce los datos en el Adaptador de datos cuando la búsqueda termina
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Any message other than 1 shows child 0.
            if (msg.what == 1)
            {
                // ap is replaced for every non-null result, so a zone with no contestants shows an
                // empty list.
                if (ac != null)
                    ap = new AdapterConcursantes(ListaConcursantesActivity.this, R.layout.lista_item_concursante, ac);

                lvConcursante.setAdapter(ap);
                lvConcursante.setFastScrollEnabled(true);
                lvConcursante.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                    {
                        Intent intent = new Intent(ListaConcursantesActivity.this, ConcursanteActivity.class);
                        // position indexes into ap, the adapter set just above. MapActivity sends the
                        // same extra key to the same activity.
                        intent.putExtra("PARAM_CONCURSANTE", ap.getItem(position).getIdentificador());
                        startActivity(intent);
                    }
                });

                viewSwitcher1.setDisplayedChild(1);
            } else viewSwitcher1.setDisplayedChild(0);
        }
    };

    /* MENU */

    /**
     * Muestra un menu para seleccionar opciones según la zona.
     */
    private void MostrarFiltros()
    {
        // Whatever zone the dialog reports goes straight to CargarConcursantes.
        DialogOpcionesZona dop = DialogOpcionesZona.newInstance(getApplicationContext());
        dop.setOnSelectZona(new DialogOpcionesZona.OnSelectZona()
        {

            @Override
            public void onSelectZona(String zona)
            {
                // Una zona vacia carga todos los participantes
                CargarConcursantes(zona);
            }
        });
        dop.show(getSupportFragmentManager(), "filtros");
    }

    /* OVERRIDES */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_lista_concursantes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_buscar:
                MostrarFiltros();
                // The dialog is shown, but the item is still passed to the superclass instead of
                // being reported as handled.
                return super.onOptionsItemSelected(item);
            case R.id.menu_map:
                Intent intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with activityStop in onStop so the tracker sees each visible period of this
        // screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
