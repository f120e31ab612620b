/*
 * Renders one redeemed-order row in a list. The title is a numbered payment number and the
 * subtitle is the order's use date, split into a date line and a time line. getView rebinds a view
 * whose tag already holds a RedeemDetailViewHolder; any other view is replaced by a newly inflated
 * and tagged row.
 */
package com.zenrarix.pickup.Record.Redeem;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseArrayAdapter;
import com.zenrarix.pickup.Base.BaseViewHolder;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.ProductOrder;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.TimeUtils;

import java.text.ParseException;

public class RedeemDetailViewHolder extends BaseViewHolder {

    TextView paymentNo;
    TextView useDate;

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent, int position, BaseModel viewModel) {
        RedeemDetailViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_title_subtitle_center_textview, parent, false);
            holder = new RedeemDetailViewHolder();
            holder.paymentNo = convertView.findViewById(R.id.tv_title);
            holder.useDate = convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(holder);
        } else {
            // A recycled view tagged by another holder type belongs to a different row layout, so
            // it is replaced instead of having its tag cast.
            if (convertView.getTag() instanceof RedeemDetailViewHolder) {
                holder = (RedeemDetailViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item_title_subtitle_center_textview, parent, false);
                holder = new RedeemDetailViewHolder();
                holder.paymentNo = convertView.findViewById(R.id.tv_title);
                holder.useDate = convertView.findViewById(R.id.tv_subtitle);
                convertView.setTag(holder);
            }
        }

        // The model must be a ProductOrder, or this cast throws. The title uses the 1-based
        // position, so position 0 with payment number ABC shows "1. ABC".
        final ProductOrder productOrder = (ProductOrder) viewModel;
        StringBuffer paymentNoBuffer = new StringBuffer();
        paymentNoBuffer.append(String.valueOf(position + 1));
        paymentNoBuffer.append(". ");
        paymentNoBuffer.append(productOrder.getPaymentNo());

        holder.paymentNo.setText(paymentNoBuffer.toString());

        StringBuffer useDateBuffer = new StringBuffer();
        // A ParseException falls back to the raw use-date text. A NullPointerException leaves a
        // single space, so the subtitle is still set.
        try {
            useDateBuffer.append(TimeUtils.convertDateFormat(productOrder.getUseDate(), "yyyy/MM/dd"));
            useDateBuffer.append("\n");
            useDateBuffer.append(TimeUtils.convertDateFormat(productOrder.getUseDate(), "HH:mm:ss"));
        } catch (ParseException parse) {
            useDateBuffer.append(productOrder.getUseDate());
        } catch (NullPointerException nullP) {
            useDateBuffer.append(" ");
        }

        // Right alignment is applied on every bind, so a recycled view gets it too.
        holder.useDate.setGravity(Gravity.RIGHT);
        holder.useDate.setText(useDateBuffer.toString());

        return convertView;
    }

    @Override
    public void setCallBack(BaseArrayAdapter.BaseAdapterCallBack callBack) {
        this.mCallBack = callBack;
    }
}
