/*
 * Exercises DownloadedSongs with one file placed in the app's folder on external storage. Each tap
 * on the file opens a chooser dialog, and the test picks its three items in turn. It expects a
 * view intent that plays the file, then a MediaStore insert with a change of the default ringtone,
 * then a confirmed delete that empties the list.
 */
package com.fenbevia.mevren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadedSongsTest extends AppTestBase {

	/** Taps the file at position and chooses item of the dialog that opens. */
	private static void choose(ListView list, int position, int item) {
		// Goes through the list's item click listener, as a user's tap would, and that listener
		// opens the chooser.
		shadowOf(list).performItemClick(position);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Müzik Evreni", ((TextView) shadowOf(choices).getCustomTitleView().findViewById(R.id.myTitle)).getText().toString());
		shadowOf(choices).clickOnItem(item);
		// Idling runs whatever the chosen item posted to the main looper, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDownloadedFileIsPlayedSetAsRingtoneAndDeleted() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Müzik Evreni");
		folder.mkdirs();
		File song = new File(folder, "Slow Deniz.mp3");
		// Three bytes are enough, because only the file's name and path are checked, never its
		// audio.
		Files.write(song.toPath(), new byte[] {1, 2, 3});
		DownloadedSongs library = Robolectric.setupActivity(DownloadedSongs.class);
		// The list is read from a static field of DownloadedSongs, not from the activity instance.
		ListView list = DownloadedSongs.list1;
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Slow Deniz.mp3", ((TextView) row(list, 0)).getText().toString());

		choose(list, 0, 0);
		Intent play = shadowOf(library).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(song), play.getData());
		assertEquals("audio/mp3", play.getType());

		choose(list, 0, 1);
		ContentValues row = shadowOf(library.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(song.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("Müzik Evreni", row.getAsString(MediaStore.Audio.Media.ARTIST));
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(library, RingtoneManager.TYPE_RINGTONE);
		// Expects the ringtone to point at row 1 of the media table for that path, which is the
		// only insert in this test.
		assertEquals(MediaStore.Audio.Media.getContentUriForPath(song.getAbsolutePath()) + "/1", ringtone.toString());
		assertEquals("Zil Sesi Ayarlandı", ShadowToast.getTextOfLatestToast());

		choose(list, 0, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Silmek istediğinizden emin misiniz.?", shadowOf(confirm).getMessage().toString());
		// In this dialog the negative button performs the delete. The list must drop the row as
		// well as the file being removed.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(song.exists());
		assertEquals(0, list.getAdapter().getCount());
	}
}
