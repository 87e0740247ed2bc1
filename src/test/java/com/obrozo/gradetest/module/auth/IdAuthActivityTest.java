/*
 * Tests the identity authentication form against the stub backend. One test fills every field for
 * an account whose form starts incomplete, from a portrait fed back as the selector's result
 * through to the ID number. It then confirms and expects the completion screen, the auth call and
 * the updated local user. The other test starts from a complete form and shows that filled fields
 * alone enable commit, while a bad ID number is refused on click.
 */
package com.obrozo.gradetest.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.module.common.ImageSelectorActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Identity authentication, and the form's completeness and ID-number rules. */
public class IdAuthActivityTest extends AppTest {

    /** A portrait file, as the image selector hands it back. */
    private String portrait() throws Exception {
        // The portrait is a seeded official photo copied out of the stub object store into the
        // app's cache, so the activity reads it like a picked file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
        Files.write(f.toPath(), server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), "ID-photo/E10001/official.png"));
        return f.getAbsolutePath();
    }

    private void pickFirst(IdAuthActivity activity, int row) throws Exception {
        // The reset makes the wait below match only the picker this click opens, not one left over
        // from an earlier pick.
        ShadowDialog.reset();
        activity.findViewById(row).performClick();
        TestEnv.waitFor("the picker", 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming keeps the picker's current selection; idling the main looper lets any posted
        // update of the row land before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickBirthday(IdAuthActivity activity) {
        activity.findViewById(R.id.tv_birthday).performClick();
        // The date dialog is cast without waiting, so the click has to show it at once.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(2010, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authenticatesANewUser() throws Exception {
        TestEnv.loginAs(server, "13800138000");
        IdAuthActivity activity = Robolectric.buildActivity(IdAuthActivity.class).setup().get();
        TextView commit = activity.findViewById(R.id.tv_commit);

        ImageView photo = activity.findViewById(R.id.iv_personnel_photo);
        photo.performClick();
        // The selector is only checked as started; its answer is delivered straight to
        // onActivityResult.
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onActivityResult(32, Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", portrait()));
        // Waiting for the drawable also gives the convertOfficialPhoto call, asserted next, time
        // to reach the backend.
        TestEnv.waitFor("the photo", 15000, () -> photo.getDrawable() != null);
        assertTrue(server.calls().contains("POST gradeExaminee/v1/user/convertOfficialPhoto"));

        ((EditText) activity.findViewById(R.id.et_input_exam_name)).setText("王芳");
        TextView pinyin = activity.findViewById(R.id.tv_name_pinyin);
        // The pinyin field fills itself from the typed name; the wait covers any delay before it
        // does.
        TestEnv.waitFor("the pinyin", 5000, () -> "WANG FANG".equals(pinyin.getText().toString()));
        activity.findViewById(R.id.rb_female).performClick();
        pickFirst(activity, R.id.tv_country_or_area);
        pickBirthday(activity);
        pickFirst(activity, R.id.tv_nation);
        pickFirst(activity, R.id.tv_credential_type);
        // With every pick made but the ID number still empty, commit stays disabled; typing the
        // number enables it.
        assertFalse(commit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_id_number)).setText("110101201003011230");
        assertTrue(commit.isEnabled());

        commit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent[] next = new Intent[1];
        // A one-element array carries the started intent out of the lambda, which cannot assign a
        // local variable.
        TestEnv.waitFor("the auth answer", 5000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(IdAuthCompleteActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(server.calls().contains("POST gradeExaminee/v1/user/auth/examinee"));
        assertEquals("王芳", UserInfoSession.getCurrentUser().getExamineeName());
        assertEquals(1, UserInfoSession.getCurrentUser().getAuthStatus());
    }

    @Test
    public void commitNeedsACompleteFormAndAValidIdNumber() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        IdAuthActivity activity = Robolectric.buildActivity(IdAuthActivity.class).setup().get();
        TextView commit = activity.findViewById(R.id.tv_commit);
        assertTrue(commit.isEnabled());

        EditText idNumber = activity.findViewById(R.id.et_id_number);
        idNumber.setText("");
        assertFalse(commit.isEnabled());

        pickFirst(activity, R.id.tv_country_or_area);
        idNumber.setText("1101012010030112");
        // A 16-character number is enough to enable commit, so the button checks only that the
        // fields are filled; the number is judged on click.
        assertTrue(commit.isEnabled());
        commit.performClick();
        assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
