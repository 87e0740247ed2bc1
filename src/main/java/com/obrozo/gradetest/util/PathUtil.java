/*
 * Builds absolute path strings for the app's storage layout, all rooted at getAppStorageRoot,
 * which uses the app-specific external files folder when external storage is mounted and the
 * internal files folder otherwise. Most folders hang under a ".nomedia" folder beneath that root,
 * and the download, online video and video folders chain onto it. The audio record, temp, ticket,
 * exam res and h5 res getters call mkdirs on every call and ignore its result. The others only
 * build strings, so callers must create those folders before writing.
 */
package com.obrozo.gradetest.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.db.UserInfoSession;

import java.io.File;

public class PathUtil {

    public static String getAudioRecordDir() {
        // Unlike the other getters, this string ends with a separator, so callers append a file
        // name directly.
        String str = getNoMediaDir() + File.separator + "audioRecord" + File.separator;
        File dir = new File(str);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return str;
    }


    public static String getImagesDir() {
        String str = getAppStorageRoot();
        str += File.separator;
        str += "images";
        return str;
    }

    public static String getDownloadDir() {
        return getNoMediaDir()+"/download";
    }

    public static  String getOnlineVideoFilePath(String onlineVideoUrl) {
        // substring keeps the leading slash, so a URL ending in "/clip.flv" becomes
        // getOnlineVideoDir() + "/clip.flv". A URL with no slash makes lastIndexOf return -1, and
        // substring then throws.
        String s = getOnlineVideoDir() + onlineVideoUrl.substring(onlineVideoUrl.lastIndexOf("/"));
        return s;
    }


    /**
     *  根据内部存储的相册资源地址（视频存储地址）来取出视频名字
     */
    public static String getVideoName(String photo) {
        // Takes the text after the last separator and removes every ".mp4" in it, e.g.
        // ".../video/123_0.mp4" gives "123_0". With no separator, the whole string is used.
        String name = photo.substring(photo.lastIndexOf(File.separator)+1).replace(".mp4","");
        return name;
    }

    public static String getVideoFilePath(String videoName) {
        String absolutePath = getVideoDir()+File.separator+videoName;
        return absolutePath;
    }


    public static String getNoMediaDir() {
        return getAppStorageRoot()+File.separator+".nomedia";
    }

    public static String getOnlineVideoDir() {
        return getDownloadDir()+ "/onlinevideo";
    }


    public static String getOssRecordDir() {
        return getNoMediaDir()+File.separator+"oss_record";
    }

    public static String getAppStorageRoot() {
        String appRoot = "";
        boolean state = "mounted".equals(Environment.getExternalStorageState());
        // getExternalFilesDir may return null even when storage reports mounted, so that case also
        // falls back to internal storage.
        if (state && null != App.instance.getExternalFilesDir(null)) {
            appRoot = App.instance.getExternalFilesDir(null).getAbsolutePath();
        } else {
            appRoot = App.instance.getFilesDir().getAbsolutePath();
        }
        return appRoot;
    }

    public static String getTempDir() {
        String nomedia = getNoMediaDir();
        String temp = nomedia+File.separator+"temp";
        File tempFile = new File(temp);
        if(!tempFile.exists()){
            tempFile.mkdirs();
        }
        return temp;
    }

    public static String getTicketDir() {
        String decimPath = getDcimPath("ticket");
        File tempFile = new File(decimPath);
        if(!tempFile.exists()){
            tempFile.mkdirs();
        }
        return decimPath;
    }



    /**
     * 视频录制保存的地方
     */
    public static String getVideoDir() {
       return getNoMediaDir()+"/video";
    }

    /**
     * 视频缩略图保存的地方
     */
    public static String getThumbnailDir() {
        return getNoMediaDir()+File.separator+"thumbnail";
    }

    /**
     * zego日志
     */
    public static String getZegoLogFilePath() {
        return  getZegoLogDir() + File.separator + TimeUtil.currentTimestamp();
    }

    public static String getZegoLogDir() {
        // One folder per examinee, named name_id from the session. A null value is concatenated as
        // the text "null".
        return   getNoMediaDir()+"/zegolog/" + UserInfoSession.getExamineeName() +"_" + UserInfoSession.getExamineeId();
    }

    /**
     * 产生录制的名字
     */

    public static String createVideoFileName(int indexInBatch) {
        // e.g. index 2 gives "<millis>_2.mp4". Two calls in the same millisecond with the same
        // index give the same name.
        return System.currentTimeMillis()+"_"+indexInBatch+".mp4";
    }

    public static String getFileNameFromPath(String fileCache) {
        if (TextUtils.isEmpty(fileCache)) {
            return "";
        }
        // Splits on "/" only. With no slash, lastIndexOf is -1 and the whole string is returned,
        // and an empty or null input yields "".
        int last = fileCache.lastIndexOf("/");
        return fileCache.substring(last + 1);
    }

    public static String getExamResDir() {
        String nomedia = getNoMediaDir();
        String res = nomedia+File.separator+"examRes";
        File resFile = new File(res);
        if(!resFile.exists()){
            resFile.mkdirs();
        }
        return res;
    }


    public static String createTempImagePath() {
        String tempDir = getTempDir();
        String examineeId = UserInfoSession.getExamineeId();
        // Uses seconds, not milliseconds, so two images for the same examinee within one second
        // get the same path.
        long currentTimestamp = System.currentTimeMillis()/1000;
        String imagePath = tempDir + File.separator + examineeId + '_' + currentTimestamp+".jpg";
        return imagePath;
    }

    public static String getH5ResDir() {
        String nomedia = getNoMediaDir();
        String res = nomedia+File.separator+"h5res";
        File resFile = new File(res);
        if(!resFile.exists()){
            resFile.mkdirs();
        }
        return res;
    }

    public static String getH5IndexUrl(@NonNull String examId) {
        return "file://" +PathUtil.getH5ResDir() + File.separator + examId+ "/dist/index.html";
    }

    public static String getVideoSubFilePath(String videoName, String subName) {
        String absolutePath = getVideoFilePath(videoName)+File.separator+subName;
        return absolutePath;
    }

    public static String createFlvFileName(int indexInBatch) {
        return System.currentTimeMillis()+"_"+indexInBatch+".flv";
    }

    @NonNull
    public static String getDcimPath(@NonNull String subPath) {
        subPath = Environment.DIRECTORY_DCIM + File.separator + subPath;

        // From Android Q, only the relative part such as "DCIM/ticket" is returned. Earlier
        // versions prefix the external storage root to make it absolute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            return subPath;
        }
        else
        {
            return Environment.getExternalStorageDirectory() + File.separator + subPath;
        }
    }
}
