// Stand-in for AnyLife DownloadInstaller (not served here): only the members the app calls.
package com.anylife.downloadinstaller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dylanc.activityresult.launcher.StartActivityLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK over HTTP into the app's files directory, reporting progress, and then opens
 * the system installer on it (ACTION_VIEW) through the given launcher.
 */
public class DownloadInstaller {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context context;
    private final String downloadApkUrl;
    private final StartActivityLauncher launcher;
    private final DownloadProgressCallBack callBack;

    public DownloadInstaller(Context context, String downloadApkUrl, StartActivityLauncher launcher,
                             DownloadProgressCallBack callBack) {
        this.context = context;
        this.downloadApkUrl = downloadApkUrl;
        this.launcher = launcher;
        this.callBack = callBack;
    }

    /** Starts the download on a worker thread. */
    public void start() {
        new Thread(this::download, "apk-download").start();
    }

    private void download() {
        try {
            File dir = new File(context.getFilesDir(), "apk");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = Uri.parse(downloadApkUrl).getLastPathSegment();
            if (name == null || !name.endsWith(".apk")) {
                name = "update.apk";
            }
            File apk = new File(dir, name);
            Request request = new Request.Builder().url(downloadApkUrl).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress && progress < 100) {
                            lastProgress = progress;
                            callBack.downloadProgress(progress);
                        }
                    }
                }
            }
            callBack.downloadProgress(100);
            new Handler(Looper.getMainLooper()).post(() -> install(apk));
        } catch (Exception e) {
            callBack.downloadException(e);
        }
    }

    private void install(File apk) {
        callBack.onInstallStart();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri(apk), APK_MIME);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        launcher.launch(intent, result -> {
        });
    }

    /** A content Uri from the app's FileProvider when it declares one, else a file Uri. */
    private Uri apkUri(File apk) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        return FileProvider.getUriForFile(context, provider.authority, apk);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException ignored) {
            // falls back to a file Uri
        }
        return Uri.fromFile(apk);
    }
}
