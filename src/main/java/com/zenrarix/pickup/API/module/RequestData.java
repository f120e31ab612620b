/*
 * Request body that Gson writes as a JSON object with a "basic" part and a "request" map of
 * parameters. RetrofitClientApi posts it as the @Body of every call.
 */
package com.zenrarix.pickup.API.module;

import com.zenrarix.pickup.Untils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestData {

    @SerializedName("basic")
    private BasicData basic;

    @SerializedName("request")
    private HashMap<String, Object> request;

    public RequestData() {
    }

    /**
     * Turns the JSONObject into JSON text and parses that into the map, so nested objects become
     * nested maps and arrays become lists. A null paramObject throws at the first log call.
     */
    public RequestData(BasicData basic, JSONObject paramObject) throws IOException {
        this.basic = basic;
        LogUtils.d("RequestData", "paramObject " + paramObject.toString());
        Gson gson = new Gson();

        // TypeToken keeps the generic HashMap<String, Object> type at runtime so Gson builds a
        // map. Numbers come back as Double, so 5 becomes 5.0.
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        this.request = gson.fromJson(paramObject.toString(), type);


        LogUtils.d("RequestData", "request " + request.toString());
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later edits to it change the body.
     * basic must be non-null because its toString is logged.
     */
    public RequestData(BasicData basic, HashMap<String, Object> paramObject) {
        this.basic = basic;
        this.request = paramObject;

        LogUtils.d("RequestData", "paramObject " + basic.toString());
        LogUtils.d("RequestData", "request " + request.toString());
    }


    public BasicData getBasicData() {
        return basic;
    }

    public void setBasicData(BasicData basicData) {
        this.basic = basicData;
    }

    public HashMap<String, Object> getRequest() {
        return request;
    }

    public void setRequest(HashMap<String, Object> request) {
        this.request = request;
    }
}
