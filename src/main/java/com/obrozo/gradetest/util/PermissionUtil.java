/*
 * Checks and requests the camera, microphone and phone-state runtime permissions, then probes
 * whether the camera and microphone actually open. checkAndRequestRecordPermission is the entry
 * point: if any permission in CAMERA_RECORD_PERMISSIONS is missing, it requests them through
 * RxPermissions, and once they are held it runs checkDeviceAccessibility. The result reaches the
 * caller only through StringCallback. An empty string means ready, and any other text is a user
 * message about the first problem found.
 */
package com.obrozo.gradetest.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrozo.gradetest.callback.StringCallback;
import com.obrozo.lib.log.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PermissionUtil {

    public static String[] INTERNET_PERMISSIONS = new String[]{
            Manifest.permission.INTERNET,
    };

    public static String[] RECORD_AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    public static String[] CAMERA_RECORD_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * Stops at the first missing permission. An empty array returns false.
     */
    public static boolean isAnyPermissionMissing(Context context, @NonNull String[] permissions) {
        for (String permission : permissions) {
            if (isPermissionMissing(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCameraRecordPermissionMissing(Context context) {
        return isAnyPermissionMissing(context, CAMERA_RECORD_PERMISSIONS);
    }

    public static boolean isPermissionMissing(Context context, @NonNull String permission) {
        // Only PERMISSION_DENIED counts as missing, and any other result is treated as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static boolean isAudioPermissionMissing(Context context) {
        return isAnyPermissionMissing(context, RECORD_AUDIO_PERMISSIONS );
    }

    public static Disposable requestCameraRecordPermission(FragmentActivity context, Consumer<? super Boolean> onNext) {
        // RxPermissions emits one Boolean, which is true only when every requested permission is
        // granted.
        return new RxPermissions(context).request(CAMERA_RECORD_PERMISSIONS)
                .subscribe(onNext);
    }


    /**
     * 验证并获取录制权限
     */
    public static void checkAndRequestRecordPermission(FragmentActivity context, StringCallback permissionResponseCallback) {
        if (isCameraRecordPermissionMissing(context)) {
            requestCameraRecordPermission(context,
                    (Boolean granted) -> {
                        // On refusal, the callback gets "权限不足" (insufficient permissions) and the
                        // device check is skipped.
                        if (!granted)//未申请到录制权限
                        {
                            Logger.logDebug("requestAndCheckPermissionForRecord申请权限失败", false);
                          permissionResponseCallback.onResult("权限不足");
                            return;
                        }
                        checkDeviceAccessibility(permissionResponseCallback);
                    });
        } else {
            Logger.logInfo("已得到录制权限", false);
            checkDeviceAccessibility(permissionResponseCallback);
        }
    }

    /**
     * 判断相机和录音是否正常
     */
    private static void checkDeviceAccessibility(StringCallback permissionResponseCallback) {
        // The camera is tested before the microphone and the first failure returns, so a message
        // names only one device.
        if (!MediaUtil.isCameraAvailable()) {
            Logger.logDebug("checkDeviceAccessibility无法打开相机", false);
            permissionResponseCallback.onResult("无法打开相机，请授予必要权限或者关闭其它应用");
            return;
        }
        if (!MediaUtil.isMicrophoneAvailable()) {
            Logger.logDebug("checkDeviceAccessibility无法正常录音",false);
            permissionResponseCallback.onResult("无法正常录音，请授予必要权限或者关闭其它应用");
            return;
        }
        Logger.logInfo("权限正常", false);
        // The empty string is the success signal, so callers must test for emptiness rather than
        // for null.
        permissionResponseCallback.onResult("");
    }

}
