/*
 * View contract for the card detail screen: receives the model list and the empty-list message.
 */
package com.zenrarix.pickup.RedeemCard.CardDetail;

import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.BaseModel;

import java.util.List;

/**
 * <p>Title: CardDetailViewInterface</p>
 *
 */

public interface CardDetailViewInterface extends BaseViewInterface {
    void updateDataList(List<BaseModel> list, String msg);
}
