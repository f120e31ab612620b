/*
 * Redeems a scanned product's first order against a tapped NFC card. handlerData stores the
 * product and scanned code from the launching intent, and startNFCEvent checks the device adapter
 * before asking the view to start dispatch. Each accepted tag closes the isSupportNFC gate and
 * sends a redeem request. Success shows a dialog tagged with the redeem action; errors show either
 * the default alert or a card-error dialog tagged with the server's error code. The gate stays
 * closed until resetNFCSupport is called, which the activity does from its dialog buttons.
 */
package com.zenrarix.pickup.RedeemCard;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.Product;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.RedeemCard.nfc.Converter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class RedeemCardPresenter extends BasePresenter {

    /**
     * Set in attachView and cleared in detachView; the query subclass reads it too.
     */
    protected RedeemCardViewInterface mViewInterface;
    private Product mProduct;
    private String mScanResult;
    private String mCardNumber;
    /**
     * Gate that lets one tag through at a time; it starts open and is protected so the query
     * subclass shares it.
     */
    protected boolean isSupportNFC = true;

    public RedeemCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface viewInterface) {
        super.attachView(viewInterface);
        mViewInterface = (RedeemCardViewInterface) viewInterface;
    }

    @Override
    public void detachView() {
        super.detachView();
        mViewInterface = null;
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();
        mViewInterface.initNFC();
    }

    @Override
    public void querySuccessResult(String apiName, ApiResponseObj obj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(apiName, obj);
        // This tag is what the activity checks to finish the screen on confirm.
        mViewInterface.showAlertDefaultDialog(RequestResultType.ACTION_PICK_UP_PRODUCT_ORDER_REDEEM, "", mContext.getString(R.string.redeem_card_success), mContext.getString(R.string.confirm), "");
    }

    // 錯誤代碼 1、2、3 使用預設錯誤提示，其他顯示卡片錯誤與原訊息
    @Override
    public void queryErrorResult(String apiName, Response response, String... msg) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiName, response, msg);
        // The dialog tag is the server error code itself, so the activity's button handling keys
        // off it; a code equal to ACTION_PICK_UP_PRODUCT_ORDER_REDEEM is treated like the success
        // dialog.
        if(response.getErrorCode() == RequestResultType.RESULT_FAIL_CODE_NO_INTERNET || response.getErrorCode() == RequestResultType.RESULT_FAIL_CODE_SERVER_ERROR || response.getErrorCode() == RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK){
            showDefaultErrorAlert(response);
        }else {
            mShowInterface.showAlertDefaultDialog(response.getErrorCode(), mContext.getString(R.string.card_error), response.getMsg(), mContext.getString(R.string.confirm), "");
        }
    }

    public void resetNFCSupport() {
        // Called after a dialog is dismissed or a query succeeds, so the next tag is read.
        isSupportNFC = true;
    }

    public void resloveNFCIntent(Intent intent) {
        // non process double read NFC card event
        if (isSupportNFC) {
            isSupportNFC = false;
            String action = intent.getAction();
            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                    || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // The card number is the tag UID passed through Converter.getHexString over its
                // full length.
                mCardNumber = Converter.getHexString(tag.getId(), tag.getId().length);
                Log.d("web", "NFC Result = " + mCardNumber);
                redeemCardEvent();
            }
        }
    }

    public void startNFCEvent(NfcAdapter mAdapter) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);

        if (adapter == null) {
            // A missing adapter and a disabled one each get their own message, both with dialog
            // tag 2, whose confirm reopens the gate in the activity; dispatch starts only when the
            // adapter exists and is enabled.
            mViewInterface.showAlertDefaultDialog(2, "", mContext.getString(R.string.app_nfc_not_support), mContext.getString(R.string.confirm), "");
        } else if (!adapter.isEnabled()) {
            mViewInterface.showAlertDefaultDialog(2, "", mContext.getString(R.string.nfc_alert_message), mContext.getString(R.string.confirm), "");
        } else {
            mViewInterface.startNFC();
        }
    }

    public void handlerData(Intent intent) {
        mProduct = intent.getParcelableExtra("key_scan_product");
        // Without a key_scan_product extra, the name label is left unchanged.
        if (mProduct != null) {
            mViewInterface.updateProductName(mProduct.getProductName());
        }
        // The scanned code is later sent as the request's code field.
        mScanResult = intent.getStringExtra("SCAN_RESULT");
    }

    public void redeemCardEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeAccessToken", mAppData.getStoreToken());
        params.put("storeAccountCode", mAppData.getStoreAccount());
        params.put("agentAccessToken", mAppData.getAgentToken());
        params.put("agentAccountCode", mAppData.getAgentAccount());
        params.put("code", mScanResult);
        List<Object> ids = new ArrayList<>();
        // Only the first order of the product is redeemed; handlerData must have set mProduct,
        // with at least one order, before a tag is read.
        ids.add(mProduct.getProductOrderList().get(0).getProductOrderId());
        params.put("productOrderIdList", ids);
        // The type is fixed to qrcode, and the card number comes from the last accepted tag.
        params.put("type", "qrcode");
        params.put("cardNumber", mCardNumber);
        queryAPI(RequestAction.ACTION_PICK_UP_PRODUCT_ORDER_REDEEM, params);
    }
}
