/*
 * Callbacks letting the presenter fill the code field or flag an error.
 */
package com.zenrarix.pickup.RedeemCard.ErrorCard

import com.zenrarix.pickup.Base.BaseViewInterface

interface ChangeErrorCardInterface : BaseViewInterface {

    fun updateErrorCardCodeMessage(message: String)

    fun updateErrorCardCodeErrorMessage(errorMessage: String)
}
