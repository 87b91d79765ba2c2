package com.fenbevia.mevren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PlayListTest extends AppTestBase {

	@Test
	public void withoutFavouritesItOnlyToasts() {
		PlayList playList = Robolectric.setupActivity(PlayList.class);
		assertEquals("Listeniz şimdilik boş :(", ShadowToast.getTextOfLatestToast());
		assertNull(playList.favoriteList);
	}

	@Test
	public void favouritesAreListedByTitleAndATapStreamsThatSong() throws InterruptedException {
		new SharedPreference().addFavorite(app, new Product("Slow Denizspaceandroidstudio6"));
		new SharedPreference().addFavorite(app, new Product("Pop Gecesispaceandroidstudio2"));
		PlayList playList = Robolectric.setupActivity(PlayList.class);
		assertEquals("Slow Deniz", ((TextView) row(playList.favoriteList, 0)).getText().toString());
		assertEquals("Pop Gecesi", ((TextView) row(playList.favoriteList, 1)).getText().toString());

		shadowOf(playList.favoriteList).performItemClick(1);
		waitFor(() -> playList.media_controller.getVisibility() == View.VISIBLE);
		MediaPlayer player = ReflectionHelpers.getStaticField(PlayList.class, "mediaPlayer");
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
	}
}
