/*
 * Tests the page where an examinee picks a textbook and two tunes for exam EX1001, and its
 * read-only form once the task is done. Each open builds the page from the server's exam JSON,
 * converted to the app's model and passed as an extra. Rows are found by exact question text after
 * laying out the whole window, and clicked through their nearest clickable ancestor. The first
 * test checks the saved choice in the server state and in the exam detail, then opens the page
 * again with taskDone true.
 */
package com.obrozo.gradetest.module.pretask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.EnrolledSpecialty;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.FastClickFilter;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the textbook and tunes, then the read-only view once done. */
public class ConfirmTunesActivityTest extends AppTest {

    /**
     * Fails with an AssertionError if EX1001 is missing from the server state.
     */
    private JsonObject exam() {
        for (JsonElement e : server.state.getAsJsonArray("exams")) {
            if ("EX1001".equals(e.getAsJsonObject().get("examId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    private ConfirmTunesActivity open(boolean done) {
        EnrolledSpecialty exam = new Gson().fromJson(exam(), EnrolledSpecialty.class);
        // examInfo carries the model itself, and taskDone switches the page between choosing and
        // the read-only view.
        Intent intent = new Intent().putExtra("examInfo", exam).putExtra("taskDone", done);
        return Robolectric.buildActivity(ConfirmTunesActivity.class, intent).setup().get();
    }

    /** Lays the whole screen out (the question lists are nested) and finds the question's row. */
    private View questionRow(ConfirmTunesActivity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out, not one list, because the question lists sit inside other
        // lists and bind only when the whole screen is laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return find(root, text);
    }

    private View find(View v, String text) {
        // Matches only the question view whose text equals the given text exactly, and answers its
        // parent as the row. A view with the id question is cast to TextView without a check.
        if (v.getId() == R.id.question && text.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void clickRow(View row) throws Exception {
        // FastClickFilter drops clicks that come too soon after the last one. Resetting its static
        // time to 0 lets two rows be clicked in a row.
        Field last = FastClickFilter.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        while (row.getParent() instanceof View && !row.hasOnClickListeners()) row = (View) row.getParent();
        // The listener may sit on an ancestor of the row, so the loop climbs to the first view
        // that has one. If none is found it stops at the top view.
        row.performClick();
    }

    @Test
    public void chooseTextbookAndTunesFinishesTheTask() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        ConfirmTunesActivity activity = open(false);
        // the first load shows the grade's default textbook
        TextView textbook = activity.findViewById(R.id.educational_material_tv);
        TestEnv.waitFor("the default textbook", 5000, () -> "人民音乐出版社教材".equals(textbook.getText().toString()));
        textbook.performClick();
        TestEnv.waitFor("the textbook picker", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepts the picker's current choice, which loads the tunes for that textbook.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor("the tunes", 5000, () -> questionRow(activity, "车尔尼 Op.599 No.45") != null);
        TextView confirm = activity.findViewById(R.id.confirm_tv);
        // Submit stays disabled until tunes are chosen.
        assertFalse(confirm.isEnabled());

        clickRow(questionRow(activity, "车尔尼 Op.599 No.45"));
        clickRow(questionRow(activity, "舒曼《快乐的农夫》"));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The page finishes once the choice is saved.
        TestEnv.waitFor("the choice saved", 5000, activity::isFinishing);
        JsonObject tunes = exam().getAsJsonArray("subjectList").get(1).getAsJsonObject();
        StringBuilder chosen = new StringBuilder();
        for (JsonElement q : tunes.getAsJsonArray("officialQuestion")) {
            chosen.append(q.getAsJsonObject().get("questionId").getAsString()).append(' ');
        }
        // The loop adds a space after each id, hence the trailing space. Q1 and Q4 are the two
        // clicked tunes, in the second subject.
        assertEquals("Q1 Q4 ", chosen.toString());
        // the subjects page lists the chosen tunes by name
        SpecialityExam detail = RetrofitServiceManager.getInstance().createService(ApiService.class)
                .getExamDetail("EX1001", 1).blockingFirst().getData();
        assertEquals("练习曲:车尔尼 Op.599 No.45\n乐曲:舒曼《快乐的农夫》\n", detail.getSubjectList().get(1).getGradeContent());

        // Opening again with taskDone true shows the chosen tunes with submit labelled as done and
        // the textbook picker disabled.
        ConfirmTunesActivity again = open(true);
        TestEnv.waitFor("the chosen tunes", 5000, () -> questionRow(again, "舒曼《快乐的农夫》") != null);
        assertEquals("您已提交", ((TextView) again.findViewById(R.id.confirm_tv)).getText().toString());
        assertFalse(again.findViewById(R.id.educational_material_tv).isEnabled());
    }

    @Test
    public void failedFirstLoadLeavesSubmitDisabled() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        // Removing the grade's question list makes the first load fail with a toast. Submit then
        // stays disabled.
        server.state.getAsJsonObject("questionLists").remove("SG1");
        ConfirmTunesActivity activity = open(false);
        TestEnv.waitFor("the refusal", 5000, () -> "教材不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.findViewById(R.id.confirm_tv).isEnabled());
    }
}
