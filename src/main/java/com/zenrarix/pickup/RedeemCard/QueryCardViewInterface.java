/*
 * Adds a way to set the card number input field.
 */
package com.zenrarix.pickup.RedeemCard;

public interface QueryCardViewInterface extends RedeemCardViewInterface {
    void updateEditCardNumber(String num);
}
