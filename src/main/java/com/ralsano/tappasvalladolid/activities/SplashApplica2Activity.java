/*
 * Runs the server synchronisation in the background while showing a timed splash screen, and
 * closes itself once the sync is done. Two plain threads coordinate through the volatile
 * finSincronizacion flag. One polls the server singleton until it reports completion; the other
 * drives the screen through two Handlers, switching the view after 2 seconds and then refreshing
 * the status text until the flag is set. The screen stays up for at least 3.5 seconds even if the
 * sync finishes sooner.
 */
package com.ralsano.tappasvalladolid.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;
import com.google.analytics.tracking.android.EasyTracker;

public class SplashApplica2Activity extends Activity {
	ViewSwitcher viewSwitcher;
	CommunicationServer communicationServer;
	
	ImageView mahou,cafes,cocacola;
	TextView textView_EstadoActualizacion;
	ProgressBar progressBar;
	
	/**
	 * Written by the polling thread and read by the timing thread; volatile makes the write
	 * visible from one thread to the other.
	 */
	volatile boolean finSincronizacion=false;
 	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_patrocinadores);
		findViews();
		establecerValores();
	}

	private void findViews() {
		 viewSwitcher=(ViewSwitcher) findViewById(R.id.viewSwitcher1);
		 textView_EstadoActualizacion=(TextView) findViewById(R.id.textView_EstadoActualizacion);
		 progressBar=(ProgressBar) findViewById(R.id.progressBar1);
	}

	private void establecerValores() {
		communicationServer=CommunicationServer.getInstance(getApplicationContext());
		
		Sincronizar sincronizar =new Sincronizar();
		sincronizar.execute();
		
		// Checks every 400 ms until sync reports completion, then sets finSincronizacion.
		new Thread(){
			public void run(){
				try {
					while(!communicationServer.isCompletedSincronizacion()){
						 Thread.sleep(400);
					}
				} catch (Exception e) {}
				
				finSincronizacion=true;
			};
		}.start();
		
		new Thread(){
			public void run() {
				try {
					Thread.sleep(2000);
					mHandler.sendEmptyMessage(0);
					mHandlerEstado.sendEmptyMessage(0);
					Thread.sleep(1500);
				
					// Each pass pushes the latest status message to the UI thread, about every 200
					// ms, until the polling thread sets the flag.
					while(!finSincronizacion){
						mHandlerEstado.sendEmptyMessage(0);
						Thread.sleep(200); 
					}
					finish();
				} catch (Exception e) {}  
			};
		}.start();
	}
	
	//Nos introducimos en el thread de la interfaz.
    private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                 // Both Handlers are created while the activity is constructed on the main thread,
                 // so their messages are handled there, where views may be changed.
                 viewSwitcher.showNext();
            }
    };
    
  //Handler para el estado de la sincronización
    private Handler mHandlerEstado = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                 textView_EstadoActualizacion.setText(communicationServer.getEstadoSincronizacion().getMensaje());
            }
    };
    
    
    class Sincronizar extends AsyncTask<Void, Void, ActionConfirmation>{

		@Override
		protected ActionConfirmation doInBackground(Void... arg0) {
			// The returned confirmation is not used; progress is read instead through the
			// singleton's completion check and status message.
			return CommunicationServer.getInstance(getApplicationContext()).Sincronizar();
		}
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
