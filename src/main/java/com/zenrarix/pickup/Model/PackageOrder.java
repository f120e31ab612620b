/*
 * Holds a package tour name and its list of product order entries. parse fills the list by passing
 * the JSON array to JSONParser, so each element becomes a ProductOrderCardDetail. The Parcel
 * constructor reads the superclass data, then the name, then the list, matching the write order in
 * writeToParcel.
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

public class PackageOrder extends BaseModel {

    String packageTourName;
    List<ProductOrderCardDetail> productOrderList;

    public PackageOrder() {
    }

    public PackageOrder(Parcel in) {
        super(in);
        setPackageTourName(in.readString());
        // The field is always null at this point in a new object, so a fresh list is created for
        // readList to append into.
        if (productOrderList == null) {
            productOrderList = new ArrayList<>();
        }
        in.readList(productOrderList, ProductOrder.class.getClassLoader());
    }


    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<PackageOrder> CREATOR = new Parcelable.Creator<PackageOrder>() {
        @Override
        public PackageOrder createFromParcel(Parcel in) {
            return new PackageOrder(in);
        }

        @Override
        public PackageOrder[] newArray(int size) {
            return new PackageOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getPackageTourName());
        // The list is written after the name so the constructor reads it last.
        dest.writeList(this.getProductOrderList());
    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(data);
        if (data.has("packageTourName") && !TextUntils.hasNoData(data.getString("packageTourName"))) {
            setPackageTourName(data.getString("packageTourName"));
        }
        // optJSONArray returns null when the value is not an array, so a key holding anything else
        // leaves the list as it was instead of throwing.
        if (data.has("productOrderList") && data.optJSONArray("productOrderList") != null) {
            setProductOrderList(JSONParser.parse(ProductOrderCardDetail.class, data.getJSONArray("productOrderList")));
        }

    }

    public String getPackageTourName() {
        return packageTourName;
    }

    public void setPackageTourName(String packageTourName) {
        this.packageTourName = packageTourName;
    }

    public List<ProductOrderCardDetail> getProductOrderList() {
        return productOrderList;
    }

    public void setProductOrderList(List<ProductOrderCardDetail> productOrderList) {
        this.productOrderList = productOrderList;
    }
}
