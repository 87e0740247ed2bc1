/*
 * Checks that starting IndexActivity uploads old logs to the "log" bucket. An app log dated one
 * day back and a current app log are written into the app log folder. Two day-named recorder log
 * folders are also created, the newer holding a short file. After the home screen is set up, the
 * test waits for the old files to be deleted. It then looks for the zipped app log, which must
 * start with the zip signature, and for the recorder log, whose bytes must match exactly. The
 * current files stay and are not sent, and no zip is left in the log folder.
 */
package com.obrozo.gradetest.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.submit.UploadSelectActivityTest;
import com.obrozo.gradetest.util.FileUtils;
import com.obrozo.gradetest.util.PathUtil;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.ObjectStore;

/** Log upload: the home screen's start sends old app logs (zipped) and old recorder logs to the "log" store. */
public class LogUploadWorkerTest extends AppTest {

    @Test
    public void indexStartUploadsOldLogs() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        File logDir = FileUtils.getLogDir(App.instance);
        File old = new File(logDir, "log_20261215093000.log");
        Files.write(old.toPath(), "an old day of logging".getBytes(StandardCharsets.UTF_8));
        // The modified time is set 86,400,000 ms, one day, before now, while the current file
        // keeps the time it was just written.
        old.setLastModified(System.currentTimeMillis() - 86_400_000L);
        File current = new File(logDir, "log_20261216093000.log");
        Files.write(current.toPath(), "today".getBytes(StandardCharsets.UTF_8));
        File zegoDay = new File(PathUtil.getZegoLogDir(), "20261201");
        zegoDay.mkdirs();
        File zegoOld = new File(zegoDay, "zegoavlog1.txt");
        byte[] zegoBytes = "recorder log line".getBytes(StandardCharsets.UTF_8);
        Files.write(zegoOld.toPath(), zegoBytes);
        File zegoToday = new File(PathUtil.getZegoLogDir(), "20261216");
        zegoToday.mkdirs();
        // This recorder log holds five bytes, under the 200-byte size the later comment names, so
        // it must not be uploaded.
        Files.write(new File(zegoToday, "zegoavlog1.txt").toPath(), "short".getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(IndexActivity.class).setup();

        // The wait polls until both old files are gone, which shows they were handled.
        TestEnv.waitFor("the log upload", 20000, () -> !old.exists() && !zegoOld.exists());
        assertTrue(current.exists());
        String bucket = ObjectStore.bucketFor("log");
        // Calls are logged as "PUT <key>", so substring(4) drops the method and its space and
        // leaves the object key.
        String zipKey = server.calls().stream().filter(c -> c.startsWith("PUT ") && c.endsWith("/20261215/android_20261215093000.zip"))
                .map(c -> c.substring(4)).findFirst().orElse(null);
        assertNotNull(zipKey);
        byte[] zip = server.store.bytes(bucket, zipKey);
        // Zip files begin with the bytes 'P' and 'K', so this shows the app log was sent zipped
        // rather than raw.
        assertTrue(zip.length > 4 && zip[0] == 'P' && zip[1] == 'K');
        String zegoKey = server.calls().stream().filter(c -> c.startsWith("PUT ") && c.contains("/zegolog/"))
                .map(c -> c.substring(4)).findFirst().orElse(null);
        assertNotNull(zegoKey);
        assertArrayEquals(zegoBytes, server.store.bytes(bucket, zegoKey));
        // the current recorder log (under 200 bytes) is not sent
        assertFalse(server.calls().stream().anyMatch(c -> c.startsWith("PUT ") && c.contains("20261216")));
        // The zip built next to the log must not be left in the log folder after the upload.
        assertFalse(Arrays.asList(new File(logDir.getPath()).list()).contains("log_20261215093000.log.zip"));
    }
}
