/*
 * Checks the card screen in its two uses. The first redeems a product, found from a typed code,
 * onto a tapped card. The second queries a card by tapped tag or typed outer number and lists its
 * package orders in CardDetailActivity. Helpers reach each screen from a fresh login and build
 * detail rows through the list adapter. The cases are success, an unknown card followed by another
 * tap, missing or disabled NFC, collapsed and expanded rows with their date lines, and a card with
 * no orders.
 */
package com.zenrarix.pickup.RedeemCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.ProductDetail.ProductDetailActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.RedeemCard.CardDetail.CardDetailActivity;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Redeeming a product onto a card, and querying a card. */
public class RedeemCardActivityTest extends AppTestBase {

    /**
     * The redeem test expects the product it redeems onto this card to appear under outer number
     * TP0000001.
     */
    private static final int[] KNOWN_CARD = {0x04, 0xA1, 0xB2, 0xC3};

    /**
     * Reaches the redeem use of the card screen: the code is typed and searched on the scanner,
     * the product screen opens, and its redeem action is clicked.
     */
    private ActivityController<RedeemCardActivity> redeemScreen() {
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        type(scanner, R.id.redeem_code, "PRD-0001");
        click(scanner, R.id.redeem_code_search);
        ProductDetailActivity product = next(scanner, ProductDetailActivity.class);
        click(product, R.id.action_redeem);
        return nextController(product, RedeemCardActivity.class);
    }

    private ActivityController<RedeemCardActivity> queryScreen() {
        return nextController(tap(loginNormalStore(), R.id.action_card), RedeemCardActivity.class);
    }

    private static CardDetailActivity queryByOuterNumber(RedeemCardActivity query, String outerNumber) {
        type(query, R.id.edit_out_card_number, outerNumber);
        click(query, R.id.action_query_card);
        return next(query, CardDetailActivity.class);
    }

    /**
     * The row is built through the adapter's getView with no view to recycle, so it can be read
     * even if the list has not been laid out.
     */
    private static View row(CardDetailActivity detail, int position) {
        ListView list = detail.findViewById(R.id.list_card_detail);
        return list.getAdapter().getView(position, null, list);
    }

    /** The product row at that index in a card detail row's content (-1: the last). */
    private static View product(View content, int index) {
        ViewGroup group = (ViewGroup) content;
        // A negative index counts from the end: with 3 children, -1 gives 3 + -1 = 2, the last
        // child.
        return group.getChildAt(index < 0 ? group.getChildCount() + index : index);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tapRedeemsTheProductOntoTheCard() {
        enableNfc();
        ActivityController<RedeemCardActivity> screen = redeemScreen();

        // The tag intent is delivered through newIntent as a tap would deliver it; confirming the
        // success dialog finishes the screen.
        screen.newIntent(tag(KNOWN_CARD));
        confirm(dialog(string(R.string.redeem_card_success)));
        assertTrue(screen.get().isFinishing());

        RedeemCardActivity query = queryScreen().get();
        // The result is checked from a fresh query screen. The redeemed product is the last one in
        // the first row and shows an order number and a used status.
        View redeemed = row(queryByOuterNumber(query, "TP0000001"), 0);
        View content = redeemed.findViewById(R.id.card_detail_content_container);
        assertEquals("PO2026120001", rowText(product(content, -1), R.id.tv_product_order_number));
        assertEquals("已使用", rowText(product(content, -1), R.id.tv_product_status));
    }

    @Test
    public void unknownCardShowsTheCardErrorAndTheNextTapIsRead() {
        enableNfc();
        ActivityController<RedeemCardActivity> screen = redeemScreen();

        // The unknown tag's bytes appear in the message as hex, 7F 00 00 01 giving 7F000001. After
        // confirming, the same screen still reads the next tag, which then succeeds.
        screen.newIntent(tag(0x7F, 0x00, 0x00, 0x01));
        confirm(dialog("查無此卡片：7F000001"));

        screen.newIntent(tag(KNOWN_CARD));
        dialog(string(R.string.redeem_card_success));
    }

    @Test
    public void missingNfcShowsItsDialog() {
        // enableNfc is not called here, and opening the redeem screen shows the not-supported
        // dialog.
        redeemScreen();
        dialog(string(R.string.app_nfc_not_support));
    }

    @Test
    public void disabledNfcShowsItsDialog() {
        enableNfc();
        // The adapter exists but is switched off, which gives a different dialog from the one for
        // a missing adapter.
        org.robolectric.Shadows.shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        queryScreen();
        dialog(string(R.string.nfc_alert_message));
    }

    @Test
    public void typedOuterNumberListsPackageOrdersCollapsedWithStatusesAndDates() {
        RedeemCardActivity query = queryScreen().get();
        // Enter on the focused field queries just as the button does. The field is then cleared
        // and keeps its focus, and only the detail screen is started.
        type(query, R.id.edit_out_card_number, "TP0000001");
        assertTrue(query.findViewById(R.id.edit_out_card_number).requestFocus());
        pressEnter(query, R.id.edit_out_card_number);
        CardDetailActivity detail = next(query, CardDetailActivity.class);
        assertNoOtherScreen(query);
        assertEquals("", text(query, R.id.edit_out_card_number));
        assertTrue("Enter is consumed: the field keeps the focus", query.findViewById(R.id.edit_out_card_number).hasFocus());

        View first = row(detail, 0);
        assertEquals("台北一日遊", rowText(first, R.id.tv_package_order_title));
        View content = first.findViewById(R.id.card_detail_content_container);
        // This card has several orders, so its rows start collapsed; the one-order card below is
        // shown expanded. Clicking the first row shows its products.
        assertEquals(View.GONE, content.getVisibility());
        first.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());

        assertEquals("可使用", rowText(product(content, 0), R.id.tv_product_status));
        // The date line depends on the product. An available product shows its effective range,
        // and the second product a time checked only by pattern. In the second row, the first
        // product shows an expiry date and the second a refund time.
        assertEquals(string(R.string.card_detail_effective_date, "2026/11/01-2027/12/31"), rowText(product(content, 0), R.id.tv_product_date));
        assertTrue(rowText(product(content, 1), R.id.tv_product_date).matches(".*\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        View second = row(detail, 1).findViewById(R.id.card_detail_content_container);
        assertEquals(string(R.string.card_detail_expired_date, "2025/12/31"), rowText(product(second, 0), R.id.tv_product_date));
        assertEquals(string(R.string.card_detail_refund_date, "2026/12/05 10:30:00"), rowText(product(second, 1), R.id.tv_product_date));
    }

    @Test
    public void tappedCardWithOneOrderShowsItExpanded() {
        enableNfc();
        ActivityController<RedeemCardActivity> query = queryScreen();
        // A card with a single order shows that order already expanded, with no click.
        query.newIntent(tag(0x0A, 0x0B, 0x0C, 0x0D));
        View only = row(next(query.get(), CardDetailActivity.class), 0);

        assertEquals(View.VISIBLE, only.findViewById(R.id.card_detail_content_container).getVisibility());
        assertEquals("已付款", rowText(product(only.findViewById(R.id.card_detail_content_container), 0), R.id.tv_product_status));
    }

    @Test
    public void cardWithNothingShowsTheEmptyText() {
        RedeemCardActivity query = queryScreen().get();
        // With no orders, the list adapter is empty and the empty text view carries the no-product
        // message.
        CardDetailActivity detail = queryByOuterNumber(query, "TP0000002");

        assertEquals(string(R.string.card_detail_no_product), text(detail, R.id.empty_text_view));
        assertEquals(0, ((ListView) detail.findViewById(R.id.list_card_detail)).getAdapter().getCount());
    }
}
