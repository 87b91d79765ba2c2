/*
 * Shows search results for a song query and lets the user stream a track, download it as a file,
 * or save it to a favorites list. onCreate builds a search URL from the launching intent and
 * starts LoadingData. Its background step, getListData, fills three parallel lists from
 * HandleJSON, and its UI step, setListData, turns them into ListModel rows for CustomAdapter. A
 * play click runs LoadingSong, which prepares the shared static MediaPlayer on a stream URL built
 * from songbaseurl; playMediaplayer then starts playback and a seek-bar loop on handler. A
 * download click copies the same URL to external storage through DownloadFileAsync.
 */
package com.fenbevia.mevren;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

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

public class SearchActivity extends Activity{

	/**
	 * Receives favorites through addFavorite in onPlayListClick.
	 */
	SharedPreference sharedPreference;
	/**
	 * Replaced by a new one-item list on each play-list click.
	 */
	List<Product> products;    
	/**
	 * Shared by DownloadFileAsync and onCreateDialog, so progress goes to whichever dialog was
	 * created last.
	 */
	private ProgressDialog mProgressDialog;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	ImageButton search_btn;
	public ImageButton cross;
	ImageView notrack_imge;
    LoadToast lt;
    /**
     * Vertical offset for the loading toast, computed in onCreate from the screen height.
     */
    int height;

    private static final String AD_UNIT_ID_INSERTIAL = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitial;

    /**
     * Static, so every instance of this activity shares these references, and each onCreate
     * overwrites them.
     */
    public static ImageButton play_btn_media_player,pause_btn_media_player;
    public MediaController media_controller;
    public static  SeekBar seek_bar;
    /**
     * A single player, created when the class loads and shared by all instances. LoadingSong
     * resets it before each new stream.
     */
    private static MediaPlayer mediaPlayer= new MediaPlayer();
    /**
     * Title of the row last chosen for the play list or a download. It is used in the download
     * dialog message and in the file name.
     */
    static String title;
    static int var=0;

    /**
     * searchurl is rebuilt for each search. songbaseurl is the stream prefix once call has
     * rewritten it.
     */
    String final_url,songbaseurl,searchurl;
    private TransparentProgressDialog pDialog;
    /**
     * Set to 1 when playback is started and to 0 when it is paused. buttonClick chooses its branch
     * from this value, not from which button was pressed.
     */
    private static int Button_state=0;
    /**
     * Index of the row last acted on. LoadingSong reads it later on a background thread.
     */
    int item_postion;
    ListView list;
    CustomAdapter adapter;
	/**
	 * Set to this in setListData and passed to CustomAdapter as its context.
	 */
	public SearchActivity CustomListView = null;

    /**
     * The HandleJSON for the latest search. getListData creates it, and setListData reads its
     * count again.
     */
    private HandleJSON obj;
    /**
     * Runs the once-a-second progress loop; every removeCallbacksAndMessages(null) call in this
     * class clears that loop.
     */
    private final Handler handler = new Handler();
    /**
     * Number of results in the latest search. It bounds the loops over the parallel lists.
     */
    int main_count_limit;
    int counter =0;
    
	private StartAppAd startAppAd = new StartAppAd(this);
	Intent incomingIntent;
	Uri myUri;


	ArrayList<String> titletext = new ArrayList<String>();
    ArrayList<String> urlstext = new ArrayList<String>();
    ArrayList<String> imgtext = new ArrayList<String>();
    /**
     * Rows for the list. getListData replaces this list on every search, so setListData builds a
     * new adapter over it.
     */
    public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_custom_list_view_android_example);

        View view = findViewById(R.id.top_actionbar_search);
        final ImageButton fb_btn = (ImageButton) view.findViewById(R.id.fb);
        final ImageButton twitter_btn = (ImageButton) view.findViewById(R.id.twitter);
        final ImageButton instagram_btn = (ImageButton) view.findViewById(R.id.instagram);
        final ImageButton rate_btn = (ImageButton) view.findViewById(R.id.rate);

        fb_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(SearchActivity.this, "Facebook button pressed", Toast.LENGTH_LONG).show();
            }
        });
        twitter_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        instagram_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        rate_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        // The controller bar stays hidden until a stream is prepared. The pause button is visible
        // at first and the play button hidden.
        play_btn_media_player=(ImageButton)findViewById(R.id.play_btn_mediaplayer);
        pause_btn_media_player=(ImageButton) findViewById(R.id.pause_btn_mediaplayer);
        media_controller=(MediaController) findViewById(R.id.mediaController1);
        seek_bar=(SeekBar) findViewById(R.id.SeekBar01);
        media_controller.setVisibility(View.INVISIBLE);
        play_btn_media_player.setVisibility(View.INVISIBLE);
        pause_btn_media_player.setVisibility(View.VISIBLE);

        cross=(ImageButton)findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.stop();
				// The progress loop would pause the stopped player, an error in that state.
				handler.removeCallbacksAndMessages(null);
				media_controller.setVisibility(View.INVISIBLE);
				// New layout params drop the ABOVE rule that LoadingSong.onPostExecute adds, so
				// the list reaches the bottom again.
				list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));	            
			}
		});
        
        search_btn=(ImageButton) findViewById(R.id.search);
		 
        incomingIntent = getIntent();
        String querysong = incomingIntent.getStringExtra("query");
        // The launching intent carries the "query" string extra. Every reserved character is
        // encoded, a space as %20. For example, "a b" becomes "a%20b".
        String querysong_new =Uri.encode(querysong);
        System.out.println("QUERY SONG IS  "+querysong_new);
		// The query is added to the base resource as "&q=", followed by "&limit=50". No
		// connectivity check happens here because LoadingData does its own.
		searchurl=getResources().getString(R.string.base)+"&q="+querysong_new+"&limit=50"; 
		new LoadingData().execute();		
		
	    final AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.autoComplete);
	    // Attaches the suggestion adapter to the search box, passing it the box text as it is when
	    // onCreate runs.
	    textView.setAdapter(new SuggestionAdapter(this, textView.getText().toString()));     
			
	    search_btn.setOnClickListener(new View.OnClickListener() {
 			
			@Override
			public void onClick(View v) {

				// Connectivity is checked first, then empty input is rejected with a toast.
				// Otherwise searchurl is rebuilt exactly as in onCreate and a new LoadingData
				// runs.
				if(isConnected()){
					String querysong = textView.getText().toString();
					if (querysong.isEmpty()) {
						Toast.makeText(SearchActivity.this, "Lütfen bir Şarkı adı girin", Toast.LENGTH_LONG).show();
					}
					else{
						String querysong_new =Uri.encode(querysong);
						searchurl=getResources().getString(R.string.base)+"&q="+querysong_new+"&limit=50"; 
						new LoadingData().execute();
					}
				}
				else {
					Toast toast = Toast.makeText(SearchActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
					toast.show();					
				}
			}
		});

		sharedPreference=new SharedPreference();

        // On a screen 1920 px tall, height becomes 960 - 100 = 860. LoadingData uses it as the
        // loading toast's translationY.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        height=(height/2) - 100;

		songbaseurl=getResources().getString(R.string.songurl);
		// call rewrites songbaseurl in place, replacing "songs" with "tracks". It has to run before
		// any stream URL is built, since LoadingSong and onDownloadClick both prefix songbaseurl.
		call(songbaseurl);

        // Spinner dialog shown while LoadingSong prepares a stream.
        pDialog = new TransparentProgressDialog(this, R.drawable.spinner);
		notrack_imge=(ImageView) findViewById(R.id.notrack_imgview);
		notrack_imge.setVisibility(View.INVISIBLE);

        // permitAll lifts StrictMode thread checks, so disk or network calls made on the main
        // thread are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    /**
     * Starts streaming row mPosition. The position is stored first because LoadingSong reads
     * item_postion, not a parameter.
     */
    void onPlayButtonClick(int mPosition) {

        item_postion = mPosition;
        SongsPlayData songsplaydata = new SongsPlayData();
        songsplaydata.stop_mediaplayer();

        PlayList playlist = new PlayList();
        playlist.stop_mediaplayer();

        // Pending progress updates are dropped and a playing stream is stopped before the player
        // is reset in LoadingSong.
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }

        if(isConnected()) {
            // From API 11, execute queues tasks on one serial executor. The thread pool keeps the
            // song load from waiting behind a search or download task.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                LoadingSong loadingsong = new LoadingSong();
                System.out.println("I AM HERE");
                loadingsong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }else{
                LoadingSong loadingsong = new LoadingSong();
                loadingsong.execute();
            }

        } else{
            Toast toast = Toast.makeText(SearchActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Both buttons call buttonClick, and the listeners are attached again on every play click.
        play_btn_media_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClick();
            }
        });

        pause_btn_media_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonClick();
            }
        });


        // Returning false lets the SeekBar still handle the touch. The seek uses whatever progress
        // the bar holds when the touch event arrives.
        seek_bar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                seekChange(v);
                return false;
            }
        });


    }


    /**
     * Sets the bar to the current position in milliseconds, which matches the max set from
     * getDuration. While the player is playing, the method reposts itself every 1000 ms. Once it
     * stops playing, the loop ends, pause is called and the seek listener is attached again.
     */
    public void startPlayProgressUpdater() {
        seek_bar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(notification,1000);
        }else{
            mediaPlayer.pause();
            seek_bar.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    SearchActivity.this.seekChange(v);
                    return false;
                }
            });
        }
    }



    /**
     * Progress is in milliseconds, so a bar at 30000 seeks to the 30-second mark.
     */
    private void seekChange(View v){
        SeekBar sb = (SeekBar)v;
        mediaPlayer.seekTo(sb.getProgress());
    }


    /**
     * Toggles playback. State 0 shows the pause button, starts the player and starts the progress
     * loop. State 1 pauses the player and shows the play button. Button_state becomes 1 before the
     * connectivity check, so an offline press still swaps the buttons.
     */
    void buttonClick() {
        if(Button_state==0){
            pause_btn_media_player.setVisibility(View.VISIBLE);
            play_btn_media_player.setVisibility(View.INVISIBLE);
            Button_state =1;
            try {
                if(isConnected()){
                    mediaPlayer.start();
                    startPlayProgressUpdater();
                }else{

                    Toast toast1 = Toast.makeText(this, "You Lost Internet Connection", Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast1.show();

                }

            } catch (IllegalStateException e) {
                mediaPlayer.pause();
            }
        } else {
            mediaPlayer.pause();
            play_btn_media_player.setVisibility(View.VISIBLE);
            pause_btn_media_player.setVisibility(View.INVISIBLE);
            Button_state=0;
        }
    }


    /**
     * Same as the state-0 branch of buttonClick, without the toggle. LoadingSong calls it once the
     * stream is prepared.
     */
    void playMediaplayer() {
            pause_btn_media_player.setVisibility(View.VISIBLE);
            play_btn_media_player.setVisibility(View.INVISIBLE);
            Button_state =1;
            try {
                    if(isConnected()){
                        mediaPlayer.start();
                        startPlayProgressUpdater();
                    }else{
                        Toast toast1 = Toast.makeText(this, "You Lost Internet Connection", Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                        toast1.show();
                    }

            } catch (IllegalStateException e) {
                mediaPlayer.pause();
            }
    }


    /**
     * Acts only while the player is playing. A paused or stopped player and the buttons are left
     * unchanged.
     */
    void stop_mediaplayer(){
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            play_btn_media_player.setVisibility(View.VISIBLE);
            pause_btn_media_player.setVisibility(View.INVISIBLE);
            Button_state=0;
        }
    }
	
    /**
     * Runs in LoadingData.onPostExecute on the UI thread, after getListData has filled the
     * parallel lists.
     */
    public void setListData()
    {
		CustomListView =  this;

        /**************** Create Custom Adapter *********/
		Resources res =getResources();
		list= ( ListView )findViewById( R.id.list );
		adapter = new CustomAdapter( CustomListView, CustomListViewValuesArr,res );
		list.setAdapter( adapter );

	    while (obj.parsingComplete) ;  

	    main_count_limit = obj.getCountValue();
	    
	    // A count of zero shows the no-track image and adds no rows.
	    if (main_count_limit == 0) {
	   
	    	notrack_imge.setVisibility(View.VISIBLE);
	    }
	    
	    else  {
	      	notrack_imge.setVisibility(View.INVISIBLE);
	      	
            // Index i of titletext, urlstext and imgtext refers to the same track, so each
            // ListModel gets matching url, title and image.
            for (int i = 0; i < main_count_limit ; i++) {
                ListModel sched = new ListModel();
                sched.setUrl(urlstext.get(i));
                sched.setTitle(titletext.get(i));
                sched.setImage(imgtext.get(i));
                /******** Take Model Object in ArrayList **********/
                CustomListViewValuesArr.add( sched );
            }  
            adapter.notifyDataSetChanged();
        }
    }
    
	/**
	 * Runs inside LoadingData.doInBackground. All four lists start empty so that results from
	 * successive searches do not pile up; the rows get a new list, as the visible adapter still
	 * shows the old one. titletext, urlstext and imgtext are filled in lockstep, so index i in
	 * each refers to the same track.
	 */
	public void getListData() {
	
	CustomListViewValuesArr = new ArrayList<ListModel>();
	titletext.clear();
	imgtext.clear(); 
	urlstext.clear();
	
    // A new HandleJSON is made for each search from the current searchurl.
    obj = new HandleJSON(searchurl);
    obj.fetchSongJSON();

    while (obj.parsingComplete) ;
    main_count_limit = obj.getCountValue();
  
    // Each of get_names, Listurls and get_images is read at indexes 0 to count-1. A shorter list
    // throws, and LoadingData catches that as a server failure.
    for (int i = 0; i < main_count_limit ; i++) {

    	titletext.add(obj.get_names().get(i));
        urlstext.add(obj.Listurls().get(i));
    	imgtext.add(obj.get_images().get(i));
       }	
	}

	
	/**
	 * String.replace changes every occurrence, not only the first, so a base containing "/songs/"
	 * becomes "/tracks/".
	 */
	protected void call(String mycall) {
		songbaseurl=songbaseurl.replace("songs", "tracks");
	}

	public void onItemClick(int mPosition)
	{

	}

    /**
     * Saves row mPosition as one favorite string made of title, the literal "spaceandroidstudio"
     * and the row's url. For example, title "Song" and url "123" give "Songspaceandroidstudio123".
     */
    public void onPlayListClick(int mPosition) {
        item_postion = mPosition;
        title = titletext.get(item_postion);
         String songid = urlstext.get(item_postion);
        String song = title+"spaceandroidstudio"+songid;
        Product product1 = new Product(song);
        products = new ArrayList<Product>();
        products.add(product1);
        sharedPreference.addFavorite(this, products.get(0));
        Toast.makeText(SearchActivity.this, "Şarkı Listeye eklendi", Toast.LENGTH_SHORT).show();
    }


    /**
     * Starts a download of row mPosition; title is set first because the dialog message and file
     * name read it.
     */
    public void onDownloadClick(int mPosition) {

        item_postion = mPosition;
        title = titletext.get(item_postion);
        ListModel tempValues = CustomListViewValuesArr.get(item_postion);
        // The stream URL is songbaseurl, then the row's url, then "/stream?client_id=", then the id
        // resource. The position indexes CustomListViewValuesArr, which lines up with titletext.
        String final_url = songbaseurl+tempValues.getUrl()+"/stream?client_id="+getResources().getString(R.string.id);

        System.out.println("Download SONG URL IS "+final_url);

        new DownloadFileAsync().execute(final_url);
    }

    /**
     * doInBackground returns null on success and the IOException text on failure, and
     * onPostExecute branches on that.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable and runs from 0 to 100, matching the percentages sent
            // by publishProgress.
            mProgressDialog = new ProgressDialog(SearchActivity.this);
            mProgressDialog.setMessage("İndiriliyor...    ' "+title);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);
        }

        @Override
        protected String doInBackground(String... aurl) {


                try {
                    // conexion is used only for the content length. The body is read through
                    // url.openStream, which opens a separate connection.
                    URL url = new URL(aurl[0]);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    int lenghtOfFile = conexion.getContentLength();

                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    InputStream input = new BufferedInputStream(url.openStream());

                	File songFolder;
                	// The folder is created under the external storage root; mkdirs simply returns
                	// false if it already exists.
                	songFolder = new File(Environment.getExternalStorageDirectory(),"Müzik Evreni");
                	songFolder.mkdirs();
                	
                	// NFD splits accented letters into a base letter plus a combining mark, and
                	// then every character that is not a letter or a digit becomes a space. For
                	// example, "Café 2" becomes "Cafe  2".
                	String fileName = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("[^\\p{L}\\p{N}]"," ");
                	// Saved as the folder, a slash, the cleaned title and ".mp3". A
                	// FileOutputStream in this mode truncates, so an existing file with the same
                	// name is overwritten.
                	OutputStream output = new FileOutputStream(songFolder + "/" +fileName +".mp3");
                    System.out.println("Download SONG "+output);

                    // Copies in 1024-byte chunks, adding each chunk's size to total.
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // content length is unknown (-1) or zero for some responses
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 cannot overflow an int. For example,
                            // 512000 bytes of 1024000 gives 51200000 / 1024000 = 50.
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
        @Override
        protected void onProgressUpdate(String... progress) {
            // Turns the percent string from publishProgress back into an int for the dialog.
            Log.d("ANDRO_ASYNC",progress[0]);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
        	mProgressDialog.dismiss();
            var=0;
            // An IOException in doInBackground is caught and logged, and its text is the result.
            // Completion is told only when the copy finished and the network is still there.
            if(error == null && isConnected()){

                Toast.makeText(SearchActivity.this, "İndirme Tamamlandı ! ...", Toast.LENGTH_LONG).show();

            }
            else{
                Toast.makeText(SearchActivity.this, "You have lost Internet Connection..File can not be downloaded",Toast.LENGTH_LONG).show();
            }
        }
    }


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
                return null;
        }
    }


    class LoadingData extends AsyncTask<String, Void, Boolean> {

	      @Override
	      protected void onPreExecute() {
	    	  super.onPreExecute();
			    // Shows the loading toast, offset down by height, and hides the keyboard.
			    // onPreExecute runs inside execute on the caller's thread.
			    lt = new LoadToast(SearchActivity.this).setText("Lütfen Bekleyin !!").setTranslationY(height).show();
				lt.setTextColor(Color.BLACK).setBackgroundColor(Color.WHITE)
				.setProgressColor(Color.parseColor("#0078D7"));
				hide_keyboard();
			    
	      }

	      @Override
	      protected Boolean doInBackground(String... args) {


				try {
					// Toasts are posted with runOnUiThread because doInBackground runs off the
					// main thread.
					if( isConnected() ){
						getListData();
						return true;
					}
					else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast.makeText(SearchActivity.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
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
				// The result is true only when the results were fetched.
				return false;
	      }

	      @Override
	      protected void onPostExecute(Boolean result) {

	    	// Rows are built only for a successful fetch, but the loading toast is marked
	    	// successful either way.
	    	if (result) {
	    		setListData();
	    	}
            lt.success();
    
    }
}

    /**
     * Prepares the shared player on row item_postion's stream off the main thread; onPostExecute
     * then starts playback.
     */
    class LoadingSong extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
            System.out.println("FINAL URL TO PLAY1  ");

        }


        @Override
        protected Boolean doInBackground(String... args) {

            try{

                System.out.println("FINAL URL TO PLAY1  ");
                // The URL is built the same way as in onDownloadClick, so a row streams from the
                // same address it downloads from.
                ListModel tempValues = CustomListViewValuesArr.get(item_postion);

                String final_url = songbaseurl+tempValues.getUrl()+"/stream?client_id="+getResources().getString(R.string.id);
                myUri = Uri.parse(final_url);
                                 try {
                                     // reset returns the player to the idle state so setDataSource
                                     // is allowed. The stream type is set before prepare, and
                                     // prepare blocks until the stream is ready, which is why this
                                     // runs in the background.
                                     mediaPlayer.reset();
                                     mediaPlayer.setDataSource(getApplicationContext(), myUri);
                                     mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                     mediaPlayer.prepare();
                                     return true;
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }

                        }
                catch(final Exception e){
                    SearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            // The result is true only when the stream was prepared.
            return false;
            }

        @Override
        protected void onPostExecute(Boolean result) {
            // pDialog is not cancelable, so it is always dismissed here. Playback starts only when
            // the stream was prepared and the network is still there.
            pDialog.dismiss();
            if(!result){
                Toast.makeText(SearchActivity.this, "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
            }
            else if(isConnected()){
                 media_controller.setVisibility(View.VISIBLE);
                 // Adds an ABOVE rule so the list ends above the controller bar; the cross
                 // button's click listener removes it.
                 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
                 params.addRule(RelativeLayout.ABOVE, R.id.mediaController1);
                 list.setLayoutParams(params);
                 // The max is the duration in milliseconds, the same unit as getCurrentPosition in
                 // the progress loop.
                 seek_bar.setMax(mediaPlayer.getDuration());
                 playMediaplayer();
                    }
        }

    }


    /**
     * A non-cancelable dialog showing one image centred horizontally, which spins while it is
     * shown.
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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iv = new ImageView(context);
            iv.setImageResource(resourceIdOfImage);
            layout.addView(iv, params);
            addContentView(layout, params);
        }

        @Override
        public void show() {
            // Each show makes a new animation: a linear 0 to 360 degree turn about the image
            // centre, every 3000 ms, repeating without end.
            super.show();
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF,  .5f, Animation.RELATIVE_TO_SELF,  .5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(3000);
            iv.setAnimation(anim);
            iv.startAnimation(anim);
        }
    }

	/**
	 * True only when there is an active network and it reports itself connected. With no active
	 * network, getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isConnected(){
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;  
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending progress callbacks so the loop stops running after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	   // hides the soft keyboard
    public void hide_keyboard(){   
    	// Any view in the window gives the token needed. search_btn is assigned in onCreate before
    	// the first LoadingData, whose onPreExecute calls this.
    	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	mgr.hideSoftInputFromWindow(search_btn.getWindowToken(), 0);
    }   

}
