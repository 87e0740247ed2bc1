package com.obrozo.gradetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Starts" the app under Robolectric against the stand-in backend: the App named in the manifest is
 * created, the MAIN/LAUNCHER activity is launched, the user notice is agreed to through its own
 * button, and every activity the start flow opens is followed, printed and saved as a PNG under
 * target/screenshots/. Excluded from the normal test run; start it with
 *   mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("backend:     " + TestEnv.server().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int step = 0;
        while (intent != null) {
            Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            System.out.println("activity:    " + cls.getName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View agree = dialog == null ? null : dialog.findViewById(R.id.btn_agree);
            if (agree != null && dialog.isShowing()) {
                TestEnv.waitFor("the notice", 2000, () -> true);
                save(dialog.getWindow().getDecorView(), ++step + "-notice");
                agree.performClick();
            }
            TestEnv.waitFor("the screen", 500, () -> true);
            save(activity.getWindow().getDecorView(), ++step + "-" + cls.getSimpleName());
            Intent[] next = new Intent[1];
            try {
                TestEnv.waitFor("the next activity", 5000,
                    () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            } catch (AssertionError stayed) {
                break;
            }
            intent = next[0];
        }
    }

    private static void save(View root, String name) throws Exception {
        File png = Screenshots.save(root, name);
        System.out.println("screenshot:  " + png.getAbsolutePath());
    }

    /** Also runnable without surefire: java -cp CLASSPATH com.obrozo.gradetest.AppLauncher */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }
}
