/*
 * Runs the camera path of the image selector end to end under Robolectric. A camera activity is
 * registered with the package manager. Each capture or crop intent the selector starts is answered
 * by writing the stored portrait to the path that intent names. The selector must then finish with
 * a decodable file in its result. Each receiveResult must follow the getNextStartedActivity that
 * produced its intent, because that call removes the intent from the queue.
 */
package com.obrozo.gradetest.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.util.PathUtil;
import com.yalantis.ucrop.MyCropActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Taking an official photo with the camera, cropping it and getting the compressed file back.
 * The camera app and the crop screen (uCrop crops in native code, not loadable here) are played by
 * the test: each writes its picture where the app asked and answers RESULT_OK.
 */
public class ImageSelectorActivityTest extends AppTest {

    /** uCrop's extra for the cropped picture (UCrop.EXTRA_OUTPUT_URI, not public). */
    private static final String OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    /** The app was started through its splash screen, as a user reaches this screen. */
    @Before
    public void appStarted() {
        AppStatusManager.getInstance().setStatus(1);
    }

    /**
     * Bytes of the stored official photo, used both as the camera shot and as the crop output.
     */
    private byte[] portrait() {
        return server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), "ID-photo/E10001/official.png");
    }

    @Test
    public void takesCropsAndCompressesAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets up mounted storage, the camera permission and, below, a system-flagged camera app
        // that resolves ACTION_IMAGE_CAPTURE, so the capture intent has a target.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // Registering the ResolveInfo for the plain capture intent makes the package manager
        // resolve that intent to this camera entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Intent start = new Intent().putExtra("imgType", ImageType.OFFICIAL_PHOTO);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, start).setup().get();
        selector.findViewById(R.id.take_camera).performClick();

        Intent shoot = shadowOf(selector).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot is written into the app's images directory under the last segment of the
        // EXTRA_OUTPUT uri, where the capture was asked to save. The result carries no data
        // intent.
        Files.write(new File(PathUtil.getImagesDir(), photo.getLastPathSegment()).toPath(), portrait());
        shadowOf(selector).receiveResult(shoot, Activity.RESULT_OK, null);

        Intent crop = shadowOf(selector).getNextStartedActivity();
        assertEquals(MyCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop output uri is read with uCrop's extra key and written to as a file path. It is
        // then returned in the result under the same key.
        Uri cropped = crop.getParcelableExtra(OUTPUT_URI);
        Files.write(new File(cropped.getPath()).toPath(), portrait());
        shadowOf(selector).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(OUTPUT_URI, cropped));

        // Once the selector finishes, its result must be RESULT_OK with a path to a file
        // BitmapFactory can decode. A missing or undecodable file fails the test.
        TestEnv.waitFor("the compressed photo", 10000, selector::isFinishing);
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        File file = new File(result.getStringExtra("selectedImagePath"));
        assertTrue(file.isFile());
        assertTrue(BitmapFactory.decodeFile(file.getAbsolutePath()) != null);
    }
}
