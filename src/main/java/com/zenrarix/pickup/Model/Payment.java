/*
 * Holds a payment record that is filled from a server JSON object and passed between Android
 * components as a Parcelable. parse first lets BaseModel read its own keys, then copies each known
 * key into the matching field, and hands the nested delivery, contact, shipping order and package
 * tour order data to JSONParser to build child models. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order, with BaseModel's data first, because a Parcel
 * carries values by position and not by name.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends BaseModel  {
    String paymentId;
    String paymentNo;
    String paymentName;
    /**
     * Parsed with getInt, so a fractional JSON number such as 12.9 is stored as 12.
     */
    int totalPrice;
    String paymentPaidDate;
    String paymentPickupDate;
    /**
     * Filled from the JSON key "shippingStatus", and the name field below from
     * "shippingStatusName"; the server keys have no "payment" prefix.
     */
    String paymentShippingStatus;
    String paymentShippingStatusName;
    String paymentStatus;
    String paymentStatusName;
    /**
     * Filled from the JSON key "deliverySetting", and contactUser from "contactUserInfo".
     */
    Delivery delivery;
    ContactUser contactUser;
    List<ShippingOrder> shippingOrderList;
    List<PackageTourOrder> packageTourOrderList;

    public Payment(){

    }

    /**
     * Rebuilds a Payment from a Parcel made by writeToParcel. Each read must match the write at
     * the same position, so a new field has to be added at the same place in both methods, or
     * every later value is read from the wrong slot.
     */
    public Payment(Parcel in) {
        // BaseModel's values come first in the stream, matching the super.writeToParcel call at
        // the start of writeToParcel.
        super(in);
        paymentId = in.readString();
        paymentNo = in.readString();
        paymentName = in.readString();
        totalPrice = in.readInt();
        paymentPaidDate = in.readString();
        paymentPickupDate = in.readString();
        paymentShippingStatus = in.readString();
        paymentShippingStatusName = in.readString();
        paymentStatus = in.readString();
        paymentStatusName = in.readString();
        // readParcelable gives back null when writeParcelable was given a null delivery or
        // contact, so these two fields can still be null after a round trip.
        delivery = in.readParcelable(Delivery.class.getClassLoader());
        contactUser = in.readParcelable(ContactUser.class.getClassLoader());
        // readList adds items into the list it is given, so a list must exist first; the field has
        // no initializer, so a fresh ArrayList is made here.
        if (shippingOrderList == null) {
            shippingOrderList = new ArrayList<ShippingOrder>();
        }
        // A null list written by writeList reads back as an empty list, so after unparceling both
        // lists are non-null even if they were null when written.
        in.readList(shippingOrderList,ShippingOrder.class.getClassLoader());
        if (packageTourOrderList == null) {
            packageTourOrderList = new ArrayList<PackageTourOrder>();
        }
        in.readList(packageTourOrderList,PackageTourOrder.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(paymentId);
        dest.writeString(paymentNo);
        dest.writeString(paymentName);
        dest.writeInt(totalPrice);
        dest.writeString(paymentPaidDate);
        dest.writeString(paymentPickupDate);
        dest.writeString(paymentShippingStatus);
        dest.writeString(paymentShippingStatusName);
        dest.writeString(paymentStatus);
        dest.writeString(paymentStatusName);
        dest.writeParcelable(delivery,flags);
        dest.writeParcelable(contactUser,flags);
        // Shipping orders are written before package tour orders, the same order the constructor
        // reads them in.
        dest.writeList(shippingOrderList);
        dest.writeList(packageTourOrderList);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild a Payment from a Parcel; both
     * methods only delegate to the Parcel constructor or allocate an array.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public Payment[] newArray(int size) {
            return new Payment[ size ];
        }
    };

    /**
     * A field is overwritten only when its key is present, and for the string and price keys only
     * when TextUntils.hasNoData also rejects the value; other fields keep their current values, so
     * parsing into a filled object merges instead of resetting. If a call throws partway, the
     * fields set before that point stay set.
     */
    @Override
    public void parse(JSONObject jsonObject) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        // BaseModel reads its keys before this class reads its own.
        super.parse(jsonObject);
        if (jsonObject.has("paymentId") && !TextUntils.hasNoData(jsonObject.getString("paymentId"))) {
            setPaymentId(jsonObject.getString("paymentId"));
        }
        if (jsonObject.has("paymentNo") && !TextUntils.hasNoData(jsonObject.getString("paymentNo"))) {
            setPaymentNo(jsonObject.getString("paymentNo"));
        }
        if (jsonObject.has("paymentName") && !TextUntils.hasNoData(jsonObject.getString("paymentName"))) {
            setPaymentName(jsonObject.getString("paymentName"));
        }
        // The value is tested as a string but stored with getInt, which also accepts numeric text:
        // both 1200 and "1200" give 1200, while non-numeric text throws JSONException and stops
        // the rest of the parse.
        if (jsonObject.has("totalPrice") && !TextUntils.hasNoData(jsonObject.getString("totalPrice"))) {
            setTotalPrice(jsonObject.getInt("totalPrice"));
        }
        if (jsonObject.has("paymentPaidDate") && !TextUntils.hasNoData(jsonObject.getString("paymentPaidDate"))) {
            setPaymentPaidDate(jsonObject.getString("paymentPaidDate"));
        }
        if (jsonObject.has("paymentPickupDate") && !TextUntils.hasNoData(jsonObject.getString("paymentPickupDate"))) {
            setPaymentPickupDate(jsonObject.getString("paymentPickupDate"));
        }
        if (jsonObject.has("shippingStatus") && !TextUntils.hasNoData(jsonObject.getString("shippingStatus"))) {
            setPaymentShippingStatus(jsonObject.getString("shippingStatus"));
        }
        if (jsonObject.has("shippingStatusName") && !TextUntils.hasNoData(jsonObject.getString("shippingStatusName"))) {
            setPaymentShippingStatusName(jsonObject.getString("shippingStatusName"));
        }
        if (jsonObject.has("paymentStatus") && !TextUntils.hasNoData(jsonObject.getString("paymentStatus"))) {
            setPaymentStatus(jsonObject.getString("paymentStatus"));
        }
        if (jsonObject.has("paymentStatusName") && !TextUntils.hasNoData(jsonObject.getString("paymentStatusName"))) {
            setPaymentStatusName(jsonObject.getString("paymentStatusName"));
        }
        // optJSONObject returns null for a value that is not an object, for example a JSON null,
        // so such a value is skipped without error.
        if (jsonObject.has("deliverySetting") && jsonObject.optJSONObject("deliverySetting") != null) {
            // The Delivery built by JSONParser replaces any earlier delivery; the same holds for
            // the contact below.
            setDelivery(JSONParser.parse(Delivery.class,jsonObject.getJSONObject("deliverySetting")));
        }
        if (jsonObject.has("contactUserInfo") && jsonObject.optJSONObject("contactUserInfo") != null) {
            setContactUser(JSONParser.parse(ContactUser.class,jsonObject.getJSONObject("contactUserInfo")));
        }
        // Only a real JSON array passes optJSONArray, so a missing or non-array value leaves the
        // current list as it was, and a present array replaces the whole list.
        if (jsonObject.has("shippingOrderList") && jsonObject.optJSONArray("shippingOrderList") != null) {
            setShippingOrderList(JSONParser.parse(ShippingOrder.class,jsonObject.optJSONArray("shippingOrderList")));
        }
        if (jsonObject.has("packageTourOrderList") && jsonObject.optJSONArray("packageTourOrderList") != null) {
            setPackageTourOrderList(JSONParser.parse(PackageTourOrder.class,jsonObject.optJSONArray("packageTourOrderList")));
        }
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPaymentPaidDate() {
        return paymentPaidDate;
    }

    public void setPaymentPaidDate(String paymentPaidDate) {
        this.paymentPaidDate = paymentPaidDate;
    }

    public String getPaymentPickupDate() {
        return paymentPickupDate;
    }

    public void setPaymentPickupDate(String paymentPickupDate) {
        this.paymentPickupDate = paymentPickupDate;
    }

    public String getPaymentShippingStatus() {
        return paymentShippingStatus;
    }

    public void setPaymentShippingStatus(String paymentShippingStatus) {
        this.paymentShippingStatus = paymentShippingStatus;
    }

    public String getPaymentShippingStatusName() {
        return paymentShippingStatusName;
    }

    public void setPaymentShippingStatusName(String paymentShippingStatusName) {
        this.paymentShippingStatusName = paymentShippingStatusName;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusName() {
        return paymentStatusName;
    }

    public void setPaymentStatusName(String paymentStatusName) {
        this.paymentStatusName = paymentStatusName;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public ContactUser getContactUser() {
        return contactUser;
    }

    public void setContactUser(ContactUser contactUser) {
        this.contactUser = contactUser;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Payment.
     */
    public List<ShippingOrder> getShippingOrderList() {
        return shippingOrderList;
    }

    public void setShippingOrderList(List<ShippingOrder> shippingOrderList) {
        this.shippingOrderList = shippingOrderList;
    }

    /**
     * Returns the stored list itself, as with the shipping order list.
     */
    public List<PackageTourOrder> getPackageTourOrderList() {
        return packageTourOrderList;
    }

    public void setPackageTourOrderList(List<PackageTourOrder> packageTourOrderList) {
        this.packageTourOrderList = packageTourOrderList;
    }
}
