/*
 * Follows one upload on the exam's upload screen. recorded and videoBytes from
 * UploadSelectActivityTest create an ES1 record, which is stored with upload status 1.
 * ExamUploadActivity is opened through its start helper for EX1001. submitRecord then runs the
 * upload, and the test waits for status 6 in the database. The row must swap its progress view for
 * the done icon and success text, and the commit endpoint must be called.
 */
package com.obrozo.gradetest.module.submit;

import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.recorded;
import static com.obrozo.gradetest.module.submit.UploadSelectActivityTest.videoBytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.util.ExamUtil;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The exam's upload screen shows a queued upload and follows it to its end. */
public class ExamUploadActivityTest extends AppTest {

    @Test
    public void showsTheUploadUntilDone() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        ExamRecord record = recorded("ES1", videoBytes());
        // A bare activity serves only as the context start() launches from, so the intent it
        // starts can be read and built.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        record.setUploadStatus(1);
        DbManager.getInstance().updateExamRecord(record);
        ExamUploadActivity.start(from, "EX1001");
        Intent intent = shadowOf(from).getNextStartedActivity();
        ExamUploadActivity page = Robolectric.buildActivity(ExamUploadActivity.class, intent).setup().get();
        RecyclerView rv = page.findViewById(R.id.rv);
        // With status 1 the record is shown as a single row with a visible progress view before
        // any upload has begun.
        TestEnv.waitFor("the row", 3000, () -> rv.getChildCount() == 1);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.cpv_progress).getVisibility());

        ExamUtil.submitRecord(record, true);
        // Up to 20 s for the stub server to take the video. Status 6 in the database is the end
        // the row must then reflect.
        TestEnv.waitFor("the upload", 20000,
                () -> DbManager.getInstance().getExamRecordById(record.getId()).getUploadStatus() == 6);
        TestEnv.waitFor("the row done", 3000,
                () -> rv.getChildAt(0).findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);
        // a subject without tunes (its record's tune list is empty) is committed too
        assertTrue(server.calls().contains("POST gradeExaminee/v1/exam/commit"));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.cpv_progress).getVisibility());
        assertEquals(page.getString(R.string.cb_upload_success),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_action)).getText().toString());
    }
}
