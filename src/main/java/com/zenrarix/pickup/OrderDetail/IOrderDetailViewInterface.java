/*
 * The screen operations the order-detail presenter drives: setting the order's text fields,
 * appending content and contact rows, and setting the buttons' text, click handler and visibility.
 */
package com.zenrarix.pickup.OrderDetail;

import android.view.View;

import com.zenrarix.pickup.Base.BaseViewInterface;

public interface IOrderDetailViewInterface extends BaseViewInterface {

    void addOrderContentItem(String subtitle);

    /**
     * visible goes straight to View.setVisibility in the activity, so callers pass View.VISIBLE or
     * View.GONE.
     */
    void updatePickupButton(String title, View.OnClickListener clickListener, int visible);

    void updateOrderNumber(String title);

    void updateOrderStatus(String title);

    void updatePurchaseDate(String title);

    void updatePurchasePrice(String title);

    void addOrderContactItem(String title, String subtitle);

    void updateCancelButton(String title, View.OnClickListener clickListener, int visible);

    void updatePickupDate(String title);

    void updatePickupStatus(String title);

    void updatePickupStatusColor(int resourceId);

    void updatePickupAddress(String title);
}
