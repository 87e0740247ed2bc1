/*
 * Drives the face re-verify screen end to end. A seeded account is logged in, and a selfie is
 * simulated by copying a stored picture into the cache and handing its path back as the selector's
 * result. The commit is clicked once the upload is done. A matching face should finish the screen
 * with a success toast and an updatePhoto call. A different face should fail each compare, with
 * the support text only in the third failure dialog.
 */
package com.obrozo.gradetest.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Face re-verify with a new selfie; three failed compares lead to the support phone. */
public class AuthByPersonActivityTest extends AppTest {

    private AuthByPersonActivity open() {
        TestEnv.loginAs(server, "13900139000");
        return Robolectric.buildActivity(AuthByPersonActivity.class).setup().get();
    }

    /** Clicks after the app's fast-click window has passed, as a person would. */
    private void click(Activity activity, int id) throws InterruptedException {
        // The pause lets each click pass the app's fast-click filter, which would drop a click
        // that comes too soon after the previous one.
        Thread.sleep(850);
        activity.findViewById(id).performClick();
    }

    /** Takes a selfie (the selector's answer is the given stored picture) and commits it. */
    private void selfieAndCommit(AuthByPersonActivity activity, String key) throws Exception {
        click(activity, R.id.self_portrait_iv);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "selfie.png");
        Files.write(f.toPath(), server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), key));
        activity.onActivityResult(32, Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", f.getAbsolutePath()));
        // The portrait view losing its background is taken as the sign that the upload has
        // finished.
        TestEnv.waitFor("the upload", 10000, () -> activity.findViewById(R.id.self_portrait_iv).getBackground() == null);
        // Clearing the recorded dialogs makes the later wait for a GeneralDialog match only a
        // dialog shown after this commit, not the previous round's.
        ShadowDialog.reset();
        click(activity, R.id.commit_confirm_iv);
    }

    @Test
    public void theSameFaceIsUploaded() throws Exception {
        AuthByPersonActivity activity = open();
        selfieAndCommit(activity, "ID-photo/E10001/official.png");
        TestEnv.waitFor("the verify", 30000, activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().contains("POST gradeExaminee/v1/exam/updatePhoto"));
    }

    @Test
    public void threeFailedComparesShowTheSupportPhone() throws Exception {
        AuthByPersonActivity activity = open();
        for (int i = 1; i <= 3; i++) {
            selfieAndCommit(activity, "ID-photo/samples/other-person.png");
            TestEnv.waitFor("the compare", 30000, () -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
            Dialog failed = ShadowDialog.getLatestDialog();
            String text = ((TextView) failed.findViewById(R.id.tv_content)).getText().toString();
            // Rounds 1 and 2 must lack the support text and round 3 must have it; confirming
            // closes the dialog before the next selfie.
            assertEquals(i == 3, text.contains("请联系技术支持"));
            failed.findViewById(R.id.btn_confirm).performClick();
        }
        // Failed compares must never reach the photo update endpoint.
        assertTrue(server.calls().stream().noneMatch(c -> c.contains("exam/updatePhoto")));
    }
}
