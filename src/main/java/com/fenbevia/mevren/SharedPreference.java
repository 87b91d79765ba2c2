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
		List<Product> favorites = getFavorites(context);
		JSONArray stored = new JSONArray();
		if (favorites != null) {
			for (Product favorite : favorites) {
				stored.put(favorite.description);
			}
		}
		stored.put(product.description);
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(FAVORITES, stored.toString()).commit();
	}

	/** The stored favourites in the order they were added, or null when none was ever stored. */
	public List<Product> getFavorites(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (!settings.contains(FAVORITES)) {
			return null;
		}
		try {
			JSONArray stored = new JSONArray(settings.getString(FAVORITES, "[]"));
			List<Product> favorites = new ArrayList<Product>();
			for (int i = 0; i < stored.length(); i++) {
				favorites.add(new Product(stored.getString(i)));
			}
			return favorites;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
