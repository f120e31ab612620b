/*
 * Callback for replies whose result is a JSON array, with empty default bodies, so callers
 * override only onSuccess or onError as needed.
 */
package com.zenrarix.pickup.API.request;

import com.zenrarix.pickup.API.module.ApiArrayResponseObj;
import com.zenrarix.pickup.API.module.Response;

/**
 * callback API
 * QueryCompleted.onSuccess response
 */
public class QueryArrayCompleted implements QueryCompletedGeneric<ApiArrayResponseObj> {
    @Override
    public void onSuccess(ApiArrayResponseObj responseObj) {

    }

    @Override
    public void onError(Response response) {

    }
}
