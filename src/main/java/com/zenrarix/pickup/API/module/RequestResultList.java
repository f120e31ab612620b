package com.zenrarix.pickup.API.module;

import java.util.List;

/**
 * A server reply whose result is an array, as Gson reads it.
 */
public class RequestResultList {

    private Response response;

    private List<Object> result;

    public Response getResponse() {
        return response;
    }

    public List<Object> getResult() {
        return result;
    }
}
