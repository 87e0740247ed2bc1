/*
 * Tests the formal exam tab, ExamFragment2, inside IndexActivity against the AppTest fake server.
 * Each test edits the server's exams JSON before opening the tab, which decides the row buttons
 * and which start gates pass. openExamTab logs in, posts GoExamFragmentEvent and polls until the
 * fragment's list has laid-out rows and stops loading. button finds the visible action view among
 * the rows, and waitForSubjects drains started intents until SubjectsActivity for EX1001 appears.
 * The static FastClickFilter.lastClickTime is reset before every test and between clicks, so every
 * click is taken.
 */
package com.obrozo.gradetest.module.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.event.GoExamFragmentEvent;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.data.User;
import org.greenrobot.eventbus.EventBus;
import com.obrozo.gradetest.event.EnrollFinishEvent;
import com.obrozo.gradetest.util.FastClickFilter;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Formal exam list, starting an exam with its gates, continue / redo. */
public class ExamFragment2Test extends AppTest {

    /**
     * Set by openExamTab. fragment(), button's failure message and waitForSubjects all read it, so
     * they work only after openExamTab has run.
     */
    private IndexActivity index;

    @Before
    public void forgetLastClick() throws Exception {
        // lastClickTime is static, so a click in one test would carry into the next. It is
        // private, so reflection is used to set it to 0.
        Field last = FastClickFilter.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Logs in the authenticated account and opens the exam tab until its rows are bound. */
    private RecyclerView openExamTab() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        EventBus.getDefault().post(new GoExamFragmentEvent());
        RecyclerView[] rv = new RecyclerView[1];
        // Each poll finds the fragment again, since it may not be attached yet, and lays the list
        // out at 1080 by 5000 so its rows exist as children. The wait ends when two or more rows
        // are bound and isLoading is false, or after 8000 ms.
        TestEnv.waitFor("exam rows", 8000, () -> {
            ExamFragment2 f = fragment();
            if (f == null || f.getView() == null) return false;
            rv[0] = f.getView().findViewById(R.id.recycler_view);
            rv[0].measure(0, 0);
            rv[0].layout(0, 0, 1080, 5000);
            return rv[0].getChildCount() >= 2 && !fragmentLoading();
        });
        return rv[0];
    }

    /** The row's visible action button with the given id (the row of the formal, open exam). */
    private TextView button(RecyclerView rv, int id) {
        // Layout is redone first because a click or a reload may have rebound the rows. The first
        // child with a visible view of that id wins, so a hidden button with the same id in
        // another row is skipped.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView v = rv.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        // getResourceEntryName turns the id into its resource name, so the failure says which
        // button was missing.
        throw new AssertionError("no visible button " + index.getResources().getResourceEntryName(id));
    }

    /**
     * Returns the live JsonObject from the server state, so properties added to it change what the
     * server answers from then on.
     */
    private JsonObject exam(String id) {
        for (JsonElement e : server.state.getAsJsonArray("exams")) {
            if (id.equals(e.getAsJsonObject().get("examId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void startExamOpensSubjects() throws Exception {
        // hasFinishTask 1 passes the pre-exam task gate. Start then asks for confirmation, and
        // confirming must open SubjectsActivity and leave the server's examStatus at 2.
        exam("EX1001").addProperty("hasFinishTask", 1);
        RecyclerView rv = openExamTab();
        assertTrue(server.calls().contains("GET gradeExaminee/v2/exam/list"));
        TextView start = button(rv, R.id.tv_start_exam);
        assertEquals("开始正式考级", start.getText().toString());
        start.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitForSubjects();
        assertEquals(2, exam("EX1001").get("examStatus").getAsInt());
    }

    @Test
    public void redoAsksThenCleansAndRestarts() throws Exception {
        JsonObject ex = exam("EX1001");
        // examStatus 2 with both redo flags set shows the redo button. After confirming, the info,
        // cleanData and sign calls must all appear in the server's call log.
        ex.addProperty("hasFinishTask", 1);
        ex.addProperty("examStatus", 2);
        ex.addProperty("openRedoFlag", 1);
        ex.addProperty("isAllowRedo", 1);
        RecyclerView rv = openExamTab();
        TextView redo = button(rv, R.id.tv_exam_redo);
        assertEquals("重新正式考级", redo.getText().toString());
        redo.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_confirm).performClick();
        waitForSubjects();
        assertTrue(server.calls().containsAll(java.util.Arrays.asList("GET gradeExaminee/v1/exam/info/EX1001",
                "POST gradeExaminee/v1/exam/cleanData", "POST gradeExaminee/v1/exam/sign")));
    }

    @Test
    public void startGatesRefuseWithTheirMessage() throws Exception {
        RecyclerView rv = openExamTab();
        // The gates are walked in turn by changing the saved user between clicks. Auth status 2
        // gives the authenticating toast, and status 1 with no finished task gives the pre-exam
        // task toast. Once the task is done and the list reloaded, record certify result 1 gives
        // the face verification toast.
        User user = UserInfoSession.getCurrentUser();
        user.setOfficialAuthStatus(2);
        UserInfoSession.saveUser(user);
        button(rv, R.id.tv_start_exam).performClick();
        assertEquals("个人信息认证中，请稍后再试", ShadowToast.getTextOfLatestToast());

        user.setOfficialAuthStatus(1);
        UserInfoSession.saveUser(user);
        // Calling the @Before method again clears the click time, so this click is not dropped as
        // too fast.
        forgetLastClick();
        button(rv, R.id.tv_start_exam).performClick();
        assertEquals("开始录制前，请先完成考前任务", ShadowToast.getTextOfLatestToast());

        exam("EX1001").addProperty("hasFinishTask", 1);
        // Counting list calls before posting EnrollFinishEvent lets the wait tell a new load apart
        // from the first one.
        int loads = listCalls();
        EventBus.getDefault().post(new EnrollFinishEvent());
        TestEnv.waitFor("reload", 5000, () -> listCalls() > loads && !fragmentLoading());
        user.setRecordCertifyResult(1);
        UserInfoSession.saveUser(user);
        forgetLastClick();
        button(rv, R.id.tv_start_exam).performClick();
        assertEquals("需先完成人脸验证", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the subjects screen is started (other intents, e.g. the video view's, are skipped). */
    private void waitForSubjects() throws InterruptedException {
        TestEnv.waitFor("subjects", 5000, () -> {
            Intent next;
            // Intents taken here are consumed. A SubjectsActivity intent for another exam makes
            // this poll return false, and later polls keep draining.
            while ((next = shadowOf(index).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && SubjectsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return "EX1001".equals(next.getStringExtra("examId"));
                }
            }
            return false;
        });
    }

    private int listCalls() {
        return (int) server.calls().stream().filter("GET gradeExaminee/v2/exam/list"::equals).count();
    }

    private boolean fragmentLoading() {
        // Only valid once the fragment is attached, because fragment() returns null before that;
        // both callers reach it only after the fragment was found.
        return fragment().isLoading();
    }

    private ExamFragment2 fragment() {
        for (androidx.fragment.app.Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExamFragment2) return (ExamFragment2) f;
        }
        return null;
    }
}
