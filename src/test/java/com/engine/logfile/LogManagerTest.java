/*
 * Exercises LogManager's file log and its crash handling. The first test writes messages, flushes
 * them, reads the log file back, and has prepareUpload pack the log folder into a zip that arrives
 * through a callback. The second installs a default uncaught-exception handler and then calls
 * init, and checks that a crash starts WarningService with a report and also reaches the earlier
 * handler. The handler that was in place at construction is restored after each test.
 */
package com.engine.logfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.bralefen.env.AppEnvLite;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() {
        // The app environment is initialised before the wait and before any test touches
        // LogManager.
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
        // The application's start inits the log on its own thread: done first, the tests' init is the one that holds.
        standin.Await.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("BaseApplication")));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void logsAreWrittenAndPackedForUpload() throws Exception {
        // The tests call prepare and then init before writing to the log.
        LogManager log = LogManager.getInstance2();
        log.prepare();
        log.init(new HashMap<>());
        log.logMessage("Home", "opened the nearby tab");
        // The count below expects exactly one "[Home]" entry, so an empty message must write
        // nothing.
        log.logMessage("Home", "");
        // Flushing puts the buffered entries in the file before it is read.
        log.flushReport();
        String text = new String(Files.readAllBytes(log.getLogFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("[Home] opened the nearby tab"));
        // Splitting on "[Home]" gives one more part than there are matches, so a single entry
        // makes the length 2 and the count 1.
        assertEquals(1, text.split("\\[Home]").length - 1);

        File[] packed = new File[1];
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread. The latch waits up to 5 seconds, and the array
        // carries the zip file back to the test.
        log.logReport.prepareUpload("31001", 0, (tag, uid, file) -> {
            packed[0] = file;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        try (ZipFile zip = new ZipFile(packed[0]);
             InputStream in = zip.getInputStream(zip.getEntry("logcache/" + log.getLogFile().getName()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("opened the nearby tab"));
        }
    }

    @Test
    public void aCrashIsWrittenWithTheDeviceSentToWarningServiceAndHandedOn() {
        Throwable[] handedOn = new Throwable[1];
        // This handler is installed before init, and the crash is then raised through whichever
        // default handler is in place after init.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        LogManager.getInstance2().init(new HashMap<>());
        RuntimeException boom = new RuntimeException("boom");
        // Calling the handler directly, rather than throwing, keeps the test thread alive.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

        assertSame(boom, handedOn[0]);
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WarningService.class.getName(), report.getComponent().getClassName());
        String crash = report.getStringExtra("crash");
        // The report must include a "Model:" line with Build.MODEL and the exception's class and
        // message.
        assertTrue(crash.contains("Model: " + Build.MODEL) && crash.contains("RuntimeException: boom"));
    }
}
