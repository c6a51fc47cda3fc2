// Stand-in for Google Play services' MarkerOptions: a marker's position, title, snippet and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng posicion;
	private String titulo, fragmento;
	private BitmapDescriptor icono;

	public MarkerOptions position(LatLng p) {
		posicion = p;
		return this;
	}

	public MarkerOptions title(String t) {
		titulo = t;
		return this;
	}

	public MarkerOptions snippet(String s) {
		fragmento = s;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor i) {
		icono = i;
		return this;
	}

	public String getTitle() {
		return titulo;
	}

	public String getSnippet() {
		return fragmento;
	}
}
