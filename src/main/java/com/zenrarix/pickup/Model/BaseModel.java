package com.zenrarix.pickup.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of all models: Parcelable and JSONParsableData with no data of its own, so it reads,
 * writes and parses nothing. Subclasses keep an empty constructor for JSONParser.
 */
public class BaseModel implements Parcelable, JSONParsableData {

    public BaseModel() {
    }

    public BaseModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
    }
}
