/*
 * Action names passed as urlPath to ApiQueryManager's post methods, grouped into general device
 * and session actions, record lists and redeem queries. postQuery compares its path with
 * ACTION_PICK_UP_CHECK_DEVICE to decide whether to refresh the shared device id, so that value
 * must match exactly.
 */
package com.zenrarix.pickup.API;

public class RequestAction {

    // General
    public static final String ACTION_PICK_UP_CHECK_DEVICE = "pickupCheckDevice";
    public static final String ACTION_PICK_UP_LOGIN = "pickupLogin";
    public static final String ACTION_PICK_UP_REGISTER = "pickupDeviceRegister";
    public static final String ACTION_PICK_UP_LOGOUT = "pickupLogout";

    // Record
    public static final String ACTION_PICK_UP_REDEEM_RECORD = "pickupRedeemRecordList";
    public static final String ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD = "pickupShippingOrderRedeemRecordList";

    // Redeem
    public static final String ACTION_PICK_UP_PRODUCT_ORDER_REDEEM = "pickupProductOrderRedeem";
    public static final String ACTION_PICK_UP_SHIPPING_ORDER_REDEEM = "pickupShippingOrderRedeem";

    public static final String ACTION_PICK_UP_REDEEM_CODE_QUERY = "pickupRedeemCodeQuery";

    public static final String ACTION_PICK_UP_PRODUCT_ORDER_QUERY_BY_SMART_CARD = "pickupProductOrderQueryBySmartCard";
    public static final String ACTION_PICK_UP_CARD_CHANGE = "pickupCardChange";
    public static final String ACTION_PICK_UP_CARD_CATEGORY_QUERY = "pickupCardCategoryQuery";
    public static final String ACTION_PICK_UP_THSR = "pickupThsr";
}
