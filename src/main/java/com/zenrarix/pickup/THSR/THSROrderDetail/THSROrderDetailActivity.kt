/*
 * Shows the order form for one THSR card and forwards user input to THSROrderDetailPresenter,
 * which updates the views back through the THSROrderDetialInterface methods. onCreate creates and
 * attaches the presenter before findViews, because findViews registers it as the click listener.
 * Only after that is the card name from the intent handed to the presenter. The date picker dialog
 * is built on first use and then reused; it reports each wheel change and the final confirmation
 * with a one-based month.
 */
package com.zenrarix.pickup.THSR.THSROrderDetail

import android.graphics.Color
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrarix.pickup.Base.BaseViewActivity
import com.zenrarix.pickup.R
import com.zenrarix.pickup.Untils.TextUntils
import java.util.Calendar

class THSROrderDetailActivity: BaseViewActivity(), THSROrderDetialInterface {

    /**
     * These stay null until findViews assigns them, and the update methods dereference them with
     * !!, so no update may arrive before findViews has run.
     */
    var mOrderNumberText:EditText? = null
    var mReturnDateText:EditText? = null
    var mTHRCardImage:ImageView? = null
    /**
     * Stays null until showDatePickerAlert first builds the dialog; updateAlertDisplayDate relies
     * on that null check.
     */
    var mDatePickerAlert:AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_detail_thr)

        showActionBar(getString(R.string.thsr_order_actionbar_title))

        mPersenter = THSROrderDetailPresenter(this)
        mPersenter.attachView(this)

        // Runs after attachView and before the card name is sent, so the views exist when the
        // presenter starts calling back.
        findViews()

        (mPersenter as THSROrderDetailPresenter).actionUpdateTHSRCardEvent(intent.getStringExtra("card_category_thsr"))
    }

    fun findViews() {
        mOrderNumberText = findViewById(R.id.order_last_five_number)

        // One presenter instance handles clicks on the pick-up row, the return date field and the
        // send button.
        findViewById<RelativeLayout>(R.id.action_pick_up_date).setOnClickListener(mPersenter as THSROrderDetailPresenter)

        findViewById<EditText>(R.id.return_date).setOnClickListener(mPersenter as THSROrderDetailPresenter)
        mReturnDateText = findViewById(R.id.return_date)

        findViewById<MaterialButton>(R.id.action_send_order_info).setOnClickListener(mPersenter as THSROrderDetailPresenter)


        mTHRCardImage = findViewById(R.id.image_thsr_card)
    }

    /**
     * Reads the order number text at click time and passes it on as is; an empty field is sent as
     * an empty string.
     */
    override fun actionSendOrderInformation() {
        (mPersenter as THSROrderDetailPresenter).actionSendOrderInformationEvent(mOrderNumberText!!.text.toString())
    }

    override fun updateAlertDisplayDate(displayDate: String) {
        // This is skipped before the dialog has been built, and also when TextUntils.hasNoData is
        // true for the text.
        if (mDatePickerAlert != null && !TextUntils.hasNoData(displayDate)) {
            mDatePickerAlert!!.findViewById<TextView>(R.id.alert_title)!!.text = displayDate
        }
    }

    override fun updateCardImage(imageId: Int) {
        mTHRCardImage!!.setImageDrawable(getDrawable(imageId))
    }

    override fun updateOrderNumber(orderNumber: String) {
        mOrderNumberText!!.setText(orderNumber)
    }

    override fun updateOrderNumberErrorMessage(errorMessage: String) {
        mOrderNumberText!!.error = errorMessage
    }

    override fun updateReturnDate(returnDate: String) {
        mReturnDateText!!.setText(returnDate)
        mReturnDateText!!.setTextColor(Color.BLACK)
    }

    /**
     * The error is written into the field's own text in red; a later updateReturnDate overwrites
     * it and restores black.
     */
    override fun updateReturnDaterErrorMessage(errorMessage: String) {
        mReturnDateText!!.setText(errorMessage)
        mReturnDateText!!.setTextColor(Color.RED)
    }

    override fun showDatePickerAlert() {
        // The dialog is built only once, so the title, min date and max date set here all reflect
        // the day it was first opened.
        if (mDatePickerAlert == null) {

            val alertView = LayoutInflater.from(this).inflate(R.layout.view_alert_date_pick_up, null)

            val datePicker = alertView.findViewById<DatePicker>(R.id.alert_date_picker)

            val calendar = Calendar.getInstance()

            // Calendar and DatePicker months are zero-based, so one is added before reaching the
            // presenter: March arrives as 2 and is sent as 3.
            datePicker.init(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)) { _, year, month, day ->
                Log.d("web", "year = $year")
                Log.d("web", "month = ${month + 1}")
                Log.d("web", "day = $day")

                (mPersenter as THSROrderDetailPresenter).actionDatePickerChangeEvent(year, month + 1, day)
            }

            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the presenter turns
            // that number into display text.
            val week = (mPersenter as THSROrderDetailPresenter).transDayOfWeekToString(calendar.get(Calendar.DAY_OF_WEEK))

            val dateStr = String.format(getString(R.string.thsr_date_picker_display_title), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), week)

            alertView.findViewById<TextView>(R.id.alert_title).text = dateStr

            // Selectable range: today up to 8 days ahead
            datePicker.minDate = calendar.timeInMillis

            // This mutates the calendar, so minDate must be read first. Opened on the 10th, the
            // max date becomes the 18th at the same time of day.
            calendar.add(Calendar.DAY_OF_MONTH, 8)

            datePicker.maxDate = calendar.timeInMillis

            // Confirm reads the picker's values at the moment of the click; cancel only dismisses,
            // with no presenter callback.
            mDatePickerAlert = AlertDialog.Builder(this).setView(alertView).setPositiveButton(R.string.confirm) { _, _ ->
                Log.d("web", "year = ${datePicker.year}")
                Log.d("web", "month = ${datePicker.month + 1}")
                Log.d("web", "day = ${datePicker.dayOfMonth}")
                Log.d("web", "alert confirm")
                (mPersenter as THSROrderDetailPresenter).actionDatePickerConfirmEvent(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth)
            }.setNegativeButton(R.string.cancel, null).create()
        }

        // The dialog is shown on every call, whether it was just built or reused.
        mDatePickerAlert!!.show()
    }
}
