/*
 * Holds one product order as read from a JSON response and carries it between Android components
 * as a Parcelable. parse fills the fields from a JSONObject after the base class has parsed its
 * own part. The Parcel constructor rebuilds an instance from the bytes that writeToParcel
 * produced, and CREATOR is the entry point the platform calls to do that rebuild. The Parcel
 * constructor and writeToParcel must visit the same fields in the same order, base class first, or
 * every later field is read from the wrong position. ProductOrderCardDetail extends this type and
 * appends its own fields after these.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrder extends BaseModel {

    String productOrderId;
    String productOrderNo;
    String paymentNo;
    String type;
    String productId;
    int productListPrice;
    String productName;
    String saleTourName;
    /**
     * Filled from the JSON key "saleItemNumber", not "saleTourNumber".
     */
    String saleTourNumber;
    int productOrderQuantity;
    String productStatus;
    String productStatusName;
    String useDate;
    String effectiveDate;
    String expiredDate;
    String redeemType;
    String redeemTypeName;
    /**
     * Filled from the JSON key "availableRedeem". In a parcel it is stored as a single byte.
     */
    boolean isAvailableRedeem;
    int availableCount;
    /**
     * Filled from the JSON key "availableExpiredRedeemCount".
     */
    int availableExpiredRedeem;

    /**
     * Leaves every field at its Java default: null strings, 0 for ints and false for the flag.
     * They stay that way until parse or the setters run.
     */
    public ProductOrder() {

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every value after it.
     */
    public ProductOrder(Parcel in) {
        // The base class wrote its data first, so it must also consume its data first, before any
        // field here is read.
        super(in);
        productOrderId = in.readString();
        productOrderNo = in.readString();
        paymentNo = in.readString();
        type = in.readString();
        productId = in.readString();
        productListPrice = in.readInt();
        productName = in.readString();
        saleTourName = in.readString();
        saleTourNumber = in.readString();
        productOrderQuantity = in.readInt();
        productStatus = in.readString();
        productStatusName = in.readString();
        useDate = in.readString();
        effectiveDate = in.readString();
        expiredDate = in.readString();
        redeemType = in.readString();
        redeemTypeName = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isAvailableRedeem = in.readByte() != 0;
        availableCount = in.readInt();
        availableExpiredRedeem = in.readInt();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(productOrderId);
        dest.writeString(productOrderNo);
        dest.writeString(paymentNo);
        dest.writeString(type);
        dest.writeString(productId);
        dest.writeInt(productListPrice);
        dest.writeString(productName);
        dest.writeString(saleTourName);
        dest.writeString(saleTourNumber);
        dest.writeInt(productOrderQuantity);
        dest.writeString(productStatus);
        dest.writeString(productStatusName);
        dest.writeString(useDate);
        dest.writeString(effectiveDate);
        dest.writeString(expiredDate);
        dest.writeString(redeemType);
        dest.writeString(redeemTypeName);
        // A boolean goes into the parcel as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isAvailableRedeem ? 1 : 0));
        dest.writeInt(availableCount);
        dest.writeInt(availableExpiredRedeem);
    }

    /**
     * The platform finds this static field by name to unparcel instances. ProductOrderCardDetail
     * declares its own CREATOR so that its extra fields are read as well.
     */
    public static final Parcelable.Creator<ProductOrder> CREATOR = new Parcelable.Creator<ProductOrder>() {
        @Override
        public ProductOrder createFromParcel(Parcel in) {
            return new ProductOrder(in);
        }

        @Override
        public ProductOrder[] newArray(int size) {
            return new ProductOrder[size];
        }
    };

    /**
     * Sets a field only when its key exists. For string fields, TextUntils.hasNoData must also
     * report that the value has data. Otherwise the field keeps its current value, so parsing a
     * second object into the same instance overwrites only what that object supplies. The int and
     * boolean keys are taken whenever present. If getInt or getBoolean cannot read the value, it
     * throws JSONException, nothing here catches it, and the fields after it stay unparsed.
     * Example: {"productOrderQuantity":2} with no productName key sets the quantity to 2 and
     * leaves productName as it was.
     */
    @Override
    public void parse(JSONObject model) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        // Runs the base model's parsing before the keys below are read.
        super.parse(model);
        if (model.has("productOrderId") && !TextUntils.hasNoData(model.getString("productOrderId")))
            setProductOrderId(model.getString("productOrderId"));
        if (model.has("productOrderNo") && !TextUntils.hasNoData((model.getString("productOrderNo"))))
            setProductOrderNo(model.getString("productOrderNo"));
        if (model.has("paymentNo") && !TextUntils.hasNoData(model.getString("paymentNo")))
            setPaymentNo(model.getString("paymentNo"));
        if (model.has("type") && !TextUntils.hasNoData(model.getString("type")))
            setType(model.getString("type"));
        if (model.has("productId") && !TextUntils.hasNoData(model.getString("productId")))
            setProductId(model.getString("productId"));
        // Price and quantity skip the hasNoData check because they are read as ints, not strings.
        if (model.has("productListPrice"))
            setProductListPrice(model.getInt("productListPrice"));
        if (model.has("productName") && !TextUntils.hasNoData(model.getString("productName")))
            setProductName(model.getString("productName"));
        if (model.has("saleTourName") && !TextUntils.hasNoData(model.getString("saleTourName")))
            setSaleTourName(model.getString("saleTourName"));
        // The server key "saleItemNumber" is stored in saleTourNumber.
        if (model.has("saleItemNumber") && !TextUntils.hasNoData(model.getString("saleItemNumber")))
            setSaleTourNumber(model.getString("saleItemNumber"));
        if (model.has("productOrderQuantity"))
            setProductOrderQuantity(model.getInt("productOrderQuantity"));
        Log.d("web", "parse productStatus1");
        if (model.has("productStatus") && !TextUntils.hasNoData(model.getString("productStatus")))
            setProductStatus(model.getString("productStatus"));
        if (model.has("productStatusName") && !TextUntils.hasNoData(model.getString("productStatusName")))
            setProductStatusName(model.getString("productStatusName"));
        if (model.has("useDate") && !TextUntils.hasNoData(model.getString("useDate")))
            setUseDate(model.getString("useDate"));
        if (model.has("effectiveDate") && !TextUntils.hasNoData(model.getString("effectiveDate")))
            setEffectiveDate(model.getString("effectiveDate"));
        if (model.has("expiredDate") && !TextUntils.hasNoData(model.getString("expiredDate")))
            setExpiredDate(model.getString("expiredDate"));
        if (model.has("expiredDate") && !TextUntils.hasNoData(model.getString("expiredDate")))
            setExpiredDate(model.getString("expiredDate"));
        if (model.has("redeemType") && !TextUntils.hasNoData(model.getString("redeemType")))
            setRedeemType(model.getString("redeemType"));
        if (model.has("redeemTypeName") && !TextUntils.hasNoData(model.getString("redeemTypeName")))
            setRedeemTypeName(model.getString("redeemTypeName"));
        // The key has no "is" prefix, but it sets the isAvailableRedeem field.
        if (model.has("availableRedeem"))
            setAvailableRedeem(model.getBoolean("availableRedeem"));
        if (model.has("availableCount"))
            setAvailableCount(model.getInt("availableCount"));
        // The JSON key ends in "Count", but the field it sets does not.
        if (model.has("availableExpiredRedeemCount"))
            setAvailableExpiredRedeem(model.getInt("availableExpiredRedeemCount"));
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public void setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductListPrice() {
        return productListPrice;
    }

    public void setProductListPrice(int productListPrice) {
        this.productListPrice = productListPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSaleTourName() {
        return saleTourName;
    }

    public void setSaleTourName(String saleTourName) {
        this.saleTourName = saleTourName;
    }

    public String getSaleTourNumber() {
        return saleTourNumber;
    }

    public void setSaleTourNumber(String saleTourNumber) {
        this.saleTourNumber = saleTourNumber;
    }

    public int getProductOrderQuantity() {
        return productOrderQuantity;
    }

    public void setProductOrderQuantity(int productOrderQuantity) {
        this.productOrderQuantity = productOrderQuantity;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductStatusName() {
        return productStatusName;
    }

    public void setProductStatusName(String productStatusName) {
        this.productStatusName = productStatusName;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(String redeemType) {
        this.redeemType = redeemType;
    }

    public String getRedeemTypeName() {
        return redeemTypeName;
    }

    public void setRedeemTypeName(String redeemTypeName) {
        this.redeemTypeName = redeemTypeName;
    }

    public boolean isAvailableRedeem() {
        return isAvailableRedeem;
    }

    /**
     * Writes the isAvailableRedeem field that isAvailableRedeem() returns.
     */
    public void setAvailableRedeem(boolean availableRedeem) {
        isAvailableRedeem = availableRedeem;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public int getAvailableExpiredRedeem() {
        return availableExpiredRedeem;
    }

    public void setAvailableExpiredRedeem(int availableExpiredRedeem) {
        this.availableExpiredRedeem = availableExpiredRedeem;
    }


}
