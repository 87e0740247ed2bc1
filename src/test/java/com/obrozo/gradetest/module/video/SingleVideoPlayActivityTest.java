/*
 * Tests SingleVideoPlayActivity and FullScreenPlayActivity using recordings made by
 * UploadSelectActivityTest.recorded. open logs in, saves a sixty-second recording, opens the page
 * for that record id, and lets posted start-up work run. The record field keeps the record for
 * later database checks. The tests check three things. Home-key and screen-off broadcasts pause
 * playback, and submitting from the page queues the record and closes the page. Playback carries
 * on across the switch to full screen and back, and a landscape full-screen page can be closed.
 */
package com.obrozo.gradetest.module.video;

import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.pause;
import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.recorded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Play a local recording, pause it, go full screen and come back. */
public class SingleVideoPlayActivityTest extends AppTest {

    private ExamRecord record;

    /** Logs in, records a minute of ES1 video (the stand-in player's bytes per second) and opens it. */
    private SingleVideoPlayActivity open() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        // The file is 64 KiB per second for 60 seconds, 3,932,160 bytes in all.
        record = recorded("ES1", new byte[64 * 1024 * 60]);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SingleVideoPlayActivity.class);
        intent.putExtra("recordId", record.getId());
        intent.putExtra("singleSubject", true);
        intent.putExtra("allowExit", true);
        SingleVideoPlayActivity page = Robolectric.buildActivity(SingleVideoPlayActivity.class, intent).setup().get();
        // The main looper is advanced by 600 ms so that work posted during setup runs before the
        // first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return page;
    }

    /** Home and screen off pause playback (KeyReceiver); submitting queues the record and closes the page. */
    @Test
    public void homeAndScreenOffPauseThenSubmit() throws Exception {
        SingleVideoPlayActivity page = open();
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // Playback is restarted before each broadcast, so each action is checked for pausing on
        // its own; the assert message names the action that failed.
        for (Intent key : new Intent[] {home, new Intent(Intent.ACTION_SCREEN_OFF)}) {
            pause();
            page.findViewById(R.id.iv_play_pause).performClick();
            TestEnv.waitFor("playback", 3000, PlayerCenter::isPlaying);
            RuntimeEnvironment.getApplication().sendBroadcast(key);
            // idle runs the broadcast receiver on the main looper before playback is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(key.getAction(), PlayerCenter.isPlaying());
        }

        pause();
        page.findViewById(R.id.tv_operation).performClick();
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Any status above 0 is accepted, so the check only shows that the record left the 0 that
        // recorded gave it.
        assertTrue(DbManager.getInstance().getExamRecordById(record.getId()).getUploadStatus() > 0);
    }

    @Test
    public void playPauseAndFullScreen() throws Exception {
        SingleVideoPlayActivity page = open();

        page.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.waitFor("playback", 3000, PlayerCenter::isPlaying);
        TextView cur = page.findViewById(R.id.tv_cur);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Advancing the looper two seconds while playing must move the current-time label to
        // "0:02", so the label follows playback time.
        assertEquals("0:02", cur.getText().toString());
        pause();
        page.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.waitFor("paused", 3000, () -> !PlayerCenter.isPlaying());

        pause();
        page.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.waitFor("playing again", 3000, PlayerCenter::isPlaying);
        pause();
        page.findViewById(R.id.iv_enter_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started intent without launching the activity, so the
        // full-screen page is built by hand from that intent.
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenPlayActivity.class.getName(), full.getComponent().getClassName());
        ActivityController<FullScreenPlayActivity> fullScreen = Robolectric.buildActivity(FullScreenPlayActivity.class, full).setup();
        // Playback is still running after the switch, so the full-screen page continues the same
        // PlayerCenter playback.
        assertTrue(PlayerCenter.isPlaying());

        pause();
        fullScreen.get().findViewById(R.id.iv_enter_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fullScreen.get().isFinishing());
        // The controller is taken through pause, stop and destroy after finish, so the full-screen
        // page's teardown runs before the last checks.
        fullScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // back on the page's own view, still playing
        assertTrue(PlayerCenter.isPlaying());
        assertFalse(page.isFinishing());
    }

    /** A landscape recording on a screen that is already landscape: the full screen page binds its player at once. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeFullScreenOnALandscapeScreen() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        ExamRecord landscape = recorded("ES1", new byte[64 * 1024]);
        // The "land" qualifier makes the screen landscape, and the "land" extra marks the
        // recording as landscape; the test only needs the page to open and its return button to
        // finish it.
        Intent full = new Intent(ApplicationProvider.getApplicationContext(), FullScreenPlayActivity.class)
                .putExtra("path", landscape.getFileLocalPath()).putExtra("land", true);
        FullScreenPlayActivity page = Robolectric.buildActivity(FullScreenPlayActivity.class, full).setup().get();
        page.findViewById(R.id.iv_return).performClick();
        assertTrue(page.isFinishing());
    }
}
