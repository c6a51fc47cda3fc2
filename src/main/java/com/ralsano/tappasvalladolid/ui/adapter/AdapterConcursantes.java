/*
 * Turns a list of contestants into rows with name, address and a loaded picture, and builds a
 * fast-scroll index by scanning the list once in the constructor.
 */
package com.ralsano.tappasvalladolid.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.TappasValladolid;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Contestant rows. The sections are the first letters of the names, in list order, each pointing
 * at its first row.
 */
public class AdapterConcursantes extends ArrayAdapter<Concursante> implements SectionIndexer {

	/**
	 * letras and posiciones run in parallel: entry k of each is a section label and the first row
	 * carrying it.
	 */
	private ArrayList<String> letras = new ArrayList<String>();
	private ArrayList<Integer> posiciones = new ArrayList<Integer>();

	public AdapterConcursantes(Context context, int resource, ArrayList<Concursante> objects) {
		super(context, resource, objects);
		for(int i = 0; i < objects.size(); i++){
			// Only the first occurrence of a letter makes a section. Names Bar, Casa, Bodega give
			// B at row 0 and C at row 1, so in an unsorted list Bodega joins section B.
			if(!letras.contains(letra(i))){
				letras.add(letra(i));
				posiciones.add(i);
			}
		}
	}

	private String letra(int position) {
		// Requires a non-empty name for the row.
		return getItem(position).getNombre().substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null){
			v = LayoutInflater.from(getContext()).inflate(R.layout.lista_item_concursante, parent, false);
		}
		Concursante aux = getItem(position);
		((TextView) v.findViewById(R.id.textView_ConcursanteNombre)).setText(aux.getNombre());
		((TextView) v.findViewById(R.id.textView_ConcursanteDireccion)).setText(aux.getDireccion() + ", " + aux.getLocalidad());
		ImageLoader.getInstance().displayImage(aux.getUrl_Imagen(), (ImageView) v.findViewById(R.id.imageView_ConcursanteImagen), TappasValladolid.optionsGallery);
		return v;
	}

	@Override
	public Object[] getSections() {
		return letras.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return posiciones.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Looks up the row's own letter, so every row reports the section of the first row sharing
		// that letter.
		return letras.indexOf(letra(position));
	}
}
