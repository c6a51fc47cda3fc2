/*
 * Shows a swipeable pager of every pincho loaded from the local database, opened at the one whose
 * id arrives in the launching intent, and lets the user share the current pincho from the action
 * bar. onCreate reads the id, inflates the layout, then gets the singletons, finds the pager and
 * builds the adapter, in that order, because the adapter step needs both the DAO and the pager.
 * Scrolling the pager updates the pincho field, and the share menu items read it for their text
 * and for the cached image file. Start and stop are reported to Google Analytics.
 */
package com.ralsano.tappasvalladolid.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.ralsano.tappasvalladolid.redes.CompartirEnRedes;
import com.ralsano.tappasvalladolid.ui.adapter.AdapterFragmentPinchos;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogOpcionesVotar;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PinchoActivity extends FragmentActivity {
	
	/**
	 * Intent extra key for the id of the pincho to show first; if the extra is absent, idPincho
	 * keeps its default of 0, and that value goes to the adapter's position lookup.
	 */
	public static final String PARAM_IDPINCHO= "PARAM_IDPINCHO";
	DAO_DB dao;
	
	int idPincho;
	
	ViewPager viewPager;
	 AdapterFragmentPinchos adapterPinchos;
	 
	 /**
	  * Pincho currently shown; it is set only from the pager's scroll callback and read by every
	  * share action.
	  */
	 Pincho pincho;
	 ArrayList<Pincho> pinchos;

	
	final DialogOpcionesVotar dialogOpcionesVotar = new DialogOpcionesVotar();
	
	ImageLoader imageLoader; 
	CommunicationServer communicationServer;
	
	ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Bundle b = getIntent().getExtras();

		if(b.containsKey(PARAM_IDPINCHO))
			idPincho = b.getInt(PARAM_IDPINCHO);
		
		setContentView(R.layout.activity_pincho);
		actionBar = getActionBar();
		
		cargarComponentes();
		findViews();
		establecerValores();
	}
	
	private void cargarComponentes() {
		dao = DAO_DB.getInstance(this);
		imageLoader =ImageLoader.getInstance();
		communicationServer=CommunicationServer.getInstance(this);
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.pagerPinchos);	
		actionBar.setTitle(getString(R.string.label_activity_pinchos));
	}
	
	/**
	 * The adapter is built from the same list kept in pinchos, so a pager position is also an
	 * index into pinchos, which actualizarValores relies on.
	 */
	private void establecerValores() {
		pinchos = dao.getPinchos();
		 adapterPinchos = new AdapterFragmentPinchos(PinchoActivity.this.getSupportFragmentManager(),pinchos);
		 viewPager.setAdapter(adapterPinchos);
		 // Converts the requested id into a pager position through the adapter, before the
		 // listener is attached.
		 viewPager.setCurrentItem(adapterPinchos.getPosicion(idPincho));
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {}
			// The field is kept current from onPageScrolled rather than onPageSelected; during a
			// swipe this fires repeatedly with the position of the first page being displayed.
			@Override public void onPageScrolled(int posicion, float positionOffset, int positionOffsetPixels) {
				PinchoActivity.this.actualizarValores(posicion);
			}
			@Override public void onPageScrollStateChanged(int state) {}
		});
	}
	
	
	private void actualizarValores(int posicion) { 
		pincho= pinchos.get(posicion);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	}

	
	
	
	//ActionBar
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
			    MenuInflater inflater = getMenuInflater(); 
			    inflater.inflate(R.menu.actionbar_menu_pincho, menu);
			    return super.onCreateOptionsMenu(menu);
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
			    // Home closes the activity. Each share item builds its text from the current
			    // pincho, and every one except Facebook attaches the image file that the image
			    // loader's disc cache holds for the image URL string.
			    switch (item.getItemId()) { 
			    	case android.R.id.home: //ActionBar Back
			    		finish();
			       	return true;
			    	case R.id.boton_menu_facebook:
			    		// Facebook gets only the pincho's identifier formatted into the share
			    		// text, and null in place of an image.
			    		CompartirEnRedes.CompartirFacebook(this,String.format(getString(R.string.texto_compartir_facebook),pincho.getIdentificador()),null);
			    		return true;
			    	case R.id.boton_menu_twitter:
			    		// Names of 10 characters or more are cut to their first 10 characters and
			    		// get "..." appended, so a 14-character name becomes 10 characters plus
			    		// "...". The contestant name on the next line is treated the same way.
			    		String nombreTwitter=(pincho.getNombre().length()>=10?(pincho.getNombre().substring(0,10)+"..."):pincho.getNombre());
			    		String concursanteTwitter=(pincho.getConcursante().getNombre().length()>=10?(pincho.getConcursante().getNombre().substring(0,10)+"..."):pincho.getConcursante().getNombre());
			    		String textTwitter= String.format(getString(R.string.texto_compartir_twitter), nombreTwitter,concursanteTwitter);
			    		CompartirEnRedes.CompartirTwitter(this,textTwitter, imageLoader.getDiscCache().get(pincho.getUrlImagen().toString()));
			    		return true;
			    	case R.id.boton_menu_instagram:
			    		String textInstagram= String.format(getString(R.string.texto_compartir_instagram), pincho.getNombre(),pincho.getConcursante().getNombre());
			    		CompartirEnRedes.CompartirInstagram(this,textInstagram, imageLoader.getDiscCache().get(pincho.getUrlImagen().toString()));
			    		return true;
			    	case R.id.boton_menu_email:
			    		String textEmail= String.format(getString(R.string.texto_compartir_email), pincho.getNombre(),pincho.getConcursante().getNombre());
			    		CompartirEnRedes.EnviarEmail(this,textEmail, imageLoader.getDiscCache().get(pincho.getUrlImagen().toString()));
			    		return true;
			    	case R.id.boton_menu_whatsapp:
			    		String textWhatsapp= String.format(getString(R.string.texto_compartir_whatsapp), pincho.getNombre(),pincho.getConcursante().getNombre());
			    		CompartirEnRedes.CompartirWhatsapp(this,textWhatsapp, imageLoader.getDiscCache().get(pincho.getUrlImagen().toString()));
			    		return true;
			    	default:
			        break;
			    }
			    return super.onOptionsItemSelected(item);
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
