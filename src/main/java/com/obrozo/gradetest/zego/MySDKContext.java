/*
 * Gives the Zego live room SDK the application, a log directory and no native library path.
 */
package com.obrozo.gradetest.zego;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zego.zegoliveroom.ZegoLiveRoom;

public class MySDKContext implements ZegoLiveRoom.SDKContext {
    private final Application app;
    private final String logPath;

    public MySDKContext(Application applicationContext, String logPath) {
        app = applicationContext;
        this.logPath = logPath;
    }

    @NonNull
    @Override
    public Application getAppContext() {
        return app;
    }

    @Nullable
    @Override
    public String getSoFullPath() {
        // Always null, so no custom library path is given.
        return null;
    }

    @Nullable
    @Override
    public String getLogPath() {
        return logPath;
    }
}
