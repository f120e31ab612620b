/*
 * Runs the card change flow for one scan screen. handlerData reads the Card from the launch intent
 * and picks the card image and title. startNFCEvent checks the device adapter before asking the
 * view to start dispatch. resloveNFCIntent turns a tag read into a card number and sends it, with
 * the stored session tokens and the old card's category and outer number, as a change request.
 * isSupportNFC acts as a gate: it reopens only when the view calls resetNFCSupport after a dialog,
 * so each read leads to at most one request, and results come back as dialogs that the activity
 * routes on.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard.Change

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Parcelable
import android.util.Log

import com.zenrarix.pickup.API.RequestAction
import com.zenrarix.pickup.API.module.ApiResponseObj
import com.zenrarix.pickup.API.module.RequestResultType
import com.zenrarix.pickup.API.module.Response
import com.zenrarix.pickup.Base.BasePresenter
import com.zenrarix.pickup.Base.BaseViewInterface
import com.zenrarix.pickup.Model.Card
import com.zenrarix.pickup.R
import com.zenrarix.pickup.RedeemCard.RedeemCardActivity
import com.zenrarix.pickup.RedeemCard.nfc.Converter

class ScanNewCardPresenter(context: Context?) : BasePresenter<BaseViewInterface>(context) {
    protected var mViewInterface: ScanNewCardViewInterface? = null
    protected var isSupportNFC: Boolean = true
    var mCard: Card = Card()
    /**
     * Holds the ID string of the last tag read, which is sent as newCardNumber.
     */
    var mCardNumber: String = ""
    /**
     * handlerData matches these strings against Card.cardCategory. TOUR has no branch of its own
     * and shares the else image.
     */
    val TAIPEIPASS_THSR_HOLIDAY: String = "TAIPEIPASS_THSR_HOLIDAY"
    val TAIPEIPASS_THSR_TOUR: String = "TAIPEIPASS_THSR_TOUR"
    val TAIPEIPASS_UNLIMITED_ONE_DAY: String = "TAIPEIPASS_UNLIMITED_1_DAY"
    val TAIPEIPASS_UNLIMITED_TWO_DAY: String = "TAIPEIPASS_UNLIMITED_2_DAY"
    val TAIPEIPASS_UNLIMITED_THREE_DAY: String = "TAIPEIPASS_UNLIMITED_3_DAY"
    val TAIPEIPASS_TICKET_TWO_DAY: String = "TAIPEIPASS_TICKET_2_DAY"
    val TAIPEIPASS_TICKET_THREE_DAY: String = "TAIPEIPASS_TICKET_3_DAY"
    val TAIPEIPASS_TICKET_FOUR_DAY: String = "TAIPEIPASS_TICKET_4_DAY"
    val TAIPEIPASS_TICKET_CLASSIC: String = "TAIPEIPASS_TICKET_CLASSIC"

    override fun attachView(showInterface: BaseViewInterface) {
        super.attachView(showInterface)
        mViewInterface = showInterface as ScanNewCardViewInterface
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
        // The action must match the activity's check, which takes confirm here as the cue to leave
        // the screen.
        mViewInterface!!.showAlertDefaultDialog(
                RequestResultType.ACTION_PICK_UP_CARD_CHANGE,
                mContext.getString(R.string.thsr_change_error_card_alert_success_title),
                mContext.getString(R.string.thsr_change_error_card_alert_success_message),
                mContext.getString(R.string.confirm),
                "")
    }

    override fun queryErrorResult(action: String, response: Response, vararg data: String) {
        super.queryErrorResult(action, response, *data)
        // Codes 1 to 3 get the standard alert. Any other code is shown with the server message. A
        // missing errorCode reads as 0 and takes the else branch.
        if (response.errorCode != null && response.errorCode == RequestResultType.RESULT_FAIL_CODE_NO_INTERNET) {
            showDefaultErrorAlert(response)
        } else if (response.errorCode != null && response.errorCode == RequestResultType.RESULT_FAIL_CODE_SERVER_ERROR) {
            showDefaultErrorAlert(response)
        } else if (response.errorCode != null && response.errorCode == RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK) {
            showDefaultErrorAlert(response)
        } else {
            // The error code becomes the dialog action. On confirm, the activity resets the NFC
            // gate unless that code equals ACTION_PICK_UP_CARD_CHANGE.
            mShowInterface.showAlertDefaultDialog(
                response.errorCode!!,
                mContext.getString(R.string.card_error),
                response.msg,
                mContext.getString(R.string.confirm),
                "")
        }
    }

    fun actionChangeCardSuccessEvent() {
        var intent = Intent(mContext, RedeemCardActivity::class.java)
        // If a RedeemCardActivity is already in the task, CLEAR_TOP closes this screen and
        // anything else above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mViewInterface!!.nextPage(intent)
        Log.d("web","actionChangeCardSuccessEvent")
    }

    /** 更換新卡     */
    fun chaneNewCardEvent() {
        // The map allows null values, so a missing token or card field is still put in under its
        // key.
        val map: HashMap<String, Any?> = HashMap()
        map["storeAccessToken"] = mAppData.storeToken
        map["storeAccountCode"] = mAppData.storeAccount
        map["agentAccessToken"] = mAppData.agentToken
        map["agentAccountCode"] = mAppData.agentAccount
        map["cardCategory"] = mCard.cardCategory
        map["outerNumber"] = mCard.cardOldOuterNumber
        map["newCardNumber"] = mCardNumber
        queryAPI(RequestAction.ACTION_PICK_UP_CARD_CHANGE, map)
    }

    /** 解析NFC     */
    fun resloveNFCIntent(intent: Intent) {
        if (isSupportNFC) {
            // The gate closes before the action is checked, so an intent that is not a tag action
            // also blocks reads until a dialog resets the gate.
            isSupportNFC = false
            val action: String? = intent.action
            if (action == NfcAdapter.ACTION_TAG_DISCOVERED ||
                    action == NfcAdapter.ACTION_TECH_DISCOVERED) {
                // The !! throws if a tag intent carries no EXTRA_TAG.
                val mifareClassicTag: Tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)!!
                // The whole id byte array is converted, with its full size passed as the length.
                mCardNumber = Converter.getHexString(mifareClassicTag.id, mifareClassicTag.id.size)
                Log.d("web","NFC Result = $mCardNumber")
                chaneNewCardEvent()
            }
        }
    }

    /** 開啟NFC     */
    fun startNFCEvent(nfcAdapter: NfcAdapter?) {
        val adapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(mContext)
        if (adapter == null) {
            mViewInterface!!.showAlertDefaultDialog(
                    2, "",
                    mContext.getString(R.string.app_nfc_not_support),
                    mContext.getString(R.string.confirm), "")
            // Returning here skips startNFC, so foreground dispatch stays off for this resume.
            return
        } else if (!adapter.isEnabled) {
            mViewInterface!!.showAlertDefaultDialog(
                    2, "",
                    mContext.getString(R.string.nfc_alert_message),
                    mContext.getString(R.string.confirm), "")
            return
        } else {
            mViewInterface!!.startNFC()
        }
    }

    /** 重置NFC狀態     */
    fun resetNFCSupport() {
        isSupportNFC = true
    }


    /** 設定資料   */
    fun handlerData(data: Intent) {
        // The cast throws if the "card_information" extra is missing or is not a Card.
        mCard = data.getParcelableExtra<Parcelable>("card_information") as Card
        val name: String = mCard.cardCategoryName
        val category: String? = mCard.cardCategory
        // For example, TAIPEIPASS_UNLIMITED_2_DAY gives card_taipeipass_unlimited_2_day, while
        // TAIPEIPASS_THSR_TOUR, a null category or any unknown category falls through to
        // card_thsr_tour.
        val resource: Int = when (category) {
            TAIPEIPASS_THSR_HOLIDAY -> R.drawable.card_thsr_holiday
            TAIPEIPASS_UNLIMITED_ONE_DAY -> R.drawable.card_taipeipass_unlimited_1_day
            TAIPEIPASS_UNLIMITED_TWO_DAY -> R.drawable.card_taipeipass_unlimited_2_day
            TAIPEIPASS_UNLIMITED_THREE_DAY -> R.drawable.card_taipeipass_unlimited_3_day
            TAIPEIPASS_TICKET_TWO_DAY -> R.drawable.card_taipei_ticket_2_day
            TAIPEIPASS_TICKET_THREE_DAY -> R.drawable.card_taipei_ticket_3_day
            TAIPEIPASS_TICKET_FOUR_DAY -> R.drawable.card_taipei_ticket_4_day
            TAIPEIPASS_TICKET_CLASSIC -> R.drawable.card_taipei_ticket_class
            else -> R.drawable.card_thsr_tour
        }
        // The view must already be attached. The activity calls attachView before handlerData in
        // onCreate.
        mViewInterface!!.updateCardImage(resource)
        mViewInterface!!.updateActionBarTitle(name)
    }

}
