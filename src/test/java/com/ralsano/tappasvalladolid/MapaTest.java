/*
 * Drives the map screen after a sync. It reads the marker views held by the map fragment's first
 * child, and opens the info window of the second marker before and after a simulated location fix.
 * It then picks each entry of the options dialog tagged "Mapa" and checks which activity that
 * entry starts. The helpers rely on child 2 of that group being the open window once child 1 has
 * been clicked.
 */
package com.ralsano.tappasvalladolid;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.applica2v2.GPS;
import com.ralsano.tappasvalladolid.activities.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MapaTest extends PruebaBase {

	/** A marker per contestant, its info window (distance only with a fix), and its options: walking route, contestant. */
	@Test
	public void marcadoresVentanaYOpciones() throws Exception {
		sincronizar();
		// A position is requested before the activity starts, but no fix exists yet, so the first
		// window read ends with an empty distance field (the trailing "|").
		GPS.buscarPosicionActual(app, false);
		MapActivity act = Robolectric.buildActivity(MapActivity.class).setup().get();
		ViewGroup ll = (ViewGroup) ((ViewGroup) act.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < ll.getChildCount(); i++)
			t.add(((TextView) ll.getChildAt(i)).getText().toString());
		assertEquals(List.of("Bar El Lagar", "Bar Las Vías", "Café La Esquina", "Mesón Los Arcos", "Restaurante El Mirador", "Taberna La Hoja"), t);
		assertEquals("Bar Las Vías|Paseo Juan Carlos I 20|Valladolid|983000004|", ventana(ll));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(41.65);
		l.setLongitude(-4.72);
		// The simulated location reaches the listener that buscarPosicionActual registered, and
		// idling the main looper delivers it before the window is read again.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bar Las Vías|Paseo Juan Carlos I 20|Valladolid|983000004|1.39 kilometros", ventana(ll));
		opcion(act, ll, 0);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The walking route runs from the simulated fix to the marker's coordinates, each printed
		// with six decimals, and dirflg=w selects walking.
		assertEquals("http://maps.google.com/maps?saddr=41.650000,-4.720000&daddr=41.639600,-4.710800&dirflg=w", i.getDataString());
		opcion(act, ll, 1);
		i = shadowOf(act).getNextStartedActivity();
		assertEquals(ConcursanteActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(4, i.getIntExtra("PARAM_CONCURSANTE", 0));
	}

	private static String ventana(ViewGroup ll) {
		// Clicking the second marker opens its window, read as child 2. Fields are joined with
		// "|", so an empty field still leaves its separator.
		ll.getChildAt(1).performClick();
		View v = ll.getChildAt(2);
		String s = "";
		for (int id : new int[] { R.id.ballon_item_nombre, R.id.balloon_item_direccion, R.id.ballon_localidad, R.id.ballon_item_telefono, R.id.ballon_item_distancia })
			s += (s.isEmpty() ? "" : "|") + ((TextView) v.findViewById(id)).getText();
		return s;
	}

	private static void opcion(MapActivity act, ViewGroup ll, int i) {
		// Clicking the open window shows the options dialog. Idling after the item click lets the
		// chosen action start its activity before the caller reads it.
		ll.getChildAt(2).performClick();
		shadowOf(dialogo(act.getSupportFragmentManager(), "Mapa")).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
