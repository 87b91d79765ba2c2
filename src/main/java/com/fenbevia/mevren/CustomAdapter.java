/*
 * Binds the ListModel list to song rows and sends each tap back to the activity. getView fills in
 * the title, starts loadImage, then tags the row and its three buttons with the position. onClick
 * passes the view id and that tag to onRowClick, which subclasses override to reach their own
 * activity. loadImage downloads each picture on a new thread and keeps the url under the
 * R.id.image tag, so a result that arrives for a recycled row is dropped.
 */
package com.fenbevia.mevren;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The rows of SearchActivity: a song's artwork and title with play, download and add buttons,
 * whose taps go to the activity with the row's position.
 */
public class CustomAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Kept as a plain Activity so that each subclass can cast it to its own screen in onRowClick.
	 */
	final Activity activity;
	final LayoutInflater inflater;
	private final ArrayList<ListModel> data;

	public CustomAdapter(Activity a, ArrayList<ListModel> d, Resources resLocal) {
		activity = a;
		data = d;
		inflater = LayoutInflater.from(a);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.song_row, parent, false);
		ListModel song = data.get(position);
		((TextView) row.findViewById(R.id.title)).setText(song.getTitle());
		loadImage((ImageView) row.findViewById(R.id.image), song.getImage());
		// The row itself is tagged as well. A tap outside the three buttons reaches onRowClick
		// with the row's id and falls through to the item branch.
		for (View clickable : new View[] {row, row.findViewById(R.id.play), row.findViewById(R.id.download), row.findViewById(R.id.add)}) {
			clickable.setTag(position);
			clickable.setOnClickListener(this);
		}
		return row;
	}

	public void onClick(View v) {
		// Unboxes the position that getView stored, so every view given this listener must carry
		// an Integer tag.
		onRowClick(v.getId(), (Integer) v.getTag());
	}

	void onRowClick(int viewId, int position) {
		SearchActivity search = (SearchActivity) activity;
		if (viewId == R.id.play) {
			search.onPlayButtonClick(position);
		} else if (viewId == R.id.download) {
			search.onDownloadClick(position);
		} else if (viewId == R.id.add) {
			search.onPlayListClick(position);
		} else {
			search.onItemClick(position);
		}
	}

	/**
	 * Shows the picture at url in view once it is fetched, unless the view shows another row by
	 * then. A view that already holds url keeps it.
	 */
	static void loadImage(final ImageView view, final String url) {
		// When a recycled view is bound again to the same url, nothing is fetched, and a picture
		// already shown stays on screen.
		if (url.equals(view.getTag(R.id.image))) {
			return;
		}
		// Clears the earlier row's picture at once, so a recycled view does not show it while the
		// new picture loads.
		view.setImageDrawable(null);
		view.setTag(R.id.image, url);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					view.post(new Runnable() {
						public void run() {
							// This comparison runs on the main thread through post. getView also
							// sets the tag on that thread, so the check and a rebind cannot
							// interleave.
							if (url.equals(view.getTag(R.id.image))) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					// After a failed download the view stays empty and its tag stays on url, so a
					// later bind with the same url does not fetch it again.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
