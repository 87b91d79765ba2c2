/*
 * Drives MainActivity: the top bar and its four navigation buttons, the rate prompt tied to a
 * launch counter, the search button's three outcomes, and autocomplete titles served by the local
 * music service. The counter lives in default preferences and survives across launches within one
 * test, which is how repeated launches advance it.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * These are the default preferences where MainActivity keeps "count" and "valueofneverask", so
	 * tests can read them or preset them.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	private MainActivity launch() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the dialog's click handler finish before the caller checks what it did.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String started(MainActivity home) {
		// Each call consumes the next started intent, so the navigation checks run in order.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeScreenShowsTopBarButtonsAndSearch() {
		MainActivity home = launch();
		assertTrue(home.findViewById(R.id.top_actionbar).findViewById(R.id.fb).performClick());
		assertEquals("Facebook button pressed", ShadowToast.getTextOfLatestToast());
		assertTrue(home.findViewById(R.id.autoComplete1).isShown());
		assertTrue(home.mPlusOneButton.isShown());
		home.music_list.performClick();
		assertEquals(MusicList.class.getName(), started(home));
		home.my_library.performClick();
		assertEquals(DownloadedSongs.class.getName(), started(home));
		home.playlist.performClick();
		assertEquals(PlayList.class.getName(), started(home));
		home.more.performClick();
		assertEquals(CoolStuffActivity.class.getName(), started(home));
	}

	@Test
	public void ratePromptComesOnCountsOneAndSixUntilTheOptOut() {
		launch();
		// Each launch reads the count before raising it. Launch one sees 0 and shows no prompt.
		// Launch two sees 1 and prompts. Launches three to six see 2 to 5, which leaves the count
		// at 6, so launch seven prompts again.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		for (int i = 2; i <= 5; i++) {
			launch();
		}
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(6, preferences.getInt("count", 0));
		launch();
		AlertDialog sixth = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, sixth);

		// The neutral button stores the opt-out. After that, even a count of 11 brings no new
		// dialog, and the count is no longer raised.
		click(sixth, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("never", preferences.getString("valueofneverask", null));
		preferences.edit().putInt("count", 11).commit();
		launch();
		assertSame(sixth, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(11, preferences.getInt("count", 0));
	}

	@Test
	public void rateAsksForTheStorePageOrToastsWithoutAStore() {
		// Presetting the count to 1 makes the very next launch show the prompt.
		preferences.edit().putInt("count", 1).commit();
		MainActivity home = launch();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.fenbevia.mevren"), store.getData());

		// Once activity checking is on, the market intent cannot resolve, so the positive button
		// falls back to the toast.
		shadowOf(app).checkActivities(true);
		// Reset because the previous launch raised the count past 1.
		preferences.edit().putInt("count", 1).commit();
		launch();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchStartsSearchActivityWithTheQueryAndOnlyToastsOtherwise() {
		MainActivity home = launch();
		home.search_btn.performClick();
		assertEquals("Lütfen bir şarkı adı girin", ShadowToast.getTextOfLatestToast());
		// With the box empty, the tap only toasts and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());

		((AutoCompleteTextView) home.findViewById(R.id.autoComplete1)).setText("pop gecesi");
		home.search_btn.performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("pop gecesi", search.getStringExtra("query"));

		// Offline, no activity starts even though the box holds text.
		goOffline();
		home.search_btn.performClick();
		assertEquals("internet bağlantısı yok", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void typingOffersSongTitlesFromTheMusicService() throws InterruptedException {
		AutoCompleteTextView box = launch().findViewById(R.id.autoComplete1);
		box.setText("pop");
		ListAdapter suggestions = box.getAdapter();
		// Suggestions come from a filter thread that fetches from the service, so the test polls
		// until they arrive. The service's data has two titles for "pop".
		waitFor(() -> suggestions.getCount() > 0);
		assertEquals(2, suggestions.getCount());
		assertEquals("Pop Gecesi", suggestions.getItem(0));
		assertEquals("Pop Sabahi", suggestions.getItem(1));
	}
}
