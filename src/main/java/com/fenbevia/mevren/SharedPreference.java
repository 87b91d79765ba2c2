package com.fenbevia.mevren;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourites of the playlist in SharedPreferences, as a JSON array of their strings.
 */
public class SharedPreference {

	private static final String PREFS_NAME = "PRODUCT_APP";
	private static final String FAVORITES = "Product_Favorite";

	public void addFavorite(Context context, Product product) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		JSONArray stored = stored(settings);
		stored.put(product.description);
		settings.edit().putString(FAVORITES, stored.toString()).commit();
	}

	/** The stored favourites in the order they were added, or null when none was ever stored. */
	public List<Product> getFavorites(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (!settings.contains(FAVORITES)) {
			return null;
		}
		JSONArray stored = stored(settings);
		List<Product> favorites = new ArrayList<Product>();
		for (int i = 0; i < stored.length(); i++) {
			favorites.add(new Product(stored.optString(i)));
		}
		return favorites;
	}

	private static JSONArray stored(SharedPreferences settings) {
		try {
			return new JSONArray(settings.getString(FAVORITES, "[]"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
