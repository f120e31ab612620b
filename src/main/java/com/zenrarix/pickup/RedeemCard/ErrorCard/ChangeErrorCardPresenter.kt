/*
 * Checks a typed outer number, queries the card category list with the stored store and agent
 * credentials, and lets the user pick a category from a dialog. actionQueryErrorCardCodeEvent
 * saves the number in mCardOutNumber before calling queryAPI, and querySuccessResult later copies
 * it into the chosen Card and passes that Card to ScanNewCardActivity through nextPage. attachView
 * must run first, because both paths reach the view through mViewInterface with a non-null
 * assertion.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.zenrarix.pickup.API.RequestAction
import com.zenrarix.pickup.API.module.ApiResponseObj
import com.zenrarix.pickup.API.module.RequestResultType
import com.zenrarix.pickup.API.module.Response
import com.zenrarix.pickup.Base.BasePresenter
import com.zenrarix.pickup.Base.BaseViewInterface
import com.zenrarix.pickup.Model.Card
import com.zenrarix.pickup.Model.JSONParser
import com.zenrarix.pickup.R
import com.zenrarix.pickup.RedeemCard.ErrorCard.Change.ScanNewCardActivity
import com.zenrarix.pickup.Untils.TextUntils
import java.util.HashMap

class ChangeErrorCardPresenter(context: Context?) : BasePresenter<BaseViewInterface>(context) {

    /**
     * Set only by attachView: the same view cast to the narrower interface so its update callbacks
     * can be called.
     */
    var mViewInterface: ChangeErrorCardInterface? = null

    /**
     * Category that goes to the next screen; each success result and each radio click in the
     * dialog replaces it.
     */
    var mCard = Card()

    /**
     * Outer number of the last query that passed the blank check, kept for the success callback.
     */
    var mCardOutNumber = ""

    override fun attachView(showInterface: BaseViewInterface?) {
        super.attachView(showInterface)
        mViewInterface = (showInterface as ChangeErrorCardInterface)
    }

    override fun querySuccessResult(action: String, data: ApiResponseObj) {
        super.querySuccessResult(action, data)
        var cards = JSONParser.parse(Card::class.java, data.result.getJSONArray("cardCategoryList"))
        // An empty cardCategoryList shows no dialog, so nothing changes on screen.
        if (cards.size > 0){
            // Labels follow list order, so dialog index i maps straight to cards[i].
            val items = Array<CharSequence>(cards.size) { i -> cards.get(i).cardCategoryName }
            // The first category is preselected until the user picks another one
            mCard = cards.get(0)
            AlertDialog.Builder(mContext)
                    .setSingleChoiceItems(items, 0){ dialog: DialogInterface, i: Int ->
                        mCard = cards.get(i)
                    }
                    .setPositiveButton(mContext.getString(R.string.confirm)){ dialog: DialogInterface, i: Int ->
                        val intent = Intent(mContext, ScanNewCardActivity::class.java)
                        mCard.cardOldOuterNumber = mCardOutNumber
                        intent.putExtra("card_information", mCard)
                        mViewInterface!!.nextPage(intent)
                    }
                    .setNegativeButton(mContext.getString(R.string.cancel), null)
                    .show()
        }
    }

    override fun queryErrorResult(action: String, response: Response, vararg data: String) {
        super.queryErrorResult(action, response, *data)
        // Error codes 1 to 3 use the default error alert, all others a card error dialog
        if (response.errorCode != null && response.errorCode == RequestResultType.RESULT_FAIL_CODE_NO_INTERNET
                || response.errorCode != null && response.errorCode == RequestResultType.RESULT_FAIL_CODE_SERVER_ERROR
                || response.errorCode != null && response.errorCode == RequestResultType.RESULT_FAIL_CODE_UNSTABLE_NETWORK ){
            showDefaultErrorAlert(response)
        }else {
            // Any other code shows the server's msg under the card_error title with a confirm
            // button.
            mShowInterface.showAlertDefaultDialog(response.errorCode!!, mContext.getString(R.string.card_error), response.msg, mContext.getString(R.string.confirm), "")
        }
    }

    fun actionQueryErrorCardCodeEvent(errorCode: String) {
        // Blank input stops here with a field error and sends no request, and mCardOutNumber keeps
        // its previous value.
        if (TextUntils.hasNoData(errorCode)){
            val errorMessage = mContext.getString(R.string.thsr_change_error_card_code_error)
            mViewInterface!!.updateErrorCardCodeErrorMessage(errorMessage)
            return
        }

        val parms =  HashMap<String, String>()
        parms["storeAccessToken"] = mAppData.getStoreToken()
        parms["storeAccountCode"] = mAppData.getStoreAccount()
        parms["agentAccessToken"] = mAppData.getAgentToken()
        parms["agentAccountCode"] = mAppData.getAgentAccount()
        parms["outerNumber"] = errorCode
        // Saved only after the check, so the dialog's confirm attaches the number that was
        // actually sent.
        mCardOutNumber = errorCode
        queryAPI(RequestAction.ACTION_PICK_UP_CARD_CATEGORY_QUERY, parms)
    }
}
