/*
 * Tests the capture helpers, using a fake media provider registered under the "media" authority so
 * that media-store queries reach Album. Listing returns content URIs built from the _id of rows
 * whose names match the room's prefix. Clearing deletes files in the app's capture folder, and the
 * test waits for that. The remaining checks call the static name parsers directly.
 */
package com.bralefen.gift;

import static standin.Await.await;
import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bralefen.utils.FileUtilsLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** A room's gift screenshots are listed (from the shared album) and cleared (the app's folder). */
@RunWith(RobolectricTestRunner.class)
public class GiftCaptureUtilTest {
    /** The system's media store, holding three pictures: the album's names are filtered by the query's prefix. */
    public static class Album extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * args[0] is read as a LIKE pattern with its "%" signs removed, then used as a name
         * prefix. A query without selection arguments would throw here.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            String[] names = {"capture_9_gi_100.jpg", "capture_9_fu_200.jpg", "capture_7_gi_300.jpg"};
            for (int i = 0; i < names.length; i++) {
                // For room "9", capture_9_gi_100 (_id 1) and capture_9_fu_200 (_id 2) match, but
                // capture_7_gi_300 does not. Gift and funny captures of the room are both listed.
                if (names[i].startsWith(args[0].replace("%", ""))) c.addRow(new Object[]{i + 1});
            }
            return c;
        }
        /**
         * The other provider operations do nothing, since only query is exercised.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsTheRoomsScreenshotsAndClearsTheFolder() throws Exception {
        // Registers Album under the authority that media-store image URIs use.
        Robolectric.setupContentProvider(Album.class, "media");
        // Each matched _id is appended to the external images URI, giving exactly the two rows of
        // room 9 in row order.
        assertEquals(Arrays.asList("content://media/external/images/media/1", "content://media/external/images/media/2"),
                GiftCaptureUtil.listCaptures(RuntimeEnvironment.getApplication(), "9"));
        File shot = new File(FileUtilsLite.getCaptureDir(RuntimeEnvironment.getApplication()), "capture_9_gi_100.jpg");
        assertTrue(shot.createNewFile());
        GiftCaptureUtil.clearCaptureFiles(RuntimeEnvironment.getApplication());
        // Clearing finishes off the calling thread, so the file's removal is polled for.
        await(() -> !shot.exists());
        assertFalse(shot.exists());
    }

    @Test
    public void captureNamesTellGiftFromFunnyAndCarryTheirTime() {
        assertTrue(GiftCaptureUtil.isGiftCapture("9", "capture_9_gi_12345.jpg"));
        assertFalse(GiftCaptureUtil.isFuCapture("9", "capture_9_gi_12345.jpg"));
        // An empty room id does not count as a funny capture, even for a name whose room part is
        // empty.
        assertFalse(GiftCaptureUtil.isFuCapture("", "capture__fu_1.jpg"));
        // The time is the number between the last underscore and ".jpg".
        assertEquals(12345L, GiftCaptureUtil.parseCaptureTime("capture_9_gi_12345.jpg"));
    }
}
