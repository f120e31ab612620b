/*
 * Holds an ordering user's account name, display name, email, pending email, email-validated flag,
 * phones, address and last-update text on top of BaseModel. parse copies each present JSON key
 * into its field, and a Parcel round trip writes the superclass data first, then the fields in
 * declaration order. The validated flag travels as a single byte because Parcel is written here
 * without a boolean call.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderUser extends BaseModel {
    String userName;
    String name;
    String email;
    String tempEmail;
    /**
     * The flag defaults to false when the JSON has no emailValidate key.
     */
    boolean isEmailValidate;
    String phone;
    String mobilePhone;
    String address;
    /**
     * The last-update value is kept as the raw string from JSON; no date parsing happens here.
     */
    String lastUpdate;

    public OrderUser() {
    }

    /**
     * super(in) is read first to mirror writeToParcel, and each read below must stay in the same
     * order as the writes.
     */
    public OrderUser(Parcel in) {
        super(in);
        setUserName(in.readString());
        setName(in.readString());
        setEmail(in.readString());
        setTempEmail(in.readString());
        // Any nonzero byte reads back as true; writeToParcel writes 1 for true and 0 for false.
        setEmailValidate(in.readByte() != 0);
        setPhone(in.readString());
        setMobilePhone(in.readString());
        setAddress(in.readString());
        setLastUpdate(in.readString());
    }


    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<OrderUser> CREATOR = new Parcelable.Creator<OrderUser>() {
        @Override
        public OrderUser createFromParcel(Parcel in) {
            return new OrderUser(in);
        }

        @Override
        public OrderUser[] newArray(int size) {
            return new OrderUser[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getUserName());
        dest.writeString(this.getName());
        dest.writeString(this.getEmail());
        dest.writeString(this.getTempEmail());
        // Encodes the flag as byte 1 or 0 for the readByte check in the Parcel constructor.
        dest.writeByte((byte) (this.isEmailValidate() ? 1 : 0));
        dest.writeString(this.getPhone());
        dest.writeString(this.getMobilePhone());
        dest.writeString(this.getAddress());
        dest.writeString(this.getLastUpdate());
    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(data);
        // String keys are copied only when present and not judged empty by TextUntils.hasNoData;
        // skipped keys keep their prior value.
        if (data.has("username") && !TextUntils.hasNoData(data.getString("username"))) {
            setUserName(data.getString("username"));
        }
        if (data.has("name") && !TextUntils.hasNoData(data.getString("name"))) {
            setName(data.getString("name"));
        }
        if (data.has("email") && !TextUntils.hasNoData(data.getString("email"))) {
            setEmail(data.getString("email"));
        }
        if (data.has("tempEmail") && !TextUntils.hasNoData(data.getString("tempEmail"))) {
            setTempEmail(data.getString("tempEmail"));
        }
        // Unlike the string fields, there is no emptiness check; getBoolean accepts true or false,
        // or the strings "true" and "false", and throws JSONException for anything else.
        if (data.has("emailValidate")) {
            setEmailValidate(data.getBoolean("emailValidate"));
        }
        if (data.has("phone") && !TextUntils.hasNoData(data.getString("phone"))) {
            setPhone(data.getString("phone"));
        }
        if (data.has("mobilePhone") && !TextUntils.hasNoData(data.getString("mobilePhone"))) {
            setMobilePhone(data.getString("mobilePhone"));
        }
        if (data.has("address") && !TextUntils.hasNoData(data.getString("address"))) {
            setAddress(data.getString("address"));
        }
        // The JSON key is "lastUpdated", while the field and accessors use lastUpdate.
        if (data.has("lastUpdated") && !TextUntils.hasNoData(data.getString("lastUpdated"))) {
            setLastUpdate(data.getString("lastUpdated"));
        }

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTempEmail() {
        return tempEmail;
    }

    public void setTempEmail(String tempEmail) {
        this.tempEmail = tempEmail;
    }

    public boolean isEmailValidate() {
        return isEmailValidate;
    }

    public void setEmailValidate(boolean emailValidate) {
        isEmailValidate = emailValidate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
