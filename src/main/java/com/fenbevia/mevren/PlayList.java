/*
 * Shows the user's saved favorites in a list and streams the chosen song through one static
 * MediaPlayer shared by every instance of this screen. A tap on a row takes the song id out of the
 * row's text and pauses other players. It then runs LoadingSong, which builds the stream URL and
 * prepares the player off the UI thread. When preparing succeeds, onPostExecute shows the
 * controller, sizes the seek bar and starts playback. A Handler then moves the seek bar once per
 * second until playback stops. Play, pause and seek listeners are attached only after the first
 * row tap.
 */
package com.fenbevia.mevren;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayList extends Activity {
	
	
	public static final String ARG_ITEM_ID = "favorite_list";
	ProductListAdapter productListAdapter;
	public static ImageButton play_btn_media_player,pause_btn_media_player;
	public MediaController media_controller;
	/**
	 * Play state shared with the static player: 0 means paused or stopped with the play button
	 * showing, 1 means playing with the pause button showing. buttonClick flips it, and
	 * playMediaplayer and stop_mediaplayer set it directly.
	 */
	private static int Button_state=0;
	public SeekBar seek_bar;	
	ListView favoriteList;
	/**
	 * Created once when the class loads and kept across activity instances; LoadingSong resets and
	 * prepares it again for each selected song.
	 */
	private static MediaPlayer mediaPlayer =new MediaPlayer();
	SharedPreference sharedPreference;
	String songid;
	public ArrayList <ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();
	Uri myUri ;
	public ImageButton cross;//For stop media player
	private StartAppAd startAppAd = new StartAppAd(this);
	List<Product> favorites;
	/**
	 * Runs the seek bar loop on the main thread; its callbacks are cleared before a new song
	 * loads, on the cross button and in onDestroy.
	 */
	private final Handler handler = new Handler();
	private TransparentProgressDialog pDialog;
	/**
	 * songbaseurl comes from resources and is rewritten by call(); final_url is rebuilt from it
	 * for every load.
	 */
	String songbaseurl,final_url;
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.fragment_product_list);		
		/// Top Action bar ///////////////////////////////
		View view=findViewById(R.id.top_actionbar_playlist);		 
		final ImageButton fb_btn=(ImageButton)view.findViewById(R.id.fb); 
		final ImageButton twitter_btn=(ImageButton)view.findViewById(R.id.twitter); 
		final ImageButton instagram_btn=(ImageButton)view.findViewById(R.id.instagram); 
		final ImageButton rate_btn=(ImageButton)view.findViewById(R.id.rate); 
		fb_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Toast.makeText(PlayList.this, "Facebook button pressed", Toast.LENGTH_LONG).show();
				
			}
		});
		
		twitter_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				 
				
			}
		});
		
		instagram_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				 
			}
		});
		
		rate_btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				 
			}
		});
		////////////// Media Player
		 play_btn_media_player = (ImageButton)findViewById(R.id.play_btn_mediaplayer);
		 pause_btn_media_player = (ImageButton)findViewById(R.id.pause_btn_mediaplayer);
		 media_controller=(MediaController)findViewById(R.id.mediaController1);
		 seek_bar=(SeekBar)findViewById(R.id.SeekBar01);
	        // Start with the controller hidden and the pause button showing, before any song has
	        // loaded.
	        media_controller.setVisibility(View.INVISIBLE);
	        play_btn_media_player.setVisibility(View.INVISIBLE);
	        pause_btn_media_player.setVisibility(View.VISIBLE);
	        //////////////////////////////
	        
	     // Loading Dialog Box
			pDialog = new TransparentProgressDialog(this, R.drawable.spinner);
			////////
			cross=(ImageButton)findViewById(R.id.cross);
			cross.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					mediaPlayer.stop();
					// The progress loop would pause the stopped player, an error in that state.
					handler.removeCallbacksAndMessages(null);
					media_controller.setVisibility(View.INVISIBLE);
					// These new params drop the ABOVE rule that onPostExecute adds, so the list
					// fills the space again once the controller is hidden.
					favoriteList.setLayoutParams(new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
			});
			
			// read the song base URL from string resources
			songbaseurl = getResources().getString(R.string.songurl);
	        // call() rewrites the songbaseurl field, replacing "songs" with "tracks". Its argument
	        // is not read.
	        call(songbaseurl);
			sharedPreference = new SharedPreference();
			favorites = sharedPreference.getFavorites(this);
			// A null result and an empty list both get a toast, but only a null result skips the
			// list setup below; an empty list still gets an adapter.
			if (favorites==null)
			{
				Toast.makeText(this, "Listeniz şimdilik boş :(", Toast.LENGTH_LONG).show();
			}
			else if(favorites.size()==0)
			{
				Toast.makeText(this, "Listeni şimdilik boş :(", Toast.LENGTH_LONG).show();
			}
			
			if (favorites != null) {
				favoriteList = (ListView) findViewById(R.id.list_product);
				productListAdapter = new ProductListAdapter(PlayList.this, favorites);
				favoriteList.setAdapter(productListAdapter);
				
				favoriteList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						// Example trace: the text "Product [id=0,,
						// description=Titlespaceandroidstudio123]" loses its prefix, then every
						// "]" is removed, and the split below leaves "123" at index 1.
						String productvalue= parent.getItemAtPosition(position).toString();
						String description = productvalue.replace("Product [id=0,, description=", "");
						
						songid=description.replace("]", "");
						
						// the song id follows the "spaceandroidstudio" separator
						 String[] separated = songid.split("spaceandroidstudio");
						 songid=separated[1];
						 
						 // The other two screens get a pause request through new instances before
						 // this player is reset.
						 SongsPlayData songsplaydata=new SongsPlayData();
						 songsplaydata.stop_mediaplayer();
						 SearchActivity searchactivity=new SearchActivity();
						 searchactivity.stop_mediaplayer();
						 // Pending progress updates are dropped first, so the old loop does not
						 // query the player while LoadingSong resets it.
						 handler.removeCallbacksAndMessages(null);
						 if(mediaPlayer.isPlaying())
						 {mediaPlayer.stop();}
						 if (isConnected()) {
							 // From Honeycomb on, execute() uses a serial executor, so the thread
							 // pool is named explicitly to keep loads from queuing behind other
							 // tasks.
							 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				                  	LoadingSong load = new LoadingSong();
				                  	System.out.println("I AM HERE");
									load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						         } else {
						        	 LoadingSong load = new LoadingSong();
									 load.execute();
						         }	
						 }
						    else 
						    {
						        Toast toast = Toast.makeText(PlayList.this, "Internet Connection is Not Available", Toast.LENGTH_LONG);
						        toast.setGravity(Gravity.CENTER, 0, 0);
						        toast.show();
						    }
						///////////////////////////
						/// Media Player code
						
						play_btn_media_player.setOnClickListener(new View.OnClickListener()
						{
							
							public void onClick(View v) {
								 buttonClick();	
									
								}
							 														
						
						});
						pause_btn_media_player.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								buttonClick();	
							
								}													
						
						});
						
						///
				        seek_bar.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								seekChange(v);
								return false;
								
							}
						});
					}
				});
			}		
	   }
	/**
	 * The argument is ignored. Every "songs" in the field is replaced, so a second call changes
	 * nothing.
	 */
	protected void call(String mycall) { 
		 songbaseurl = songbaseurl.replace("songs", "tracks"); 
		}
	
	/////////////////////////
	public void startPlayProgressUpdater( ) {
		seek_bar.setProgress(mediaPlayer.getCurrentPosition());
	        if (mediaPlayer.isPlaying()) {
	           
	    		Runnable	 notification = new Runnable() {
	    		    
	    	        public void run() {
	    	            startPlayProgressUpdater( );	        
	    	        }
	    	    };
	    		handler.postDelayed(notification,1000);
	    	}		
	    	else 
	    	{
	    		mediaPlayer.pause();
	    		seek_bar.setOnTouchListener(new View.OnTouchListener() {
	    			
	                 public boolean onTouch(View v, MotionEvent event) 
	    			{
	    				 seekChange(v);
	    				 return false;
	    			}
	             });	   
	    		
	    	}
	   }
	  /**
	   * The bar's max is the track duration in milliseconds, so progress maps straight to a
	   * position. For example, 90000 on a 180000 bar seeks to 1:30.
	   */
	  private void seekChange(View v) {
	        SeekBar sb = (SeekBar)v;
	        mediaPlayer.seekTo(sb.getProgress());
	}
			
	 void buttonClick()
	    		{
	    			// State 0 starts playback and the progress loop. Any other state pauses. The
	    			// buttons and Button_state change even when the network check fails and
	    			// nothing starts.
	    			if (Button_state==0) 
	    		   	{	
	    			   	pause_btn_media_player.setVisibility(View.VISIBLE);
	    				play_btn_media_player.setVisibility(View.INVISIBLE);
	    				Button_state=1;
	    				 try {
	    					 	if(isConnected())
			    				{
	    					 		mediaPlayer.start();
	    					 		startPlayProgressUpdater();
			    				}
			    				else{
			    					Toast toast = Toast.makeText(this, "You Lost Internet Connection", Toast.LENGTH_LONG);
			    			        toast.setGravity(Gravity.CENTER, 0, 0);
			    			        toast.show();
			    				}
	    					 
	    					} catch (IllegalStateException e) {
	    						mediaPlayer.pause();
	    					}
	    		   	}
	    		   			   	
	    		   	else {
	    		   		mediaPlayer.pause();
	    		   		play_btn_media_player.setVisibility(View.VISIBLE);
	    		   		pause_btn_media_player.setVisibility(View.INVISIBLE);
	    		   		Button_state=0;
	    			}
	    		}

	 /**
	  * Same as the start branch of buttonClick but without checking the state; onPostExecute calls
	  * it once the stream is prepared.
	  */
	 void playMediaplayer(){
		 pause_btn_media_player.setVisibility(View.VISIBLE);
		play_btn_media_player.setVisibility(View.INVISIBLE);
			Button_state=1;
			 try {
				 	if(isConnected())
				{
				 		mediaPlayer.start();
				 		startPlayProgressUpdater();
				}
				else{
					Toast toast = Toast.makeText(this, "You Lost Internet Connection", Toast.LENGTH_LONG);
			        toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.show();
				}
				 
				} catch (IllegalStateException e) {
					mediaPlayer.pause();
				}
	 }
	 
	 ///
	 void stop_mediaplayer(){
		 if(mediaPlayer.isPlaying())
		 {
			 mediaPlayer.pause();
			 	play_btn_media_player.setVisibility(View.VISIBLE);
		   		pause_btn_media_player.setVisibility(View.INVISIBLE);
		   		Button_state=0;
		 }	
	 }
	 ///////
	 class LoadingSong extends AsyncTask<String, Void, Boolean>
	{
		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			pDialog.show();
 			
 		}
			 		
 		@Override
 		protected Boolean doInBackground(String... arg0) 
 		{	
 			
 			
 					try {
 							 	System.out.println("SONG ID "+songid);
 	    					 			 // songbaseurl is joined straight to the id with no
 	    					 			 // separator, so it must already end with the path
 	    					 			 // divider; the client id comes from a string resource.
 	    					 			 final_url=songbaseurl+songid+"/stream?client_id="+ getResources().getString(R.string.id);
 	    					 			System.out.println("SONG ID PLAYABLE   "+songbaseurl+songid+"/stream");
	 	    							myUri = Uri.parse(final_url);
                                          						     		try {
                                           	        							
                                          	    									 // reset() returns the player to the idle state, so
                                          	    									 // setDataSource is allowed whatever state the last
                                          	    									 // song left it in. prepare() blocks until the stream
                                          	    									 // is ready, which is why this runs off the UI
                                          	    									 // thread.
                                          	    									 mediaPlayer.reset();
                                          	    									 mediaPlayer.setDataSource(getApplicationContext(), myUri);
                                          	    									
                                          	    									 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                          	    								    mediaPlayer.prepare();
                                          	    								    return true;
                                          								} catch (IOException e) {
                                          									e.printStackTrace();
                                          								}
 						
 					}//try
 					 catch (Exception e) {
                        // Any other exception ends here and the method falls through to return
                        // false.
                        PlayList.this.runOnUiThread(new Runnable() {
                              public void run() {
                              }
                          });
                  } 
 		
 			
 			// The result is true only when the stream was prepared.
 			return false;
		}
 		
 		//////////
 		@Override
 		protected void onPostExecute(Boolean result) {
 			
 			// The dialog is always dismissed. Showing the controller and starting playback happen
 			// only when the stream was prepared and the network is still connected.
 			pDialog.dismiss();
 			if (!result) {
 				Toast.makeText(PlayList.this, "Server is Not Responding!!!", Toast.LENGTH_LONG).show();
 			}
 			else if (isConnected())
 			{
	 			media_controller.setVisibility(View.VISIBLE);
	 			// Keeping the list above the controller stops the controller from covering the
	 			// last rows; the cross button removes this rule.
	 			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) favoriteList.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.mediaController1);
	 			favoriteList.setLayoutParams(params);
	 			// The max matches getCurrentPosition's milliseconds, so the progress loop and
	 			// seekChange use one scale.
	 			seek_bar.setMax(mediaPlayer.getDuration());
	 			playMediaplayer();
 			}
 		}
 		////////////
 	}
	 
	
	 /**
	  * getActiveNetworkInfo returns null when there is no active network, so the null check must
	  * come before isConnected().
	  */
	 public boolean isConnected(){
		    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    if (networkInfo != null && networkInfo.isConnected()) 
		        return true;
		    else 
		        return false;   
		}
	   @Override
		protected void onDestroy() {
			// Removing the queued progress updates stops the loop from touching this activity's
			// seek bar after it is destroyed.
			handler.removeCallbacksAndMessages(null);
			super.onDestroy();
		}
	   @Override
		public void onBackPressed() {		
			super.onBackPressed();
		}
	   
	   
	   /**
	    * A spinner dialog: centered horizontally, not cancelable by the user, showing one image
	    * that rotates while it is open.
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
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				iv = new ImageView(context);
				iv.setImageResource(resourceIdOfImage);
				layout.addView(iv, lParams);
				addContentView(layout, lParams);
			}

			@Override
			public void show() {
				super.show();
				// Rotates about the image's center once every 3000 ms at a constant speed and
				// repeats without end; a new animation starts on each show().
				RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
				anim.setInterpolator(new LinearInterpolator());
				anim.setRepeatCount(Animation.INFINITE);
				anim.setDuration(3000);
				iv.setAnimation(anim);
				iv.startAnimation(anim);
			}

		}
	 
}
