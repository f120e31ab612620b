/*
 * Empty callback for replies typed as ApiArrayGenericResponseObj<T>. Subclasses override whichever
 * of onSuccess or onError they use.
 */
package com.zenrarix.pickup.API.request;

import com.zenrarix.pickup.API.module.ApiArrayGenericResponseObj;
import com.zenrarix.pickup.API.module.Response;

/**
 * callback API
 * QueryCompleted.onSuccess response
 */
public class QueryListCompleted<T> implements QueryCompletedGeneric<ApiArrayGenericResponseObj<T>> {
    @Override
    public void onSuccess(ApiArrayGenericResponseObj<T> responseObj) {

    }

    @Override
    public void onError(Response response) {

    }
}
