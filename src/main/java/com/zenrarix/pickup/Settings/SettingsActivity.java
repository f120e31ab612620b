/*
 * Builds the settings screen. It creates and attaches a SettingsPresenter, which fills the rows by
 * calling back into addSettingItem. Logout button presses and positive dialog answers are passed
 * on to that presenter. Dialog action codes connect the two steps of logout: code 1 (the
 * confirmation prompt) sends the logout request, and ACTION_PICK_UP_LOGOUT (the success notice)
 * leads to the home screen.
 */
package com.zenrarix.pickup.Settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;

public class SettingsActivity extends BaseViewActivity implements SettingViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        showActionBar(getString(R.string.settings));
        // attachView must run before viewAppearEvent, because viewAppearEvent calls addSettingItem
        // through the view reference that attachView stores.
        mPersenter = new SettingsPresenter(this);
        mPersenter.attachView(this);
        mPersenter.viewAppearEvent();


        findViewById(R.id.action_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SettingsPresenter)mPersenter).logoutEvent();
            }
        });

    }

    @Override
    protected void doDialogPositiveAction(int action) {
        super.doDialogPositiveAction(action);
        if (action == RequestResultType.ACTION_PICK_UP_LOGOUT){
            ((SettingsPresenter)mPersenter).actionLogoutSuccessEvent();
        }

        // The value 1 matches the action code that SettingsPresenter.logoutEvent passes to its
        // confirmation dialog.
        if (action == 1){
            ((SettingsPresenter)mPersenter).actionLogoutEvent();
        }
    }

    @Override
    public void addSettingItem(String title, String subtitle, boolean isShowUnderline) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent drops the layout_ attributes on the row's root, so addView
        // gives the row the LinearLayout's default layout params.
        View convertView = inflater.inflate(R.layout.view_item_settings_title_subtitle, null);
        TextView titleTextView = convertView.findViewById(R.id.tv_title);
        titleTextView.setText(title);
        TextView subtitleTextView = convertView.findViewById(R.id.tv_subtitle);
        subtitleTextView.setText(subtitle);
        if (isShowUnderline) {
            convertView.findViewById(R.id.view_underline).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.view_underline).setVisibility(View.GONE);
        }
        // Each call appends a row and nothing clears the container, so every extra viewAppearEvent
        // adds a duplicate set of rows.
        LinearLayout ll = findViewById(R.id.settings_container);
        ll.addView(convertView);
    }

}
