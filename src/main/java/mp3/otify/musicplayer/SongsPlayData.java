/*
 * Searches a remote track listing for the query in the "songs" intent extra, shows the results as
 * rows, and streams, downloads or saves a chosen track. onCreate builds the search URL and starts
 * LoadingData. Its background step getListData fills three parallel text lists, and its UI step
 * setListData turns them into ListModel rows. Row actions take a position and store it in
 * item_postion (download and playlist also set the static title) before LoadingSong or
 * DownloadFileAsync builds the stream URL from songbaseurl. Playback uses one static MediaPlayer,
 * with Button_state, the play/pause buttons and a seek bar kept current by a one-second loop on
 * handler.
 */
package mp3.otify.musicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.fenbevia.mevren.*;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import loadtoast.LoadToast;

public class SongsPlayData extends Activity {

	/**
	 * Holds this activity; setListData assigns it and passes it to the adapter as its context.
	 */
	public SongsPlayData CustomListView = null;
	/**
	 * Rows shown by the adapter; getListData replaces it with a new list, and setListData fills it
	 * from the parallel lists by index.
	 */
	public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<>();
	private HandleJSON obj;
	private SearchView mSearchView;
	ListView list;
	SongsPlayCustomAdapter adapter;

	String searchurl, songbaseurl, urlto_download;

	/**
	 * Parallel lists: index i of each belongs to the same search result, and row positions index
	 * them directly.
	 */
	ArrayList<String> imgtext = new ArrayList<>();
	ArrayList<String> titletext = new ArrayList<>();
	ArrayList<String> urlstext = new ArrayList<>();

	/**
	 * Position of the row last acted on; LoadingSong reads it on its background thread, so it must
	 * be set before that task starts.
	 */
	int item_postion;
	int count = 0;
	/**
	 * Result count reported by HandleJSON, which bounds the loops over the three text lists.
	 */
	int main_count_limit;

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/**
	 * Runs the progress loop on the UI thread; removing all its callbacks and messages stops that
	 * loop.
	 */
	private final Handler handler = new Handler();
	LoadToast lt;
	private ProgressDialog mProgressDialog;
	private InterstitialAd interstitial;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.songplaydata_xml);
		View top_actionbar = findViewById(R.id.top_actionbar_songplay);

		ImageButton fb_btn = (ImageButton) top_actionbar.findViewById(R.id.fb);
		ImageButton twitter_btn = (ImageButton) top_actionbar.findViewById(R.id.twitter);
		ImageButton instagram_btn = (ImageButton) top_actionbar.findViewById(R.id.instagram);
		ImageButton rate_btn = (ImageButton) top_actionbar.findViewById(R.id.rate);

		fb_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(SongsPlayData.this, "Facebook button pressed", Toast.LENGTH_LONG).show();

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

		sharedPreference = new SharedPreference();
		incomingIntent = getIntent();

		String songstoplay = incomingIntent.getStringExtra("songs");
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Vertical offset for the loading toast: half the screen height less 100 pixels, e.g. 1920
		// gives 960, then 860.
		height = size.y;
		height = height / 2;
		height = height - 100;

		// Not cancelable, so it stays up until LoadingSong's onPostExecute dismisses it.
		pDialog = new TransparentProgressDialog(this, R.drawable.spinner);

		notrack_imge = (ImageView) findViewById(R.id.notrack_imgview);
		play_btn_media_player = (ImageButton) findViewById(R.id.play_btn_mediaplayer);
		pause_btn_media_player = (ImageButton) findViewById(R.id.pause_btn_mediaplayer);
		media_controller = (MediaController) findViewById(R.id.mediaController1);
		seek_bar = (SeekBar) findViewById(R.id.SeekBar01);
		// The controller and the list resizing appear only after a stream is prepared; the pause
		// button starts visible, matching the Button_state of 1 set when playback starts.
		media_controller.setVisibility(View.INVISIBLE);
		play_btn_media_player.setVisibility(View.INVISIBLE);
		pause_btn_media_player.setVisibility(View.VISIBLE);

		cross = (ImageButton) findViewById(R.id.cross);
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mediaPlayer.stop();
				// The progress loop would pause the stopped player, an error in that state.
				handler.removeCallbacksAndMessages(null);
				media_controller.setVisibility(View.INVISIBLE);
				// A new params object carries no ABOVE rule, so the list again fills the space the
				// controller took.
				list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

			}
		});
		notrack_imge.setVisibility(View.INVISIBLE);
		songbaseurl = getResources().getString(R.string.songurl);
		// This must run after the line above. call() ignores its argument and rewrites the
		// songbaseurl field, turning "songs" into "tracks". The play and download URLs are built
		// from that field.
		call(songbaseurl);

		if (isConnected()) {

			// Every reserved character is encoded, a space as %20, before the query is put into
			// the search URL.
			songstoplay = Uri.encode(songstoplay);
			if (songstoplay.contains(" ")) {
				songstoplay = songstoplay.replaceAll(" ", "%20");
			}
			// At most 80 results are asked for.
			searchurl = getResources().getString(R.string.base) + "&q=" + songstoplay + "&limit=80";

			new LoadingData().execute();
		}

		else {
			Toast toast = Toast.makeText(this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

		/*************
		 * FOR ALLOW NETWORK ON MAIN THREAD
		 ***********/
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	/**
	 * Runs the search off the UI thread, then builds the list rows in onPostExecute on the UI
	 * thread. doInBackground returns true only when the results were fetched.
	 */
	class LoadingData extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown at the offset computed in onCreate; lt.success() in onPostExecute closes it
			// whether or not the fetch worked.
			lt = new LoadToast(SongsPlayData.this).setText("Please Wait !!").setTranslationY(height).show();
			lt.setTextColor(Color.BLACK).setBackgroundColor(Color.WHITE).setProgressColor(Color.parseColor("#0078D7"));
		}

		protected Boolean doInBackground(final String... args) {
			try {
				// Any exception from getListData, such as a failed fetch or parse, is caught below
				// and shown as a server message. Both failure paths return false, so no rows are
				// built.
				if (isConnected()) {
					getListData();
					return true;
				}

				else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast = Toast.makeText(SongsPlayData.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
				}

			}

			catch (Exception e) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
					}
				});
			}

			return false;
		}

		protected void onPostExecute(final Boolean success) {
			if (success) {
				setListData();
			}
			lt.success();
		}

	}

	/**
	 * Runs on the UI thread after a successful fetch. The adapter is bound to the current row list
	 * first; rows are then appended and notifyDataSetChanged redraws. A zero count shows the
	 * no-track image instead. It also looks up the list view that the player code later resizes,
	 * so playback needs this method to have run.
	 */
	public void setListData() {

		/***************
		 * Pass context and data to the custom adapter
		 **************/
		CustomListView = this;

		Resources res = getResources();
		list = (ListView) findViewById(R.id.list);
		adapter = new SongsPlayCustomAdapter(CustomListView, CustomListViewValuesArr, res);
		list.setAdapter(adapter);

		while (obj.parsingComplete) {

		}

		main_count_limit = obj.getCountValue();

		/*************************** if count is zero then no Data Found Image will show *****************************/

		if (main_count_limit == 0) {
			notrack_imge.setVisibility(View.VISIBLE);
		}

		else {

			notrack_imge.setVisibility(View.INVISIBLE);
			// Index i reads the same result from each parallel list; for example, a count of 3
			// builds rows 0, 1 and 2 in search order.
			for (int i = 0; i < main_count_limit; i++) {

				final ListModel sched = new ListModel();

				sched.setUrl(urlstext.get(i));
				sched.setTitle(titletext.get(i));

				sched.setImage(imgtext.get(i));

				/******** Take Model Object in ArrayList **********/
				CustomListViewValuesArr.add(sched);
			}
			adapter.notifyDataSetChanged();

		}

	}

	public void onItemClick(int mPosition) {

	}

	public void onDownloadClick(int mPosition) {

		// The position and title are recorded first, because DownloadFileAsync uses title for the
		// dialog text and the file name.
		item_postion = mPosition;
		title = titletext.get(item_postion);

		ListModel tempValues = CustomListViewValuesArr.get(mPosition);

		// The stream URL is songbaseurl, then the track URL, then "/stream?client_id=" and the id
		// resource. LoadingSong builds the same URL for playback.
		String final_url = songbaseurl + tempValues.getUrl() + "/stream" + "?client_id=" + getResources().getString(R.string.id);
		System.out.println("Download SONG URL IS " + final_url);

		new DownloadFileAsync().execute(final_url);

	}

	/**
	 * Starts all four lists empty so a repeated search replaces the old results rather than
	 * appending to them; the rows get a new list, as the visible adapter still shows the old one.
	 * The three text lists stay parallel because each loop pass adds one entry to every list.
	 */
	public void getListData() {

		CustomListViewValuesArr = new ArrayList<ListModel>();
		titletext.clear();
		imgtext.clear();
		urlstext.clear();

		/**
		 * 1) CALL HANDLEJSON CONSTRUCTOR 2) CALL FETCH JSON FUNCTION
		 */
		obj = new HandleJSON(searchurl);
		obj.fetchSongJSON();

		while (obj.parsingComplete) {

		}

		main_count_limit = obj.getCountValue();

		// Each pass adds one entry per list from the same index of HandleJSON's lists, so
		// getCountValue must not exceed the sizes of those lists.
		for (int i = 0; i < main_count_limit; i++) {

			titletext.add(obj.get_names().get(i));
			urlstext.add(obj.Listurls().get(i));
			imgtext.add(obj.get_images().get(i));
		}

	}

	/**
	 * songbaseurl must already hold the resource value; replace changes every occurrence of
	 * "songs".
	 */
	protected void call(String mycall) {
		songbaseurl = songbaseurl.replace("songs", "tracks");
	}

	/**
	 * Static, so one player and its state are shared by every instance of this activity;
	 * LoadingSong resets it before each new source.
	 */
	private static MediaPlayer mediaPlayer = new MediaPlayer();

	/**
	 * 1 while playing with the pause button shown, 0 while paused with the play button shown;
	 * buttonClick toggles it.
	 */
	private static int Button_state = 0;
	public static ImageButton play_btn_media_player, pause_btn_media_player;
	private TransparentProgressDialog pDialog;

	/**
	 * Prepares the stream for the row in item_postion off the UI thread, because prepare blocks
	 * while the stream is opened and buffered. Playback then starts on the UI thread.
	 */
	class LoadingSong extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

			System.out.println("FINAL URL TO PLAY1  ");

		}

		protected Boolean doInBackground(final String... args) {
			try {
				System.out.println("FINAL URL TO PLAY1  ");

				ListModel tempValues = CustomListViewValuesArr.get(item_postion);
				final String final_url = songbaseurl + tempValues.getUrl() + "/stream" + "?client_id=" + getResources().getString(R.string.id);

				myUri = Uri.parse(final_url);// initialize Uri here

				try {
					// reset returns the player to the idle state, the only state in which
					// setDataSource is allowed, whatever the player was doing before.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(getApplicationContext(), myUri);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.prepare();
					return true;
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {

					}
				});

			}

			// The result is true only when the stream was prepared.
			return false;
		}

		protected void onPostExecute(final Boolean success) {

			pDialog.dismiss();
			if (!success) {
				Toast.makeText(SongsPlayData.this, "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
			} else if (isConnected()) {
				media_controller.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
				params.addRule(RelativeLayout.ABOVE, R.id.mediaController1);
				list.setLayoutParams(params);
				// Duration is in milliseconds, so seek bar progress and seekTo positions use that
				// unit.
				seek_bar.setMax(mediaPlayer.getDuration());
				playMediaplayer();
			}

		}

	}

	/**
	 * Pending progress callbacks are removed and a playing stream is stopped before LoadingSong
	 * resets the player for the new row. The play, pause and seek listeners are attached here, so
	 * they exist only after a track has been chosen.
	 */
	void onPlayButtonClick(int position) {

		item_postion = position;
		SearchActivity searchobj = new SearchActivity();
		searchobj.stop_mediaplayer();

		PlayList playobj = new PlayList();
		playobj.stop_mediaplayer();
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();

		}

		if (isConnected()) {
			// From Honeycomb on, plain execute runs tasks one at a time; the thread pool lets the
			// stream load while another task, such as a download, is still running.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				LoadingSong loadingsong = new LoadingSong();
				System.out.println("I AM HERE");
				loadingsong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}

			else {
				LoadingSong loadingsong = new LoadingSong();
				loadingsong.execute();
			}

		}

		else {
			Toast toast = Toast.makeText(this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

		play_btn_media_player.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				buttonClick();
			}
		});
		pause_btn_media_player.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				buttonClick();
			}
		});
		seek_bar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				seekChange(v);
				// Returning false leaves the touch to the SeekBar, so the thumb still moves.
				return false;
			}
		});

	}

	/**
	 * Shows the position in milliseconds and reschedules itself every 1000 ms while the player
	 * plays. When it finds the player not playing, it pauses it and stops rescheduling, so the
	 * loop ends until playback starts again.
	 */
	public void startPlayProgressUpdater() {
		seek_bar.setProgress(mediaPlayer.getCurrentPosition());

		if (mediaPlayer.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					startPlayProgressUpdater();
				}
			};
			handler.postDelayed(notification, 1000);
		} else {
			mediaPlayer.pause();

			seek_bar.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					seekChange(v);
					return false;
				}
			});
		}
	}

	/**
	 * Moves playback to the bar's progress, which is in milliseconds because the bar's max is the
	 * track duration.
	 */
	private void seekChange(View v) {
		SeekBar sb = (SeekBar) v;
		mediaPlayer.seekTo(sb.getProgress());

	}

	/**
	 * Toggles on Button_state. From 0 it starts the player and the progress loop when online; from
	 * 1 it pauses. An IllegalStateException from start is handled by pausing instead.
	 */
	void buttonClick() {
		if (Button_state == 0) {
			pause_btn_media_player.setVisibility(View.VISIBLE);
			play_btn_media_player.setVisibility(View.INVISIBLE);

			Button_state = 1;
			try {
				if (isConnected()) {

					mediaPlayer.start();
					startPlayProgressUpdater();

				}

				else {
					Toast toast = Toast.makeText(SongsPlayData.this, "You Lost Internet Connection", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			} catch (IllegalStateException e) {
				mediaPlayer.pause();
			}
		} else {
			mediaPlayer.pause();

			play_btn_media_player.setVisibility(View.VISIBLE);
			pause_btn_media_player.setVisibility(View.INVISIBLE);
			Button_state = 0;
		}

	}

	/**
	 * Same steps as the 0 branch of buttonClick, but with no check, so a freshly prepared stream
	 * always ends with the pause button shown and Button_state at 1.
	 */
	void playMediaplayer() {

		pause_btn_media_player.setVisibility(View.VISIBLE);
		play_btn_media_player.setVisibility(View.INVISIBLE);

		Button_state = 1;
		try {
			if (isConnected()) {

				mediaPlayer.start();
				startPlayProgressUpdater();

			}

			else {
				Toast toast = Toast.makeText(SongsPlayData.this, "You Lost Internet Connection", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} catch (IllegalStateException e) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Pauses only when playing, which keeps the loaded source so playback can resume, and puts the
	 * buttons and Button_state in the paused state.
	 */
	void stop_mediaplayer() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			play_btn_media_player.setVisibility(View.VISIBLE);
			pause_btn_media_player.setVisibility(View.INVISIBLE);
			Button_state = 0;
		}
	}
	SharedPreference sharedPreference;


	Intent incomingIntent;
	/**
	 * Reset to 0 when a download ends.
	 */
	static int var = 0;
	public static ImageButton cross;
	public MediaController media_controller;
	Uri myUri;
	public SeekBar seek_bar;
	ImageView notrack_imge;
	/**
	 * A dialog holding one spinning image. Back and outside touches cannot cancel it, so code must
	 * dismiss it.
	 */
	private class TransparentProgressDialog extends Dialog {
		private ImageView iv;

		public TransparentProgressDialog(Context context, int resourceIdOfImage) {

			super(context, R.style.TransparentProgressDialog);
			WindowManager.LayoutParams wlmp = getWindow().getAttributes();
			wlmp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wlmp);
			setTitle(null);
			setCancelable(false);
			setOnCancelListener(null);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iv = new ImageView(context);
			iv.setImageResource(resourceIdOfImage);
			layout.addView(iv, params);
			addContentView(layout, params);
		}

		@Override
		public void show() {
			super.show();
			// One full turn about the image centre (pivots at half width and half height), linear
			// and repeating forever, 3000 ms per turn.
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(3000);

			// Start animating the image
			iv.setAnimation(anim); 
			iv.startAnimation(anim);
		}

	}

	/**
	 * Saves the row as one string made of the title, the literal separator "spaceandroidstudio"
	 * and the track URL, wraps it in a Product and passes it to addFavorite. Splitting the string
	 * back relies on that separator not appearing in a title.
	 */
	public void onPlayListClick(int mPosition) {

		item_postion = mPosition;
		title = titletext.get(item_postion);

		String songid = urlstext.get(item_postion);
		String song = title + "spaceandroidstudio" + songid;
		Product product1 = new Product(song);

		products = new ArrayList<Product>();
		products.add(product1);

		sharedPreference.addFavorite(this, products.get(0));
		Toast.makeText(this, "SONG IS ADDED TO PLAYLIST", Toast.LENGTH_SHORT).show();
	}

	List<Product> products;
	static String title;

	/**
	 * Builds the horizontal download progress dialog for DIALOG_DOWNLOAD_PROGRESS; any other id
	 * gets null.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
			case DIALOG_DOWNLOAD_PROGRESS:

				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("Downloading Song Please Be Patience....Downloading Depend on your Internet Speed ");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

				mProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

				return mProgressDialog;

			default:
				break;
		}
		return null;
	}

	/**
	 * Copies the stream at aurl[0] to an mp3 file under "Otify Music" on external storage and
	 * publishes percent progress. It returns null on success or the exception text on an
	 * IOException.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(SongsPlayData.this);
			mProgressDialog.setMessage("Downlaoding ' " + title);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			mProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));

			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

			// Percent scale: progress runs from 0 to 100.
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(0);

		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				// This is -1 when the server sends no length; then no progress is published and
				// the bar stays at 0.
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				InputStream input = new BufferedInputStream(url.openStream());

				/*****************
				 * CREATE DIRECTORY FOR DOWNLOADED FILE
				 *****************************/
				File songFolder = new File(Environment.getExternalStorageDirectory(), "Otify Music");
				songFolder.mkdirs();
				// NFD splits accented letters into a base letter plus a mark. Every character that
				// is not a letter or a digit then becomes a space. For example, "Café 2" becomes
				// "Cafe  2". Titles that differ only in punctuation map to the same file name.
				String fileName = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("[^\\p{L}\\p{N}]", " ");

				OutputStream output = new FileOutputStream(songFolder + "/" + fileName + ".mp3");
				System.out.println("Download SONG " + output);
				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress, when the length is known (not -1 or zero)
					if (lenghtOfFile > 0) {
						// Percent of bytes copied. total is a long, so total * 100 does not
						// overflow; e.g. 512000 of 1024000 bytes gives 50.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					}
					output.write(data, 0, count);

				}

				output.flush();
				output.close();
				input.close();

			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			}

			return null;

		}

		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// Turns the published percent string back into an int for the dialog.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));

		}

		@Override
		protected void onPostExecute(String error) {
			mProgressDialog.dismiss();
			var = 0;
			// error is the text of a failed copy, null when the file was written whole. Completion
			// is told only when the copy finished and the network is still there.
			if (error == null && isConnected()) {
				Toast.makeText(SongsPlayData.this, "Download Complete ...", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SongsPlayData.this, "You have lost Internet Connection..File can not be downloaded", Toast.LENGTH_LONG).show();

			}

		}

	}

	/**
	 * True only when an active network exists and reports itself connected; false when there is no
	 * active network.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	int height;

	/***************** GETTER SETTER ******************/

	public String play_and_download_url;

	public String getsongurl() {
		return play_and_download_url;
	}

	public void setsongurl(String url) {
		this.play_and_download_url = url;
	}

	int bgpos;

	@Override
	protected void onDestroy() {
		// Removing pending progress callbacks keeps the loop from touching the player and views
		// after the activity is gone; the static player itself is not released here.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	String final_title_to_play_download;

	String final_url;

	/*************************** ADS ****************************/

	private static final String AD_UNIT_ID_INSERTIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Uses the result list's window token, so setListData must have assigned list first.
	 */
	public void hide_keyboard() {

		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(list.getWindowToken(), 0);
	}

}
