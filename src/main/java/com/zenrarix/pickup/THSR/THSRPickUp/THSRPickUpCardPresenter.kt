/*
 * Drives a screen that reads a card's NFC tag id and submits it with a THSR order to a pick-up
 * API. handlerData first stores the card category and order from the launching intent.
 * resloveNFCIntent then turns a scanned tag into mCardNumber and calls pickupTHSRCardEvent, which
 * sends store, agent, card and order fields through queryAPI. Results come back through
 * querySuccessResult or queryErrorResult as dialogs. isSupportNFC lets only one NFC intent through
 * until resetNFCSupport is called.
 */
package com.zenrarix.pickup.THSR.THSRPickUp

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.util.Log

import com.zenrarix.pickup.API.RequestAction
import com.zenrarix.pickup.API.module.ApiResponseObj
import com.zenrarix.pickup.API.module.RequestResultType
import com.zenrarix.pickup.API.module.Response
import com.zenrarix.pickup.Base.BasePresenter
import com.zenrarix.pickup.Base.BaseViewInterface
import com.zenrarix.pickup.Model.THSROrder
import com.zenrarix.pickup.R
import com.zenrarix.pickup.RedeemCard.nfc.Converter
import com.zenrarix.pickup.THSR.THSRDashBoardActivity

class THSRPickUpCardPresenter(context: Context?) : BasePresenter<BaseViewInterface>(context) {
    /**
     * Typed copy of the attached view. It is null after detachView, so every !! call on it must
     * happen while the view is attached.
     */
    protected var mViewInterface: THSRPickUpCardViewInterface? = null
    override fun attachView(showInterface: BaseViewInterface) {
        super.attachView(showInterface)
        // The cast throws if the attached view does not implement THSRPickUpCardViewInterface.
        mViewInterface = showInterface as THSRPickUpCardViewInterface
    }

    override fun detachView() {
        super.detachView()
        mViewInterface = null
    }

    override fun viewAppearEvent() {
        super.viewAppearEvent()
        mViewInterface!!.initNFC()
    }

    override fun querySuccessResult(action: String, data: ApiResponseObj) {
        super.querySuccessResult(action, data)
        // The dialog id is ACTION_PICK_UP_THSR, and the second button text is empty.
        mViewInterface!!.showAlertDefaultDialog(
            RequestResultType.ACTION_PICK_UP_THSR, mContext.getString(R.string.thsr_pick_up_card_alert_success_title),
            mContext.getString(R.string.thsr_pick_up_card_alert_success_message), mContext.getString(R.string.confirm),
            ""
        )
    }

    override fun queryErrorResult(action: String, response: Response, vararg data: String) {
        super.queryErrorResult(action, response, *data)
        // No-internet, server-error and unstable-network codes get the shared default alert. Any
        // other code shows the server's msg under the card-error title, with errorCode as the
        // dialog id.
        when (response.errorCode) {
            RequestResultType.RESULT_FAIL_CODE_NO_INTERNET,
            RequestResultType.RESULT_FAIL_CODE_SERVER_ERROR,
            RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK -> showDefaultErrorAlert(response)
            else -> mShowInterface.showAlertDefaultDialog(
                response.errorCode!!,
                mContext.getString(R.string.card_error), response.msg,
                mContext.getString(R.string.confirm), ""
            )
        }
    }

    fun actionPickupSuccessEvent() {
        val dashIntent = Intent(mContext, THSRDashBoardActivity::class.java)
        // With CLEAR_TOP, if the dashboard is already in the task, the activities above it are
        // finished instead of a second copy being stacked.
        dashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mViewInterface!!.nextPage(dashIntent)
        Log.d("web", "actionPickupSuccessEvent")
    }

    /**
     * Gate for NFC intents: when true, the next intent is handled. resloveNFCIntent clears it on
     * entry.
     */
    protected var isSupportNFC = true
    private var mCardName: String = ""
    private var mTHSROrder: THSROrder? = null
    private var mCardNumber: String = ""

    /**
     * 執行API
     */
    fun pickupTHSRCardEvent() {
        // Precondition: handlerData must have set mTHSROrder, or the !! below throws. mCardName
        // and mCardNumber are sent as empty strings if they were never set.
        val requiredValue: MutableMap<String, String> = HashMap()
        requiredValue["storeAccessToken"] = mAppData.getStoreToken()
        requiredValue["storeAccountCode"] = mAppData.getStoreAccount()
        requiredValue["agentAccessToken"] = mAppData.getAgentToken()
        requiredValue["agentAccountCode"] = mAppData.getAgentAccount()
        requiredValue["cardCategory"] = mCardName
        requiredValue["orderNo"] = mTHSROrder!!.orderNo
        requiredValue["returnDate"] = mTHSROrder!!.returnDate
        requiredValue["cardNumber"] = mCardNumber
        queryAPI(RequestAction.ACTION_PICK_UP_THSR, requiredValue)
    }

    fun resloveNFCIntent(intent: Intent) {
        if (isSupportNFC) {
            // The gate closes before the action is checked, so even an intent without a tag action
            // blocks later scans until resetNFCSupport runs.
            isSupportNFC = false
            val action = intent.action
            if (action == NfcAdapter.ACTION_TAG_DISCOVERED ||
                action == NfcAdapter.ACTION_TECH_DISCOVERED
            ) {
                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                // The full tag id byte array is passed to Converter.getHexString, and the result
                // becomes the cardNumber field.
                mCardNumber = Converter.getHexString(tag!!.id, tag.id.size)
                Log.d("web", "NFC Result = $mCardNumber")
                pickupTHSRCardEvent()
            }
        }
    }

    fun startNFCEvent(nfcAdapter: NfcAdapter?) {
        // The adapter is looked up from mContext. No adapter means NFC is unsupported, a disabled
        // adapter prompts the user to enable it, and otherwise the view starts reading.
        val adapter = NfcAdapter.getDefaultAdapter(mContext)
        if (adapter == null) {
            mViewInterface!!.showAlertDefaultDialog(
                2,
                "",
                mContext.getString(R.string.app_nfc_not_support),
                mContext.getString(R.string.confirm),
                ""
            )
        } else if (!adapter.isEnabled) {
            mViewInterface!!.showAlertDefaultDialog(
                2,
                "",
                mContext.getString(R.string.nfc_alert_message),
                mContext.getString(R.string.confirm),
                ""
            )
        } else {
            mViewInterface!!.startNFC()
        }
    }

    fun resetNFCSupport(){
        isSupportNFC = true
    }

    fun handlerData(data: Intent) {
        var cardImageID = R.drawable.card_thsr_tour
        var actionBarTitle = mContext.getString(R.string.thsr_tour)
        // Only the exact value "TAIPEIPASS_THSR_HOLIDAY" switches to the holiday image and title.
        // Any other value, or a missing extra, keeps the tour defaults.
        if (data.getStringExtra("card_category_thsr").equals("TAIPEIPASS_THSR_HOLIDAY")) {
            cardImageID = R.drawable.card_thsr_holiday
            actionBarTitle = mContext.getString(R.string.thsr_holiday)
        }
        // This category is sent later as cardCategory in the pick-up request.
        mCardName = data.getStringExtra("card_category_thsr")
        mTHSROrder = data.getParcelableExtra("card_order_thsr")
        //背景設定
        mViewInterface!!.updateCardImage(cardImageID)
        mViewInterface!!.updateActionBarTitle(actionBarTitle)
    }
}
