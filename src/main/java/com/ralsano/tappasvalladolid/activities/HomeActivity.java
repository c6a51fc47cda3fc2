/*
 * Main menu screen. On first creation it launches the splash activity for a result, starts a
 * location lookup and publishes the DAO_DB instance to TappasValladolid; tiles and logos route
 * clicks to other activities or web pages. When the splash returns, onActivityResult sets flags
 * that onResume reads to decide whether to show a sync notice, a new-version prompt and a help
 * prompt, clearing each flag when it is used. onResume also switches between the winners text and
 * the info icon according to a stored preference.
 */
package com.ralsano.tappasvalladolid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogAceptar;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogYesNo;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogYesNo.OnSelectSalir;
import com.applica2v2.GPS;
import com.applica2v2.Preferencias;
import com.applica2v2.Telefono;
import com.google.analytics.tracking.android.EasyTracker;

public class HomeActivity extends ActionBarActivity implements OnClickListener{
	

	RelativeLayout ll_Ranking;
	RelativeLayout ll_Mapa;
	RelativeLayout ll_Participantes;
	LinearLayout ll_Visita;
	
	ImageView ayuto;
	ImageView hoste;
	ImageView visita;
	ImageView diput;
	ImageView junta;
	
	TextView textView_Ganadores;
	ImageView imageView_info;
	
	TextView tvPatrocinadores;
	
	//Ayuda-Popups
	boolean actualizacion = false;
	/**
	 * Set after the splash returns; the next onResume clears it whether or not a dialog ends up
	 * shown.
	 */
	boolean mostrarAviso = false;
	/**
	 * Cleared only when the server reports a new version, so the prompt can appear on a later
	 * onResume.
	 */
	boolean mostrarAvisoNuevo=false;
	/**
	 * Set only when the splash returns while online and the "Ayuda" preference is still empty.
	 */
	boolean mostrarAvisoAyuda = false;
	
	//Splash
	int SPLASH_CODE=214;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		getSupportActionBar().hide();

		//Si la actividad se recrea (al girar la pantalla, p. ej.) el Splash ya se ha lanzado
		actualizacion = savedInstanceState != null;
		// On recreation savedInstanceState is non-null, so the splash is not launched again, and
		// the dialog flags of the new instance keep their false defaults.
		if(!actualizacion){
			//Lanzar la actividad de Splash
			Intent intent=new Intent(HomeActivity.this, SplashApplica2Activity.class);
			// onActivityResult matches only on this request code; resultCode and data are ignored.
			startActivityForResult(intent, SPLASH_CODE);
			actualizacion = true;
		}
		
		//Buscar posicion actual
		GPS.buscarPosicionActual(this, false);
		
			
		// Runs on every onCreate, before onResume reads TappasValladolid.getDB().
		TappasValladolid.setDB(DAO_DB.getInstance(getApplicationContext()));
		
		findViews();
		establecerValores();
	}

	//*********************************************************************************************
	//
	//							LOGICA
	//
	//*********************************************************************************************
	

	private void findViews(){
		tvPatrocinadores = (TextView)findViewById(R.id.textViewPatrocinadoresHome);
		ll_Ranking = (RelativeLayout)findViewById(R.id.ll_Ranking);
		ll_Mapa = (RelativeLayout)findViewById(R.id.ll_Mapa);
		ll_Participantes = (RelativeLayout)findViewById(R.id.ll_Participantes);
		ll_Visita = (LinearLayout)findViewById(R.id.ll_Visita);
		ayuto = (ImageView)findViewById(R.id.imageView_Ayto);
		hoste = (ImageView)findViewById(R.id.imageView_Hosteleria);
		visita = (ImageView)findViewById(R.id.imageView_Visita);
		diput = (ImageView)findViewById(R.id.imageView_Diput);
		junta = (ImageView)findViewById(R.id.imageView_Junta);
		
		textView_Ganadores = (TextView)findViewById(R.id.textView_Ganadores);
		imageView_info=(ImageView)findViewById(R.id.imageView_info);
	}

	private void establecerValores(){
		//Set OnClickListener
		
		junta.setOnClickListener(this);
		diput.setOnClickListener(this);
		ayuto.setOnClickListener(this);
		hoste.setOnClickListener(this);
		ll_Visita.setOnClickListener(this);
		ll_Ranking.setOnClickListener(this);
		ll_Mapa.setOnClickListener(this);
		ll_Participantes.setOnClickListener(this);
		tvPatrocinadores.setOnClickListener(this);
		textView_Ganadores.setOnClickListener(this);
		
		// The info icon has its own listener instead of going through onClick, and opens the same
		// help page as the help dialog in onResume.
		imageView_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Mostrar ayuda
				Intent intent = new Intent(HomeActivity.this, NavegadorActivity.class);
				intent.putExtra("PARAM_TITLE", "Ayuda");
				intent.putExtra("PARAM_URL", HomeActivity.this.getString(R.string.link_ayuda));
				HomeActivity.this.startActivity(intent); 
			}
		});
	}
	
	/**
	 * Independent if checks compare the clicked view with each stored field; any view not listed
	 * here does nothing.
	 */
	@Override
	public void onClick(View view) {
		
		if(view.equals(tvPatrocinadores)){
			//Ir al Patrocinadores
			Intent intent = new Intent(this, PatrocinadoresActivity.class);
			intent.putExtra("links", true);
			startActivity(intent);
		}
		
		if(view.equals(ll_Ranking)){
			//Lanzar la activity del ranking
			Intent intent=new Intent(this, ListaPinchosActivity.class);
			startActivity(intent);
		}
		
		if(view.equals(ll_Mapa)){
			//Lanzar la activity del mapa
			Intent intent=new Intent(this, MapActivity.class);
			startActivity(intent);
		}
		
		if(view.equals(ll_Participantes)){
			//Lanza la activity de participantes
			Intent intent=new Intent(this, ListaConcursantesActivity.class);
			startActivity(intent);
		}
		
		if(view.equals(ayuto)){
			//Abrir pagina de web en el navegador (link del Ayuntamiento)
			Telefono.VerPaginaWeb(getApplicationContext(), getString(R.string.link_ayuntamiento), true);
		}
		
		if(view.equals(junta)){
			//Abrir pagina de web en el navegador (link de la Junta)
			Telefono.VerPaginaWeb(getApplicationContext(), getString(R.string.link_junta), true);
		}
		
		if(view.equals(hoste)){
			//Abrir pagina de web en el navegador (link de Hosteleria)
			Telefono.VerPaginaWeb(getApplicationContext(), getString(R.string.link_hosteleria), true);
		}
		
		if(view.equals(diput)){
			//Abrir pagina de web en el navegador (link de la Diputacion)
			Telefono.VerPaginaWeb(getApplicationContext(), getString(R.string.link_diputacion), true);
		}
		
		if(view.equals(ll_Visita)){
			//Abrir pagina de web en el navegador (link de Visita)
			Telefono.VerPaginaWeb(getApplicationContext(), getString(R.string.link_visita), true);
		}
		
		if(view.equals(textView_Ganadores)){
			//Lanza la activity de los ganadores
			Intent intent = new Intent(this, NavegadorActivity.class);
			intent.putExtra("PARAM_TITLE", "Ganadores");
			intent.putExtra("PARAM_URL", getString(R.string.link_ganadores));
			startActivity(intent);
		}
	
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes directly: only choosing yes closes the activity, while no and cancel
		// leave it open.
		DialogYesNo dyn = DialogYesNo.newInstance(null,getString(R.string.pregunta_salir),false);
		dyn.setOnSelectOpciones(new OnSelectSalir() {
			@Override
			public void onSelectYes() {
				finish();
			}
			@Override
			public void onSelectNo() {
			}
			@Override
			public void onSelectCancelar() {
			}
		});
		dyn.show(getSupportFragmentManager(), "Salir");

	}


	@Override
	protected void onResume() {
		super.onResume();
		
		if(mostrarAviso){
			mostrarAviso=false;
			// A notice is shown only when the sync state exists, isCorrecto is true and its value
			// equals false; the message depends on whether unsent pinchos remain.
			if(CommunicationServer.getInstance(this).getEstadoSincronizacion() != null){
				if(CommunicationServer.getInstance(this).getEstadoSincronizacion().isCorrecto() && CommunicationServer.getInstance(this).getEstadoSincronizacion().getValor().equals(false)){
					//NO HA SIDO POSIBLE SINCRONIZAR, MOSTRAR AVISO

					if(TappasValladolid.getDB()!= null && TappasValladolid.getDB().getPinchosSinActualizar()!=null && TappasValladolid.getDB().getPinchosSinActualizar().size()>0){
						DialogAceptar da = DialogAceptar.newInstance(getString(R.string.lab_sincronizacion_votaciones_pendientes),
								getString(R.string.lab_sincronizacion_error_misvotos_background));
						da.show(getSupportFragmentManager(), "Error votos");
					}
					else{
						DialogAceptar da = DialogAceptar.newInstance(getString(R.string.app_name),
								getString(R.string.lab_aviso_no_internet));
						da.show(getSupportFragmentManager(), "Aviso");
					}
				}
			}
		}
		
		//Nueva Version
		if(mostrarAvisoNuevo && CommunicationServer.getInstance(getApplicationContext()).getExisteNuevaVersion()){
			mostrarAvisoNuevo=false;
			final DialogYesNo dyn = DialogYesNo.newInstance(null,getString(R.string.pregunta_version),"Descargar","Mas tarde");
			dyn.setOnSelectOpciones(new OnSelectSalir() {
				@Override
				public void onSelectYes() {
					//Descargar en el navegador la nueva version
					Telefono.VerPaginaWeb(getApplicationContext(), CommunicationServer.getInstance(getApplicationContext()).getNuevaVersion().getUrlDescarga(), false);
				}
				@Override
				public void onSelectNo() {
				}
				@Override
				public void onSelectCancelar() {
				}
			});
			dyn.show(getSupportFragmentManager(), "Nueva version");
		}
		
		
		
		//Controlar popup de ayuda
		if(mostrarAvisoAyuda){
			mostrarAvisoAyuda = false;
			
			DialogYesNo dayuda = DialogYesNo.newInstance(null, getString(R.string.msg_ayuda), false);
			dayuda.setOnSelectOpciones(new OnSelectSalir() {
				@Override
				public void onSelectYes() {
					//Mostrar ayuda
					Intent intent = new Intent(HomeActivity.this, NavegadorActivity.class);
					intent.putExtra("PARAM_TITLE", "Ayuda");
					intent.putExtra("PARAM_URL", HomeActivity.this.getString(R.string.link_ayuda));
					HomeActivity.this.startActivity(intent); 
				}
				@Override
				public void onSelectNo() {
				}
				@Override
				public void onSelectCancelar() {
				}
			});
			dayuda.show(getSupportFragmentManager(), "Ayuda");
		}
		
		//Texto de ganadores
		if(Boolean.parseBoolean(Preferencias.GetAtributoString(this, getString(R.string.app_name), getString(R.string.clave_ganadores)))){
			// Mostrar texto de ganadores
			textView_Ganadores.setVisibility(View.VISIBLE);
			imageView_info.setVisibility(View.GONE);
		}
		else{
			textView_Ganadores.setVisibility(View.GONE);
			imageView_info.setVisibility(View.VISIBLE);
			// No mostrar texto de ganadores
		}

	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		// Any result from the splash, including a cancel, sets these flags; onActivityResult runs
		// before onResume, so the next onResume sees them at once.
		if(requestCode == SPLASH_CODE) 
		{ 
			//Comprobara si hay que mostrar el popup
			//de nueva version
			mostrarAvisoNuevo=true;
			mostrarAviso = true;
			
			//Comprobar si hay que mostrar el popup de ayuda
			if(Telefono.isOnline(getApplicationContext()) && TextUtils.isEmpty(Preferencias.GetAtributoString(this, getApplicationContext().getPackageName(), "Ayuda"))){
				//Marcar la ayuda
				mostrarAvisoAyuda = true;
				Preferencias.SetAtributo(getApplicationContext(), getApplicationContext().getPackageName(), "Ayuda", "true");
			}
			else{
				mostrarAvisoAyuda = false;
			}
		} 
	}
	
	//GOOGLE ANALYTICS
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
