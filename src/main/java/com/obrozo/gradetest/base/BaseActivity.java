/*
 * Logs each activity lifecycle callback, plus configuration changes, after the inherited handling
 * has run. Each override calls super first and then writes a log line prefixed with a per-instance
 * tag, so every screen built on this class leaves a trace from onCreate to onDestroy.
 */
package com.obrozo.gradetest.base;

import android.content.res.Configuration;
import android.os.Bundle;

import com.obrozo.lib.log.Logger;

public abstract class BaseActivity extends BaseParentActivity {
    /**
     * Joins the simple class name and the hex hash code. For example, a subclass MainActivity with
     * hash 0x1a2b3c gives "MainActivity@1a2b3c", so two live instances of the same screen can be
     * told apart in the log.
     */
    protected final String lifecycleTag = this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode());

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logInfo(lifecycleTag + " onConfigurationChanged", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(lifecycleTag + " onCreate", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logInfo(lifecycleTag + " onDestroy", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logInfo(lifecycleTag + " onPause", false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logInfo(lifecycleTag + " onRestart", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo(lifecycleTag + " onResume", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logInfo(lifecycleTag + " onStart", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logInfo(lifecycleTag + " onStop", false);
    }
}
