/*
 * Holds an agent's name, account code, type and token, filled either from a JSON object or from a
 * Parcel. parse sets name, account and type only for keys that are present and pass
 * TextUntils.hasNoData; the token is never read from JSON and comes only through setAgentToken or
 * a Parcel. The Parcel constructor and writeToParcel must keep the same four-string order.
 */
package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentInformation extends BaseModel {

    public String agentName;
    public String agentAccount;
    public String agentType;
    public String agentToken;

    public AgentInformation(){}

    /**
     * super(in) is not called, which pairs with writeToParcel writing no superclass data; changing
     * one side without the other shifts every field read.
     */
    public AgentInformation(Parcel in) {
        setAgentName(in.readString());
        setAgentAccount(in.readString());
        setAgentType(in.readString());
        setAgentToken(in.readString());
    }

    /**
     * Android calls this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<AgentInformation> CREATOR = new Parcelable.Creator<AgentInformation>() {
        @Override
        public AgentInformation createFromParcel(Parcel in) {
            return new AgentInformation(in);
        }

        @Override
        public AgentInformation[] newArray(int size) {
            return new AgentInformation[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, account, type, token, and it must match the reads in the Parcel
        // constructor.
        dest.writeString(this.getAgentName());
        dest.writeString(this.getAgentAccount());
        dest.writeString(this.getAgentType());
        dest.writeString(this.getAgentToken());
    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.parse(data);
        // A key that is missing or judged empty leaves its field untouched, so a fresh instance
        // keeps null there.
        if (data.has("name") && !TextUntils.hasNoData(data.getString("name"))) {
            setAgentName(data.getString("name"));
        }
        if (data.has("accountCode") && !TextUntils.hasNoData(data.getString("accountCode"))) {
            setAgentAccount(data.getString("accountCode"));
        }
        if (data.has("type") && !TextUntils.hasNoData(data.getString("type"))) {
            setAgentType(data.getString("type"));
        }
    }


    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentAccount() {
        return agentAccount;
    }

    public void setAgentAccount(String agentAccount) {
        this.agentAccount = agentAccount;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getAgentToken() {
        return agentToken;
    }

    public void setAgentToken(String agentToken) {
        this.agentToken = agentToken;
    }
}
