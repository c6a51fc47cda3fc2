/*
 * Sends a usage statistic for one contestant or tapa to the server on an AsyncTask background
 * thread, with the latitude and longitude passed as text. The task's result is whatever
 * CommunicationServer.enviarEstadistica returns.
 */
package com.ralsano.tappasvalladolid.datos;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsano.tappasvalladolid.modelo.ActionConfirmation;

public class Estadistica extends AsyncTask<Void, Void, ActionConfirmation> {
	public enum TipoEstadistica{Concursante,Pincho};

	private int idElemento;
	private String latitud;
	private String longitud;
	private Context ctx;
	private TipoEstadistica tipo;

	public Estadistica(Context ctx,TipoEstadistica tipo,int idElemento, String latitud, String longitud){
		this.ctx=ctx;
		this.idElemento=idElemento;
		this.latitud=latitud;
		this.longitud=longitud;
		this.tipo=tipo;

	}

	@Override
	protected ActionConfirmation doInBackground(Void... arg0) {
		// Concursante is sent as type 1 and Pincho as type 2.
		int idTipo=-1;
		if (tipo.equals(TipoEstadistica.Concursante)){
			idTipo=1;
		}
		if (tipo.equals(TipoEstadistica.Pincho)){
			idTipo=2;
		}
		
		return CommunicationServer.getInstance(this.ctx).enviarEstadistica(ctx,idTipo, idElemento, latitud, longitud);
	}
}
