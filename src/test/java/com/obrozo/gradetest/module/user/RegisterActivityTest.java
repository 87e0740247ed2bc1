/*
 * Drives RegisterActivity against the stub server. register fills the account, requests a code and
 * reads it back from the server. It then sets the password and agreement box, taps register, and
 * expects IndexActivity and a logged-in state. The phone test and the overseas e-mail test, which
 * first switches with the international entrance, check the saved user and the endpoint called.
 * registerChecks covers the screen's own refusals: a short phone number, an unchecked agreement
 * box and a password without digits, with no register request sent.
 */
package com.obrozo.gradetest.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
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

/** Register by phone and, overseas, by e-mail, with the checks the screen makes. */
public class RegisterActivityTest extends AppTest {

    private RegisterActivity open() {
        AppStatusManager.getInstance().setStatus(1);
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void register(RegisterActivity reg, String account) throws Exception {
        type(reg, R.id.account_edit, account);
        TestEnv.click(reg.findViewById(R.id.tv_sms));
        // The server is polled rather than the screen, because the code exists only once the stub
        // server has issued it for this account.
        TestEnv.waitFor("code", 5000, () -> server.lastCode(account) != null);
        type(reg, R.id.et_code, server.lastCode(account));
        type(reg, R.id.et_passwd, "abc123");
        ((CheckBox) reg.findViewById(R.id.ckb_reading)).setChecked(true);
        TestEnv.click(reg.findViewById(R.id.tv_register));
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it read, since getNextStartedActivity hands
        // each intent out once.
        TestEnv.waitFor("index", 5000, () -> (next[0] = shadowOf(reg).getNextStartedActivity()) != null);
        assertEquals(IndexActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(CommonUtils.isLoggedIn());
    }

    @Test
    public void registerByPhoneLogsIn() throws Exception {
        register(open(), "13700137000");
        assertEquals("13700137000", UserInfoSession.getCurrentUser().getPhoneNumber());
        assertTrue(server.calls().contains("POST gradeExaminee/v1/user/register"));
    }

    @Test
    public void registerOverseasByEmailLogsIn() throws Exception {
        RegisterActivity reg = open();
        // The international entrance switches the form so the account is an e-mail, and the
        // asserts below expect the overseasRegister endpoint.
        TestEnv.click(reg.findViewById(R.id.tv_inter_regextrance));
        register(reg, "new@example.com");
        assertEquals("new@example.com", UserInfoSession.getCurrentUser().getEmail());
        assertTrue(server.calls().contains("POST gradeExaminee/v1/user/overseasRegister"));
    }

    @Test
    public void registerChecks() throws Exception {
        RegisterActivity reg = open();
        // The seven-digit number is refused with a toast when a code is requested.
        type(reg, R.id.account_edit, "1370013");
        TestEnv.click(reg.findViewById(R.id.tv_sms));
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.account_edit, "13700137000");
        type(reg, R.id.et_code, "123456");
        // The password "abcdef" has letters but no digit, so it breaks the password rule once the
        // agreement check passes.
        type(reg, R.id.et_passwd, "abcdef");
        TestEnv.click(reg.findViewById(R.id.tv_register));
        assertEquals("请阅读并勾选下方的《用户协议》、《隐私政策》及《儿童隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) reg.findViewById(R.id.ckb_reading)).setChecked(true);
        // The sleep keeps the second register tap more than 800 ms after the first, so the app
        // does not ignore it.
        Thread.sleep(900);
        TestEnv.click(reg.findViewById(R.id.tv_register));
        assertEquals("密码需6位以上，包含字母和数字", ShadowToast.getTextOfLatestToast());
        // The call log shows that none of these refusals reached the server.
        assertFalse(server.calls().contains("POST gradeExaminee/v1/user/register"));
    }
}
