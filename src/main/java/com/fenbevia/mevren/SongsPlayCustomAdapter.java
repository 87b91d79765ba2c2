package com.fenbevia.mevren;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * The rows of SongsPlayData, made as CustomAdapter makes them, with their taps going to
 * SongsPlayData.
 */
public class SongsPlayCustomAdapter extends CustomAdapter {

	public SongsPlayCustomAdapter(Activity a, ArrayList<ListModel> d, Resources resLocal) {
		super(a, d, resLocal);
	}

	@Override
	void onRowClick(int viewId, int position) {
		SongsPlayData songs = (SongsPlayData) activity;
		if (viewId == R.id.play) {
			songs.onPlayButtonClick(position);
		} else if (viewId == R.id.download) {
			songs.onDownloadClick(position);
		} else if (viewId == R.id.add) {
			songs.onPlayListClick(position);
		} else {
			songs.onItemClick(position);
		}
	}
}
