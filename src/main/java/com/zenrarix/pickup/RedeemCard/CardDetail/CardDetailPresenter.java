/*
 * Reads the card detail list from the intent extra "key_query_card_detail" and passes it to the
 * attached view, along with the string to show when the list is empty.
 */
package com.zenrarix.pickup.RedeemCard.CardDetail;

import android.content.Context;
import android.content.Intent;

import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.R;

import java.util.ArrayList;

/**
 * <p>Title: CardDetailPresenter</p>
 *
 */

public class CardDetailPresenter extends BasePresenter {

    CardDetailViewInterface mViewInterface;

    public CardDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface baseView) {
        super.attachView(baseView);
        // The attached view must implement CardDetailViewInterface, or this cast throws
        // ClassCastException.
        mViewInterface = (CardDetailViewInterface) baseView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mViewInterface = null;
    }

    /**
     * Requires attachView to have been called first.
     */
    public void handleData(Intent intent) {
        ArrayList list = intent.getParcelableArrayListExtra("key_query_card_detail");
        mViewInterface.updateDataList(list, mContext.getString(R.string.card_detail_no_product));
    }
}
