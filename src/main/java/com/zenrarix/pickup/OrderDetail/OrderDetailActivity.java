/*
 * Shows one order's details and hosts the pick-up confirmation flow. On creation it makes an
 * OrderDetailPresenter, attaches itself as the view and hands it the launching intent; the
 * presenter then fills the fields, rows and buttons through the setter methods below. Button taps
 * go to the presenter, which opens confirmation dialogs. The positive answer comes back through
 * doDialogPositiveAction, which either sends the redeem request or, for tag 0 after a successful
 * redeem, closes the screen.
 */
package com.zenrarix.pickup.OrderDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;

public class OrderDetailActivity extends BaseViewActivity implements IOrderDetailViewInterface {

    private LinearLayout mOrderContentContainerView;
    private LinearLayout mOrderContactContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // init main view
        showActionBar(getString(R.string.order_detail));
        // These are the containers that addOrderContentItem and addOrderContactItem append rows
        // to. They must be found before handlerData runs, because that call appends rows at once.
        mOrderContentContainerView = findViewById(R.id.order_content_container);
        mOrderContactContainerView = findViewById(R.id.order_contact_container);

        // setup data and action
        mPersenter = new OrderDetailPresenter(this);
        // attachView must come before handlerData, because attachView sets the presenter's view
        // reference that rendering uses.
        mPersenter.attachView(this);
        mPersenter.viewAppearEvent();
        ((OrderDetailPresenter) mPersenter).handlerData(getIntent());
        // These lines run after handlerData, so both buttons end up with the presenter as click
        // listener, whatever listener the status branch passed. The text and visibility set there
        // stay.
        findViewById(R.id.action_cancel).setOnClickListener((OrderDetailPresenter) mPersenter);
        findViewById(R.id.action_pick_up).setOnClickListener((OrderDetailPresenter) mPersenter);
    }

    @Override
    protected void doDialogPositiveAction(int customTag) {
        // The tag must match the one the presenter passes when asking to confirm pick-up. A
        // confirmed tap sends the redeem request.
        super.doDialogPositiveAction(customTag);
        // pick-up confirmation dialog
        if (customTag == RequestResultType.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM) {
            ((OrderDetailPresenter) mPersenter).pickupEvent();
        }

        // Tag 0 is the tag the presenter uses for the dialog shown after a successful pick-up
        // request, so confirming that dialog closes the screen.
        if (customTag == 0) {
            finish();
        }
    }

    @Override
    public void updateCancelButton(String buttonTitle, View.OnClickListener onClickListener, int buttonVisible) {
        ((Button) findViewById(R.id.action_cancel)).setText(buttonTitle);
        findViewById(R.id.action_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.action_cancel).setVisibility(buttonVisible);
    }

    @Override
    public void updatePickupButton(String buttonTitle, View.OnClickListener onClickListener, int buttonVisible) {
        ((Button) findViewById(R.id.action_pick_up)).setText(buttonTitle);
        findViewById(R.id.action_pick_up).setOnClickListener(onClickListener);
        findViewById(R.id.action_pick_up).setVisibility(buttonVisible);
    }

    @Override
    public void updatePickupDate(String pickupDate) {
        ((TextView) findViewById(R.id.tv_pick_up_date)).setText(pickupDate);
    }

    @Override
    public void updatePickupStatus(String pickupStatus) {
        ((TextView) findViewById(R.id.pick_up_status)).setText(pickupStatus);
    }

    @Override
    public void updatePickupStatusColor(int resourceId) {
        findViewById(R.id.pick_up_status).setBackgroundResource(resourceId);
    }

    @Override
    public void updatePickupAddress(String pickupAddress) {
        ((TextView) findViewById(R.id.tv_pick_up_address)).setText(pickupAddress);
    }

    @Override
    public void updateOrderNumber(String orderNumber) {
        ((TextView) findViewById(R.id.tv_order_number)).setText(orderNumber);
    }

    @Override
    public void updateOrderStatus(String orderStatus) {
        ((TextView) findViewById(R.id.tv_order_status)).setText(orderStatus);
    }

    @Override
    public void updatePurchaseDate(String purchaseDate) {
        ((TextView) findViewById(R.id.tv_purchase_date)).setText(purchaseDate);
    }

    @Override
    public void updatePurchasePrice(String purchasePrice) {
        ((TextView) findViewById(R.id.tv_purchase_price)).setText(purchasePrice);
    }

    @Override
    public void addOrderContentItem(String orderContent) {
        // Inflating with a null parent means the row's root layout parameters from XML are not
        // applied; addView gives it the container's defaults. Rows are only appended, so rendering
        // twice would duplicate them.
        View contentItemView = LayoutInflater.from(this).inflate(R.layout.view_item_title_textview, null);
        ((TextView) contentItemView.findViewById(R.id.tv_title)).setText(orderContent);
        mOrderContentContainerView.addView(contentItemView);
    }

    @Override
    public void addOrderContactItem(String title, String subtitle) {
        View contactItemView = LayoutInflater.from(this).inflate(R.layout.view_item_title_subtitle_textview, null);
        ((TextView) contactItemView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) contactItemView.findViewById(R.id.tv_subtitle)).setText(subtitle);
        // Each contact row shows its underline, including the last one.
        contactItemView.findViewById(R.id.view_underline).setVisibility(View.VISIBLE);
        mOrderContactContainerView.addView(contactItemView);
    }
}
