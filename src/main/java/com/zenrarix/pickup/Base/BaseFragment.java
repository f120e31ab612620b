/*
 * Fragment base that forwards each BaseViewInterface call to its host activity, so fragments show
 * dialogs and progress, navigate and ask for permissions through the activity's code. onAttach
 * casts the host to both BaseViewInterface and BaseViewActivity and borrows its presenter, so the
 * host must be a BaseViewActivity and the forwarding methods work only after attach. It can also
 * build its own non-cancellable alert whose buttons call two overridable hooks with the dialog's
 * action code.
 */
package com.zenrarix.pickup.Base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;

import com.zenrarix.pickup.Untils.TextUntils;

public class BaseFragment extends Fragment implements BaseViewInterface {

    /**
     * Host activity set in onAttach; null before that, so any forwarding call made earlier throws
     * NullPointerException.
     */
    protected BaseViewInterface mCallBack;
    /**
     * The host's presenter object is shared, not created here, so replies to requests made through
     * it go to the view the activity attached.
     */
    protected BasePresenter mFragmentPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host is not a BaseViewActivity.
        mCallBack = (BaseViewInterface) getActivity();

        BaseViewActivity activity = (BaseViewActivity) getActivity();
        // Read once at attach time; a presenter assigned to the activity later does not reach this
        // field.
        mFragmentPresenter = activity.mPersenter;
    }

    /**
     * This method and the others down to nextPageForResult forward unchanged to the host and add
     * no behaviour of their own.
     */
    @Override
    public void actionToolBarBackItemEvent() {
        mCallBack.actionToolBarBackItemEvent();
    }

    @Override
    public void requestMultiplePermission(String[] permissions) {
        mCallBack.requestMultiplePermission(permissions);
    }

    @Override
    public void reLogin() {
        mCallBack.reLogin();
    }

    @Override
    public void finishView() {
        mCallBack.finishView();
    }

    @Override
    public void showProgressDialog() {
        mCallBack.showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        mCallBack.hideProgressDialog();
    }

    @Override
    public void showAlertDefaultDialog(int action, String title, String msg, String positiveButton, String negativeButton) {
        mCallBack.showAlertDefaultDialog(action, title, msg, positiveButton, negativeButton);
    }

    @Override
    public void showAlertDialog(int action, String title, int icon, String msg, boolean cancellable, String positiveTitle, String negativeTitle) {
        mCallBack.showAlertDialog(action, title, icon, msg, cancellable, positiveTitle, negativeTitle);
    }

    @Override
    public void showAlertDialog(int action, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle) {
        mCallBack.showAlertDialog(action, title, icon, msg, cancellable, positiveTitle, negativeTitle);
    }

    @Override
    public void showCustomAlertDialog(int action, int layout, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle) {
        mCallBack.showCustomAlertDialog(action, layout, title, icon, msg, cancellable, positiveTitle, negativeTitle);
    }

    @Override
    public void showListAlertDialog(int action, final ListAdapter adapter, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle) {
        mCallBack.showListAlertDialog(action, adapter, title, icon, msg, cancellable, positiveTitle, negativeTitle);
    }

    @Override
    public void showCustomAlertDialog(View alertDialogView, boolean cancellable) {
        mCallBack.showCustomAlertDialog(alertDialogView, cancellable);
    }

    @Override
    public void hideCustomAlertDialog() {
        mCallBack.hideCustomAlertDialog();
    }

    @Override
    public void nextPage(Intent intent) {
        mCallBack.nextPage(intent);
    }

    @Override
    public void nextPage(Bundle data, Class cls) {
        mCallBack.nextPage(data, cls);
    }

    @Override
    public void nextPageForResult(Bundle data, Class cls, int requestCode) {
        mCallBack.nextPageForResult(data, cls, requestCode);
    }

    @Override
    public void nextPageForResult(Intent intent, int requestCode) {
        mCallBack.nextPageForResult(intent, requestCode);
    }

    /**
     * The dialog is built locally and not stored, so it is separate from the activity's tracked
     * dialog and hideCustomAlertDialog does not close it.
     */
    public void showFragmentAlertDialog(final int action, String titleString, String message,String positiveTitleString, String negativeTitleString){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(titleString);
        dialog.setMessage(message);

        // A button is added only when hasNoData is false for its title; with both titles empty the
        // dialog has no buttons.
        if (!TextUntils.hasNoData(positiveTitleString)) {
            dialog.setPositiveButton(positiveTitleString,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fragmentAlertDialogPositiveOnClick(action);

                        }
                    });
        }

        if (!TextUntils.hasNoData(negativeTitleString)) {
            dialog.setNegativeButton(negativeTitleString,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fragmentAlertDialogNegativeOnClick(action);
                        }
                    });
        }

        // Back key and outside touches do not close it, so the buttons are the only way out.
        dialog.setCancelable(false);
        dialog.create().show();

    }

    /**
     * No-op hooks; subclasses override them and switch on the action code given to
     * showFragmentAlertDialog.
     */
    protected void fragmentAlertDialogPositiveOnClick(int action){

    }

    protected void fragmentAlertDialogNegativeOnClick(int action){

    }
}
