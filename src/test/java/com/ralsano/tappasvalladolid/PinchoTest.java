/*
 * Exercises the pincho screen. abrir starts PinchoActivity for one pincho id and returns the
 * visible page fragment, whose view shows name, contestant, description, popular count and the
 * celiac and children icons. The first test seeds votes through CommunicationServer. It then
 * follows the photo into VerFoto and fires each share menu item, checking the text and whether a
 * stream is attached. The second test votes first unregistered and then registered, following the
 * dialogs tagged "Salir" and "Votar" and then the stored flags and counts. The activity field is
 * set by abrir and read afterwards by both tests.
 */
package com.ralsano.tappasvalladolid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsano.tappasvalladolid.activities.PinchoActivity;
import com.ralsano.tappasvalladolid.activities.RegistroActivity;
import com.ralsano.tappasvalladolid.activities.VerFoto;
import com.ralsano.tappasvalladolid.datos.CommunicationServer;
import com.ralsano.tappasvalladolid.datos.DAO_DB;
import com.ralsano.tappasvalladolid.modelo.Pincho;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PinchoTest extends PruebaBase {

	private PinchoActivity activity;

	/**
	 * Several page fragments can exist; only the one whose user-visible hint is set is returned,
	 * and null entries in the fragment list are skipped.
	 */
	private Fragment abrir(int id) {
		activity = Robolectric.buildActivity(PinchoActivity.class,
				new Intent(app, PinchoActivity.class).putExtra(PinchoActivity.PARAM_IDPINCHO, id)).setup().get();
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f != null && f.getUserVisibleHint())
				return f;
		throw new AssertionError("sin página actual");
	}

	/** The pincho's page, its statistic, the photo in VerFoto and the share menu. */
	@Test
	public void pantallaDelPincho() throws Exception {
		sincronizar();
		CommunicationServer cs = CommunicationServer.getInstance(app);
		cs.Registrar("a", "600000001");
		// Two devices vote on pincho 5, one popular and one not, so the page's popular count reads
		// 1.
		cs.Votar(5, true);
		cs.Registrar("b", "600000002");
		cs.Votar(5, false);
		View v = abrir(5).getView();
		assertEquals("Croquetas de chocolate", texto(v, R.id.textView_PinchoNombre));
		// The contestant label carries text before the name, so only its ending is compared.
		assertTrue(texto(v, R.id.textView_PinchoParticipante).endsWith(" Bar Las Vías"));
		assertEquals("Croquetas dulces para los más pequeños.", texto(v, R.id.textView_PinchoDescripcion));
		assertEquals("1", texto(v, R.id.textView_PinchoVotosPopular));
		assertEquals(View.GONE, v.findViewById(R.id.imageView_celiacos).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.imageView_infantil).getVisibility());
		// The statistic reaches the service from background work, so the test polls for a line
		// starting "2/5/" instead of checking once.
		esperar(() -> servicio.getEstadisticas().stream().anyMatch(e -> e.startsWith("2/5/")));

		v.findViewById(R.id.imageView_Pincho).performClick();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(VerFoto.class.getName(), i.getComponent().getClassName());
		VerFoto foto = Robolectric.buildActivity(VerFoto.class, i).setup().get();
		assertEquals("Croquetas de chocolate", texto(foto.getWindow().getDecorView(), R.id.textView_titulo));
		assertEquals("Croquetas dulces para los más pequeños.", texto(foto.getWindow().getDecorView(), R.id.textView_descripcion));

		// Waits until the image loader has the pincho's photo in its disc cache before any share
		// item runs.
		esperar(() -> ImageLoader.getInstance().getDiscCache().get("http://api.example/fotos/P5.png").exists());
		int[] items = {R.id.boton_menu_facebook, R.id.boton_menu_twitter, R.id.boton_menu_instagram, R.id.boton_menu_email, R.id.boton_menu_whatsapp};
		String[] textos = {activity.getString(R.string.texto_compartir_facebook, 5),
				activity.getString(R.string.texto_compartir_twitter, "Croquetas ...", "Bar Las Ví..."),
				activity.getString(R.string.texto_compartir_instagram, "Croquetas de chocolate", "Bar Las Vías"),
				activity.getString(R.string.texto_compartir_email, "Croquetas de chocolate", "Bar Las Vías"),
				activity.getString(R.string.texto_compartir_whatsapp, "Croquetas de chocolate", "Bar Las Vías")};
		for (int k = 0; k < items.length; k++) {
			assertNotNull(shadowOf(activity).getOptionsMenu().findItem(items[k]));
			activity.onOptionsItemSelected(new RoboMenuItem(items[k]));
			i = shadowOf(activity).getNextStartedActivity();
			// A share item may start a chooser, whose EXTRA_INTENT holds the send intent.
			// Unwrapping it lets both cases go through the same checks.
			if (Intent.ACTION_CHOOSER.equals(i.getAction()))
				i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, i.getAction());
			assertEquals(textos[k], i.getStringExtra(Intent.EXTRA_TEXT));
			// Only the first item, Facebook, shares without a stream; the other four attach one.
			assertEquals(k > 0, i.hasExtra(Intent.EXTRA_STREAM));
		}
	}

	/** Voting unregistered offers RegistroActivity; registered, "yes" sends a popular vote. */
	@Test
	public void votar() throws Exception {
		DAO_DB db = sincronizar();
		Fragment f = abrir(3);
		View boton = f.getView().findViewById(R.id.button_VotarPincho);
		// With no registration, the vote button shows the dialog tagged "Salir", whose positive
		// button leads to RegistroActivity.
		boton.performClick();
		AlertDialog d = dialogo(activity.getSupportFragmentManager(), "Salir");
		assertEquals(activity.getString(R.string.pregunta_registrar), shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RegistroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Registering through CommunicationServer makes the next press of the same button take the
		// voting path.
		assertTrue(CommunicationServer.getInstance(app).Registrar("dispositivo", "600000000").isCorrecto());
		boton.performClick();
		// This confirmation dialog is looked up in the fragment's child manager, not the
		// activity's.
		dialogo(f.getChildFragmentManager(), "Votar").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		esperar(() -> activity.getString(R.string.label_pincho_votar_correcto).equals(ShadowToast.getTextOfLatestToast()));
		Pincho p = db.getPincho(3);
		assertTrue(p.isProbado() && p.isPopular());
		// The accepted vote leaves no pincho pending. Both counts are 1 because this was the only
		// vote and it was popular.
		assertTrue(db.getPinchosSinActualizar().isEmpty());
		assertEquals(1, p.getTotalVotosPopulares());
		assertEquals(1, p.getTotalVotos());
	}
}
