/*
 * Checks that an upload left unfinished is recovered and then completed from the retry list. A
 * recording is saved with the helpers from UploadSelectActivityTest and set to upload status 2.
 * VideoUploader.recoverUnfinished must then move it to status 3. The home screen's banner link is
 * followed into GlobalUploadActivity, where the single row's handle button is tapped. The test
 * waits for status 6, an empty list and a hidden banner, then compares the stored object with the
 * local bytes.
 */
package com.obrozo.gradetest.module.submit;

import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.pause;
import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.recorded;
import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.videoBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.upload.VideoUploader;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.ObjectStore;

/** An upload cut off by the app's end is put back for retry at start; the home banner leads to the list, whose retry completes it. */
public class GlobalUploadActivityTest extends AppTest {

    @Test
    public void cutUploadIsRetriedFromTheList() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        byte[] video = videoBytes();
        ExamRecord record = recorded("ES1", video);
        record.setUploadStatus(2);
        DbManager.getInstance().updateExamRecord(record);
        // The recovery reads the status from the database, so the record is updated there before
        // this call and not only in memory.
        VideoUploader.recoverUnfinished();
        assertEquals(3, DbManager.getInstance().getExamRecordById(record.getId()).getUploadStatus());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View banner = index.findViewById(R.id.submitTryAgainLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        index.findViewById(R.id.tv_try_again).performClick();
        Intent next;
        // Started intents are drained in order until one names GlobalUploadActivity or none is
        // left, skipping any earlier ones; the assertNotNull below catches the case where none
        // matched.
        do {
            next = shadowOf(index).getNextStartedActivity();
        } while (next != null && !GlobalUploadActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        GlobalUploadActivity page = Robolectric.buildActivity(GlobalUploadActivity.class, next).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv);
        TestEnv.waitFor("the row", 3000, () -> rv.getChildCount() == 1);
        // The pause keeps this tap more than 800 ms after earlier taps so the app does not ignore
        // it.
        pause();
        rv.getChildAt(0).findViewById(R.id.tv_handle).performClick();

        TestEnv.waitFor("the upload", 20000,
                () -> DbManager.getInstance().getExamRecordById(record.getId()).getUploadStatus() == 6);
        // the finished row leaves the list, which then shows its empty state
        TestEnv.waitFor("the empty list", 3000,
                () -> page.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE && rv.getChildCount() == 0);
        // The banner view was taken from the home activity before the retry, and it must be hidden
        // once the upload has finished.
        assertEquals(View.GONE, banner.getVisibility());
        ExamRecord done = DbManager.getInstance().getExamRecordById(record.getId());
        // The bytes stored under the record's object path in the "media" bucket must equal the
        // exact video written locally, so a truncated or altered upload fails here.
        assertArrayEquals(video, server.store.bytes(ObjectStore.bucketFor("media"), done.getFileOssPath()));
    }
}
