/*
 * Activity base implementing BaseViewInterface: toolbar setup, one tracked alert dialog, a
 * progress dialog, page navigation with transitions, and runtime permission requests. onCreate
 * makes a BasePresenter attached to this activity, and onDestroy detaches it. Dialog buttons and
 * toolbar buttons go to protected hooks that subclasses override, and each dialog carries an int
 * action code so one hook can tell dialogs apart. Each show method dismisses the tracked alert if
 * it is showing, then tracks the new one in mAlertDialog.
 */
package com.zenrarix.pickup.Base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.HomePage.HomeActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Widget.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseViewActivity extends AppCompatActivity implements BaseViewInterface {

    /**
     * Request code that onRequestPermissionsResult matches to find its own permission replies.
     */
    private static final int REQUEST_PERMISSION = 102;

    /**
     * BaseFragment.onAttach reads this field to share the presenter with fragments.
     */
    protected BasePresenter mPersenter;
    /**
     * The most recent alert from showDialog or showTransparentAlertDialog.
     */
    private AlertDialog mAlertDialog = null;
    private ProgressDialog mProgressDialog;
    private WaitingProgressDialog mWaitingProgressDialog;
    /**
     * Found in setContentView; findViewById returns null when the layout has no R.id.toolbar, and
     * then showActionBar and hideActionBar do nothing.
     */
    private Toolbar mToolBar = null;

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Dialogs still showing would leak their windows past this activity.
        hideCustomAlertDialog();
        hideProgressDialog();
        // Once detached, the presenter drops any reply that arrives later.
        mPersenter.detachView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns.
        mPersenter = new BasePresenter(this);
        mPersenter.attachView(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload is overridden, so setting content by a View object leaves
        // mToolBar unset.
        mToolBar = findViewById( R.id.toolbar);
    }

    @Override
    public void actionToolBarBackItemEvent() {
        toolbarBackButtonClicked();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void reLogin() {
        Intent intent = new Intent(this, HomeActivity.class);
        // If a HomeActivity is already in the back stack, CLEAR_TOP finishes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * These overloads fill missing arguments with null or 0: a backButton of 0 keeps the layout's
     * image, and a background of 0 picks the theme colour.
     */
    protected void showActionBar(String title){
        showActionBar(title, null, 0);
    }

    protected void showActionBar(String title, List<Integer> buttons){
        showActionBar(title, buttons, 0);
    }

    /**
     * Note the argument order: backButton comes before customButton here, unlike the full method.
     */
    protected void showActionBar(String title, int backButton, List<View> customButton){
        showActionBar(title, null, customButton, 0, backButton);
    }

    protected void showActionBar(String title, List<Integer> buttons, int backButton){
        showActionBar(title, buttons, backButton, 0);
    }

    protected void showActionBar(String title, List<Integer> buttons, int backButton, int backgroundColor){
        showActionBar(title, buttons, null, backButton, backgroundColor);
    }

    protected void showActionBar(String title, List<Integer> buttons, List<View> customButton, int backButton, int backgroundColor){

        if ( mToolBar != null){
            setSupportActionBar(mToolBar);
            mToolBar.setNavigationIcon(null); // replace back button by imageview
            // The toolbar layout must hold views with the ids backButton, title, button1, button2
            // and buttonPanel, since they are used without null checks.
            ImageView backButtonImageView = mToolBar.findViewById( R.id.backButton);

            // Only a positive resource id replaces the layout's back image.
            if ( backButton > 0){
                backButtonImageView.setImageResource(backButton);
            }

            // The click listener is set on every call, whether or not a back image was given.
            backButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarBackButtonClicked();
                }
            });

            // Zero selects the theme colour.
            if ( backgroundColor != 0){
                mToolBar.setBackgroundColor(backgroundColor);
            }
            else{
                mToolBar.setBackgroundColor( getResources().getColor( R.color.theme_main_color));
            }

            if ( title != null && title.length() > 0){
                TextView titleTextView = mToolBar.findViewById( R.id.title);
                titleTextView.setText( title);
                // Titles longer than 10 characters drop to 14sp; a 12-character title shows at 14,
                // while a 10-character one keeps the layout's size.
                if ( title.length() > 10){
                    titleTextView.setTextSize( 14);
                }
            }

            // At most two image buttons are filled, and extra entries are ignored. Each tag holds
            // its drawable id, so doToolbarButtonClick can tell them apart by view.getTag().
            if ( buttons != null && buttons.size() > 0){
                ImageView button = mToolBar.findViewById( R.id.button1);
                button.setImageResource( buttons.get(0));
                button.setTag( buttons.get(0));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doToolbarButtonClick(v);
                    }
                });

                if ( buttons.size() > 1) {
                    ImageView button2 = mToolBar.findViewById(R.id.button2);
                    button2.setImageResource(buttons.get(1));
                    button2.setTag(buttons.get(1));
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doToolbarButtonClick(v);
                        }
                    });
                }
            }

            // Each call adds the views again, so a view must not already have a parent, or addView
            // throws IllegalStateException.
            if ( customButton != null && customButton.size() > 0){
                RelativeLayout buttonPanel = mToolBar.findViewById( R.id.buttonPanel);
                for (int i = 0; i < customButton.size(); i++) {
                    customButton.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doToolbarButtonClick(v);
                        }
                    });
                    buttonPanel.addView(customButton.get(i));
                }
            }

            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideActionBar(){
        if ( mToolBar != null){
            // INVISIBLE hides the toolbar but keeps its space in the layout.
            mToolBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * By default back finishes the activity; subclasses override it to change that.
     */
    protected void toolbarBackButtonClicked(){
        finish();
    }

    @Override
    public void showAlertDefaultDialog(int action, String title, String msg, String positiveButton, String negativeButton) {
        // Defaults: no icon, not cancellable.
        showAlertDialog( action, title, 0, msg, false, positiveButton, negativeButton);
    }

    @Override
    public void showAlertDialog(int action, String title, int icon, String msg, boolean cancellable, String positiveTitle, String negativeTitle){
        // Only one alert is tracked at a time; the old one is dismissed, which also runs its
        // dismiss hook.
        if ( mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = createAlertDialog( action, title, icon, msg, cancellable, positiveTitle, negativeTitle);
        showDialog( dialogBuilder, cancellable);
    }

    @Override
    public void showAlertDialog(int action, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle){
        if ( mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = createAlertDialog( action, title, icon, msg, cancellable, positiveTitle, negativeTitle);
        showDialog( dialogBuilder, cancellable);
    }

    @Override
    public void showCustomAlertDialog(View view, boolean cancellable){
        if ( mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(cancellable);
        dialogBuilder.setView(view);

        showDialog(dialogBuilder, cancellable);
    }

    /**
     * Returns the dialog so the caller can hold it. It bypasses createAlertDialog and showDialog,
     * so it has no buttons, no action hooks and no custom animation; transparent removes the
     * default window background.
     */
    public Dialog showTransparentAlertDialog(View view, boolean cancellable, boolean transparent) {
        if ( mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(cancellable);
        dialogBuilder.setView(view);

        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setCanceledOnTouchOutside(cancellable);
        if (transparent) {
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mAlertDialog.show();

        return mAlertDialog;
    }

    @Override
    public void hideCustomAlertDialog(){
        // Dismisses whichever dialog is tracked, including those made by showAlertDialog, not only
        // custom ones.
        if ( mAlertDialog != null){
            mAlertDialog.dismiss();
        }
    }

    @Override
    public void showCustomAlertDialog(int action, int layout, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle){
        if ( mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = createAlertDialog( action, title, icon, msg, cancellable, positiveTitle, negativeTitle);
        // Inflated with a null root, so the root element's layout_ attributes are not applied.
        View view = getLayoutInflater().inflate( layout, null);
        dialogBuilder.setView( view);
        showDialog(dialogBuilder, cancellable);
    }

    @Override
    public void showListAlertDialog(int action, final ListAdapter adapter, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle) {

        if ( mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }

        AlertDialog.Builder builder = createAlertDialog( action, title, icon, msg, cancellable, positiveTitle, negativeTitle);
        // A dialog with a message shows no list, so the list takes the message's place.
        builder.setMessage(null);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The adapter item at the tapped index goes to the hook, not the index itself.
                doDialogItemClicked(adapter.getItem(which));
            }
        });

        showDialog(builder, cancellable);
    }

    /**
     * A null title or message is left out. Null button titles fall back to the confirm and cancel
     * strings, and both buttons are always added. Each button dismisses the dialog before calling
     * its hook, so doDialogDismiss runs after either button, on cancel, and when another show call
     * replaces the dialog.
     */
    protected AlertDialog.Builder createAlertDialog(final int action, String title, int icon, String msg, boolean cancellable, String positiveTitle, String negativeTitle){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        if ( title != null) {
            dialogBuilder.setTitle(title);
        }

        if ( icon > 0){
            dialogBuilder.setIcon(icon);
        }

        if ( msg != null) {
            dialogBuilder.setMessage(msg);
        }

        dialogBuilder.setCancelable( cancellable);


        dialogBuilder.setPositiveButton( positiveTitle == null ? getString( R.string.confirm) : positiveTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doDialogPositiveAction(action);
            }
        })
                .setNegativeButton( negativeTitle == null ? getString( R.string.cancel) : negativeTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doDialogNegativeAction(action);
                    }
                });

        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doDialogDismiss(action);
            }
        });

        return dialogBuilder;
    }

    protected AlertDialog.Builder createAlertDialog(final int action, int title, int icon, int msg, boolean cancellable, int positiveTitle, int negativeTitle){
        // getString throws Resources.NotFoundException for an id of 0, so this overload needs real
        // ids for title, message and both buttons; only the icon may be 0.
        return createAlertDialog( action, getString( title), icon, getString( msg), cancellable, getString( positiveTitle), getString( negativeTitle));
    }

    protected void showDialog(AlertDialog.Builder dialogBuilder, boolean cancellable) {
        // Replaces the tracked dialog; the window animation is set after create and before show so
        // it applies to this showing.
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setCanceledOnTouchOutside(cancellable);
        mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialog_Animation;
        mAlertDialog.show();
    }

    protected void doToolbarButtonClick(View view){

    }

    protected void doDialogItemClicked(Object object){

    }

    protected void doDialogPositiveAction(int action){
        // alert action that asks the user to log in again
        if (action == RequestResultType.ERROE_LOGIN_AGAIN) {
            reLogin();
        }
    }

    protected void doDialogNegativeAction(int action){

    }

    protected void doDialogDismiss(int action){

    }

    @Override
    public void nextPage(Intent intent) {
        // With no flag given, the slide transition is used.
        nextPage(intent, false);
    }

    public void nextPage(Intent intent, boolean fadeInOutTransaction){
        startActivity(intent);

        if ( fadeInOutTransaction){
            // Called right after startActivity, so it sets the animation for this screen change.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else{
            overridePendingTransition( R.transition.slide_from_right, R.transition.slide_to_left);
        }
    }

    @Override
    public void nextPage(Bundle data, Class cls){
        nextPage(data, cls, false);
    }

    /**
     * Despite its name, springAnimation is the fade flag: true picks the fade, false the slide.
     */
    public void nextPage(Bundle data, Class cls, boolean springAnimation){
        Intent intent = new Intent();

        if (data != null){
            intent.putExtras(data);
        }

        intent.setClass( this, cls);
        nextPage(intent, springAnimation);
    }

    @Override
    public void nextPageForResult(Bundle data, Class cls, int requestCode){
        Intent intent = new Intent();

        if (data != null){
            intent.putExtras(data);
        }

        intent.setClass( this, cls);
        // This overload always uses the slide transition.
        nextPageForResult(intent, requestCode, false);
    }

    public void nextPageForResult(Intent intent, int requestCode, boolean fadeInOutTransaction){
        startActivityForResult(intent, requestCode);

        if ( fadeInOutTransaction){
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else{
            overridePendingTransition( R.transition.slide_from_right, R.transition.slide_to_left);
        }
    }

    @Override
    public void nextPageForResult(Intent intent, int requestCode) {
        // Unlike the other overloads, this one sets no transition.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void requestMultiplePermission(String[] permissions) {

        // Below API 23 nothing is requested, since permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            List<String> permissionsNeeded = new ArrayList<>();
            for ( String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add( permission);
                }
            }

            if (!permissionsNeeded.isEmpty()) {
                // Only permissions not yet granted are asked for; when all are granted there is no
                // request and no result callback.
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only a denied CAMERA permission shows a toast; other denials pass silently, and
                // empty result arrays do nothing.
                for (int i = 0; i < grantResults.length; i++)
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            Toast.makeText(this, getString(R.string.camera_permission_not_enable), Toast.LENGTH_SHORT).show();
                        }
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        // Created once and reused, with a fixed message, and not cancellable, so only
        // hideProgressDialog closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Loading ...");
        }

        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
