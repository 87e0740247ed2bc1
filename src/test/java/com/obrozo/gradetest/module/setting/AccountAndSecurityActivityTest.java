/*
 * Covers the account & security flows against the stub server. openFromSecurity logs in, sets app
 * status 1, taps the given row and builds whichever activity that tap started, so each test gets
 * its own page. Changing the password or the bound phone must end by starting IndexActivity logged
 * out. passwordLogsIn then checks in server.state which phone and password pair the server now
 * holds. Deleting the account ends the same way, and the old pair must no longer match.
 */
package com.obrozo.gradetest.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.util.CommonUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password, change the bound phone, delete the account: from account & security. */
public class AccountAndSecurityActivityTest extends AppTest {

    /**
     * The started component's class name is resolved with Class.forName, so one helper can build
     * any of the three pages reachable from the rows.
     */
    private Activity openFromSecurity(int row) throws Exception {
        TestEnv.loginAs(server, "13900139000");
        AppStatusManager.getInstance().setStatus(1);
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        Thread.sleep(850);
        TestEnv.click(security.findViewById(row));
        Intent next = shadowOf(security).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The one-element array carries the started intent out of the lambda; the page it opened must
     * be IndexActivity.
     */
    private static void waitForIndex(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        TestEnv.waitFor("index", 5000, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Scans every user and keeps the last one whose phoneNumber matches; users without a
     * phoneNumber are skipped. Returns false when no user matches or when the stored password
     * differs.
     */
    private boolean passwordLogsIn(String account, String password) {
        JsonObject u = null;
        for (com.google.gson.JsonElement e : server.state.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("phoneNumber") && account.equals(o.get("phoneNumber").getAsString())) u = o;
        }
        return u != null && password.equals(u.get("password").getAsString());
    }

    @Test
    public void changePasswordLogsOut() throws Exception {
        Activity change = openFromSecurity(R.id.password_item);
        assertTrue(change instanceof ChangePwdActivity);
        TestEnv.click(change.findViewById(R.id.tv_sms));
        // The code goes to the account's email, not to the phone. The test waits until the stub
        // server has issued one, then types it back.
        TestEnv.waitFor("code", 5000, () -> server.lastCode("liming@example.com") != null);
        type(change, R.id.edit_check_code, server.lastCode("liming@example.com"));
        type(change, R.id.edit_pwd, "new123");
        type(change, R.id.edit_confirm_pwd, "new123");
        TestEnv.click(change.findViewById(R.id.tv_confirm));
        waitForIndex(change);
        assertFalse(CommonUtils.isLoggedIn());
        assertTrue(passwordLogsIn("13900139000", "new123"));
    }

    @Test
    public void changePasswordChecks() throws Exception {
        Activity change = openFromSecurity(R.id.password_item);
        type(change, R.id.edit_check_code, "123456");
        type(change, R.id.edit_pwd, "new123");
        type(change, R.id.edit_confirm_pwd, "new124");
        TestEnv.click(change.findViewById(R.id.tv_confirm));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.edit_pwd, "123456");
        type(change, R.id.edit_confirm_pwd, "123456");
        Thread.sleep(1100);
        TestEnv.click(change.findViewById(R.id.tv_confirm));
        assertEquals("密码需6位以上，包含字母和数字", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("POST gradeExaminee/v1/user/reset"));
    }

    @Test
    public void changeBoundPhoneLogsOut() throws Exception {
        Activity change = openFromSecurity(R.id.change_account_item);
        assertTrue(change instanceof ChangeAccountActivity);
        // The new phone gets its own code. Afterwards that phone with the old password must log in
        // on the server, which shows the number was rebound and the password kept.
        type(change, R.id.edit_account, "13600136000");
        Thread.sleep(850);
        TestEnv.click(change.findViewById(R.id.tv_next));
        Intent next = shadowOf(change).getNextStartedActivity();
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, next).setup().get();
        Thread.sleep(850);
        TestEnv.click(bind.findViewById(R.id.get_sms_tv));
        TestEnv.waitFor("code", 5000, () -> server.lastCode("13600136000") != null);
        type(bind, R.id.code_edit, server.lastCode("13600136000"));
        Thread.sleep(850);
        TestEnv.click(bind.findViewById(R.id.finish_tv));
        waitForIndex(bind);
        assertFalse(CommonUtils.isLoggedIn());
        assertTrue(passwordLogsIn("13600136000", "abc123"));
    }

    @Test
    public void deleteAccountRemovesIt() throws Exception {
        Activity logOff = openFromSecurity(R.id.cancel_log_off_layout);
        assertTrue(logOff instanceof LogOffAccountActivity);
        TestEnv.click(logOff.findViewById(R.id.btn_log_off));
        // Deleting needs a second confirmation in a dialog. After it the old phone and password
        // must not match any user.
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitForIndex(logOff);
        assertFalse(CommonUtils.isLoggedIn());
        assertFalse(passwordLogsIn("13900139000", "abc123"));
    }
}
