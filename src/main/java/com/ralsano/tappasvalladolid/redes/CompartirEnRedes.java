package com.ralsano.tappasvalladolid.redes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.ralsano.tappasvalladolid.R;

import java.io.File;

/**
 * Shares a text, and the cached image when there is one, with each network's app. Without that
 * app installed the system chooser is offered instead.
 */
public class CompartirEnRedes {

	public static void CompartirFacebook(Activity activity, String texto, File imagen) {
		compartir(activity, texto, imagen, "com.facebook.katana");
	}

	public static void CompartirTwitter(Activity activity, String texto, File imagen) {
		compartir(activity, texto, imagen, "com.twitter.android");
	}

	public static void CompartirInstagram(Activity activity, String texto, File imagen) {
		compartir(activity, texto, imagen, "com.instagram.android");
	}

	public static void CompartirWhatsapp(Activity activity, String texto, File imagen) {
		compartir(activity, texto, imagen, "com.whatsapp");
	}

	public static void EnviarEmail(Activity activity, String texto, File imagen) {
		compartir(activity, texto, imagen, null);
	}

	/**
	 * A null paquete means e-mail: subject and message type, always through the chooser.
	 */
	private static void compartir(Activity activity, String texto, File imagen, String paquete) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, texto);
		intent.setType(paquete == null ? "message/rfc822" : "text/plain");
		if(paquete == null)
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		if(imagen != null && imagen.exists()){
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ralsano.tappasvalladolid.compartir", imagen));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("image/*");
		}
		if(paquete != null){
			try {
				activity.startActivity(new Intent(intent).setPackage(paquete));
				return;
			} catch (ActivityNotFoundException e) {
				// Sin la aplicacion se ofrece el selector
			}
		}
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
