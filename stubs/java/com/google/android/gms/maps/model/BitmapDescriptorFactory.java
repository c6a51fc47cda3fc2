// Stand-in for Google Play services' BitmapDescriptorFactory: makes a BitmapDescriptor from a resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int id) {
		return new BitmapDescriptor(id);
	}
}
