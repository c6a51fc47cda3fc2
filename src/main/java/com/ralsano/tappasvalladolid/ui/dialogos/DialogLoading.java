/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment and keeps its message in the
 * arguments, so a recreated fragment shows the same text.
 */
package com.ralsano.tappasvalladolid.ui.dialogos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DialogLoading extends DialogFragment {

	public static DialogLoading newInstance(String mensaje) {
		DialogLoading d = new DialogLoading();
		Bundle b = new Bundle();
		b.putString("mensaje", mensaje);
		d.setArguments(b);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage(getArguments().getString("mensaje"));
		pd.setIndeterminate(true);
		return pd;
	}
}
