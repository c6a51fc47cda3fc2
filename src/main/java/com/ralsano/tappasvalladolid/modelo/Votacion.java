/*
 * Groups an identifier with two vote counts, populares and totales.
 */
package com.ralsano.tappasvalladolid.modelo;

public class Votacion {
	
	/**
	 * Leaves populares and totales at Java's default 0 until the setters fill them.
	 */
	public Votacion(int id){
		this.Id = id;		
	}
	
	public Votacion(int id,int populares,int totales){
		this.Id = id;
		this.populares = populares;
		this.totales = totales;
	}
	
	private int Id;
	private int populares;
	private int totales;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getPopulares() {
		return populares;
	}
	public void setPopulares(int populares) {
		this.populares = populares;
	}
	public int getTotales() {
		return totales;
	}
	public void setTotales(int totales) {
		this.totales = totales;
	}		

}
