/*
 * An Android screen that searches a song service with the query from its launching intent or typed
 * in the search box, lists the hits, and streams or downloads a chosen track. LoadingData runs
 * getListData on a background thread, which fills three parallel lists of titles, urls and images
 * from HandleJSON; its onPostExecute then calls setListData to turn them into ListModel rows for
 * the CustomAdapter. A play tap runs onPlayButtonClick, which starts LoadingSong to prepare the
 * shared static MediaPlayer from a stream URL. The play and pause buttons, the seek bar and a
 * one-second handler loop then drive that player. A download copies the same stream into a folder
 * on external storage under a progress dialog, and songbaseurl must be rewritten by call before
 * any stream URL is built.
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

import com.fenbevia.mevren.*;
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

/**
 * Fields here are shared between the UI thread and AsyncTask threads: getListData writes the
 * result lists and CustomListViewValuesArr in the background, and setListData reads them on the UI
 * thread once LoadingData finishes.
 */
public class SearchActivity extends Activity {

    int counter = 0;


    String final_url;
    /**
     * HandleJSON of the current search, replaced by each getListData call and read again by
     * setListData for the result count.
     */
    private HandleJSON obj;
    private ProgressDialog mProgressDialog;
    public MediaController media_controller;
    /**
     * Static, so one player is shared by every instance of this activity and keeps its state when
     * the activity is recreated.
     */
    private static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Static, so these point at the views of the most recently created instance, since onCreate
     * assigns them.
     */
    public static ImageButton play_btn_media_player, pause_btn_media_player;
    public ImageButton cross;
    ImageButton search_btn;
    /*
     * var is reset to 0 when a download finishes
     */
    static String title;
    static int var = 0;


    /*
     * seek bar for seek operation
     */
    public static SeekBar seek_bar;
    /**
     * 0 means paused with the play button showing, 1 means playing with the pause button showing;
     * buttonClick switches between them. Static like mediaPlayer.
     */
    private static int Button_state = 0;
    private InterstitialAd interstitial;
    String songbaseurl;
    /**
     * Row index of the last play, favourite or download action; LoadingSong reads it on its
     * background thread to choose the row.
     */
    int item_postion;

    private static final String AD_UNIT_ID_INSERTIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /*
     * intent carrying the search query
     */
    Intent incomingIntent;
    /*
     * startapp.net
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    // Declare the instance of the class
    public SearchActivity CustomListView = null;
    /**
     * Spinner dialog shown while LoadingSong prepares a stream.
     */
    private TransparentProgressDialog pDialog;

    /*
     * This is for the Android Custom List View
     */
    // Result of Song API
    public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();
    /**
     * Replaced in each setListData call by a new adapter over the current CustomListViewValuesArr.
     */
    CustomAdapter adapter;
    ListView list;
    /*
     * handler for the seek bar updates
     */
    private final Handler handler = new Handler();
    /*
     * count limt for the main list
     */
    int main_count_limit;
    /*
     * These lists hold the search results for the list
     */
    ArrayList<String> titletext = new ArrayList<String>();
    /**
     * Index i of titletext, urlstext and imgtext describes the same track; getListData fills all
     * three together so they stay aligned.
     */
    ArrayList<String> urlstext = new ArrayList<String>();
    ArrayList<String> imgtext = new ArrayList<String>();
    /*
     * toaster
     */
    LoadToast lt;
    /**
     * Stores favourites; onPlayListClick writes to it.
     */
    SharedPreference sharedPreference;
    List<Product> products;
    /**
     * Stream URI of the last track LoadingSong prepared.
     */
    Uri myUri ;
    /**
     * Shown only when a search returns zero tracks.
     */
    ImageView notrack_imge;
    /**
     * Search request URL; every new search overwrites it before starting LoadingData.
     */
    String searchurl;
    /**
     * Vertical offset for the LoadToast: half the screen height less 100 pixels, so a 1920-pixel
     * screen gives 860.
     */
    int height;


    @SuppressWarnings({"unused", "unchecked"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, so a rotation does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_custom_list_view_android_example);

        // The social buttons are looked up inside the search action bar view, not the whole
        // layout.
        final View view = findViewById(R.id.top_actionbar_search);
        final ImageButton fb_btn = (ImageButton) view.findViewById(R.id.fb);
        final ImageButton twitter_btn = (ImageButton) view.findViewById(R.id.twitter);
        final ImageButton instagram_btn = (ImageButton) view.findViewById(R.id.instagram);
        final ImageButton rate_btn = (ImageButton) view.findViewById(R.id.rate);
        fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SearchActivity.this, "Facebook button pressed",
                        Toast.LENGTH_LONG).show();
            }
        });
        twitter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        instagram_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        play_btn_media_player = (ImageButton) findViewById(R.id.play_btn_mediaplayer);
        pause_btn_media_player = (ImageButton) findViewById(R.id.pause_btn_mediaplayer);
        media_controller = (MediaController) this.findViewById(R.id.mediaController1);
        seek_bar = (SeekBar) findViewById(R.id.SeekBar01);
        // The player controls stay hidden until LoadingSong has prepared a track.
        media_controller.setVisibility(View.INVISIBLE);
        play_btn_media_player.setVisibility(View.INVISIBLE);
        pause_btn_media_player.setVisibility(View.VISIBLE);
        /*
         * Stop mediaplayer
         */
        cross = (ImageButton) findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // After stop the player needs a reset and prepare before it can play again;
                // LoadingSong's reset does that on the next play.
                mediaPlayer.stop();
                // The progress loop would pause the stopped player, an error in that state.
                handler.removeCallbacksAndMessages(null);
                media_controller.setVisibility(View.INVISIBLE);
                // New layout params drop the ABOVE rule that LoadingSong adds, so the list again
                // takes the space the controller used.
                list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        });

        /* for search button */
        search_btn = (ImageButton) findViewById(R.id.search);
        incomingIntent = getIntent();

            // The launching intent carries the "query" extra. Every reserved character is
            // encoded, a space as %20, so "my song" becomes "my%20song".
            String querysong = Uri.encode(incomingIntent.getStringExtra("query"));
            System.out.println("QUERY SONG IS  " + querysong);
            // The first search asks for up to 50 results, while a search from the button asks for
            // 80.
            searchurl = getResources().getString(R.string.base) + "&q=" + querysong + "&limit=50";

            /*
         * List view in an ActiviyCustomList
         */
            new LoadingData().execute();
        // Suggestions for the search box come from SuggestionAdapter, given the box's text at
        // creation.
        final AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.autoComplete);
        textView.setAdapter(new SuggestionAdapter(this, textView.getText().toString()));


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline tap only shows a centred toast and
                // starts no task.
                if (isConnected()) {

                    String query = textView.getText().toString();
                    // An empty box starts no search.
                    if (query.isEmpty()) {
                        Toast.makeText(SearchActivity.this, "Please enter song name",
                                Toast.LENGTH_LONG).show();
                    } else {
                        query = Uri.encode(query);
                         searchurl = getResources().getString(R.string.base) + "&q=" + query + "&limit=80";
                        // Each tap starts a new LoadingData; getListData clears the earlier
                        // results before fetching.
                        new LoadingData().execute();
                  }
                } else {
                    Toast toast = Toast.makeText(SearchActivity.this,
                            "Internet Connection is Not Available", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        sharedPreference = new SharedPreference();

        //position for the toaster
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        height = height / 2 - 100;
        songbaseurl = getResources().getString(R.string.songurl);
        // Runs right after songbaseurl is read from resources, since call rewrites that field in
        // place.
        call(songbaseurl);
        // Only LoadingSong uses pDialog, and that starts from a later row tap, so creating it here
        // is in time.
        pDialog = new TransparentProgressDialog(this, R.drawable.spinner);
         /*
          * No search Result
          */
        notrack_imge = (ImageView) findViewById(R.id.notrack_imgview);
        // Hidden until setListData finds zero results.
        notrack_imge.setVisibility(View.INVISIBLE);
        // On API levels above Gingerbread, the thread policy permits everything, which turns off
        // StrictMode checks such as network access on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Called with the row index of a play tap. It stops other players and the progress loop, then
     * prepares the chosen track off the UI thread with LoadingSong; the listeners on the play,
     * pause and seek controls are set again on every call.
     */
    void onPlayButtonClick(int mPosition) {

        item_postion = mPosition;
        SongsPlayData songsplaydata = new SongsPlayData();
        // stop_mediaplayer is called on new SongsPlayData and PlayList objects before this
        // screen's own player is touched.
        songsplaydata.stop_mediaplayer();
        PlayList playlist = new PlayList();
        playlist.stop_mediaplayer();
        // Dropping pending callbacks ends the one-second progress loop of the last track, so it
        // does not touch the player during the reset.
        handler.removeCallbacksAndMessages(null);
        // Only a playing player is stopped; LoadingSong calls reset in any case, which is valid
        // from any player state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (isConnected()) {
            // From Honeycomb on, execute runs tasks one at a time on one thread, so
            // THREAD_POOL_EXECUTOR lets a song load alongside a search or a download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                LoadingSong loadingsong = new LoadingSong();
                System.out.println("I AM HERE");
                loadingsong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                LoadingSong loadingsong = new LoadingSong();
                loadingsong.execute();
            }
        } else {
            Toast toast = Toast.makeText(SearchActivity.this,
                    "Internet Connection is Not Available", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }
        /*
         * Media Player Controller Buttons
         */
        play_btn_media_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                buttonClick();
            }
        });
        /*
         * Pause mediaplayer
         */
        pause_btn_media_player.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                buttonClick();
            }
        });

        // Each touch event seeks to the bar's progress at that moment; returning false lets the
        // SeekBar still handle the touch and move its thumb.
        seek_bar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                seekChange(v);
                return false;
            }
        });

    }

    /**
     * Copies the playback position in milliseconds to the seek bar, whose max LoadingSong sets to
     * the duration. While the player is playing it posts itself again after 1000 ms on handler, so
     * the loop ends once playback stops or the callbacks are removed.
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
            // Once playback has stopped, the loop is not posted again, pause is called, and the
            // touch listener is set again so seeking still works.
            mediaPlayer.pause();
             /*
             * seek bar setup
             */
            seek_bar.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    seekChange(v);
                    return false;
                }
            });
        }


    }

    private void seekChange(View v) {
        SeekBar sb = (SeekBar) v;
        // Progress is in milliseconds, because the max is the duration, so it goes straight to
        // seekTo.
        mediaPlayer.seekTo(sb.getProgress());

    }

    /**
     * Toggles playback on Button_state: from 0 it shows the pause button and starts the player
     * with its progress loop, from 1 it pauses and shows the play button.
     */
    @SuppressWarnings("deprecation")
    void buttonClick() {

        if (Button_state == 0) {
            pause_btn_media_player.setVisibility(View.VISIBLE);
            play_btn_media_player.setVisibility(View.INVISIBLE);
            Button_state = 1;

            try {
                if (isConnected()) {
                    mediaPlayer.start();
                    startPlayProgressUpdater();
                } else {
                    Toast toast = Toast.makeText(SearchActivity.this,
                            "You Lost Internet Connection", Toast.LENGTH_LONG);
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
     * The playing branch of buttonClick without the toggle; LoadingSong calls it once a stream is
     * prepared, so playback starts at once.
     */
    @SuppressWarnings("deprecation")
    void playMediaplayer() {

        pause_btn_media_player.setVisibility(View.VISIBLE);
        play_btn_media_player.setVisibility(View.INVISIBLE);
        Button_state = 1;

        try {
            if (isConnected()) {
                mediaPlayer.start();
                startPlayProgressUpdater();
            } else {
                Toast toast = Toast.makeText(SearchActivity.this,
                        "You Lost Internet Connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (IllegalStateException e) {
            mediaPlayer.pause();
        }

    }

    /**
     * Pauses rather than stops, so the prepared track can resume; nothing happens when the player
     * is not playing. Button_state goes back to 0, so the next tap plays.
     */
    void stop_mediaplayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            play_btn_media_player.setVisibility(View.VISIBLE);
            pause_btn_media_player.setVisibility(View.INVISIBLE);
            Button_state = 0;
        }

    }


    /**
     * Runs on the UI thread from LoadingData.onPostExecute. It binds a new CustomAdapter to the
     * list with the empty row list that getListData created, then copies the parallel title, url
     * and image lists into ListModel rows and refreshes the adapter.
     */
    public void setListData() {

        CustomListView = this;
        // Create an object for our CustomAdapter
        final Resources res = getResources();
        list = (ListView) findViewById(R.id.list);
        adapter = new CustomAdapter(CustomListView, CustomListViewValuesArr, res);
        list.setAdapter(adapter);
        while (obj.parsingComplete) {

        }
        main_count_limit = obj.getCountValue();
        // With zero results the placeholder image shows and the list keeps its empty adapter.
        if (main_count_limit == 0) {
            notrack_imge.setVisibility(View.VISIBLE);
        } else {
            notrack_imge.setVisibility(View.INVISIBLE);
            // main_count_limit must not exceed the sizes of the three lists; getListData added
            // exactly that many entries to each from the same count.
            for (int i = 0; i < main_count_limit; i++) {
                final ListModel sched = new ListModel();
                // **** Set Model values in Model object ****
                sched.setUrl(urlstext.get(i));
                sched.setTitle(titletext.get(i));
                sched.setImage(imgtext.get(i));

                CustomListViewValuesArr.add(sched);

            }
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Runs on the LoadingData background thread. All result lists start empty, so a new search
     * never appends to the previous results. The rows get a new list, as the visible adapter still
     * shows the old one.
     */
    public void getListData() {
        CustomListViewValuesArr = new ArrayList<ListModel>();
        titletext.clear();
        imgtext.clear();
        urlstext.clear();

        // fetchSongJSON runs on the LoadingData background thread, and the loop below waits while
        // parsingComplete is true before the count is read.
        obj = new HandleJSON(searchurl);
        obj.fetchSongJSON();

        while (obj.parsingComplete) {

        }
        main_count_limit = obj.getCountValue();
        // Entry i of get_names, Listurls and get_images is taken in the same pass, which keeps the
        // three lists aligned.
        for (int i = 0; i < main_count_limit; i++) {
            //title
            titletext.add(obj.get_names().get(i));
            //url
            urlstext.add(obj.Listurls().get(i));
            //img
            imgtext.add(obj.get_images().get(i));

        }
    }

    // for the action performed in a row
    public void onItemClick(int mPosition) {



    }

    // add the song to the favourites
    public void onPlayListClick(int mPosition) {
        item_postion = mPosition;

        // Favourites store one string that joins the title and the track url with the marker
        // "spaceandroidstudio"; title A and url /1 give "Aspaceandroidstudio/1".
        title = titletext.get(item_postion);
        String songid = urlstext.get(item_postion);
        String song = title + "spaceandroidstudio" + songid;
        Product product1 = new Product(song);
        // A new one-element list is built on each call, and only its first item is saved.
        products = new ArrayList<Product>();
        products.add(product1);

        sharedPreference.addFavorite(SearchActivity.this, products.get(0));
        Toast.makeText(SearchActivity.this, "Succesfull !", Toast.LENGTH_SHORT).show();

    }


    /**
     * Sets the static title before DownloadFileAsync starts, because both its dialog text and its
     * file name read it.
     */
    public void onDownloadClick(int mPosition) {

        item_postion = mPosition;
        title = titletext.get(item_postion);
        // The row comes from CustomListViewValuesArr while the title comes from titletext; both
        // use the same index, since setListData built the rows in list order.
        final ListModel tempValues = CustomListViewValuesArr.get(mPosition);
        // Stream URL: songbaseurl, then the track's url, then "/stream?client_id=" and the id
        // resource. LoadingSong builds the same form for playback.
        String final_url = songbaseurl + tempValues.getUrl() + "/stream?client_id=" + getResources().getString(R.string.id);
        System.out.println("Download SONG URL IS " + final_url);
        new DownloadFileAsync().execute(final_url);

    }

    /**
     * Dialog callback for the DIALOG_DOWNLOAD_PROGRESS id. DownloadFileAsync builds its own
     * ProgressDialog, and both write to mProgressDialog.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog
                        .setMessage("Downloading Song Please Be Patience....Downloading Depend on your Internet Speed ");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgressDrawable(getResources().getDrawable(
                        R.drawable.custom_progress_bar_horizontal));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * Copies the stream URL given as its one argument into an mp3 file and reports the percentage
     * as strings; the result is null on success or the exception text on failure.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(SearchActivity.this);
            mProgressDialog
                    .setMessage("Downloading...    ' " + title);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            // A max of 100 makes each progress value a percentage.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);

        }

        @Override
        protected String doInBackground(String... aurl) {

            try {

                URL url = new URL(aurl[0]);

                // This connection is used only for the content length; the bytes are read from a
                // second stream that url.openStream opens.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                InputStream input = new BufferedInputStream(url.openStream());

                // directory of music in phone if there is no directory then make directory
                File songFolder = new File(Environment
                        .getExternalStorageDirectory(), "Otify Music");
                // mkdirs creates the folder and any missing parents, and changes nothing when it
                // already exists.
                songFolder.mkdirs();
                // NFD splits accented letters into a base letter plus a combining mark, and every
                // character that is not a letter or a digit then becomes a space. So "Café 2" gives
                // "Cafe  2".
                String fileName = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("[^\\p{L}\\p{N}]", " ");

                // A file that already has the same cleaned title is overwritten.
                OutputStream output = new FileOutputStream(songFolder
                        + "/" + fileName + ".mp3");

                System.out.println("Download SONG " + output);

                // Copies in chunks of up to 1024 bytes; count is the number actually read in each
                // pass.
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow int for files over about 21
                    // MB. For example, 512000 of 2048000 bytes gives 25. The length is unknown
                    // (-1) or zero for some responses.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();

            } catch (IOException e) {
                e.printStackTrace();
                // The exception text becomes the result, so onPostExecute shows the failure toast.
                return e.toString();
            }
            return null;

        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Runs on the UI thread; the percentage string from doInBackground is parsed back to
            // an int.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            mProgressDialog.dismiss();
            // A finished download, successful or not, returns var to 0. error is the text of a
            // failed copy, null when the file was written whole.
            var = 0;
            // Success needs a null result and a live connection at the end; any other case,
            // whatever its cause, shows the lost-connection message.
            if (error == null && isConnected()) {
                Toast.makeText(SearchActivity.this, "Download Complete ! ...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SearchActivity.this, "You have lost Internet Connection..File can not be downloaded", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * True only when an active network exists and reports itself connected; a null from
     * getActiveNetworkInfo means no network. LoadingData also calls it from its background thread.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Dialog id that onCreateDialog answers with the download progress dialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks keeps the progress loop from running after the activity is
        // gone; the static mediaPlayer itself is left as it is.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Hides the soft keyboard with the search button's window token; LoadingData calls it before
     * each search.
     */
    public void hide_keyboard() {
        InputMethodManager mgr = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(search_btn.getWindowToken(), 0);
    }


    /**
     * Prepares the static mediaPlayer for the row at item_postion while pDialog spins. prepare
     * blocks until the stream is ready, which is why it runs in doInBackground.
     */
    class LoadingSong extends AsyncTask<String, Void, Boolean> {


        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
            System.out.println("FINAL URL TO PLAY1  ");
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                System.out.println("FINAL URL TO PLAY1  ");
                final ListModel tempValues = CustomListViewValuesArr.get(item_postion);
                String final_url = songbaseurl + tempValues.getUrl() + "/stream?client_id=" + getResources().getString(R.string.id);
                myUri = Uri.parse(final_url);

                try {
                    // reset returns the player to the idle state from any state, which
                    // setDataSource requires.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getApplicationContext(), myUri);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            // The result is true only when the stream was prepared.
            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            pDialog.dismiss();
            // A false result shows the server toast; a true result without a connection does
            // nothing more, so the player stays prepared but silent.
            if (!result) {
                Toast.makeText(SearchActivity.this, "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
            } else if (isConnected()) {
                media_controller.setVisibility(View.VISIBLE);
                // The ABOVE rule keeps the list from sitting under the controller strip; the cross
                // button removes it by setting new params.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.mediaController1);
                list.setLayoutParams(params);
                // The duration in milliseconds becomes the seek bar's max, which matches the
                // positions that the progress loop writes.
                seek_bar.setMax(mediaPlayer.getDuration());
                playMediaplayer();
            }

        }

    }


    /**
     * A dialog that cannot be cancelled, has no title and is centred horizontally; it shows one
     * image that rotates while the dialog is shown.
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
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            iv = new ImageView(context);
            iv.setImageResource(resourceIdOfImage);
            layout.addView(iv, params);
            addContentView(layout, params);
        }

        @Override
        public void show() {
            super.show();
            // A pivot at half the width and half the height turns the image about its centre, one
            // full turn every 3000 ms, at a steady speed and repeated without end.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(3000);
            iv.setAnimation(anim);
            iv.startAnimation(anim);
        }
    }

    /**
     * Only the songbaseurl field is rewritten, and mycall is not read. Every "songs" becomes
     * "tracks". This must run before any stream URL is built from songbaseurl.
     */
    protected void call(String mycall) {
        songbaseurl = songbaseurl.replace("songs", "tracks");
    }


    /**
     * Runs one search: onPreExecute shows a LoadToast and hides the keyboard on the UI thread,
     * doInBackground fetches and parses with getListData, and onPostExecute fills the list only on
     * success.
     */
    class LoadingData extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
            super.onPreExecute();
            // height places the loading toast near the middle of the screen.
            lt = new LoadToast(SearchActivity.this).setText("Please Wait!!").setTranslationY(height).show();
            lt.setTextColor(Color.BLACK).setBackgroundColor(Color.WHITE)
                    .setProgressColor(Color.parseColor("#0078D7"));
            hide_keyboard();

        }


        @Override
        protected Boolean doInBackground(String... args) {


            try {
                if (isConnected()) {
                    getListData();
                    return true;

                } else {
                    // Toasts must be shown from the UI thread, so messages from doInBackground go
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast toast = Toast.makeText(SearchActivity.this,
                                    "Internet Connection is Not Available", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });

                }
            } catch (Exception e) {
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
            if (result) {
                setListData();
            }
            // lt.success runs for every result, so the loading toast always ends; after a failure
            // setListData is not called and the list keeps its earlier adapter and rows.
            lt.success();
        }


    }
}
