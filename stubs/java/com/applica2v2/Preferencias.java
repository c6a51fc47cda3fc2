// Stand-in for the maker's helper library com.applica2v2: key/value settings in a SharedPreferences file.
package com.applica2v2;

import android.content.Context;

public class Preferencias {

	public static void SetAtributo(Context ctx, String fichero, String clave, String valor) {
		ctx.getSharedPreferences(fichero, Context.MODE_PRIVATE).edit().putString(clave, valor).commit();
	}

	public static String GetAtributoString(Context ctx, String fichero, String clave) {
		return ctx.getSharedPreferences(fichero, Context.MODE_PRIVATE).getString(clave, null);
	}
}
