/*
 * Handles redeem-code lookup. queryRedeemCode stops the scanner and rejects empty codes, or codes
 * containing "http", with an error dialog. Otherwise it stores the code and sends the pick-up
 * redeem query with store and agent credentials. A successful reply is routed on whether it has a
 * paymentId: refunded payments get an error dialog, other payments open order detail, and anything
 * else opens product detail. Both detail pages receive the scanned code. Failures show a special
 * dialog for one error code and the default alert otherwise, while scan start and stop calls are
 * passed on to the view.
 */
package com.zenrarix.pickup.Scan;

import android.content.Context;
import android.content.Intent;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.JSONParser;
import com.zenrarix.pickup.Model.Payment;
import com.zenrarix.pickup.Model.Product;
import com.zenrarix.pickup.OrderDetail.OrderDetailActivity;
import com.zenrarix.pickup.ProductDetail.ProductDetailActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ScanPresenter extends BasePresenter {
    /**
     * Set only after a code passes validation; it is read when the success intents are built.
     */
    private String mScanResult;
    /**
     * Assigned in attachView; any view call made before then would hit a null reference.
     */
    private ScanQRcodeInterface mViewShowInterface;
    public ScanPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface baseViewInterface) {
        super.attachView(baseViewInterface);
        mViewShowInterface = (ScanQRcodeInterface) baseViewInterface;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();
    }

    public void restartScanEvent() {
        mViewShowInterface.restartScan();
    }

    public void stopScanEvent() {
        mViewShowInterface.stopScan();
    }

    /**
     * Checks the lists in order: available, then used, then expired. It returns the first product
     * parsed from the first list that has any, so with an empty available list and two used
     * entries, the first used entry is returned. The inner loop parses the whole array on each
     * pass and returns on the first pass that yields a product. If all three lists are empty it
     * returns an empty Product, and a missing list key makes getJSONArray throw JSONException.
     */
    private Product parseScanProductResult(ApiResponseObj responseObj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        String[] nameList = {"availableProductOrderList" , "usedProductOrderList" , "expiredProductOrderList"};
        for (String name : nameList) {
            if (responseObj.getResult().getJSONArray(name).length() > 0) {
                for (int i = 0; i < responseObj.getResult().getJSONArray(name).length(); i++) {
                    List<Product> products = JSONParser.parse(Product.class, responseObj.getResult().getJSONArray(name));
                    if (products.size() > 0) {
                        return products.get(0);
                    }
                }
            }
        }

        return new Product();

    }

    @Override
    public void querySuccessResult(String apiName, ApiResponseObj responseObj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(apiName, responseObj);

        // The input field is cleared on every success, whichever page follows.
        mViewShowInterface.clearRedeemCode();
        if (responseObj.getResult().has("paymentId")) {
            Payment payment = JSONParser.parse(Payment.class, responseObj.getResult());
            if (payment.getPaymentStatus().equals("REFUND")) {
                // Action 0 dialog: its positive button reaches the activity's
                // doDialogPositiveAction, which restarts scanning.
                mViewShowInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.payment_order_refund) , mContext.getString(R.string.confirm), "");

            } else {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("key_scan_payment", payment);
                // Both detail pages get the queried code under the same SCAN_RESULT key.
                intent.putExtra("SCAN_RESULT", mScanResult);
                mViewShowInterface.nextPage(intent);
            }

        } else {
            Product product = parseScanProductResult(responseObj);
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("key_scan_product", product);
            intent.putExtra("SCAN_RESULT", mScanResult);
            mViewShowInterface.nextPage(intent);
        }

    }

    @Override
    public void queryErrorResult(String apiName, Response response, String... uploadParameter) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiName, response, uploadParameter);
        // The error code is passed as the dialog action; the activity restarts scanning on a
        // positive answer whatever the action value is.
        if (response.getErrorCode() == 13496) {
            mShowInterface.showAlertDefaultDialog(response.getErrorCode(), mContext.getString(R.string.no_product_order_error), response.getMsg(), mContext.getString(R.string.confirm), "");
        } else {
            showDefaultErrorAlert(response);
        }
    }

    public void queryRedeemCode(String result) {
        // Scanning stops before validation, so even a rejected code leaves the camera stopped
        // until a dialog's positive button restarts it.
        mViewShowInterface.stopScan();
        if (TextUntils.hasNoData(result)) {
            mViewShowInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.no_redeem_code) , mContext.getString(R.string.confirm), "");
            return;
        }
        if (!isValidScanResult(result)) {
            mViewShowInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.not_valid_redeem_code) , mContext.getString(R.string.confirm), "");
            return;
        }
        mScanResult = result;
        // The request carries store and agent account codes and tokens from app data, with the
        // code itself under "code".
        HashMap parameters = new HashMap<>();
        parameters.put("storeAccountCode", mAppData.getStoreAccount());
        parameters.put("storeAccessToken", mAppData.getStoreToken());
        parameters.put("agentAccountCode", mAppData.getAgentAccount());
        parameters.put("agentAccessToken", mAppData.getAgentToken());
        parameters.put("code", result);

        queryAPI(RequestAction.ACTION_PICK_UP_REDEEM_CODE_QUERY, parameters);
    }

    private boolean isValidScanResult(String result) {
        // Any code containing "http", such as a scanned web link, is rejected; String.contains is
        // case-sensitive, so "HTTP" would pass.
        if (result.contains("http")) {
            return false;
        }
        return true;
    }

}
