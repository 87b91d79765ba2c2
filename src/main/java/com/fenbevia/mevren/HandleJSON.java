package com.fenbevia.mevren;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads one JSON answer of the music service on a thread of its own and keeps its fields in
 * lists, index i of each describing the same item. parsingComplete stays true until the reading
 * has ended, whether it succeeded or failed; a failed reading leaves the lists empty.
 */
public class HandleJSON {

	private final String urlString;
	private final ArrayList<String> ids = new ArrayList<String>();
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> images = new ArrayList<String>();
	public volatile boolean parsingComplete = true;

	public HandleJSON(String url) {
		urlString = url;
	}

	public int getCountValue() {
		return ids.size();
	}

	/** Track ids, which the stream URLs are built from. */
	public ArrayList<String> Listurls() {
		return ids;
	}

	/** App ids, the store ids of the apps. */
	public ArrayList<String> get_Ids() {
		return ids;
	}

	public ArrayList<String> get_names() {
		return names;
	}

	public ArrayList<String> get_images() {
		return images;
	}

	/** Tracks: [{"id", "title", "artwork_url"}]. */
	public void fetchSongJSON() {
		fetch("title", "artwork_url");
	}

	/** Apps: [{"id", "image"}]. */
	public void CoolStuffJSON() {
		fetch(null, "image");
	}

	private void fetch(final String nameKey, final String imageKey) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(urlString).openStream();
					JSONArray items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						ids.add(item.getString("id"));
						if (nameKey != null) {
							names.add(item.getString(nameKey));
						}
						images.add(item.getString(imageKey));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ids.clear();
					names.clear();
					images.clear();
				}
				parsingComplete = false;
			}
		}).start();
	}
}
