/*
 * Sets up the THSR dashboard screen. Its two option rows each pass a fixed card name to
 * THSRDashBoardPresenter.actionJumpToOrderDetail, which opens the order detail page for that card.
 */
package com.zenrarix.pickup.THSR

import android.os.Bundle
import android.widget.LinearLayout
import com.zenrarix.pickup.Base.BaseViewActivity
import com.zenrarix.pickup.R

class THSRDashBoardActivity: BaseViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dashboard_thr)

        showActionBar(getString(R.string.thsr_dashboard_actionbar_title))

        // The presenter is created and attached before the click listeners exist, so the casts in
        // the listeners always find a THSRDashBoardPresenter.
        mPersenter = THSRDashBoardPresenter(this)
        mPersenter.attachView(this)

        findViewById<LinearLayout>(R.id.action_thr_vacation).setOnClickListener {
            (mPersenter as THSRDashBoardPresenter).actionJumpToOrderDetail("TAIPEIPASS_THSR_HOLIDAY")
        }

        findViewById<LinearLayout>(R.id.action_thr_ticket).setOnClickListener {
            (mPersenter as THSRDashBoardPresenter).actionJumpToOrderDetail("TAIPEIPASS_THSR_TOUR")
        }

    }
}
