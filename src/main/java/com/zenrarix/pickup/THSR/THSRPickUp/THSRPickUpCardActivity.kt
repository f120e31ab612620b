/*
 * Screen that waits for a MIFARE Classic NFC card tap by using foreground dispatch. onCreate
 * builds the presenter, attaches this view, then passes the launching intent to handlerData. Each
 * resume re-enables dispatch through the presenter, and onPause disables it. Because the pending
 * intent targets this same activity with SINGLE_TOP, discovered tags come back through onNewIntent
 * and go to resloveNFCIntent. Dialog buttons report back to the presenter: either the pick-up
 * success step or an NFC reset.
 */
package com.zenrarix.pickup.THSR.THSRPickUp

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

/**
 * 高鐵NFC卡
 */
class THSRPickUpCardActivity : BaseViewActivity(), THSRPickUpCardViewInterface {


    /**
     * Null until initNFC runs; getDefaultAdapter also returns null on devices without NFC.
     */
    private var mAdapter: NfcAdapter? = null
    private var mFilters: Array<IntentFilter>? = null
    private var mPendingIntent: PendingIntent? = null
    private var mTechLists: Array<Array<String>>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_up_thr_card)
        // The view is attached before viewAppearEvent and handlerData so that presenter callbacks
        // reach this activity.
        mPersenter = THSRPickUpCardPresenter(this)
        mPersenter.attachView(this)
        mPersenter.viewAppearEvent()
        (mPersenter as THSRPickUpCardPresenter).handlerData(intent)
    }


    /**
     * Any event other than ACTION_PICK_UP_THSR resets NFC so that another card can be tapped.
     */
    override fun doDialogPositiveAction(event: Int) {
        super.doDialogPositiveAction(event)
        // pick-up success alert
        if (event == RequestResultType.ACTION_PICK_UP_THSR) {
            (mPersenter as THSRPickUpCardPresenter).actionPickupSuccessEvent()
        } else {
            (mPersenter as THSRPickUpCardPresenter).resetNFCSupport()
        }
    }

    override fun doDialogNegativeAction(event: Int) {
        super.doDialogNegativeAction(event)
        Log.d("web", "alert cancel")
        (mPersenter as THSRPickUpCardPresenter).resetNFCSupport()
    }

    /**
     * Tag intents from foreground dispatch are delivered here to the existing instance because of
     * FLAG_ACTIVITY_SINGLE_TOP.
     */
    override fun onNewIntent(intent: Intent) {
        Log.d("web", "onNewIntent")
        super.onNewIntent(intent)
        (mPersenter as THSRPickUpCardPresenter).resloveNFCIntent(intent)
    }


    override fun onResume() {
        super.onResume()
        // mAdapter is handed over on every resume, and dispatch is re-armed each time the screen
        // returns to the foreground.
        Log.d("web", "onResume")
        (mPersenter as THSRPickUpCardPresenter).startNFCEvent(mAdapter)
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must end before the activity leaves the foreground.
        mAdapter?.disableForegroundDispatch(this)
    }


    override fun initNFC() {
        mAdapter = NfcAdapter.getDefaultAdapter(this)

        //建立接收器
        mPendingIntent = PendingIntent.getActivity(
                this, 0,
                Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0
        )
        val ndef = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        val tech = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        try {
            tech.addDataType("*/*")
        } catch (e: IntentFilter.MalformedMimeTypeException) {
            throw RuntimeException("fail", e)
        }

        mFilters = arrayOf(ndef, tech)

        // Each inner array lists techs that must all be present; here there is one entry,
        // MifareClassic.
        mTechLists = arrayOf(arrayOf(MifareClassic::class.java.name))
    }


    override fun startNFC() {
        // Throws if mAdapter is still null. Android requires this call while the activity is
        // resumed.
        mAdapter!!.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists)
    }


    override fun updateCardImage(imageId: Int) {
        val cardImage = findViewById<ImageView>(R.id.image_thsr_card)
        cardImage.setImageDrawable(getDrawable(imageId))
    }

    override fun updateActionBarTitle(title: String) {
        showActionBar(title)
    }
}
