/*
 * Checks the pincho ranking. After a sync, votes are cast locally and on the service, then
 * ListaPinchosActivity is opened. filas flattens each row into name|contestant|count/count, plus
 * popular and celiac flags. The menu switches a ViewSwitcher between the ranking and the second
 * list, and abre checks the activities started from rows and from contestant names. The refresh
 * test votes directly on the service and fires the swipe listeners by hand, first online and then
 * offline. act is set by abrir and used by every helper after it.
 */
package com.ralsano.tappasvalladolid;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.applica2v2.Comunicaciones;
import com.ralsano.tappasvalladolid.activities.*;
import com.ralsano.tappasvalladolid.datos.*;
import com.ralsano.tappasvalladolid.modelo.Pincho;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RankingTest extends PruebaBase {

	private ListaPinchosActivity act;

	/** Adults by popular votes with counts and icons, the children's list by menu and back, rows' links. */
	@Test
	public void rankingPorVotosPopulares() throws Exception {
		DAO_DB db = sincronizar();
		CommunicationServer cs = CommunicationServer.getInstance(app);
		cs.Registrar("movil1", "600000001");
		// Device movil1 votes popular for pinchos 3 and 1 in the local database and on the
		// service; movil2 then adds a popular vote for 3 and a non-popular one for 6.
		for (int id : new int[] { 3, 1 }) {
			db.votarPincho(db.getPincho(id), true);
			cs.Votar(id, true);
		}
		cs.Registrar("movil2", "600000002");
		cs.Votar(3, true);
		cs.Votar(6, false);
		ListView lv = abrir();
		List<String> f = filas(lv);
		// Pincho 3 leads with 2/2 and pincho 1 follows with 1/1. The remaining three rows are
		// compared as a set, with no order asserted; Tosta de setas shows 0/1 from movil2's
		// non-popular vote.
		assertEquals(List.of("Morcilla con manzana|Mesón Los Arcos|2/2|popular|celiaco", "Lechazo en tempura|Bar El Lagar|1/1|popular"), f.subList(0, 2));
		assertEquals(Set.of("Bacalao al pil pil|Taberna La Hoja|0/0", "Tosta de setas|Café La Esquina|0/1|celiaco", "Torrezno crujiente|Restaurante El Mirador|0/0"), new HashSet<>(f.subList(2, 5)));
		ViewSwitcher vs = (ViewSwitcher) act.findViewById(R.id.ViewSwitcher1);
		// menu selects one item, then rebuilds the options menu and expects it to offer only the
		// other list's item.
		menu(R.id.pinchos_ranking, R.id.pinchos_probados);
		assertEquals(1, vs.getDisplayedChild());
		ListView li = (ListView) act.findViewById(R.id.listView_Probados);
		assertEquals(Set.of("Mini hamburguesa|Bar El Lagar|0/0|celiaco", "Croquetas de chocolate|Bar Las Vías|0/0"), new HashSet<>(filas(li)));
		li.performItemClick(null, 1, 1);
		// Row 1 must open PinchoActivity with that row's own pincho id, read back from the adapter
		// item.
		abre(PinchoActivity.class, "PARAM_IDPINCHO", ((Pincho) li.getItemAtPosition(1)).getIdentificador());
		menu(R.id.pinchos_probados, R.id.pinchos_ranking);
		assertEquals(0, vs.getDisplayedChild());
		lv.performItemClick(null, 0, 0);
		abre(PinchoActivity.class, "PARAM_IDPINCHO", 3);
		// Clicking the contestant name inside the top row opens its contestant, 2 (Mesón Los
		// Arcos), instead of the pincho.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.textView_NombreConcursante).performClick();
		abre(ConcursanteActivity.class, "PARAM_CONCURSANTE", 2);
	}

	/** Pull to refresh brings the server's counts into both lists; offline it warns and keeps the local ones. */
	@Test
	public void refrescarTraeLosVotosDelServidor() throws Exception {
		sincronizar();
		ListView lv = abrir();
		CommunicationServer.getInstance(app).Registrar("movil1", "600000001");
		votarEnServidor(7);
		votarEnServidor(5);
		tirar(R.id.swipe_container_pinchos_probados);
		// Service-side votes show only after the pull. Pulling the second list's container also
		// updates the ranking, where Torrezno crujiente rises to the top at 1/1.
		esperar(() -> filas(lv).get(0).equals("Torrezno crujiente|Restaurante El Mirador|1/1"));
		assertEquals("Croquetas de chocolate|Bar Las Vías|1/1", filas((ListView) act.findViewById(R.id.listView_Probados)).get(0));
		// The online refresh shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		votarEnServidor(4);
		// sinConexion reports no network and points the proxy at port 1, so the vote just cast on
		// 4 cannot arrive and the row checked below stays at 0/0.
		sinConexion();
		tirar(R.id.swipe_container_pinchos);
		esperar(() -> app.getString(R.string.lab_aviso_no_internet).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(filas(lv).contains("Bacalao al pil pil|Taberna La Hoja|0/0"));
	}

	private ListView abrir() throws InterruptedException {
		act = Robolectric.buildActivity(ListaPinchosActivity.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.listView_Pinchos);
		// The ranking fills from posted results, so waiting for its five rows makes sure it is
		// loaded before a test reads it.
		esperar(() -> lv.getCount() == 5);
		return lv;
	}

	private List<String> filas(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// Each row comes from a fresh getView call with no recycled view, so it reflects the
			// adapter's current data.
			l.add(texto(v, R.id.textView_ListaPinchos_info) + "|" + texto(v, R.id.textView_NombreConcursante) + "|" + texto(v, R.id.textView_Descripcion) + "/" + texto(v, R.id.textView_Totales)
					+ (v.findViewById(R.id.imageView_Popular).getVisibility() == View.VISIBLE ? "|popular" : "")
					+ (v.findViewById(R.id.imageView_celiacos).getVisibility() == View.VISIBLE ? "|celiaco" : ""));
		}
		return l;
	}

	private void menu(int elegido, int ofrecido) {
		act.onOptionsItemSelected(new RoboMenuItem(elegido));
		RoboMenu m = new RoboMenu(act);
		act.onCreateOptionsMenu(m);
		assertEquals(1, m.size());
		assertNotNull(m.findItem(ofrecido));
	}

	private void abre(Class<?> c, String clave, int valor) {
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertEquals(valor, i.getIntExtra(clave, -1));
	}

	private void votarEnServidor(int id) {
		// Votes directly on the service, bypassing the local database, with the app's vote URL
		// filled with the pincho id, this device's GUID and the value 1. The service must answer
		// the text "true".
		assertEquals("true", Comunicaciones.GetString(String.format(TappasValladolid.getUrlVotar(), id, SettingTappasValladolid.getInstance(app).getGUID(), 1)));
	}

	private void tirar(int id) {
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(act.findViewById(id), "mListener")).onRefresh();
	}
}
