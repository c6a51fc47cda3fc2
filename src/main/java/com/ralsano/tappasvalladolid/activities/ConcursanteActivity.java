/*
 * Shows the contestants as swipeable pages. onCreate reads the chosen contestant id from the
 * launching Intent, gets the image loader and the DAO_DB instance, and sets up the action bar and
 * pager. It then loads all contestants from the database into AdapterFragmentConcursantes and
 * opens the pager at that contestant's page. While the user swipes, the current Concursante is
 * tracked; the home button closes the activity, and start and stop are reported to EasyTracker.
 */
package com.ralsano.tappasvalladolid.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MenuItem;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.ralsano.tappasvalladolid.ui.adapter.AdapterFragmentConcursantes;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ConcursanteActivity extends FragmentActivity {

	AdapterFragmentConcursantes ConcursanteAdapter;
	ViewPager viewPager;
	public static final String PARAM_CONCURSANTE = "PARAM_CONCURSANTE";
	int idConcursante=-1;
	Concursante concursante;
	ArrayList<Concursante> mConcursantes;

	private DAO_DB db;

	//FOTO
	ImageLoader iloader;

	ActionBar ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id must arrive as an int extra under PARAM_CONCURSANTE; if the key is absent, getInt
		// returns 0, not the field's initial -1.
		idConcursante=getIntent().getExtras().getInt(PARAM_CONCURSANTE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_concursante);
		// Order matters: cargarComponentes sets db and findViews sets viewPager, and
		// establecerValores needs both.
		cargarComponentes();
		findViews();
		establecerValores();
	}

	private void cargarComponentes(){
		iloader=ImageLoader.getInstance();
		db=DAO_DB.getInstance(this);
	}

	private void findViews(){
		ab=getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(getString(R.string.label_activity_participantes));

		viewPager = (ViewPager) findViewById(R.id.pagerConcursantes);
	}

	/**
	 * position comes from the pager, whose pages are built from this same list, so it indexes
	 * mConcursantes directly.
	 */
	private void actualizarValores(int posicion){
		//Obtener el concursante de esa posicion
		this.concursante = mConcursantes.get(posicion);
	}

	private void establecerValores(){

		this.mConcursantes = db.getConcursantes();
		this.ConcursanteAdapter = new AdapterFragmentConcursantes(getSupportFragmentManager(), mConcursantes);
		viewPager.setAdapter(this.ConcursanteAdapter);

		//Buscamos la posicion y marcamos un viewPager.setCurrentItem(items);
		viewPager.setCurrentItem(ConcursanteAdapter.posicion(idConcursante));

		//Para ir cambiando en el viewpager
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			// onPageScrolled fires repeatedly during a drag, with position being the first page
			// currently displayed, so concursante follows the page being scrolled from and not
			// only the page the pager settles on.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				//Actualiza los datos del concursante
				actualizarValores(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	//******************************************************************************************
	//LISTENER
	//******************************************************************************************

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled=true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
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
