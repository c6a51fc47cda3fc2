/*
 * Shows a message dialog whose single accept button only dismisses it. Title and message travel in
 * the fragment arguments, so a recreated fragment rebuilds the same dialog.
 */
package com.ralsano.tappasvalladolid.ui.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralsano.tappasvalladolid.R;

public class DialogAceptar extends DialogFragment {

	public static DialogAceptar newInstance(String titulo, String mensaje) {
		DialogAceptar d = new DialogAceptar();
		Bundle b = new Bundle();
		b.putString("titulo", titulo);
		b.putString("mensaje", mensaje);
		d.setArguments(b);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
			.setTitle(getArguments().getString("titulo"))
			.setMessage(getArguments().getString("mensaje"))
			.setPositiveButton(R.string.aceptar, null)
			.create();
	}
}
