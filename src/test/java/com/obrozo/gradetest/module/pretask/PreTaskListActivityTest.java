/*
 * Drives the pre-exam task list against the stub server. openList logs in, turns exam EX1001 from
 * the server state into the "examInfo" extra, and keeps laying out the RecyclerView until three
 * task rows exist. The countdown test routes RxJava's computation scheduler to a TestScheduler
 * before any page starts, so the notice's 60 s timer moves only when the test advances it.
 * realTimers undoes that after every test. The locked-task test changes the exam in the server
 * state before opening the list, so the list is built from the locked status.
 */
package com.obrozo.gradetest.module.pretask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The pre-exam task list, reading the notice with its 60 s countdown, and locked tasks. */
public class PreTaskListActivityTest extends AppTest {

    /**
     * Compares each element's field as a string and returns the first match. When no element
     * matches, the test fails with the missing value as the message, so a wrong seed id shows at
     * once.
     */
    private JsonObject find(String array, String field, String value) {
        for (JsonElement e : server.state.getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(value);
    }

    private PreTaskListActivity openList() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        EnrolledSpecialty exam = new Gson().fromJson(find("exams", "examId", "EX1001"), EnrolledSpecialty.class);
        Intent intent = new Intent().putExtra("examInfo", exam);
        PreTaskListActivity list = Robolectric.buildActivity(PreTaskListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.pre_task_rv);
        // Robolectric does not lay out views by itself. Each poll measures with spec 0
        // (UNSPECIFIED) and lays out into 1080x3000, so the adapter binds its rows once the task
        // list answer has arrived; three children means all tasks are shown.
        TestEnv.waitFor("the tasks", 5000, () -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 3000);
            return rv.getChildCount() == 3;
        });
        return list;
    }

    @After
    public void realTimers() {
        // With the handler cleared, Schedulers.computation() returns the real scheduler again, so
        // one test's frozen virtual clock cannot stall timers in the next.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void readNoticeAfterCountdownFinishesTheTask() throws Exception {
        // Installed before openList, so every computation timer created afterwards runs on this
        // virtual clock and advances only through advanceTimeBy.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        PreTaskListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.pre_task_rv);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PreTaskGradeNoticeActivity.class.getName(), next.getComponent().getClassName());

        PreTaskGradeNoticeActivity notice = Robolectric.buildActivity(PreTaskGradeNoticeActivity.class, next).setup().get();
        TextView read = notice.findViewById(R.id.operator_tv);
        // After 30 of the 60 virtual seconds the label shows 30S left and the button is still
        // disabled. Another 31 s makes 61 s, past the end, so the button enables with the read
        // text.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        TestEnv.waitFor("the countdown", 2000, () -> read.getText().toString().startsWith("30S"));
        assertFalse(read.isEnabled());
        clock.advanceTimeBy(31, TimeUnit.SECONDS);
        TestEnv.waitFor("the end of the countdown", 2000, () -> read.isEnabled());
        assertEquals("我已阅读", read.getText().toString());

        read.performClick();
        TestEnv.waitFor("the task finished", 5000, notice::isFinishing);
        // Finishing is checked in three places: T1's isDone in the server state, the finishPreTask
        // call, and a second listPreTask request. The first listPreTask came from openList, so a
        // count of 2 means the list reloaded after the finish.
        assertEquals(1, find("preTasks", "taskId", "T1").get("isDone").getAsInt());
        assertTrue(server.calls().contains("GET gradeExaminee/v1/exam/finishPreTask/T1"));
        TestEnv.waitFor("the list reloaded", 5000, () -> server.calls().stream()
                .filter("GET gradeExaminee/v1/exam/listPreTask/EX1001"::equals).count() == 2);
    }

    @Test
    public void lockedTaskDoesNotOpen() throws Exception {
        // Status 3 is written before openList so the list is built with it. Neither the first row
        // nor the third may then start an activity.
        find("exams", "examId", "EX1001").addProperty("examStatus", 3);
        PreTaskListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.pre_task_rv);
        rv.getChildAt(0).performClick();
        rv.getChildAt(2).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
