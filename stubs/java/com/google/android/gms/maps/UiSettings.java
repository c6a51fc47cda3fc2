// Stand-in for Google Play services' UiSettings: keeps the map's control switches.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean zoom, botonMiPosicion;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean b) {
		zoom = b;
	}

	public void setMyLocationButtonEnabled(boolean b) {
		botonMiPosicion = b;
	}
}
