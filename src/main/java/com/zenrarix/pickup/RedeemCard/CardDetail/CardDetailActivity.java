/*
 * Shows the list of package orders passed in through the launching intent. onCreate binds a
 * backing list to the ListView through a BaseArrayAdapter, creates a CardDetailPresenter, attaches
 * itself and hands the intent to the presenter. The presenter calls back into updateDataList,
 * which refills the shared backing list and refreshes the adapter, or shows the empty view with a
 * message when nothing arrived.
 */
package com.zenrarix.pickup.RedeemCard.CardDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseArrayAdapter;
import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: CardDetailActivity</p>
 * <p>Description: 卡片詳情頁面</p>
 *
 */

public class CardDetailActivity extends BaseViewActivity implements CardDetailViewInterface {

    /**
     * Backing list owned by mAdapter; updateDataList changes it in place and never replaces it, so
     * the adapter keeps seeing the same instance.
     */
    List<BaseModel> mPackageOrderList;

    BaseArrayAdapter mAdapter;

    View mEmptyView;

    ListView mPackageOrderListView;

    @Override
    public void updateDataList(List<BaseModel> list, String msg) {
        // An empty list puts the message into the empty view and lets the ListView show it in
        // place of rows.
        if (list.size() == 0) {
            ((TextView) mEmptyView.findViewById(R.id.empty_text_view)).setText(msg);
            mPackageOrderListView.setEmptyView(mEmptyView);
        } else {
            mPackageOrderListView.setEmptyView(null);
            mEmptyView.setVisibility(View.GONE);
        }
        // Clearing and copying keeps the adapter's list reference valid; the notify call must
        // follow the copy or the rows show stale data.
        mPackageOrderList.clear();
        for (BaseModel model : list) {
            mPackageOrderList.add(model);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        showActionBar(getString(R.string.card_detail));
        mEmptyView = findViewById(R.id.empty_view);

        mPackageOrderListView = findViewById(R.id.list_card_detail);
        // The list must exist before the adapter is built, because the adapter is given this exact
        // instance.
        mPackageOrderList = new ArrayList<>();
        mAdapter = new BaseArrayAdapter(
                this, 0, mPackageOrderList,
                new BaseArrayAdapter.BaseAdapterCallBack() {
                    @Override
                    public void onItemClick(BaseModel model) {

                    }

                    @Override
                    public void reachLastItem() {

                    }
                });
        mPackageOrderListView.setAdapter(mAdapter);
        // attachView must come before handleData, since handleData calls back through the view
        // reference that attachView sets.
        mPersenter = new CardDetailPresenter(this);
        mPersenter.attachView(this);

        if (getIntent() != null) {
            ((CardDetailPresenter) mPersenter).handleData(getIntent());
        }
    }
}
