package com.obrozo.gradetest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import stubserver.StubServer;

/**
 * Shared by the tests and the launcher: one stand-in backend for the JVM, its state reset for each
 * test, the app's outside addresses pointed at it through their settings, and a way to run the main looper
 * while work on other threads (Rx timers, HTTP calls) goes on.
 */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    /** The backend, back to its seed data, reachable at the address the app reads from api.base.url. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start();
            server.applySettings();
        }
        server.reset();
        return server;
    }

    /**
     * Robolectric creates a new App for each test in the same class loader, while the app keeps
     * process-wide singletons: give each test what a fresh process would have. Called after the
     * test's App exists.
     */
    public static void freshProcess() throws Exception {
        setStatic("com.obrozo.gradetest.util.SpUtils", "sharedPreferences", null);
        setStatic("com.obrozo.gradetest.util.CommonUtils", "serverTime", null);
        setStatic("com.obrozo.gradetest.util.upload.VideoUploader", "instance", null);
        setStatic("com.obrozo.gradetest.zego.videoplay.PlayerCenter", "instance", null);
        Constructor<?> db = Class.forName("com.obrozo.gradetest.db.DbManager").getDeclaredConstructor();
        db.setAccessible(true);
        setStatic("com.obrozo.gradetest.db.DbManager$Holder", "instance", db.newInstance());
    }

    /** The next App installs its own default EventBus and WorkManager, as a new process would. */
    public static void endProcess() throws Exception {
        setStatic(EventBus.class.getName(), "defaultInstance", null);
        setStatic("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", null);
        setStatic("androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
