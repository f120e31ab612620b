/*
 * Lazily builds one shared Retrofit client that posts RequestData bodies to the configured server
 * and hands parsed replies to RxJava subscribers. setServerConfig must run before the first
 * getInstance, because the constructor reads SERVER_BASE_URL, and every request carries KEY and
 * SECRET as headers. updateServerConfig and dispose clear the singleton, so the next getInstance
 * builds a fresh client from the current static settings. Every query subscribes on the io
 * scheduler and calls the subscriber back on the Android main thread.
 */
package com.zenrarix.pickup.API.request;

import android.util.Log;

import com.zenrarix.pickup.API.module.RequestData;
import com.zenrarix.pickup.API.module.RequestResult;
import com.zenrarix.pickup.API.module.RequestResultList;
import com.zenrarix.pickup.Untils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能: 實現Retrofit API(Post) 請求
 */
public class RetrofitClient {
    private static final String TAG = "RetrofitClient";
    public static String SERVER_BASE_URL;
    private static String KEY;
    private static String SECRET;
    static Retrofit retrofit;

    private static RetrofitClient instance = null;
    /**
     * Static, so the instance methods use whatever client the last constructor built. dispose sets
     * it to null.
     */
    static RetrofitClientApi apis;

    OkHttpClient.Builder httpClientBuilder;

    //默认超时时间
    public final int DEFAULT_TIMEOUT = 15;

    private RetrofitClient() {
        httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Reads KEY and SECRET on every call, so values changed through
                        // setServerConfig or updateServerConfig reach requests even on an already
                        // built client. OkHttp rejects a null header value, so both must be set
                        // first.
                        Request original = chain.request();

                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("key", KEY)
                                .addHeader("secret", SECRET);

                        Request request = requestBuilder.build();

                        //打印请求的url
                        LogUtils.d(TAG, "intercept url= " + request.url());

                        return chain.proceed(request);
                    }
                });

        // 手动创建一个OkHttpClient并设置超时时间
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // A lenient Gson accepts replies that are not strict JSON, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(SERVER_BASE_URL)
                .client(httpClientBuilder.build())
                // api 注册一个rxjava 的CallAdapter 返回Observables, 并使用 RxJava Schedulers
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // api here model Gson Factory
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //自定义接口
        apis = retrofit.create(RetrofitClientApi.class);
        Log.d(TAG, "construct " + retrofit.baseUrl().toString());
    }

    /**
     * Only stores the values. An already built client keeps its base URL until updateServerConfig
     * or dispose clears the instance.
     */
    public static void setServerConfig(String baseUrl, String key, String secret) {
        SERVER_BASE_URL = baseUrl;
        KEY = key;
        SECRET = secret;
        LogUtils.d(TAG, "setServerConfig " + baseUrl);
    }

    /**
     * Builds a client on the first call, and again after updateServerConfig or dispose have set
     * instance to null.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public void updateServerConfig(String baseUrl, String key, String secret) {
        LogUtils.d(TAG, "updateServerConfig " + baseUrl);
        String currentBaseUrl = retrofit.baseUrl().toString();

        //若IP不同，更換IP
        if (!currentBaseUrl.equals(baseUrl)) {
            RetrofitClient.SERVER_BASE_URL = baseUrl;
        }

        if (key != null && !RetrofitClient.KEY.equals(key)) {
            RetrofitClient.KEY = key;
        }

        if (secret != null && !RetrofitClient.SECRET.equals(secret)) {
            RetrofitClient.SECRET = secret;
        }

        // Use Square Retrofit.Builder require instance = null to rebuild new instance
        instance = null;
    }

    /**
     * POST 請求，包含路徑
     */
    public Subscription queryByPost(Subscriber<RequestResult> subscriber, String path, RequestData param) {
        // Returns the Subscription so the caller can unsubscribe later. path fills {path} in the
        // endpoint, so "login" posts to /api/zenrarix/1/pickup/login on the base host.
        LogUtils.d(TAG, "queryByPost, path= " + path);
        return apis.postQuery(path, param)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .unsubscribeOn(Schedulers.io()) // 可选，指定执行 unsubscribe() 的线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(subscriber);
    }

    /**
     * POST 請求，包含路徑
     */
    public Subscription queryListByPost(Subscriber<RequestResultList> subscriber, String path, RequestData param) {
        // Same flow as queryByPost, but Gson parses the reply as RequestResultList.
        LogUtils.d(TAG, "queryListByPost, path= " + path);
        return apis.postQueryList(path, param)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 発生在 IO 线程
                .unsubscribeOn(Schedulers.io()) // 可选，指定执行 unsubscribe() 的线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调發生在主线程
                .subscribe(subscriber);
    }


    /**
     * Custom url query
     */
    public Subscription queryByPostDomain(Subscriber<RequestResult> subscriber, String url, RequestData param) {
        // With @Url, an absolute url ignores SERVER_BASE_URL, while a relative one is resolved
        // against it. The key and secret headers are still added.
        LogUtils.d(TAG, "queryByPost, path= " + url);
        return apis.queryByPostDomain(url, param)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 発生在 IO 线程
                .unsubscribeOn(Schedulers.io()) // 可选，指定执行 unsubscribe() 的线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调發生在主线程
                .subscribe(subscriber);
    }

    /**
     * Http Client release
     */
    public void dispose() {
        // Drops the static client and API references. Queries made on this object afterwards fail
        // on the null apis, so callers must call getInstance again to get a new client.
        apis = null;
        retrofit = null;
        instance = null;
    }
}
