/*
 * Turns a scanned payment passed in the launching intent into the order-detail screen and sends
 * the pick-up redeem request. handlerData reads the payment and the scanned code. updateView then
 * fills the fields and rows, and pickupStatusCheck picks the badge colour and button set from the
 * shipping status. A pick-up tap asks for confirmation; on confirm the activity calls pickupEvent,
 * and the success or error callback then shows a dialog. attachView must run before handlerData.
 */
package com.zenrarix.pickup.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.ContactUser;
import com.zenrarix.pickup.Model.Delivery;
import com.zenrarix.pickup.Model.PackageTourOrder;
import com.zenrarix.pickup.Model.Payment;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.TimeUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;

public class OrderDetailPresenter extends BasePresenter implements View.OnClickListener {

    /**
     * Groups thousands with commas and shows no decimals, so 1234567 becomes "1,234,567".
     */
    DecimalFormat decimalFormat  = new DecimalFormat("#,###");
    /**
     * Set only by attachView and cleared by detachView; every view update goes through it.
     */
    IOrderDetailViewInterface mViewInterface;
    private Payment mPayment;
    private String mScanResult;

    /**
     * These are shipping-status codes from the server. pickupStatusCheck compares against SUCCESS,
     * PROCESSING and PREPARE and treats any other value as ready to ship, and pickupEvent sends
     * SUCCESS as the requested status.
     */
    final private String SHIP_STATUS_INIITAL = "INITIAL";
    final private String SHIP_STATUS_PREPARE = "PREPARE";
    final private String SHIP_STATUS_PROCESSING = "PROCESSING";
    final private String SHIP_STATUS_SHIPPING = "SHIPPING";
    final private String SHIP_STATUS_SUCCESS = "SUCCESS";
    final private String SHIP_STATUS_NO_NEED = "NO_NEED";
    final private String SHIP_STATUS_REFUND = "REFUND";
    final private String SHIP_STATUS_ALL = "ALL";

    public OrderDetailPresenter(Context c) {
        super(c);
    }

    @Override
    public void attachView(BaseViewInterface baseViewInterface) {
        super.attachView(baseViewInterface);
        // The base attachView sets mShowInterface, so this cast to the order-detail view must
        // follow the super call.
        mViewInterface = (IOrderDetailViewInterface) mShowInterface;
    }

    @Override
    public void detachView() {
        super.detachView();
        // After this call, methods that touch the view, such as handlerData or onClick, must not
        // run.
        mViewInterface = null;
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();
    }

    private void updateView(Payment payment){
        String pickupDate;
        // A ParseException shows the unconverted server string, and a NullPointerException from
        // the conversion leaves the date empty. The purchase date below follows the same rule.
        try {
            pickupDate = TimeUtils.convertDateFormat(payment.getPaymentPickupDate(), "yyyy/MM/dd");
        } catch (ParseException e) {
            pickupDate = payment.getPaymentPickupDate();
        } catch (NullPointerException ep) {
            pickupDate = "";
        }
        mViewInterface.updatePickupDate(String.format(mContext.getString(R.string.order_pick_up_date_format), pickupDate));
        Delivery delivery = payment.getDelivery();
        mViewInterface.updatePickupAddress(delivery.getPickupName());
        mViewInterface.updateOrderNumber(String.format(mContext.getString(R.string.order_number_format), payment.getPaymentNo()));
        String purchaseDate;
        try {
            purchaseDate = TimeUtils.convertDateFormat(payment.getPaymentPaidDate(), "yyyy/MM/dd");
        } catch (ParseException e) {
            purchaseDate = payment.getPaymentPaidDate();
        } catch (NullPointerException ep) {
            purchaseDate = "";
        }
        mViewInterface.updatePurchaseDate(String.format(mContext.getString(R.string.order_purchase_date_format), purchaseDate));
        mViewInterface.updatePurchasePrice(String.format(mContext.getString(R.string.order_purchase_price_format), decimalFormat.format(payment.getTotalPrice())));
        mViewInterface.updateOrderStatus(payment.getPaymentStatusName());
        pickupStatusCheck(payment);
        int orderCount = 1;
        // Numbers content rows from 1, so orders of Tour A x 2 and Tour B x 1 render as "1.Tour A
        // x 2" and "2.Tour B x 1".
        for (PackageTourOrder packageTourOrder : payment.getPackageTourOrderList()) {
            StringBuffer contentText = new StringBuffer()
                    .append(String.valueOf(orderCount))
                    .append(".")
                    .append(packageTourOrder.getPackageTourName())
                    .append(" x ")
                    .append(String.valueOf(packageTourOrder.getQuantity()));
            mViewInterface.addOrderContentItem(contentText.toString());
            orderCount++;
        }
        // Adds three contact rows in a fixed order: person, phone, then email.
        ContactUser contactUser = payment.getContactUser();
        mViewInterface.addOrderContactItem(mContext.getString(R.string.order_contact_person), contactUser.getUserName());
        mViewInterface.addOrderContactItem(mContext.getString(R.string.order_contact_phone), contactUser.getPhone());
        mViewInterface.addOrderContactItem(mContext.getString(R.string.order_contact_email), contactUser.getEmail());
    }

    public void handlerData(Intent intent) {
        mPayment = intent.getParcelableExtra("key_scan_payment");
        // Without a payment extra nothing is rendered and mPayment stays null, but pickupEvent
        // needs it set.
        if (mPayment != null) {
            updateView(mPayment);
        }

        // The scanned code is kept for pickupEvent, which sends it as the redeem code.
        mScanResult = intent.getStringExtra("SCAN_RESULT");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_cancel) {
            mViewInterface.finishView();
        }
        if (view.getId() == R.id.action_pick_up) {
            // The tag must match the check in the activity's doDialogPositiveAction, which calls
            // pickupEvent on confirm.
            mViewInterface.showAlertDefaultDialog(RequestResultType.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM, ""
                    , mContext.getString(R.string.order_confirm_pick_up)
                    , mContext.getString(R.string.confirm)
                    , mContext.getString(R.string.cancel));
        }
    }

    @Override
    public void querySuccessResult(String apiName, ApiResponseObj apiResponseObj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(apiName, apiResponseObj);
        // This runs for any successful query. The only request in this class is the redeem, so it
        // reports the order as picked up. Tag 0 makes the activity close the screen when the user
        // confirms.
        mViewInterface.showAlertDefaultDialog(0, ""
                , mContext.getString(R.string.order_already_pick_up)
                , mContext.getString(R.string.confirm)
                , "");
    }

    @Override
    public void queryErrorResult(String apiName, Response response, String... errorStatus) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiName, response, errorStatus);
        showDefaultErrorAlert(response);
    }

    public void pickupEvent() {
        // Sends the store and agent credentials from app data, asks for status SUCCESS and names
        // only the first shipping order of the payment. mPayment must therefore be set and hold at
        // least one shipping order.
        HashMap map = new HashMap();
        map.put("storeAccountCode", mAppData.getStoreAccount());
        map.put("storeAccessToken", mAppData.getStoreToken());
        map.put("agentAccountCode", mAppData.getAgentAccount());
        map.put("agentAccessToken", mAppData.getAgentToken());
        map.put("specifiedStatus", SHIP_STATUS_SUCCESS);
        map.put("shippingOrderId", mPayment.getShippingOrderList().get(0).getShippingOrderId());
        map.put("code", mScanResult);
        queryAPI(RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM, map);
    }

    /**
     * Used for PREPARE: the cancel button is shown with this presenter as listener, and the
     * pick-up button is hidden.
     */
    private void pickupButtonCancel() {
        mViewInterface.updateCancelButton(mContext.getString(R.string.cancel), this, View.VISIBLE);
        mViewInterface.updatePickupButton(mContext.getString(R.string.order_pick_up), null, View.GONE);
    }

    private void pickupButtonStatusShip() {
        // Only the pick-up button changes here; the cancel button keeps its layout state.
        mViewInterface.updatePickupButton(mContext.getString(R.string.order_pick_up), this, View.VISIBLE);
    }

    private void pickupButtonStatusProcessing() {
        mViewInterface.updatePickupButton(mContext.getString(R.string.order_ship_pick_up), this, View.VISIBLE);
    }

    /**
     * The cancel button is reused as a label reading already picked up, and the pick-up button is
     * hidden.
     */
    private void pickupButtonStatusSuccess() {
        mViewInterface.updateCancelButton(mContext.getString(R.string.order_already_pick_up), null, View.VISIBLE);
        mViewInterface.updatePickupButton(mContext.getString(R.string.order_pick_up), null, View.GONE);
    }

    /**
     * Maps the shipping status to a badge colour and a button set. SUCCESS gets gray with the
     * picked-up label, PROCESSING gets light orange with the ship pick-up button, PREPARE gets
     * blue with only cancel, and any other value gets green with the pick-up button.
     */
    private void pickupStatusCheck(Payment payment) {
        mViewInterface.updatePickupStatus(payment.getPaymentShippingStatusName());
        String paymentShippingStatus = payment.getPaymentShippingStatus();
        if (paymentShippingStatus.equals(SHIP_STATUS_SUCCESS)) {
            // shipped success
            mViewInterface.updatePickupStatusColor(R.drawable.rect_corner_fill_solid_gray);
            pickupButtonStatusSuccess();
        } else if (paymentShippingStatus.equals(SHIP_STATUS_PROCESSING)) {
            // shipping
            mViewInterface.updatePickupStatusColor(R.drawable.rect_corner_fill_solid_light_orange);
            pickupButtonStatusProcessing();
        } else if (paymentShippingStatus.equals(SHIP_STATUS_PREPARE)) {
            // cancel
            mViewInterface.updatePickupStatusColor(R.drawable.rect_corner_fill_solid_blue);
            pickupButtonCancel();
        } else {
            // ready to ship
            mViewInterface.updatePickupStatusColor(R.drawable.rect_corner_fill_solid_green);
            pickupButtonStatusShip();
        }
    }
}
