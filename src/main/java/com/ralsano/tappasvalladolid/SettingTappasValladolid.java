/*
 * Keeps one shared instance that stores and reads a user value and a GUID as strings through
 * Preferencias, using the app name resource as the store name and a string resource as each key.
 * The Context passed to the first getInstance call is kept and used by every later call.
 */
package com.ralsano.tappasvalladolid;

import android.content.Context;

import com.applica2v2.Preferencias;

public class SettingTappasValladolid {

	private static SettingTappasValladolid settings;
	private Context ctx;
	
	
	public static SettingTappasValladolid getInstance(Context ctx)
	{
		if(settings == null)
		{
			settings = new SettingTappasValladolid(ctx);
		}
		return settings;
	}
	private  SettingTappasValladolid(Context ctx) {
		this.ctx = ctx;
	}
	
	public void setUsuario(String usuario)
	{
		// Null and empty input both end up storing an empty string.
		if(usuario != null && !usuario.equals("")){
			Preferencias.SetAtributo(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.clave_usuario), usuario);
		}else{
			Preferencias.SetAtributo(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.clave_usuario), "");
		}
	}
	public String getUsuario()
	{
		return Preferencias.GetAtributoString(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.clave_usuario));
	}
	public String getGUID()
	{
		return Preferencias.GetAtributoString(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.clave_guid));
	}
	
	public void setGUID(String guid)
	{
		Preferencias.SetAtributo(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.clave_guid),guid);
	}
	
}
