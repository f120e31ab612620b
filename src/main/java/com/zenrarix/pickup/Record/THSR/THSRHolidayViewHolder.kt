/*
 * Binds one shipping order model to a list row built from the holiday item layout. getView reuses
 * the row when its tag already holds a holder of this class. Otherwise it inflates a fresh row and
 * tags it with a new holder. It then writes a numbered order line into the title view and the
 * delivery date, split into a date line and a time line, into the subtitle view. The row views are
 * always reached through the returned holder, so the instance getView is called on needs no views
 * of its own.
 */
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

    /**
     * Title and subtitle views of the row this holder is tagged on; they stay null on an instance
     * that only serves getView calls.
     */
    internal var orderNumber: TextView? = null
    internal var deliverDate: TextView? = null
    /**
     * Last model bound through getView on this instance; it is read back right after being set.
     */
    internal var mShippingOrder: ShippingOrderTHSR? = null

    override fun getView(context: Context, itemView: View?, viewGroup: ViewGroup, position: Int, baseModel: BaseModel): View {

        val view: View
        val recycledTag = itemView?.tag
        val holder = if (itemView != null && recycledTag is THSRHolidayViewHolder) {
            // Reuse the holder attached to the recycled view
            view = itemView
            recycledTag
        } else {
            when(itemView){
                null->{
                    // No view to recycle: create one
                    val inflated = LayoutInflater.from(context).inflate(R.layout.view_item_thsr_holiday, viewGroup, false)
                    view = inflated
                    THSRHolidayViewHolder().apply {
                        orderNumber = inflated.findViewById<TextView>(R.id.tv_title)
                        deliverDate = inflated.findViewById<TextView>(R.id.tv_subtitle)
                        inflated.tag = this
                    }
                }
                else->{
                    // Recycled view carries another holder: inflate this holder's own layout
                    val inflated = LayoutInflater.from(context).inflate(R.layout.view_item_thsr_holiday, viewGroup, false)
                    view = inflated
                    THSRHolidayViewHolder().apply {
                        orderNumber = inflated.findViewById<TextView>(R.id.tv_title)
                        deliverDate = inflated.findViewById<TextView>(R.id.tv_subtitle)
                        inflated.tag = this
                    }
                }
            }
        }

        // Any other model type throws ClassCastException here. The model is kept on this holder,
        // while the text below goes into the views of holder, which can be another instance.
        this.mShippingOrder = baseModel as ShippingOrderTHSR

        // Row number is one-based: position 0 with externalOrderNo "A12" shows "1. A12".
        holder.orderNumber!!.text = StringBuffer()
                .append((position + 1).toString())
                .append(". ")
                .append(this.mShippingOrder!!.externalOrderNo).toString()

        val timeMessageBuffer = StringBuffer()
        // Both lines come from the same deliverDate string, formatted once with the date pattern
        // and once with the time pattern.
        try {
            timeMessageBuffer.append(TimeUtils.convertDateFormat(this.mShippingOrder!!.deliverDate, "yyyy/MM/dd")).append("\n")
            timeMessageBuffer.append(TimeUtils.convertDateFormat(this.mShippingOrder!!.deliverDate, "HH:mm:ss"))
        } catch (e: ParseException) {
            // An unparsable value is shown as stored; if only the time format fails, the date line
            // written before stays in front of it.
            timeMessageBuffer.append(this.mShippingOrder!!.deliverDate)
        } catch (e: NullPointerException) {
            // A NullPointerException while formatting leaves a single space after whatever was
            // already appended.
            timeMessageBuffer.append(" ")
        }
        holder.deliverDate!!.text = timeMessageBuffer.toString()
        // The returned view is the recycled row or the newly inflated one, and its tag is the
        // holder just filled.
        return view
    }
}
