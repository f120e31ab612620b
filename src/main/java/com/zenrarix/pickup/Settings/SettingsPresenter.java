/*
 * Drives the settings screen. When the view appears it adds five information rows. It runs logout
 * in order: confirmation dialog, logout API request, success dialog, then navigation to
 * HomeActivity. mViewInterface is the attached view cast to SettingViewInterface; mContext and
 * mAppData come from BasePresenter. Each dialog's action code is handled back in
 * SettingsActivity.doDialogPositiveAction, which calls the next step here.
 */
package com.zenrarix.pickup.Settings;

import android.content.Context;
import android.content.Intent;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.DeviceInformation;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.SystemInformation;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;

public class SettingsPresenter extends BasePresenter {

    /**
     * Set only in attachView and cleared in detachView; the methods below use it without a null
     * check, so they need an attached view.
     */
    private SettingViewInterface mViewInterface;

    public SettingsPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);
        mViewInterface = (SettingViewInterface) view;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mViewInterface = null;
    }

    /**
     * Any successful query shows the logout success dialog, whatever apiName says; within this
     * class the only query sent is the logout request.
     */
    @Override
    public void querySuccessResult(String apiName, ApiResponseObj obj) throws
            JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(apiName, obj);
        // ACTION_PICK_UP_LOGOUT as the action code makes the activity call
        // actionLogoutSuccessEvent on confirm; the empty strings leave out the title and the
        // negative button.
        mViewInterface.showAlertDefaultDialog(RequestResultType.ACTION_PICK_UP_LOGOUT, "", mContext.getString(R.string.dashboard_activity_logout_success_message),
                mContext.getString(R.string.confirm), "");
    }

    @Override
    public void queryErrorResult(String apiName, Response errorResponse, String... errorMessage) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(apiName, errorResponse, errorMessage);
        showDefaultErrorAlert(errorResponse);
    }

    public void actionLogoutSuccessEvent(){
        Intent intent = new Intent(mContext, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that when HomeActivity is already in the task, the
        // activities above it, including this one, are finished instead of a new copy being
        // stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mViewInterface.nextPage(intent);
    }

    public void actionLogoutEvent(){
        // Both tokens are read from app data when the request is built, and they are sent under
        // the keys the request map gives them.
        String agentAccessToken = mAppData.getAppAgentInformation().getAgentToken();
        String storeAccessToken = mAppData.getAppStoreInformation().getStoreToken();
        HashMap data = new HashMap();
        data.put("storeAccessToken", storeAccessToken);
        data.put("agentAccessToken", agentAccessToken);
        // The outcome comes back through querySuccessResult or queryErrorResult.
        queryAPI(RequestAction.ACTION_PICK_UP_LOGOUT, data);
    }

    public void logoutEvent(){
        // Action code 1 is what SettingsActivity checks before it calls actionLogoutEvent.
        mViewInterface.showAlertDefaultDialog(1,
                mContext.getString(R.string.dashboard_activity_logout_query_title),
                mContext.getString(R.string.dashboard_activity_logout_query_message),
                mContext.getString(R.string.confirm),
                mContext.getString(R.string.cancel));
    }

    @Override
    public void viewAppearEvent() {
        // Rows appear in call order: agent, store, account, version, device; only the final device
        // row is drawn without an underline.
        mViewInterface.addSettingItem(mContext.getString(R.string.settings_item_agent), mAppData.getAppAgentInformation().getAgentName(), true);
        mViewInterface.addSettingItem(mContext.getString(R.string.settings_item_store), mAppData.getAppStoreInformation().getStoreName(), true);
        mViewInterface.addSettingItem(mContext.getString(R.string.settings_item_account), mAppData.loginAccount, true);
        mViewInterface.addSettingItem(mContext.getString(R.string.settings_item_version), SystemInformation.appVersion, true);
        DeviceInformation di = new DeviceInformation(mContext);
        mViewInterface.addSettingItem(mContext.getString(R.string.settings_item_device), di.getDeviceId(), false);

    }
}
