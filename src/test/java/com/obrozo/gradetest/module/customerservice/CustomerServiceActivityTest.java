/*
 * Exercises the customer-service and about-us screens. A hotline tap shows the consult popup,
 * whose content starts a dial intent. The hotline picture opens in a zoom dialog. The about page
 * copies the business email and opens the website. Each test sets the app status to 1 before
 * building its activity.
 */
package com.obrozo.gradetest.module.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.module.setting.AboutUsActivity;
import com.obrozo.gradetest.widget.popwindow.ConsultPopupWindow;
import com.obrozo.gradetest.util.AppStatusManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer service (hotline popup dials, hotline picture) and About us (copy to clipboard, open the website). */
public class CustomerServiceActivityTest extends AppTest {

    @Test
    public void hotlinePopupDials() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        TestEnv.click(service.findViewById(R.id.call_phone));
        // Robolectric records the latest popup shown in the application; it must be the consult
        // popup, still showing.
        PopupWindow popup = shadowOf(service.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof ConsultPopupWindow && popup.isShowing());
        TestEnv.click(popup.getContentView().findViewById(R.id.consult_content));
        // ACTION_DIAL only opens a dialer with the number filled in, so the test starts no call.
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // the hotline picture (an app resource) shows in the zoom dialog
        TestEnv.click(service.findViewById(R.id.share_img_view));
        // The image view is taken from the latest dialog, the zoom dialog opened by the click, and
        // must end up showing a picture.
        TestEnv.waitForPicture(ShadowDialog.getLatestDialog().findViewById(R.id.iv_scale_image));
    }

    @Test
    public void aboutUsCopiesAndOpensWebsite() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TestEnv.click(about.findViewById(R.id.tv_commercial_cooperation));
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the email string resource, followed by a success
        // toast.
        assertEquals(about.getString(R.string.business_email), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Thread.sleep(850);
        TestEnv.click(about.findViewById(R.id.tv_website));
        // The website click must start an intent whose data is the site address.
        assertEquals("https://www.company.example", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
