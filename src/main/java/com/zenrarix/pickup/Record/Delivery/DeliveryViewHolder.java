/*
 * Binds one ShippingOrder to a list row that shows a numbered payment number and its delivery date
 * split over two lines. getView inflates a row or reuses convertView, caches the row's two
 * TextViews in a holder stored as the view's tag, then fills them from the given model.
 */
package com.zenrarix.pickup.Record.Delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseViewHolder;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.ShippingOrder;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.TimeUtils;

import java.text.ParseException;

public class DeliveryViewHolder extends BaseViewHolder {
    /**
     * Holds the order last bound by getView on this instance; the row views live on the holder
     * taken from the tag.
     */
    ShippingOrder mShippingOrder;
    TextView orderNumber;
    TextView deliverDate;

    @Override
    public View getView(Context context, View convertView, ViewGroup parent, int position, BaseModel object) {
        DeliveryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_title_subtitle_center_textview, parent, false);

            holder = new DeliveryViewHolder();
            holder.orderNumber = convertView.findViewById(R.id.tv_title);
            holder.deliverDate = convertView.findViewById(R.id.tv_subtitle);

            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof DeliveryViewHolder) {
            holder = (DeliveryViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_title_subtitle_center_textview, parent, false);

            holder = new DeliveryViewHolder();
            holder.orderNumber = convertView.findViewById(R.id.tv_title);
            holder.deliverDate = convertView.findViewById(R.id.tv_subtitle);

            convertView.setTag(holder);
        }

        mShippingOrder = (ShippingOrder) object;

        StringBuffer orderNumberBuffer = new StringBuffer();
        // Numbering is one-based, so position 0 with payment number P1 shows as "1. P1".
        orderNumberBuffer.append(String.valueOf(position+1))
                .append(". ")
                .append(mShippingOrder.getPaymentNo());

        holder.orderNumber.setText(orderNumberBuffer.toString());

        StringBuffer deliverDateBuffer = new StringBuffer();
        try {
            deliverDateBuffer.append(TimeUtils.convertDateFormat(mShippingOrder.getDeliverDate(), "yyyy/MM/dd"));
            deliverDateBuffer.append("\n");
            deliverDateBuffer.append(TimeUtils.convertDateFormat(mShippingOrder.getDeliverDate(), "HH:mm:ss"));
        } catch (ParseException e) {
            deliverDateBuffer.append(mShippingOrder.getDeliverDate());
        } catch (NullPointerException e) {
            deliverDateBuffer.append(" ");
        }

        holder.deliverDate.setText(deliverDateBuffer.toString());

        return convertView;
    }
}
