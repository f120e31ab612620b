/*
 * Renders one product row in the redeem summary, with the product name, its redeem count and an
 * arrow that reports a tap on that product. A view tagged with a RedeemViewHolder is rebound; any
 * other view is replaced by a newly inflated row that is tagged with a new holder.
 */
package com.zenrarix.pickup.Record.Redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseArrayAdapter;
import com.zenrarix.pickup.Base.BaseViewHolder;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.Product;
import com.zenrarix.pickup.R;

public class RedeemViewHolder extends BaseViewHolder {

    TextView productName;
    TextView productRedeemCount;
    ImageView actionProductDetail;
    /**
     * Filled by setCallBack on the instance the adapter calls. The per-row holders created in
     * getView do not get it set there.
     */
    BaseArrayAdapter.BaseAdapterCallBack mCallBack;

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent, int position, BaseModel viewModel) {
        RedeemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_icon_textview_subtitle_arrow, parent, false);
            holder = new RedeemViewHolder();
            holder.productName = convertView.findViewById(R.id.tv_title);
            holder.productRedeemCount = convertView.findViewById(R.id.tv_subtitle);
            holder.actionProductDetail = convertView.findViewById(R.id.action_arrow);
            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof RedeemViewHolder) {
            holder = (RedeemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_icon_textview_subtitle_arrow, parent, false);
            holder = new RedeemViewHolder();
            holder.productName = convertView.findViewById(R.id.tv_title);
            holder.productRedeemCount = convertView.findViewById(R.id.tv_subtitle);
            holder.actionProductDetail = convertView.findViewById(R.id.action_arrow);
            convertView.setTag(holder);
        }

        final Product product = (Product) viewModel;
        holder.productName.setText(product.getProductName());
        // The count is shown as the plain number returned by getRedeemCount.
        holder.productRedeemCount.setText(String.valueOf(product.getRedeemCount()));
        // The listener reads mCallBack from the instance running getView, not from the row's
        // holder. It is replaced on each bind, so a recycled row reports its current product. With
        // no callback, a tap does nothing.
        holder.actionProductDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(product);
                }
            }
        });

        return convertView;
    }

    @Override
    public void setCallBack(BaseArrayAdapter.BaseAdapterCallBack callBack) {
        this.mCallBack = callBack;
    }
}
