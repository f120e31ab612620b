/*
 * Drives the holiday THSR redeem-record list. When the view appears, each empty query date
 * defaults to today, and records for that range are requested; more pages are fetched as the list
 * end is reached. Requests go through queryAPI with the account tokens, date range, offset and
 * page size. querySuccessResult replaces the list when the offset is 0 and appends to it
 * otherwise, then updates the title, the list and the total count. A picked date is checked
 * against the other bound before the query restarts from offset 0. Query dates are kept without
 * slashes, while the view shows the slashed form.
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
import java.util.HashMap

class THSRHolidayRecordPresenter(context: Context) : RecordPresenter(context) {

    override fun attachView(showInterface: BaseViewInterface) {
        super.attachView(showInterface)
        // The cast means attachView needs a RecordsInterface; any other view makes it throw
        // ClassCastException.
        mViewInterface = showInterface as RecordsInterface
    }

    override fun viewAppearEvent() {
        super.viewAppearEvent()
        Log.d("web", "Current start = " + mQueryStartDate)
        Log.d("web", "Current end = " + mQueryEndtDate)
        val currentDate = mDisplayFormat.format(Calendar.getInstance().time)
        //設定預設起迄時間
        if (TextUntils.hasNoData(mQueryStartDate)) {
            mViewInterface.updateStartDate(currentDate)
            mQueryStartDate = currentDate.replace("/", "")
        }
        if (TextUntils.hasNoData(mQueryEndtDate)) {
            mViewInterface.updateEndDate(currentDate)
            mQueryEndtDate = currentDate.replace("/", "")
        }

        queryShippingOrderRedeemRecord(0, mQueryStartDate, mQueryEndtDate)
    }

    override fun reachLastItemEvent() {
        // Pages only while fewer rows are held than the server's totalCount; the next offset is
        // the number already loaded, so with 20 of 45 loaded the next request starts at 20.
        if (mRecordList.size < mItemTotalCount) {
            queryShippingOrderRedeemRecord(mRecordList.size, mQueryStartDate, mQueryEndtDate)
        }
    }

    override fun actionToolBackItemEvent() {
        mShowInterface.finishView()
    }

    @Throws(JSONException::class, ParseException::class, InstantiationException::class, IllegalAccessException::class)
    override fun querySuccessResult(action: String, data: ApiResponseObj) {
        super.querySuccessResult(action, data)
        if (action == RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD) {
            mItemTotalCount = data.result.getInt("totalCount")
            mViewInterface.displayProductName(false)
            mViewInterface.displayProductDividerLine(false)

            // mOFFset was stored when the request was sent, so an offset of 0 marks a fresh query
            // and the old rows are cleared; later pages are appended.
            if (mOFFset == 0) {
                mRecordList.clear()
            }
            val list = JSONParser.parse(ShippingOrderTHSR::class.java, data.result.getJSONArray("shippingOrderList"))
            // The THSR title depends only on how many orders this response returned, not on the
            // size of the whole list.
            if (list.count() > 0){
                mViewInterface.displayTHSRTitle(true)
            }else{
                mViewInterface.displayTHSRTitle(false)
            }
            for (order in list) {
                mRecordList.add(order)
            }
            mViewInterface.updateDataList(mRecordList, mContext.getString(R.string.record_empty_text_thsr_holiday))

            mViewInterface.updateRecordTotalCount(String.format(mContext.getString(R.string.record_total_count_list_format), mItemTotalCount))

        }
    }

    @Throws(JSONException::class, ParseException::class, InstantiationException::class, IllegalAccessException::class)
    override fun queryErrorResult(action: String, response: Response, vararg data: String) {
        // After the base handling, any failed request shows the default error alert built from the
        // response.
        super.queryErrorResult(action, response, *data)
        showDefaultErrorAlert(response)
    }

    /**
     * 查詢配送紀錄及商品資料
     * ,各項日期格式皆為:yyyyMMdd
     * @param queryStartDate:開始日期
     * @param queryEndDate:結束日期
     * @param offset   :offset第幾項開始，第一次帶0，之後要帶 查詢結果資料筆數
     *
     */
    fun queryShippingOrderRedeemRecord(offset: Int, queryStartDate: String, queryEndDate: String) {

        // Stores the offset so querySuccessResult can tell whether to clear the list or append to
        // it.
        mOFFset = offset

        val map = HashMap<String, Any>()
        map["storeAccountCode"] = mAppData.storeAccount
        map["storeAccessToken"] = mAppData.storeToken
        map["agentAccountCode"] = mAppData.agentAccount
        map["agentAccessToken"] = mAppData.agentToken
        map["queryStartDate"] = queryStartDate
        map["queryEndDate"] = queryEndDate
        map["offset"] = offset
        map["max"] = DEFAULT_MAX
        // Limits results to external orders of the holiday card category.
        map["isExternalOrder"] = true
        map["cardCategory"] = "TAIPEIPASS_THSR_HOLIDAY"
        queryAPI(RequestAction.ACTION_PICK_UP_SHIPPING_ORDER_REDEEM_RECORD, map)
    }

    override fun updateQueryDate(date: String, targetId: Int) {
        // The buffer holds the other bound in slashed form so it can be compared with the picked
        // date; if conversion throws ParseException, the raw stored value is used instead.
        val stringBuffer = StringBuffer()

        if (targetId == R.id.action_start_date) {
            try {
                stringBuffer.append(TimeUtils.convertDateFormat(mQueryEndtDate, "yyyy/MM/dd"))
            } catch (e: ParseException) {
                stringBuffer.append(mQueryEndtDate)
            }

            // The picked date is tested as the start against the current end. On success, the
            // range updates and the query restarts at offset 0; otherwise an alert appears and
            // nothing changes.
            if (checkDateIsVaild(date, stringBuffer.toString())) {
                mViewInterface.updateStartDate(date)
                mQueryStartDate = date.replace("/", "")
                queryShippingOrderRedeemRecord(0, mQueryStartDate, mQueryEndtDate)
            } else {
                mViewInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.start_date_over_end_date), mContext.getString(R.string.confirm), "")
            }
        }

        // Mirrors the start-date branch with the roles swapped: the current start is the lower
        // bound and the picked date is the end.
        if (targetId == R.id.action_end_date) {
            try {
                stringBuffer.append(TimeUtils.convertDateFormat(mQueryStartDate, "yyyy/MM/dd"))
            } catch (e: ParseException) {
                stringBuffer.append(mQueryStartDate)
            }

            if (checkDateIsVaild(stringBuffer.toString(), date)) {
                mViewInterface.updateEndDate(date)
                mQueryEndtDate = date.replace("/", "")
                queryShippingOrderRedeemRecord(0, mQueryStartDate, mQueryEndtDate)
            } else {
                mViewInterface.showAlertDefaultDialog(0, mContext.getString(R.string.error), mContext.getString(R.string.start_date_over_end_date), mContext.getString(R.string.confirm), "")
            }
        }
    }

    override fun onItemOnClickEvent(baseModel: BaseModel) {

    }

}
