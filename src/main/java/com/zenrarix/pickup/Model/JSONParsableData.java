/*
 * Contract for model objects that fill themselves from a JSON object.
 */
package com.zenrarix.pickup.Model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONParsableData {
    void parse(JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException;
}
