/*
 * Adds the fields the dashboard presenter fills: agent name, login account and store name.
 */
package com.zenrarix.pickup.DashBoard;

import com.zenrarix.pickup.Base.BaseViewInterface;

public interface IDashBoardViewInterface extends BaseViewInterface {
    void updateAgentName(String strAgentName);
    void updateLoginAccount(String strAccount);
    void updateStoreName(String strName);
}
