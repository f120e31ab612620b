/*
 * Holds a delivery entry: setting id and type, recipient name, shipping fee, phone and address. It
 * can be filled from JSON through parse or rebuilt from a Parcel. Parcel order is the superclass
 * data, then id, type, name, fee as an int, phone and address, and the constructor must read in
 * that same order.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Delivery extends BaseModel {
    public String deliverySettingId; //速達or宅配ID
    public String deliverySettingType; //速達or宅配
    public String pickupName; //收件人
    /**
     * A primitive int, so it stays 0 when the JSON has no usable shippingFee.
     */
    public int shippingFee; //運費
    public String phoneNumber; //手機
    public String address; //地址

    public Delivery() {
    }

    /**
     * super(in) is read first to match writeToParcel, which writes the superclass before these
     * fields.
     */
    public Delivery(Parcel in) {
        super(in);
        setDeliverySettingId(in.readString());
        setDeliverySettingType(in.readString());
        setPickupName(in.readString());
        // The fee is read with readInt, matching writeInt in writeToParcel; every other field is a
        // string.
        setShippingFee(in.readInt());
        setPhoneNumber(in.readString());
        setAddress(in.readString());
    }


    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getDeliverySettingId());
        dest.writeString(this.getDeliverySettingType());
        dest.writeString(this.getPickupName());
        dest.writeInt(this.getShippingFee());
        dest.writeString(this.getPhoneNumber());
        dest.writeString(this.getAddress());

    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(data);
        if (data.has("deliverySettingId") && !TextUntils.hasNoData(data.getString("deliverySettingId"))) {
            setDeliverySettingId(data.getString("deliverySettingId"));
        }
        if (data.has("deliverySettingType") && !TextUntils.hasNoData(data.getString("deliverySettingType"))) {
            setDeliverySettingType(data.getString("deliverySettingType"));
        }
        // The JSON key "name" fills pickupName; keys that are missing or judged empty leave fields
        // unchanged.
        if (data.has("name") && !TextUntils.hasNoData(data.getString("name"))) {
            setPickupName(data.getString("name"));
        }
        // The value is first checked as a string, then read with getInt, which for org.json also
        // converts a numeric string, e.g. "120" becomes 120; a non-numeric value throws
        // JSONException.
        if (data.has("shippingFee") && !TextUntils.hasNoData(data.getString("shippingFee"))) {
            setShippingFee(data.getInt("shippingFee"));
        }
        if (data.has("phoneNumber") && !TextUntils.hasNoData(data.getString("phoneNumber"))) {
            setPhoneNumber(data.getString("phoneNumber"));
        }
        if (data.has("address") && !TextUntils.hasNoData(data.getString("address"))) {
            setAddress(data.getString("address"));
        }

    }

    public String getDeliverySettingId() {
        return deliverySettingId;
    }

    public void setDeliverySettingId(String deliverySettingId) {
        this.deliverySettingId = deliverySettingId;
    }

    public String getDeliverySettingType() {
        return deliverySettingType;
    }

    public void setDeliverySettingType(String deliverySettingType) {
        this.deliverySettingType = deliverySettingType;
    }

    public String getPickupName() {
        return pickupName;
    }

    public void setPickupName(String pickupName) {
        this.pickupName = pickupName;
    }

    public int getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(int shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


}
