/*
 * Shows one contestant's detail screen. onCreateView reads the "ID" argument, gets the image
 * loader and DAO, binds the views, and then loads the contestant and its pinchos. That data fills
 * the list and the action icons. An icon with a non-empty URL or description gets a click handler,
 * and an empty one gets an alternate drawable and no handler. Tapping a list row opens
 * PinchoActivity for that pincho, and the options menu either finishes the activity or starts
 * directions from the current GPS position. A statistics record is sent every time the view is
 * built.
 */
package com.ralsano.tappasvalladolid.fragmets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.activities.PinchoActivity;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.datos.Estadistica;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.ralsano.tappasvalladolid.ui.RoundedImageView;
import com.ralsano.tappasvalladolid.ui.adapter.AdapterPinchosConcursante;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogAceptar;
import com.applica2v2.GPS;
import com.applica2v2.Telefono;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentConcursantes extends Fragment {
	
	View view;
	/**
	 * Holds -1 until onCreateView replaces it with the "ID" argument.
	 */
	int idConcursante=-1;
	private DAO_DB db;	
	ImageLoader iloader;		
	
	RoundedImageView ivConcursante;
	TextView tvNombre;
	ImageView ivVisitado;
	ImageView ivComollegar;
	ImageView ivWeb;
	ImageView ivInfo;
	ImageView ivTelefono;
	ImageView ivFacebook;
	ImageView ivTwitter;
	
	ListView listView_PinchosConcursante;
	
	
	Concursante concursante;
	 
	public final static String ARG_OBJECT = "object";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		
		view = inflater.inflate(R.layout.fragment_concursante,container, false);	
		// The arguments must contain an int under "ID". If the key is absent, Bundle.getInt
		// returns 0, and that value is then passed to the DAO.
		idConcursante = getArguments().getInt("ID");
		setHasOptionsMenu(true);
		
		// The order matters. establecerValores needs db and iloader from cargarComponentes, and it
		// needs the views bound by findViews before it can fill them and attach listeners.
		cargarComponentes(); 
		findViews();
        establecerValores();

		return view;
	}
	
	private void cargarComponentes(){
		iloader = ImageLoader.getInstance();
		db = DAO_DB.getInstance(getActivity());
		
	}
	
	private void findViews(){
		tvNombre = (TextView)view.findViewById(R.id.textView_ListaPinchos_info);
		ivWeb = (ImageView)view.findViewById(R.id.imageView_web);
		ivComollegar = (ImageView)view.findViewById(R.id.imageView_map);
		ivInfo = (ImageView)view.findViewById(R.id.imageView_info);
		ivTelefono = (ImageView)view.findViewById(R.id.imageView_telefono);
		ivFacebook = (ImageView)view.findViewById(R.id.imageView_Facebook);
		ivTwitter = (ImageView)view.findViewById(R.id.imageView_Twitter);		
		ivConcursante = (RoundedImageView)view.findViewById(R.id.imageView_ConcusanteImagen);
		ivVisitado= (ImageView)view.findViewById(R.id.imageView_Visitado);		
		listView_PinchosConcursante = (ListView)view.findViewById(R.id.listView_PinchosConcursante);
		
	}
	
	
	private void establecerValores(){	
		// Kept in a field because every click listener and the options menu read it later.
		concursante = db.getConcursante(idConcursante);
		concursante.setPinchos(db.getPinchosConcursante(idConcursante));
		
		// The adapter and the row click listener use the same getPinchos() list, so a row position
		// maps directly to the pincho shown in that row.
		listView_PinchosConcursante.setAdapter(new AdapterPinchosConcursante(getActivity(), R.layout.lista_item_pincho_concursante, concursante.getPinchos()));
		listView_PinchosConcursante.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent = new Intent(getActivity(), PinchoActivity.class);			
				intent.putExtra("PARAM_IDPINCHO", concursante.getPinchos().get(position).getIdentificador());		
				startActivity(intent);			
			}
		});
		
		iloader.displayImage(concursante.getUrl_Imagen(), ivConcursante, TappasValladolid.optionsView);
		tvNombre.setText(concursante.getNombre());
		
		ivComollegar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GPS.NavegarA(getActivity(), concursante.getLatitud(), concursante.getLongitud()); 
				
			}
		});
		
		ivTelefono.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				// The phone string is trimmed so surrounding whitespace is not passed to the
				// dialer.
				Telefono.call(getActivity(), concursante.getTelefono().trim(), false);
				
			}
		});
		
		// Only a non-null, non-empty URL makes the icon visible and clickable. Otherwise the icon
		// keeps no listener and shows the alternate drawable, so tapping it does nothing.
		if(concursante.getUrl_Web()!=null && !concursante.getUrl_Web().equals("")){
			ivWeb.setVisibility(ImageView.VISIBLE);
			ivWeb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {						
					Telefono.VerPaginaWeb(getActivity(), concursante.getUrl_Web(), false);
					
				}
			});
		}else{
			ivWeb.setImageResource(R.drawable.webbn);
		}
		
		// Uses the same rule as the web icon: a non-empty description shows a DialogAceptar titled
		// with the contestant's name.
		if(concursante.getDescripcion()!=null  && !concursante.getDescripcion().equals("")){		
			ivInfo.setVisibility(ImageView.VISIBLE);
			ivInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogAceptar da = DialogAceptar.newInstance(concursante.getNombre(), concursante.getDescripcion());
					da.show(getChildFragmentManager(), "info");
					
				}
			});
		}else{
			ivInfo.setImageResource(R.drawable.infobn);
		}
		
		// Unlike the web and info icons, the Facebook and Twitter icons never have their
		// visibility changed. Only the listener or the drawable differs.
		if(concursante.getUrl_Facebook()!=null && !concursante.getUrl_Facebook().equals("")){
			ivFacebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {													
					Telefono.VerPaginaWeb(getActivity(), concursante.getUrl_Facebook(), false);
					
				}
			});
		}else{
			ivFacebook.setImageResource(R.drawable.facebookiconbn);
		}
		
		if(concursante.getUrl_Twitter()!=null && !concursante.getUrl_Twitter().equals("")){
			ivTwitter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {													
					Telefono.VerPaginaWeb(getActivity(), concursante.getUrl_Twitter(), false);
					
				}
			});
		}else{
			ivTwitter.setImageResource(R.drawable.twittericonbn);
		}
		
		// The visited marker stays as the layout defines it only when isVisitado() is true.
		// Otherwise it is removed from the layout.
		if(!concursante.isVisitado()){
			ivVisitado.setVisibility(ImageView.GONE);			
		}
		
		// Records a Concursante-type statistic for this id, passing the current GPS latitude and
		// longitude as strings.
		Estadistica e = new Estadistica(getActivity(), Estadistica.TipoEstadistica.Concursante, idConcursante, String.valueOf(GPS.getLatitud()), String.valueOf(GPS.getLongitud()));
		e.execute();
    	
		
	}	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_concursante, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = false;
		
		switch (item.getItemId()) {
		    // The home/up item closes the hosting activity instead of popping a fragment.
		    case android.R.id.home:
		        getActivity().finish();
		        handled = true;
		        break;
		    
		    case R.id.menu_como_llegar:
				// Requests a route from the current GPS position to the contestant's coordinates,
				// using the GPS.Medios.Pie mode.
				GPS.irA(getActivity().getApplicationContext(), GPS.getLatitud(),GPS.getLongitud(),
						concursante.getLatitud(), concursante.getLongitud(), GPS.Medios.Pie);
				handled = true;
			break;
			
		    default:
		    	// Any other item goes to the superclass, which decides whether it was handled.
		    	handled = super.onOptionsItemSelected(item);
				
		}
		
		return handled;
	}	

}
