/*
 * Plain holder with a flag, a message and a download URL string. Nothing links the three, so a
 * caller must set each one itself.
 */
package com.ralsano.tappasvalladolid.modelo;

public class Version {
	
	private boolean existeVersion;
	
	private String mensaje;
	
	private String urlDescarga;

	public boolean isExisteVersion() {
		return existeVersion;
	}

	public void setExisteVersion(boolean existeVersion) {
		this.existeVersion = existeVersion;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getUrlDescarga() {
		return urlDescarga;
	}

	public void setUrlDescarga(String urlDescarga) {
		this.urlDescarga = urlDescarga;
	}
	

}
