/*
 * Tests ProductDetailActivity opened from the scanner by a product code. An available product
 * ("PRD-0001") shows its details and its Redeem button starts RedeemCardActivity and closes the
 * detail screen. A used product ("PRD-0002") shows its status on a grey button that only closes
 * the screen.
 */
package com.zenrarix.pickup.ProductDetail;

import android.graphics.drawable.GradientDrawable;

import com.zenrarix.pickup.AppTestBase;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.RedeemCard.RedeemCardActivity;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail, and Redeem. */
public class ProductDetailActivityTest extends AppTestBase {

    private ProductDetailActivity scan(String code) {
        // Each call logs in again and opens a new scanner, so the two tests share no screens.
        ProductCaptureActivity scanner = next(tap(loginNormalStore(), R.id.action_pick_up), ProductCaptureActivity.class);
        type(scanner, R.id.redeem_code, code);
        click(scanner, R.id.redeem_code_search);
        return next(scanner, ProductDetailActivity.class);
    }

    @Test
    public void showsTheAvailableProductAndRedeemOpensCardRedeem() {
        ProductDetailActivity product = scan("PRD-0001");

        assertEquals("台北101觀景台門票", text(product, R.id.tv_product_name));
        assertEquals("可使用", text(product, R.id.tv_product_status));
        assertEquals("成人票", text(product, R.id.tv_product_spec));
        assertEquals("2026/11/01 - 2027/12/31", text(product, R.id.tv_product_effective));
        assertEquals("PO2026120001 / PN202612100001", text(product, R.id.tv_product_order_number));
        assertEquals(string(R.string.product_redeem), text(product, R.id.action_redeem));

        click(product, R.id.action_redeem);
        // The card-redeem screen must receive the same product name.
        RedeemCardActivity redeem = next(product, RedeemCardActivity.class);
        assertEquals("台北101觀景台門票", text(redeem, R.id.tv_product_name));
        assertTrue(product.isFinishing());
    }

    @Test
    public void usedProductPassedThroughShowsItsStatusAndRedeemOnlyCloses() {
        ProductDetailActivity product = scan("PRD-0002");

        assertEquals("已使用", text(product, R.id.tv_product_status));
        assertEquals("已使用", text(product, R.id.action_redeem));
        // A used product's button is greyed with 0xFF9E9E9E.
        assertEquals(0xFF9E9E9E, ((GradientDrawable) product.findViewById(R.id.action_redeem).getBackground()).getColor().getDefaultColor());
        click(product, R.id.action_redeem);
        // No screen is started; the button only finishes the detail screen.
        assertNull(shadowOf(product).getNextStartedActivity());
        assertTrue(product.isFinishing());
    }
}
