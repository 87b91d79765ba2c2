package com.fenbevia.mevren;

/**
 * A favourite song, kept as the one string that SearchActivity and SongsPlayData build from it:
 * the title, "spaceandroidstudio", then the track id.
 */
public class Product {

	final String description;

	public Product(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "Product [id=0,, description=" + description + "]";
	}
}
