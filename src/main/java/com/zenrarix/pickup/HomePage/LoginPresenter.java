/*
 * Runs the login form on the home screen. When the form appears, it inflates view_login, restores
 * the remember-account switch and account from default SharedPreferences, and checkDevice sends
 * the device id to fetch agent and store lists. A check-device success fills both spinners,
 * preselects the last used agent and store, and writes the device id to a file on external storage
 * when it is missing or different. Spinner selections set mAgent and mStore and their codes, which
 * loginEvent sends with the account and password. A login success puts the tokens, agent, store,
 * account and THSR flag into mAppData and opens the dashboard with request code 100.
 */
package com.zenrarix.pickup.HomePage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zenrarix.pickup.API.RequestAction;
import com.zenrarix.pickup.API.module.ApiResponseObj;
import com.zenrarix.pickup.API.module.Response;
import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.DashBoard.DashBoardActivity;
import com.zenrarix.pickup.DeviceInformation;
import com.zenrarix.pickup.Model.AgentInformation;
import com.zenrarix.pickup.Model.JSONParser;
import com.zenrarix.pickup.Model.StoreInformation;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.SystemInformation;
import com.zenrarix.pickup.Untils.TextUntils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LoginPresenter extends BasePresenter implements
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    private IHomeViewInterface mViewInterface;

    /**
     * Null until check-device answers, and empty after a check-device error; onItemSelected reads
     * them by spinner position.
     */
    private List<Object> mAgentList;
    private List<Object> mStoreList;

    /**
     * Set only in onItemSelected; a login success writes the returned tokens into these objects
     * before storing them in app data.
     */
    private AgentInformation mAgent;
    private StoreInformation mStore;

    /**
     * Sent as agentAccountCode and storeAccountCode in loginEvent; they stay null if no spinner
     * selection has arrived.
     */
    private String mAgentCode;
    private String mStoreCode;
    private String mLoginAccount;
    private String mLoginPassword;
    /**
     * Kept so the success handler compares and saves the same id that was sent.
     */
    private String mCheckDeviceId;

    /**
     * Mirrors the switch; written to preferences in onCheckedChanged and again on each login
     * attempt.
     */
    private boolean isMemorizeAccount;

    public LoginPresenter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);
        mViewInterface = (IHomeViewInterface)view;
    }

    @Override
    public void detachView() {
        super.detachView();
        mViewInterface = null;
    }

    @Override
    public void viewAppearEvent() {
        super.viewAppearEvent();

        // mContext must be a HomeActivity, because its layout inflater is used here.
        LinearLayout layout = (LinearLayout)((HomeActivity)mContext).getLayoutInflater().inflate(R.layout.view_login, null);
        mViewInterface.addChildView(layout);
        mViewInterface.updateLeftButtonTitle(mContext.getString(R.string.home_activity_register));
        mViewInterface.updateRightButtonTitle(mContext.getString(R.string.home_activity_login));

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Defaults to false, and the saved account is restored only while the switch is on.
        isMemorizeAccount = shared.getBoolean("key_memorize_account", false);
        mViewInterface.updateSwitchStatus(isMemorizeAccount);

        if(isMemorizeAccount){

            String account = shared.getString("key_login_account", "");
            mViewInterface.updateLoginAccount(account);

        }
        mViewInterface.updateAppVersion(SystemInformation.appVersion);

    }

    public void checkDevice(){

        HashMap<String, String> query = new HashMap<>();
        DeviceInformation deviceInfo = new DeviceInformation(mContext);
        mCheckDeviceId = deviceInfo.getDeviceId();
        query.put("deviceId", mCheckDeviceId);
        queryAPI(RequestAction.ACTION_PICK_UP_CHECK_DEVICE, query);

    }

    @Override
    public void querySuccessResult(String action, ApiResponseObj response) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.querySuccessResult(action, response);

        Log.d("APIweb", "CheckDevice success action = " + action);
        // the login result carries access tokens, so it is not logged
        if(!action.equals(RequestAction.ACTION_PICK_UP_LOGIN)){
            Log.d("APIweb", "CheckDevice success data = " + response.getResult().toString());
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // These hold the accounts from the last successful login, or "" before any login, which
        // matches no entry and leaves the selection at 0.
        String strAgent = preferences.getString("key_login_agent", "");
        String strStore = preferences.getString("key_login_store", "");
        if(action.equals(RequestAction.ACTION_PICK_UP_CHECK_DEVICE)){

            /* Agent */
            mAgentList = new ArrayList<>();
            List<AgentInformation> agentInformationList = JSONParser.parse(AgentInformation.class, response.getResult().getJSONArray("agentList"));
            // The last match wins; for example, three agents with the saved account at index 1
            // give selection 1, and no match keeps 0.
            int position = 0;
            for(int i=0; i<agentInformationList.size(); i++){

                AgentInformation information = agentInformationList.get(i);
                mAgentList.add(information);
                if(information.getAgentAccount().equals(strAgent)){

                    position = i;

                }
            }
            mViewInterface.updateAgentSpinnerList(mAgentList);
            mViewInterface.updateAgentSpinnerPosition(position);


            /* Store */
            mStoreList = new ArrayList<>();
            List<StoreInformation> storeInformationList = JSONParser.parse(StoreInformation.class, response.getResult().getJSONArray("storeList"));
            position = 0;
            for(int i=0; i<storeInformationList.size(); i++){

                StoreInformation information = storeInformationList.get(i);
                mStoreList.add(information);
                if(information.getStoreAccount().equals(strStore)){

                    position = i;

                }
            }
            mViewInterface.updateStoreSpinnerList(mStoreList);
            mViewInterface.updateStoreSpinnerPosition(position);

            // The device id file is written only when at least one store came back.
            if(mStoreList.size() > 0){

                DeviceInformation deviceInformation = new DeviceInformation(mContext);
                // A missing file is created, a file with a different id is overwritten, and a file
                // with the same id is left unchanged.
                if(deviceInformation.isExistFile(".FonPickConfig", "uniqueId.txt")){

                    /* 設備與裝置的唯一Id 不同*/
                    if(!deviceInformation.getExternalStorageText().equals(mCheckDeviceId)){

                        deviceInformation.saveExternalStorageText(mCheckDeviceId);
                    }
                }
                else{

                    deviceInformation.saveExternalStorageText(mCheckDeviceId);

                }
            }

        }

        if(action.equals(RequestAction.ACTION_PICK_UP_LOGIN)){

            mViewInterface.clearAccount();
            mViewInterface.clearPassWord();

            // mAgent and mStore are the current spinner selections, and the tokens from the
            // response are attached to them.
            mAgent.setAgentToken(response.getResult().getString("agentAccessToken"));
            mStore.setStoreToken(response.getResult().getString("storeAccessToken"));

            mAppData.setAppAgentInformation(mAgent);
            // commit writes synchronously, so the next check-device can preselect this agent; the
            // store below works the same way.
            preferences.edit().putString("key_login_agent", mAgent.getAgentAccount()).commit();

            mAppData.setAppStoreInformation(mStore);
            preferences.edit().putString("key_login_store", mStore.getStoreAccount()).commit();

            mAppData.setLoginAccount(mLoginAccount);

            // 取得商店的業種是 商店 還是 高鐵商店
            mAppData.setPickUpThsr(response.getResult().getBoolean("isPickUpThsr"));

            Intent intent = new Intent(mContext, DashBoardActivity.class);
            // HomeActivity resets to a fresh login presenter when the dashboard returns.
            mViewInterface.nextPageForResult(intent, 100);
        }

    }

    @Override
    public void queryErrorResult(String action, Response error, String... retryNo) throws JSONException, ParseException, InstantiationException, IllegalAccessException {
        super.queryErrorResult(action, error, retryNo);
        Log.d("web", "CheckDevice Error action = " + action);
        Log.d("web", "CheckDevice Error = " + error.toString());
        // A failed device check clears both spinners, and the size checks in onItemSelected then
        // leave the selections unchanged.
        if(action.equals(RequestAction.ACTION_PICK_UP_CHECK_DEVICE)){

            mAgentList = new ArrayList<>();
            mViewInterface.updateAgentSpinnerList(mAgentList);
            mStoreList = new ArrayList<>();
            mViewInterface.updateStoreSpinnerList(mStoreList);
        }
        // Errors from either request end in the shared error alert.
        showDefaultErrorAlert(error);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

        if(parent.getId() == R.id.spinner_agent){

            // Selections arriving before the lists exist are ignored.
            if(mAgentList == null){return;}
            if(mAgentList.size() > 0){

                // position indexes the same list given to the adapter, so the order matches the
                // spinner entries.
                mAgent = (AgentInformation)mAgentList.get(position);
                mAgentCode = mAgent.getAgentAccount();
            }

        }

        if(parent.getId() == R.id.spinner_store){
            if(mStoreList == null){return;}

            if(mStoreList.size() > 0){

                mStore = (StoreInformation)mStoreList.get(position);
                mStoreCode = mStore.getStoreAccount();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void loginEvent(String account, String password){

        // Ids 1 and 2 make HomeActivity focus the empty account or password field when the dialog
        // is confirmed.
        if(TextUntils.hasNoData(account)){

            mViewInterface.showAlertDefaultDialog(1,
                    mContext.getString(R.string.error),
                    mContext.getString(R.string.no_account),
                    mContext.getString(R.string.confirm),
                    "");


        }else if (TextUntils.hasNoData(password)){

            mViewInterface.showAlertDefaultDialog(2,
                    mContext.getString(R.string.error),
                    mContext.getString(R.string.no_password),
                    mContext.getString(R.string.confirm),
                    "");

        }else{

            mLoginAccount = account;
            mLoginPassword = password;

            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
            shared.edit().putBoolean("key_memorize_account", isMemorizeAccount).commit();
            if(isMemorizeAccount){

                // With the switch off, the account saved earlier stays stored, but viewAppearEvent
                // does not restore it.
                shared.edit().putString("key_login_account", mLoginAccount).commit();

            }

            HashMap<String, String> query = new HashMap<>();

            query.put("username", mLoginAccount);
            query.put("password", mLoginPassword);
            // Null codes are sent as they are if no agent or store was selected.
            query.put("storeAccountCode", mStoreCode);
            query.put("agentAccountCode", mAgentCode);

            queryAPI(RequestAction.ACTION_PICK_UP_LOGIN, query);

        }

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btn_left){
            // The left button hands the home screen over to the register presenter.
            mViewInterface.setRegisterPresenter();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        isMemorizeAccount = isChecked;
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Saved at once, so the choice holds even if no login is attempted.
        shared.edit().putBoolean("key_memorize_account", isChecked).commit();

    }
}
