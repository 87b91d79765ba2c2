/*
 * Covers PlayList with favourites stored directly through SharedPreference. It checks the
 * empty-list toast, rows titled by the text before the marker, and a tap that streams the track id
 * after it through pause, play, seek and close. It also checks that the loading dialog goes away
 * when a stream fails or the network drops.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PlayListTest extends AppTestBase {

	@Test
	public void withoutFavouritesItOnlyToasts() {
		PlayList playList = Robolectric.setupActivity(PlayList.class);
		assertEquals("Listeniz şimdilik boş :(", ShadowToast.getTextOfLatestToast());
		// Nothing was ever stored, so no list is set up.
		assertNull(playList.favoriteList);
	}

	@Test
	public void favouritesAreListedByTitleAndATapStreamsThatSong() throws InterruptedException {
		new SharedPreference().addFavorite(app, new Product("Slow Denizspaceandroidstudio6"));
		new SharedPreference().addFavorite(app, new Product("Pop Gecesispaceandroidstudio2"));
		PlayList playList = Robolectric.setupActivity(PlayList.class);
		// Fetched before any tap, so device-like state checking applies to every later call on the
		// player.
		MediaPlayer player = devicePlayer();
		assertEquals("Slow Deniz", ((TextView) row(playList.favoriteList, 0)).getText().toString());
		assertEquals("Pop Gecesi", ((TextView) row(playList.favoriteList, 1)).getText().toString());

		shadowOf(playList.favoriteList).performItemClick(1);
		waitFor(() -> playList.media_controller.getVisibility() == View.VISIBLE);
		// Position 1 holds "Pop Gecesispaceandroidstudio2", so the stream is track 2.
		assertEquals(Uri.parse("http://127.0.0.1:18089/tracks/2/stream?client_id=mevren"), shadowOf(player).getSourceUri());
		assertTrue(player.isPlaying());
		PlayList.pause_btn_media_player.performClick();
		assertFalse(player.isPlaying());
		PlayList.play_btn_media_player.performClick();
		assertTrue(player.isPlaying());
		seek(playList.seek_bar, 90000);
		assertEquals(90000, player.getCurrentPosition());
		playList.cross.performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.INVISIBLE, playList.media_controller.getVisibility());
		// Two seconds of looper time let the delayed work queued by the close run, after which the
		// player must be stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}

	@Test
	public void aSongThatFailsToLoadOrLosesTheNetworkLeavesNoSpinner() throws InterruptedException {
		new SharedPreference().addFavorite(app, new Product("Yokspaceandroidstudio99"));
		new SharedPreference().addFavorite(app, new Product("Pop Gecesispaceandroidstudio2"));
		// Setting track 99's stream as the data source is made to throw an IOException, as a
		// missing song would.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("http://127.0.0.1:18089/tracks/99/stream?client_id=mevren")), new IOException("404"));
		PlayList playList = Robolectric.setupActivity(PlayList.class);
		devicePlayer();

		shadowOf(playList.favoriteList).performItemClick(0);
		// The server toast must appear, the loading dialog must be dismissed, and the controller
		// must stay hidden.
		waitFor(() -> "Server is Not Responding!!!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.INVISIBLE, playList.media_controller.getVisibility());

		shadowOf(playList.favoriteList).performItemClick(1);
		// The network goes away while track 2 is loading, and the loading dialog must still close.
		goOffline();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The screen's player, refusing calls in a wrong state as a device's player does. */
	private static MediaPlayer devicePlayer() {
		MediaPlayer player = ReflectionHelpers.getStaticField(PlayList.class, "mediaPlayer");
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		return player;
	}
}
