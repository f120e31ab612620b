/*
 * Holds a product's name, ids, spec, store, photo address, list price, quantity, redeem counts and
 * product orders, read from a server JSON object and passed between Android components as a
 * Parcelable. parse lets BaseModel read its keys first, then copies each known key; it takes the
 * photo address from a nested object and hands the product order array to JSONParser. The Parcel
 * constructor and writeToParcel must list the fields in the same order after BaseModel's data,
 * since a Parcel stores values by position.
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

public class Product extends BaseModel {
    String productName;
    String productId;
    String productSpec;
    String productSpecId;
    /**
     * Filled from the JSON key "hasBooking" and carried in the Parcel as one byte.
     */
    boolean isBooking;
    /**
     * parse never sets this field; it is set only through its setter and carried through the
     * Parcel.
     */
    String productBookingId;
    String productNumber;
    String storeName;
    /**
     * Holds the "cdnSrc" string of the nested "productMainPhoto" object.
     */
    String productcdnSrc;
    int productSpecListPrice;
    int productOrderQuantity;
    int availableRedeemCount;
    int availableExpiredRedeemCount;
    List<ProductOrder> productOrderList;
    int redeemCount;


    public Product() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after BaseModel's data.
     */
    public Product(Parcel in){
        super(in);
        productName = in.readString();
        productId = in.readString();
        productSpec = in.readString();
        productSpecId = in.readString();
        // Read back from a single byte: 0 gives false and any other value gives true.
        isBooking = in.readByte() != 0;
        productBookingId = in.readString();
        productNumber = in.readString();
        storeName = in.readString();
        productcdnSrc = in.readString();
        productSpecListPrice = in.readInt();
        productOrderQuantity = in.readInt();
        availableRedeemCount = in.readInt();
        availableExpiredRedeemCount = in.readInt();
        // readList adds into an existing list, so one is created first; a null list written by
        // writeList reads back empty, so this field is non-null after unparceling.
        if (productOrderList == null) {
            productOrderList = new ArrayList<ProductOrder>();
        }
        in.readList(productOrderList,ProductOrder.class.getClassLoader());
        // redeemCount is written after the list, so it must also be read after it; moving only one
        // of the two lines shifts the values that follow.
        redeemCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(productName);
        dest.writeString(productId);
        dest.writeString(productSpec);
        dest.writeString(productSpecId);
        // Writes true as 1 and false as 0, the form the constructor reads back.
        dest.writeByte((byte) (isBooking ? 1 : 0));
        dest.writeString(productBookingId);
        dest.writeString(productNumber);
        dest.writeString(storeName);
        dest.writeString(productcdnSrc);
        dest.writeInt(productSpecListPrice);
        dest.writeInt(productOrderQuantity);
        dest.writeInt(availableRedeemCount);
        dest.writeInt(availableExpiredRedeemCount);
        dest.writeList(productOrderList);
        dest.writeInt(redeemCount);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild a Product from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * String keys are copied only when present and not rejected by TextUntils.hasNoData, but the
     * boolean and int keys are checked only for presence, so a present but unusable value throws
     * JSONException. Fields set before the throw keep their new values.
     */
    @Override
    public void parse(JSONObject jsonObject) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(jsonObject);
        if (jsonObject.has("productName") && !TextUntils.hasNoData(jsonObject.getString("productName"))) {
            setProductName(jsonObject.getString("productName"));
        }
        if (jsonObject.has("productId") && !TextUntils.hasNoData(jsonObject.getString("productId"))) {
            setProductId(jsonObject.getString("productId"));
        }
        if (jsonObject.has("productSpec") && !TextUntils.hasNoData(jsonObject.getString("productSpec"))) {
            setProductSpec(jsonObject.getString("productSpec"));
        }
        if (jsonObject.has("productSpecId") && !TextUntils.hasNoData(jsonObject.getString("productSpecId"))) {
            setProductSpecId(jsonObject.getString("productSpecId"));
        }
        // getBoolean accepts JSON true or false and the strings "true" or "false" in any case; any
        // other value, including JSON null, throws JSONException.
        if (jsonObject.has("hasBooking") ) {
            setBooking(jsonObject.getBoolean("hasBooking"));
        }
        if (jsonObject.has("productNumber") && !TextUntils.hasNoData(jsonObject.getString("productNumber"))) {
            setProductNumber(jsonObject.getString("productNumber"));
        }
        if (jsonObject.has("storeName") && !TextUntils.hasNoData(jsonObject.getString("storeName"))) {
            setStoreName(jsonObject.getString("storeName"));
        }
        // The key's value must be an object holding "cdnSrc": if it is not an object, or "cdnSrc"
        // is missing, getJSONObject or getString throws JSONException, and the keys after this one
        // are not read.
        if (jsonObject.has("productMainPhoto") && !TextUntils.hasNoData(jsonObject.getJSONObject("productMainPhoto").getString("cdnSrc"))) {
            setProductcdnSrc(jsonObject.getJSONObject("productMainPhoto").getString("cdnSrc"));
        }
        // getInt accepts a number or numeric text and truncates fractions, so 12.9 becomes 12;
        // JSON null or non-numeric text throws. The same holds for the quantity and redeem count
        // keys below.
        if (jsonObject.has("productSpecListPrice") ) {
            setProductSpecListPrice(jsonObject.getInt("productSpecListPrice"));
        }
        if (jsonObject.has("productOrderQuantity") ) {
            setProductOrderQuantity(jsonObject.getInt("productOrderQuantity"));
        }
        if (jsonObject.has("availableRedeemCount") ) {
            setAvailableRedeemCount(jsonObject.getInt("availableRedeemCount"));
        }
        if (jsonObject.has("availableExpiredRedeemCount") ) {
            setAvailableExpiredRedeemCount(jsonObject.getInt("availableExpiredRedeemCount"));
        }
        // Only a real JSON array passes optJSONArray, so a missing or non-array value leaves the
        // current list as it was.
        if (jsonObject.has("productOrderList") && jsonObject.optJSONArray("productOrderList") !=null) {
            setProductOrderList(JSONParser.parse(ProductOrder.class,jsonObject.getJSONArray("productOrderList")));
        }
        if (jsonObject.has("redeemCount") ) {
            setRedeemCount(jsonObject.getInt("redeemCount"));
        }
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public String getProductSpecId() {
        return productSpecId;
    }

    public void setProductSpecId(String productSpecId) {
        this.productSpecId = productSpecId;
    }

    public boolean isBooking() {
        return isBooking;
    }

    public void setBooking(boolean booking) {
        isBooking = booking;
    }

    public String getProductBookingId() {
        return productBookingId;
    }

    public void setProductBookingId(String productBookingId) {
        this.productBookingId = productBookingId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getProductcdnSrc() {
        return productcdnSrc;
    }

    public void setProductcdnSrc(String productcdnSrc) {
        this.productcdnSrc = productcdnSrc;
    }

    public int getProductSpecListPrice() {
        return productSpecListPrice;
    }

    public void setProductSpecListPrice(int productSpecListPrice) {
        this.productSpecListPrice = productSpecListPrice;
    }

    public int getProductOrderQuantity() {
        return productOrderQuantity;
    }

    public void setProductOrderQuantity(int productOrderQuantity) {
        this.productOrderQuantity = productOrderQuantity;
    }

    public int getAvailableRedeemCount() {
        return availableRedeemCount;
    }

    public void setAvailableRedeemCount(int availableRedeemCount) {
        this.availableRedeemCount = availableRedeemCount;
    }

    public int getAvailableExpiredRedeemCount() {
        return availableExpiredRedeemCount;
    }

    public void setAvailableExpiredRedeemCount(int availableExpiredRedeemCount) {
        this.availableExpiredRedeemCount = availableExpiredRedeemCount;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Product.
     */
    public List<ProductOrder> getProductOrderList() {
        return productOrderList;
    }

    public void setProductOrderList(List<ProductOrder> productOrderList) {
        this.productOrderList = productOrderList;
    }

    public int getRedeemCount() {
        return redeemCount;
    }

    public void setRedeemCount(int redeemCount) {
        this.redeemCount = redeemCount;
    }
}
