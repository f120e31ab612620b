/*
 * Screen callbacks the pick-up presenter uses for NFC setup and card display.
 */
package com.zenrarix.pickup.THSR.THSRPickUp

import com.zenrarix.pickup.Base.BaseViewInterface

interface THSRPickUpCardViewInterface : BaseViewInterface {
    fun initNFC()
    fun startNFC()
    fun updateCardImage(imageId:Int)
    fun updateActionBarTitle(title:String)

}
