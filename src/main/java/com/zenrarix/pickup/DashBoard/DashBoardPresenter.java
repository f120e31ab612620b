/*
 * Handles the dashboard screen's logic. When the screen appears, it pushes the store name, plus
 * the agent name and login account for non-THSR stores, from app data shared with the login flow.
 * Each menu button opens its own activity. Logout goes through a confirmation dialog (id 1), then
 * a request carrying the agent and store access tokens saved at login, then a success dialog that
 * the activity uses to close itself.
 */
package com.zenrarix.pickup.DashBoard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Record.RecordsActivity;
import com.zenrarix.pickup.RedeemCard.RedeemCardActivity;
import com.zenrarix.pickup.Scan.ProductCaptureActivity;
import com.zenrarix.pickup.Settings.SettingsActivity;
import com.zenrarix.pickup.THSR.THSRDashBoardActivity;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;

public class DashBoardPresenter extends BasePresenter implements View.OnClickListener {
    private IDashBoardViewInterface mViewInterface;

    public DashBoardPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);
        // The attached view must implement IDashBoardViewInterface, or this cast throws
        // ClassCastException.
        mViewInterface = (IDashBoardViewInterface) view;
    }

    @Override
    public void detachView() {
        super.detachView();
        mViewInterface = null;
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();
        // THSR stores skip the agent name and account updates; the store name is always pushed.
        if (!mAppData.isPickUpThsr){
            mViewInterface.updateAgentName(mAppData.getAppAgentInformation().getAgentName());
            mViewInterface.updateLoginAccount(mAppData.loginAccount);
        }
        // Store information must already be in app data, which LoginPresenter sets on a successful
        // login.
        mViewInterface.updateStoreName(mAppData.getAppStoreInformation().getStoreName());

    }

    @Override
    public void onClick(View v) {

        // Each id is tested on its own, and a view has one id, so a click opens at most one
        // screen.
        if(v.getId() == R.id.action_pick_up){
            Intent capture = new Intent(mContext, ProductCaptureActivity.class);
            mViewInterface.nextPage(capture);
        }
        // 按鈕進入 高鐵商店取件
        if(v.getId() == R.id.action_pick_up_thr){
            Intent capture = new Intent(mContext, THSRDashBoardActivity.class);
            mViewInterface.nextPage(capture);
        }
        if(v.getId() == R.id.action_record){
            Intent record = new Intent(mContext, RecordsActivity.class);
            mViewInterface.nextPage(record);
        }
        if(v.getId() == R.id.action_card){
            Intent redeem = new Intent(mContext, RedeemCardActivity.class);
            mViewInterface.nextPage(redeem);
        }
        if(v.getId() == R.id.action_settings){
            Intent settings = new Intent(mContext, SettingsActivity.class);
            mViewInterface.nextPage(settings);
        }
    }

    @Override
    public void querySuccessResult(String action, ApiResponseObj response) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        // The action is not checked, so every success reported to this presenter is treated as a
        // completed logout.
        super.querySuccessResult(action, response);

        // The id must match the check in DashBoardActivity.doDialogPositiveAction, which closes
        // the screen.
        mViewInterface.showAlertDefaultDialog(RequestResultType.ACTION_PICK_UP_LOGOUT,
                "",
                mContext.getString(R.string.dashboard_activity_logout_success_message),
                mContext.getString(R.string.confirm),
                "");

    }

    @Override
    public void queryErrorResult(String action, Response error, String... retryNo) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(action, error, retryNo);

        // Failures, including a failed logout, only show the shared error alert, and the screen
        // stays open.
        showDefaultErrorAlert(error);

    }

    public void logout(){

        // Both tokens were attached to the agent and store objects by LoginPresenter from the
        // login response.
        String agentAccessToken = mAppData.getAppAgentInformation().getAgentToken();
        String storeAccessToken = mAppData.getAppStoreInformation().getStoreToken();
        HashMap<String, String> postBody = new HashMap<>();
        postBody.put("storeAccessToken", storeAccessToken);
        postBody.put("agentAccessToken", agentAccessToken);
        queryAPI(RequestAction.ACTION_PICK_UP_LOGOUT, postBody);

    }

    public void logoutEvent(){


        // Id 1 is the one DashBoardActivity.doDialogPositiveAction answers by calling logout; the
        // cancel button just dismisses the dialog.
        mViewInterface.showAlertDefaultDialog(1,
                mContext.getString(R.string.dashboard_activity_logout_query_title),
                mContext.getString(R.string.dashboard_activity_logout_query_message),
                mContext.getString(R.string.confirm),
                mContext.getString(R.string.cancel));


    }



}
