/*
 * Tests the enrolment payment screen against the stub server's orders. A paid order stays unpaid
 * until the server marks it paid. A refused delivery change keeps the shown choice and signs the
 * order without an express fee. A free order completes without signing. open() builds the Order
 * from the server's own JSON and waits for the screen's trade fetch, while order() reads the live
 * server record, so assertions see changes the app caused.
 */
package com.obrozo.gradetest.module.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.viewmodel.EnrollPayViewModel;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Paying an enrolment order, the pay stand-in's unpaid answer and the free-order branch. */
public class EnrollPayActivityTest extends AppTest {

    /**
     * Returns the live JsonObject held in the server state, so addProperty on it changes what the
     * server answers next; an unknown id throws.
     */
    private JsonObject order(String id) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("examOrderId").getAsString())) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException(id);
    }

    private EnrollPayActivity open(String id) throws Exception {
        TestEnv.loginAs(server, "13900139000");
        Order order = new Gson().fromJson(order(id), Order.class);
        Intent intent = new Intent().putExtra("order", order);
        EnrollPayActivity pay = Robolectric.buildActivity(EnrollPayActivity.class, intent).setup().get();
        // The screen is returned only after its GET of this order reached the server, so later
        // clicks act on a loaded order.
        TestEnv.waitFor("the order", 5000, () -> server.calls().contains("GET gradeExaminee/v3/trade/" + id));
        return pay;
    }

    @Test
    public void paidOrderIsUnpaidUntilThePlatformReportsIt() throws Exception {
        EnrollPayActivity pay = open("O1004");
        TextView payTv = pay.findViewById(R.id.tv_pay);
        TestEnv.waitFor("the fee", 5000, () -> "￥180.00 支付".equals(payTv.getText().toString()));

        payTv.performClick();
        // The payment answer is a cancellation toast: the server still holds tradeState 0 and no
        // page starts.
        TestEnv.waitFor("the pay answer", 5000, () -> "支付取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.calls().contains("POST gradeExaminee/v2/trade/sign"));
        assertEquals(0, order("O1004").get("tradeState").getAsInt());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Only the platform's notice (test-only) makes the order paid; the SDK's success then checks it.
        server.markPaid("O1004");
        // Gets the same view model instance the screen uses from the activity's ViewModelProvider.
        // cancelOrder with false runs on a fresh copy of the now-paid order and must lead to the
        // complete page with tradeState 2.
        EnrollPayViewModel viewModel = new ViewModelProvider(pay).get(EnrollPayViewModel.class);
        viewModel.cancelOrder(new Gson().fromJson(order("O1004"), Order.class), false);
        Intent[] next = new Intent[1];
        TestEnv.waitFor("the complete page", 5000, () -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(EnrollCompleteActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, order("O1004").get("tradeState").getAsInt());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aRefusedDeliveryChangeKeepsTheShownChoiceForThePayment() throws Exception {
        EnrollPayActivity pay = open("O1004");
        TextView payTv = pay.findViewById(R.id.tv_pay);
        TestEnv.waitFor("the fee", 5000, () -> "￥180.00 支付".equals(payTv.getText().toString()));
        // the server refuses the new fee while the order is busy elsewhere
        order("O1004").addProperty("tradeState", 1);
        pay.findViewById(R.id.pay_by_express).performClick();
        TestEnv.waitFor("the refusal", 5000, () -> "订单状态已变更".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the no-express choice stays checked, matching the order the server
        // kept.
        assertTrue(((RadioButton) pay.findViewById(R.id.pay_by_no_express)).isChecked());

        // Resetting to 0 lets signing go ahead; the signed order must keep needExpressFee 0, the
        // choice still shown.
        order("O1004").addProperty("tradeState", 0);
        payTv.performClick();
        TestEnv.waitFor("the signed order", 5000, () -> server.calls().contains("POST gradeExaminee/v2/trade/sign"));
        assertEquals(0, order("O1004").get("needExpressFee").getAsInt());
    }

    @Test
    public void freeOrderIsPaidWithoutAPlatform() throws Exception {
        // The batch is free: the server prices the order from it.
        for (JsonElement e : server.state.getAsJsonArray("batches")) {
            // Zeroes the batch fee first, then the order's tradeFee, so both the server's pricing
            // and the Order built by open() read 0.
            if ("B2001".equals(e.getAsJsonObject().get("batchId").getAsString())) e.getAsJsonObject().addProperty("gradeFee", 0.0);
        }
        order("O1004").addProperty("tradeFee", 0.0);
        EnrollPayActivity pay = open("O1004");
        TextView payTv = pay.findViewById(R.id.tv_pay);
        TestEnv.waitFor("the fee", 5000, () -> "￥0.00 支付".equals(payTv.getText().toString()));

        payTv.performClick();
        Intent[] next = new Intent[1];
        TestEnv.waitFor("the complete page", 5000, () -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(EnrollCompleteActivity.class.getName(), next[0].getComponent().getClassName());
        // A free order takes the freePay GET instead of the sign POST, yet still ends at
        // tradeState 2.
        assertTrue(server.calls().contains("GET gradeExaminee/v1/trade/freePay/O1004"));
        assertTrue(!server.calls().contains("POST gradeExaminee/v2/trade/sign"));
        assertEquals(2, order("O1004").get("tradeState").getAsInt());
    }
}
