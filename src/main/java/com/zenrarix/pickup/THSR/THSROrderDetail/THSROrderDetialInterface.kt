/*
 * The view contract the order-detail presenter drives: it reports validation errors, opens and
 * retitles the date picker, shows the confirmed return date and the card hint image, and starts
 * sending the order.
 */
package com.zenrarix.pickup.THSR.THSROrderDetail

import com.zenrarix.pickup.Base.BaseViewInterface

/**
 * 高鐵取票介面
 */
interface THSROrderDetialInterface : BaseViewInterface {

    //更新訂單號碼錯誤訊息
    fun updateOrderNumberErrorMessage(errorMessage: String)

    //更新回程日期錯誤訊息
    fun updateReturnDaterErrorMessage(errorMessage: String)

    //秀出日期選取器
    fun showDatePickerAlert()

    //更新日期選取器上面alert回程日期文字
    fun updateReturnDate(returnDate: String)

    //更新alert title
    fun updateAlertDisplayDate(displayDate: String)

    //更新提示圖片
    fun updateCardImage(imageId: Int)

    //送出訂單訊息
    fun actionSendOrderInformation()

    fun updateOrderNumber(orderNumber: String)
}
