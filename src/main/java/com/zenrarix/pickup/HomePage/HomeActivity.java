/*
 * Hosts the login and register forms, one at a time, inside a container, and forwards their input
 * to whichever presenter is current. onResume and onActivityResult both reset the screen to the
 * login presenter, so returning from the dashboard shows a fresh login form and a new device
 * check. Spinners and the remember-account switch report straight to LoginPresenter, while the
 * button click handlers read the form fields at click time and pass them to the presenter.
 */
package com.zenrarix.pickup.HomePage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Widget.CustomSpinnerAdapter;

import java.util.List;

public class HomeActivity extends BaseViewActivity implements IHomeViewInterface {

    /**
     * Holds the current form; btn_left, btn_right and the input fields are looked up inside it, so
     * they change whenever the child is replaced.
     */
    private LinearLayout mContainerView;

    private ArrayAdapter mAgentAdapter;

    private ArrayAdapter mStoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mContainerView = findViewById(R.id.view_container);

        // Requested once, at creation, not on every resume.
        requestMultiplePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE});

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new LoginPresenter is built on every resume, which redraws the login form and reruns
        // checkDevice.
        setLoginPresenter();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pages opened for a result, such as the dashboard with code 100, bring the user back to a
        // reset login form.
        setLoginPresenter();

    }

    @Override
    protected void doDialogPositiveAction(int dialog) {

        // Ids 1 and 2 are LoginPresenter's missing-account and missing-password errors, so
        // confirming moves focus to the empty field.
        if(dialog == 1){

            focusAccount();

        }

        if(dialog == 2){

            focusPassWord();
        }

        // Confirming dialog 3 swaps back to the login form.
        if(dialog == 3){

            setLoginPresenter();
        }

    }

    @Override
    public void updateLoginAccount(String strAccount) {

        ((EditText)findViewById(R.id.et_account)).setText(strAccount);

    }

    /**
     * The saved state is set before the listener is attached, so restoring it does not call
     * onCheckedChanged.
     */
    @Override
    public void updateSwitchStatus(Boolean isChecked) {

        ((Switch)findViewById(R.id.login_memorize_account)).setChecked(isChecked);
        ((Switch)findViewById(R.id.login_memorize_account)).setOnCheckedChangeListener((LoginPresenter)mPersenter);

    }

    @Override
    public void updateAgentSpinnerList(List<Object> agentList) {

        // A new adapter is made for each list; the presenter learns the chosen agent only through
        // onItemSelected, where it sets mAgent and mAgentCode.
        mAgentAdapter = new CustomSpinnerAdapter(HomeActivity.this, R.layout.view_spinner_right_arrow_down, agentList);
        ((Spinner)findViewById(R.id.spinner_agent)).setAdapter(mAgentAdapter);
        ((Spinner)findViewById(R.id.spinner_agent)).setOnItemSelectedListener((LoginPresenter)mPersenter);

    }

    @Override
    public void updateAgentSpinnerPosition(int position) {

        ((Spinner)findViewById(R.id.spinner_agent)).setSelection(position);

    }

    @Override
    public void updateStoreSpinnerList(List<Object> storeList) {

        // The store spinner works the same way; its selection sets mStore and mStoreCode in the
        // presenter.
        mStoreAdapter = new CustomSpinnerAdapter(HomeActivity.this, R.layout.view_spinner_right_arrow_down, storeList);
        ((Spinner)findViewById(R.id.spinner_store)).setAdapter(mStoreAdapter);
        ((Spinner)findViewById(R.id.spinner_store)).setOnItemSelectedListener((LoginPresenter)mPersenter);

    }

    @Override
    public void updateStoreSpinnerPosition(int position) {

        ((Spinner)findViewById(R.id.spinner_store)).setSelection(position);

    }

    @Override
    public void updateLeftButtonTitle(String title) {

        ((TextView)mContainerView.findViewById(R.id.btn_left)).setText(title);

    }

    @Override
    public void updateRightButtonTitle(String title) {

        ((TextView)mContainerView.findViewById(R.id.btn_right)).setText(title);

    }

    @Override
    public void addChildView(View view) {

        // Any earlier form is removed first, so the container holds just one child and id lookups
        // find fields of the current form.
        if(mContainerView.getChildCount() > 0){

            mContainerView.removeAllViews();

        }

        mContainerView.addView(view);
    }

    @Override
    public void setRegisterPresenter() {

        // Replacing mPersenter means later casts in this activity, and the left-button listener,
        // refer to the register presenter.
        mPersenter = new RegisterPresenter(this);
        mPersenter.attachView(this);
        ((RegisterPresenter)mPersenter).viewAppearEvent();

        mContainerView.findViewById(R.id.btn_left).setOnClickListener((View.OnClickListener)mPersenter);
        // The four register fields are read at click time, so the presenter gets whatever is typed
        // when the button is pressed.
        mContainerView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strAgentCode = ((EditText)mContainerView.findViewById(R.id.et_agent_code)).getText().toString();
                String strStoreCode = ((EditText)mContainerView.findViewById(R.id.et_store_code)).getText().toString();
                String strAccount = ((EditText)mContainerView.findViewById(R.id.et_register_account)).getText().toString();
                String strPassword = ((EditText)mContainerView.findViewById(R.id.et_register_password)).getText().toString();

                ((RegisterPresenter)mPersenter).registerEvent(strAgentCode, strStoreCode, strAccount, strPassword);

            }
        });

    }

    @Override
    public void setLoginPresenter() {

        // viewAppearEvent inflates and adds view_login, so the buttons are looked up only after
        // it; checkDevice then requests the agent and store lists.
        mPersenter = new LoginPresenter(this);
        mPersenter.attachView(this);
        ((LoginPresenter)mPersenter).viewAppearEvent();
        ((LoginPresenter)mPersenter).checkDevice();

        mContainerView.findViewById(R.id.btn_left).setOnClickListener((View.OnClickListener)mPersenter);
        mContainerView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the raw text is read here; emptiness checks happen in loginEvent.
                String strAccount = ((EditText)mContainerView.findViewById(R.id.et_account)).getText().toString();
                String strPassword = ((EditText)mContainerView.findViewById(R.id.et_password)).getText().toString();

                ((LoginPresenter)mPersenter).loginEvent(strAccount, strPassword);

            }
        });

    }

    @Override
    public void clearAccount(){

        ((EditText)mContainerView.findViewById(R.id.et_account)).getText().clear();

    }

    @Override
    public void focusAccount() {

        mContainerView.findViewById(R.id.et_account).requestFocus();

    }

    @Override
    public void clearPassWord() {

        ((EditText)mContainerView.findViewById(R.id.et_password)).getText().clear();

    }

    @Override
    public void focusPassWord() {

        mContainerView.findViewById(R.id.et_password).requestFocus();
    }

    @Override
    public void updateAppVersion(String version) {

        ((TextView)findViewById(R.id.tv_version)).setText(version);

    }

}
