/*
 * Checks CoolStuffActivity against the local music service. The apps must load into image rows,
 * and a tap must ask for a store page or toast when nothing can open it. Losing the network before
 * or during start-up must leave no adapter.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class CoolStuffActivityTest extends AppTestBase {

	@Test
	public void appsOfTheServiceShowTheirImagesAndATapAsksForTheStorePage() throws InterruptedException {
		CoolStuffActivity more = Robolectric.setupActivity(CoolStuffActivity.class);
		assertNotNull(more.getActionBar().getCustomView().findViewById(R.id.rate));
		// The app list is fetched in the background, so the test polls until the activity has
		// built its adapter.
		waitFor(() -> more.adapter != null);
		assertEquals(2, more.adapter.getCount());
		ImageView first = (ImageView) row(more.list, 0);
		waitFor(() -> first.getDrawable() != null);

		row(more.list, 1).performClick();
		assertEquals(Uri.parse("market://details?id=com.fenbevia.ezgi"), shadowOf(more).getNextStartedActivity().getData());

		// From here Robolectric requires each started intent to resolve, and nothing handles
		// market links. startActivity therefore fails and the activity shows its toast.
		shadowOf(app).checkActivities(true);
		first.performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineItOnlyToasts() {
		goOffline();
		CoolStuffActivity more = Robolectric.setupActivity(CoolStuffActivity.class);
		assertEquals("internet bağlantısı yok", ShadowToast.getTextOfLatestToast());
		assertNull(more.adapter);
	}

	@Test
	public void aNetworkLostBeforeTheFetchRunsShowsNoRows() {
		// A paused executor holds back the AsyncTask work, so the network can be dropped after the
		// activity starts but before the fetch runs.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		CoolStuffActivity more = Robolectric.setupActivity(CoolStuffActivity.class);
		goOffline();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(more.adapter);
	}
}
