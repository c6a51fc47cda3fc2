/*
 * Drives RegistroActivity by typing a phone number into its field and pressing register, reusing
 * one activity across calls. A 9-digit number finishes the screen, and the service stores it under
 * the GUID the app kept. A ten-digit number is refused with a toast before any request. With the
 * service stopped, the screen stays open and shows the dialog tagged "Error".
 */
package com.ralsano.tappasvalladolid;

import android.os.Looper;
import android.widget.EditText;

import com.ralsano.tappasvalladolid.activities.RegistroActivity;
import com.ralsano.tappasvalladolid.ui.dialogos.DialogAceptar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegistroTest extends PruebaBase {

	private RegistroActivity registro;

	private void registrar(String telefono) {
		if (registro == null)
			registro = Robolectric.buildActivity(RegistroActivity.class).setup().get();
		((EditText) registro.findViewById(R.id.editText_Telefono)).setText(telefono);
		registro.findViewById(R.id.button_Registrar).performClick();
	}

	/** A 9-digit phone is registered and the service's GUID kept. */
	@Test
	public void registraTelefono() throws Exception {
		registrar("600111222");
		esperar(registro::isFinishing);
		String guid = SettingTappasValladolid.getInstance(app).getGUID();
		assertEquals("600111222", servicio.getRegistros().get(guid));
		assertEquals(app.getString(R.string.lab_registro_registrar_correcto), ShadowToast.getTextOfLatestToast());
	}

	/** A wrong phone sends nothing; a failing service gives the error dialog and the screen stays. */
	@Test
	public void erroresDeRegistro() throws Exception {
		registrar("6991234567");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.lab_registro_registrando_error_telefono), ShadowToast.getTextOfLatestToast());
		assertTrue(servicio.getRegistros().isEmpty());
		// Stopping the service makes the next, valid registration fail.
		servicio.parar();
		registrar("600111222");
		esperar(() -> registro.getSupportFragmentManager().findFragmentByTag("Error") instanceof DialogAceptar);
		assertFalse(registro.isFinishing());
	}
}
