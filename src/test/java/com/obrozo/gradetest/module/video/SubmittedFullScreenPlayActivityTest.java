/*
 * Tests SubmittedFullScreenPlayActivity for a submitted record. When the local file is gone, the
 * page shows its loading view and asks for DownloadService. The test then starts that service by
 * hand, the object is fetched from the stub store back to the local path, and the page can play.
 * When the file is present, no service is requested and playback starts at once. When the file is
 * missing both locally and in the store, the page finishes with an error toast.
 */
package com.obrozo.gradetest.module.video;

import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.recorded;
import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.videoBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.module.submit.UploadSelectActivityTest;
import com.obrozo.gradetest.service.DownloadService;
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.ObjectStore;

/** A submitted video plays from the phone, or is first fetched back from the object store. */
public class SubmittedFullScreenPlayActivityTest extends AppTest {

    @Test
    public void goneVideoIsDownloadedThenPlayed() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        byte[] video = videoBytes();
        ExamRecord record = recorded("ES1", video);
        // The key ends in exam id, subject id and file name, like a submitted object path; the
        // test puts the bytes there itself instead of running an upload.
        String key = "t/B2001/S1/EX1001/ES1/" + new File(record.getFileLocalPath()).getName();
        server.store.put(ObjectStore.bucketFor("media"), key, video, "video/mp4");
        record.setFileOssPath(key);
        // Status 6 is the value the upload tests wait for at the end, set here directly.
        record.setUploadStatus(6);
        DbManager.getInstance().updateExamRecord(record);
        // Deleting the local copy is what sends the page down the download path.
        new File(record.getFileLocalPath()).delete();

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SubmittedFullScreenPlayActivity.class);
        intent.putExtra("record", record);
        SubmittedFullScreenPlayActivity page =
                Robolectric.buildActivity(SubmittedFullScreenPlayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_loading_parent).getVisibility());

        // the system would now start the service the screen asked for
        Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        TestEnv.waitFor("the download", 20000,
                () -> page.findViewById(R.id.rl_loading_parent).getVisibility() == View.GONE);
        page.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.waitFor("playback", 3000, PlayerCenter::isPlaying);
        assertArrayEquals(video, Files.readAllBytes(new File(record.getFileLocalPath()).toPath()));
        assertEquals(0, DbManager.getInstance().getExamRecordById(record.getId()).getDownloadStatus());
        // A GET call ending in the object key shows that the file came from the store.
        assertTrue(server.calls().stream().anyMatch(c -> c.startsWith("GET ") && c.endsWith(key)));
    }

    @Test
    public void presentVideoPlaysAtOnceAndAMissingOneFails() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        ExamRecord record = recorded("ES1", videoBytes());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SubmittedFullScreenPlayActivity.class);
        intent.putExtra("record", record);
        SubmittedFullScreenPlayActivity page =
                Robolectric.buildActivity(SubmittedFullScreenPlayActivity.class, intent).setup().get();
        // With the file on the phone, the page requests no service.
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService());
        page.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.waitFor("playback", 3000, PlayerCenter::isPlaying);
        // The first page and its player are ended so that its playback does not carry into the
        // second case.
        page.finish();
        PlayerCenter.destroy();

        // gone from the phone and not in the store either: the download fails and the player closes
        ExamRecord lost = recorded("ES2", videoBytes());
        // This key was never put into the store, so the download has nothing to fetch.
        lost.setFileOssPath("t/B2001/S1/EX1001/ES2/none.mp4");
        DbManager.getInstance().updateExamRecord(lost);
        new File(lost.getFileLocalPath()).delete();
        Intent again = new Intent(ApplicationProvider.getApplicationContext(), SubmittedFullScreenPlayActivity.class);
        again.putExtra("record", lost);
        SubmittedFullScreenPlayActivity failing =
                Robolectric.buildActivity(SubmittedFullScreenPlayActivity.class, again).setup().get();
        Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The page finishing marks the failure path, and the toast text is then checked.
        TestEnv.waitFor("the failure", 20000, failing::isFinishing);
        assertEquals("文件下载失败，请退出重试", ShadowToast.getTextOfLatestToast());
    }
}
