/*
 * Tests the order list page against the stub server's orders: paying and viewing a ticket from
 * rows, cancelling an unpaid order, and the empty list's way home. Rows are found by order id
 * through the adapter and clicked after a manual layout. Results are checked in the started
 * intents, the adapter's data and the server state.
 */
package com.obrozo.gradetest.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.adapter.OrderAdapter;
import com.obrozo.gradetest.data.Order;
import com.obrozo.gradetest.module.enroll.EnrollPayActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.ticket.TicketActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The order list, cancelling an unpaid order, paying it and opening a paid one's ticket. */
public class OrderActivityTest extends AppTest {

    /**
     * Reads an order's tradeState from the stub server's own state, not from the app. An unknown
     * id throws IllegalArgumentException.
     */
    private int tradeState(String id) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("examOrderId").getAsString())) {
                return e.getAsJsonObject().get("tradeState").getAsInt();
            }
        }
        throw new IllegalArgumentException(id);
    }

    /**
     * Adapter index of the order with this id. An AssertionError names the missing id.
     */
    private int position(OrderAdapter adapter, String id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (id.equals(((Order) adapter.getData().get(i)).getExamOrderId())) return i;
        }
        throw new AssertionError("no row " + id);
    }

    private void clickRow(RecyclerView rv, int pos, int id) {
        // Zero specs are UNSPECIFIED, and the 20000-pixel layout is tall enough that every row
        // gets a view holder. Without a layout, findViewHolderForAdapterPosition returns null and
        // the click throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
    }

    @Test
    public void listsOrdersAndCancelsAnUnpaidOne() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_order_list);
        OrderAdapter adapter = (OrderAdapter) rv.getAdapter();
        // This account has four orders on the stub server.
        TestEnv.waitFor("the orders", 5000, () -> adapter.getData().size() == 4);

        int unpaid = position(adapter, "O1004");
        clickRow(rv, unpaid, R.id.to_pay);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnrollPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("O1004", ((Order) pay.getSerializableExtra("order")).getExamOrderId());
        String date = ((TextView) rv.findViewHolderForAdapterPosition(unpaid).itemView.findViewById(R.id.order_date)).getText().toString();
        // The date text is also the failure message, so a failing run shows the whole text.
        assertFalse(date, date.contains("null"));

        clickRow(rv, position(adapter, "O1002"), R.id.check_out);
        Intent ticket = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), ticket.getComponent().getClassName());

        clickRow(rv, unpaid, R.id.cancel_order);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The same index is reused after the cancel, which relies on the row staying in place.
        // State 3 is the state the cancel leaves, both in the adapter and on the server.
        TestEnv.waitFor("the cancel", 5000, () -> ((Order) adapter.getData().get(unpaid)).getTradeState() == 3);
        assertEquals(3, tradeState("O1004"));
        assertTrue(server.calls().contains("PUT gradeExaminee/v1/trade/cancel/O1004"));
    }

    @Test
    public void noOrdersLeadsToTheHomePage() throws Exception {
        // An account with no orders.
        TestEnv.loginAs(server, "13800138000");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The wait only proves the request was sent. Idling the main looper then delivers the
        // response, so the empty view is bound before layout.
        TestEnv.waitFor("the empty list", 5000, () -> server.calls().stream().anyMatch(c -> c.contains("trade/page")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rv_order_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        rv.findViewById(R.id.order_empty_btn).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
