// Stand-in for Google Play services' BitmapDescriptor: a marker icon given by a drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int recurso;

	BitmapDescriptor(int recurso) {
		this.recurso = recurso;
	}
}
