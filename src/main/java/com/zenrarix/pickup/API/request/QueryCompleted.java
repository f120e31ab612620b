/*
 * Empty default callback for single-object replies, so a caller can override just the method,
 * onSuccess or onError, that it needs.
 */
package com.zenrarix.pickup.API.request;

import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;

/**
 * callback API
 * QueryCompleted.onSuccess response
 */
public class QueryCompleted implements QueryCompletedGeneric<ApiResponseObj> {
    @Override
    public void onSuccess(ApiResponseObj responseObj) {

    }

    @Override
    public void onError(Response response) {

    }
}
