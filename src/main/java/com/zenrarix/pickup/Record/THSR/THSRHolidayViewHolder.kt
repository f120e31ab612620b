package com.zenrarix.pickup.Record.THSR

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrarix.pickup.Base.BaseViewHolder
import com.zenrarix.pickup.Model.BaseModel
import com.zenrarix.pickup.Model.ShippingOrderTHSR
import com.zenrarix.pickup.R
import com.zenrarix.pickup.Untils.TimeUtils

import java.text.ParseException

class THSRHolidayViewHolder : BaseViewHolder() {

    internal var orderNumber: TextView? = null
    internal var deliverDate: TextView? = null
    internal var mShippingOrder: ShippingOrderTHSR? = null

    override fun getView(context: Context, itemView: View?, viewGroup: ViewGroup, position: Int, baseModel: BaseModel): View {

        val view: View
        // The tag of a recycled view holds the holder created when that view was inflated. Only a
        // THSRHolidayViewHolder tag lets the view be reused as is.
        val headerMaybe = itemView?.tag
        val content = if (itemView != null && headerMaybe is THSRHolidayViewHolder) {
            // Reuse the holder attached to the recycled view
            view = itemView
            headerMaybe
        } else {
            when(itemView){
                null->{
                    // No view to recycle: create one
                    val inflic = LayoutInflater.from(context).inflate(R.layout.view_item_thsr_holiday, viewGroup, false)
                    view = inflic
                    THSRHolidayViewHolder().apply {
                        orderNumber = inflic.findViewById<View>(R.id.tv_title) as TextView
                        deliverDate = inflic.findViewById<View>(R.id.tv_subtitle) as TextView
                        inflic.tag = this
                    }
                }
                else->{
                    // Recycled view carries another holder: inflate this holder's own layout
                    val inflic = LayoutInflater.from(context).inflate(R.layout.view_item_thsr_holiday, viewGroup, false)
                    view = inflic
                    THSRHolidayViewHolder().apply {
                        orderNumber = inflic.findViewById<View>(R.id.tv_title) as TextView
                        deliverDate = inflic.findViewById<View>(R.id.tv_subtitle) as TextView
                        inflic.tag = this
                    }
                }
            }
        }

        // Any other model type throws ClassCastException here. The model is kept on this holder,
        // while the text below goes into the views of content, which can be a different holder.
        this.mShippingOrder = baseModel as ShippingOrderTHSR

        // Numbering starts at one, so position 0 with order number X reads "1. X".
        content.orderNumber!!.text = StringBuffer()
                .append((position + 1).toString())
                .append(". ")
                .append(this.mShippingOrder!!.externalOrderNo).toString()

        val timeMessageBuffer = StringBuffer()
        // The date and the time go on two lines. If parsing fails, the raw deliverDate is appended
        // after whatever was already added. A NullPointerException leaves a single space.
        try {
            timeMessageBuffer.append(TimeUtils.convertDateFormat(this.mShippingOrder!!.deliverDate, "yyyy/MM/dd")).append("\n")
            timeMessageBuffer.append(TimeUtils.convertDateFormat(this.mShippingOrder!!.deliverDate, "HH:mm:ss"))
        } catch (e: ParseException) {
            timeMessageBuffer.append(this.mShippingOrder!!.deliverDate)
        } catch (e: NullPointerException) {
            timeMessageBuffer.append(" ")
        }
        content.deliverDate!!.text = timeMessageBuffer.toString()
        return view
    }
}
