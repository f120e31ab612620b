/*
 * Holds a contact's username, email, phone, address and remark on top of BaseModel. It can be
 * filled from JSON through parse or rebuilt from a Parcel. The base class's data comes first in
 * both parse and parcel order, then these five strings.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUser extends BaseModel {
    String userName;
    String email;
    String phone;
    String address;
    String remark;

    public ContactUser() {
    }

    /**
     * super(in) must run first because writeToParcel writes the superclass data before these
     * fields, and the reads must follow the same order.
     */
    public ContactUser(Parcel in) {
        super(in);
        setUserName(in.readString());
        setEmail(in.readString());
        setPhone(in.readString());
        setAddress(in.readString());
        setRemark(in.readString());
    }


    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ContactUser> CREATOR = new Parcelable.Creator<ContactUser>() {
        @Override
        public ContactUser createFromParcel(Parcel in) {
            return new ContactUser(in);
        }

        @Override
        public ContactUser[] newArray(int size) {
            return new ContactUser[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass is written first, then username, email, phone, address and remark,
        // mirroring the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.getUserName());
        dest.writeString(this.getEmail());
        dest.writeString(this.getPhone());
        dest.writeString(this.getAddress());
        dest.writeString(this.getRemark());
    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(data);
        // JSON key "username" fills userName; each key is copied only if present and not judged
        // empty by TextUntils.hasNoData, so skipped keys keep their previous value.
        if (data.has("username") && !TextUntils.hasNoData(data.getString("username"))) {
            setUserName(data.getString("username"));
        }
        if (data.has("email") && !TextUntils.hasNoData(data.getString("email"))) {
            setEmail(data.getString("email"));
        }
        if (data.has("phone") && !TextUntils.hasNoData(data.getString("phone"))) {
            setPhone(data.getString("phone"));
        }
        if (data.has("address") && !TextUntils.hasNoData(data.getString("address"))) {
            setAddress(data.getString("address"));
        }
        if (data.has("remark") && !TextUntils.hasNoData(data.getString("remark"))) {
            setRemark(data.getString("remark"));
        }
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
