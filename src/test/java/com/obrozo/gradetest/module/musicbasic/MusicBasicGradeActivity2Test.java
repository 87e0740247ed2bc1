/*
 * Drives the music-basic page in Robolectric and checks its three tabs and the rows of its first
 * tab: the flow-explanation row, an open batch and a batch not yet open. Each test builds the
 * activity, waits for rows to be bound by laying the list out again on every poll, and clicks
 * them. Clicks are checked by reading the intent the activity started or the latest toast. The
 * static helpers here are package-visible, so other tests in this package can reuse the same
 * find-and-wait logic.
 */
package com.obrozo.gradetest.module.musicbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.common.ImageScannerActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.AppStatusManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The music-basic page with its three tabs, and the enrolment tab's rows. */
public class MusicBasicGradeActivity2Test extends AppTest {

    /**
     * Runs before each test and sets the shared app-status singleton to 1, so each activity starts
     * with the app already in that status.
     */
    @Before
    public void passedSplash() {
        AppStatusManager.getInstance().setStatus(1);
    }

    /** Lays the view out at phone size, so lists bind their rows. */
    static void layout(View root) {
        // Exact specs force a fixed 1080 by 6000 size. A RecyclerView creates and binds holders
        // only for rows that fit, so a tall height lets every row of a short list exist as a view.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** The first view under root with this id whose text (or a child's text) contains text; null if none. */
    static View find(View root, int id, String text) {
        // Pre-order depth-first search: the root itself is tested before its children, and a null
        // text matches any view with the id. With View.NO_ID it matches the first view that has no
        // id and holds the text, which may be a container rather than the TextView.
        if (root.getId() == id && (text == null || contains(root, text))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * True if v is a TextView whose text contains the substring, or a group with any such
     * descendant at any depth. Any other view is false.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits until a view with this id and text shows under the list, and answers it. */
    static View waitForView(View list, int id, String text) throws InterruptedException {
        // The one-slot array lets the lambda store the match, because a captured local must be
        // effectively final.
        View[] found = new View[1];
        TestEnv.waitFor(text, 5000, () -> {
            // Rows appear only after the adapter gets data and a layout pass runs, so each poll
            // lays the list out again before searching.
            layout(list);
            return (found[0] = find(list, id, text)) != null;
        });
        return found[0];
    }

    /** The enrol tab's row showing the batch, after the list has loaded. */
    private static View row(MusicBasicGradeActivity2 a, String batchName) throws InterruptedException {
        // The tv_tag label sits directly in the row, so its parent is the clickable row view.
        return (View) waitForView(a.findViewById(R.id.recyclerView), R.id.tv_tag, batchName).getParent();
    }

    @Test
    public void enrolTabLeadsToLoginOrEnrolPage() throws Exception {
        // As a guest, with no login yet.
        MusicBasicGradeActivity2 guest = Robolectric.buildActivity(MusicBasicGradeActivity2.class).setup().get();
        TabLayout tabs = guest.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("考试报名", tabs.getTabAt(0).getText().toString());
        assertEquals("考试记录", tabs.getTabAt(2).getText().toString());
        // the flow-explanation row opens the flow picture, for guests too
        waitForView(guest.findViewById(R.id.recyclerView), View.NO_ID, "音基流程说明").performClick();
        // Each getNextStartedActivity call consumes the intent it returns, so the next check sees
        // only activities started afterwards.
        Intent flow = shadowOf(guest).getNextStartedActivity();
        assertEquals(server.baseUrl() + "files/placeholder.png", flow.getStringExtra("imagePath"));
        // Opening the picture page with that intent checks that the picture loads and the page
        // stays open instead of finishing.
        ImageScannerActivity picture = Robolectric.buildActivity(ImageScannerActivity.class, flow).setup().get();
        TestEnv.waitForPicture(picture.findViewById(R.id.mScaleImageView));
        assertFalse(picture.isFinishing());
        // Clicking the batch row as a guest sends the user to login. The batch list request must
        // have been made by then.
        row(guest, "2025年音乐基础知识（乐理）考试").performClick();
        assertTrue(server.calls().contains("POST gradeExaminee/v1/enroll/batch/page"));
        Intent next = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Logs in and builds a fresh activity, because the guest one was built before login. The
        // same row then opens the web page instead.
        TestEnv.loginAs(server, "13900139000");
        MusicBasicGradeActivity2 user = Robolectric.buildActivity(MusicBasicGradeActivity2.class).setup().get();
        row(user, "2025年音乐基础知识（乐理）考试").performClick();
        next = shadowOf(user).getNextStartedActivity();
        assertEquals(XWebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void batchNotOpenYetIsRefused() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        MusicBasicGradeActivity2 a = Robolectric.buildActivity(MusicBasicGradeActivity2.class).setup().get();
        // This batch is set up on the stub server so its enrolment has not opened. The click shows
        // a toast and starts nothing.
        row(a, "2025年音乐基础知识（视唱练耳）考试").performClick();
        assertEquals("报名还未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
