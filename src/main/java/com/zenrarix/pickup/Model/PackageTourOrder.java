/*
 * Holds a package tour order: id, tour name, quantity, total price and its product orders. parse
 * fills these from JSON, turning the product array into ProductOrder objects through JSONParser.
 * The Parcel round trip writes the superclass data, then the two strings, the two ints and the
 * list, and the constructor reads them back in that same order.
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

public class PackageTourOrder extends BaseModel {

    String packageTourOrderId;
    String packageTourName;
    /**
     * The quantity and total price are primitives, so each stays 0 when its JSON key is absent.
     */
    int quantity;
    int totalPrice;
    List<ProductOrder> productOrderList;

    public PackageTourOrder() {
    }

    /**
     * super(in) comes first, matching writeToParcel, which writes the superclass data before these
     * fields.
     */
    public PackageTourOrder(Parcel in) {
        super(in);
        setPackageTourOrderId(in.readString());
        setPackageTourName(in.readString());
        setQuantity(in.readInt());
        setTotalPrice(in.readInt());
        // A new object always has a null list here, so one is created for readList to fill.
        if (productOrderList == null) {
            productOrderList = new ArrayList<>();
        }
        in.readList(productOrderList, ProductOrder.class.getClassLoader());
    }


    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<PackageTourOrder> CREATOR = new Parcelable.Creator<PackageTourOrder>() {
        @Override
        public PackageTourOrder createFromParcel(Parcel in) {
            return new PackageTourOrder(in);
        }

        @Override
        public PackageTourOrder[] newArray(int size) {
            return new PackageTourOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getPackageTourOrderId());
        dest.writeString(this.getPackageTourName());
        dest.writeInt(this.getQuantity());
        dest.writeInt(this.getTotalPrice());
        // The list goes last, after the two ints, so the reads in the constructor line up.
        dest.writeList(this.getProductOrderList());
    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(data);
        // String keys are copied only when present and not judged empty by TextUntils.hasNoData.
        if (data.has("packageTourOrderId") && !TextUntils.hasNoData(data.getString("packageTourOrderId"))) {
            setPackageTourOrderId(data.getString("packageTourOrderId"));
        }
        if (data.has("packageTourName") && !TextUntils.hasNoData(data.getString("packageTourName"))) {
            setPackageTourName(data.getString("packageTourName"));
        }
        // There is no emptiness check for the ints; getInt converts a numeric string such as "3"
        // and throws JSONException for a non-numeric value.
        if (data.has("quantity")) {
            setQuantity(data.getInt("quantity"));
        }
        if (data.has("totalPrice")) {
            setTotalPrice(data.getInt("totalPrice"));
        }
        // A productOrderList value that is not an array makes optJSONArray return null, so the
        // list is left unchanged.
        if (data.has("productOrderList") && data.optJSONArray("productOrderList") != null) {
            setProductOrderList(JSONParser.parse(ProductOrder.class, data.getJSONArray("productOrderList")));
        }

    }

    public String getPackageTourOrderId() {
        return packageTourOrderId;
    }

    public void setPackageTourOrderId(String packageTourOrderId) {
        this.packageTourOrderId = packageTourOrderId;
    }

    public String getPackageTourName() {
        return packageTourName;
    }

    public void setPackageTourName(String packageTourName) {
        this.packageTourName = packageTourName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ProductOrder> getProductOrderList() {
        return productOrderList;
    }

    public void setProductOrderList(List<ProductOrder> productOrderList) {
        this.productOrderList = productOrderList;
    }
}
