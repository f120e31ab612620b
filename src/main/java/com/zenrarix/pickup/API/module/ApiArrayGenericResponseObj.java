package com.zenrarix.pickup.API.module;

import java.util.List;

/**
 * A reply whose result is read as a list of T.
 */
public class ApiArrayGenericResponseObj<T> {

    private Response response;

    private List<T> result;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
