/*
 * Walks from MusicList into SongsPlayData against the local music service. It covers the category
 * rows, the search url and song rows built for a category, and a stream that is played, seeked,
 * paused and closed. It also covers downloads into the app folder, adding to the playlist,
 * separate files for titles that differ only in digits, and the toasts for a failed copy or for a
 * network lost before the search runs.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import musicservice.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MusicListTest extends AppTestBase {

	/** Taps the category at position in MusicList and starts what the tap asks for. */
	private SongsPlayData openCategory(int position) throws InterruptedException {
		// The song search finishes on another thread after setup, so this waits for the adapter.
		SongsPlayData songs = startCategory(position);
		waitFor(() -> songs.adapter != null);
		return songs;
	}

	private static SongsPlayData startCategory(int position) {
		MusicList categories = Robolectric.setupActivity(MusicList.class);
		shadowOf((ListView) categories.findViewById(R.id.list)).performItemClick(position);
		Intent intent = shadowOf(categories).getNextStartedActivity();
		assertEquals(SongsPlayData.class.getName(), intent.getComponent().getClassName());
		// Built from the exact intent MusicList started, so the "songs" extra reaches
		// SongsPlayData as a real tap would send it.
		return Robolectric.buildActivity(SongsPlayData.class, intent).setup().get();
	}

	@Test
	public void categoriesAreShownAndATapListsThatCategorysSongs() throws InterruptedException {
		MusicList categories = Robolectric.setupActivity(MusicList.class);
		View first = row(categories.findViewById(R.id.list), 0);
		assertEquals("Pop", ((TextView) first).getText().toString());

		SongsPlayData songs = openCategory(1);
		assertEquals("Rock", songs.getIntent().getStringExtra("songs"));
		// Position 1 of the array is "Rock", which becomes q=Rock with limit 80 in the search url.
		assertEquals(app.getString(R.string.base) + "&q=Rock&limit=80", songs.searchurl);
		assertEquals(1, songs.adapter.getCount());
		View row = row(songs.list, 0);
		assertEquals("Rock Yolu", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// Because a row was found, the no-track image stays hidden.
		assertEquals(View.INVISIBLE, songs.notrack_imge.getVisibility());
	}

	@Test
	public void categorySongsPlayDownloadAndAdd() throws Exception {
		SongsPlayData songs = openCategory(0);
		View row = row(songs.list, 1);

		row.findViewById(R.id.play).performClick();
		waitFor(() -> songs.media_controller.getVisibility() == View.VISIBLE);
		// The player is a static field of SongsPlayData, read by reflection so its shadow's source
		// and state can be checked.
		MediaPlayer player = ReflectionHelpers.getStaticField(SongsPlayData.class, "mediaPlayer");
		// Row 1 of the first category is track 3, so the stream url ends in tracks/3/stream.
		assertEquals(Uri.parse("http://127.0.0.1:18089/tracks/3/stream?client_id=mevren"), shadowOf(player).getSourceUri());
		assertTrue(player.isPlaying());
		// seek sets the progress and touches the bar. The activity must pass that value to the
		// player as milliseconds.
		seek(songs.seek_bar, 30000);
		assertEquals(30000, player.getCurrentPosition());
		SongsPlayData.pause_btn_media_player.performClick();
		assertFalse(player.isPlaying());
		SongsPlayData.cross.performClick();
		assertEquals(View.INVISIBLE, songs.media_controller.getVisibility());

		row.findViewById(R.id.download).performClick();
		waitFor(() -> "İndirme Tamamlandı ...".equals(ShadowToast.getTextOfLatestToast()));
		File song = new File(Environment.getExternalStorageDirectory(), "Müzik Evreni/Pop Sabahi.mp3");
		// The file must match the service's sample byte for byte, so a partial copy fails here.
		assertArrayEquals(Files.readAllBytes(Paths.get(MusicService.SAMPLE, "songs", "Pop Sabahi.mp3")), Files.readAllBytes(song.toPath()));

		row.findViewById(R.id.add).performClick();
		assertEquals("SONG IS ADDED TO PLAYLIST", ShadowToast.getTextOfLatestToast());
		// The stored string is the title, the marker and then the track id, printed through
		// Product.toString.
		assertEquals("[Product [id=0,, description=Pop Sabahispaceandroidstudio3]]", new SharedPreference().getFavorites(app).toString());
	}

	@Test
	public void titlesThatDifferInDigitsGetTheirOwnFilesAndAFailedCopyIsNotToldDone() throws InterruptedException {
		SongsPlayData songs = openCategory(3);
		File folder = new File(Environment.getExternalStorageDirectory(), "Müzik Evreni");
		for (int position = 1; position <= 2; position++) {
			// Resetting the toasts stops the first download's done message from satisfying the
			// second wait.
			ShadowToast.reset();
			row(songs.list, position).findViewById(R.id.download).performClick();
			waitFor(() -> "İndirme Tamamlandı ...".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertTrue(new File(folder, "Yeni Rap 1.mp3").isFile());
		assertTrue(new File(folder, "Yeni Rap 2.mp3").isFile());

		// A directory under the target file name makes the copy fail. That must bring the
		// lost-connection toast instead of the done toast.
		new File(folder, "Rap Sokak.mp3").mkdir();
		row(songs.list, 0).findViewById(R.id.download).performClick();
		waitFor(() -> "You have lost Internet Connection..File can not be downloaded".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNetworkLostBeforeTheSearchRunsOnlyToasts() throws InterruptedException {
		PausedExecutorService background = new PausedExecutorService();
		// Holds back the activity's background search until goOffline has run, so the task finds
		// the network gone.
		ShadowPausedAsyncTask.overrideExecutor(background);
		SongsPlayData songs = startCategory(0);
		goOffline();
		background.runAll();
		waitFor(() -> "Internet Connection is Not Available".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(songs.adapter);
	}
}
