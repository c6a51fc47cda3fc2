/*
 * Puts every contestant from the local database on a Google Map as a marker and keeps markerMap
 * from each Marker to its Concursante. Both CustomInfoWindowAdapter and the info-window click
 * listener use that map to find the contestant behind a marker. Map setup runs only when the
 * fragment gives a non-null GoogleMap. The camera goes to the GPS position when one is known, or
 * to fixed coordinates otherwise, at zoom 11. Clicking an info window opens DialogOpcionesMapa,
 * which offers walking directions to the contestant or opens ConcursanteActivity.
 */
package com.ralsano.tappasvalladolid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.ralsano.tappasvalladolid.ui.CustomInfoWindowAdapter;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogOpcionesMapa;
import com.applica2v2.GPS;
import com.applica2v2.Telefono;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapActivity extends ActionBarActivity
{
    /* VARIABLES */
    // Modelo
    ArrayList<Concursante> concursantes;
    // Datos
    DAO_DB db;
    // UI
    ActionBar ab;
    GoogleMap map;
    /**
     * Filled in adjuntarMarcas and shared by reference with the info window adapter and the click
     * listener. Its keys are the Marker objects that addMarker returns.
     */
    private Map<Marker, Concursante> markerMap = new HashMap<Marker, Concursante>();

    /* LIFECYCLE METHODS */
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.activity_mapa);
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
        ab = getSupportActionBar();
        FragmentManager myFM = getSupportFragmentManager();
        SupportMapFragment mf = (SupportMapFragment) myFM.findFragmentById(R.id.map);
        // getMap can return null when the map is not available, which is why establecerValores
        // checks map for null before any map call.
        map = mf.getMap();
    }

    private void establecerValores()
    {
        // Must be loaded before establecerValoresMapa, because adjuntarMarcas iterates over this
        // list.
        concursantes = db.getConcursantes();
        ab.setTitle(getString(R.string.label_activity_mapa));
        ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
                | ActionBar.DISPLAY_SHOW_HOME);

        if (map != null) // Check that the map is not null.
        {
            establecerValoresMapa();
            // The adapter is set after the markers exist and gets the same markerMap instance, so
            // its lookups see every marker.
            map.setInfoWindowAdapter(new CustomInfoWindowAdapter(this,
                    markerMap));
        }

        // This check runs even when the map is null, so the offline warning still appears without
        // a map.
        if (!Telefono.isOnline(this))
        {
            Toast.makeText(this,
                    getString(R.string.lab_opciones_mapa_aviso),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Establece los valores necesarios para la vista de mapa.
     */
    public void establecerValoresMapa()
    {

        // Habilitamos el boton de MI UBICACION
        map.setMyLocationEnabled(true);
        // Habilitamos los controles de zoom
        map.getUiSettings().setZoomControlsEnabled(true);
        // Habilitamos el boton para centrar tu ubicacion en el mapa
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Cargamos las marcas que existen
        adjuntarMarcas();

        // Determinamos la posicion y el zoom de la cámara
        if (GPS.estaLocalizado())
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            GPS.getLatitud(), GPS.getLongitud()), 11.0f)
            );
        else
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            41.649055, -4.725177), 11.0f)
            );
    }

    /**
     * Adjunta las marcas en el mapa para cada concursante.
     */
    public void adjuntarMarcas()
    {
        // One marker per contestant, placed at its latitude and longitude, with its name as the
        // title and its address as the snippet.
        for (Concursante con : concursantes)
        {
            Marker m = map.addMarker(new MarkerOptions()
                .position(new LatLng(con.getLatitud(), con.getLongitud()))
                .title(con.getNombre())
                .snippet(con.getDireccion())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.banderilla)));

            // Añadir a una tabla hash para poder averiguar a que concursante
            // corresponde cada marca.
            markerMap.put(m, con);
        }

        // A single listener serves all markers and resolves the clicked one through markerMap.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {


            @Override
            public void onInfoWindowClick(Marker marca)
            {
                // The result is final so the dialog callbacks below can use it after this method
                // returns.
                final Concursante aux = markerMap.get(marca);
                final DialogOpcionesMapa dom = DialogOpcionesMapa.newInstance();
                dom.setOnSelectOpciones(new DialogOpcionesMapa.OnSelectMapa()
                {

                    @Override
                    public void onSelectMapa()
                    {
                        // Requests a walking route from the current GPS coordinates to the
                        // contestant, then closes the dialog.
                        GPS.irA(getApplicationContext(), GPS.getLatitud(), GPS.getLongitud(), aux.getLatitud(), aux
                                .getLongitud(), GPS.Medios.Pie);
                        dom.dismiss();
                    }

                    @Override
                    public void onSelectInfo()
                    {
                        Intent intent = new Intent(MapActivity.this, ConcursanteActivity.class);
                        // Uses the same PARAM_CONCURSANTE key that ListaConcursantesActivity sends
                        // to ConcursanteActivity.
                        intent.putExtra("PARAM_CONCURSANTE", aux.getIdentificador());
                        startActivity(intent);
                        dom.dismiss();
                    }
                });
                dom.show(getSupportFragmentManager(), "Mapa");
            }
        });
    }


    /* MENU */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home closes the activity; every other item goes to the superclass, whose result is
        // returned.
        boolean handled = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /* OVERRIDES */
    @Override
    protected void onStart()
    {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
