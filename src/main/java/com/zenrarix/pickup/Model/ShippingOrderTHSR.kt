/*
 * Represents a shipping order with its order id, external number, status code and name, receipt
 * number and delivery date, as a BaseModel that is carried through a Parcel and filled from JSON.
 * Reading and writing the Parcel keep the same field order, each after the base class part. parse
 * copies each of the six keys only when it holds data, so any field stays null until the server
 * supplies it.
 */
package com.zenrarix.pickup.Model

import android.os.Parcel
import android.os.Parcelable
import com.zenrarix.pickup.Untils.TextUntils
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException

class ShippingOrderTHSR : BaseModel {
    var shippingOrderId: String? = null /* 店家預購單號 */
    var externalOrderNo: String? = null /* 外部單號 */
    var status: String? = null /* 狀態 */
    var statusName: String? = null /* 狀態名稱  */
    var paymentNo: String? = null /* 收據號碼 */
    var deliverDate: String? = null /* 送達日期 */

    constructor() : super()

    /**
     * The readString calls must follow the same order as the writeString calls in writeToParcel,
     * since a Parcel stores values only by position.
     */
    constructor(input: Parcel) : super(input) {
        shippingOrderId = input.readString()
        externalOrderNo = input.readString()
        status = input.readString()
        statusName = input.readString()
        paymentNo = input.readString()
        deliverDate = input.readString()
    }

    override fun describeContents(): Int {
        return super.describeContents()
    }

    /**
     * writeString accepts null, so a field that was never set comes back as null after the round
     * trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(shippingOrderId)
        dest.writeString(externalOrderNo)
        dest.writeString(status)
        dest.writeString(statusName)
        dest.writeString(paymentNo)
        dest.writeString(deliverDate)
    }

    @Throws(JSONException::class, ParseException::class, InstantiationException::class, IllegalAccessException::class)
    override fun parse(jsonObject: JSONObject) {
        super.parse(jsonObject)

        // Each block checks has before getString because getString throws JSONException on a
        // missing key; a value that TextUntils.hasNoData flags leaves the field untouched rather
        // than overwriting it.
        if (jsonObject.has("shippingOrderId") && !TextUntils.hasNoData(jsonObject.getString("shippingOrderId"))) {
            shippingOrderId = jsonObject.getString("shippingOrderId")
        }

        if (jsonObject.has("externalOrderNo") && !TextUntils.hasNoData(jsonObject.getString("externalOrderNo"))) {
            externalOrderNo = jsonObject.getString("externalOrderNo")
        }

        if (jsonObject.has("status") && !TextUntils.hasNoData(jsonObject.getString("status"))) {
            status = jsonObject.getString("status")
        }

        if (jsonObject.has("statusName") && !TextUntils.hasNoData(jsonObject.getString("statusName"))) {
            statusName = jsonObject.getString("statusName")
        }

        if (jsonObject.has("paymentNo") && !TextUntils.hasNoData(jsonObject.getString("paymentNo"))) {
            paymentNo = jsonObject.getString("paymentNo")
        }

        if (jsonObject.has("deliverDate") && !TextUntils.hasNoData(jsonObject.getString("deliverDate"))) {
            deliverDate = jsonObject.getString("deliverDate")
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShippingOrderTHSR> = object : Parcelable.Creator<ShippingOrderTHSR> {
            // Rebuilds an order through the Parcel constructor, which reads the base part first
            // and then the six fields.
            override fun createFromParcel(input: Parcel): ShippingOrderTHSR {
                return ShippingOrderTHSR(input)
            }

            override fun newArray(size: Int): Array<ShippingOrderTHSR?> {
                return arrayOfNulls(size)
            }
        }
    }
}
