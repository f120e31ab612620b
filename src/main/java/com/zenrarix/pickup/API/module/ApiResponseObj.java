/*
 * Holds one API reply whose result is a single JSON object, along with its Response and a JSON
 * header. The no-argument constructor leaves every field null until a setter runs.
 */
package com.zenrarix.pickup.API.module;

import org.json.JSONObject;

public class ApiResponseObj {

    /**
     * The payload here is a JSONObject. ApiArrayResponseObj is the same holder for array results.
     */
    private JSONObject result;

    private Response response;

    private JSONObject header;

    public ApiResponseObj() {

    }

    public ApiResponseObj(JSONObject result, Response response, JSONObject header) {
        this.result = result;
        this.response = response;
        this.header = header;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public JSONObject getHeader() {
        return header;
    }

    public void setHeader(JSONObject header) {
        this.header = header;
    }
}
