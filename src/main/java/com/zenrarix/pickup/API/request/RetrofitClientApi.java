/*
 * Retrofit endpoint declarations that post a RequestData body and return RxJava Observables,
 * parsed by Gson into RequestResult or RequestResultList.
 */
package com.zenrarix.pickup.API.request;

import com.zenrarix.pickup.API.module.RequestData;
import com.zenrarix.pickup.API.module.RequestResult;
import com.zenrarix.pickup.API.module.RequestResultList;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitClientApi {
    /**
     * The leading slash makes this an absolute path, so any path in the base URL is dropped and
     * only its scheme and host are kept.
     */
    @POST("/api/zenrarix/1/pickup/{path}")
    Observable<RequestResult> postQuery(@Path("path") String path, @Body RequestData param);

    @POST("/api/zenrarix/1/pickup/{path}")
    Observable<RequestResultList> postQueryList(@Path("path") String path, @Body RequestData param);

    /**
     * Custom url
     */
    @POST
    Observable<RequestResult> queryByPostDomain(@Url String url, @Body RequestData param);
}
