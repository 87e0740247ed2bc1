/*
 * Covers the settings hub and the pages it leads to. open() sets app status 1 and builds
 * SettingActivity, which is for a guest or a logged-in user depending on whether the test called
 * loginAs first. The tests check that guests do not see the account rows, the web pages the about
 * and privacy rows open, the manual version check driven by appVersion in the server state,
 * logout, and copying the service email from about us.
 */
package com.obrozo.gradetest.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.widget.dialog.AppVersionDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings hub, about us, log out and the manual part of the version check and update download. */
public class SettingActivityTest extends AppTest {

    private SettingActivity open() {
        AppStatusManager.getInstance().setStatus(1);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void hubOpensPagesAndHidesAccountRowsForGuests() throws Exception {
        SettingActivity setting = open();
        // For a guest, both the account & security row and the logout button are GONE.
        assertEquals(View.GONE, setting.findViewById(R.id.tv_account_and_security).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());

        TestEnv.click(setting.findViewById(R.id.tv_about_us));
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(XWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.site.example/common/about_us.html", web.getStringExtra("url"));
        // The web page is built from the captured intent to check that the intent can start it.
        Robolectric.buildActivity(XWebActivity.class, web).setup();

        Thread.sleep(850);
        TestEnv.click(setting.findViewById(R.id.tv_yszc));
        assertEquals("https://www.site.example/common/privacy_policy.html",
                shadowOf(setting).getNextStartedActivity().getStringExtra("url"));

        // A new page is opened after logging in, and the account row must now be visible and lead
        // to AccountAndSecurityActivity.
        TestEnv.loginAs(server, "13900139000");
        SettingActivity loggedIn = open();
        assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.tv_account_and_security).getVisibility());
        Thread.sleep(850);
        TestEnv.click(loggedIn.findViewById(R.id.tv_account_and_security));
        assertEquals(AccountAndSecurityActivity.class.getName(),
                shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionCheckSaysLatestOrDownloadsUpdate() throws Exception {
        SettingActivity setting = open();
        // Version 0.0.1 is set, which the app must not treat as newer, so the check only toasts.
        // Version 9.0.0 is set later and must bring up the update dialog.
        server.state.getAsJsonObject("appVersion").addProperty("newVersion", "0.0.1");
        TestEnv.click(setting.findViewById(R.id.ll_version));
        TestEnv.waitFor("toast", 5000, () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.state.getAsJsonObject("appVersion").addProperty("newVersion", "9.0.0");
        Thread.sleep(850);
        TestEnv.click(setting.findViewById(R.id.ll_version));
        TestEnv.waitFor("update dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        // Confirming the dialog downloads the update, allowed up to 10 s, and then starts an
        // ACTION_VIEW intent with the APK MIME type, the standard way to hand a package to the
        // installer.
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Intent[] install = new Intent[1];
        TestEnv.waitFor("installer", 10000, () -> (install[0] = shadowOf(setting).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void logoutEndsSession() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        SettingActivity setting = open();
        TestEnv.click(setting.findViewById(R.id.btn_logout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GeneralDialog);
        TestEnv.click(dialog.findViewById(R.id.btn_confirm));
        // Logout must clear the local login, call the logout endpoint, finish the page and remove
        // this user from the server's sessions.
        TestEnv.waitFor("logged out", 5000, () -> !CommonUtils.isLoggedIn());
        assertTrue(server.calls().contains("GET gradeExaminee/v1/user/logout"));
        TestEnv.waitFor("finish", 5000, setting::isFinishing);
        assertFalse(server.sessions.values().stream().anyMatch(u -> "13900139000".equals(u.get("phoneNumber").getAsString())));
    }

    @Test
    public void aboutUsCopiesTheServiceEmail() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Tapping the email row must put the kf_email string on the clipboard as the first item of
        // the primary clip.
        TestEnv.click(about.findViewById(R.id.tv_kf_email));
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.kf_email), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
