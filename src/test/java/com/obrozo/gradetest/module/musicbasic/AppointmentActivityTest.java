/*
 * Tests AppointmentActivity, which shows the music-basic exam's time slots grouped by day and
 * books the chosen one through ConfirmAppointTimeDialog. tapSlot finds a slot on screen from the
 * seeded SC-MB scene list, so tests pick slots by index. A booking is checked by the activity
 * finishing, the success toast, and the sceneId stored on the first music-basic exam.
 */
package com.obrozo.gradetest.module.musicbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.widget.dialog.ConfirmAppointTimeDialog;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking the music-basic exam's time slot. */
public class AppointmentActivityTest extends AppTest {

    @Before
    public void loggedIn() {
        // Runs before each test, so every page opens logged in with app status 1.
        AppStatusManager.getInstance().setStatus(1);
        TestEnv.loginAs(server, "13900139000");
    }

    private AppointmentActivity open() {
        Intent intent = new Intent().putExtra("examId", "MB1001");
        return Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
    }

    /** Taps the slot of the seeded scene i ("HH:mm ~ HH:mm") in its day's group. */
    private void tapSlot(AppointmentActivity a, int i) throws InterruptedException {
        JsonObject scene = server.state.getAsJsonObject("scenes").getAsJsonArray("SC-MB").get(i).getAsJsonObject();
        String start = scene.get("start").getAsString();
        // Scene start and end strings hold the date in characters 0 to 9 and HH:mm in characters
        // 11 to 15. These build the day label and the "HH:mm ~ HH:mm" slot label the page shows.
        String slot = start.substring(11, 16) + " ~ " + scene.get("end").getAsString().substring(11, 16);
        View list = a.findViewById(R.id.rv_appoint);
        View day = MusicBasicGradeActivity2Test.waitForView(list, R.id.tv_day, start.substring(0, 10));
        // The slot is searched only within its day's group, two parents above the day label, so a
        // slot with the same time on another day is not picked. The tap goes to the view two
        // parents above the time text.
        View group = (View) day.getParent().getParent();
        View time = MusicBasicGradeActivity2Test.find(group, R.id.tv_time, slot);
        ((View) time.getParent().getParent()).performClick();
    }

    @Test
    public void chosenSlotIsBooked() throws Exception {
        AppointmentActivity a = open();
        tapSlot(a, 0);
        // The page's confirm only opens ConfirmAppointTimeDialog; the booking is sent by that
        // dialog's own confirm button.
        a.findViewById(R.id.btn_confirm).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmAppointTimeDialog);
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The booking completes asynchronously, so the activity finishing is the signal that it is
        // done.
        TestEnv.waitFor("the booking", 5000, a::isFinishing);
        assertEquals("选择考试时间成功", ShadowToast.getTextOfLatestToast());
        JsonObject exam = server.state.getAsJsonArray("musicBasicExams").get(0).getAsJsonObject();
        // The first seeded scene is S1; the server stores it on the first exam and sets
        // isChoiceScene to 1.
        assertEquals("S1", exam.get("sceneId").getAsString());
        assertEquals(1, exam.get("isChoiceScene").getAsInt());
    }

    @Test
    public void disabledSlotCannotBeChosen() throws Exception {
        AppointmentActivity a = open();
        // The page does not accept scene 2: confirming gives the data error toast and never opens
        // the confirm dialog.
        tapSlot(a, 2);
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmAppointTimeDialog);
    }

    @Test
    public void aReusedPageBooksForTheNewExam() throws Exception {
        Intent first = new Intent().putExtra("examId", "MB0901");
        // The page is built for MB0901 and then receives a new intent for MB1001. The booking must
        // land on the first musicBasicExams entry, so the page must use the examId from the new
        // intent.
        ActivityController<AppointmentActivity> page = Robolectric.buildActivity(AppointmentActivity.class, first).setup();
        page.newIntent(new Intent().putExtra("examId", "MB1001"));
        tapSlot(page.get(), 0);
        page.get().findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestEnv.waitFor("the booking", 5000, page.get()::isFinishing);
        JsonObject exam = server.state.getAsJsonArray("musicBasicExams").get(0).getAsJsonObject();
        assertEquals("S1", exam.get("sceneId").getAsString());
    }
}
