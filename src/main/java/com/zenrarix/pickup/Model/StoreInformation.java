/*
 * Holds a store's name, account code, type and token, parsed from JSON and passed between
 * components as a Parcelable. parse reads only the "name", "accountCode" and "type" keys.
 * storeToken gets a value only through its setter, direct field access or a parcel. The fields are
 * public as well as having accessors, so callers can write them without the setters.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreInformation extends BaseModel {

    /**
     * Public fields; a direct write has the same effect as the matching setter, since the setters
     * only assign.
     */
    public String storeName;
    public String storeAccount;
    public String storeType;
    public String storeToken;

    /**
     * All four fields stay null until parse, a setter or a direct write sets them.
     */
    public StoreInformation() {

    }

    public StoreInformation(Parcel in) {
        super(in);
        storeName = in.readString();
        storeAccount = in.readString();
        storeType = in.readString();
        storeToken = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four strings are written, the token included, so a token set after parsing survives
        // a parcel round trip.
        super.writeToParcel(dest, flags);
        dest.writeString(storeName);
        dest.writeString(storeAccount);
        dest.writeString(storeType);
        dest.writeString(storeToken);
    }

    public static final Parcelable.Creator<StoreInformation> CREATOR = new Parcelable.Creator<StoreInformation>() {
        @Override
        public StoreInformation createFromParcel(Parcel in) {
            return new StoreInformation(in);
        }

        @Override
        public StoreInformation[] newArray(int size) {
            return new StoreInformation[size];
        }
    };

    /**
     * super.parse is not called, so any base model keys in this JSON are not read here. JSON keys
     * map to fields as name to storeName, accountCode to storeAccount and type to storeType. Each
     * is applied only when present and accepted by the hasNoData check.
     */
    @Override
    public void parse(JSONObject model) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        if (model.has("name") && !TextUntils.hasNoData(model.getString("name")))
            setStoreName(model.getString("name"));
        if (model.has("accountCode") && !TextUntils.hasNoData(model.getString("accountCode")))
            setStoreAccount(model.getString("accountCode"));
        if (model.has("type") && !TextUntils.hasNoData(model.getString("type")))
            setStoreType(model.getString("type"));
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAccount() {
        return storeAccount;
    }

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getStoreToken() {
        return storeToken;
    }

    public void setStoreToken(String storeToken) {
        this.storeToken = storeToken;
    }
}
