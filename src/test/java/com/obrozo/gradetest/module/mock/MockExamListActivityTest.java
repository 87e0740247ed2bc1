/*
 * Checks that MockExamListActivity lists a started mock exam (MK1001 set to examStatus 2 on the
 * fake server) with the continue label. Resetting it through the row's reset view and the
 * GeneralDialog confirm must call resetMockExam and reload the row with the start button shown.
 */
package com.obrozo.gradetest.module.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The mock exam list and resetting a started mock exam. */
public class MockExamListActivityTest extends AppTest {

    @Test
    public void resetStartedMockExamReloadsItAsNew() throws Exception {
        // mock stays null if the seed has no MK1001, and the next line would then throw
        // NullPointerException.
        JsonObject mock = null;
        for (JsonElement e : server.state.getAsJsonArray("exams")) {
            if ("MK1001".equals(e.getAsJsonObject().get("examId").getAsString())) mock = e.getAsJsonObject();
        }
        mock.addProperty("examStatus", 2);
        TestEnv.loginAs(server, "13900139000");
        MockExamListActivity activity = Robolectric.buildActivity(MockExamListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_exam_list);
        // The list is measured and laid out on every poll because rows become children only after
        // layout; exactly one row means only the mock exam is listed.
        TestEnv.waitFor("the mock row", 5000, () -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 3000);
            return rv.getChildCount() == 1;
        });
        assertTrue(server.calls().contains("GET gradeExaminee/v1/exam/listMock"));
        View row = rv.getChildAt(0);
        assertEquals("继续模拟考级", ((TextView) row.findViewById(R.id.tv_upload_btn)).getText().toString());

        row.findViewById(R.id.fl_reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof GeneralDialog && confirm.isShowing());
        confirm.findViewById(R.id.btn_confirm).performClick();
        JsonObject reset = mock;
        // Polls until the reloaded row's start view is visible, which happens only after the reset
        // call and the list reload.
        TestEnv.waitFor("the reset and reload", 5000, () -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 3000);
            TextView start = rv.getChildAt(0).findViewById(R.id.tv_start_exam);
            return start.getVisibility() == View.VISIBLE;
        });
        assertTrue(server.calls().contains("GET gradeExaminee/v1/exam/resetMockExam/MK1001"));
        // After the reset, the server's record for the exam must show remainCount 2.
        assertEquals(2, reset.get("remainCount").getAsInt());
        assertEquals("开始模拟考级", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_start_exam)).getText().toString());
    }
}
