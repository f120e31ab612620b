/*
 * Callback contract: onSuccess receives the typed reply, and onError receives the raw Response.
 */
package com.zenrarix.pickup.API.request;

import com.zenrarix.pickup.API.module.Response;

public interface QueryCompletedGeneric<ApiGenericResponseObj> {
    void onSuccess(ApiGenericResponseObj response);

    void onError(Response response);
}
