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
import com.obrozo.gradetest.zego.videoplay.PlayerCenter;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J42: play a local recording, pause it, go full screen and come back. */
public class SingleVideoPlayActivityTest extends AppTest {

    @Test
    public void playPauseAndFullScreen() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        // a minute of video at the stand-in player's bytes per second
        ExamRecord record = recorded("ES1", new byte[64 * 1024 * 60]);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SingleVideoPlayActivity.class);
        intent.putExtra("recordId", record.getId());
        intent.putExtra("singleSubject", true);
        intent.putExtra("allowExit", true);
        SingleVideoPlayActivity page = Robolectric.buildActivity(SingleVideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        page.findViewById(R.id.iv_play_pause).performClick();
        TestEnv.waitFor("playback", 3000, PlayerCenter::isPlaying);
        TextView cur = page.findViewById(R.id.tv_cur);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(FullScreenPlayActivity.class.getName(), full.getComponent().getClassName());
        ActivityController<FullScreenPlayActivity> fullScreen = Robolectric.buildActivity(FullScreenPlayActivity.class, full).setup();
        assertTrue(PlayerCenter.isPlaying());

        pause();
        fullScreen.get().findViewById(R.id.iv_enter_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fullScreen.get().isFinishing());
        fullScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // back on the page's own view, still playing
        assertTrue(PlayerCenter.isPlaying());
        assertFalse(page.isFinishing());
    }
}
