package com.zenrarix.pickup.API.module;

/**
 * A reply whose result is read as one object of T.
 */
public class ApiGenericResponseObj<T> {

    private Response response;

    private T result;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
