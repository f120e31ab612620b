/*
 * Screen where the user types a card's outer number and asks for its card categories; the button
 * hands the text to ChangeErrorCardPresenter, which answers through the two
 * ChangeErrorCardInterface methods to fill the input field or flag it with an error.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard

import android.os.Bundle
import android.support.design.button.MaterialButton
import android.view.View
import android.widget.EditText
import com.zenrarix.pickup.Base.BaseViewActivity
import com.zenrarix.pickup.R

class ChangeErrorCardActivity : BaseViewActivity(), ChangeErrorCardInterface {

    var mErrorCodeEdit: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_card)
        showActionBar(getString(R.string.thsr_change_error_card_title))
        mPersenter = ChangeErrorCardPresenter(this)
        // attachView lets the presenter keep this activity as its ChangeErrorCardInterface;
        // without it, the presenter's update calls would hit a null view.
        mPersenter.attachView(this)
        findViews()
    }

    fun findViews() {
        mErrorCodeEdit = findViewById<EditText>(R.id.card_error_code)
        findViewById<MaterialButton>(R.id.action_query_card_error_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mPersenter as ChangeErrorCardPresenter).actionQueryErrorCardCodeEvent(mErrorCodeEdit!!.text.toString())
            }

        })
    }

    override fun updateErrorCardCodeMessage(message: String) {
        mErrorCodeEdit!!.setText(message)
    }

    override fun updateErrorCardCodeErrorMessage(errorMessage: String) {
        // setError marks the field with the message and leaves the typed text unchanged.
        mErrorCodeEdit!!.setError(errorMessage)
    }
}
