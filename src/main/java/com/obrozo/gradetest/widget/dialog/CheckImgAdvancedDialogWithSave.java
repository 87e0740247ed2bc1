/*
 * Reuses the parent's layout and zoomable image, then makes the confirm button visible and turns
 * it into a save button. Saving reads the same url through the content resolver, decodes it to a
 * bitmap, inserts it into MediaStore and reports the result with a toast.
 */
package com.obrozo.gradetest.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.util.ToastUtils;

import java.io.InputStream;

/**
 * CheckImgAdvancedDialog with a save button that copies the image into the photo gallery.
 */
public class CheckImgAdvancedDialogWithSave extends CheckImgAdvancedDialog {

    public CheckImgAdvancedDialogWithSave(Context context, String url) {
        super(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the layout must be set before findViewById can return
        // the button.
        View saveView = findViewById(R.id.btn_confirm);
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(v -> saveImage());
    }

    private void saveImage() {
        // The url is parsed as a URI and opened by the content resolver, so it needs a scheme the
        // resolver accepts; any exception ends in the failure toast.
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(url))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, and insertImage returns null
            // when the insert fails; both lead to the failure toast. The millisecond timestamp
            // gives each save its own title.
            String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(
                    getContext().getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
            ToastUtils.showShort(saved != null ? "已保存到相册" : "保存失败");
        } catch (Exception e) {
            ToastUtils.showShort("保存失败");
        }
    }
}
