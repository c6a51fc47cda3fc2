/*
 * Holds one entry's data: its identifier, text, image location, owning Concursante, two vote
 * counts and several boolean flags. Every member is a plain getter or setter with no validation.
 * The list adapters read it to fill rows: they show the name and vote counts, load the image from
 * urlImagen, and show or hide icons from isPopular, isCeliaco and isInfantil.
 */
package com.ralsano.tappasvalladolid.modelo;

import java.net.URI;

public class Pincho {
	
	private int identificador;

	private String nombre;

	private String descripcion;

	private String foto;

	/**
	 * AdapterPinchos reads the name through this reference, so it must be set before a Pincho
	 * reaches that list.
	 */
	private Concursante concursante;
	
	/**
	 * Both list adapters call toString on this, so it must be non-null before display.
	 */
	private URI urlImagen;
	
	private int totalVotos;
	
	/**
	 * Shown on its own in the list rows, next to totalVotos.
	 */
	private int totalVotosPopulares;
	
	private boolean isPopular;
	
	/**
	 * Explicitly false at construction; the other flags also start false by Java default.
	 */
	private boolean isComentarioActualizado = false;
	
	private boolean isProbado;
	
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

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public Concursante getConcursante() {
		return concursante;
	}

	public void setConcursante(Concursante concursante) {
		this.concursante = concursante;
	}

	public URI getUrlImagen() {
		return urlImagen;
	}

	public void setUrlImagen(URI urlImagen) {
		this.urlImagen = urlImagen;
	}

	public int getTotalVotos() {
		return totalVotos;
	}

	public void setTotalVotos(int totalVotos) {
		this.totalVotos = totalVotos;
	}

	public int getTotalVotosPopulares() {
		return totalVotosPopulares;
	}

	public void setTotalVotosPopulares(int totalVotosPopulares) {
		this.totalVotosPopulares = totalVotosPopulares;
	}

	public boolean isPopular() {
		return isPopular;
	}

	public void setPopular(boolean isPopular) {
		this.isPopular = isPopular;
	}

	public boolean isComentarioActualizado() {
		return isComentarioActualizado;
	}
	
	public void setComentarioActualizado(boolean isComentarioActualizado) {
		this.isComentarioActualizado = isComentarioActualizado;
	}

	public boolean isProbado() {
		return isProbado;
	}

	public void setProbado(boolean isProbado) {
		this.isProbado = isProbado;
	}

	/**
	 * Controls whether the celiac icon is VISIBLE or GONE in both list adapters.
	 */
	private boolean celiaco;

	public boolean isCeliaco() {
		return celiaco;
	}

	public void setCeliaco(boolean celiaco) {
		this.celiaco = celiaco;
	}

	/**
	 * Only AdapterPinchosConcursante reads this, to show or hide its children icon.
	 */
	private boolean infantil;

	public boolean isInfantil() {
		return infantil;
	}

	public void setInfantil(boolean infantil) {
		this.infantil = infantil;
	}

}
