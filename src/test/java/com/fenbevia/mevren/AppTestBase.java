package com.fenbevia.mevren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import musicservice.MusicService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the host gives every test: the music service stand-in on the port that the app's settings
 * name, and media info for the streams that Robolectric's media player is asked to play.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startHost() throws IOException {
		MusicService.start(Uri.parse(app.getString(R.string.base)).getPort(), new File(MusicService.SAMPLE));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	void goOffline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** The row at position as the list shows it. */
	static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	/** Touches the seek bar at ms, as a user's drag does. */
	static void seek(SeekBar bar, int ms) {
		bar.setProgress(ms);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until condition holds, while the app's background threads work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
