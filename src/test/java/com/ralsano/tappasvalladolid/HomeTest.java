/*
 * Robolectric tests of the home and sponsors screens. Each tile or text must start its activity,
 * and each logo an ACTION_VIEW of its link. Back must open the exit question, staying on No and
 * finishing on Yes.
 */
package com.ralsano.tappasvalladolid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.ralsano.tappasvalladolid.activities.HomeActivity;
import com.ralsano.tappasvalladolid.activities.ListaConcursantesActivity;
import com.ralsano.tappasvalladolid.activities.ListaPinchosActivity;
import com.ralsano.tappasvalladolid.activities.MapActivity;
import com.ralsano.tappasvalladolid.activities.PatrocinadoresActivity;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogYesNo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends PruebaBase {

	private void abreWeb(Activity a, int vista, String url) {
		a.findViewById(vista).performClick();
		// Web links are read from the application's shadow, while screen starts are read from
		// home's.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	private void salir(HomeActivity home, int boton) {
		// Back does not leave directly: it shows the Salir DialogYesNo, which is looked up by tag
		// after idling the looper.
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment d = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Salir");
		assertTrue(d instanceof DialogYesNo);
		((AlertDialog) d.getDialog()).getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tiles and sponsors text open their screens, logos and Visita their pages; Back asks before leaving. */
	@Test
	public void homeAbreSusPantallas() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Drains the intent home starts while being set up, so the lookups that follow see only
		// the clicks.
		shadowOf(home).getNextStartedActivity();
		// Map.of gives no iteration order, so each click is checked on its own right after it is
		// made.
		Map.of(R.id.ll_Ranking, ListaPinchosActivity.class, R.id.ll_Mapa, MapActivity.class,
				R.id.ll_Participantes, ListaConcursantesActivity.class,
				R.id.textViewPatrocinadoresHome, PatrocinadoresActivity.class).forEach((vista, pantalla) -> {
			home.findViewById(vista).performClick();
			assertEquals(pantalla.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		});
		Map.of(R.id.imageView_Ayto, R.string.link_ayuntamiento, R.id.imageView_Junta, R.string.link_junta,
				R.id.imageView_Hosteleria, R.string.link_hosteleria, R.id.imageView_Diput, R.string.link_diputacion,
				R.id.ll_Visita, R.string.link_visita).forEach((vista, link) -> abreWeb(home, vista, app.getString(link)));
		// No must keep home open and Yes must finish it, so No has to be tested first.
		salir(home, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		salir(home, AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	/** Each sponsor image opens its web page. */
	@Test
	public void patrocinadoresAbrenSuWeb() {
		Activity p = Robolectric.buildActivity(PatrocinadoresActivity.class).setup().get();
		abreWeb(p, R.id.imageView_Mahou, "http://www.mahou.es/");
		abreWeb(p, R.id.imageView_Cocacola, "http://www.cocacola.es");
		abreWeb(p, R.id.imageView_Cafes, "http://www.cafescandelas.com/");
	}
}
