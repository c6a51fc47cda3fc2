/*
 * Fills list rows for Pincho items. Each row shows the name, the owning Concursante's name, total
 * and popular vote counts, popular and celiac icons, and an image loaded by the shared ImageLoader
 * with TappasValladolid.optionsGallery. Tapping the Concursante name opens ConcursanteActivity
 * with that Concursante's identifier as PARAM_CONCURSANTE.
 */
package com.ralsano.tappasvalladolid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.activities.ConcursanteActivity;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterPinchos extends ArrayAdapter<Pincho> {

	private Context ctx;
	ImageLoader iLoader;
	
	public AdapterPinchos(Context context, int textViewResourceId,
			List<Pincho> objects) {
		super(context, textViewResourceId, objects);
		
		ctx = context;
		iLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View v = convertView;
		
		final Pincho aux = getItem(position);
		
		// Reuses a recycled row when the list passes one. Every view below is reset on each call,
		// so a reused row shows only the current item.
		if(v==null){
			v = LayoutInflater.from(ctx).inflate(R.layout.lista_item_pincho, null);
		}
		
		TextView tvPincho = (TextView) v.findViewById(R.id.textView_ListaPinchos_info);
		TextView tvConcursante = (TextView) v.findViewById(R.id.textView_NombreConcursante);
		TextView tvTotales = (TextView) v.findViewById(R.id.textView_Totales);
		TextView tvPopulares= (TextView) v.findViewById(R.id.textView_Descripcion);
		ImageView ivPopular = (ImageView) v.findViewById(R.id.imageView_Popular);
		ImageView ivImagen = (ImageView) v.findViewById(R.id.imageView_ConcusanteImagen);
		ImageView ivCeliacos = (ImageView) v.findViewById(R.id.imageView_celiacos);
		
		// Both branches set visibility explicitly. Setting only VISIBLE would leave an icon
		// showing on a recycled row whose new item lacks the flag.
		ivPopular.setVisibility(aux.isPopular()?View.VISIBLE:View.GONE);
		ivCeliacos.setVisibility(aux.isCeliaco()?View.VISIBLE:View.GONE);
		
		tvPincho.setText(aux.getNombre());
		tvConcursante.setText(aux.getConcursante().getNombre());
		// The view with id textView_Descripcion shows the popular vote count in this layout.
		tvPopulares.setText(String.valueOf(aux.getTotalVotosPopulares()));
		tvTotales.setText(String.valueOf(aux.getTotalVotos()));
		
		// Requires a non-null urlImagen, since its string form is what the loader receives.
		iLoader.displayImage(aux.getUrlImagen().toString(), ivImagen, TappasValladolid.optionsGallery);
		
		// A new listener replaces the previous one on each bind, so a recycled row opens the
		// Concursante for its current position.
		tvConcursante.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getContext(), ConcursanteActivity.class);
				// Reads the item again by position at click time rather than using aux.
				intent.putExtra("PARAM_CONCURSANTE", AdapterPinchos.this.getItem(position).getConcursante().getIdentificador());
				getContext().startActivity(intent);
				
			}
			
		});
		
		
		return v;

	}

}
