/*
 * Looks up and writes JPEG images in the device's shared image collection through the MediaStore
 * content provider. saveBitmapToGallery first calls queryImageUri and returns an existing entry's
 * URI unchanged, then calls assureDirExist, inserts a new row and streams the bitmap into it. On
 * API 29 and above an image is matched by RELATIVE_PATH plus DISPLAY_NAME, and below that by the
 * full path in the DATA column. The same destDirPath and file name must therefore reach both
 * methods for the lookup to find what the save wrote.
 */
package com.obrozo.gradetest.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.App;
import com.obrozo.lib.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class MediaTools {

    /**
     * Returns the content URI of the first image row that matches the directory and file name. It
     * returns null when no row matches or the query throws. The row's _ID is appended to the
     * external images URI, so id 42 gives that URI ending in "/42".
     */
    public static Uri queryImageUri(@NonNull String destDirPath, @NonNull String originFileName) {
        boolean isQAndAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        ContentResolver contentResolver = App.instance.getContentResolver();
        String destPath = destDirPath + File.separator + originFileName;

        // 存在则直接返回Uri, 不存在则返回null
        Uri targetUri = null;
        // The Q branch compares RELATIVE_PATH against destDirPath plus a separator. With
        // destDirPath "Pictures" and name "a.jpg" it queries for ("Pictures/", "a.jpg"), while
        // older versions query DATA for "Pictures/a.jpg".
        try (Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                isQAndAbove ? MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?" : MediaStore.Images.Media.DATA + "=?",
                isQAndAbove ? new String[]{destDirPath + File.separator, originFileName} : new String[]{destPath},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                if (isQAndAbove) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    if (columnIndex != -1) {
                        long id = cursor.getLong(columnIndex);
                        targetUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    }
                } else {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    if (columnIndex != -1) {
                        long id = cursor.getLong(columnIndex);
                        targetUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("isImageExistInAlbum: " + e);
        }

        return targetUri;
    }

    // 断言dir存在, 并返回结果
    public static boolean assureDirExist(String destDirPath) {
        boolean isQAndAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        if (isQAndAbove) {
            return true;// api>=29 不用确保目录存在, mediaProvider会自动创建
        } else {
            // Below API 29 the directory must exist on disk before a DATA path inside it is
            // inserted. False is returned only when mkdirs fails for a directory that was missing.
            File destDir = new File(destDirPath);
            if (!destDir.exists()) {
                boolean mkdirSuccess = destDir.mkdirs();
                if (!mkdirSuccess) {
                    Logger.logInfo("assureDirExist : dir make fail, destDirPath=" + destDirPath);
                    return false;
                }
            }
        }
        return true;
    }

    // 将bitmap存到公共目录的指定文件夹, 既更新到MediaStore
    public static Uri saveBitmapToGallery(@NonNull Bitmap bitmap, // 源文件bitmap, required
                                          @NonNull String destDirPath, // 目标存储文件夹, required, 如, Environment.DIRECTORY_PICTURES
                                          @NonNull String destFileName // 目标存储文件名, required
    ) {
        // Returns the new entry's URI, or the URI of an entry already at that path. It returns
        // null when the directory cannot be made, the insert returns null or an IOException
        // occurs. An existing entry is returned without the bitmap being written into it.
        String destPath = destDirPath + File.separator + destFileName;
        boolean isQAndAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        ContentResolver contentResolver = App.instance.getContentResolver();
        // 检查已存在性
        Uri outputUri = queryImageUri(destDirPath, destFileName);
        if (outputUri != null) {
            Logger.logInfo("saveBitmap2Gallery : already saved, destPath=" + destPath);
            return outputUri;
        }

        if (!assureDirExist(destDirPath)) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (isQAndAbove) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, destDirPath);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, destFileName);
        } else {
            values.put(MediaStore.MediaColumns.DATA, destPath);
        }

        // DATE_ADDED and DATE_MODIFIED are stored in seconds, hence the division: 5,123 ms becomes
        // 5.
        long currentTime = System.currentTimeMillis() / 1000L;
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime);

        try {
            Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values); // 在MediaStore中插入一条图片记录
            if (insert == null) {
                Logger.logError("saveBitmap2Gallery : insert failed, destPath=" + destPath);
                return null;
            }

            // written turns true only after compress returns and the stream closes without
            // throwing. Any exception before that makes the finally block delete the row just
            // inserted, so a failed write leaves no empty entry, and an IOException then falls
            // through to return null.
            boolean written = false;
            try {
                try (OutputStream outputStream = contentResolver.openOutputStream(insert)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);// 以JPEG写入输出流
                }
                written = true;
            } finally {
                if (!written) {
                    contentResolver.delete(insert, null, null);
                }
            }
            Logger.logInfo("saveBitmap2Gallery : destPath=" + destPath + ", uri=" + insert);
            return insert;
        } catch (IOException e) {
            Logger.logError("saveVideoToGallery: " + e);
        }
        // Reached only after an IOException or a failed insert; null tells the caller that nothing
        // was returned for the write.
        return null;
    }


}
