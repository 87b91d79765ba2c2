/*
 * A single list screen. The category string array feeds an ArrayAdapter, and the click listener
 * maps the tapped position back into that same array to pick the name it passes on.
 */
package com.fenbevia.mevren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the music categories; a tap opens SongsPlayData with the category under "songs".
 */
public class MusicList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorieslist);
		// Declared final so the listener can read it. Its indexes match list positions because the
		// adapter shows the array in order.
		final String[] categories = getResources().getStringArray(R.array.categories);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories));
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MusicList.this, SongsPlayData.class);
				intent.putExtra("songs", categories[position]);
				startActivity(intent);
			}
		});
	}
}
