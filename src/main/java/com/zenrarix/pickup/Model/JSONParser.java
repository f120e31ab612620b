/*
 * Builds model objects from JSON by creating an instance reflectively and calling its parse.
 */
package com.zenrarix.pickup.Model;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    public static <T extends JSONParsableData> List<T> parse(Class<T> clazz, JSONArray dataArr) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        List<T> result = new ArrayList<>();
        // An empty array yields an empty list; any element that is not an object throws
        // JSONException.
        for (int i = 0; i < dataArr.length(); i++) {
            result.add(parse(clazz, dataArr.getJSONObject(i)));
        }
        return result;
    }

    public static <T extends JSONParsableData> T parse(Class<T> clazz, JSONObject data) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        // newInstance needs an accessible no-argument constructor, otherwise it throws
        // InstantiationException or IllegalAccessException.
        T result = clazz.newInstance();
        result.parse(data);
        return result;
    }
}
