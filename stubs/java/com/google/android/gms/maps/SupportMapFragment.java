// Stand-in for Google Play services' SupportMapFragment: its view lists the map's markers instead of drawing a map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

	private GoogleMap mapa;

	public GoogleMap getMap() {
		if (mapa == null)
			mapa = new GoogleMap();
		return mapa;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle estado) {
		ScrollView sv = new ScrollView(inflater.getContext());
		LinearLayout ll = new LinearLayout(inflater.getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);
		getMap().setVista(ll);
		return sv;
	}
}
