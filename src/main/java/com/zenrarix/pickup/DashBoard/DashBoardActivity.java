/*
 * Shows the main menu after login and passes button clicks and the back key to DashBoardPresenter.
 * The layout depends on the THSR pick-up flag that the login stored in app data. Logging out takes
 * two confirmed dialogs: the first sends the logout request, and the second, shown on success,
 * closes the screen.
 */
package com.zenrarix.pickup.DashBoard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;

public class DashBoardActivity extends BaseViewActivity implements IDashBoardViewInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the flag set, the four-block layout is used, which holds the extra
        // action_pick_up_thr button.
        if (mPersenter.getmAppData().isPickUpThsr){
            setContentView(R.layout.activity_dashboard_four_block);
        } else {
            setContentView(R.layout.activity_dashboard);
        }

        mPersenter = new DashBoardPresenter(this);
        mPersenter.attachView(this);

        findViewById(R.id.action_pick_up).setOnClickListener((View.OnClickListener)mPersenter);
        // 按鈕進入 高鐵商店取件
        if (mPersenter.getmAppData().isPickUpThsr){
            // The THSR button is wired only under the same flag, because only the four-block
            // layout has it.
            findViewById(R.id.action_pick_up_thr).setOnClickListener((View.OnClickListener)mPersenter);
        }
        findViewById(R.id.action_record).setOnClickListener((View.OnClickListener)mPersenter);
        findViewById(R.id.action_card).setOnClickListener((View.OnClickListener)mPersenter);
        findViewById(R.id.action_settings).setOnClickListener((View.OnClickListener)mPersenter);

        // Runs after the listeners are attached, and fills the store name from app data.
        mPersenter.viewAppearEvent();
    }

    @Override
    protected void doDialogPositiveAction(int dialog) {
        super.doDialogPositiveAction(dialog);

        // Dialog 1 is the logout question from logoutEvent; confirming it sends the logout
        // request.
        if(dialog == 1){

            ((DashBoardPresenter)mPersenter).logout();

        }

        // ACTION_PICK_UP_LOGOUT is the logout-success dialog shown by the presenter, so confirming
        // it closes this screen.
        if(dialog == RequestResultType.ACTION_PICK_UP_LOGOUT){

            finish();
        }

    }
    /**
     * Left empty, so the agent name the presenter passes is not shown on this screen.
     */
    @Override
    public void updateAgentName(String strAgentName) {
    }

    /**
     * Left empty, like updateAgentName, so the login account is not shown.
     */
    @Override
    public void updateLoginAccount(String strAccount) {
    }

    @Override
    public void updateStoreName(String strName) {
        ((TextView)findViewById(R.id.tv_store_name)).setText(strName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does not use the superclass handling here; it only asks whether to log out, and the
        // screen closes once the logout-success dialog is confirmed.
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            ((DashBoardPresenter)mPersenter).logoutEvent();
            return false;
        }
        else{

            return super.onKeyDown(keyCode, event);
        }
    }
}
