/*
 * Drives a scan screen that reads the ID of a MIFARE Classic tag through NFC foreground dispatch
 * and passes each read to its presenter, which sends a card change request. onCreate builds the
 * presenter, which calls back initNFC to set up the adapter, pending intent and filters, and then
 * loads the card from the launching intent. onResume has the presenter check the device adapter
 * and, if one is present and on, call startNFC; onPause turns dispatch off. Tag intents arrive
 * through onNewIntent, and dialog buttons either leave the screen or reopen the presenter's
 * one-read gate.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard.Change

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.tech.MifareClassic
import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import com.zenrarix.pickup.API.module.RequestResultType
import com.zenrarix.pickup.Base.BaseViewActivity
import com.zenrarix.pickup.R

class ScanNewCardActivity : BaseViewActivity(), ScanNewCardViewInterface {
    private var mAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    private var mFilters: Array<IntentFilter>? = null
    private var mTechLists: Array<Array<String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_up_thr_card)
        mPersenter = ScanNewCardPresenter(this)
        // attachView has to come before viewAppearEvent, because viewAppearEvent reaches initNFC
        // through the attached view.
        mPersenter!!.attachView(this)
        mPersenter!!.viewAppearEvent()

        (mPersenter as ScanNewCardPresenter).handlerData(intent)
    }

    override fun doDialogPositiveAction(action: Int) {
        super.doDialogPositiveAction(action)
        // ACTION_PICK_UP_CARD_CHANGE is the action the presenter gives the change-success dialog.
        // Any other dialog's confirm re-opens the scan gate so the next tag is read.
        if (action == RequestResultType.ACTION_PICK_UP_CARD_CHANGE) {
            (mPersenter as ScanNewCardPresenter).actionChangeCardSuccessEvent()
        } else {
            (mPersenter as ScanNewCardPresenter).resetNFCSupport()
        }
    }

    override fun doDialogNegativeAction(action: Int) {
        super.doDialogNegativeAction(action)
        Log.d("web","alert cancel")
        (mPersenter as ScanNewCardPresenter).resetNFCSupport()
    }

    override fun onNewIntent(intent: Intent) {
        Log.d("web","onNewIntent")
        super.onNewIntent(intent)
        (mPersenter as ScanNewCardPresenter).resloveNFCIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Log.d("web","onResume")
        (mPersenter as ScanNewCardPresenter).startNFCEvent(mAdapter)
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must end before the activity leaves the foreground.
        mAdapter?.disableForegroundDispatch(this)
    }

    override fun initNFC() {
        mAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP sends a scanned tag's intent to onNewIntent of this running instance instead
        // of starting a new copy of the screen.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0)
        val ndef = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        val techFilter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        try {
            techFilter.addDataType("*/*")
        } catch (e: IntentFilter.MalformedMimeTypeException) {
            throw RuntimeException("fail", e)
        }

        mFilters = arrayOf(ndef, techFilter)
        // With this tech list, tech-discovered dispatch only matches tags that support
        // MifareClassic.
        mTechLists = arrayOf(arrayOf(MifareClassic::class.java.name))
    }

    override fun startNFC() {
        // The presenter calls this only after its own getDefaultAdapter check finds an enabled
        // adapter. mAdapter was set earlier in initNFC.
        mAdapter!!.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists)
    }

    override fun updateCardImage(imageId: Int) {
        findViewById<ImageView>(R.id.image_thsr_card).setImageDrawable(getDrawable(imageId))
    }

    override fun updateActionBarTitle(title: String) {
        showActionBar(title)
    }
}
