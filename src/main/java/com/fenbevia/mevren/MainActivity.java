/*
 * Builds the home screen in onCreate and wires the main buttons to their screens. Before those
 * buttons get their listeners it runs, in order, an update check when online, the ad splash, a
 * Google+ client connection and the rate prompt, whose state sits in default shared preferences as
 * a launch count and an opt-out string. The client connected here is disconnected in onDestroy,
 * and onResume refreshes the +1 button each time the screen returns. Search reaches SearchActivity
 * only with a network and a non-empty query.
 */
package com.fenbevia.mevren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import autoupdate.UpdateRunnable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashConfig.MinSplashTime;
import com.startapp.android.publish.splash.SplashConfig.Theme;

/**
 * Home screen. Starts the update check, splash, Google+ client and rate prompt, and routes to
 * search, the music list, the download library, the playlist and the maker's other apps.
 */
public class MainActivity extends Activity {
	Button music_list;
	Button playlist;
	Button more;
	Button my_library;
	ImageButton search_btn;
	/**
	 * Request code handed to the +1 button each time onResume runs.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	PlusOneButton mPlusOneButton;
	GoogleApiClient mGoogleApiClient;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Launch count, read from and written back to default preferences under count.
	 */
	int counter=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(MainActivity.this,"YOUR_STARTAPP_APP_ID",false);
		setContentView(R.layout.grid_xml);
		View view = findViewById(R.id.top_actionbar);
		final ImageButton fb_btn = (ImageButton) view.findViewById(R.id.fb);
		final ImageButton twitter_btn = (ImageButton) view.findViewById(R.id.twitter);
		final ImageButton instagram_btn = (ImageButton) view.findViewById(R.id.instagram);
		final ImageButton rate_btn= (ImageButton )view.findViewById(R.id.rate);

		fb_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(MainActivity.this, "Facebook button pressed", Toast.LENGTH_LONG).show();
		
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




		music_list=(Button)findViewById(R.id.music_list);
		playlist=(Button)findViewById(R.id.playlist);
		more=(Button)findViewById(R.id.more);
		my_library=(Button)findViewById(R.id.my_library);
		search_btn=(ImageButton)findViewById(R.id.search);
		mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		/// Update Library
		if (isConnected()) {
			// Runs only when online, so an offline launch skips the update check.
			UpdateRunnable updateRunnable = new UpdateRunnable(this, new Handler()).force(true);
			updateRunnable.start();
		}
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setCustomScreen(R.layout.splash_xml)
						.setTheme(Theme.USER_DEFINED)
						.setMinSplashTime(MinSplashTime.SHORT));

		//// google plus One 
		mGoogleApiClient = new GoogleApiClient.Builder(MainActivity.this)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.build();      
		// Connected once per creation and disconnected in onDestroy.
		mGoogleApiClient.connect();

		/// Rate dialog, shown on every fifth start unless the user opted out
		SharedPreferences countersharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Editor neverask = countersharedPreferences.edit();
		// The whole prompt, counter included, is skipped once the stored valueofneverask text
		// contains never; a missing key falls back to a default that does not match.
		if(!countersharedPreferences.getString("valueofneverask", "null").contains("never")){
			Editor editorcounter = countersharedPreferences.edit();
			counter = countersharedPreferences.getInt("count", 0);
				AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(MainActivity.this);

				alertDialogBuilder1.setTitle(R.string.rate_dialog_title);
				alertDialogBuilder1.setMessage(R.string.rate_dialog_message);
				// Shown only when the stored count leaves 1 after dividing by 5: the first launch
				// reads 0 and saves 1, the second reads 1 and shows it, then the seventh, twelfth
				// and so on.
				if(counter % 5==1 && counter%5!=0){
				alertDialogBuilder1.setPositiveButton("Oy Ver!",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							
								// Opens this app's own store page; with no app for market links a
								// toast is shown.
								Uri uri = Uri.parse("market://details?id="+getPackageName());
								Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
								try {         
									startActivity(myAppLinkToMarket);
								}catch (ActivityNotFoundException e) {
									Toast.makeText(getBaseContext(), " unable to find market app", Toast.LENGTH_LONG).show(); 
					}
							}
						});
				// Dismisses only; the count still advances, so the prompt comes back five launches
				// later.
				alertDialogBuilder1.setNegativeButton("Şimdi Değil",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alertDialogBuilder1.setNeutralButton("Bir Daha Sorma",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Later launches read this value and skip both the prompt and the
						// counting.
						neverask.putString("valueofneverask", "never");
						neverask.commit();
					}
				});
				alertDialogBuilder1.create().show();
			}
			// Runs on every launch that is not opted out, whether or not the dialog showed, and is
			// committed at once.
			counter++;
			editorcounter.putInt("count", counter);
			editorcounter.commit();
		}
		final AutoCompleteTextView textView = (AutoCompleteTextView)findViewById(R.id.autoComplete1);
		// The adapter is given the box's text as it stands at creation, before anything is typed.
		textView.setAdapter(new SuggestionAdapter(this,textView.getText().toString()));        

		/// Search Button
		search_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//first check Network
				Intent inent = new Intent(MainActivity.this,SearchActivity.class);
				// The network is checked before the query, so offline users get the no-connection
				// toast even with an empty box.
				if (isConnected()) {
					String query=textView.getText().toString();
					if(query.isEmpty()){
					Toast.makeText(MainActivity.this, "Lütfen bir şarkı adı girin", Toast.LENGTH_LONG).show();
					}
					else{
					// SearchActivity receives the text under the query extra.
					inent.putExtra("query",query );
					startActivity(inent);
					}
				}else{
					Toast toast = Toast  
							.makeText(
									MainActivity.this,
									"internet bağlantısı yok",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	
		//// Show Music List

		music_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This and the library, playlist and more buttons start their screens without a
				// network check.
				Intent inent = new Intent(MainActivity.this,MusicList.class);
				startActivity(inent);
			}
		});


		// Download History
		my_library.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inent = new Intent(MainActivity.this,DownloadedSongs.class);
				startActivity(inent);
			}
		});

		//// Playlist
		playlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inent = new Intent(MainActivity.this,PlayList.class);
				startActivity(inent);
			}
		});
		// More 
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inent = new Intent(MainActivity.this,CoolStuffActivity.class);
				startActivity(inent);
			}
		});

	}
	@Override
	protected void onResume() {
		// The +1 target is this app's own store page, built from the package name.
		super.onResume();
		// Refresh the state of the +1 button each time the activity receives focus.
		mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=" 
				+ getPackageName(), PLUS_ONE_REQUEST_CODE);
	}

	@Override
	protected void onDestroy() {
		mGoogleApiClient.disconnect();
		super.onDestroy();
	}

	// Method For Check If Network Connection Exists
	public boolean isConnected() {
		// A null active network counts as offline.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}


	public void onBackPressed() {
		super.onBackPressed();
		// Default back handling runs first, then the ad SDK is told of the back press.
		startAppAd.onBackPressed();
	}

}
