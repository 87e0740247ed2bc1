/*
 * Starts SplashActivity fresh in each test. The hasReadUserKnown flag in SpUtils decides whether
 * the user-notice dialog appears. Agreeing stores the flag, fetches the system params and opens
 * login. Declining finishes the page without storing the flag or starting anything. A splash
 * destroyed before its steps end must start nothing. The version test reaches the splash's own
 * SplashViewModel and expects the update dialog only when the server's version is newer.
 */
package com.obrozo.gradetest.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.SpUtils;
import com.obrozo.gradetest.viewmodel.SplashViewModel;
import com.obrozo.gradetest.widget.dialog.AppVersionDialog;
import com.obrozo.gradetest.widget.dialog.UserKnownDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Launch with the user notice, and the start part of the version check. */
public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartShowsNoticeThenOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        // On a first start the notice is both created and showing right after setup.
        assertTrue(notice instanceof UserKnownDialog && notice.isShowing());

        notice.findViewById(R.id.btn_agree).performClick();
        assertTrue(SpUtils.getBoolean("hasReadUserKnown"));
        Intent[] next = new Intent[1];
        TestEnv.waitFor("login", 5000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(server.calls().contains("GET gradeExaminee/v1/common/system"));

        // A second start skips the notice.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        TestEnv.waitFor("login again", 5000, () -> shadowOf(again).getNextStartedActivity() != null);
    }

    @Test
    public void declineFinishesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpUtils.getBoolean("hasReadUserKnown"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashClosedBeforeItsStepsEndOpensNothing() throws Exception {
        // The flag is set first so the notice is skipped and the splash goes straight to its
        // steps.
        SpUtils.putBoolean("hasReadUserKnown", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        // Three seconds of real time and then idling the main looper let any pending or delayed
        // work run. Because the page is destroyed, none of it may start an activity.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void versionCheckShowsUpdateDialogOnlyForNewerVersion() throws Exception {
        SpUtils.putBoolean("hasReadUserKnown", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the activity as owner, ViewModelProvider returns the instance that activity already
        // holds.
        SplashViewModel viewModel = new ViewModelProvider(splash).get(SplashViewModel.class);

        JsonObject latest = server.state.getAsJsonObject("appVersion");
        // With 1.0.0 the answer arrives but no dialog is shown. With 9.0.0 and a forced update the
        // dialog shows, and the forced flag reaches the view model's value.
        latest.addProperty("newVersion", "1.0.0");
        viewModel.checkVersion();
        TestEnv.waitFor("the answer", 5000, () -> viewModel.getAppVersion().getValue() != null);
        assertNull(ShadowDialog.getLatestDialog());

        latest.addProperty("newVersion", "9.0.0");
        latest.addProperty("isForcedUpdate", 1);
        viewModel.checkVersion();
        TestEnv.waitFor("the update dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, viewModel.getAppVersion().getValue().getIsForcedUpdate());
    }
}
