/*
 * Loads delivery (shipping order redeem) records for a date range and feeds them, page by page, to
 * a RecordsInterface view. viewAppearEvent and updateQueryDate start a query at offset 0, and
 * reachLastItemEvent requests the next page. querySuccessResult clears or appends to the shared
 * mRecordList, depending on the offset stored by queryShippingOrderRedeemRecord. The dates are
 * kept in mQueryStartDate and mQueryEndtDate with the slashes removed, while the view receives the
 * slashed form.
 */
package com.zenrarix.pickup.Record.Delivery;

import android.content.Context;
import android.util.Log;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.JSONParser;
import com.zenrarix.pickup.Model.ShippingOrder;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Record.RecordPresenter;
import com.zenrarix.pickup.Record.RecordsInterface;
import com.zenrarix.pickup.Untils.TextUntils;
import com.zenrarix.pickup.Untils.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DeliveryRecordPresenter extends RecordPresenter {
    /**
     * Constructor
     *
     * @param context
     */
    public DeliveryRecordPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);

        // The cast requires the attached view to implement RecordsInterface; any other view type
        // throws ClassCastException here.
        mViewInterface = (RecordsInterface) view;
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();

        Log.d("web", "Current start = " + mQueryStartDate);
        Log.d("web", "Current end = " + mQueryEndtDate);

        // set start, end date first
        String date = mDisplayFormat.format(Calendar.getInstance().getTime());
        // A default applies only when that date is still empty, so a range the user already picked
        // survives the view reappearing; both defaults are today.
        if (TextUntils.hasNoData(mQueryStartDate)) {
            mViewInterface.updateStartDate(date);
            mQueryStartDate = date.replace("/", "");
        }
        if (TextUntils.hasNoData(mQueryEndtDate)) {
            mViewInterface.updateEndDate(date);
            mQueryEndtDate = date.replace("/", "");
        }

        // call delivery order list
        queryShippingOrderRedeemRecord(0, mQueryStartDate, mQueryEndtDate);
    }

    @Override
    public void reachLastItemEvent() {
        // Pages on by using the current list size as the next offset: 20 loaded of 45 total
        // requests offset 20. Once the list reaches the total count, no further query is sent.
        if (mRecordList.size() < mItemTotalCount) {
            queryShippingOrderRedeemRecord(mRecordList.size(), mQueryStartDate, mQueryEndtDate);
        }
    }

    @Override
    public void actionToolBackItemEvent() {
        mShowInterface.finishView();
    }

    @Override
    public void querySuccessResult(String apiName, ApiResponseObj response) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(apiName, response);

        if (apiName.equals(RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD)) {
            mItemTotalCount = response.getResult().getInt("totalCount");

            // Hides the product name column and its divider line for this record type.
            mViewInterface.displayProductName(false);
            mViewInterface.displayProductDividerLine(false);

            // Offset 0 means a fresh query, so the old list is replaced; any later page is
            // appended to what is already shown.
            if (mOFFset == 0) {
                mRecordList.clear();
            }

            for (ShippingOrder order : JSONParser.parse(ShippingOrder.class, response.getResult().getJSONArray("shippingOrderList"))) {
                mRecordList.add(order);
            }

            // The whole accumulated list is passed each time, together with the delivery-specific
            // text for an empty result.
            mViewInterface.updateDataList(mRecordList, mContext.getString(R.string.record_empty_text_delivery));
            mViewInterface.updateRecordTotalCount(String.format(mContext.getString(R.string.record_total_count_list_format), mItemTotalCount));
        }
    }

    @Override
    public void queryErrorResult(String apiName, Response response, String... errorMsg) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiName, response, errorMsg);

        showDefaultErrorAlert(response);
    }

    /**
     * Query shipping order redeem record
     * offset : 位移值（begin from 0）
     * queryStartDate : 搜尋開始日
     * queryEndDate : 搜尋結束日
     * max : 最大搜尋資料量
     */
    public void queryShippingOrderRedeemRecord(int offset, String startDate, String endDate) {
        // Stored before the request so that querySuccessResult can tell a first page from a later
        // one.
        this.mOFFset = offset;

        // Sends the store and agent account codes with their tokens, the date range, and
        // DEFAULT_MAX as the page size.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("storeAccountCode", mAppData.getStoreAccount());
        parameters.put("storeAccessToken", mAppData.getStoreToken());
        parameters.put("agentAccountCode", mAppData.getAgentAccount());
        parameters.put("agentAccessToken", mAppData.getAgentToken());
        parameters.put("queryStartDate", startDate);
        parameters.put("queryEndDate", endDate);
        parameters.put("offset", offset);
        parameters.put("max", DEFAULT_MAX);
        queryAPI(RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD, parameters);
    }

    @Override
    public void updateQueryDate(String date, int focusId) {
        // One buffer serves both branches; only the branch matching focusId runs, so the buffer
        // holds just the opposite stored date.
        StringBuffer dateCompareBuffer = new StringBuffer();

        if (focusId == R.id.action_start_date) {
            try {
                // The stored end date is converted to the slashed form to compare it with the
                // picked date; if it cannot be parsed, the stored string is compared as is.
                dateCompareBuffer.append(TimeUtils.convertDateFormat(mQueryEndtDate, "yyyy/MM/dd"));
            } catch (ParseException e) {
                dateCompareBuffer.append(mQueryEndtDate);
            }

            // A valid choice updates the view, stores the date without slashes and reloads from
            // offset 0. Otherwise the alert is shown and the stored range stays unchanged.
            if (checkDateIsVaild(date, dateCompareBuffer.toString())) {
                // query result
                mViewInterface.updateStartDate(date);
                mQueryStartDate = date.replace("/", "");

                queryShippingOrderRedeemRecord(0, mQueryStartDate, mQueryEndtDate);
            } else {
                // show alert
                mViewInterface.showAlertDefaultDialog(0,
                        mContext.getString(R.string.error),
                        mContext.getString(R.string.start_date_over_end_date),
                        mContext.getString(R.string.confirm),
                        "");
            }
        }

        if (focusId == R.id.action_end_date) {
            try {
                dateCompareBuffer.append(TimeUtils.convertDateFormat(mQueryStartDate, "yyyy/MM/dd"));
            } catch (ParseException e) {
                dateCompareBuffer.append(mQueryStartDate);
            }

            if (checkDateIsVaild(dateCompareBuffer.toString(), date)) {
                // query result
                mViewInterface.updateEndDate(date);
                mQueryEndtDate = date.replace("/", "");

                queryShippingOrderRedeemRecord(0, mQueryStartDate, mQueryEndtDate);
            } else {
                // show alert
                mViewInterface.showAlertDefaultDialog(0,
                        mContext.getString(R.string.error),
                        mContext.getString(R.string.start_date_over_end_date),
                        mContext.getString(R.string.confirm),
                        "");
            }
        }
    }

    @Override
    public void onItemOnClickEvent(BaseModel object) {
    }

}
