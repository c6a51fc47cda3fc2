/*
 * Pages through a list of Pincho, creating each page with FragmentPinchos.newInstance and that
 * entry's identifier. As a FragmentStatePagerAdapter, it keeps saved state rather than live
 * fragments for pages that go out of range.
 */
package com.ralsano.tappasvalladolid.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralsano.tappasvalladolid.fragmets.FragmentPinchos;
import com.ralsano.tappasvalladolid.modelo.Pincho;

import java.util.ArrayList;

public class AdapterFragmentPinchos extends FragmentStatePagerAdapter {

	ArrayList<Pincho> pinchos;
		
	public AdapterFragmentPinchos(FragmentManager fm,
			ArrayList<Pincho> pinchos) {
		super(fm);
		this.pinchos=pinchos;
	}
	
	@Override public Fragment getItem(int i) {  
		return FragmentPinchos.newInstance(pinchos.get(i).getIdentificador());
	}  
	
	@Override public int getCount() {
		return pinchos.size();
	}  
	
	/**
	 * Returns the last index whose identifier matches, or -1 if the identifier is absent. The
	 * caller must check for -1 before using it as a page index.
	 */
	public int getPosicion(int id){
		int indice = -1;
		for(int i=0; i<pinchos.size(); i++){
			if(pinchos.get(i).getIdentificador()==id)
				indice = i;
		}
		return indice;
	}

}
