/*
 * Exercises IndexActivity's shell and home tab under Robolectric against the AppTest fake server.
 * A pending upload in the local database brings up the retry bar, and bottom navigation and
 * EventBus events move the ViewPager. Two back presses exit the app, batches page in with live
 * countdowns, and the banner and instructions open their screens. A newer server version brings up
 * AppVersionDialog, and a cleared session turns a token refresh into TokenInvalidateActivity. The
 * open, layout and nextOf helpers give each test a set-up activity, laid-out children and a
 * started intent found by its class name.
 */
package com.obrozo.gradetest.module.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.adapter.EnrollAdapter;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.GoExamFragmentEvent;
import com.obrozo.gradetest.event.IndexEvent;
import com.obrozo.gradetest.event.RefreshTokenEvent;
import com.obrozo.gradetest.module.common.ImageScannerActivity;
import com.obrozo.gradetest.module.common.TokenInvalidateActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.widget.dialog.AppVersionDialog;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home shell, the home page, exam instructions, the Index part of the version check, token expiry. */
public class IndexActivityTest extends AppTest {

    private IndexActivity open() {
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Lays the view out at a size that shows every row, as scrolling down would. */
    private static void layout(View view) {
        // The EXACTLY specs force a 1000 by 20000 box whatever the view asks for, so a list lays
        // out every row. For the batch list, the test below relies on this to reach the end and
        // get the next page. Idling the main looper then runs the work that layout posted.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 20000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array lets the lambda store its result, since captured locals must be
     * effectively final.
     */
    private static Intent nextOf(android.app.Activity a, String cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        TestEnv.waitFor(cls, 5000, () -> {
            // Each poll drains every intent started so far and keeps the last one whose class
            // matches. Intents for other screens are taken off the queue and lost to later calls.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        ExamRecord uploading = new ExamRecord();
        uploading.setExamId("EX1001");
        uploading.setExamineeId("E10001");
        // An ExamRecord saved with upload status 1 before the activity opens is what the test
        // expects to make submitTryAgainLayout visible.
        uploading.setUploadStatus(1);
        uploading.setCollegeId("ORG1");
        uploading.setCollegeName("示例音乐考级中心");
        uploading.setBatchId("B2001");
        uploading.setBatchName("2025年春季社会艺术水平考级");
        uploading.setSpecialtyId("SP1");
        uploading.setSpecialtyName("钢琴");
        uploading.setSubjectName("练习曲");
        uploading.setFileLocalPath("/sdcard/rec.mp4");
        uploading.setAllowedMaxRecordTime(600);
        uploading.setRecordIndex(1);
        uploading.setScreenDirection(0);
        uploading.setIsLandscape(false);
        uploading.setSubjectType(1);
        uploading.setSubjectIndex(1);
        uploading.setSubjectCount(1);
        DbManager.getInstance().saveExamRecord(uploading);
        IndexActivity index = open();
        assertEquals(View.VISIBLE, index.findViewById(R.id.submitTryAgainLayout).getVisibility());
        ViewPager pager = index.findViewById(R.id.vp_container);
        BottomNavigationView nav = index.findViewById(R.id.bottom_tab_view);
        // Selecting the third menu item moves the pager to index 2. The two events then move it to
        // 1 and 0, which shows the activity reacts to each of them.
        nav.setSelectedItemId(R.id.menu_mine);
        assertEquals(2, pager.getCurrentItem());
        EventBus.getDefault().post(new GoExamFragmentEvent());
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new IndexEvent());
        assertEquals(0, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the press-again toast and keeps the activity open; the
        // second press, sent straight after, finishes it.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(index.isFinishing());
    }

    @Test
    public void homeShowsBannerAndPagedBatches() throws Exception {
        JsonArray batches = server.state.getAsJsonArray("batches");
        JsonObject open = batches.get(0).getAsJsonObject();
        // Ten copies of the first seeded batch, with ids BX0 to BX9, are appended. The final count
        // of 12 means two seeded batches plus the ten copies. The first page holds 10, and the
        // other 2 arrive only after layout, which two page POSTs confirm.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = open.deepCopy();
            copy.addProperty("batchId", "BX" + i);
            batches.add(copy);
        }
        IndexActivity index = open();
        RecyclerView list = index.findViewById(R.id.grade_rv);
        EnrollAdapter adapter = (EnrollAdapter) list.getAdapter();
        TestEnv.waitFor("first page", 5000, () -> adapter.getData().size() == 10);

        layout(list);
        TestEnv.waitFor("second page", 5000, () -> adapter.getData().size() == 12);
        assertEquals(2, server.calls().stream().filter("POST gradeExaminee/v1/enroll/batch/page"::equals).count());

        // B2002 is a seeded batch with a positive countdown. Waiting until its value drops below
        // the first reading shows that the countdown updates the adapter's items in place.
        Batch notOpen = null;
        for (Batch b : adapter.getData()) if ("B2002".equals(b.getBatchId())) notOpen = b;
        assertNotNull(notOpen);
        long start = notOpen.getCountDownTime();
        assertTrue(start > 0);
        Batch counting = notOpen;
        TestEnv.waitFor("countdown", 5000, () -> counting.getCountDownTime() < start);

        com.geek.banner.Banner banner = index.findViewById(R.id.banner);
        // The test treats the banner's tag becoming Boolean.TRUE as the sign that its pages are
        // bound; only then is the first page's first child clicked.
        TestEnv.waitFor("banner", 5000, () -> Boolean.TRUE.equals(banner.getTag()));
        layout(banner);
        TestEnv.click(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertTrue(nextOf(index, XWebActivity.class.getName()).getStringExtra("url").contains("?newsId="));
        // The 850 ms pause keeps this click well apart from the banner click, so a click-interval
        // check does not drop it.
        Thread.sleep(850);
        TestEnv.click(index.findViewById(R.id.exam_instructions_layout));
        Intent scanner = nextOf(index, ImageScannerActivity.class.getName());
        // The instructions image is the fake server's base URL plus files/placeholder.png. The
        // same intent then builds ImageScannerActivity, which must load the picture and stay open.
        assertEquals(server.baseUrl() + "files/placeholder.png", scanner.getStringExtra("imagePath"));
        ImageScannerActivity picture = Robolectric.buildActivity(ImageScannerActivity.class, scanner).setup().get();
        TestEnv.waitForPicture(picture.findViewById(R.id.mScaleImageView));
        assertFalse(picture.isFinishing());
    }

    @Test
    public void checksVersionOnStart() throws Exception {
        // Raising newVersion to 9.0.0 on the fake server is what makes the start-up version check
        // find an update.
        server.state.getAsJsonObject("appVersion").addProperty("newVersion", "9.0.0");
        open();
        TestEnv.waitFor("update dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
    }

    @Test
    public void expiredTokenOpensTokenInvalidate() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        IndexActivity index = open();
        // Clearing the server's sessions after the activity opened invalidates the stored token.
        // The refresh triggered by RefreshTokenEvent then fails, the app logs out locally and it
        // starts TokenInvalidateActivity.
        server.sessions.clear();
        EventBus.getDefault().post(new RefreshTokenEvent());
        Intent expired = nextOf(index, TokenInvalidateActivity.class.getName());
        assertFalse(CommonUtils.isLoggedIn());

        // The captured intent builds the token page, and its go-login view must start
        // LoginActivity.
        TokenInvalidateActivity page = Robolectric.buildActivity(TokenInvalidateActivity.class, expired).setup().get();
        TestEnv.click(page.findViewById(R.id.tv_go_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
