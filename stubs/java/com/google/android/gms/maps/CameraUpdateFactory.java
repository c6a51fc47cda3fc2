// Stand-in for Google Play services' CameraUpdateFactory: builds a CameraUpdate for a position and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng posicion, float zoom) {
		return new CameraUpdate(posicion, zoom);
	}
}
