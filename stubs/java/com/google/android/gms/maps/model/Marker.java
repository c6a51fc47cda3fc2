// Stand-in for Google Play services' Marker: one marker on the map (identity equality, usable as a map key).
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions opciones;

	public Marker(MarkerOptions opciones) {
		this.opciones = opciones;
	}

	public String getTitle() {
		return opciones.getTitle();
	}

	public String getSnippet() {
		return opciones.getSnippet();
	}
}
