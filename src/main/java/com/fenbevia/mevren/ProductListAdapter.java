/*
 * Uses ArrayAdapter's stock one-line row and rewrites only its text, so the stored strings are
 * never shown in full.
 */
package com.fenbevia.mevren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of PlayList: each favourite shown by its title, the text before "spaceandroidstudio".
 */
public class ProductListAdapter extends ArrayAdapter<Product> {

	public ProductListAdapter(Context context, List<Product> products) {
		super(context, android.R.layout.simple_list_item_1, products);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// For "Slow Denizspaceandroidstudio6" the split gives ["Slow Deniz", "6"], and index 0 is
		// the title. A string without the marker is shown whole.
		view.setText(getItem(position).description.split("spaceandroidstudio")[0]);
		return view;
	}
}
