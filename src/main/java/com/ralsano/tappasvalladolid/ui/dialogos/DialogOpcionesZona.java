/*
 * Lists zone names fetched from DAO_DB when newInstance runs and stored in the arguments, then
 * reports the picked zone to a listener.
 */
package com.ralsano.tappasvalladolid.ui.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralsano.tappasvalladolid.R;
import com.ralsano.tappasvalladolid.datos.DAO_DB;

/**
 * Lists the zones; the first entry ("Todos") reports an empty zone, which means everyone.
 */
public class DialogOpcionesZona extends DialogFragment {

	public interface OnSelectZona {
		void onSelectZona(String zona);
	}

	private OnSelectZona listener;

	public static DialogOpcionesZona newInstance(Context ctx) {
		DialogOpcionesZona d = new DialogOpcionesZona();
		Bundle b = new Bundle();
		// The list is captured here, so zones added to the database later are not shown by this
		// instance.
		b.putStringArray("zonas", DAO_DB.getInstance(ctx).getZonas().toArray(new String[0]));
		d.setArguments(b);
		return d;
	}

	public void setOnSelectZona(OnSelectZona listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] zonas = getArguments().getStringArray("zonas");
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.lab_opciones_zona_titulo)
			.setItems(zonas, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null)
						listener.onSelectZona(which == 0 ? "" : zonas[which]);
				}
			})
			.create();
	}
}
