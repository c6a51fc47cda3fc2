/*
 * Fills rows for the Pincho entries listed under one Concursante: name, popular vote count, celiac
 * and children icons, and an image loaded with TappasValladolid.optionsView. Each row container is
 * resized to TappasValladolid.heightFoto on every bind, whether the row is new or recycled.
 */
package com.ralsano.tappasvalladolid.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.modelo.Pincho;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterPinchosConcursante extends ArrayAdapter<Pincho> {

	private Context ctx;
	ImageLoader iLoader;
	
	public AdapterPinchosConcursante(Context context, int textViewResourceId,
			List<Pincho> objects) {
		super(context, textViewResourceId, objects);
		ctx = context;
		iLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if(v==null){
			// Inflated without a parent, so the row root's own layout attributes are not applied;
			// the container height is set by code below instead.
			v = LayoutInflater.from(ctx).inflate(R.layout.lista_item_pincho_concursante, null);
		}

		Pincho aux = getItem(position);
		
		RelativeLayout relativeLayout_container = (RelativeLayout) v.findViewById(R.id.relativeLayout_container);		
		// Writes the height straight into the existing LayoutParams in pixels. The int cast drops
		// any fraction, so 240.9 becomes 240.
		relativeLayout_container.getLayoutParams().height = (int) TappasValladolid.heightFoto;		

		TextView tvNombre = (TextView) v.findViewById(R.id.textView_ListaPinchos_info);
		TextView tvPopulares= (TextView) v.findViewById(R.id.textView_Populares);
		ImageView imageView_celiacos = (ImageView) v.findViewById(R.id.imageView_celiacos);
		ImageView imageView_infantil = (ImageView) v.findViewById(R.id.imageView_infantil);
		ImageView ivImagen = (ImageView) v.findViewById(R.id.imageView_ConcusanteImagen);

		tvNombre.setText(aux.getNombre());
		tvPopulares.setText(String.valueOf(aux.getTotalVotosPopulares()));		
		iLoader.displayImage(aux.getUrlImagen().toString(), ivImagen, TappasValladolid.optionsView);

		// Visibility is set both ways so a recycled row does not keep icons from an earlier item.
		imageView_celiacos.setVisibility(getItem(position).isCeliaco() ? View.VISIBLE : View.GONE);
		imageView_infantil.setVisibility(getItem(position).isInfantil() ? View.VISIBLE : View.GONE);

		return v;

	}

}
