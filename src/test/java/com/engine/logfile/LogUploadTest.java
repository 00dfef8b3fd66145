/*
 * Checks three upload paths against the backend that BackendRule provides. uploadLog sends the
 * zipped log folder to /upload/file and then a JSON description to /log/upload. WarningService
 * posts a crash report to /log/report, and FlutterLogUploadManager posts a zipped Flutter crash
 * dump to /upload/app_flutter. Each test waits on the backend's recorded requests, since the
 * uploads finish after the calls return.
 */
package com.engine.logfile;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralefen.manager.PreferenceManagerLite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        backend = standIn.get();
        // Every test runs with the uid preference set to 31001.
        PreferenceManagerLite.putStringPref("uid", "31001");
    }

    @Test
    public void uploadingTheLogsPostsTheZippedFolderAndItsDescription() throws Exception {
        LogManager log = LogManager.getInstance2();
        log.prepare();
        log.init(new HashMap<>());
        log.logMessage("Settings", "asked to upload the logs");
        log.flushReport();

        log.uploadLog("31001", 0, false);
        // The description lists the uploaded file's URL, so it follows the file upload; once it is
        // recorded, the /upload/file request is there too.
        await(() -> !backend.requests("/log/upload").isEmpty());

        Backend.Received file = backend.requests("/upload/file").get(0);
        // "PK" are the first two bytes of a zip. ISO-8859-1 maps each byte to one character, so
        // binary content survives the conversion to text.
        assertTrue(new String(file.body, StandardCharsets.ISO_8859_1).contains("PK"));
        JSONObject description = new JSONObject(new String(backend.requests("/log/upload").get(0).body, StandardCharsets.UTF_8));
        assertEquals("android", description.getString("platform"));
        // The first item in itemList is the URL under which the zip was stored.
        assertTrue(description.getJSONArray("itemList").getString(0).startsWith("https://file.media.example/upload/"));
        assertFalse(log.getLogFile() == null);
    }

    @Test
    public void aCrashReportIsSentToTheServer() throws Exception {
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), WarningService.class)
                .putExtra("crash", "java.lang.IllegalStateException: boom").putExtra("uid", "31001");

        // handleIntent runs the service's intent handling on the test thread.
        Robolectric.buildIntentService(WarningService.class, crash).handleIntent();
        await(() -> !backend.requests("/log/report").isEmpty());

        Backend.Received report = backend.requests("/log/report").get(0);
        assertEquals("crash", report.params.get("tag"));
        assertEquals("31001", report.params.get("uid"));
        // The content parameter is itself JSON, whose "crash" field carries the text from the
        // intent.
        assertTrue(new JSONObject(report.params.get("content")).getString("crash").contains("boom"));
    }

    @Test
    public void aFlutterCrashDumpIsZippedAndPosted() throws Exception {
        FlutterLogManager.getInstance().dumpCrash("flutter: null check failed");
        // The dump is written asynchronously, so the test waits until the crash folder holds a
        // file before uploading.
        await(() -> new java.io.File(FlutterLogManager.getInstance().getCrashDir()).list().length > 0);

        FlutterLogUploadManager.getUploader().uploadCrashLogs("31001");
        await(() -> !backend.requests("/upload/app_flutter").isEmpty());

        Backend.Received upload = backend.requests("/upload/app_flutter").get(0);
        assertEquals("crash", upload.params.get("type"));
        // The uploaded body carries a name containing "crash_31001_", built from the uid passed to
        // uploadCrashLogs.
        assertTrue(new String(upload.body, StandardCharsets.ISO_8859_1).contains("crash_31001_"));
    }
}
