/*
 * Tests OrderDetailActivity opened from the scanner by a payment code. For "PAY-0001" it checks
 * the shown order, the status badge text and colour, content rows, contact rows and the shipping
 * fee in the intent. Picking up asks first and confirms afterwards; scanning the same code again
 * must show the picked-up state. "PAY-0003" must raise the refund dialog instead.
 */
package com.zenrarix.pickup.OrderDetail;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.Model.Payment;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A payment's order detail and its pick-up. */
public class OrderDetailActivityTest extends AppTestBase {

    /**
     * Set by each test before scan is called; scan types into and searches on this screen.
     */
    private ProductCaptureActivity scanner;

    private void scan(String code) {
        type(scanner, R.id.redeem_code, code);
        click(scanner, R.id.redeem_code_search);
    }

    private static int statusColour(OrderDetailActivity order) {
        // Reads the fill colour of the status badge's GradientDrawable background.
        return ((GradientDrawable) order.findViewById(R.id.pick_up_status).getBackground()).getColor().getDefaultColor();
    }

    private static String row(OrderDetailActivity order, int container, int index, int id) {
        // Takes the row at index inside a container, then the text of view id within that row.
        return ((TextView) ((LinearLayout) order.findViewById(container)).getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePaymentAndPicksItUp() {
        scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        scan("PAY-0001");
        OrderDetailActivity order = next(scanner, OrderDetailActivity.class);

        assertEquals(string(R.string.order_number_format, "PN202612010001"), text(order, R.id.tv_order_number));
        assertEquals(string(R.string.order_purchase_date_format, "2026/12/01"), text(order, R.id.tv_purchase_date));
        assertEquals(string(R.string.order_purchase_price_format, "12,800"), text(order, R.id.tv_purchase_price));
        assertEquals("已付款", text(order, R.id.tv_order_status));
        assertEquals("待取貨", text(order, R.id.pick_up_status));
        // Waiting for pick-up is coloured 0xFF43A047; after pick-up the test expects 0xFF9E9E9E.
        assertEquals(0xFF43A047, statusColour(order));
        assertEquals("台北車站門市", text(order, R.id.tv_pick_up_address));
        // The shipping fee is not displayed here, so it is read from the Payment parcelled under
        // "key_scan_payment".
        assertEquals(60, ((Payment) order.getIntent().getParcelableExtra("key_scan_payment")).getDelivery().getShippingFee());
        assertEquals("1.年終禮盒 x 2", row(order, R.id.order_content_container, 0, R.id.tv_title));
        assertEquals("2.保冷袋 x 1", row(order, R.id.order_content_container, 1, R.id.tv_title));
        assertEquals("王小明", row(order, R.id.order_contact_container, 0, R.id.tv_subtitle));
        assertEquals("0912-345-678", row(order, R.id.order_contact_container, 1, R.id.tv_subtitle));
        assertEquals("ming@example.com", row(order, R.id.order_contact_container, 2, R.id.tv_subtitle));

        click(order, R.id.action_pick_up);
        // The first dialog asks to confirm the pick-up; the second reports it, and confirming it
        // closes the screen.
        confirm(dialog(string(R.string.order_confirm_pick_up)));
        confirm(dialog(string(R.string.order_already_pick_up)));
        assertTrue(order.isFinishing());

        scan("PAY-0001");
        // The same scanner is reused, so its next start is the new detail screen.
        OrderDetailActivity again = next(scanner, OrderDetailActivity.class);
        assertEquals("已取貨", text(again, R.id.pick_up_status));
        assertEquals(0xFF9E9E9E, statusColour(again));
        assertEquals(string(R.string.order_already_pick_up), text(again, R.id.action_cancel));
        assertEquals(View.GONE, again.findViewById(R.id.action_pick_up).getVisibility());
        // Only the trailing yyyy/MM/dd form is checked, because the pick-up date depends on when
        // the test runs.
        assertTrue(text(again, R.id.tv_pick_up_date).matches(".*\\d{4}/\\d{2}/\\d{2}"));
    }

    @Test
    public void refundedPaymentShowsTheRefundDialog() {
        scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        scan("PAY-0003");
        // A refunded payment shows a dialog instead of starting the detail screen.
        dialog(string(R.string.payment_order_refund));
    }
}
