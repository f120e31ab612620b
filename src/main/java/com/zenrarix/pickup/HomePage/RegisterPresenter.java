/*
 * Runs the registration screen inside the home activity. When the view appears, it inflates the
 * register layout into the host view and relabels the left and right buttons. registerEvent sends
 * the credentials, the prefixed agent and store codes, and this device's id to the register API.
 * The base query flow then calls querySuccessResult or queryErrorResult. attachView must run
 * before any of these, because it sets mViewInterface, and detachView clears it.
 */
package com.zenrarix.pickup.HomePage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.DeviceInformation;
import com.zenrarix.pickup.R;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;

public class RegisterPresenter extends BasePresenter implements View.OnClickListener {

    private IHomeViewInterface mViewInterface;

    /**
     * The device id captured in registerEvent, so the success callback stores the same id that was
     * sent; it stays null if no registration was started.
     */
    private String mRegisterDeviceId;

    public RegisterPresenter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void attachView(BaseViewInterface baseViewInterface) {
        super.attachView(baseViewInterface);
        // The cast requires the attached view to implement IHomeViewInterface; any other view
        // throws ClassCastException here.
        mViewInterface = (IHomeViewInterface) mShowInterface;
    }

    @Override
    public void detachView() {
        super.detachView();
        mViewInterface = null;
    }

    @Override
    public void viewAppearEvent() {
        // The context must be the HomeActivity this presenter was built with, otherwise the cast
        // fails; the layout is inflated with no parent and handed to addChildView.
        LinearLayout registerLayout = (LinearLayout) ((HomeActivity) mContext).getLayoutInflater().inflate(R.layout.view_register, null);
        mViewInterface.addChildView(registerLayout);
        mViewInterface.updateLeftButtonTitle(mContext.getString(R.string.home_activity_cancel));
        mViewInterface.updateRightButtonTitle(mContext.getString(R.string.home_activity_register));
    }

    @Override
    public void querySuccessResult(String protocol, ApiResponseObj apiResponseObj) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(protocol, apiResponseObj);
        DeviceInformation deviceInformation = new DeviceInformation(mContext);
        // Nothing is written unless the config file already exists; when it does, the sent id is
        // saved in both branches, whether or not it equals the stored text.
        if (deviceInformation.isExistFile(".FonPickConfig", "uniqueId.txt")) {
            if (!deviceInformation.getExternalStorageText().equals(mRegisterDeviceId)) {
                deviceInformation.saveExternalStorageText(mRegisterDeviceId);
            } else {
                deviceInformation.saveExternalStorageText(mRegisterDeviceId);
            }
        }
        // The success dialog is shown after the storage step, whether or not anything was written.
        mViewInterface.showAlertDefaultDialog(3,mContext.getString(R.string.home_activity_register_success_title)
                ,mContext.getString(R.string.home_activity_register_success_message),mContext.getString(R.string.confirm),"");

    }


    @Override
    public void queryErrorResult(String protocol, Response response, String... error) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(protocol, response, error);
        showDefaultErrorAlert(response);
    }

    public void registerEvent(String agentCode, String storeCode, String username, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The codes are prefixed before sending, e.g. store code 123 goes out as "SB123" and agent
        // code 45 as "AB45".
        params.put("storeAccountCode", "SB" + storeCode);  // 門市帳號
        params.put("agentAccountCode", "AB" + agentCode); // 代理商帳號
        // The id is read once and kept in the field so the success callback can persist it.
        mRegisterDeviceId = new DeviceInformation(mContext).getDeviceId();
        params.put("deviceId", mRegisterDeviceId);
        queryAPI(RequestAction.ACTION_PICK_UP_REGISTER, params);
    }

    @Override
    public void onClick(View v) {
        // Only the left button is handled here, switching back to the login presenter; clicks from
        // any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_left:
                mViewInterface.setLoginPresenter();
                break;
        }
    }
}
