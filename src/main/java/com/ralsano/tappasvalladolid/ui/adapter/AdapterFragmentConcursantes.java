/*
 * Gives a ViewPager one FragmentConcursantes per Concursante in the supplied list. Each fragment
 * receives that entry's identifier under the "ID" argument key. posicion maps an identifier back
 * to its page index, so a caller can open the pager at a given entry.
 */
package com.ralsano.tappasvalladolid.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralsano.tappasvalladolid.fragmets.FragmentConcursantes;
import com.ralsano.tappasvalladolid.modelo.Concursante;

import java.util.ArrayList;

public class AdapterFragmentConcursantes extends FragmentPagerAdapter {

	private ArrayList<Concursante> concursantes;
	int id;
	int posicion;
	public AdapterFragmentConcursantes(FragmentManager fm, ArrayList<Concursante> concursantes) {
	    super(fm);
	    this.concursantes = concursantes;
	}
	
	@Override public Fragment getItem(int i) {  
		Fragment fragment = new FragmentConcursantes();
		Bundle args = new Bundle();
		// The field is written here and read on the next line, so it only ever holds the
		// identifier of the page built last.
		id = concursantes.get(i).getIdentificador();
		args.putInt("ID", id);
		fragment.setArguments(args);  
		return fragment;  
	}  
	
	@Override public int getCount() {
		return concursantes.size();
	}
	
	/**
	 * Scans the whole list without stopping, so with duplicate identifiers the last match wins.
	 * Returns -1 when no entry matches.
	 */
	public int posicion(int id){
		int indice = -1;
		for(int i=0 ; i< concursantes.size(); i++){
			if(concursantes.get(i).getIdentificador()==id)
				indice = i;
		}
		return indice;
	}
	

}
