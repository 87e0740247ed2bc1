/*
 * Tests the web activity's bridge methods by calling them directly and reading the javascript:
 * callbacks the activity loads into its WebView. Covered are user info, a picture upload, the
 * order list, the payment page, and the login offer when the session is invalid. enrol() performs
 * the enrolment that the page's form would post to the stub server, and its order JSON is handed
 * to the pay bridge.
 */
package com.obrozo.gradetest.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.module.enroll.EnrollPayActivity;
import com.obrozo.gradetest.module.order.OrderActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.util.CommonUtils;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The enrolment page in the web view and the bridge calls it makes. */
public class XWebActivityTest extends AppTest {

    /** What the enrolment page's form does on the server: enrol the user, answer the new order. */
    private String enrol(String batchId) throws Exception {
        // Posts the batch id as JSON with the logged-in token header. The response's data member
        // is turned back into a JSON string, the form launchOrderPayPage receives.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "stub/enroll").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", CommonUtils.getToken());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"batchId\":\"" + batchId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().get("data").toString();
    }

    /**
     * Logs in first, then starts the activity with the page address in the url extra.
     */
    private XWebActivity open(String url) {
        TestEnv.loginAs(server, "13900139000");
        return Robolectric.buildActivity(XWebActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void enrolsThroughThePageAndOpensPayment() throws Exception {
        // The music-basic batch is open again for this examinee.
        for (Iterator<JsonElement> it = server.state.getAsJsonArray("enrolls").iterator(); it.hasNext(); ) {
            // Removing the existing enrolment for B3001 lets enrol() create a new one later.
            // Iterator.remove allows the array to change during the loop.
            if ("B3001".equals(it.next().getAsJsonObject().get("batchId").getAsString())) it.remove();
        }
        String url = server.baseUrl() + "user-edit?batchId=B3001";
        XWebActivity web = open(url);
        ViewGroup content = web.findViewById(R.id.rl_content);
        // The WebView is found by position, as the last child of the content layout.
        WebView view = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        web.getUserInfo("cb1");
        // A callback arrives as a javascript: url calling ZGEventHandler.callBack with the
        // callback id first and a JSON object second. The examinee number E10001 in it shows the
        // answer describes the logged-in user.
        TestEnv.waitFor("the user", 2000, () -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:ZGEventHandler.callBack('cb1','{"));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("E10001"));

        web.showPictureSelector("ID-photo", "cb2");
        Intent[] select = new Intent[1];
        // The intent is stored in a one-element array because a lambda can only capture
        // effectively final locals. getNextStartedActivity removes what it returns, so the intent
        // is kept rather than read twice.
        TestEnv.waitFor("the selector", 2000, () -> (select[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(ImageSelectorActivity.class.getName(), select[0].getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        Files.write(picture.toPath(), server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), "ID-photo/E10001/official.png"));
        // The picked picture returns through the same result path a real selector uses; cb2 must
        // then receive a quoted string answer.
        shadowOf(web).receiveResult(select[0], Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", picture.getAbsolutePath()));
        TestEnv.waitFor("the uploaded picture", 15000,
                () -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:ZGEventHandler.callBack('cb2','"));

        web.launchOrderList();
        // Each poll consumes one started intent, so any earlier unread intents are skipped until
        // the order list appears.
        TestEnv.waitFor("the order list", 2000, () -> {
            Intent next = shadowOf(web).getNextStartedActivity();
            return next != null && OrderActivity.class.getName().equals(next.getComponent().getClassName());
        });

        String orderJson = enrol("B3001");
        web.launchOrderPayPage(orderJson);
        Intent[] pay = new Intent[1];
        TestEnv.waitFor("the pay page", 2000, () -> (pay[0] = shadowOf(web).getNextStartedActivity()) != null);
        assertEquals(EnrollPayActivity.class.getName(), pay[0].getComponent().getClassName());
        Order order = (Order) pay[0].getSerializableExtra("order");
        assertEquals("B3001", order.getBatchId());
        // Opening payment also closes the web page, leaving the pay screen on top.
        assertTrue(web.isFinishing());
    }

    @Test
    public void sessionInvalidOffersLogin() throws Exception {
        XWebActivity web = open(server.baseUrl() + "page");
        // The dialog's confirm button must start the login screen and finish the web page.
        web.sessionInvalid();
        TestEnv.waitFor("the dialog", 2000, () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
