/*
 * Drives the image preview screen for an official photo: its option button must open the image
 * selector, and a picture returned from that selector must be uploaded before the preview closes.
 * The upload is found by comparing the stub server's call log before and after the result.
 */
package com.obrozo.gradetest.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ImageType;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Replacing a previewed image: the picked picture is uploaded to the object store. */
public class ImagePreviewActivityTest extends AppTest {

    /**
     * Copies the stored official photo into a fixed cache file. The same file serves both as the
     * previewed image and as the picked one.
     */
    private File portrait() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.png");
        Files.write(f.toPath(), server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), "ID-photo/E10001/official.png"));
        return f;
    }

    @Test
    public void replacesThePreviewedImage() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        Intent intent = new Intent().putExtra("imgType", ImageType.OFFICIAL_PHOTO)
                .putExtra("options", new Bundle()).putExtra("imgUrl", portrait().getAbsolutePath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.mOptionTv).performClick();
        Intent select = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), select.getComponent().getClassName());

        // Only calls recorded after this count are searched, so a PUT made while the page opened
        // cannot satisfy the check.
        int before = server.calls().size();
        shadowOf(preview).receiveResult(select, Activity.RESULT_OK,
                new Intent().putExtra("selectedImagePath", portrait().getAbsolutePath()));
        // The preview finishing is taken as the end of the upload, after which at least one new
        // PUT must be in the log.
        TestEnv.waitFor("the upload", 15000, preview::isFinishing);
        assertTrue(server.calls().subList(before, server.calls().size()).stream().anyMatch(c -> c.startsWith("PUT ")));
    }
}
