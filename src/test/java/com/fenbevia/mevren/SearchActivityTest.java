/*
 * Robolectric tests that start SearchActivity with a query extra and check what its screen does
 * with the music service's answers: result rows, the empty-result image and the in-screen search
 * box, streaming through the media controller, downloading to external storage, keeping rows while
 * a search loads, toasts when the network drops, and storing favourites. Each test builds its own
 * activity through search(), which waits until the activity has set its adapter. The app context,
 * waitFor, row, seek and goOffline come from AppTestBase.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import musicservice.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SearchActivityTest extends AppTestBase {

	/** Starts SearchActivity as the home screen's search button does, and waits for its rows. */
	private SearchActivity search(String query) throws InterruptedException {
		Intent intent = new Intent(app, SearchActivity.class).putExtra("query", query);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		// The adapter is set only once the search answer arrives, so waitFor keeps checking until
		// the field is non-null.
		waitFor(() -> search.adapter != null);
		return search;
	}

	@Test
	public void resultsShowAsRowsWithTitleAndArtwork() throws InterruptedException {
		SearchActivity search = search("pop");
		// The search URL is the base setting plus the query and a fixed limit of 50.
		assertEquals(app.getString(R.string.base) + "&q=pop&limit=50", search.searchurl);
		assertEquals(2, search.list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, search.notrack_imge.getVisibility());
		View row = row(search.list, 1);
		assertEquals("Pop Sabahi", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// Artwork is fetched separately after the row is built, so the test waits for the drawable
		// instead of asserting it at once.
		waitFor(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
	}

	@Test
	public void noResultShowsTheNoTrackImageAndTheScreensOwnBoxSuggestsAndSearchesAgain() throws InterruptedException {
		SearchActivity search = search("rock yolu");
		// The space in "rock yolu" reaches the URL encoded as %20.
		assertEquals(app.getString(R.string.base) + "&q=rock%20yolu&limit=50", search.searchurl);
		assertEquals("Rock Yolu", ((ListModel) search.adapter.getItem(0)).getTitle());

		AutoCompleteTextView box = search.findViewById(R.id.autoComplete);
		// With the box still empty, the button only toasts and starts no search.
		search.search_btn.performClick();
		assertEquals("Lütfen bir Şarkı adı girin", ShadowToast.getTextOfLatestToast());

		box.setText("hic yok");
		// Each search installs a new adapter object, so the test waits for the reference to change
		// rather than for a count.
		CustomAdapter rockRows = search.adapter;
		search.search_btn.performClick();
		waitFor(() -> search.adapter != rockRows);
		assertEquals(0, search.adapter.getCount());
		assertEquals(View.VISIBLE, search.notrack_imge.getVisibility());

		box.setText("Slow");
		// Suggestions arrive asynchronously, so the test waits until the box's adapter holds at
		// least one entry.
		waitFor(() -> box.getAdapter().getCount() > 0);
		assertEquals("Slow Deniz", box.getAdapter().getItem(0));
		CustomAdapter emptyRows = search.adapter;
		search.search_btn.performClick();
		waitFor(() -> search.adapter != emptyRows);
		assertEquals("Slow Deniz", ((ListModel) search.adapter.getItem(0)).getTitle());
		assertEquals(1, search.adapter.getCount());
		assertEquals(View.INVISIBLE, search.notrack_imge.getVisibility());
	}

	@Test
	public void playStreamsTheRowAndTheControllerPausesSeeksAndStops() throws InterruptedException {
		SearchActivity search = search("rock");
		row(search.list, 0).findViewById(R.id.play).performClick();
		waitFor(() -> search.media_controller.getVisibility() == View.VISIBLE);
		// The player is a private static field of SearchActivity, so it is read through
		// reflection.
		MediaPlayer player = ReflectionHelpers.getStaticField(SearchActivity.class, "mediaPlayer");
		// The stream URL carries the track id from the search answer, here 5, and the client id
		// setting.
		assertEquals(Uri.parse("http://127.0.0.1:18089/tracks/5/stream?client_id=mevren"), shadowOf(player).getSourceUri());
		assertTrue(player.isPlaying());
		// While playing, the list is laid out above the controller. The check after cross is
		// clicked expects that rule to be 0, meaning it was removed.
		assertEquals(R.id.mediaController1, ((RelativeLayout.LayoutParams) search.list.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);
		assertEquals(180000, SearchActivity.seek_bar.getMax());

		SearchActivity.pause_btn_media_player.performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, SearchActivity.play_btn_media_player.getVisibility());
		SearchActivity.play_btn_media_player.performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, SearchActivity.pause_btn_media_player.getVisibility());

		// After seeking to 60000 the player's position matches it, so the seek bar values are
		// player positions.
		seek(SearchActivity.seek_bar, 60000);
		assertEquals(60000, player.getCurrentPosition());

		search.cross.performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.INVISIBLE, search.media_controller.getVisibility());
		assertEquals(0, ((RelativeLayout.LayoutParams) search.list.getLayoutParams()).getRules()[RelativeLayout.ABOVE]);
	}

	@Test
	public void downloadWritesTheStreamIntoMuzikEvreni() throws Exception {
		SearchActivity search = search("rap");
		row(search.list, 0).findViewById(R.id.download).performClick();
		// The download finishes in the background and signals completion only through this toast.
		waitFor(() -> "İndirme Tamamlandı ! ...".equals(ShadowToast.getTextOfLatestToast()));
		File song = new File(Environment.getExternalStorageDirectory(), "Müzik Evreni/Rap Sokak.mp3");
		// The saved file must be byte for byte the sample file that the service streams.
		assertArrayEquals(Files.readAllBytes(Paths.get(MusicService.SAMPLE, "songs", "Rap Sokak.mp3")), Files.readAllBytes(song.toPath()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		song.delete();
		// A directory now stands where the file would be written, so the second download fails.
		// That failure surfaces as the lost-connection toast.
		song.mkdir();
		row(search.list, 0).findViewById(R.id.download).performClick();
		waitFor(() -> "You have lost Internet Connection..File can not be downloaded".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNewSearchKeepsTheShownRowsUntilItsResultsArrive() throws InterruptedException {
		SearchActivity search = search("pop");
		// The paused executor holds the new search's background work until runAll runs it. The old
		// rows stay shown until the result is delivered on the main looper, which the waitFor then
		// observes.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		((AutoCompleteTextView) search.findViewById(R.id.autoComplete)).setText("rock");
		search.search_btn.performClick();
		background.runAll();
		assertEquals(2, search.list.getAdapter().getCount());
		waitFor(() -> search.list.getAdapter().getCount() == 1);
	}

	@Test
	public void aLostNetworkWhileASongOrASearchLoadsOnlyToasts() throws InterruptedException {
		SearchActivity search = search("rock");
		row(search.list, 0).findViewById(R.id.play).performClick();
		goOffline();
		// Going offline during playback must still close the loading dialog.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		Intent intent = new Intent(app, SearchActivity.class).putExtra("query", "pop");
		SearchActivity offline = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		waitFor(() -> "Internet Connection is Not Available".equals(ShadowToast.getTextOfLatestToast()));
		// A search that starts offline never sets the adapter and only shows a toast.
		assertNull(offline.adapter);
	}

	@Test
	public void addStoresTheFavourite() throws InterruptedException {
		SearchActivity search = search("arabesk");
		row(search.list, 0).findViewById(R.id.add).performClick();
		assertEquals("Şarkı Listeye eklendi", ShadowToast.getTextOfLatestToast());
		assertNotNull(new SharedPreference().getFavorites(app));
		// The favourite is stored as one entry whose description joins the title with a fixed
		// suffix.
		assertEquals("[Product [id=0,, description=Arabesk Ruzgarspaceandroidstudio1]]", new SharedPreference().getFavorites(app).toString());
	}
}
