/*
 * Robolectric tests of app start-up. HomeActivity is launched as the launcher entry and asks for
 * the splash screen for a result. Afterwards it reacts to the sync outcome with help, new-version,
 * winners or pending-vote feedback. arrancar replays that round trip by hand, and the helpers find
 * dialogs by fragment tag and press their positive button. Each test prepares its scenario with
 * inherited helpers before starting.
 */
package com.ralsano.tappasvalladolid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsano.tappasvalladolid.activities.HomeActivity;
import com.ralsano.tappasvalladolid.activities.NavegadorActivity;
import com.ralsano.tappasvalladolid.activities.SplashApplica2Activity;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogAceptar;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogYesNo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ArranqueTest extends PruebaBase {

	private HomeActivity home;
	/**
	 * Text of the splash status label once the splash finished; stays null when arrancar runs
	 * without the splash.
	 */
	private String estado;

	/** Launches home, runs the splash it asks for to its end (if splash) and hands the result back as Android would. */
	private void arrancar(boolean splash) throws Exception {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Checks that the manifest makes HomeActivity the launcher entry of this package.
		assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(lanzador, 0).activityInfo.name);
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, lanzador).setup();
		home = c.get();
		// Home must have asked for the splash with a for-result start while being created; pedido
		// keeps that intent to replay it.
		IntentForResult pedido = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SplashApplica2Activity.class.getName(), pedido.intent.getComponent().getClassName());
		// Home goes to the background while the splash runs, as it would on a device.
		c.pause().stop();
		if (splash) {
			Activity s = Robolectric.buildActivity(SplashApplica2Activity.class, pedido.intent).setup().get();
			// Waits until the splash finishes itself, meaning its sync has ended one way or
			// another.
			esperar(s::isFinishing);
			estado = ((TextView) s.findViewById(R.id.textView_EstadoActualizacion)).getText().toString();
		}
		c.restart().start();
		// The result is handed back between start and resume, the order Android uses, before
		// home's dialogs are checked.
		shadowOf(home).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
		c.resume();
		// Runs posted main-thread work so dialogs shown through fragment transactions exist before
		// the test looks them up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DialogFragment dialogo(String tag) {
		return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void si(String tag) {
		((AlertDialog) dialogo(tag).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work triggered by the click, such as starting an activity, has
		// already run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The splash syncs both data versions and closes; home offers the help, which the browser loads; no winners: info icon. */
	@Test
	public void arranqueSincronizaYOfreceAyuda() throws Exception {
		arrancar(true);
		assertEquals(app.getString(R.string.lab_sincronizacion_completada), estado);
		DAO_DB db = DAO_DB.getInstance(app);
		// Six contestants, seven pinchos and version 2 are what a full sync of the served data
		// must leave in the database.
		assertEquals(6, db.getConcursantes().size());
		assertEquals(7, db.getPinchos().size());
		assertEquals(2, db.GetVersion());
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageView_info).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.textView_Ganadores).getVisibility());
		assertTrue(dialogo("Ayuda") instanceof DialogYesNo);
		si("Ayuda");
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(NavegadorActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(app.getString(R.string.link_ayuda), i.getStringExtra("PARAM_URL"));
		// Building the browser from the same intent checks that PARAM_URL goes straight to
		// loadUrl.
		WebView web = (WebView) Robolectric.buildActivity(NavegadorActivity.class, i).setup().get().findViewById(R.id.webView_Navegador);
		assertEquals(app.getString(R.string.link_ayuda), shadowOf(web).getLastLoadedUrl());
	}

	/** Offline, the splash says so, the local database stays empty and no help is offered. */
	@Test
	public void sinConexionAvisaYNoSincroniza() throws Exception {
		sinConexion();
		arrancar(true);
		assertEquals(app.getString(R.string.lab_sincronizacion_error_no_online), estado);
		assertTrue(DAO_DB.getInstance(app).getPinchos().isEmpty());
		assertTrue(DAO_DB.getInstance(app).getConcursantes().isEmpty());
		assertNull(dialogo("Ayuda"));
	}

	/** A newer app version is offered and "Descargar" opens its download address. */
	@Test
	public void nuevaVersionSeDescarga() throws Exception {
		servirCon("versionApp", "2");
		arrancar(true);
		assertTrue(dialogo("Nueva version") instanceof DialogYesNo);
		si("Nueva version");
		// The download intent is looked up on the application's shadow rather than on home's.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://api.example/descargas/tappas.apk", i.getDataString());
	}

	/** With winners home shows their text instead of the info icon, and it opens the winners page. */
	@Test
	public void ganadoresSeMuestran() throws Exception {
		servirCon("ganadores", "true");
		arrancar(true);
		assertEquals(View.GONE, home.findViewById(R.id.imageView_info).getVisibility());
		View ganadores = home.findViewById(R.id.textView_Ganadores);
		assertEquals(View.VISIBLE, ganadores.getVisibility());
		ganadores.performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(NavegadorActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(app.getString(R.string.link_ganadores), i.getStringExtra("PARAM_URL"));
	}

	/** After an unfinished sync, home with a local vote not sent warns of the pending votes. */
	@Test
	public void votosPendientesAvisan() throws Exception {
		// Prepares a synced database with an unsent local vote and a stored sync state, then
		// starts home without the splash, so that state is what home reads.
		DAO_DB db = sincronizar();
		db.votarPincho(db.getPincho(1), true);
		CommunicationServer.getInstance(app).setEstadoSincronizacion(ActionConfirmation.CreateSuccessConfirmation("...", false));
		arrancar(false);
		assertTrue(dialogo("Error votos") instanceof DialogAceptar);
	}
}
