/*
 * Robolectric tests of the contestant screen. abrir starts ConcursanteActivity for an id, finds
 * the pager's current page fragment and checks that it shows that id. pulsar clicks one of its
 * icons and returns the intent that click started, or null. The tests cover the list, icons, info
 * dialog, menu route and visit statistic, and check that icons without an address are grey and do
 * nothing.
 */
package com.ralsano.tappasvalladolid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralsano.tappasvalladolid.activities.ConcursanteActivity;
import com.ralsano.tappasvalladolid.activities.PinchoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConcursanteTest extends PruebaBase {

	private ConcursanteActivity activity;

	private Fragment abrir(int id) {
		activity = Robolectric.buildActivity(ConcursanteActivity.class,
				new Intent(app, ConcursanteActivity.class).putExtra(ConcursanteActivity.PARAM_CONCURSANTE, id)).setup().get();
		ViewPager pager = activity.findViewById(R.id.pagerConcursantes);
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, which is
		// how the current page is found.
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerConcursantes + ":" + pager.getCurrentItem());
		assertEquals(id, f.getArguments().getInt("ID"));
		return f;
	}

	private Intent pulsar(Fragment f, int icono) {
		f.getView().findViewById(icono).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the click started nothing, which iconosSinDireccion relies on.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The contestant's page, its pinchos, icons, menu route and statistic. */
	@Test
	public void pantallaDelConcursante() throws Exception {
		sincronizar();
		Fragment f = abrir(1);
		View v = f.getView();
		assertEquals("Bar El Lagar", texto(v, R.id.textView_ListaPinchos_info));
		assertEquals(View.GONE, v.findViewById(R.id.imageView_Visitado).getVisibility());
		ListView lista = v.findViewById(R.id.listView_PinchosConcursante);
		assertEquals(2, lista.getAdapter().getCount());
		// Clicks row 1, the second pincho, which must open PinchoActivity for pincho id 2.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(PinchoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra(PinchoActivity.PARAM_IDPINCHO, -1));

		i = pulsar(f, R.id.imageView_telefono);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:983000001", i.getDataString());
		String[] webs = {"http://ellagar.example", "https://www.facebook.com/barellagar", "https://twitter.com/barellagar"};
		int[] iconos = {R.id.imageView_web, R.id.imageView_Facebook, R.id.imageView_Twitter};
		for (int k = 0; k < 3; k++) {
			i = pulsar(f, iconos[k]);
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(webs[k], i.getDataString());
		}
		// The map icon starts navigation to the contestant's coordinates, written with six
		// decimals.
		assertEquals("google.navigation:q=41.651900,-4.726200", pulsar(f, R.id.imageView_map).getDataString());

		pulsar(f, R.id.imageView_info);
		AlertDialog d = dialogo(f.getChildFragmentManager(), "info");
		assertTrue(d.isShowing());
		assertEquals("Bar de tapas junto a la Plaza Mayor.", shadowOf(d).getMessage().toString());

		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_como_llegar));
		shadowOf(activity).clickMenuItem(R.id.menu_como_llegar);
		String ruta = shadowOf(app).getNextStartedActivity().getDataString();
		// The route is a web maps URL with the coordinates as destination and walking mode,
		// dirflg=w.
		assertTrue(ruta, ruta.startsWith("http://maps.google.com/maps?") && ruta.contains("daddr=41.651900,-4.726200&dirflg=w"));

		// Waits until the service has recorded a statistic starting with 1/1/, the entry for this
		// visit.
		esperar(() -> servicio.getEstadisticas().stream().anyMatch(e -> e.startsWith("1/1/")));
	}

	/** Icons of missing addresses (4: web/facebook/twitter, 3: description) are grey and do nothing. */
	@Test
	public void iconosSinDireccion() {
		sincronizar();
		// Each case is a contestant id, an icon view and the grey drawable that icon must show.
		int[][] casos = {{4, R.id.imageView_web, R.drawable.webbn}, {4, R.id.imageView_Facebook, R.drawable.facebookiconbn},
				{4, R.id.imageView_Twitter, R.drawable.twittericonbn}, {3, R.id.imageView_info, R.drawable.infobn}};
		for (int[] c : casos) {
			Fragment f = abrir(c[0]);
			ImageView icono = f.getView().findViewById(c[1]);
			assertEquals(c[2], shadowOf(icono.getDrawable()).getCreatedFromResId());
			assertNull(pulsar(f, c[1]));
			// Also proves the info icon opened no dialog.
			assertNull(f.getChildFragmentManager().findFragmentByTag("info"));
		}
	}
}
