/*
 * Round-trips a folder through ZipUtils.zip and unzip, checking entry names, empty folders and
 * which files are left out. It then builds a zip by hand that contains a "../" entry, to check
 * that unzip writes nothing outside the destination. TemporaryFolder gives each test its own
 * directory and deletes it afterwards.
 */
package com.engine.logfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsAFolderAndUnzipsItBack() throws Exception {
        File logs = tmp.newFolder("logcache");
        Files.write(new File(logs, "a.txt").toPath(), "first".getBytes(StandardCharsets.UTF_8));
        new File(logs, "empty").mkdir();
        // A file ending in .mmap3 is expected to be left out of the archive.
        Files.write(new File(logs, "skip.mmap3").toPath(), new byte[]{1});
        File zip = new File(tmp.getRoot(), "logs.zip");

        // Entries are stored under the folder's own name, so unzipping into out recreates logcache
        // inside it.
        ZipUtils.zip(logs.getPath(), zip.getPath());
        File out = tmp.newFolder("out");
        // The tests pass the destination with a trailing separator.
        ZipUtils.unzip(zip.getPath(), out.getPath() + File.separator);

        assertEquals("first", new String(Files.readAllBytes(new File(out, "logcache/a.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(out, "logcache/empty").isDirectory());
        assertFalse(new File(out, "logcache/skip.mmap3").exists());
    }

    @Test
    public void unzipSkipsEntriesThatClimbOut() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // This entry would resolve to the temporary root, one level above dest. The entry
            // after it checks that unzip carries on past a refused entry.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
            out.putNextEntry(new ZipEntry("kept.txt"));
            out.write(2);
        }
        File dest = tmp.newFolder("dest");

        ZipUtils.unzip(zip.getPath(), dest.getPath() + File.separator);

        assertTrue(new File(dest, "kept.txt").exists());
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }
}
