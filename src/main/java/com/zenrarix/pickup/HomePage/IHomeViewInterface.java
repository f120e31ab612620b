/*
 * Lists what the login and register presenters call on the home screen: swapping the form, filling
 * spinners, the switch and the button titles, clearing and focusing fields, and choosing which
 * presenter is active.
 */
package com.zenrarix.pickup.HomePage;

import android.view.View;

import com.zenrarix.pickup.Base.BaseViewInterface;

import java.util.List;

public interface IHomeViewInterface extends BaseViewInterface {
    void addChildView(View view);
    void updateLoginAccount(String account);
    void updateSwitchStatus(Boolean isChecked);
    void updateAgentSpinnerList(List<Object> agentList);
    void updateAgentSpinnerPosition(int position);
    void updateStoreSpinnerList(List<Object> storeList);
    void updateStoreSpinnerPosition(int position);
    void updateLeftButtonTitle(String title);
    void updateRightButtonTitle(String title);
    void setRegisterPresenter();
    void setLoginPresenter();
    void clearAccount();
    void focusAccount();
    void clearPassWord();
    void focusPassWord();
    void updateAppVersion(String version);
}
