/*
 * Models a shipping order read from JSON: its id, order number, status code with display name,
 * payment number and delivery date, all kept as strings. parse runs the base model's parsing, then
 * copies each key that is present and passes the TextUntils.hasNoData check. The Parcel
 * constructor and writeToParcel move the same six fields after the base class's data, in one fixed
 * order that both sides must share.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingOrder extends BaseModel {

    String shippingOrderId;
    String orderNo;
    String status;
    String statusName;
    String paymentNo;
    /**
     * Stored as the raw string from JSON; nothing in this class parses it as a date.
     */
    String deliverDate;

    public ShippingOrder() {

    }

    /**
     * The base class reads first. The six strings then follow in the order writeToParcel writes
     * them, so a change on one side must be mirrored on the other.
     */
    public ShippingOrder(Parcel in) {
        super(in);
        shippingOrderId = in.readString();
        orderNo = in.readString();
        status = in.readString();
        statusName = in.readString();
        paymentNo = in.readString();
        deliverDate = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(shippingOrderId);
        dest.writeString(orderNo);
        dest.writeString(status);
        dest.writeString(statusName);
        dest.writeString(paymentNo);
        dest.writeString(deliverDate);
    }

    /**
     * The platform uses this field to rebuild instances from a parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<ShippingOrder> CREATOR = new Parcelable.Creator<ShippingOrder>() {
        @Override
        public ShippingOrder createFromParcel(Parcel in) {
            return new ShippingOrder(in);
        }

        @Override
        public ShippingOrder[] newArray(int size) {
            return new ShippingOrder[size];
        }
    };

    /**
     * A missing key, or one that hasNoData rejects, leaves that field untouched. Example: parsing
     * {"status":"X"} into an already filled instance replaces only status and keeps the other five
     * values. The JSON keys match the field names one to one.
     */
    @Override
    public void parse(JSONObject model) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(model);
        if (model.has("shippingOrderId") && !TextUntils.hasNoData(model.getString("shippingOrderId")))
            setShippingOrderId(model.getString("shippingOrderId"));
        if (model.has("orderNo") && !TextUntils.hasNoData(model.getString("orderNo")))
            setOrderNo(model.getString("orderNo"));
        if (model.has("status") && !TextUntils.hasNoData((model.getString("status"))))
            setStatus(model.getString("status"));
        if (model.has("statusName") && !TextUntils.hasNoData(model.getString("statusName")))
            setStatusName(model.getString("statusName"));
        if (model.has("paymentNo") && !TextUntils.hasNoData(model.getString("paymentNo")))
            setPaymentNo(model.getString("paymentNo"));
        if (model.has("deliverDate") && !TextUntils.hasNoData(model.getString("deliverDate")))
            setDeliverDate(model.getString("deliverDate"));
    }

    public String getShippingOrderId() {
        return shippingOrderId;
    }

    public void setShippingOrderId(String shippingOrderId) {
        this.shippingOrderId = shippingOrderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }


}
