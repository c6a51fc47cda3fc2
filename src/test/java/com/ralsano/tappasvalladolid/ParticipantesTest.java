/*
 * Checks the contestant list after a sync: names in order, the first-letter section index,
 * filtering by zone, and the activities started from a row and from the map menu item. Each filter
 * goes through zona, which opens the dialog tagged "filtros" from the search item and clicks the
 * entry equal to the zone. The list is read only after esperar sees the expected row count,
 * because results are posted to the main looper.
 */
package com.ralsano.tappasvalladolid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.ralsano.tappasvalladolid.activities.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ParticipantesTest extends PruebaBase {

	/** Every contestant by name with the letter index, the zone filter and "Todos", the map item, a row's contestant. */
	@Test
	public void participantesIndexadosYPorZona() throws Exception {
		sincronizar();
		ListaConcursantesActivity act = Robolectric.buildActivity(ListaConcursantesActivity.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.listView_Concursantes);
		esperar(() -> lv.getCount() == 6);
		assertEquals(List.of("Bar El Lagar", "Bar Las Vías", "Café La Esquina", "Mesón Los Arcos", "Restaurante El Mirador", "Taberna La Hoja"), nombres(lv));
		assertEquals(1, ((ViewSwitcher) act.findViewById(R.id.viewSwitcher1)).getDisplayedChild());
		SectionIndexer si = (SectionIndexer) lv.getAdapter();
		assertArrayEquals(new Object[] { "B", "C", "M", "R", "T" }, si.getSections());
		// Sections are B, C, M, R, T. Section 1 ("C") starts at position 2, Café La Esquina, and
		// position 4, Restaurante El Mirador, falls in section 3 ("R").
		assertEquals(2, si.getPositionForSection(1));
		assertEquals(3, si.getSectionForPosition(4));
		zona(act, "Delicias");
		esperar(() -> lv.getCount() == 2);
		assertEquals(List.of("Bar Las Vías", "Café La Esquina"), nombres(lv));
		// Position 1 of the Delicias list is Café La Esquina, so the intent must carry contestant
		// 5.
		lv.performItemClick(null, 1, 1);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(ConcursanteActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(5, i.getIntExtra("PARAM_CONCURSANTE", 0));
		zona(act, "Todos");
		esperar(() -> lv.getCount() == 6);
		// A zone that a data update leaves empty while the dialog is open shows an empty list, not the last one.
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_buscar));
		AlertDialog d = dialogo(act.getSupportFragmentManager(), "filtros");
		// Index 3 is read before the update below moves contestant 6 to Centro; the later click
		// goes by that index, not by name.
		assertEquals("Parquesol", d.getListView().getAdapter().getItem(3));
		// servirMas restarts the service with a version-3 section appended, and sincronizar loads
		// it into the local database while the dialog is still open.
		servirMas("[version 3]\nUPDATE Concursante SET Barrio='Centro' WHERE ID=6");
		sincronizar();
		shadowOf(d).clickOnItem(3);
		esperar(() -> lv.getCount() == 0);
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_map));
		assertEquals(MapActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	private static List<String> nombres(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++)
			l.add(texto(lv.getAdapter().getView(i, null, lv), R.id.textView_ConcursanteNombre));
		return l;
	}

	private static void zona(ListaConcursantesActivity act, String zona) {
		act.onOptionsItemSelected(new RoboMenuItem(R.id.menu_buscar));
		AlertDialog d = dialogo(act.getSupportFragmentManager(), "filtros");
		ListAdapter a = d.getListView().getAdapter();
		assertEquals("Todos", a.getItem(0));
		int i = 0;
		// The search has no bound of its own, so the zone name must be one of the dialog's
		// entries.
		while (!zona.equals(a.getItem(i)))
			i++;
		shadowOf(d).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
