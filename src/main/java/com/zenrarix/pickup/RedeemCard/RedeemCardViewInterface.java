/*
 * Lets a presenter show the product name and drive NFC setup.
 */
package com.zenrarix.pickup.RedeemCard;

import com.zenrarix.pickup.Base.BaseViewInterface;

public interface RedeemCardViewInterface extends BaseViewInterface {
    void updateProductName(String name);
    void initNFC();
    void startNFC();
}
