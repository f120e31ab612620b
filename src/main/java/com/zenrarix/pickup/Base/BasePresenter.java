/*
 * Presenter base that sends API requests through QueryAPI and routes each reply to an overridable
 * handler, showing the view's progress dialog before the request and hiding it in the base
 * handlers. The view is attached and detached by its owner, and replies that arrive while no view
 * is attached are dropped. Subclasses override querySuccessResult and queryErrorResult, switching
 * on the request path passed back as the action.
 */
package com.zenrarix.pickup.Base;

import android.content.Context;
import android.util.Log;

import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.API.request.QueryCompleted;
import com.zenrarix.pickup.AppApplication;
import com.zenrarix.pickup.Model.ApplicationData;
import com.zenrarix.pickup.QUERY.QueryAPI;
import com.zenrarix.pickup.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BasePresenter<V extends BaseViewInterface> {
    protected Context mContext;
    protected V mShowInterface;
    protected ApplicationData mAppData;
    private QueryAPI mQuery;

    public BasePresenter(Context context){
        this.mContext = context;
        mQuery = new QueryAPI();
        // The context must be a BaseViewActivity whose application is an AppApplication, or these
        // casts throw ClassCastException.
        mAppData = ((AppApplication) ((BaseViewActivity) mContext).getApplication()).getAppData();

    }

    public void attachView(V showInterface){
        mShowInterface = showInterface;
    }

    public void detachView(){
        mShowInterface = null;
    }

    public void queryAPI(final String path, Map param){
        Log.d("ApiQueryManager Base", "action = " + path);

        if (mQuery != null){
            // Needs an attached view, since it calls mShowInterface directly.
            showProgressingAlert();

            QueryCompleted queryResponse = new QueryCompleted(){

                @Override
                public void onSuccess(ApiResponseObj responseObj) {
                    super.onSuccess(responseObj);
                    // A reply that comes after the screen has gone is dropped.
                    if (mShowInterface == null) return;
                    // Checked exceptions thrown by the result handler go on like unchecked ones:
                    // ApiQueryManager's subscriber hands them to onError, which shows the error.
                    try {
                        BasePresenter.this.querySuccessResult(path, responseObj);
                    } catch (JSONException | ParseException | InstantiationException | IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onError(Response code) {
                    super.onError(code);
                    if (mShowInterface == null) return;

                    // If the error handler itself fails, the error still shows in the default alert.
                    try {
                        BasePresenter.this.queryErrorResult(path,code);
                    } catch (JSONException | ParseException | InstantiationException | IllegalAccessException e) {
                        showDefaultErrorAlert(code);
                    }
                }
            };

            // The parameters are copied into a new HashMap, so later changes by the caller do not
            // reach the request; a null map throws NullPointerException from the HashMap
            // constructor.
            mQuery.query(path, new HashMap(param), queryResponse);
        }
    }

    /**
     * The error code doubles as the dialog action, so in BaseViewActivity an error code equal to
     * ERROE_LOGIN_AGAIN leads to reLogin on confirm. The empty negative title is not null, so the
     * activity's default cancel label is not used for it.
     */
    protected void showDefaultErrorAlert(Response response) {
        mShowInterface.showAlertDefaultDialog(response.getErrorCode(),
                mContext.getString( R.string.error),
                response.getMsg(),
                mContext.getString( R.string.confirm), "");
    }

    /**
     * No-op hook for subclasses.
     */
    public void viewAppearEvent(){}

    /**
     * The base handler only hides the progress dialog; an override that does not call super leaves
     * it showing.
     */
    public void querySuccessResult(String action, ApiResponseObj responseObj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        hideProgressingAlert();
    }

    /**
     * The tag arguments are not read here, and queryAPI passes none.
     */
    public void queryErrorResult(String action, Response response, String... tag) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        hideProgressingAlert();
    }


    public void showProgressingAlert() {
        mShowInterface.showProgressDialog();
    }

    public void hideProgressingAlert() {
        mShowInterface.hideProgressDialog();
    }

    public ApplicationData getmAppData() {
        return mAppData;
    }
}
