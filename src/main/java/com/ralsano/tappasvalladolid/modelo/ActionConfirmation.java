/*
 * Carries the outcome of an operation as a message, a success flag and an optional value.
 * Instances come only from the four static factories because the constructor is private, and only
 * the value can be changed afterwards through setValor.
 */
package com.ralsano.tappasvalladolid.modelo;

public class ActionConfirmation {
	
	private Object valor;

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valor) {
		this.valor = valor;
	}

	private String mensaje;
	private boolean correcto;
	
	public String getMensaje() {
		return mensaje;
	}
	
	public boolean isCorrecto() {
		return correcto;
	}
	
	/**
	 * Private so callers must choose success or failure through a factory; mensaje and correcto
	 * have no setters.
	 */
	private ActionConfirmation(String mensaje, boolean correcto, Object valor){
		this.mensaje = mensaje;
		this.correcto = correcto;
		this.valor = valor;
	}
	
	/**
	 * The one-argument factories leave valor null, so a caller must check getValor before using
	 * it.
	 */
	public static ActionConfirmation CreateSuccessConfirmation(String mensaje){
		return new ActionConfirmation(mensaje, true,null);
	}
	
	public static ActionConfirmation CreateSuccessConfirmation(String mensaje, Object valor){
		return new ActionConfirmation(mensaje, true,valor);
	}
	
	public static ActionConfirmation CreateFailureConfirmation(String mensaje){
		return new ActionConfirmation(mensaje, false,null);
	}
	
	public static ActionConfirmation CreateFailureConfirmation(String mensaje, Object valor){
		return new ActionConfirmation(mensaje, false,valor);
	}
	
}
