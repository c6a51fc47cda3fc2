/*
 * Offers two map choices, the route and the information, and forwards the pick to a listener.
 */
package com.ralsano.tappasvalladolid.ui.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralsano.tappasvalladolid.R;

public class DialogOpcionesMapa extends DialogFragment {

	public interface OnSelectMapa {
		void onSelectMapa();
		void onSelectInfo();
	}

	/**
	 * A plain field, not saved in arguments: after the fragment is recreated it is null until set
	 * again, and clicks are then ignored.
	 */
	private OnSelectMapa listener;

	public static DialogOpcionesMapa newInstance() {
		return new DialogOpcionesMapa();
	}

	public void setOnSelectOpciones(OnSelectMapa listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] opciones = {getString(R.string.lab_opciones_mapa_ruta), getString(R.string.lab_opciones_mapa_info)};
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.lab_opciones_mapa_titulo)
			.setItems(opciones, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener == null)
						return;
					// Index 0 is the route entry and any other index is information, matching the
					// order of opciones.
					if(which == 0)
						listener.onSelectMapa();
					else
						listener.onSelectInfo();
				}
			})
			.create();
	}
}
