/*
 * Shows two lists of pinchos in a ViewSwitcher, one filled from db.getPinchosAdultos and one from
 * db.getPinchosInfantiles, each inside its own SwipeRefreshLayout. Every refresh goes through an
 * ActualizarPinchos task. With remoto false, the startup load skips the network. With remoto true,
 * a swipe on either list first calls CommunicationServer.ActualizarVotos. Both lists are then
 * always reloaded from the local database on the UI thread. The modo field ties the action bar
 * menu to the list on show, and tapping an item in either list opens PinchoActivity with that
 * pincho's identifier.
 */
package com.ralsano.tappasvalladolid.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.ralsano.tappasvalladolid.ui.adapter.AdapterPinchos;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class ListaPinchosActivity extends ActionBarActivity
{
    /* VARIABLES */
    // Modelo
    ArrayList<Pincho> pinchos, pinchosInfantiles;
    // Datos
    DAO_DB db;
    // UI
    SwipeRefreshLayout swipeRefresh_pinchos, swipeRefresh_infantiles;
    ListView lvPinchos, lvInfantiles;
    AdapterPinchos apInfantiles, apTodos;
    /**
     * Holds the two lists as its two children; the menu handler flips between them with showNext.
     */
    ViewSwitcher ViewSwitcher1;
    ActionBar ab;
    // Logica
    ActualizarPinchos ap;
    // Otros
    // Menu mostrado:
    // [0] : actionbar_menu_probados
    // [1] : actionbar_menu_ranking
    int modo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pinchos);
        // Order matters: establecerValores uses both the db set here and the views found in
        // findViews, and it starts the first load.
        cargarComponentes();
        findViews();
        establecerValores();
    }

    private void cargarComponentes()
    {
        db = DAO_DB.getInstance(this);
    }

    private void findViews()
    {
        swipeRefresh_pinchos = (SwipeRefreshLayout) findViewById(R.id.swipe_container_pinchos);
        swipeRefresh_infantiles = (SwipeRefreshLayout) findViewById(R.id.swipe_container_pinchos_probados);
        lvPinchos = (ListView) findViewById(R.id.listView_Pinchos);
        lvInfantiles = (ListView) findViewById(R.id.listView_Probados);
        ab = getSupportActionBar();
        ViewSwitcher1 = (ViewSwitcher) findViewById(R.id.ViewSwitcher1);
    }

    private void establecerValores()
    {
        ab.setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        ab.setTitle(getString(R.string.label_activity_ranking));

        // Each list starts empty and backs one adapter. onPostExecute refills the adapters with
        // their own clear and addAll, not by reassigning these fields.
        pinchos = new ArrayList<Pincho>();
        pinchosInfantiles = new ArrayList<Pincho>();

        apTodos = new AdapterPinchos(this, 0, pinchos);
        apInfantiles = new AdapterPinchos(this, 0, pinchosInfantiles);

        lvPinchos.setAdapter(apTodos);
        lvPinchos.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(ListaPinchosActivity.this, PinchoActivity.class);
                // position indexes apTodos, the adapter attached to lvPinchos. The identifier is
                // sent under the key PARAM_IDPINCHO.
                intent.putExtra("PARAM_IDPINCHO", apTodos.getItem(position).getIdentificador());
                startActivity(intent);
            }
        });

        lvInfantiles.setAdapter(apInfantiles);
        lvInfantiles.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(ListaPinchosActivity.this, PinchoActivity.class);
                // This uses apInfantiles rather than apTodos, so the id comes from the list that
                // was tapped.
                intent.putExtra("PARAM_IDPINCHO", apInfantiles.getItem(position).getIdentificador());
                startActivity(intent);
            }
        });

        // The first load is local only. remoto is false, so doInBackground builds a success
        // confirmation without any server call, and the lists fill from the database.
        actualizarPinchos(false);

        swipeRefresh_pinchos.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A swipe on either list starts the same remote update, which refreshes both
                // lists.
                actualizarPinchos(true);
            }
        });

        swipeRefresh_infantiles.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                actualizarPinchos(true);
            }
        });
    }

    private void actualizarPinchos(boolean remoto)
    {
        // A new task is made on every call because an AsyncTask instance can be executed only
        // once. ap keeps only the latest one.
        ap = new ActualizarPinchos(remoto);
        ap.execute();
    }

    /* ASYNCTASK'S */
    class ActualizarPinchos extends AsyncTask<Void, Void, ActionConfirmation>
    {
        /* METODOS */
        public ActualizarPinchos(boolean remoto)
        {
            this.remoto = remoto;
        }

        /* VARIABLES */
        boolean remoto = false;


        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the background work. Both indicators turn on together,
            // so whichever list is visible shows progress.
            swipeRefresh_pinchos.setRefreshing(true);
            swipeRefresh_infantiles.setRefreshing(true);
        }

        @Override
        protected ActionConfirmation doInBackground(Void... params)
        {
            // Runs off the UI thread. Only the remote branch touches the server; the local branch
            // always reports success.
            ActionConfirmation ac;
            if (remoto)
                ac = CommunicationServer.getInstance(getApplicationContext()).ActualizarVotos();
            else
                ac = ActionConfirmation.CreateSuccessConfirmation("Todo correcto");
            return ac;
        }

        @Override
        protected void onPostExecute(ActionConfirmation result)
        {
            // Both lists are reloaded from the database whether or not the server call succeeded,
            // so a failed update still shows the stored data.
            swipeRefresh_pinchos.setRefreshing(false);
            swipeRefresh_infantiles.setRefreshing(false);
            // Limpiamos los adaptadores
            apTodos.clear();
            // Volvemos a cargar los datos actualizados.
            apTodos.addAll(db.getPinchosAdultos());

            apInfantiles.clear();
            apInfantiles.addAll(db.getPinchosInfantiles());

            // The toast appears only when the confirmation reports failure, using the no-internet
            // warning text.
            if (!result.isCorrecto())
            {
                Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.lab_aviso_no_internet),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* MENU */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // modo 0 inflates actionbar_menu_probados and any other value inflates
        // actionbar_menu_ranking. Since modo starts at 1, the first menu is the ranking one.
        if (modo == 0)
            getMenuInflater().inflate(R.menu.actionbar_menu_probados, menu);
        else
            getMenuInflater().inflate(R.menu.actionbar_menu_ranking, menu);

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
            case R.id.pinchos_probados:
                // showNext toggles between the two lists. Setting modo and calling
                // invalidateOptionsMenu makes onCreateOptionsMenu run again with the other menu.
                // Example: choosing pinchos_ranking sets modo 0, so the next menu is the probados
                // one.
                ViewSwitcher1.showNext();
                modo = 1;
                invalidateOptionsMenu();
                return true;
            case R.id.pinchos_ranking:
                ViewSwitcher1.showNext();
                modo = 0;
                invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* OVERRIDES */
    @Override
    protected void onStart()
    {
        super.onStart();
        // Analytics tracking starts here and is paired with activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
