/*
 * Holds the data of one contest participant: contact details, location, web and social links,
 * description, a visited flag and the pinchos it offers. Each field is filled through its setter
 * and, where a getter exists, read back unchanged.
 */
package com.ralsano.tappasvalladolid.modelo;

import java.util.ArrayList;

public class Concursante {

	/**
	 * Zero until setIdentificador is called, as for any unset int field.
	 */
	private int identificador;
	private String nombre;
	private String direccion;
	private String telefono;
	private String localidad;
	private String zona;
	/**
	 * Latitude and longitude both stay 0.0 until set, and nothing here tells an unset location
	 * from the point at those coordinates.
	 */
	private double latitud;
	private double longitud;
	private String url_Imagen;
	private String url_Facebook;
	private String url_Twitter;
	private String url_Web;
	private String descripcion;
	private String imagen;
	private boolean visitado;
	/**
	 * Null until setPinchos is called; getPinchos hands back this same list, so changes a caller
	 * makes to it show up here too.
	 */
	private ArrayList<Pincho> pinchos;

	public int getIdentificador() {
		return identificador;
	}

	public void setIdentificador(int identificador) {
		this.identificador = identificador;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public void setZona(String zona) {
		this.zona = zona;
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public String getUrl_Imagen() {
		return url_Imagen;
	}

	public void setUrl_Imagen(String url_Imagen) {
		this.url_Imagen = url_Imagen;
	}

	public String getUrl_Facebook() {
		return url_Facebook;
	}

	public void setUrl_Facebook(String url_Facebook) {
		this.url_Facebook = url_Facebook;
	}

	public String getUrl_Twitter() {
		return url_Twitter;
	}

	public void setUrl_Twitter(String url_Twitter) {
		this.url_Twitter = url_Twitter;
	}

	public String getUrl_Web() {
		return url_Web;
	}

	public void setUrl_Web(String url_Web) {
		this.url_Web = url_Web;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public boolean isVisitado() {
		return visitado;
	}

	public void setVisitado(boolean visitado) {
		this.visitado = visitado;
	}

	public ArrayList<Pincho> getPinchos() {
		return pinchos;
	}

	public void setPinchos(ArrayList<Pincho> pinchos) {
		this.pinchos = pinchos;
	}

}
