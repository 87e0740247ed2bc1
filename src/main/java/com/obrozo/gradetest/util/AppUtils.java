/*
 * Device and app information helpers: a persistent install id kept in the "device_uuid"
 * preferences, the app version name, free external storage in MB, and the OS version and model
 * strings. getInstallId reads the stored id and generates and saves a new one only when none
 * exists.
 */
package com.obrozo.gradetest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.obrozo.lib.log.Logger;

import java.io.File;
import java.util.UUID;

/**
 * App相关工具类
 */
public class AppUtils {

    /**
     * 获取安装appId
     */
    public static String getInstallId(Context context) {
        String installId = getStoredInstallId(context);
        if (TextUtils.isEmpty(installId)) {
            // A random UUID with its dashes removed gives 32 hex characters.
            installId = UUID.randomUUID().toString().replaceAll("-", "");
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so an immediate getStoredInstallId already sees the value.
            saveInstallId(context, installId);
        }
        return installId;
    }

    /**
     * 获取String versionName 值
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the package lookup fails.
        return versionName;
    }

    /**
     * 保存安装appId
     */
    private static void saveInstallId(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("install_id", value).apply();
    }

    /**
     * 获取已保存的安装appId
     */
    public static String getStoredInstallId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        return sharedPreferences.getString("install_id", null);
    }

    /**
     * 获取剩余存储空间，单位为 M
     */
    public static long getAvailableStorageMb() {
        String flag = Environment.MEDIA_MOUNTED;
        // 判断SD Card是否存在
        if (!flag.equals(Environment.getExternalStorageState())) {
            // Returns 0 when external storage is not mounted, and CommonUtils.hasEnoughStorage
            // treats that as not enough space.
            return 0;
        }

        // 取得sdcard文件路径
        File pathFile = Environment.getExternalStorageDirectory();
        // Integer division truncates, so 1,572,864,000 available bytes become 1500 MB.
        StatFs statFs = new StatFs(pathFile.getPath());

        // 计算SDCard剩余可用大小MB
        long nSDFreeSize = statFs.getAvailableBytes() / 1024 / 1024;

        Logger.logDebug("availableSize--->" + nSDFreeSize, false);

        return nSDFreeSize;
    }

    /**
     * 获取当前安卓系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 判断是否为 Android Q 及以上
     */
    public static boolean isAndroidQOrLater() {
        // An SDK level above 28 means API 29 or higher.
        return android.os.Build.VERSION.SDK_INT > 28;
    }
}
