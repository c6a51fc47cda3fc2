/*
 * Shows one pincho full screen, with its name, description and zoomable photo, looked up in the
 * local database by the id passed in the intent. The action bar is hidden, and the image loads
 * through the shared image loader using the application's display options.
 */
package com.ralsano.tappasvalladolid.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.ralsano.tappasvalladolid.ui.TouchImageView;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VerFoto extends ActionBarActivity{
	
	public static final String ID_PINCHO= "ID_PINCHO";
	
	TouchImageView ivPincho;
	TextView titulo,descripcion;
	
	Pincho pincho;
	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_verfoto);
		getSupportActionBar().hide();
		findViews();
		
		Bundle b= getIntent().getExtras();
		// Stays 0 when the intent lacks the ID_PINCHO extra, and that value is then passed to the
		// database lookup.
		int idPincho=0;
		if(b.containsKey(ID_PINCHO))
			 idPincho=b.getInt(ID_PINCHO);
		
		establecerValores(idPincho);
	}
	
	private void findViews() {
		titulo=(TextView)findViewById(R.id.textView_titulo);
		descripcion=(TextView)findViewById(R.id.textView_descripcion);
		ivPincho=(TouchImageView)findViewById(R.id.imageView_Pincho_Foto);
		imageLoader=ImageLoader.getInstance();
	}
	
	private void establecerValores(int idPincho) {
		pincho = DAO_DB.getInstance(this).getPincho(idPincho);
		titulo.setText(pincho.getNombre());
		descripcion.setText(pincho.getDescripcion());
		imageLoader.displayImage(pincho.getUrlImagen().toString(),ivPincho,TappasValladolid.optionsView);
		// Caps zoom on the photo at a factor of 4.
		ivPincho.setMaxZoom(4f);
	}
	
	//Google Analytics
		@Override
			protected void onStart() {
				super.onStart();
				  EasyTracker.getInstance(this).activityStart(this);
			}
			 
			@Override
			protected void onStop() {
				super.onStop(); 
				EasyTracker.getInstance(this).activityStop(this);
		}
}
