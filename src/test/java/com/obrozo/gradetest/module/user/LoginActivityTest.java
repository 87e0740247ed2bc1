/*
 * Drives LoginActivity against the stub server through password login, code login and input
 * checks. open sets the app status to 1 before building the page, type fills a field, and
 * waitForNext polls for a started activity. Each successful path must start IndexActivity and
 * leave CommonUtils.isLoggedIn true. The code test also shows that a code works only once.
 * loginChecks separates errors caught on the screen, where no login request is sent, from those
 * returned by the server.
 */
package com.obrozo.gradetest.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.util.CommonUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in with a password and log in with a code, with the checks the login screen makes. */
public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        // The status is set before the activity is built, so it is already in place when the
        // activity is created.
        AppStatusManager.getInstance().setStatus(1);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent waitForNext(LoginActivity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since captured locals
        // must be effectively final. getNextStartedActivity hands each intent out once, so it is
        // saved on the first non-null read.
        TestEnv.waitFor("next screen", 5000, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void passwordLoginOpensIndex() throws Exception {
        LoginActivity login = open();
        type(login, R.id.account_edit, "13900139000");
        type(login, R.id.et_login_pwd, "abc123");
        ((CheckBox) login.findViewById(R.id.ckb_reading)).setChecked(true);
        TestEnv.click(login.findViewById(R.id.login_tv));

        assertEquals(IndexActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("13900139000", UserInfoSession.getCurrentUser().getPhoneNumber());
        assertTrue(CommonUtils.isLoggedIn());
    }

    @Test
    public void codeLoginWithCodeFromServer() throws Exception {
        LoginActivity login = open();
        TestEnv.click(login.findViewById(R.id.login_type_switch_tv));
        type(login, R.id.account_edit, "13900139000");
        TestEnv.click(login.findViewById(R.id.tv_sms));
        // The countdown text on the send-code button shows that a code was requested, and the
        // button stays disabled while it runs.
        TestEnv.waitFor("countdown", 5000, () -> ((TextView) login.findViewById(R.id.tv_sms)).getText().toString().endsWith("秒"));
        assertFalse(login.findViewById(R.id.tv_sms).isEnabled());
        // The stub server keeps the last code it issued per account, so the test reads it there
        // instead of from a message.
        String code = server.lastCode("13900139000");
        type(login, R.id.et_check_code, code);
        ((CheckBox) login.findViewById(R.id.ckb_reading)).setChecked(true);
        TestEnv.click(login.findViewById(R.id.login_tv));
        assertEquals(IndexActivity.class.getName(), waitForNext(login).getComponent().getClassName());
        assertTrue(CommonUtils.isLoggedIn());

        // The code was used up: a second login with it is refused by the server.
        CommonUtils.logout();
        LoginActivity again = open();
        TestEnv.click(again.findViewById(R.id.login_type_switch_tv));
        type(again, R.id.account_edit, "13900139000");
        type(again, R.id.et_check_code, code);
        ((CheckBox) again.findViewById(R.id.ckb_reading)).setChecked(true);
        // The 1.1-second sleep keeps this tap more than 800 ms after the earlier login tap, so it
        // is not ignored.
        Thread.sleep(1100);
        TestEnv.click(again.findViewById(R.id.login_tv));
        // A refused code starts no screen, so the server's message in the latest toast is what is
        // polled for.
        TestEnv.waitFor("refusal", 5000, () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CommonUtils.isLoggedIn());
    }

    @Test
    public void loginChecks() throws Exception {
        LoginActivity login = open();
        type(login, R.id.account_edit, "13900139000");
        type(login, R.id.et_login_pwd, "abc123");
        TestEnv.click(login.findViewById(R.id.login_tv));
        // With the agreement box unchecked, the tap only shows this toast; the later call-log
        // check shows no login request was made.
        assertEquals("请阅读并勾选下方的《用户协议》、《隐私政策》及《儿童隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.ckb_reading)).setChecked(true);
        type(login, R.id.et_login_pwd, "");
        Thread.sleep(1100);
        TestEnv.click(login.findViewById(R.id.login_tv));
        // An empty password gets the same toast text that the server's rejection gets below, so
        // the call log is what tells the two cases apart.
        assertEquals("账号或密码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("POST gradeExaminee/v1/user/login"));

        // Clearing the last toast makes the wait below end only on a new toast from this attempt.
        ShadowToast.reset();
        type(login, R.id.et_login_pwd, "wrong1");
        Thread.sleep(1100);
        TestEnv.click(login.findViewById(R.id.login_tv));
        TestEnv.waitFor("server message", 5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码有误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().contains("POST gradeExaminee/v1/user/login"));
        assertFalse(CommonUtils.isLoggedIn());
        // A failed login starts no activity, so the started-activity queue is empty.
        assertNull(shadowOf(login).getNextStartedActivity());

        TestEnv.click(login.findViewById(R.id.login_type_switch_tv));
        // In code mode, the five-digit account is refused with a toast as soon as a code is
        // requested.
        type(login, R.id.account_edit, "12345");
        TestEnv.click(login.findViewById(R.id.tv_sms));
        assertEquals("请输入正确的手机号/邮箱", ShadowToast.getTextOfLatestToast());
    }
}
