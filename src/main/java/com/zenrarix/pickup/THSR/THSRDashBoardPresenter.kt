/*
 * Opens THSROrderDetailActivity for the chosen card. The card name is stored under the key
 * card_category_thsr, which the detail activity reads in onCreate, and the view's nextPage starts
 * the screen.
 */
package com.zenrarix.pickup.THSR

import android.content.Context
import android.content.Intent
import com.zenrarix.pickup.Base.BasePresenter
import com.zenrarix.pickup.Base.BaseViewInterface
import com.zenrarix.pickup.THSR.THSROrderDetail.THSROrderDetailActivity

class THSRDashBoardPresenter(context: Context?): BasePresenter<BaseViewInterface>(context) {

    fun actionJumpToOrderDetail(cardName: String) {
        val intent = Intent(mContext, THSROrderDetailActivity::class.java)
        intent.putExtra("card_category_thsr", cardName)

        mShowInterface.nextPage(intent)
    }
}
