// Stand-in for the maker's helper library com.applica2v2: current position, distances and route intents.
package com.applica2v2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

public class GPS {

	public enum Medios { Pie, Coche }

	private static boolean localizado;
	private static double latitud, longitud;

	private static final LocationListener escuchador = new LocationListener() {
		@Override
		public void onLocationChanged(Location l) {
			guardar(l);
		}
		@Override
		public void onStatusChanged(String p, int s, Bundle b) {
		}
		@Override
		public void onProviderEnabled(String p) {
		}
		@Override
		public void onProviderDisabled(String p) {
		}
	};

	private static void guardar(Location l) {
		latitud = l.getLatitude();
		longitud = l.getLongitude();
		localizado = true;
	}

	public static void buscarPosicionActual(Context ctx, boolean soloGps) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		String[] proveedores = soloGps ? new String[] { LocationManager.GPS_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		for (String p : proveedores) {
			if (!lm.getAllProviders().contains(p))
				continue;
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null)
					guardar(l);
				lm.requestLocationUpdates(p, 60000, 50, escuchador);
			} catch (SecurityException e) {
			}
		}
	}

	public static boolean estaLocalizado() {
		return localizado;
	}

	public static double getLatitud() {
		return latitud;
	}

	public static double getLongitud() {
		return longitud;
	}

	public static double distanciaEntreDosCoordenadas(double lat1, double lon1, double lat2, double lon2) {
		float[] r = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2, r);
		return r[0];
	}

	public static void irA(Context ctx, double latOrigen, double lonOrigen, double latDestino, double lonDestino, Medios medio) {
		String url = String.format(Locale.US, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f&dirflg=%s",
				latOrigen, lonOrigen, latDestino, lonDestino, medio == Medios.Pie ? "w" : "d");
		Telefono.abrir(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), true);
	}

	public static void NavegarA(Context ctx, double lat, double lon) {
		Telefono.abrir(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", lat, lon))), false);
	}
}
