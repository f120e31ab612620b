/*
 * Looks up the orders tied to a smart card, either from a tag read over NFC or from the outer
 * number typed in, and opens the card detail screen with the returned package orders. It reuses
 * the parent presenter's NFC gate: resloveNFCIntent closes isSupportNFC on each accepted tag, and
 * querySuccessResult reopens it. After an error, the activity's dialog button handlers reopen it.
 * Both entry points lead into queryCardEvent, which builds the request from the stored store and
 * agent credentials and sends it with queryAPI.
 */
package com.zenrarix.pickup.RedeemCard;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.JSONParser;
import com.zenrarix.pickup.Model.PackageOrder;
import com.zenrarix.pickup.RedeemCard.CardDetail.CardDetailActivity;
import com.zenrarix.pickup.RedeemCard.ErrorCard.ChangeErrorCardActivity;
import com.zenrarix.pickup.RedeemCard.nfc.Converter;
import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class QueryCardPresenter extends RedeemCardPresenter {

    private QueryCardViewInterface mQueryViewInterface;
    private String mCardNumber;
    private String mCardOutNumber;

    public QueryCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface viewInterface) {
        super.attachView(viewInterface);
        // super.attachView must run first, because it sets the parent's mViewInterface that is
        // cast here; the attached view has to implement QueryCardViewInterface.
        mQueryViewInterface = (QueryCardViewInterface) mViewInterface;

    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();
    }

    @Override
    public void querySuccessResult(String apiName, ApiResponseObj obj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        // Replaces the parent's success handling, so no redeem-success dialog appears and the
        // screen stays open; the input is cleared and tag reads are re-enabled before leaving.
        mQueryViewInterface.hideProgressDialog();
        mQueryViewInterface.updateEditCardNumber("");
        resetNFCSupport();   // 重設為可接受卡片狀態
        ArrayList<PackageOrder> arrayList = new ArrayList<>();
        // Parses the packageOrderList array of the result into PackageOrder objects; the list
        // travels as a parcelable extra, which is why it is held in an ArrayList.
        arrayList.addAll(JSONParser.parse(PackageOrder.class, obj.getResult().getJSONArray("packageOrderList")));
        Log.d("web", "query card success = " + obj.getResult().toString());
        Intent intent = new Intent();
        intent.setClass(mContext, CardDetailActivity.class);
        intent.putParcelableArrayListExtra("key_query_card_detail", arrayList);
        mQueryViewInterface.nextPage(intent);
    }

    @Override
    public void queryErrorResult(String apiName, Response response, String... msg) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiName, response, msg);
    }

    @Override
    public void resloveNFCIntent(Intent intent) {
        // non process double read NFC card event
        if (isSupportNFC) {
            isSupportNFC = false;
            String action = intent.getAction();
            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                    || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                mCardNumber = Converter.getHexString(tag.getId(), tag.getId().length);
                Log.d("web", "NFC Result = " + mCardNumber);
                // Unlike the parent, a tag here starts a card query with an empty outer number
                // instead of a redeem request.
                queryCardEvent(mCardNumber, "");
            }
        }
    }

    /**
     * Opens the screen for handling a faulty card; no query is sent.
     */
    public void actionErrorCardHandle() {
        Intent intent = new Intent(mContext, ChangeErrorCardActivity.class);
        mViewInterface.nextPage(intent);
    }

    public void actionQueryCardEvent(String cardOutNumber) {
        queryCardEvent("", cardOutNumber);   // 直接用人工輸入的資訊查詢
    }

    public void queryCardEvent(String cardNumber, String outCardNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeAccessToken", mAppData.getStoreToken());
        params.put("storeAccountCode", mAppData.getStoreAccount());
        params.put("agentAccessToken", mAppData.getAgentToken());
        params.put("agentAccountCode", mAppData.getAgentAccount());

        // Each identifier is sent only when TextUntils.hasNoData judges it non-empty, so the NFC
        // path sends only cardNumber and the manual path only outerNumber; if both are empty, just
        // the credentials go out.
        if (!TextUntils.hasNoData(cardNumber)) params.put("cardNumber", cardNumber);
        if (!TextUntils.hasNoData(outCardNumber)) params.put("outerNumber", outCardNumber);
        queryAPI(RequestAction.ACTION_PICK_UP_PRODUCT_ORDER_QUERY_BY_SMART_CARD, params);
    }
}
