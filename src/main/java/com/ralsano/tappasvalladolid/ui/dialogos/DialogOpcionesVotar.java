/*
 * An empty DialogFragment subclass that adds no behaviour.
 */
package com.ralsano.tappasvalladolid.ui.dialogos;

import android.support.v4.app.DialogFragment;

public class DialogOpcionesVotar extends DialogFragment {
}
