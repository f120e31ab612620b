/*
 * Lists the NFC setup, dispatch start and card display calls that the presenter makes on the scan
 * screen.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard.Change

import com.zenrarix.pickup.Base.BaseViewInterface

interface ScanNewCardViewInterface : BaseViewInterface {
    /** 初始化NFC */
    fun initNFC()
    /** 啟動NFC */
    fun startNFC()
    /** 更新圖片   */
    fun updateCardImage(imageId: Int)
    /** 更新Title   */
    fun updateActionBarTitle(title: String)
}
