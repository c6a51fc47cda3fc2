/*
 * Builds the pop-up shown for a map marker. It looks up the marker's Concursante in a map supplied
 * by the caller and fills a custom layout with its name, address, locality and phone. The distance
 * line is filled only when GPS reports a position: the distance result is divided by 1000 and
 * labelled kilometres.
 */
package com.ralsano.tappasvalladolid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.modelo.Concursante;
import com.applica2v2.GPS;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.NumberFormat;
import java.util.Map;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

			private LayoutInflater li;
			/**
			 * Holds the caller's map by reference. Every marker that can be tapped must have an
			 * entry, because getInfoWindow uses the lookup result without a null check.
			 */
			Map<Marker,Concursante> markerMap;
			NumberFormat nf = NumberFormat.getNumberInstance();

			public CustomInfoWindowAdapter(Context ctx, Map<Marker, Concursante> marcas){

				li = LayoutInflater.from(ctx);
				markerMap = marcas;
				// Limits the shown distance to two decimals. For example, 1234.5 / 1000 = 1.2345
				// prints as 1.23, using the device locale's separator.
				nf.setMaximumFractionDigits(2);

			}

			@Override
			public View getInfoContents(Marker marca) {
				// Google Maps calls this only when getInfoWindow returns null. getInfoWindow here
				// always returns a view, so the default frame is not used.
				return null;
			}

			@Override
			public View getInfoWindow(Marker marca) {
				View view = li.inflate(R.layout.balloon_overlay, null);
				Concursante aux = markerMap.get(marca);		
				TextView tvNombre = (TextView) view.findViewById(R.id.ballon_item_nombre);
				TextView tvDistancia =  (TextView) view.findViewById(R.id.ballon_item_distancia);
				TextView tvLocalidad =  (TextView) view.findViewById(R.id.ballon_localidad);
				TextView tvDireccion =  (TextView) view.findViewById(R.id.balloon_item_direccion);
				TextView tvTelefono = (TextView) view.findViewById(R.id.ballon_item_telefono);
				// Without a position fix, the distance TextView keeps whatever text the layout
				// defines.
				if(GPS.estaLocalizado())
					tvDistancia.setText(nf.format(GPS.distanciaEntreDosCoordenadas(aux.getLatitud(), aux.getLongitud(), 
							GPS.getLatitud(), GPS.getLongitud())/1000)+" kilometros");
				tvNombre.setText(aux.getNombre());
				tvDireccion.setText(aux.getDireccion());
				tvLocalidad.setText(aux.getLocalidad());
				tvTelefono.setText(aux.getTelefono());
				return view;
			}
		};
