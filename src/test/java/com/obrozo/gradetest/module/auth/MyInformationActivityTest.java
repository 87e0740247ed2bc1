/*
 * Checks the personal-information screen against the stub server. The ID number shows masked until
 * its toggle is clicked, the photo and its change link sit fully on screen, and a newly picked
 * photo replaces the official one only when its face matches. Both tests log in through open(),
 * then pass a picture to the activity's onActivityResult through picked(). The outcome is read
 * from the server's call log and from the session user's official photo key.
 */
package com.obrozo.gradetest.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.db.UserInfoSession;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My information with masked fields, and changing the official photo behind a face compare. */
public class MyInformationActivityTest extends AppTest {

    /**
     * Copies the stored object under key in the ID-photo bucket into one fixed cache file and
     * returns the result intent a picker would send. Each call overwrites the same file, so only
     * the latest picked picture exists.
     */
    private Intent picked(String key) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(f.toPath(), server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), key));
        return new Intent().putExtra("selectedImagePath", f.getAbsolutePath());
    }

    /**
     * Logs in before building the activity, so the page is created with a session user.
     * Robolectric's setup() drives the activity to resumed and visible.
     */
    private MyInformationActivity open() {
        TestEnv.loginAs(server, "13900139000");
        return Robolectric.buildActivity(MyInformationActivity.class).setup().get();
    }

    @Test
    public void showsMaskedDataAndChangesThePhotoOfTheSameFace() throws Exception {
        // an accepted official photo: the page has no status row
        server.state.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("officialAuthStatus", 3);
        MyInformationActivity info = open();
        TextView idNumber = info.findViewById(R.id.txt_id_card_num);
        // Six visible digits plus twelve masks make up the full eighteen characters; the toggle
        // click then reveals all eighteen.
        assertEquals("110101************", idNumber.getText().toString());
        info.findViewById(R.id.img_hide_id_card_number).performClick();
        assertEquals("110101200801011230", idNumber.getText().toString());
        // The name is checked only for inequality: the field must not show the plain value.
        assertNotEquals("李明", ((TextView) info.findViewById(R.id.txt_exam_name)).getText().toString());
        // the whole photo and the change-photo link below it show
        ImageView photo = info.findViewById(R.id.iv_avatar);
        TextView link = info.findViewById(R.id.tv_action);
        Rect shown = new Rect();
        // getGlobalVisibleRect fills shown with the on-screen part of the view. Equal width and
        // height mean no part of the photo is clipped, while the link only needs one whole text
        // line visible.
        assertTrue(photo.getGlobalVisibleRect(shown) && shown.width() == photo.getWidth() && shown.height() == photo.getHeight());
        assertTrue(link.getGlobalVisibleRect(shown) && shown.height() >= link.getLineHeight());

        ViewGroup rows = info.findViewById(R.id.layout_auth_content);
        // The third row is kept by reference so the test can later confirm that the same view
        // still sits at index 2, meaning no row above it was removed.
        View third = rows.getChildAt(2);
        // The first bitmap must be loaded before the change, so that before holds the real earlier
        // picture for the final identity check.
        TestEnv.waitFor("the photo", 10000, () -> photo.getDrawable() instanceof BitmapDrawable);
        Drawable before = photo.getDrawable();
        // Calls onActivityResult directly with request code 32 and a path to the user's own
        // official photo, so the face compare matches.
        info.onActivityResult(32, Activity.RESULT_OK, picked("ID-photo/E10001/official.png"));
        // The change call waits on the earlier steps, so it gets the longest limit. After it, the
        // session must hold a new photo key, and a convert call must also appear in the log.
        TestEnv.waitFor("the photo change", 30000,
                () -> server.calls().contains("PUT gradeExaminee/v1/user/changeOfficialPhoto"));
        TestEnv.waitFor("the new photo", 5000,
                () -> !"ID-photo/E10001/official.png".equals(UserInfoSession.getCurrentUser().getOfficialPhoto()));
        assertTrue(server.calls().contains("POST gradeExaminee/v1/user/convertOfficialPhoto"));
        // no row of the user's data goes
        assertEquals(third, rows.getChildAt(2));
        // A BitmapDrawable that is not the earlier instance shows the page loaded the new picture.
        TestEnv.waitFor("the new photo shown", 10000,
                () -> photo.getDrawable() instanceof BitmapDrawable && photo.getDrawable() != before);
    }

    @Test
    public void aDifferentFaceIsRefused() throws Exception {
        MyInformationActivity info = open();
        // A picture of another person goes down the same path; the refusal is visible only as the
        // latest toast.
        info.onActivityResult(32, Activity.RESULT_OK, picked("ID-photo/samples/other-person.png"));
        TestEnv.waitFor("the compare", 30000,
                () -> "照片修改失败，请上传与考试人脸相符的头像".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After a refused compare, neither the change call nor a new session photo may follow.
        assertFalse(server.calls().contains("PUT gradeExaminee/v1/user/changeOfficialPhoto"));
        assertEquals("ID-photo/E10001/official.png", UserInfoSession.getCurrentUser().getOfficialPhoto());
    }
}
