/*
 * Builds a yes/no alert from its arguments with caller-supplied or default button texts, and
 * routes every button press to one listener through its own onClick.
 */
package com.ralsano.tappasvalladolid.ui.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralsano.tappasvalladolid.R;

/**
 * Yes/no question, with a third "cancelar" button when asked for. A null title shows none.
 */
public class DialogYesNo extends DialogFragment implements DialogInterface.OnClickListener {

	public interface OnSelectSalir {
		void onSelectYes();
		void onSelectNo();
		void onSelectCancelar();
	}

	/**
	 * Not kept in the arguments: a recreated fragment has none until setOnSelectOpciones runs
	 * again, and presses are then dropped.
	 */
	private OnSelectSalir listener;

	public static DialogYesNo newInstance(String titulo, String mensaje, boolean cancelar) {
		DialogYesNo d = newInstance(titulo, mensaje, null, null);
		// Adds the flag to the bundle the four-argument factory created. Its null si and no
		// entries make getString fall back to the default texts.
		d.getArguments().putBoolean("cancelar", cancelar);
		return d;
	}

	public static DialogYesNo newInstance(String titulo, String mensaje, String textoSi, String textoNo) {
		DialogYesNo d = new DialogYesNo();
		Bundle b = new Bundle();
		b.putString("titulo", titulo);
		b.putString("mensaje", mensaje);
		b.putString("si", textoSi);
		b.putString("no", textoNo);
		d.setArguments(b);
		return d;
	}

	public void setOnSelectOpciones(OnSelectSalir listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle b = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(b.getString("titulo"))
			.setMessage(b.getString("mensaje"))
			.setPositiveButton(b.getString("si", getString(R.string.si)), this)
			.setNegativeButton(b.getString("no", getString(R.string.no)), this);
		// A missing flag reads as false, so dialogs from the four-argument factory never get the
		// neutral button.
		if(b.getBoolean("cancelar"))
			builder.setNeutralButton(R.string.cancelar, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(listener == null)
			return;
		// Anything other than positive or negative, here the neutral button, counts as cancel.
		if(which == DialogInterface.BUTTON_POSITIVE)
			listener.onSelectYes();
		else if(which == DialogInterface.BUTTON_NEGATIVE)
			listener.onSelectNo();
		else
			listener.onSelectCancelar();
	}
}
