// Stand-in for Google Play services' GoogleMap (needs Play services; no map here): keeps markers, shows them as a list of titles.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);
		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> marcas = new ArrayList<Marker>();
	private final UiSettings ui = new UiSettings();
	private InfoWindowAdapter adaptador;
	private OnInfoWindowClickListener escuchador;
	private boolean miPosicion;
	private CameraUpdate camara;
	private LinearLayout lista;
	private View ventana;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions o) {
		Marker m = new Marker(o);
		marcas.add(m);
		pintar(m);
		return m;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter a) {
		adaptador = a;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		escuchador = l;
	}

	public void setMyLocationEnabled(boolean b) {
		miPosicion = b;
	}

	public UiSettings getUiSettings() {
		return ui;
	}

	/**
	 * Only keeps the update; Google Play services would move the map's camera, but this stub has
	 * no map.
	 */
	public void animateCamera(CameraUpdate c) {
		camara = c;
	}

	void setVista(LinearLayout ll) {
		lista = ll;
		ventana = null;
		for (Marker m : marcas)
			pintar(m);
	}

	/**
	 * Google Play services draws the marker at its position with its icon; this stub adds only a
	 * clickable title line.
	 */
	private void pintar(final Marker m) {
		if (lista == null)
			return;
		final TextView t = new TextView(lista.getContext());
		t.setText(m.getTitle());
		t.setOnClickListener(v -> mostrar(m, t));
		lista.addView(t);
	}

	private void mostrar(final Marker m, View titulo) {
		if (ventana != null)
			lista.removeView(ventana);
		View v = adaptador == null ? null : adaptador.getInfoWindow(m);
		if (v == null && adaptador != null)
			v = adaptador.getInfoContents(m);
		if (v == null) {
			TextView t = new TextView(lista.getContext());
			t.setText(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
			v = t;
		}
		v.setOnClickListener(x -> {
			if (escuchador != null)
				escuchador.onInfoWindowClick(m);
		});
		lista.addView(v, lista.indexOfChild(titulo) + 1);
		ventana = v;
	}
}
