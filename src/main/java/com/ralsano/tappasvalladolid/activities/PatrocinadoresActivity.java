/*
 * Shows three images, and a click on any of them opens a fixed web page through
 * Telefono.VerPaginaWeb. The activity itself is the click listener for all three. onClick picks
 * the address by comparing the clicked view with each image field.
 */
package com.ralsano.tappasvalladolid.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.ralsano.tappasvalladolid.R;
import com.applica2v2.Telefono;
import com.google.analytics.tracking.android.EasyTracker;

public class PatrocinadoresActivity extends ActionBarActivity implements View.OnClickListener
{
    /* VARIABLES */
    // UI
    private ActionBar ab;
    ImageView mahou;
    ImageView cocacola;
    ImageView cafes;
    private String urlMahou = "http://www.mahou.es/";
    private String urlCocacola = "http://www.cocacola.es";
    private String urlCafes = "http://www.cafescandelas.com/";

    /* LIFECYCLEMETHOD'S */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrocinadores);
        // findViews must run first, because establecerValores sets listeners on the image fields
        // it fills.
        findViews();
        establecerValores();
    }

    private void findViews()
    {
        ab = getSupportActionBar();
        mahou = (ImageView) findViewById(R.id.imageView_Mahou);
        cocacola = (ImageView) findViewById(R.id.imageView_Cocacola);
        cafes = (ImageView) findViewById(R.id.imageView_Cafes);
    }

    private void establecerValores()
    {
        ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        ab.setTitle(getString(R.string.label_activity_patrocinadores));
        mahou.setOnClickListener(this);
        cocacola.setOnClickListener(this);
        cafes.setOnClickListener(this);
    }

    /* LISTENER'S */
    @Override
    public void onClick(View v)
    {
        // The clicked view is compared with each field in turn. A view that is not one of the
        // three images does nothing.
        if (v.equals(mahou))
            Telefono.VerPaginaWeb(getApplicationContext(), urlMahou, true);
        else if (v.equals(cafes))
            Telefono.VerPaginaWeb(getApplicationContext(), urlCafes, true);
        else if (v.equals(cocacola))
            Telefono.VerPaginaWeb(getApplicationContext(), urlCocacola, true);
    }

    /* MENU */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home item is handled, and it closes the activity. Any other item returns false
        // without calling the superclass.
        boolean handled = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    protected void onStart()
    {
        // Analytics tracking starts here and stops in onStop, matching the visible lifetime of the
        // activity.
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
