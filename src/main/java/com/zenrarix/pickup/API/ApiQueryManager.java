/*
 * Sends the app's POST requests through a shared RetrofitClient and turns each server reply into
 * either a result object or an error Response for the caller's callback. Each post method first
 * checks connectivity. It then builds a RequestData from the shared BasicData plus the call's own
 * fields, adds the returned Subscription to one CompositeSubscription, and routes onNext through a
 * parseResponseData overload and onError through parseError. One instance is kept in a static
 * field: create must run before getInstance returns anything, and dispose cancels tracked requests
 * and clears it. Changes made with updateBasicData reach every later request.
 */
package com.zenrarix.pickup.API;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenrarix.pickup.API.module.ApiArrayGenericResponseObj;
import com.zenrarix.pickup.API.module.ApiArrayResponseObj;
import com.zenrarix.pickup.API.module.ApiException;
import com.zenrarix.pickup.API.module.ApiGenericResponseObj;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.BasicData;
import com.zenrarix.pickup.API.module.RequestData;
import com.zenrarix.pickup.API.module.RequestResult;
import com.zenrarix.pickup.API.module.RequestResultList;
import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.API.request.QueryArrayCompleted;
import com.zenrarix.pickup.API.request.QueryCompleted;
import com.zenrarix.pickup.API.request.QueryCompletedGeneric;
import com.zenrarix.pickup.API.request.QueryListCompleted;
import com.zenrarix.pickup.API.request.RetrofitClient;
import com.zenrarix.pickup.DeviceInformation;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The raw ApiQueryManager, List and result-object types used below would otherwise raise unchecked
 * warnings.
 */
@SuppressWarnings("unchecked")
public class ApiQueryManager<T> {
    private final String TAG = getClass().getSimpleName();

    Context mContext;
    private RetrofitClient retrofitClient;
    /**
     * Common fields sent with every request; each RequestData is built from this same object, so
     * updates to it change all later requests.
     */
    private BasicData basicData;
    /**
     * Holds the Subscription of every request posted so dispose can cancel them together.
     */
    private CompositeSubscription compositeSubscription;

    // Error Code
    private static final int ERROR_CODE_PRODUCT_REDEEM_STATUS_EXPIRED = 13481;
    /**
     * Replies with either code count as accepted in the untyped single-object parseResponseData;
     * see checkSpecialErrorCode.
     */
    private static final int ERROR_CODE_PRODUCT_REDEEM_STATUS_USED = 13484;

    /**
     * Raw type, so the typed methods of the shared instance take any Class without a fixed T.
     */
    private static ApiQueryManager instance;

    /**
     * Builds the instance only on the first call; later calls ignore every argument and return the
     * existing one until dispose clears it.
     */
    public static ApiQueryManager create(Context context, String baseUrl, String key, String secret, BasicData basicData) {
        if (instance == null) {
            instance = new ApiQueryManager(context, baseUrl, key, secret, basicData);
        }
        return instance;
    }

    /**
     * Like the other create, but the given JSONObject is filled in place with deviceId and lang
     * when those keys are absent, before it becomes BasicData; a value the caller supplied wins.
     * Example: {"appName":"x"} gains a deviceId from DeviceInformation and a lang such as en_US
     * from the default locale.
     */
    public static ApiQueryManager create(Context context, String baseUrl, String key, String secret, JSONObject data) throws JSONException {
        if (instance == null) {
            if (!data.has("deviceId"))
                data.put("deviceId", new DeviceInformation(context).getDeviceId());
            if (!data.has("lang"))
                data.put("lang", Locale.getDefault().toString());
            instance = new ApiQueryManager(context, baseUrl, key, secret, new BasicData(data));
        }
        return instance;
    }

    /**
     * Pushes the new server settings into the current client when one exists, then takes
     * RetrofitClient.getInstance() again so later requests use whatever client that returns.
     */
    public void updateHttpDomain(String baseUrl, String key, String secret){
        if (retrofitClient != null){
            retrofitClient.updateServerConfig(baseUrl, key, secret);
        }
        retrofitClient = RetrofitClient.getInstance();
    }

    /**
     * Keys are tested in the order shown and only the first one present is applied, so a map
     * holding both appName and lang changes appName alone. latitude and longitude must be Double;
     * another Number type fails the cast with ClassCastException.
     */
    public void updateBasicData(HashMap<String, Object> hashMap){
        if (hashMap.containsKey("appName")){
            basicData.setAppName((String) hashMap.get("appName"));
        } else if (hashMap.containsKey("appVersion")){
            basicData.setAppVersion((String) hashMap.get("appVersion"));
        } else if (hashMap.containsKey("deviceId")){
            basicData.setDeviceId((String) hashMap.get("deviceId"));
        } else if (hashMap.containsKey("lang")){
            basicData.setLang((String) hashMap.get("lang"));
        } else if (hashMap.containsKey("latitude")){
            basicData.setLatitude((double) hashMap.get("latitude"));
        } else if (hashMap.containsKey("longitude")){
            basicData.setLongitude((double) hashMap.get("longitude"));
        } else if (hashMap.containsKey("os")){
            basicData.setOs((String) hashMap.get("os"));
        }
    }

    /**
     * The server config must be set before getInstance(), so the client is built against this
     * base URL, key and secret.
     */
    ApiQueryManager(Context context, String baseUrl, String key, String secret, BasicData data) {
        mContext = context;
        basicData = data;
        RetrofitClient.setServerConfig(baseUrl, key, secret);
        retrofitClient = RetrofitClient.getInstance();
        LogUtils.d(TAG, "ApiQueryManager " + baseUrl);
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Returns null before create has run or after dispose.
     */
    public static ApiQueryManager getInstance(){
        return instance;
    }

    /**
     * Untyped single-object request; on success the callback gets an ApiResponseObj holding the
     * result as a JSONObject.
     */
    public void postQuery(String urlPath, final HashMap<String, Object> queryData, final QueryCompleted subscriber){
        LogUtils.d(TAG,"postQuery queryPath = " + urlPath);
        LogUtils.d(TAG,"postQuery queryData = " + queryData.toString());
        // For the device-check action the query must hold deviceId. If that value differs from the
        // shared one, the shared BasicData gets the id from DeviceInformation before RequestData
        // is built, so this request and later ones carry it; queryData keeps its own value.
        if (urlPath.equals(RequestAction.ACTION_PICK_UP_CHECK_DEVICE) && !queryData.get("deviceId").equals(basicData.getDeviceId())){
            Log.d("API", "reset device id");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("deviceId", new DeviceInformation(mContext).getDeviceId());
            updateBasicData(hashMap);
        }
        // With no active network nothing is sent, and the callback's onError runs synchronously on
        // the calling thread with the unstable-network code; only this overload also sets a
        // message.
        if (!checkNetworkAvailable()){
            Response response = new Response();
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
            response.setMsg(mContext.getString(R.string.no_internet));
            subscriber.onError(response);
        } else {
            Subscription subscription = retrofitClient.queryByPost(new Subscriber<RequestResult>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Transport failures and ApiExceptions raised while parsing both arrive here
                    // and are turned into one Response by parseError.
                    subscriber.onError(parseError(e));
                }

                @Override
                public void onNext(RequestResult requestResult) {
                    // parseResponseData throws ApiException for a rejected reply instead of
                    // returning, so onSuccess only ever sees accepted replies.
                    subscriber.onSuccess(parseResponseData(requestResult));
                }
            }, urlPath, new RequestData(basicData, queryData));
            // Tracked so dispose can unsubscribe it.
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Untyped list request: the reply list is passed on as a JSONArray inside ApiArrayResponseObj.
     */
    public void postQueryList(String urlPath, final HashMap<String, Object> queryData, final QueryArrayCompleted subscriber) {
        LogUtils.d(TAG, "postQueryList queryPath=" + urlPath);
        if (!checkNetworkAvailable()){
            Response response = new Response();
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
            subscriber.onError(response);
        } else {
            Subscription subscription = retrofitClient.queryListByPost(new Subscriber<RequestResultList>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    subscriber.onError(parseError(e));
                }

                @Override
                public void onNext(RequestResultList requestResult) {
                    subscriber.onSuccess(parseResponseData(requestResult));
                }
            }, urlPath, new RequestData(basicData, queryData));
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Typed list request: Gson converts each array element to clazz.
     */
    public void postQueryList(final Class<T> clazz, String urlPath, final HashMap<String, Object> queryData, final QueryListCompleted<T> subscriber) {
        LogUtils.d(TAG, "postQueryList queryPath=" +
                urlPath);
        if (!checkNetworkAvailable()){
            Response response = new Response();
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
            subscriber.onError(response);
        } else {
            Subscription subscription = retrofitClient.queryListByPost(new Subscriber<RequestResultList>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    subscriber.onError(parseError(e));
                }

                @Override
                public void onNext(RequestResultList requestResult) {
                    subscriber.onSuccess(parseResponseData(requestResult, clazz));
                }
            }, urlPath, new RequestData(basicData, queryData));
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Typed single-object request: Gson converts the result map to clazz.
     */
    public void postQuery(final Class<T> clazz, String urlPath, final HashMap<String, Object> queryData, final QueryCompletedGeneric<ApiGenericResponseObj<T>> subscriber) {
        LogUtils.d(TAG,"postQuery queryPath=" + urlPath);
        if (!checkNetworkAvailable()){
            Response response = new Response();
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
            subscriber.onError(response);
        } else {
            Subscription subscription = retrofitClient.queryByPost(new Subscriber<RequestResult>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    subscriber.onError(parseError(e));
                }

                @Override
                public void onNext(RequestResult requestResult) {
                    subscriber.onSuccess(parseResponseData(requestResult, clazz));
                }
            }, urlPath, new RequestData(basicData, queryData));
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Same as the typed postQuery above, but the request fields are taken from any object instead
     * of a map.
     */
    public void postQuery(final Class<T> clazz, String urlPath, final Object object, final QueryCompletedGeneric<ApiGenericResponseObj<T>> subscriber) {
        LogUtils.d(TAG, "postQuery queryPath=" + urlPath);
        if (!checkNetworkAvailable()){
            Response response = new Response();
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
            subscriber.onError(response);
        } else {
            // The round trip through JSON turns the object into a field map. Gson leaves out null
            // fields by default, and in a map of Object it reads numbers back as Double, so an int
            // field 3 is sent as 3.0.
            String queryString = new Gson().toJson(object);
            HashMap<String, Object> queryData = new Gson().fromJson(queryString, new TypeToken<HashMap<String, Object>>(){}.getType());
            RequestData requestData = new RequestData(basicData, queryData);
            Subscription subscription = retrofitClient.queryByPost(new Subscriber<RequestResult>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    subscriber.onError(parseError(e));
                }

                @Override
                public void onNext(RequestResult requestResult) {
                    subscriber.onSuccess(parseResponseData(requestResult, clazz));
                }
            }, urlPath, requestData);
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Posts to a full domain given by the caller instead of a path, through queryByPostDomain; the
     * device-id check is not applied here.
     */
    public void postQueryWithDomain(String domain, final HashMap<String, Object> queryData, QueryCompleted subscriber) {
        LogUtils.d(TAG, "postQueryWithDomain domain=" + domain);
        if (!checkNetworkAvailable()){
            Response response = new Response();
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
            subscriber.onError(response);
        } else {
            Subscription subscription = retrofitClient.queryByPostDomain(new Subscriber<RequestResult>() {
                @Override
                public void onCompleted() {
                    LogUtils.i(TAG, "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    subscriber.onError(parseError(e));
                }

                @Override
                public void onNext(RequestResult requestResult) {
                    subscriber.onSuccess(parseResponseData(requestResult));
                }
            }, domain, new RequestData(basicData, queryData));
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Returns false when there is no active network or it reports itself unavailable; no
     * connection to the server is attempted.
     */
    private boolean checkNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isAvailable()) {
            LogUtils.d(TAG, "checkNetworkAvailable, No available network.");
            return false;
        }
        return true;
    }

    /**
     * A reply is accepted when errorCode is 0 and success is true, or when errorCode is one of the
     * two redeem codes, whatever success says. Example: errorCode 13484 with success false passes
     * both tests, so onSuccess gets an object whose Response still holds 13484. errorCode 0 with
     * success false throws ApiException carrying the server's Response.
     */
    private ApiResponseObj parseResponseData(RequestResult data){
        Response response = data.getResponse();
        LogUtils.i(TAG, "parseResponseData response=" + (response != null ? response.toString() : "null"));
        if (response.getErrorCode() == 0 || checkSpecialErrorCode(response.getErrorCode())) {
            if (response.getSuccess() || checkSpecialErrorCode(response.getErrorCode())){
                ApiResponseObj apiResponseObj = new ApiResponseObj();
                apiResponseObj.setResponse(response);

                HashMap<String, Object> result = data.getResult();
                LogUtils.i(TAG, "parseResponseData result = " + (result != null ? (new JSONObject(result)) : "null"));
                    if (result != null) {
                        // The Gson map is serialized and parsed again so the result becomes an
                        // org.json JSONObject.
                        String dataStr = new Gson().toJson(result);
                        try {
                            apiResponseObj.setResult(new JSONObject(dataStr));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Exception", Log.getStackTraceString(e));
                            // RESULT_FAIL_CODE_UNKNOWN marks a local parsing failure rather than
                            // a code sent by the server.
                            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNKNOWN);
                            response.setMsg("jsonString parse error");
                            throw new ApiException(response);
                        }
                    } else {
                        try {
                            // With no result in the reply, callers still get a non-null
                            // placeholder whose result key is true; org.json accepts '=' as a key
                            // separator.
                            apiResponseObj.setResult(new JSONObject("{\"result\"=true}"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Exception", Log.getStackTraceString(e));
                            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNKNOWN);
                            response.setMsg("jsonString parse error");
                            throw new ApiException(response);
                        }
                    }
                    return apiResponseObj;
            } else {
                throw new ApiException(response);
            }
        } else {
            throw new ApiException(response);
        }
    }

    /**
     * Unlike the single-object parser, the redeem codes are not accepted here, and a missing
     * result list is itself an error marked RESULT_FAIL_CODE_UNKNOWN.
     */
    private ApiArrayResponseObj parseResponseData(RequestResultList data) {
        Response response = data.getResponse();
        LogUtils.d(TAG, "parseResponseData response=" + (response != null ? response.toString() : "null"));

        if (response.getErrorCode() == 0) {
            if (response.getSuccess()){
                ApiArrayResponseObj apiArrayResponseObj = new ApiArrayResponseObj();
                apiArrayResponseObj.setResponse(data.getResponse());
                List result = data.getResult();
                LogUtils.i(TAG, "parseResponseData result=" + (result != null ? result.toString() : "null"));
                if (result != null) {
                    // org.json wraps each list element, so nested maps become JSONObjects and
                    // nested lists become JSONArrays.
                    JSONArray resJson = new JSONArray(result);
                    apiArrayResponseObj.setResult(resJson);
                } else {
                    response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNKNOWN);
                    response.setMsg("result parse error");
                    throw new ApiException(response);
                }
                return apiArrayResponseObj;
            } else {
                throw new ApiException(response);
            }
        } else {
            throw new ApiException(response);
        }
    }

    /**
     * Typed list parser with the same acceptance rules and null-result error as the untyped one.
     */
    private ApiArrayGenericResponseObj parseResponseData(RequestResultList data, Class<T> tClass) {
        Response response = data.getResponse();
        LogUtils.d(TAG, "parseResponseData response=" + (response != null ? response.toString() : "null"));
        if (response.getErrorCode() == 0) {
            if (response.getSuccess()){
                ApiArrayGenericResponseObj apiResponseObj = new ApiArrayGenericResponseObj();
                apiResponseObj.setResponse(response);
                List result = data.getResult();
                LogUtils.i(TAG, "parseResponseData result=" + (result != null ? result.toString() : "null"));
                if (result != null) {
                    JSONArray jsonArray = new JSONArray(result);
                    Gson gson = new Gson();
                    List<T> objectList = new ArrayList<>();
                    // An element that getJSONObject can't read as an object is skipped, so a
                    // result of [object, 5, object] yields a list of two, and the list can be
                    // shorter than the reply.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            objectList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), tClass));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    apiResponseObj.setResult(objectList);
                } else {
                    response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNKNOWN);
                    response.setMsg("result parse error");
                    throw new ApiException(response);
                }
                return apiResponseObj;
            } else {
                throw new ApiException(response);
            }
        } else {
            throw new ApiException(response);
        }
    }

    /**
     * Typed single-object parser that accepts only errorCode 0 with success true. A null result is
     * not an error here; the returned object just has no result set. Any exception during the Gson
     * conversion becomes RESULT_FAIL_CODE_UNKNOWN inside an ApiException.
     */
    private ApiGenericResponseObj<T> parseResponseData(RequestResult data, Class<T> tClass) {
        Response response = data.getResponse();
        LogUtils.d(TAG, "parseResponseData response=" + (response != null ? response.toString() : "null"));
        if (response.getErrorCode() == 0) {
            if (response.getSuccess()) {
                ApiGenericResponseObj<T> apiResponseObj = new ApiGenericResponseObj<>();
                apiResponseObj.setResponse(data.getResponse());
                HashMap<String, Object> result = data.getResult();
                LogUtils.i(TAG, "parseResponseData result=" + (result != null ? result.toString() : "null"));
                if (result != null) {
                    try {
                        String jsonString = new Gson().toJson(result);
                        LogUtils.i(TAG, "parseResponseData tClass=" + tClass.getPackage() + tClass.getName() + ", jsonString="+ jsonString);
                        T httpResult = new Gson().fromJson(jsonString, tClass);
                        LogUtils.i(TAG, "parseResponseData httpResult=" + (httpResult != null));
                        apiResponseObj.setResult(httpResult);
                    }catch (Exception e){
                        e.printStackTrace();
                        response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNKNOWN);
                        response.setMsg("result parse error");
                        throw new ApiException(response);
                    }
                }
                return apiResponseObj;
            }else {
                throw new ApiException(response);
            }
        } else {
            throw new ApiException(response);
        }
    }

    /**
     * Maps any failure to a Response for the callback. An ApiException gives back the Response it
     * was built with, so server codes and messages reach the caller unchanged. The subclass checks
     * come before the plain IOException branch because SocketTimeoutException and ConnectException
     * are IOExceptions too and would otherwise get the server-error code.
     */
    private Response parseError(Throwable e){
        if (e instanceof ApiException){
            return (((ApiException) e).getRawResponse());
        }

        Response response = new Response();
        if (e instanceof IOException) {
            if (e instanceof SocketTimeoutException) {
                LogUtils.i(TAG, "onError SocketTimeoutException" );
                response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK);
                response.setMsg(mContext.getString(R.string.unstable_network));
            } else if (e instanceof ConnectException) {
                LogUtils.i(TAG, "onError ConnectException" );
                response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_NO_INTERNET);
                response.setMsg(mContext.getString(R.string.no_internet));
            } else {
                LogUtils.i(TAG, "onError IOException else" );
                response.setMsg(mContext.getString(R.string.unstable_network));
                response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_SERVER_ERROR);
            }
        } else {
            LogUtils.i(TAG, "onError else :" + e.getMessage());
            response.setMsg(mContext.getString(R.string.unstable_network));
            response.setErrorCode(RequestResultType.RESULT_FAIL_CODE_UNKNOWN);
        }
        return response;
    }

    /**
     * Cancels tracked requests and clears the singleton, so getInstance returns null until create
     * builds a fresh manager from new arguments. Once an RxJava 1 CompositeSubscription is
     * unsubscribed, anything added to it later is unsubscribed at once, so requests posted
     * afterwards on this object are cancelled whenever the composite was unsubscribed here.
     */
    public void dispose(){
        retrofitClient.dispose();
        if (compositeSubscription.hasSubscriptions()){
            compositeSubscription.unsubscribe();
        }
        instance = null;
    }

    /**
     * Returns true only for the expired and already-used redeem codes.
     */
    private boolean checkSpecialErrorCode(int errorCode) {
        switch (errorCode) {
            case ERROR_CODE_PRODUCT_REDEEM_STATUS_EXPIRED:
            case ERROR_CODE_PRODUCT_REDEEM_STATUS_USED:
                return true;
            default:
                return false;
        }
    }
}
