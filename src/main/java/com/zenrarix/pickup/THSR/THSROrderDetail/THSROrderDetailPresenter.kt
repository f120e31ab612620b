/*
 * Drives the high-speed-rail order-detail screen. It collects a five-character order number, a
 * return date chosen in a date picker and a card name. Once the first two pass validation, it
 * packs them into a THSROrder and gives the view an intent for THSRPickUpCardActivity. attachView
 * must run first, because every event method dereferences mViewInterface with !!. While the user
 * scrolls the picker, actionDatePickerChangeEvent retitles the alert; on confirm,
 * actionDatePickerConfirmEvent stores mReturnDate, which actionSendOrderInformationEvent later
 * checks.
 */
package com.zenrarix.pickup.THSR.THSROrderDetail

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View

import com.zenrarix.pickup.Base.BasePresenter
import com.zenrarix.pickup.Base.BaseViewInterface
import com.zenrarix.pickup.Model.THSROrder
import com.zenrarix.pickup.R
import com.zenrarix.pickup.THSR.THSRPickUp.THSRPickUpCardActivity

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 高鐵取票訂單資訊介面
 */
class THSROrderDetailPresenter(context: Context?) : BasePresenter<BaseViewInterface>(context), View.OnClickListener {

    /**
     * Assigned only in attachView, whose cast throws ClassCastException if the attached view does
     * not implement THSROrderDetialInterface.
     */
    var mViewInterface: THSROrderDetialInterface? = null
    var mOrderLastFiveNumber = ""
    /**
     * Stays empty until a date is confirmed, so the length check in
     * actionSendOrderInformationEvent blocks sending until then.
     */
    var mReturnDate = ""
    var tempALertReturnDate = ""
    /**
     * Sent as the "card_category_thsr" extra; it stays empty if actionUpdateTHSRCardEvent was
     * never called.
     */
    var mCardName = ""

    override fun attachView(showInterface: BaseViewInterface?) {
        super.attachView(showInterface)
        mViewInterface = showInterface as THSROrderDetialInterface
    }


    override fun onClick(v: View?) {
        // Both the pick-up-date action and the return-date field open the same picker; a null view
        // throws at v!!.
        if (v!!.id == R.id.action_pick_up_date || v.id == R.id.return_date) {
            mViewInterface!!.showDatePickerAlert()
        }

        if (v.id == R.id.action_send_order_info) {
            mViewInterface!!.actionSendOrderInformation()
        }
    }

    fun actionSendOrderInformationEvent(orderNumber: String) {
        Log.d("web", orderNumber)
        // Checks run in order and return on the first failure, so only one error shows per tap.
        // For example, "1234" stops here and the date is never checked.
        if (orderNumber.length != 5) {
            val errorMessage = mContext.getString(R.string.thsr_order_number_error_message)
            mViewInterface!!.updateOrderNumberErrorMessage(errorMessage)
            return
        }

        // Eight characters matches the yyyyMMdd shape that actionDatePickerChangeEvent parses
        // with.
        if (mReturnDate.length != 8) {
            val errorMessage = mContext.getString(R.string.thsr_order_return_date_message)
            mViewInterface!!.updateReturnDaterErrorMessage(errorMessage)
            return
        }

        val thsrOrder = THSROrder()
        thsrOrder.orderNo = orderNumber
        thsrOrder.returnDate = mReturnDate
        val nextIntent = Intent(mContext, THSRPickUpCardActivity::class.java)
        nextIntent.putExtra("card_category_thsr", mCardName)
        // The Parcelable cast selects the putExtra(String, Parcelable) overload; the receiving
        // screen must read the same key names.
        nextIntent.putExtra("card_order_thsr", thsrOrder as Parcelable)
        mViewInterface!!.nextPage(nextIntent)
    }

    /**
     * 更新日期選取器 年、月、日的時候要修改日期的標題
     */
    fun actionDatePickerChangeEvent(year: Int, month: Int, day: Int) {
        // Builds the date through the same resource format that confirm uses, then parses it back
        // with yyyyMMdd only to get the day of week. parse throws ParseException if the formatted
        // text does not fit that pattern.
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val calendar = Calendar.getInstance()
        val fullDateString = mContext.getString(R.string.thsr_date_picker_full_date)
        val fullDateMessage = String.format(fullDateString, year, month, day)
        calendar.time = dateFormat.parse(fullDateMessage)
        Log.d("web", "day of week = ${calendar.get(Calendar.DAY_OF_WEEK)}")
        val dayOfWeek = transDayOfWeekToString(calendar.get(Calendar.DAY_OF_WEEK))
        Log.d("web", "day of week = $dayOfWeek")
        val displayString = mContext.getString(R.string.thsr_date_picker_display_title, year, month, day, dayOfWeek)
        val displayMessage = String.format(displayString)
        mViewInterface!!.updateAlertDisplayDate(displayMessage)
    }

    /**
     * Stores two forms of the date: the display text shown on the screen, and the compact form
     * checked and sent later.
     */
    fun actionDatePickerConfirmEvent(year: Int, month: Int, day: Int) {
        val displayString = mContext.getString(R.string.thsr_date_picker_display_confirm, year, month, day)
        val displayMessage = String.format(displayString)
        tempALertReturnDate = displayMessage
        val fullDateString = mContext.getString(R.string.thsr_date_picker_full_date)
        val fullDateMessage = String.format(fullDateString, year, month, day)
        mReturnDate = fullDateMessage
        mViewInterface!!.updateReturnDate(displayMessage)
    }

    /**
     * Maps Calendar's SUNDAY to SATURDAY constants to localized names; any other value yields an
     * empty string.
     */
    fun transDayOfWeekToString(day: Int): String {
        return when (day) {
            Calendar.SUNDAY -> mContext.getString(R.string.day_of_week_sunday)
            Calendar.MONDAY -> mContext.getString(R.string.day_of_week_monday)
            Calendar.TUESDAY -> mContext.getString(R.string.day_of_week_tuesday)
            Calendar.WEDNESDAY -> mContext.getString(R.string.day_of_week_wednesday)
            Calendar.THURSDAY -> mContext.getString(R.string.day_of_week_thursday)
            Calendar.FRIDAY -> mContext.getString(R.string.day_of_week_friday)
            Calendar.SATURDAY -> mContext.getString(R.string.day_of_week_saturday)
            else -> ""
        }
    }

    fun actionUpdateTHSRCardEvent(cardName: String) {
        mCardName = cardName
        // Only an exact match selects the holiday hint; any other name, empty included, gets the
        // tour hint.
        val hintImage = if (cardName == "TAIPEIPASS_THSR_HOLIDAY") {
            R.drawable.ticket_holiday_hint
        } else {
            R.drawable.ticket_tour_hint
        }
        mViewInterface!!.updateCardImage(hintImage)
    }
}
