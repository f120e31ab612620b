package com.zenrarix.pickup.API.module;

import java.util.HashMap;

/**
 * A server reply whose result is an object, as Gson reads it.
 */
public class RequestResult {

    private Response response;

    private HashMap<String, Object> result;

    public Response getResponse() {
        return response;
    }

    public HashMap<String, Object> getResult() {
        return result;
    }
}
