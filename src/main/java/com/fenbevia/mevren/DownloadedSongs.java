/*
 * Lists the files in the Müzik Evreni folder of external storage and lets the user play one, make
 * it the default ringtone or delete it. downloadHistory rebuilds the name and path lists from
 * disk, gives the static list1 a new adapter and installs the tap handler. A tap opens a
 * three-item dialog whose chosen index picks the action, and each action reads the path at the
 * tapped position. Deleting runs downloadHistory again so the list follows the folder.
 */
package com.fenbevia.mevren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedSongs extends Activity {

	/**
	 * The names shown and the full paths of the files, filled in the same order, so a list position
	 * indexes both.
	 */
	private List<String> fileNames = new ArrayList<String>();
	private List<String> filePaths = new ArrayList<String>();
	static ListView list1;

	public InterstitialAd interstitial;
	public static final String AD_UNIT_ID_INSERTIAL="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloaded_songs);
		View view = findViewById(R.id.top_actionbar_download);
		final ImageButton fb_btn = (ImageButton) view.findViewById(R.id.fb);
		final ImageButton twitter_btn = (ImageButton) view.findViewById(R.id.twitter);
		final ImageButton instagram_btn = (ImageButton) view.findViewById(R.id.instagram);
		final ImageButton rate_btn= (ImageButton )view.findViewById(R.id.rate);

		fb_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(DownloadedSongs.this, "Facebook button pressed", Toast.LENGTH_LONG).show();
		
			}
		});
		twitter_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		instagram_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		rate_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		// list1 has to be looked up before downloadHistory, which sets its adapter and click
		// listener.
		list1 = (ListView) findViewById(R.id.list1);
		downloadHistory();
}
	public void downloadHistory()
	{
		// Clearing first lets this run again after a delete without doubling the entries.
		fileNames.clear();
		filePaths.clear();
		File root = new File(Environment.getExternalStorageDirectory()  + "/Müzik Evreni");
		// When the folder is absent or not a directory nothing is set, so the list keeps the
		// adapter it had, or none on first load.
		if (root.isDirectory()) {
			File[] files = root.listFiles();
			// listFiles answers null when the folder cannot be read, and the list is then empty.
			if (files == null) {
				files = new File[0];
			}

			// Every entry is listed, subfolders included, in the order listFiles returns, which is
			// not guaranteed to be sorted.
			for(File file: files) {

				filePaths.add(file.getPath()); // file path
				fileNames.add(file.getName()); // file name				

			}
			// Assign adapter to ListView
			//simple_list_item_1 is the prebuilt listLyout in Adapter
			ArrayAdapter<String> directoryList =new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fileNames){
				// Reuses the stock row and only restyles its text, black at size 16 in scaled
				// pixels.
				public View getView(int position, View convertView, ViewGroup parent) {
					View view =super.getView(position, convertView, parent);
					TextView text = (TextView) view.findViewById(android.R.id.text1);
					//android.R.id.text1 is a id of the textview in prebuilt adapter layout simple_list_item_1.xml
					text.setTextColor(Color.BLACK);

					text.setTextSize(16);
					return view;
				}

			};
			list1.setAdapter(directoryList);
			list1.setOnItemClickListener(new OnItemClickListener() {
				// position is captured by the dialog callbacks, so it indexes the two lists as
				// they stood at the tap.
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int position, long arg3) {
					final CharSequence[] items = {"Oynat", "Zil sesi yap", "Bunu SİL"};

					AlertDialog.Builder builder = new AlertDialog.Builder(DownloadedSongs.this);
					LayoutInflater inflater = getLayoutInflater();
					View view = inflater.inflate(R.layout.dialog_custom_titile, null);
					TextView title = (TextView) view.findViewById(R.id.myTitle);
					title.setText("Müzik Evreni");
					builder.setCustomTitle(view);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Before playback, stop_mediaplayer is called on fresh SongsPlayData,
							// SearchActivity and PlayList objects; the file is then offered by a
							// file Uri to whichever app views audio/mp3.
							if(item==0){
								SongsPlayData songsplaydata = new SongsPlayData();   
								songsplaydata.stop_mediaplayer();
								SearchActivity searchactivity = new SearchActivity();
								searchactivity.stop_mediaplayer();
								PlayList playlist = new PlayList();
								playlist.stop_mediaplayer();
								String filePath = filePaths.get(position);
								File file= new File(filePath);

								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(file), "audio/mp3");
								startActivity(intent);


							}
							else if (item==1){


								String filePath = filePaths.get(position);
								final String Name=fileNames.get(position);
								File file= new File(filePath);


								 
							    if (filePath != null) {
							        ContentValues values = new ContentValues();
							        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
							        values.put(MediaStore.MediaColumns.TITLE, Name);
							        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
							        values.put(MediaStore.MediaColumns.SIZE, file.length());
							        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
							        values.put(MediaStore.Audio.Media.IS_RINGTONE,true);
							        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
							        values.put(MediaStore.Audio.Media.IS_ALARM,true);
							        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
							       

							        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
							        // Any media-store row already holding this path is deleted
							        // first, so choosing the same file twice leaves one row; the
							        // new row is flagged ringtone, notification, alarm and music.
							        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
							        Uri newUri = getContentResolver().insert(uri, values);
							        // The inserted row's Uri becomes the default ringtone.
							        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
							        		RingtoneManager.TYPE_RINGTONE,
							                newUri);
							    }	
								// The toast sits after the if block, so it appears whenever this
								// action is chosen.
								Toast toast = Toast  
										.makeText(
												DownloadedSongs.this,
												"Zil Sesi Ayarlandı",
												Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

							else if (item==2){
								// A second, non-cancelable dialog asks for confirmation before
								// anything is removed.
								AlertDialog.Builder builder = new AlertDialog.Builder(DownloadedSongs.this);
								LayoutInflater inflater = getLayoutInflater();
								View view = inflater.inflate(R.layout.dialog_custom_titile, null);
								TextView title = (TextView) view.findViewById(R.id.myTitle);
								title.setText("Müzik Evreni");
								builder.setCustomTitle(view);
								// The positive button only closes the dialog; deletion is wired to
								// the negative one.
								builder.setMessage("Silmek istediğinizden emin misiniz.?")
								.setCancelable(false)
								.setPositiveButton("Hayır", new DialogInterface.OnClickListener() { 
									public void onClick(final DialogInterface dialog, final int id) {
										dialog.cancel(); 
									}
								}).setNegativeButton("SİL", new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, final int id) { 
										String filePath = filePaths.get(position);
										File file= new File(filePath);
										// The result of delete is not checked; downloadHistory
										// rereads the folder either way, so the list shows what
										// remains on disk.
										file.delete();
										downloadHistory();
										dialog.dismiss();
									}	});
								AlertDialog alert1 = builder.create();
								alert1.show(); 

							}


						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}       /// end setOnItemClickListener
			});
		}  //// end root IsDirectory
	}


	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}
}
