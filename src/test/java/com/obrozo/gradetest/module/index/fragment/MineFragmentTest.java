/*
 * Tests the Mine tab of IndexActivity, reached by selecting menu_mine in the bottom navigation. It
 * covers a logged-in authenticated account, a guest, and a logged-in account without identity
 * authentication. clickTo clicks a view and returns the class name of the next started activity,
 * so each assertion names the screen a link leads to.
 */
package com.obrozo.gradetest.module.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.customerservice.CustomerServiceActivity;
import com.obrozo.gradetest.module.graderecord.GradeRecordActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.mock.PracticeRecordActivity;
import com.obrozo.gradetest.module.setting.SettingActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Mine tab: the shown name, and its links with the login and identity checks. */
public class MineFragmentTest extends AppTest {

    private IndexActivity mine() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((BottomNavigationView) index.findViewById(R.id.bottom_tab_view)).setSelectedItemId(R.id.menu_mine);
        return index;
    }

    private static String clickTo(IndexActivity index, int id) throws Exception {
        // The 850 ms pause spaces out consecutive link clicks so a click-interval check does not
        // drop them. Each call takes one intent off the queue, so it reads its own click's intent
        // as long as each click starts exactly one activity.
        Thread.sleep(850);
        TestEnv.click(index.findViewById(id));
        return shadowOf(index).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void authenticatedUserSeesMaskedNameAndOpensRecords() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        IndexActivity index = mine();
        TextView name = index.findViewById(R.id.tv_account);
        assertEquals("李明", name.getText().toString());
        // Tapping the switch icon masks the shown name, so its text must then contain an asterisk;
        // the text also serves as the failure message.
        TestEnv.click(index.findViewById(R.id.examinee_name_switch_iv));
        assertTrue(name.getText().toString(), name.getText().toString().contains("*"));

        assertEquals(GradeRecordActivity.class.getName(), clickTo(index, R.id.enroll_record_layout));
        assertEquals(SettingActivity.class.getName(), clickTo(index, R.id.setting_iv));
        assertEquals(PracticeRecordActivity.class.getName(), clickTo(index, R.id.practice_record_layout));
        // Building PracticeRecordActivity checks only that the screen the link leads to sets up
        // without throwing.
        Robolectric.buildActivity(PracticeRecordActivity.class).setup();
    }

    @Test
    public void linksCheckLoginAndIdentity() throws Exception {
        // No loginAs has run yet, so this is a guest. The account line shows the login/register
        // prompt, customer service opens without login, and the records link goes to
        // LoginActivity.
        IndexActivity guest = mine();
        assertEquals("登录/注册", ((TextView) guest.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(CustomerServiceActivity.class.getName(), clickTo(guest, R.id.customer_service_iv));
        assertEquals(LoginActivity.class.getName(), clickTo(guest, R.id.enroll_record_layout));

        // This account is logged in, but its records link leads to IdAuthActivity, so in the fake
        // server's data it lacks identity authentication.
        TestEnv.loginAs(server, "13800138000");
        IndexActivity unauthed = mine();
        assertEquals(IdAuthActivity.class.getName(), clickTo(unauthed, R.id.enroll_record_layout));
    }
}
