/*
 * Turns each ListModel into a single image row for CoolStuffActivity. It reuses CustomAdapter's
 * list, inflater, picture loading and tap dispatch, and changes only the row layout and where a
 * tap goes.
 */
package com.fenbevia.mevren;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The rows of CoolStuffActivity: each app's image; a tap goes to CoolStuffActivity.onItemClick.
 */
public class CoolStuffCustomAdapter extends CustomAdapter {

	public CoolStuffCustomAdapter(Activity a, ArrayList<ListModel> d, Resources resLocal) {
		super(a, d, resLocal);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only while the root view of app_row is an ImageView.
		ImageView row = (ImageView) (convertView != null ? convertView : inflater.inflate(R.layout.app_row, parent, false));
		loadImage(row, ((ListModel) getItem(position)).getImage());
		// The plain tag holds the position that CustomAdapter.onClick reads back. It is separate
		// from the R.id.image tag in which loadImage keeps the url.
		row.setTag(position);
		row.setOnClickListener(this);
		return row;
	}

	/**
	 * The view id is ignored, so every tap on the image counts as an item tap.
	 */
	@Override
	void onRowClick(int viewId, int position) {
		((CoolStuffActivity) activity).onItemClick(position);
	}
}
