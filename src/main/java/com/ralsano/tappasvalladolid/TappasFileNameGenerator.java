package com.ralsano.tappasvalladolid;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Names each cached image after the last segment of its URL, so the file keeps its extension.
 */
public class TappasFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		String nombre = imageUri.substring(imageUri.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return nombre.isEmpty() ? String.valueOf(imageUri.hashCode()) : nombre;
	}
}
