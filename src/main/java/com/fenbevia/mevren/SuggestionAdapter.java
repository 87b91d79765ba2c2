/*
 * Backs an autocomplete box with titles fetched while the user types. performFiltering runs off
 * the main thread: it builds a search url from the base string, starts a HandleJSON song fetch and
 * spins until parsingComplete turns false. publishResults then replaces the adapter's items with
 * the fetched names.
 */
package com.fenbevia.mevren;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of a search box: as the user types, the titles that the music service finds for
 * the typed text.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {

	public SuggestionAdapter(Context context, String nameFilter) {
		super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint != null) {
					HandleJSON json = new HandleJSON(getContext().getString(R.string.base) + "&q="
							+ constraint.toString().replaceAll(" ", "%20") + "&limit=10");
					json.fetchSongJSON();
					while (json.parsingComplete) ;
					results.values = json.get_names();
					results.count = json.getCountValue();
				}
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Clears the list first, so a null constraint or a failed fetch leaves no old
				// titles behind.
				clear();
				if (results.values != null) {
					addAll((List<String>) results.values);
				}
			}
		};
	}
}
