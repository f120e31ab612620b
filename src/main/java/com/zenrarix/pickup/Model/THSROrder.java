/*
 * Holds an order number and a return date on top of the base model's data, carried between
 * components as a Parcelable. parse adds nothing beyond the base model's parsing. The two fields
 * are filled only by their setters or by unparcelling, which reads them in the same order
 * writeToParcel writes them.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class THSROrder extends BaseModel {

    String orderNo;
    String returnDate;


    public THSROrder() {

    }

    /**
     * The base data comes first, then orderNo before returnDate, matching writeToParcel.
     */
    public THSROrder(Parcel in) {
        super(in);
        orderNo = in.readString();
        returnDate = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(orderNo);
        dest.writeString(returnDate);
    }

    /**
     * The platform calls this to rebuild instances written by writeToParcel.
     */
    public static final Parcelable.Creator<THSROrder> CREATOR = new Parcelable.Creator<THSROrder>() {
        @Override
        public THSROrder createFromParcel(Parcel in) {
            return new THSROrder(in);
        }

        @Override
        public THSROrder[] newArray(int size) {
            return new THSROrder[size];
        }
    };

    /**
     * Delegates fully to the base class. After parse alone, orderNo and returnDate remain whatever
     * they were before, which is null on a fresh instance.
     */
    @Override
    public void parse(JSONObject model) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(model);

    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }



}
