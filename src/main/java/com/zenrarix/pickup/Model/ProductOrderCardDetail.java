/*
 * Extends a product order with the fields of a card detail record: redeem and refund dates, plus
 * the card's own order number, status and status name. Parsing and parcelling both run the
 * ProductOrder step first and then handle the five extra fields. The parcel layout is therefore
 * the parent's fields followed by these, in the order writeToParcel writes them.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrderCardDetail extends ProductOrder {

    String redeemDate;
    String refundDate;
    String cardDetailOrderNo;
    String cardDetailStatus;
    String cardDetailStatusName;


    /**
     * Leaves the five card fields null until parse or the setters run. The inherited fields get
     * ProductOrder's defaults.
     */
    public ProductOrderCardDetail() {

    }

    /**
     * The parent constructor consumes its fields first. These five must then be read in the same
     * order writeToParcel appends them.
     */
    public ProductOrderCardDetail(Parcel in) {
        super(in);
        redeemDate = in.readString();
        refundDate = in.readString();
        cardDetailOrderNo = in.readString();
        cardDetailStatus = in.readString();
        cardDetailStatusName = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(redeemDate);
        dest.writeString(refundDate);
        dest.writeString(cardDetailOrderNo);
        dest.writeString(cardDetailStatus);
        dest.writeString(cardDetailStatusName);
    }

    /**
     * Unparcelling through this CREATOR yields this subclass with its five extra fields.
     * ProductOrder.CREATOR would read only the parent's fields.
     */
    public static final Parcelable.Creator<ProductOrderCardDetail> CREATOR = new Parcelable.Creator<ProductOrderCardDetail>() {
        @Override
        public ProductOrderCardDetail createFromParcel(Parcel in) {
            return new ProductOrderCardDetail(in);
        }

        @Override
        public ProductOrderCardDetail[] newArray(int size) {
            return new ProductOrderCardDetail[size];
        }
    };

    /**
     * The card keys are the generic "orderNo", "status" and "statusName". They go into the
     * cardDetail* fields, while the parent's productOrderNo and productStatus come from the
     * "productOrderNo" and "productStatus" keys. Each value is applied only when its key is
     * present and passes the hasNoData check; otherwise the field is left unchanged.
     */
    @Override
    public void parse(JSONObject model) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(model);
        if (model.has("redeemDate") && !TextUntils.hasNoData(model.getString("redeemDate")))
            setRedeemDate(model.getString("redeemDate"));
        if (model.has("refundDate") && !TextUntils.hasNoData(model.getString("refundDate")))
            setRefundDate(model.getString("refundDate"));
        if (model.has("orderNo") && !TextUntils.hasNoData(model.getString("orderNo")))
            setCardDetailOrderNo(model.getString("orderNo"));
        if (model.has("status") && !TextUntils.hasNoData(model.getString("status")))
            setCardDetailStatus(model.getString("status"));
        if (model.has("statusName") && !TextUntils.hasNoData(model.getString("statusName")))
            setCardDetailStatusName(model.getString("statusName"));
    }

    public String getRedeemDate() {
        return redeemDate;
    }

    public void setRedeemDate(String redeemDate) {
        this.redeemDate = redeemDate;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public void setRefundDate(String refundDate) {
        this.refundDate = refundDate;
    }

    public String getCardDetailOrderNo() {
        return cardDetailOrderNo;
    }

    public void setCardDetailOrderNo(String cardDetailOrderNo) {
        this.cardDetailOrderNo = cardDetailOrderNo;
    }

    public String getCardDetailStatus() {
        return cardDetailStatus;
    }

    public void setCardDetailStatus(String cardDetailStatus) {
        this.cardDetailStatus = cardDetailStatus;
    }

    public String getCardDetailStatusName() {
        return cardDetailStatusName;
    }

    public void setCardDetailStatusName(String cardDetailStatusName) {
        this.cardDetailStatusName = cardDetailStatusName;
    }


}
