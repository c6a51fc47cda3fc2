/*
 * Holds a target database version and the SQL statements that DAO_DB.actualizarBaseDatos runs to
 * reach it; the version is stored only when every statement succeeds.
 */
package com.ralsano.tappasvalladolid.datos;

import java.util.ArrayList;

public class VersionBD {
	int versionBD;
	ArrayList<String> sentencias;
	
	public ArrayList<String> getSentencias() {
		return sentencias;
	}
	public void setSentencias(ArrayList<String> sentencias) {
		this.sentencias = sentencias;
	}
	public int getVersionBD() {
		return versionBD;
	}
	public void setVersionBD(int versionBD) {
		this.versionBD = versionBD;
	}

}
