/*
 * Checks the ticket page of exam EX1001. After login it waits for the enrolment request to fill
 * the ticket number, then compares the name and exam-area texts with the stub server's data. It
 * waits for the photo to load, taps save, and expects the success toast.
 */
package com.obrozo.gradetest.module.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The admission ticket of a paid exam, with the photo from the object store, saved as an image. */
public class TicketActivityTest extends AppTest {

    @Test
    public void showsAndSavesTheTicket() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        Intent intent = new Intent().putExtra("examId", "EX1001");
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        TextView number = ticket.findViewById(R.id.ticket_no_tv);
        // The number is filled asynchronously, so a non-empty text marks that the enrolment
        // response has been applied.
        TestEnv.waitFor("the enrolment", 5000, () -> number.getText().length() > 0);
        assertTrue(server.calls().contains("GET gradeExaminee/v1/enroll/enrollInfo/EX1001"));
        assertEquals("李明", ((TextView) ticket.findViewById(R.id.ticket_name_value_tv)).getText().toString());
        assertEquals("示例考级代理点", ((TextView) ticket.findViewById(R.id.enroll_exam_area_tv)).getText().toString());

        ImageView photo = ticket.findViewById(R.id.ticket_user_iv);
        TestEnv.waitFor("the photo", 10000, () -> photo.getDrawable() != null);
        ticket.findViewById(R.id.saveTicketLayout).performClick();
        // The wait ends on any toast beginning with that prefix, and the next line then checks the
        // exact text.
        TestEnv.waitFor("the save", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
