/*
 * Shows the favourites list that SharedPreference returns and streams a tapped entry through one
 * static MediaPlayer, which every instance of this activity shares. A row tap pulls a track id out
 * of the item's toString text and stops the other screens' players. When a network is up, it then
 * starts LoadingSong, which prepares the stream off the UI thread; onPostExecute sizes the seek
 * bar and calls playMediaplayer. The static Button_state (1 playing, 0 paused) drives
 * buttonClick's toggle. A Handler re-posts startPlayProgressUpdater every second while audio
 * plays, and the cross button and onDestroy clear it.
 */
package mp3.otify.musicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.fenbevia.mevren.*;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayList extends Activity {

		public static final String ARG_ITEM_ID = "favorite_list";
	    ProductListAdapter productListAdapter;
	    ListView favoriteList;
	    List<Product> favorites;
	    SharedPreference sharedPreference;
		Uri myUri;
		public ArrayList<ListModel> CustomListViewValuesArr =new ArrayList<ListModel>(); 
		String songbaseurl;
		/**
		 * 1 once playback has been started or resumed, 0 after a pause; static, so it outlives any
		 * single instance together with the shared player.
		 */
		private static int Button_state=0;
		String final_url;
		String songid;
		/**
		 * Created once per process and reused for every track; LoadingSong resets it before each
		 * new data source.
		 */
		private static MediaPlayer mediaPlayer = new MediaPlayer();
		/**
		 * Built with no looper argument during construction on the main thread, so posted progress
		 * updates run on the UI thread.
		 */
		private final Handler handler = new Handler();
		private StartAppAd startAppAd = new StartAppAd(this);

	public static ImageButton play_btn_media_player;
	public static ImageButton pause_btn_media_player;
	public MediaController media_controller;
	public SeekBar seek_bar;
	public ImageButton cross;
	private TransparentProgressDialog pDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.fragment_product_list);
//----------------------------------------------------------------Action button
	    View top_actionbar=findViewById(R.id.top_actionbar_playlist);
		 ImageButton fb_btn = (ImageButton) top_actionbar.findViewById(R.id.fb);
		 ImageButton twitter_btn = (ImageButton) top_actionbar.findViewById(R.id.twitter);
		 ImageButton instagram_btn = (ImageButton) top_actionbar.findViewById(R.id.instagram);
		 ImageButton rate_btn = (ImageButton) top_actionbar.findViewById(R.id.rate);
		 fb_btn.setOnClickListener(new View.OnClickListener(){
				  @Override
				  public void onClick(View v) {
					  Toast.makeText(PlayList.this, "Facebook button pressed", Toast.LENGTH_LONG).show();
				    }
				  });
		 twitter_btn.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
			    }
			  });
		 instagram_btn.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
			    }
			  });
		  rate_btn.setOnClickListener(new View.OnClickListener(){
				  @Override
				  public void onClick(View v) {
				    }
				  });	
			    
		play_btn_media_player = (ImageButton) findViewById(R.id.play_btn_mediaplayer);
	    pause_btn_media_player=(ImageButton) findViewById(R.id.pause_btn_mediaplayer);
	    media_controller=(MediaController) findViewById(R.id.mediaController1);
	    seek_bar=(SeekBar)findViewById(R.id.SeekBar01);
	    media_controller.setVisibility(View.INVISIBLE);
		play_btn_media_player.setVisibility(View.INVISIBLE);
		pause_btn_media_player.setVisibility(View.VISIBLE);
		pDialog = new TransparentProgressDialog(PlayList.this, R.drawable.spinner);
	    cross=(ImageButton)findViewById(R.id.cross);
	    // Replacing the list's layout params drops the ABOVE rule that onPostExecute adds, so the
	    // list takes the full height again while the controller is hidden.
	    cross.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
				    mediaPlayer.stop();	
				    // The progress loop would pause the stopped player, an error in that state.
				    handler.removeCallbacksAndMessages(null);
			        media_controller.setVisibility(View.INVISIBLE);
				    favoriteList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
			  }
			  });
	    // call edits the songbaseurl field in place and ignores its argument.
	    songbaseurl=getResources().getString(R.string.songurl);
			call(songbaseurl);
			 sharedPreference = new SharedPreference();
			 
		    //check this sharedPreference exists or not
		    favorites = sharedPreference.getFavorites(this);
		    
		    // A null result shows a toast and skips all list setup, so favoriteList stays
		    // unassigned; an empty list shows a toast but still gets an adapter.
		    if (favorites == null) 
		    {
		    	Toast.makeText(PlayList.this, "Your Play list Blank.(",Toast.LENGTH_LONG).show();
		    }
		    else
		    {
		    	if(favorites.size()==0)
			    {
		    		Toast.makeText(PlayList.this, "Your Play list Blank :(",Toast.LENGTH_LONG).show();
			    }

	    favoriteList = (ListView)findViewById(R.id.list_product);
	    if(favorites !=null)
	    {

	    productListAdapter = new ProductListAdapter(this, favorites);
	    favoriteList.setAdapter(productListAdapter);
	    favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    	{

		@Override
		public void onItemClick(AdapterView<?> parent, final View arg1,int position, long arg3) 
			{
			// The item text is expected to look like "Product [id=0,,
			// description=Namespaceandroidstudio123]": removing the prefix and every "]" leaves
			// "Namespaceandroidstudio123", which splits to ["Name", "123"], so songid becomes
			// "123". Without the separator the split has one element and index 1 throws
			// ArrayIndexOutOfBoundsException.
			String productvalue= parent.getItemAtPosition(position).toString();
			 songid=productvalue.replace("Product [id=0,, description=", "");
			 songid=songid.replace("]", "");
			 String[] separated = songid.split("spaceandroidstudio");
			 songid=separated[1];
			 // Both objects are made only to call their stop_mediaplayer, before this activity's
			 // own player is touched.
			 SongsPlayData songsplaydata=new SongsPlayData();
			 songsplaydata.stop_mediaplayer();
			 SearchActivity searchactivity=new SearchActivity();
			 searchactivity.stop_mediaplayer();
		    	
			    	// The shared player is stopped first, so a new selection never overlaps the
			    	// previous track, and its progress loop ends with it.
			    	handler.removeCallbacksAndMessages(null);
			    	if(mediaPlayer.isPlaying() )
					{
			    		mediaPlayer.stop();
					}
			       if(isConnected())
				 {
				   // From Honeycomb on, execute runs tasks one after another, so the thread-pool
				   // executor is chosen to let the load run beside other AsyncTasks.
				   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						LoadingSong loadingsong =new LoadingSong ();
						  System.out.println("I AM HERE");
						 loadingsong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						LoadingSong loadingsong = new LoadingSong();
						loadingsong.execute();
					}
				   
				}
				else
				  {
					Toast toast = Toast.makeText(PlayList.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
				   toast.show();
				  }
			   // The play, pause and seek listeners are installed only after the first row tap and
			   // are replaced on each tap, so before any selection these controls do nothing.
			   play_btn_media_player.setOnClickListener(new View.OnClickListener() {
		        	  @Override
		        	  public void onClick(View v) {
		        		  buttonClick();
		        	  }
		        	});
			   pause_btn_media_player.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						buttonClick();
					}
					});
			    seek_bar.setOnTouchListener(new View.OnTouchListener() {
		   		    public boolean onTouch(View v, MotionEvent event) {
		   		        seekChange(v);
			            // Returning false lets the SeekBar still handle the touch and move its
			            // thumb.
			            return false;
		   		   }
		   		    });
			}
		});	    
	    }
		    }
					}
		
		protected void call(String mycall)
		{
			// String.replace swaps every occurrence, so a base such as ".../songs/" becomes
			// ".../tracks/".
			songbaseurl=songbaseurl.replace("songs", "tracks");

		}

	    /**
	     * Runs the blocking prepare off the UI thread; it reads the songid and songbaseurl fields,
	     * which must be set before execution starts.
	     */
	    class LoadingSong extends AsyncTask<String, Void, Boolean> {
		 
		      @Override
		      protected void onPreExecute() {
		          super.onPreExecute();
		          pDialog.show();
		      }
		 
		      @Override
		    protected Boolean doInBackground(final String... args) {
		        try{
		        	  System.out.println("SONG ID "+songid);
		        	  // With a base of ".../tracks/" and an id of "123", this gives
		        	  // ".../tracks/123/stream?client_id=" followed by the id string resource.
		        	  final_url=songbaseurl+songid+"/stream?client_id="+getResources().getString(R.string.id);
					 System.out.println("SONG ID PLAYABLE   "+final_url);
						myUri = Uri.parse(final_url);
			        try {
					        	// reset moves the player to the idle state whatever state it was
					        	// left in, which setDataSource requires; prepare then blocks until
					        	// the stream is ready. An IOException is printed and ends in a
					        	// false result.
					        	mediaPlayer.reset();	
					           mediaPlayer.setDataSource(getApplicationContext(), myUri);
							   mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					           mediaPlayer.prepare();
					           return true;
					} catch (IOException e) {
							e.printStackTrace();
				
					      }
				}
		    	 	 catch (final Exception e) {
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
		      protected void onPostExecute(final Boolean result) {
		    	  
		    	  // The dialog is always dismissed; playback starts only when the stream was prepared
		    	  // and the network is still connected.
		    	  pDialog.dismiss();
		    	  if(!result)
		    	  {
		    		  Toast.makeText(PlayList.this, "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
		    	  }
		    	  else if(isConnected())
					 {
		        	    media_controller.setVisibility(View.VISIBLE);
		        	    // Anchors the list above the controller so the controller does not cover
		        	    // the last rows.
		        	    RelativeLayout.LayoutParams rlpar=(RelativeLayout.LayoutParams)favoriteList.getLayoutParams();
		                rlpar.addRule(RelativeLayout.ABOVE, R.id.mediaController1);
		        	    favoriteList.setLayoutParams(rlpar);
		
		          	    // The seek bar range is the duration in milliseconds, the same unit as
		          	    // getCurrentPosition and seekTo use.
		          	    seek_bar.setMax(mediaPlayer.getDuration());
		          	   playMediaplayer();
	              }
		      }
		   }
		    /**
		     * Sets the bar to the current position. While audio plays, it posts itself again after
		     * 1000 ms, so the loop lasts exactly as long as playback. Once playback has stopped,
		     * it pauses the player and reattaches the seek touch listener.
		     */
		    public void startPlayProgressUpdater() {
		    seek_bar.setProgress(mediaPlayer.getCurrentPosition());
		    
		    if (mediaPlayer.isPlaying()) {
		        Runnable notification = new Runnable() {
		            public void run() {
		                        startPlayProgressUpdater(); 
		                    }
		        };
		        handler.postDelayed(notification,1000);}
		        else{
		                  mediaPlayer.pause();
		                  seek_bar.setOnTouchListener(new View.OnTouchListener() {
				     		 public boolean onTouch(View v, MotionEvent event) {
				     		   seekChange(v);
				     		 	return false;
				     		 	}
		                });
		                
		            }
		    }
		    // move the player to the position chosen on the seekbar
		    private void seekChange(View v){
		    	 // The cast holds because this method is only wired to seek_bar's touch listener.
		    	 SeekBar sb = (SeekBar)v;
		         mediaPlayer.seekTo(sb.getProgress());
		        }

		    /**
		     * A dialog with a spinning image that the loading task shows during prepare.
		     */
		    private class TransparentProgressDialog extends Dialog {
		        
		        private ImageView iv;
		        
		        public TransparentProgressDialog(Context context, int resourceIdOfImage) {
		            super(context, R.style.TransparentProgressDialog);
		            WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		            wlmp.gravity = Gravity.CENTER_HORIZONTAL;
		            getWindow().setAttributes(wlmp);
		            setTitle(null);
		            // Not cancelable, so the back key cannot close it while prepare runs;
		            // onPostExecute always dismisses it.
		            setCancelable(false);
		            setOnCancelListener(null);
		            LinearLayout layout = new LinearLayout(context);
		            layout.setOrientation(LinearLayout.VERTICAL);
		            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		            iv = new ImageView(context);
		            iv.setImageResource(resourceIdOfImage);
		            layout.addView(iv, lParams);
		            addContentView(layout, lParams);
		        }
		        
		        @Override
		        public void show() {
		            super.show();
		          
		            // Spins about the image's centre (0.5 of its own width and height), one turn
		            // per 3000 ms at constant speed, repeating until dismissed; a fresh animation
		            // starts on each show.
		            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		            anim.setInterpolator(new LinearInterpolator());
		            anim.setRepeatCount(Animation.INFINITE);
		            anim.setDuration(3000);
		            iv.setAnimation(anim);
		            iv.startAnimation(anim);
		            
		        }
		    }

	    /**
	     * With state 0, it sets state 1, swaps the buttons and starts playback and the progress
	     * loop if online. Offline, it only shows a toast, yet the state still becomes 1. With
	     * state 1, it pauses and goes back to 0. An IllegalStateException from start is answered
	     * with pause.
	     */
	    void buttonClick() {
	    	if (Button_state == 0 ){
	    	pause_btn_media_player.setVisibility(View.VISIBLE);
	    	play_btn_media_player.setVisibility(View.INVISIBLE);
	    	Button_state = 1;
	    	try{
	    		  if(isConnected())
	    			{
	    	    	   mediaPlayer.start();

	    	    	   startPlayProgressUpdater();
	    			}
	    			else
	    			 {
	    				   Toast toast = Toast.makeText(PlayList.this, "You Lost Internet Connection", Toast.LENGTH_LONG);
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
	     * The same steps as the state-0 branch of buttonClick, done without checking the state;
	     * used right after a successful prepare.
	     */
	    void playMediaplayer()
	    {
	    	pause_btn_media_player.setVisibility(View.VISIBLE);
	    	play_btn_media_player.setVisibility(View.INVISIBLE);
	    	Button_state = 1;
	    	try{
	    		  if(isConnected())
	    			{
	    	    	   mediaPlayer.start();
	    	    	   startPlayProgressUpdater();
	    			}
	    			else
	    			 {
	    				   Toast toast = Toast.makeText(PlayList.this, "You Lost Internet Connection", Toast.LENGTH_LONG);
	    					 toast.setGravity(Gravity.CENTER, 0, 0);
	    				   toast.show();
	    			 }
	    	       } catch (IllegalStateException e) { 
	    	             mediaPlayer.pause();
	    	                }
	    	} 
	    	/**
	    	 * Pauses rather than stops, so the prepared stream can be resumed by buttonClick; it
	    	 * does nothing if the player is not playing.
	    	 */
	    	void stop_mediaplayer()
	    	{
	    		if(mediaPlayer.isPlaying())
	    		{
		    		mediaPlayer.pause();
			           play_btn_media_player.setVisibility(View.VISIBLE);
			           pause_btn_media_player.setVisibility(View.INVISIBLE);
			    	   Button_state = 0;
	    		}
	    		
	    	}
	
	public boolean isConnected(){
	    // With no active network, getActiveNetworkInfo returns null, which gives false.
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isConnected())
	            return true;
	        else
	            return false;   
		}
	 @Override
	 protected void onDestroy() {
		 // Only pending progress callbacks are dropped here, so no queued update runs after the
		 // activity is gone; the static player is left in whatever state it is in.
		 handler.removeCallbacksAndMessages(null);
		 super.onDestroy();
	 }
	 @Override
	 public void onBackPressed() {
			 super.onBackPressed();
		}
	 
}
