/*
 * Hosts both card screens: with no SCAN_RESULT extra it runs a card query with manual entry,
 * otherwise it redeems the scanned product against a tapped card. The presenter drives NFC setup:
 * viewAppearEvent calls initNFC here, onResume has the presenter check the adapter and then call
 * startNFC, and onPause ends foreground dispatch. Tag intents come back through onNewIntent to the
 * presenter. Dialog buttons either close the screen after a redeem or reopen the presenter's NFC
 * gate.
 */
package com.zenrarix.pickup.RedeemCard;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrarix.pickup.API.module.RequestResultType;
import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;

public class RedeemCardActivity extends BaseViewActivity implements RedeemCardViewInterface, QueryCardViewInterface {
    private NfcAdapter mAdapter;
    private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] mTechLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a missing extra selects query mode; any non-null value, even an empty one, selects
        // redeem mode.
        String result = getIntent().getStringExtra("SCAN_RESULT");

        if (result == null) { // 沒有掃描結果，直接查號。
            setContentView(R.layout.activity_query_card);
            showActionBar(getString(R.string.product_query));
            mPersenter = new QueryCardPresenter(this);
            // attachView must come before viewAppearEvent, because the latter calls initNFC
            // through the view reference that attachView stores.
            mPersenter.attachView(this);
            mPersenter.viewAppearEvent();

            findViewById(R.id.action_error_card_handle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((QueryCardPresenter) mPersenter).actionErrorCardHandle();
                }
            });

            findViewById(R.id.action_query_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String cardOutNumber = ((EditText) findViewById(R.id.edit_out_card_number)).getText().toString();
                    ((QueryCardPresenter) mPersenter).actionQueryCardEvent(cardOutNumber);
                }
            });

            findViewById(R.id.edit_out_card_number).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Enter submits the typed number and is consumed, so the field keeps the
                    // focus. Other keys go to the activity's onKeyDown.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Enter arrives as both a down and an up event; clicking only on down
                        // submits once per press, and returning true for both keeps them from
                        // going further.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) findViewById(R.id.action_query_card).performClick();
                        return true;
                    } else {
                        return onKeyDown(keyCode, keyEvent);
                    }
                }
            });
        } else {
            setContentView(R.layout.activity_redeem_card);
            showActionBar(getString(R.string.product_redeem));
            mPersenter = new RedeemCardPresenter(this);
            mPersenter.attachView(this);
            // After NFC setup, handlerData reads the product and scan code and needs the view
            // attached to show the product name.
            mPersenter.viewAppearEvent();
            ((RedeemCardPresenter) mPersenter).handlerData(getIntent());
        }
    }

    @Override
    protected void doDialogPositiveAction(int tag) {
        super.doDialogPositiveAction(tag);
        // ACTION_PICK_UP_PRODUCT_ORDER_REDEEM is the redeem-success dialog from
        // RedeemCardPresenter, and confirming it closes the screen. Any other dialog re-opens the
        // NFC gate so the next tag is read.
        if (tag == RequestResultType.ACTION_PICK_UP_PRODUCT_ORDER_REDEEM) {
            Log.d("web", "alert redeem");
            finishView();
        } else {
            ((RedeemCardPresenter) mPersenter).resetNFCSupport();
        }
    }

    @Override
    protected void doDialogNegativeAction(int tag) {
        super.doDialogNegativeAction(tag);
        // Cancelling any dialog reopens the NFC gate so the next tag is accepted.
        Log.d("web", "alert cancel");
        ((RedeemCardPresenter) mPersenter).resetNFCSupport();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("web", "onNewIntent");
        super.onNewIntent(intent);
        ((RedeemCardPresenter) mPersenter).resloveNFCIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so dispatch is turned back on after every pause; the presenter
        // shows a dialog instead when NFC is missing or switched off.
        Log.d("web", "onResume");
        ((RedeemCardPresenter) mPersenter).startNFCEvent(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must end before the activity leaves the foreground.
        if (mAdapter != null) mAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void updateProductName(String name) {
        ((TextView) findViewById(R.id.tv_product_name)).setText(name);
    }

    @Override
    public void initNFC() {
        // Returns null on devices without NFC; startNFC is only reached after the presenter finds
        // an adapter, and onPause checks for null.
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP routes tag intents to onNewIntent of this instance instead of
        // starting a new activity.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        IntentFilter tds = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            // Declaring any MIME type lets the tech filter match regardless of data type; the
            // checked exception is rethrown unchecked.
            tds.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        mFilters = new IntentFilter[]{ndef, tds,};
        // Tech-discovered dispatch is limited to tags that support MifareClassic.
        mTechLists = new String[][]{new String[]{MifareClassic.class.getName()}};
    }

    @Override
    public void startNFC() {
        // Uses the fields set in initNFC, so initNFC must have run first.
        mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
    }

    @Override
    public void updateEditCardNumber(String num) {
        ((EditText) findViewById(R.id.edit_out_card_number)).setText(num);
    }
}
