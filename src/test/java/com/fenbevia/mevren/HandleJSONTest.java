/*
 * Checks that HandleJSON finishes parsing with no items for an app list id the service does not
 * know and for a port where no server listens.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HandleJSONTest extends AppTestBase {

	@Test
	public void aFailedReadingEndsParsingWithNoItems() throws InterruptedException {
		HandleJSON unknownList = new HandleJSON(app.getString(R.string.browseapp) + "999");
		unknownList.CoolStuffJSON();
		HandleJSON noServer = new HandleJSON("http://127.0.0.1:1/tracks?q=pop");
		noServer.fetchSongJSON();
		// Both fetches run at the same time, and the wait ends only once each has cleared its
		// flag.
		waitFor(() -> !unknownList.parsingComplete && !noServer.parsingComplete);
		assertEquals(0, unknownList.getCountValue());
		assertEquals(0, noServer.getCountValue());
	}
}
