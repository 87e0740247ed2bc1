/*
 * Drives GradeRecordActivity under Robolectric against the fake server from AppTest. One account's
 * records fill the list's BaseQuickAdapter, and a tapped row starts SubjectsActivity. Another
 * account gets an empty answer; its go-to-exam view then posts GoExamFragmentEvent and finishes
 * the activity. Each test logs in and sets app status 1 before building the activity, so the
 * activity starts with both in place.
 */
package com.obrozo.gradetest.module.graderecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.event.GoExamFragmentEvent;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.obrozo.gradetest.util.AppStatusManager;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Grade records: the user's exams listed, a row opens its subjects, an empty list sends to the exam tab. */
public class GradeRecordActivityTest extends AppTest {

    @Test
    public void listsExamsAndOpensSubjects() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        AppStatusManager.getInstance().setStatus(1);
        GradeRecordActivity records = Robolectric.buildActivity(GradeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_grade_record);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The rows arrive asynchronously, so the test polls for up to 5000 ms until there are
        // exactly two, instead of asserting right after setup.
        TestEnv.waitFor("records", 5000, () -> adapter.getData().size() == 2);
        assertTrue(server.calls().contains("POST gradeExaminee/v1/exam/records"));

        // Until it is measured and laid out, the RecyclerView has no child views, so getChildAt(0)
        // would return null; the 1000 by 2000 box leaves room for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TestEnv.click(list.getChildAt(0));
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(SubjectsActivity.class.getName(), next.getComponent().getClassName());
    }

    public static class ExamTabWatcher {
        boolean asked;

        @Subscribe
        public void on(GoExamFragmentEvent e) {
            asked = true;
        }
    }

    @Test
    public void emptyListSendsToExamTab() throws Exception {
        TestEnv.loginAs(server, "13800138000");
        AppStatusManager.getInstance().setStatus(1);
        GradeRecordActivity records = Robolectric.buildActivity(GradeRecordActivity.class).setup().get();
        TestEnv.waitFor("answer", 5000, () -> server.calls().contains("POST gradeExaminee/v1/exam/records"));
        ExamTabWatcher watcher = new ExamTabWatcher();
        // Registered before the click, so the event the click posts reaches this watcher.
        EventBus.getDefault().register(watcher);
        TestEnv.waitFor("empty view", 5000, () -> records.findViewById(R.id.tv_go_exam) != null);
        TestEnv.click(records.findViewById(R.id.tv_go_exam));
        // This is checked right after the click with no wait because a plain @Subscribe uses the
        // default posting mode, which delivers the event on the posting thread before post
        // returns.
        assertTrue(watcher.asked);
        assertTrue(records.isFinishing());
    }
}
