/*
 * Shows a list of app entries and opens the store page of the one tapped. onCreate rewrites the
 * host in the browse URL and, when online, starts LoadingData. Its worker step getListData gets
 * entries through a HandleJSON built on that URL and copies ids and image strings into id_text and
 * img_text. onPostExecute then runs setListData on the main thread, which turns those pairs into
 * ListModel rows behind the adapter. Both steps share the HandleJSON in obj and wait on its
 * parsingComplete flag, and onItemClick reads a row back by position.
 */
package com.fenbevia.mevren;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

import loadtoast.LoadToast;

public class CoolStuffActivity extends Activity {

	CoolStuffCustomAdapter adapter;
	public  CoolStuffActivity CustomListView = null;
	/**
	 * Rows behind the adapter; setListData appends to it and onItemClick indexes it by position,
	 * so a position at or past its size throws.
	 */
	public ArrayList<ListModel> CustomListViewValuesArr = new ArrayList<ListModel>();
	ListView list;
	int count=0;
	int item_postion;
	int height;
	/**
	 * Entry count read from obj after each wait; it bounds both copy loops, so the id and image
	 * lists must hold at least this many.
	 */
	int main_count_limit;
	private HandleJSON obj;
	private String appsurl;
	LoadToast lt;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Filled on the worker thread by getListData in matching order, so index i in each list
	 * belongs to one row; setListData reads them back on the main thread.
	 */
	ArrayList<String> id_text = new  ArrayList<String>();
	ArrayList<String> img_text= new  ArrayList<String>();
	private TransparentProgressDialog pDialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(CoolStuffActivity.this, "YOUR_STARTAPP_APP_ID", true);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.actionbar_xml, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
		setContentView(R.layout.categorieslist);
	
		startAppAd.showAd();
		startAppAd.loadAd();
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		height = size.y;
		// Half the screen height less 100 pixels, used as the loading toast's offset; a
		// 1920-pixel-tall display gives 960 - 100 = 860.
		height=(height/2)-100;
	    appsurl=getResources().getString(R.string.browseapp);
		// Must run before LoadingData starts, because getListData builds its source from the
		// rewritten appsurl.
		call(appsurl);
		pDialog = new TransparentProgressDialog(this, R.drawable.spinner);
		// Without a network the task never starts, so the list stays empty and only the centered
		// toast appears.
		if (isConnected()) {
			Toast.makeText(CoolStuffActivity.this, "Lütfen bekleyin..veri indiriliyor....", Toast.LENGTH_LONG).show();
			new LoadingData().execute();
		  }  

		else{
			Toast toast = Toast.makeText(
					CoolStuffActivity.this,
					"internet bağlantısı yok", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Above Gingerbread the main thread's StrictMode policy becomes permitAll, so no disk or
		// network work on it is flagged; it is set only after the task has been started.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	        StrictMode.ThreadPolicy policy = new  StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	      }
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	// Method For Check If Network Connection Exists
		public boolean isConnected() {
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected())
				return true;
			else
				return false;
		}
		/**
		 * Called from onPostExecute after a fetch that ended. The adapter is attached to the
		 * still-empty row list first, then rows are appended and the adapter is told to refresh
		 * once.
		 */
		public void setListData() {
			CustomListView = this;
			Resources res = getResources();
			list= ( ListView )findViewById( R.id.list );
			adapter=new CoolStuffCustomAdapter(CustomListView, CustomListViewValuesArr,res);
			list.setAdapter( adapter );
		// Blocks the main thread for as long as obj.parsingComplete stays true; getListData has
		// already waited the same way before returning.
		while(obj.parsingComplete){

		}
		main_count_limit=obj.getCountValue();	
		
		for( int i = 0; i <main_count_limit; i++)
		{
			ListModel sched = new ListModel();
			sched.setUrl(id_text.get(i));
			sched.setImage(img_text.get(i));

			CustomListViewValuesArr.add(sched);
		}
		adapter.notifyDataSetChanged();
		}
	   /**
	    * Called only from doInBackground, so it runs off the main thread, and any exception it
	    * throws makes the task report false.
	    */
	   public void getListData() {		
			// The JSON source is appsurl with "470" appended.
			obj=new HandleJSON(appsurl+"470");
			obj.CoolStuffJSON();
			// Spins until HandleJSON clears parsingComplete; the count and lists are read only
			// after that.
			while(obj.parsingComplete){

			}
			main_count_limit=obj.getCountValue();	
			for( int i = 0; i <main_count_limit; i++)
			{
				// Copies by index, so obj's id and image lists must each hold at least
				// main_count_limit entries, or this throws.
				id_text.add(obj.get_Ids().get(i));
				img_text.add(obj.get_images().get(i));
			}

		}
	   // Opens the market page of the clicked item
		public void onItemClick(int mPosition)
		{
			item_postion = mPosition;
			count=count+1;

			// Both failed connectivity checks show the same centered toast, and the row is read
			// only when online.
			if (isConnected()) {
				ListModel tempValues = CustomListViewValuesArr.get(item_postion);
				if (isConnected()) {
					Uri uri = Uri.parse("market://details?id="+tempValues.getUrl());
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {         
						startActivity(myAppLinkToMarket);
					}catch (ActivityNotFoundException e) {
						Toast.makeText(getBaseContext(), " unable to find market app", Toast.LENGTH_LONG).show(); 
					}
				}
				else{
					Toast toast = Toast  
							.makeText(
									CoolStuffActivity.this,
									"Internet Connection is Not Available",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			else{
				Toast toast = Toast  
						.makeText(
								CoolStuffActivity.this,
								"Internet Connection is Not Available",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		
	  /**
	   * The argument is not read. Only the field appsurl is rewritten, replacing every
	   * "sourcehost" with "mirrorhost".
	   */
	  protected void call(String mycall){
		   appsurl = appsurl.replace("sourcehost", "mirrorhost");
	   }
	  // AsyncTask for Load Listview

	  class LoadingData extends AsyncTask<String, Void, Boolean> {

			@Override
			protected  void onPreExecute() {
				super.onPreExecute();
				lt = new LoadToast(CoolStuffActivity.this).setText("Lütfen Bekleyin !!")
						.setTranslationY(height).show();

				lt.setTextColor(Color.BLACK).setBackgroundColor(Color.WHITE)
						.setProgressColor(Color.parseColor("#00aed7"));
				
			}

			/**
			 * Any exception is printed and swallowed, so onPostExecute still runs when the fetch
			 * fails or is skipped offline. The result is true only when the fetch ended.
			 */
			@Override
			protected  Boolean doInBackground(String... args) {
				try {
					if(isConnected()){	
					getListData();
					return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				// Rows are built only when the fetch ended, while lt.success() is called whatever
				// the result.
				if (result) {
					setListData();
				}
				 lt.success();

			}

		}
	  
	  /**
	   * Non-cancelable dialog holding one image centered horizontally, spun while shown; onCreate
	   * builds one as pDialog.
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
		        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
		                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
		                0.5f);
		        anim.setInterpolator(new LinearInterpolator());
		        anim.setRepeatCount(Animation.INFINITE);
		        anim.setDuration(3000);
		        iv.setAnimation(anim);
		        iv.startAnimation(anim);
		    }
		 
		}

	  public void onBackPressed() {
	      super.onBackPressed();
	  }
}
