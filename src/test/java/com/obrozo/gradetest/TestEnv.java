package com.obrozo.gradetest;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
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
        setStatic("com.obrozo.gradetest.util.GlobalParamUtil", "currentParam", null);
        setStatic("com.obrozo.gradetest.util.FastClickFilter", "lastClickTime", 0L);
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        setStatic("com.obrozo.gradetest.util.upload.VideoUploader", "instance", null);
        setStatic("com.obrozo.gradetest.zego.videoplay.PlayerCenter", "instance", null);
        Constructor<?> db = Class.forName("com.obrozo.gradetest.db.DbManager").getDeclaredConstructor();
        db.setAccessible(true);
        setStatic("com.obrozo.gradetest.db.DbManager$Holder", "instance", db.newInstance());
        // FileProvider caches its roots (the previous test's folders) by authority
        setStatic("androidx.core.content.FileProvider", "sCache", new java.util.HashMap<>());
    }

    /**
     * The app's calls in flight and its uploads (which wait between steps) end and reach the main
     * thread while the app still stands, not in the next test's process; then its Rx timers end.
     */
    public static void endProcess() throws Exception {
        Field tasks = Class.forName("com.obrozo.gradetest.util.upload.VideoUploader").getDeclaredField("tasks");
        tasks.setAccessible(true);
        Object uploader = getStatic("com.obrozo.gradetest.util.upload.VideoUploader", "instance");
        for (int quiet = 0, i = 0; quiet < 2 && i < 3000; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean uploading = false;
            if (uploader != null) {
                Object running = tasks.get(uploader);
                synchronized (running) {
                    uploading = ((android.util.LongSparseArray<?>) running).size() > 0;
                }
            }
            quiet = server.inFlight() == 0 && !uploading ? quiet + 1 : 0;
        }
        // the process ends: its timers (screens that are never destroyed here keep theirs) stop,
        // so none reaches the main thread while the next test's app is made
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    private static Object getStatic(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Logs the seeded account in as the login screen would (a server session and the saved user),
     * in a process started through the launcher (app status 1, as SplashActivity sets it).
     */
    public static void loginAs(StubServer s, String phone) {
        com.obrozo.gradetest.util.AppStatusManager.getInstance().setStatus(1);
        for (com.google.gson.JsonElement e : s.state.getAsJsonArray("users")) {
            com.google.gson.JsonObject u = e.getAsJsonObject();
            if (u.has("phoneNumber") && phone.equals(u.get("phoneNumber").getAsString())) {
                s.login(u);
                com.obrozo.gradetest.util.CommonUtils.saveLoginData(
                        new com.google.gson.Gson().fromJson(u, com.obrozo.gradetest.data.User.class));
                // as IndexActivity does when a logged-in session starts
                com.obrozo.gradetest.zego.MyZegoHelper.init();
                // and SplashActivity at every start: the global parameters (face-compare keys, ...)
                com.obrozo.gradetest.util.GlobalParamUtil.fetchGlobalParam(new com.obrozo.gradetest.repo.ApiRepository(
                        com.obrozo.gradetest.util.RetrofitServiceManager.getInstance()
                                .createService(com.obrozo.gradetest.repo.ApiService.class)));
                try {
                    waitFor("the global params", 5000,
                            () -> !com.obrozo.gradetest.util.GlobalParamUtil.getTencentSecretId().isEmpty());
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no seeded account " + phone);
    }

    /** Clicks as a user would: ButterKnife's click debounce is lifted by a post to the main looper, so it is run. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the zoom view out at phone size and draws it (it loads its tiles on a draw pass) until its picture shows. */
    public static void waitForPicture(SubsamplingScaleImageView view) throws InterruptedException {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        waitFor("the picture", 10000, () -> {
            view.draw(canvas);
            return view.isImageLoaded();
        });
    }

    /** Runs the main looper, its clock keeping pace with the wall clock, until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
