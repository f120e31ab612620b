/*
 * View contract through which the settings presenter appends one labelled row to the screen, with
 * or without an underline.
 */
package com.zenrarix.pickup.Settings;

import com.zenrarix.pickup.Base.BaseViewInterface;

public interface SettingViewInterface  extends BaseViewInterface {

    void addSettingItem(String title, String subtitle, boolean isShowUnderline);
}
