/*
 * Adapts a caller-owned list of BaseModel items for an AdapterView, picking a row builder by each
 * item's runtime class and telling the callback when the last row is drawn. getCount and getItem
 * read the list passed in the constructor, not ArrayAdapter's own storage. getView makes a new
 * view holder on each call and hands it the context, recycled view, parent, position and item.
 */
package com.zenrarix.pickup.Base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.PackageOrder;
import com.zenrarix.pickup.Model.Product;
import com.zenrarix.pickup.Model.ProductOrder;
import com.zenrarix.pickup.Model.ShippingOrder;
import com.zenrarix.pickup.Model.ShippingOrderTHSR;
import com.zenrarix.pickup.Record.Delivery.DeliveryViewHolder;
import com.zenrarix.pickup.Record.Redeem.RedeemDetailViewHolder;
import com.zenrarix.pickup.Record.Redeem.RedeemViewHolder;
import com.zenrarix.pickup.Record.THSR.THSRHolidayViewHolder;
import com.zenrarix.pickup.RedeemCard.CardDetail.CardDetailViewHolder;

import java.util.List;

public class BaseArrayAdapter extends ArrayAdapter<BaseModel> {

    List<BaseModel> mDataList;
    BaseAdapterCallBack mCallBack;

    public interface BaseAdapterCallBack{
        void onItemClick(BaseModel baseModel);
        void reachLastItem();
    }

    public BaseArrayAdapter(@NonNull Context context, int resource, List<BaseModel> dataList, BaseAdapterCallBack callBack) {
        // The parent gets no objects, so its own store stays empty; that is why getCount and
        // getItem are overridden to read mDataList, the same list object the caller passed.
        super(context, resource);
        this.mDataList = dataList;
        this.mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Nullable
    @Override
    public BaseModel getItem(int position) {
        return mDataList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Fires each time the last row is bound, so it can fire again as the list scrolls; with 20
        // items it fires for position 19. On an empty list size() - 1 is -1 and no position
        // matches.
        if ( position == mDataList.size() - 1){
            mCallBack.reachLastItem();
        }

        // The tests run in order and the first match wins.
        if ( getItem(position) instanceof ShippingOrderTHSR){
            return new THSRHolidayViewHolder().getView(getContext(),convertView, parent, position, getItem(position));
        }
        else if ( getItem(position) instanceof ShippingOrder){
            return new DeliveryViewHolder().getView(getContext(),convertView, parent, position, getItem(position));
        }
        else if ( getItem(position) instanceof Product){
            RedeemViewHolder holder = new RedeemViewHolder();
            // Only this branch hands the adapter's callback to its holder.
            holder.setCallBack(mCallBack);
            return holder.getView(getContext(),convertView, parent, position, getItem(position));
        }
        else if ( getItem(position) instanceof ProductOrder){
            return new RedeemDetailViewHolder().getView(getContext(),convertView, parent, position, getItem(position));
        }
        else if ( getItem(position) instanceof PackageOrder){
            CardDetailViewHolder holder = new CardDetailViewHolder();
            // True only when the list holds exactly one item.
            holder.setShowMore( (mDataList.size() == 1));
            return holder.getView(getContext(),convertView, parent, position, getItem(position));
        }

        // Items matching none of the classes above fall back to ArrayAdapter's own view.
        return super.getView(position, convertView, parent);
    }
}
