/*
 * Android application class that sets up shared services at startup: an RxJava error handler, a
 * default EventBus built with a generated index, activity lifecycle counters, a deferred
 * screen-size lookup and WorkManager. The lifecycle callbacks keep a count of started activities
 * and a count of live RecordPage activities, and mirror the second count into the static
 * recordPageOpen flag. getScreenSize reads the static instance, so it only works after onCreate
 * has set it. The memory callbacks pass low-memory signals on to Glide.
 */
package com.obrozo.gradetest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.obrozo.gradetest.base.BaseForkActivity;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class App extends Hilt_App implements Configuration.Provider {

    /**
     * Assigned at the start of initLibraries, so it stays null until onCreate runs.
     */
    public static App instance;

    /**
     * Filled once by getScreenSize and returned unchanged on every later call.
     */
    public static Point screenSize;

    /**
     * True while at least one RecordPage has been created and not yet destroyed.
     */
    public static boolean recordPageOpen;

    /**
     * Goes up when an activity starts and down when it stops, so it counts activities that are
     * currently started.
     */
    private int startedCount;

    private int recordPageCount;

    /**
     * Called once from initLibraries; a second registration would count each lifecycle event
     * twice.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof RecordPage) {
                    recordPageCount++;
                    // Derived from the count rather than set to true, so overlapping pages keep it
                    // set: with two RecordPage instances, destroying one leaves the count at 1 and
                    // the flag true.
                    recordPageOpen = recordPageCount > 0;
                    // This cast throws ClassCastException unless RecordPage is a BaseForkActivity.
                    Logger.logWarning(StringUtil.format2("App onActivityCreated recordPageCount=%d, new Activity is %s", recordPageCount, ((BaseForkActivity) activity).getLogTag()), false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof RecordPage) {
                    recordPageCount--;
                    recordPageOpen = recordPageCount > 0;
                    Logger.logWarning(StringUtil.format2("App onActivityDestroyed recordPageCount=%d, new Activity is %s", recordPageCount, ((BaseForkActivity) activity).getLogTag()), false);
                }
            }
        });
    }

    /**
     * Returns a configuration that keeps every WorkManager default.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android runs this before any activity is created, so instance and the other services are
        // ready for every activity.
        initLibraries();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, all cached images are dropped. trimMemory still runs for every
        // level so Glide can release memory according to that level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(getApplicationContext()).clearMemory();
        }
        Glide.get(getApplicationContext()).trimMemory(level);
    }

    /**
     * Returns the same Point object on every call, so a caller that changes its fields changes the
     * cached size. Throws NullPointerException if it runs before instance is set.
     */
    public static Point getScreenSize() {
        if (screenSize != null)
            return screenSize;
        else
            screenSize = new Point();

        WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
        // API 30 and later use the window bounds, so width = right - left. Bounds of
        // (0,0,1080,2340) give 1080x2340.
        if (Build.VERSION.SDK_INT >= 30) {
            Rect rect = wm.getCurrentWindowMetrics().getBounds();
            screenSize.x = rect.right - rect.left;
            screenSize.y = rect.bottom - rect.top;
            Logger.logInfo("getScreenSize=" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
        } else {
            wm.getDefaultDisplay().getSize(screenSize);
            Logger.logInfo("getScreenSize=" + screenSize.x + "," + screenSize.y);
        }

        // Clamps both sides to at least 1, so callers that divide by width or height never divide
        // by zero.
        if (screenSize.x < 1) screenSize.x = 1;
        if (screenSize.y < 1) screenSize.y = 1;
        return screenSize;
    }

    private void initLibraries() {
        // Set first because the idle handler below calls getScreenSize, which reads instance.
        instance = this;

        // I/O and interruption errors are ignored; programming errors are passed to the thread's handler
        RxJavaPlugins.setErrorHandler(e -> {
            Logger.logInfo("App RxJavaPlugins.setErrorHandler e = " + e.getMessage(), false);
            // Unwraps the exception that RxJava could not deliver, so the type checks below see
            // the real error. A null cause matches none of the checks and is only logged.
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            if (e instanceof IOException) {
                return;
            }
            if (e instanceof InterruptedException) {
                return;
            }
            // Exceptions that match none of these checks are logged above and otherwise dropped.
            if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            } else if (e instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        });


        EventBusBuilder builder = EventBus.builder();
        // false keeps the generated subscriber index in use, so the index added next is used to
        // look up subscriber methods.
        builder.ignoreGeneratedIndex(false);
        builder.addIndex(new MyEventBus());
        // Makes this instance the one EventBus.getDefault() returns. It must run before anything
        // calls getDefault, or EventBus throws.
        builder.installDefaultEventBus();

        registerActivityCallbacks();

        // Measuring waits until the main looper is first idle, so it does not delay startup.
        // Returning false removes the handler after one run.
        Looper.myQueue().addIdleHandler(() -> {
            screenSize = getScreenSize();
            return false;
        });

        WorkManager.initialize(this, new Configuration.Builder().build());
    }
}
