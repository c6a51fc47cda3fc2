// Stand-in for the maker's helper library com.applica2v2: connectivity, web page, phone call and device ids.
package com.applica2v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class Telefono {

	public static boolean isOnline(Context ctx) {
		NetworkInfo ni = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static void VerPaginaWeb(Context ctx, String url, boolean nuevaTarea) {
		abrir(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), nuevaTarea);
	}

	public static void call(Context ctx, String telefono, boolean llamarDirectamente) {
		abrir(ctx, new Intent(llamarDirectamente ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + telefono)), false);
	}

	static void abrir(Context ctx, Intent i, boolean nuevaTarea) {
		if (nuevaTarea || !(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static String getImei(Context ctx) {
		try {
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getSerialId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id))
			return id;
		id = Preferencias.GetAtributoString(ctx, "com.applica2v2", "SerialId");
		if (id == null) {
			id = UUID.randomUUID().toString();
			Preferencias.SetAtributo(ctx, "com.applica2v2", "SerialId", id);
		}
		return id;
	}
}
