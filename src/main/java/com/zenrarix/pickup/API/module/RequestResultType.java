/*
 * Integer constants for the API layer. ACTION_* values name pickup operations and
 * RESULT_FAIL_CODE_* values classify failures; ApiException maps server codes onto the failure
 * group.
 */
package com.zenrarix.pickup.API.module;

public class RequestResultType {
    /**
     * 8193 and 8194 also appear as RESULT_FAIL_CODE_OAUTH and RESULT_FAIL_CODE_NEED_BIND_ACCOUNT,
     * so a bare int does not tell which group it belongs to.
     */
    public static final int ACTION_PICK_UP_CHECK_DEVICE = 8193;
    public static final int ACTION_PICK_UP_REGISTER = 8194;
    public static final int ACTION_PICK_UP_LOGIN = 8195;
    public static final int ACTION_PICK_UP_LOGOUT = 8196;
    public static final int ACTION_PICK_UP_REDEEM_CODE_QUERY = 8197;
    public static final int ACTION_PICK_UP_PRODUCT_ORDER_REDEEM = 8198;
    public static final int ACTION_PICK_UP_SHIPPING_ORDER_REDEEM = 8199;
    public static final int ACTION_PICK_UP_PRODUCT_ORDER_QUERY_BY_SMART_CARD = 8200;
    public static final int ACTION_PICK_UP_THSR = 8201;
    public static final int ACTION_PICK_UP_CARD_CATEGORY_QUERY = 8208;
    public static final int ACTION_PICK_UP_CARD_CHANGE = 8209;

    public static final int RESULT_FAIL_CODE_NO_INTERNET = 1;
    public static final int RESULT_FAIL_CODE_SERVER_ERROR = 2;
    public static final int RESULT_FAIL_CODE_UNSTABLE_NETWORK = 3;
    public static final int RESULT_FAIL_CODE_UNKNOWN = 4096;
    public static final int RESULT_FAIL_CODE_OAUTH = 8193;
    public static final int RESULT_FAIL_CODE_NEED_BIND_ACCOUNT = 8194;
    /**
     * Server result code meaning the user must log in again. ApiException maps it, together with
     * 107, to RESULT_FAIL_CODE_OAUTH.
     */
    public static final int ERROE_LOGIN_AGAIN = 106;
}
