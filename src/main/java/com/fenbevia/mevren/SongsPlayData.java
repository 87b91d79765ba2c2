/*
 * Searches a remote track service for the text passed in the "songs" extra, lists the hits, and
 * lets the user stream, save or download any hit. onCreate builds the search URL and starts
 * LoadingData. Its background step, getListData, fills three parallel lists (titles, track paths,
 * images) from HandleJSON, and its main-thread step, setListData, turns them into ListModel rows
 * for SongsPlayCustomAdapter. The play, playlist and download handlers each take a row position;
 * playing runs LoadingSong to prepare the single static MediaPlayer, then starts it together with
 * a once-a-second seek bar loop. The player, Button_state and the play/pause buttons are static,
 * so every instance of this activity shares them.
 */
package com.fenbevia.mevren;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Toast;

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
     * Set to this activity in setListData and handed to the adapter as its owner.
     */
    public SongsPlayData CustomListView = null;
    /**
     * Rows shown by the list. getListData replaces it with a new list for each search, and
     * setListData fills it and builds an adapter around it.
     */
    public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<>();
    /**
     * These three lists are parallel: index i in each belongs to the same hit. The click handlers
     * look up titles and track paths by row position.
     */
    ArrayList<String> titletext = new ArrayList<String>();
    ArrayList<String> urlstext = new ArrayList<String>();
    ArrayList<String> imgtext = new ArrayList<String>();
    List<Product> products;
    SharedPreference sharedPreference;
    Intent incomingIntent;

    ListView list;
    /**
     * main_count_limit is the hit count HandleJSON reports. height is the vertical offset for the
     * loading toast: half the screen height minus 100 px, so a 1920 px tall screen gives 860.
     */
    int count = 0, main_count_limit, height;
    /**
     * songbaseurl is the URL prefix after call() has replaced "songs" with "tracks". searchurl is
     * built once in onCreate.
     */
    String songbaseurl, final_url, urlto_download, searchurl, final_title_to_play_download;
    LoadToast lt;
    private HandleJSON obj;
    SongsPlayCustomAdapter adapter;
    private TransparentProgressDialog pDialog;
    Uri myUri;
    public MediaController media_controller;
    public static ImageButton play_btn_media_player, pause_btn_media_player, cross;
    public SeekBar seek_bar;
    ImageView notrack_imge;
    public String play_and_download_url;
    private static final String AD_UNIT_ID_INSERTIAL = "YOUR_AD_UNIT_ID";
    private InterstitialAd interstitial;

    //Media player
    static int var = 0;
    /**
     * 1 means playback was started and the pause button is showing; 0 means paused with the play
     * button showing. buttonClick branches on it.
     */
    private static int Button_state = 0;
    /**
     * A single static player shared by every instance of this class. LoadingSong resets it before
     * loading each new source.
     */
    private static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Runs the progress loop of startPlayProgressUpdater. Its pending callbacks are removed by the
     * cross button, before each new play, and in onDestroy.
     */
    private final Handler handler = new Handler();
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    private SearchView mSearchView;

    int bgpos;
    /**
     * Position of the last clicked row. LoadingSong reads it on a background thread, so it must be
     * set before that task starts.
     */
    int item_postion;
    /**
     * Static title of the last clicked row. DownloadFileAsync uses it for its dialog message and
     * for the file name.
     */
    static String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.songplaydata_xml);

        View mActionBarView = findViewById(R.id.top_actionbar_songplay);
        ImageButton fb_btn = (ImageButton) mActionBarView.findViewById(R.id.fb);
        ImageButton twitter_btn = (ImageButton) mActionBarView.findViewById(R.id.twitter);
        ImageButton instagram_btn = (ImageButton) mActionBarView.findViewById(R.id.instagram);
        ImageButton rate_btn = (ImageButton) mActionBarView.findViewById(R.id.rate);
        fb_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(SongsPlayData.this, "Facebook button pressed", Toast.LENGTH_LONG).show();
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

        sharedPreference = new SharedPreference();
        incomingIntent = getIntent();

        // Raw search text. It is encoded before it goes into searchurl.
        String songstoplay = incomingIntent.getStringExtra("songs");
        // getting screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        // With a 1280 px tall screen this is 640 - 100 = 540.
        height = height / 2 - 100;

        // Spinner shown while a stream is being prepared.
        pDialog = new TransparentProgressDialog(this, R.drawable.spinner);

        notrack_imge = (ImageView) findViewById(R.id.notrack_imgview);
        play_btn_media_player = (ImageButton) findViewById(R.id.play_btn_mediaplayer);
        pause_btn_media_player = (ImageButton) findViewById(R.id.pause_btn_mediaplayer);
        media_controller = (MediaController) findViewById(R.id.mediaController1);
        seek_bar = (SeekBar) findViewById(R.id.SeekBar01);
        // Player controls and the no-track image stay hidden until a stream is ready or a search
        // comes back empty.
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
                // Gives the list its full height again and drops the ABOVE rule that
                // LoadingSong.onPostExecute added when it showed the controller.
                list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        });
        notrack_imge.setVisibility(View.INVISIBLE);
        songbaseurl = getResources().getString(R.string.songurl);
        // Must run after songbaseurl is read and before any play or download URL is built, because
        // both use the rewritten value as their prefix.
        call(songbaseurl);

        if (isConnected()) {
            // Every reserved character is encoded so the query can sit inside the URL, a space as
            // %20, so "two words" becomes "two%20words".
            String query = Uri.encode(songstoplay);
            if (query.contains(" ")) {
                query = query.replaceAll(" ", "%20"); // this will replace all
                // occurences
            }
            // The search URL is the base resource, then "&q=" with the encoded query, then
            // "&limit=80".
            searchurl = getResources().getString(R.string.base) + "&q=" + query + "&limit=80";
            // The fetch runs off the main thread, and the list is filled in the task's
            // onPostExecute.
            new LoadingData().execute();
        } else {
            Toast toast = Toast.makeText(this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Above Gingerbread, every thread policy check is lifted for this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Runs on the main thread, only after LoadingData fetched successfully. It builds one
     * ListModel per hit from the three lists at the same index. With zero hits, the no-track image
     * shows and the list stays empty.
     */
    public void setListData() {
        CustomListView = this;

        Resources res = getResources();
        list = (ListView) findViewById(R.id.list);

        // Create custom adapter for listview
        adapter = new SongsPlayCustomAdapter(CustomListView, CustomListViewValuesArr, res);
        list.setAdapter(adapter);

        while (obj.parsingComplete) ;
        main_count_limit = obj.getCountValue();

        if (main_count_limit == 0) {
            notrack_imge.setVisibility(View.VISIBLE);
        } else {
            notrack_imge.setVisibility(View.INVISIBLE);
            for (int i = 0; i < main_count_limit; i++) {
                final ListModel sched = new ListModel();
                sched.setUrl(urlstext.get(i));
                sched.setTitle(titletext.get(i));
                sched.setImage(imgtext.get(i));
                CustomListViewValuesArr.add(sched);
            }
            // Rows were added to the list the adapter already holds, so this refreshes the visible
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the hit at mPosition as a favorite through SharedPreference. For example, title "A"
     * with id "/1" is stored as "Aspaceandroidstudio/1".
     */
    public void onPlayListClick(int mPosition) {
        item_postion = mPosition;
        title = titletext.get(item_postion);
        String songid = urlstext.get(item_postion);
        // title and id are stored together, joined by a fixed separator
        String song = title + "spaceandroidstudio" + songid;
        Product product1 = new Product(song);
        // A new one-element list is made on each call, and only its single product is passed on.
        products = new ArrayList<Product>();
        products.add(product1);
        sharedPreference.addFavorite(this, products.get(0));
        Toast.makeText(this, "SONG IS ADDED TO PLAYLIST", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Sets the static title first, because DownloadFileAsync reads it for the dialog and the file
     * name. The URL is built the same way as in LoadingSong.
     */
    public void onDownloadClick(int mPosition) {

        item_postion = mPosition;
        title = titletext.get(item_postion);
        ListModel tempValues = CustomListViewValuesArr.get(item_postion);
        // Stream URL is songbaseurl + the row's track path + "/stream?client_id=" + the id resource.
        String final_url = songbaseurl + tempValues.getUrl() + "/stream?client_id=" + getResources().getString(R.string.id);
        System.out.println("Download SONG URL IS " + final_url);
        new DownloadFileAsync().execute(final_url);

    }

    /**
     * Runs on the background thread. All four lists start empty, so a new search never mixes with
     * rows from the previous one. The rows get a new list, as the visible adapter still shows the
     * old one.
     */
    public void getListData() {
        CustomListViewValuesArr = new ArrayList<>();
        titletext.clear();
        imgtext.clear();
        urlstext.clear();
        // A new HandleJSON is made for each search, using the current search URL.
        obj = new HandleJSON(searchurl);
        obj.fetchSongJSON();
        while (obj.parsingComplete) ;
        main_count_limit = obj.getCountValue();
        // Copies the first main_count_limit entries of each HandleJSON list. If a list is shorter,
        // get throws, and LoadingData catches it and shows its server error toast.
        for (int i = 0; i < main_count_limit; i++) {
            titletext.add(obj.get_names().get(i));
            urlstext.add(obj.Listurls().get(i));
            imgtext.add(obj.get_images().get(i));
        }
    }

    /**
     * Replaces every "songs" in songbaseurl with "tracks". Works on the field, so songbaseurl must
     * already be loaded.
     */
    protected void call(String mycall) {
        songbaseurl = songbaseurl.replace("songs", "tracks");

    }

    public void onItemClick(int mPosition) {

    }

    /**
     * Stops any current playback and loads the hit at mPosition. It also re-attaches the play,
     * pause and seek listeners each time.
     */
    void onPlayButtonClick (int mPosition) {
        item_postion = mPosition;
        SearchActivity searchactivity = new SearchActivity();
        searchactivity.stop_mediaplayer();
        PlayList playList = new PlayList();
        playList.stop_mediaplayer();
        // Drops the pending progress callback so the old loop does not touch the player while
        // LoadingSong resets it.
        handler.removeCallbacksAndMessages(null);
        if ((mediaPlayer.isPlaying())) {
            mediaPlayer.stop();
        }
        if (isConnected()) {
            // From Honeycomb on, AsyncTask runs tasks one after another by default. The thread
            // pool lets the song load without waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                LoadingSong loadingSong = new LoadingSong();
                System.out.println("I AM HERE");
                loadingSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                LoadingSong loadingSong = new LoadingSong();
                loadingSong.execute();
            }

        } else {
            Toast toast = Toast.makeText(this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Both buttons go to buttonClick, which picks play or pause from Button_state rather than
        // from which button was tapped.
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

        // Returning false lets the SeekBar handle the touch too, so the thumb moves and seekChange
        // reads its new progress.
        seek_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekChange(v);
                return false;
            }
        });

    }

    /**
     * Sets the bar to the current position in milliseconds; its max is the duration in
     * milliseconds, so both use the same unit. While the player is playing, the method reposts
     * itself every 1000 ms. Once playback stops, it pauses the player, re-attaches the seek
     * listener and ends the loop until buttonClick or playMediaplayer starts it again.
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
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    seekChange(v);
                    return false;
                }
            });
        }
    }

    /**
     * Seeks to the bar's progress, which is in the same milliseconds that startPlayProgressUpdater
     * writes.
     */
    private void seekChange(View v) {
        SeekBar sb = (SeekBar) v;
        mediaPlayer.seekTo(sb.getProgress());
    }

    /**
     * Prepares the stream for the row at item_postion. The varargs are not read.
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

            try {

                System.out.println("FINAL URL TO PLAY1  ");
                ListModel tempValues = CustomListViewValuesArr.get(item_postion);
                String final_url = songbaseurl + tempValues.getUrl() + "/stream?client_id=" + getResources().getString(R.string.id);
                myUri = Uri.parse(final_url);
                try {
                    // reset returns the player to its idle state, which setDataSource needs after
                    // an earlier song was loaded.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getApplicationContext(), myUri);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare blocks until the stream is ready, which is why this runs in the
                    // background.
                    mediaPlayer.prepare();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (final Exception ex) {
                runOnUiThread(new Runnable() {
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
            pDialog.dismiss();
            // If preparation failed, a server toast is shown. If it worked and the device is still
            // online, the controller appears, the list is moved above it, and playback starts.
            if (!result) {
                Toast.makeText(SongsPlayData.this, "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
            } else if (isConnected()) {
                media_controller.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.mediaController1);
                list.setLayoutParams(params);
                // Seek bar units are set to milliseconds of the prepared stream.
                seek_bar.setMax(mediaPlayer.getDuration());
                playMediaplayer();
            }
        }
    }

    /**
     * Toggles playback. From state 0 it shows the pause button and, if the device is online,
     * starts the player and the progress loop. From state 1 it pauses and shows the play button.
     * An IllegalStateException from start, for example from a player that was never prepared, is
     * answered with pause.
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
                } else {
                    Toast toast = Toast.makeText(this, "You Lost Internet Connection", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }catch (IllegalStateException e) {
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
     * Same steps as the state-0 branch of buttonClick, but always taken. It is used right after a
     * stream has been prepared.
     */
    void playMediaplayer() {
        pause_btn_media_player.setVisibility(View.VISIBLE);
        play_btn_media_player.setVisibility(View.INVISIBLE);
        Button_state = 1;
        try {
            if (isConnected()) {
                mediaPlayer.start();
                startPlayProgressUpdater();
            } else {
                Toast toast = Toast.makeText(this, "You Lost Internet Connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (IllegalStateException e) {
            mediaPlayer.pause();
        }
    }

    /**
     * Only pauses, so the position is kept and buttonClick can resume from it. If nothing is
     * playing, the buttons and state are left as they are.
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
     * Shows a LoadToast at the height offset, fetches the search results in the background, then
     * fills the list on the main thread.
     */
    class LoadingData extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lt = new LoadToast(SongsPlayData.this).setText("Lütfen Bekleyin !!").setTranslationY(height).show();
            lt.setTextColor(Color.BLACK).setBackgroundColor(Color.WHITE)
                    .setProgressColor(Color.parseColor("#0078D7"));

        }

        @Override
        protected Boolean doInBackground(String... args) {

            try {
                if (isConnected()) {
                    getListData();
                    return true;
                } else {
                    // Toasts are posted to the UI thread because doInBackground runs on a worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast toast = Toast.makeText(SongsPlayData.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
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
            lt.success();

        }
    }

    /**
     * Copies the stream at aurl[0] into an .mp3 file. Progress goes out as percent strings, and
     * the result is null on success or the error text on failure.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(SongsPlayData.this);
            mProgressDialog.setMessage("İndiriliyor ' " + title);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            // A max of 100 lets the percent values from doInBackground go straight into
            // setProgress.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // This is -1 when the response gives no length. Progress is then never published,
                // and the bar stays at 0.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream input = new BufferedInputStream(url.openStream());
                File songFolder = new File(Environment.getExternalStorageDirectory(), "Müzik Evreni");
                // Creates the folder if it is missing. If it already exists, mkdirs just returns
                // false and the copy goes on.
                songFolder.mkdirs();
                // NFD splits accented letters into a base letter plus a mark, and then everything
                // that is not a letter or a digit becomes a space. "Café 1" ends up as "Cafe  1".
                String fileName = Normalizer.normalize(title, Normalizer.Form.NFD).replaceAll("[^\\p{L}\\p{N}]", " ");
                // The file is named from the title, so a second download of the same title
                // overwrites the first.
                OutputStream output = new FileOutputStream(songFolder + "/" + fileName + ".mp3");
                System.out.println("Download SONG " + output);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done is total * 100 / length, worked out in long. For example, 1536
                    // of 6144 bytes gives 25. It is sent as a String to match the task's progress
                    // type. The length is unknown (-1) or zero for some responses.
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
                // The text goes to onPostExecute, where it counts as a failure.
                return e.toString();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Turns the percent string back into an int, for example "25" becomes 25.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            mProgressDialog.dismiss();
            var = 0;
            // error is the text of a failed copy, null when the file was written whole.
            if (error == null && isConnected()) {
                Toast.makeText(SongsPlayData.this, "İndirme Tamamlandı ...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SongsPlayData.this, "You have lost Internet Connection..File can not be downloaded", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DIALOG_DOWNLOAD_PROGRESS (0) builds a dialog; every other id returns null.
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading Song Please Be Patience....Downloading Depend on your Internet Speed ");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgressDrawable(getResources()
                        .getDrawable(R.drawable.custom_progress_bar_horizontal));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * A dialog that cannot be cancelled and holds a single image, which spins while the dialog is
     * shown.
     */
    private class TransparentProgressDialog extends Dialog {

        private ImageView iv;

        public TransparentProgressDialog(Context context, int resourceIdOfImage) {
            super(context, R.style.TransparentProgressDialog);
            WindowManager.LayoutParams wlmp = getWindow().getAttributes();
            // The dialog window is centered horizontally.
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
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(3000);
            iv.setAnimation(anim);
            iv.startAnimation(anim);
        }

    }

    /**
     * True only when there is an active network and it is connected. No active network gives null
     * and so false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public String getsongurl() {
        return play_and_download_url;
    }

    public void setsongurl(String releaseid) {
        play_and_download_url = releaseid;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending progress callback so it does not run on the player after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Uses the list's window token, so setListData must have set list before this is called.
     */
    public void hide_keyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(list.getWindowToken(),0);
    }
}
