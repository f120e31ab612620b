/*
 * Declares the calls a presenter makes on its screen: opening pages with or without a request
 * code, progress and alert dialogs, re-login and permission requests. The dashboard and login
 * presenters hold their activity through sub-interfaces of this type. They drive the screen only
 * through these calls, and the screen reports back through listener callbacks and dialog ids.
 */
package com.zenrarix.pickup.Base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

public interface BaseViewInterface {
    void finishView();
    void nextPage(Bundle bundle, Class targetClass);
    /**
     * requestCode comes back to the opener's onActivityResult; the login flow uses 100 when it
     * opens the dashboard.
     */
    void nextPageForResult(Bundle bundle, Class targetClass, int requestCode);
    void nextPage(Intent intent);
    void nextPageForResult(Intent intent, int requestCode);
    void showProgressDialog();
    void hideProgressDialog();
    void actionToolBarBackItemEvent();
    void showCustomAlertDialog(int dialogId, int customLayoutResId, int titleResId, int iconResId, int messageResId, boolean cancelable, int positiveResId, int negativeResId);
    void showCustomAlertDialog(View customView, boolean cancelable);
    void showAlertDialog(int dialogId, int titleResId, int iconResId, int messageResId, boolean cancelable, int positiveResId, int negativeResId);
    void showAlertDialog(int dialogId, String title, int iconResId, String message, boolean cancelable, String positiveString, String negativeString);
    /**
     * dialogId is the value the activity's doDialogPositiveAction later compares, so each caller
     * must use an id its screen checks for, such as 1, 2, 3 or ACTION_PICK_UP_LOGOUT.
     */
    void showAlertDefaultDialog(int dialogId, String title, String message, String positiveString, String negativeString);
    void showListAlertDialog(int dialogId, ListAdapter adapter, int titleResId, int iconResId, int messageResId, boolean cancelable, int positiveResId, int negativeResId);
    void hideCustomAlertDialog();
    void reLogin();
    void requestMultiplePermission(String[] permissionString);
}
