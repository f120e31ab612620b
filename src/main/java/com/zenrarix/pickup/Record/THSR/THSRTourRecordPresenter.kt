/*
 * Drives a records screen of external shipping orders for one fixed card category within a chosen
 * date range. The query dates live in shared fields without slashes. viewAppearEvent fills any
 * empty one with today, and updateQueryDate replaces one after comparing it with the other. Every
 * query goes through queryShippingOrderRedeemRecord, which stores the offset it asked for.
 * querySuccessResult reads that offset to decide between replacing the list (offset 0) and
 * appending a page, and reachLastItemEvent asks for the next page while fewer records are held
 * than the server's total.
 */
package com.zenrarix.pickup.Record.THSR

import android.content.Context
import android.util.Log

import com.zenrarix.pickup.API.RequestAction
import com.zenrarix.pickup.API.module.ApiResponseObj
import com.zenrarix.pickup.API.module.Response
import com.zenrarix.pickup.Base.BaseViewInterface
import com.zenrarix.pickup.Model.BaseModel
import com.zenrarix.pickup.Model.JSONParser
import com.zenrarix.pickup.Model.ShippingOrderTHSR
import com.zenrarix.pickup.R
import com.zenrarix.pickup.Record.RecordPresenter
import com.zenrarix.pickup.Record.RecordsInterface
import com.zenrarix.pickup.Untils.TextUntils
import com.zenrarix.pickup.Untils.TimeUtils

import org.json.JSONException

import java.text.ParseException
import java.util.Calendar

class THSRTourRecordPresenter constructor(context: Context) : RecordPresenter(context) {

    /**
     * super runs first, then the same view is also kept as RecordsInterface; a view that does not
     * implement it throws ClassCastException here.
     */
    override fun attachView(showInterface: BaseViewInterface) {
        super.attachView(showInterface)
        this.mViewInterface = showInterface as RecordsInterface
    }

    override fun viewAppearEvent() {
        super.viewAppearEvent()
        Log.d("web", "Current start = " + this.mQueryStartDate)
        Log.d("web", "Current end = " + this.mQueryEndtDate)

        // Today's date in the display format; the view gets it as is, while the query field keeps
        // it with every "/" removed.
        val defaultDate = this.mDisplayFormat.format(Calendar.getInstance().time)
        // Only empty dates are defaulted, so a range already set on this presenter is kept when
        // the view appears again.
        if (TextUntils.hasNoData(this.mQueryStartDate)) {
            this.mViewInterface.updateStartDate(defaultDate)
            this.mQueryStartDate = defaultDate.replace("/", "")
        }
        if (TextUntils.hasNoData(this.mQueryEndtDate)) {
            this.mViewInterface.updateEndDate(defaultDate)
            this.mQueryEndtDate = defaultDate.replace("/", "")
        }

        // Always starts from offset 0, so a successful answer replaces the list rather than adding
        // to it.
        this.queryShippingOrderRedeemRecord(0, this.mQueryStartDate, this.mQueryEndtDate)
    }

    override fun reachLastItemEvent() {
        // Requests the next page at the current list size: holding 20 of 45 records asks for
        // offset 20, and once 45 are held no request is sent.
        if (this.mRecordList.size < this.mItemTotalCount) this.queryShippingOrderRedeemRecord(this.mRecordList.size, this.mQueryStartDate, this.mQueryEndtDate)
    }

    /**
     * Rows are not clickable on this screen.
     */
    override fun onItemOnClickEvent(baseModel: BaseModel) {}

    override fun actionToolBackItemEvent() {
        mShowInterface.finishView()
    }

    @Throws(JSONException::class, ParseException::class, InstantiationException::class, IllegalAccessException::class)
    override fun querySuccessResult(action: String, data: ApiResponseObj) {
        super.querySuccessResult(action, data)
        when (action) {
            RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD -> {

                // getInt throws JSONException when totalCount is missing, before the list is
                // touched.
                this.mItemTotalCount = data.result.getInt("totalCount")
                this.mViewInterface.displayProductName(false)
                this.mViewInterface.displayProductDividerLine(false)
                // mOFFset still holds the offset of the last request, so 0 means a fresh query
                // whose results replace the old list.
                if (this.mOFFset == 0) {
                    this.mRecordList.clear()
                }

                val orders =
                        JSONParser.parse(ShippingOrderTHSR::class.java, data.result.getJSONArray("shippingOrderList"))

                // Title visibility follows this page alone: an empty later page hides it even
                // while earlier records remain in the list.
                if(orders.size>0){
                    mViewInterface.displayTHSRTitle(true)
                }else{
                    mViewInterface.displayTHSRTitle(false)
                }

                for (thsr in orders) {
                    this.mRecordList.add(thsr)
                }
                // The whole accumulated list is handed over each time, with the text the view
                // shows when it is empty.
                this.mViewInterface.updateDataList(this.mRecordList, this.mContext.getString(R.string.record_empty_text_thsr_tour))
                this.mViewInterface.updateRecordTotalCount(String.format(this.mContext.getString(R.string.record_total_count_list_format), this.mItemTotalCount))
            }
        }
    }

    @Throws(JSONException::class, ParseException::class, InstantiationException::class, IllegalAccessException::class)
    override fun queryErrorResult(action: String, response: Response, vararg data: String) {
        super.queryErrorResult(action, response, *data)
        // Every failed action shows the default alert, after the base class has handled the error.
        this.showDefaultErrorAlert(response)
    }

    fun queryShippingOrderRedeemRecord(offset: Int, queryStartDate: String, queryEndDate: String) {

        // Stored before the call so querySuccessResult can tell a first page from a further one.
        this.mOFFset = offset

        // Store and agent credentials come from mAppData; each page asks for DEFAULT_MAX records
        // starting at offset.
        val param = HashMap<String, Any>().apply {
            put("storeAccountCode", this@THSRTourRecordPresenter.mAppData.storeAccount)
            put("storeAccessToken", this@THSRTourRecordPresenter.mAppData.storeToken)

            put("agentAccountCode", this@THSRTourRecordPresenter.mAppData.agentAccount)
            put("agentAccessToken", this@THSRTourRecordPresenter.mAppData.agentToken)
            put("queryStartDate", queryStartDate)
            put("queryEndDate", queryEndDate)
            put("offset", offset)
            put("max", DEFAULT_MAX)

            // Fixed filters limit the result to external orders of one card category.
            put("isExternalOrder", true)
            put("cardCategory", "TAIPEIPASS_THSR_TOUR")
        }
        this.queryAPI(RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD, param)
    }

    override fun updateQueryDate(date: String, targetId: Int) {
        // Holds the other end of the range in slash form. Stored dates lack slashes, so they are
        // converted back with yyyy/MM/dd, and a value that does not parse is compared as stored.
        val compareDateBuffer = StringBuffer()
        if (targetId == R.id.action_start_date) {
            try {
                compareDateBuffer.append(TimeUtils.convertDateFormat(this.mQueryEndtDate, "yyyy/MM/dd"))
            } catch (e: ParseException) {
                compareDateBuffer.append(this.mQueryEndtDate)
            }

            // Arguments go as (start, end). Only when the check passes is the new date shown,
            // stored without slashes and queried from offset 0.
            if (checkDateIsVaild(date, compareDateBuffer.toString())) {
                this.mViewInterface.updateStartDate(date)
                this.mQueryStartDate = date.replace("/", "")
                this.queryShippingOrderRedeemRecord(0, this.mQueryStartDate, this.mQueryEndtDate)
            } else {
                // A rejected date leaves the stored range and the list unchanged.
                this.mViewInterface.showAlertDefaultDialog(
                        0,
                        this.mContext.getString(R.string.error),
                        this.mContext.getString(R.string.start_date_over_end_date),
                        this.mContext.getString(R.string.confirm),
                        ""
                )
            }
        }
        // A separate check rather than else: a targetId matching neither id changes nothing.
        if (targetId == R.id.action_end_date) {
            try {
                compareDateBuffer.append(TimeUtils.convertDateFormat(this.mQueryStartDate, "yyyy/MM/dd"))
            } catch (e: ParseException) {
                compareDateBuffer.append(this.mQueryStartDate)
            }

            // Here the stored start is the first argument and the chosen date the second, keeping
            // the same (start, end) order.
            if (checkDateIsVaild(compareDateBuffer.toString(), date)) {
                this.mViewInterface.updateEndDate(date)
                this.mQueryEndtDate = date.replace("/", "")
                this.queryShippingOrderRedeemRecord(0, this.mQueryStartDate, this.mQueryEndtDate)
            } else {
                this.mViewInterface.showAlertDefaultDialog(
                        0,
                        this.mContext.getString(R.string.error),
                        this.mContext.getString(R.string.start_date_over_end_date),
                        this.mContext.getString(R.string.confirm),
                        ""
                )
            }
        }
    }
}
