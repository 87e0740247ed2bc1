/*
 * Copies input streams to disk, fingerprints files and reads video properties, all as static
 * helpers that catch their own errors and report failure through the return value. Both stream
 * writers check the path the same way, create the parent directory if it is missing, then copy in
 * 1024-byte chunks; one replaces the file and the other appends to it. The video helpers open the
 * source with the platform's metadata retriever or media extractor and release it in a finally
 * block. getVideoMetadata calls getVideoFrameRate only after its own retriever has been released.
 */
package com.obrozo.gradetest.util;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.obrozo.lib.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

/**
 * 文件管理
 */
public class FileTools {
    /**
     * Replaces filePath with the whole of is and returns true only after the full copy; the stream
     * is closed on success but left open whenever false is returned. The path needs a separator
     * with text before the last one: "/data/a.bin" gives parent "/data", while "a.bin" or "/a.bin"
     * return false before anything is touched.
     */
    public static boolean writeStreamToFile(InputStream is, String filePath) {
        Logger.logInfo("writeFile filePath=" + filePath, true);

        if (null == is) {
            return false;
        }

        if (null == filePath || "".equals(filePath)) {
            return false;
        }

        if (-1 == filePath.indexOf(File.separator)) {
            return false;
        }

        int index = filePath.lastIndexOf(File.separator);
        String path = filePath.substring(0, index);

        if ("".equals(path)) {
            return false;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            boolean bMkdirs = dir.mkdirs();
            if (!bMkdirs) {
                return false;
            }
        }

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int readLength = -1;

            while (true) {
                readLength = is.read(buf);
                if (-1 == readLength) {
                    break;
                }

                fos.write(buf, 0, readLength);
            }

            is.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.logInfo(StringUtil.format2("writeFile failed because: %s", e.getMessage()), false);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logInfo(StringUtil.format2("writeFile failed because: %s", e.getMessage()), false);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(StringUtil.format2("writeFile failed because: %s", e.getMessage()), false);
            return false;
        }
    }

    /**
     * Writes the stream's bytes after the current end of filePath, creating the file if absent,
     * under the same path rules as writeStreamToFile. On success both streams are closed; on an
     * IOException control falls through to close whichever is still open, then returns false.
     */
    public static boolean appendStreamToFile(InputStream is, String filePath) {
        if (null == is) {
            return false;
        }

        if (null == filePath || "".equals(filePath)) {
            return false;
        }

        if (-1 == filePath.indexOf(File.separator)) {
            return false;
        }

        int index = filePath.lastIndexOf(File.separator);
        String path = filePath.substring(0, index);

        if ("".equals(path)) {
            return false;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            boolean bMkdirs = dir.mkdirs();
            if (!bMkdirs) {
                return false;
            }
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            // Seeking to the length moves the write position past the existing bytes; without it
            // "rw" mode would overwrite from offset 0.
            raf.seek(raf.length());

            byte[] buf = new byte[1024];
            int readLength = -1;

            while (true) {
                readLength = is.read(buf);
                if (-1 == readLength) {
                    break;
                }
                raf.write(buf, 0, readLength);
            }

            is.close();
            // 输入流已关闭，失败处理中不再关闭
            is = null;
            raf.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (null != is) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (null != raf) {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the start of the file, or an empty string if
     * it cannot be opened or read. Only the first 16 reads are hashed, so files that differ only
     * after roughly the first 16384 bytes give the same result.
     */
    public static String getFileMd5(String path) {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)))) {
            byte[] bytes = new byte[1024];
            String md5 = "";
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");//MD5加密算法
                int len = -1;
                int count = 0;
                int size = 16;//最多读取的块数，只对文件开头部分计算摘要
                // The read runs before the count check, so a 17th block is read and then dropped;
                // update sees at most 16 blocks of up to 1024 bytes.
                while ((len = bis.read(bytes)) != -1 && size > count++) {
                    messageDigest.update(bytes, 0, len);
                }
                bytes = messageDigest.digest();//获得文件的 MD5 值
                StringBuilder hs = new StringBuilder();

                String stmp;

                for (int n = 0; n < bytes.length; n++) {

                    stmp = Integer.toHexString(bytes[n] & 0xFF);

                    // Pads single-digit values so each byte takes two characters: 0x0A comes out
                    // of toHexString as "a" and is appended as "0a".
                    if (stmp.length() < 2) hs.append(0);

                    hs.append(stmp);
                }
                md5 = hs.toString();
                Log.i("path", "md5: " + md5);
                return md5;
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage(), false);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a frame from the very start of the video, the time argument being in microseconds,
     * or null if the source cannot be opened or decoded.
     */
    public static Bitmap getVideoFrame(String uri) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri);
            bitmap = retriever.getFrameAtTime(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError(ex.getMessage());
        } finally {
            release(retriever);
        }

        return bitmap;
    }

    /**
     * A null retriever, left when the constructor threw, is skipped.
     */
    private static void release(MediaMetadataRetriever retriever) {
        if (null != retriever) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns {duration in seconds, bitrate in kbit/s, frame rate}; metadata of "125400" ms and
     * "2500000" bit/s gives 125 and 2500. If either value is missing or not an integer, both stay
     * 0, since they are assigned only after both parses succeed.
     */
    public static int[] getVideoMetadata(String uri) {
        int[] values = {0, 0, 0};

        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

            int valDuration = Integer.parseInt(duration);
            int valBitrate = Integer.parseInt(bitrate);

            values[0] = valDuration / 1000;
            values[1] = valBitrate / 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError(ex.getMessage());
        } finally {
            release(retriever);
        }

        // Read through a separate extractor, so this slot is filled even when the first two stayed
        // 0.
        values[2] = getVideoFrameRate(uri);

        return values;
    }

    /**
     * Returns KEY_FRAME_RATE from the first track whose MIME type starts with "video/" and carries
     * that key, or -1 if none does or the source cannot be opened.
     */
    public static int getVideoFrameRate(String uri) {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = -1;
        try {
            extractor.setDataSource(uri);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(e.getMessage());
        } finally {
            // Release stuff
            extractor.release();
        }

        return frameRate;
    }
}
