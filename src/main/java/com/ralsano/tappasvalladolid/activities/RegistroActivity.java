/*
 * Registers the device with the server by sending a device identifier together with a nine-digit
 * phone number that the user types. A button click validates the field, picks the IMEI or, when
 * that is empty, the serial id, and starts an AsyncTask that makes the server call off the UI
 * thread while a loading dialog is shown. On success a toast appears and the activity closes; on
 * failure an error dialog is shown and the activity stays open.
 */
package com.ralsano.tappasvalladolid.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogAceptar;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogLoading;
import com.applica2v2.Telefono;
import com.google.analytics.tracking.android.EasyTracker;

public class RegistroActivity extends ActionBarActivity implements View.OnClickListener {
	CommunicationServer communicationServer;
	
	ActionBar actionBar;
	
	EditText editTextTelefono;
	
	Button buttonRegistrar;
	
	/**
	 * Loading dialog created in the task's onPreExecute and dismissed in onPostExecute; it lives
	 * in this field so the inner task class can reach it across both callbacks.
	 */
	DialogLoading dLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViews();
		cargarComponentes();
		establecerValores();	
	}
	
	private void findViews() {
		actionBar= getSupportActionBar();
		setContentView(R.layout.activity_registro);
		editTextTelefono= (EditText)findViewById(R.id.editText_Telefono);
		buttonRegistrar=(Button)findViewById(R.id.button_Registrar);
	}
	
	private void cargarComponentes() {
		communicationServer = CommunicationServer.getInstance(this);
	}
	
	private void establecerValores() {
		actionBar.setTitle(getString(R.string.label_activity_registro));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		buttonRegistrar.setOnClickListener(this);
	}
	
	private void Registrar() {
		// Only exactly 9 characters pass. For example, "983123456" goes on, while an empty field
		// or "98312345" shows the error toast and nothing is sent.
		if(!TextUtils.isEmpty(editTextTelefono.getText().toString()) && editTextTelefono.getText().toString().length()==9){
			// When the IMEI comes back empty, the serial id is sent in its place.
			String imei=!TextUtils.isEmpty(Telefono.getImei(getApplicationContext()))?Telefono.getImei(getApplicationContext()):Telefono.getSerialId(getApplicationContext());
			
			Registrar registrar=new Registrar(imei,editTextTelefono.getText().toString());
			registrar.execute();
		}else
			Toast.makeText(getApplicationContext(), getString(R.string.lab_registro_registrando_error_telefono), Toast.LENGTH_SHORT).show();
	}
	/**
	 * An AsyncTask can run only once, so Registrar() creates a new instance on each valid click.
	 */
	class Registrar extends AsyncTask<Void, Void, ActionConfirmation> {
		String imei="", telefono="";
		public Registrar(String imei,String telefono) { 
			this.imei=imei;
			this.telefono=telefono;
		}

		protected void onPreExecute() {
			dLoading = DialogLoading.newInstance(getString(R.string.lab_registro_registrando));
			dLoading.show(getSupportFragmentManager(), "Registrando");
		}

		@Override
		protected ActionConfirmation doInBackground(Void... params) { 
			return communicationServer.Registrar(imei,telefono);
		}

		@Override
		protected void onPostExecute(ActionConfirmation resultado) {
			// The dialog is dismissed before either outcome, so it never stays on screen over the
			// success toast or the error dialog.
			dLoading.dismiss();
			
			// finish() is called only on success; on failure the typed number stays in the field
			// so the user can try again.
			if(resultado.isCorrecto()){
				Toast.makeText(RegistroActivity.this,getString(R.string.lab_registro_registrar_correcto), Toast.LENGTH_SHORT).show();
				finish();
			}else{
				DialogAceptar dialogAceptar = DialogAceptar.newInstance(getString(R.string.app_name), getString(R.string.lab_registro_registrar_incorrecto));
				dialogAceptar.show(getSupportFragmentManager(), "Error");
			}
		}
	}
	
	
	//ActionBar
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
			    switch (item.getItemId()) { 
			    	case android.R.id.home: //ActionBar Back
			    		finish();
			    	return true;
			    	default:
			        return super.onOptionsItemSelected(item);
			    }
			}
			
			//onClicks
			@Override public void onClick(View v) {
				// Only the register button triggers registration through this listener.
				if(v.equals(buttonRegistrar))
					Registrar();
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
