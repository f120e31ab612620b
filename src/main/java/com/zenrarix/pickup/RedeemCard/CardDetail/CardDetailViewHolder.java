/*
 * Builds one row per PackageOrder: a title line with the package name and an arrow, above a
 * collapsible container with one inflated child per product order. Each child shows name, order
 * number and status tag, plus a date line whose source fields and wording depend on the status
 * string. A convert view is reused only when its tag is a CardDetailViewHolder; otherwise a fresh
 * row is inflated. The expanded state comes from isShowMore on the instance getView runs on, so
 * setShowMore must be called before getView. When that flag is false, tapping the row toggles the
 * container, the gap and the arrow.
 */
package com.zenrarix.pickup.RedeemCard.CardDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseArrayAdapter;
import com.zenrarix.pickup.Base.BaseViewHolder;
import com.zenrarix.pickup.Model.BaseModel;
import com.zenrarix.pickup.Model.PackageOrder;
import com.zenrarix.pickup.Model.ProductOrderCardDetail;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.TimeUtils;
import com.zenrarix.pickup.Widget.StatusTagTextView;

import java.text.ParseException;
import java.util.List;

/**
 * <p>Title: CardDetailViewHolder</p>
 *
 */

public class CardDetailViewHolder extends BaseViewHolder {
    TextView packageOrderName;

    TextView productOrderName;

    ImageView showMoreArrow;

    LinearLayout mContent;

    View gapView;

    /**
     * Read by getView on this instance, not on the holder kept in the row's tag. Auto-unboxing in
     * getView throws NullPointerException if it was never set.
     */
    Boolean isShowMore;

    @Override
    public View getView(final Context context, View view, ViewGroup parent, int position, final BaseModel model) {
        CardDetailViewHolder holder;
        final View productViewList;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_card_detail_title, parent, false);
            holder = new CardDetailViewHolder();
            holder.packageOrderName = view.findViewById(R.id.tv_package_order_title);
            holder.productOrderName = view.findViewById(R.id.tv_product_name);
            holder.showMoreArrow = view.findViewById(R.id.image_icon_arrow);
            holder.gapView = view.findViewById(R.id.view_gap);
            holder.mContent = view.findViewById(R.id.card_detail_content_container);
            view.setTag(holder);
        } else {
            // A recycled view whose tag belongs to another holder type is discarded and a new row
            // is inflated, so the casts below never see a foreign layout.
            if (view.getTag() instanceof CardDetailViewHolder) {
                holder = (CardDetailViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_item_card_detail_title, parent, false);
                holder = new CardDetailViewHolder();
                holder.packageOrderName = view.findViewById(R.id.tv_package_order_title);
                holder.productOrderName = view.findViewById(R.id.tv_product_name);
                holder.showMoreArrow = view.findViewById(R.id.image_icon_arrow);
                holder.gapView = view.findViewById(R.id.view_gap);
                holder.mContent = view.findViewById(R.id.card_detail_content_container);
                view.setTag(holder);
            }
        }

        // Stays null unless the row is built in collapsed mode.
        View.OnClickListener  listener = null;

        // The adapter must only pass PackageOrder models here, or this cast fails.
        final PackageOrder packageOrder = (PackageOrder) model;
        holder.packageOrderName.setText(packageOrder.getPackageTourName());

        // 初始箭头方向向右
        holder.showMoreArrow.setImageResource(R.drawable.arrow_right_black);

        // 遍历内容，每一条都显示出来
        List<ProductOrderCardDetail> productOrderCardDetailList = packageOrder.getProductOrderList();
        // A recycled row still holds the previous order's children, so they are removed before
        // this order's children are added.
        holder.mContent.removeAllViews();
        for (ProductOrderCardDetail cardDetail : productOrderCardDetailList) {
            // Inflated with no parent, so layout_* attributes on the child layout's root are
            // ignored and addView applies the container's default params.
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_item_card_detail_content, null);
            ((TextView) contentView.findViewById(R.id.tv_product_name)).setText(cardDetail.getProductName());
            ((TextView) contentView.findViewById(R.id.tv_product_order_number)).setText(cardDetail.getCardDetailOrderNo());
            ((StatusTagTextView) contentView.findViewById(R.id.tv_product_status)).setText(cardDetail.getCardDetailStatusName());
            ((StatusTagTextView) contentView.findViewById(R.id.tv_product_status)).setStatus(cardDetail.getCardDetailStatus() , cardDetail.getCardDetailStatusName());

            // Each child gets its own buffer. The status is matched against fixed strings, and at
            // most one branch runs. With an unknown status the date view keeps the text from the
            // layout.
            StringBuffer stringBuffer = new StringBuffer();
            // AVAILABLE shows the range "yyyy/MM/dd-yyyy/MM/dd". If a date can't be parsed, the
            // raw strings are joined with "-". A NullPointerException leaves a single space.
            if (cardDetail.getCardDetailStatus().equals("AVAILABLE")) { // 可用
                try {
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getEffectiveDate(), "yyyy/MM/dd"));
                    stringBuffer.append("-");
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getExpiredDate(), "yyyy/MM/dd"));
                } catch (ParseException e) {
                    stringBuffer.append(cardDetail.getEffectiveDate());
                    stringBuffer.append("-");
                    stringBuffer.append(cardDetail.getExpiredDate());
                } catch (NullPointerException e) {
                    stringBuffer.append(" ");
                }
                ((TextView) contentView.findViewById(R.id.tv_product_date))
                        .setText(String.format(context.getString(R.string.card_detail_effective_date), stringBuffer.toString()));
            }
            // PAID uses the same effective-to-expiry range and the same fallbacks as AVAILABLE.
            if (cardDetail.getCardDetailStatus().equals("PAID")) {
                try {
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getEffectiveDate(), "yyyy/MM/dd"));
                    stringBuffer.append("-");
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getExpiredDate(), "yyyy/MM/dd"));
                } catch (ParseException e) {
                    stringBuffer.append(cardDetail.getEffectiveDate());
                    stringBuffer.append("-");
                    stringBuffer.append(cardDetail.getExpiredDate());
                } catch (NullPointerException e) {
                    stringBuffer.append(" ");
                }
                ((TextView) contentView.findViewById(R.id.tv_product_date))
                        .setText(String.format(context.getString(R.string.card_detail_effective_date), stringBuffer.toString()));
            }
            // USED shows the redeem date with time of day, in the redeem-date string resource.
            if (cardDetail.getCardDetailStatus().equals("USED")) {  // 已使用
                try {
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getRedeemDate(), "yyyy/MM/dd HH:mm:ss"));
                }catch (ParseException e) {
                    stringBuffer.append(cardDetail.getRedeemDate());
                } catch (NullPointerException e) {
                    stringBuffer.append(" ");
                }
                ((TextView) contentView.findViewById(R.id.tv_product_date))
                        .setText(String.format(context.getString(R.string.card_detail_redeem_date), stringBuffer.toString()));

            }
            // EXPIRED shows only the expiry date, in the expired-date string resource.
            if (cardDetail.getCardDetailStatus().equals("EXPIRED")) {
                try {
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getExpiredDate(), "yyyy/MM/dd"));
                } catch (ParseException e) {
                    stringBuffer.append(cardDetail.getExpiredDate());
                } catch (NullPointerException e) {
                    stringBuffer.append(" ");
                }

                ((TextView) contentView.findViewById(R.id.tv_product_date))
                        .setText(String.format(context.getString(R.string.card_detail_expired_date), stringBuffer.toString()));
            }
            // REFUND shows the refund date with time, in the refund-date string resource.
            if (cardDetail.getCardDetailStatus().equals("REFUND")) {
                try {
                    stringBuffer.append(TimeUtils.convertDateFormat(cardDetail.getRefundDate(), "yyyy/MM/dd HH:mm:ss"));
                } catch (ParseException e) {
                    stringBuffer.append(cardDetail.getRefundDate());
                } catch (NullPointerException e) {
                    stringBuffer.append(" ");
                }
                ((TextView) contentView.findViewById(R.id.tv_product_date))
                        .setText(String.format(context.getString(R.string.card_detail_refund_date), stringBuffer.toString()));
            }

            holder.mContent.addView(contentView);

            // Runs once per child, so the row's container, gap and arrow get their state only when
            // the order has at least one product. With an empty product list, the container and
            // gap keep whatever visibility the recycled row had.
            if (isShowMore) { // 显示更多，箭头向下
                holder.mContent.setVisibility(View.VISIBLE);
                holder.gapView.setVisibility(View.VISIBLE);
                holder.showMoreArrow.setImageResource(R.drawable.arrow_down_black);
            } else {
                holder.mContent.setVisibility(View.GONE);
                holder.gapView.setVisibility(View.GONE);
                holder.showMoreArrow.setImageResource(R.drawable.arrow_right_black);
            }
        }

        // 当此箭头为向右时，点击向下，显示更多商品列表；当此箭头向下时，点击向右，隐藏商品列表
        if (!isShowMore) {
            // Views are looked up from the row itself and captured as finals, so the click
            // listener acts on this row's container, gap and arrow.
            productViewList = view.findViewById(R.id.card_detail_content_container);
            final View gap = view.findViewById(R.id.view_gap);
            final ImageView arrow = view.findViewById(R.id.image_icon_arrow);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The container's current visibility decides the toggle: visible collapses it
                    // with a right arrow, and anything else expands it with a down arrow.
                    if (productViewList.getVisibility() == View.VISIBLE) {
                        productViewList.setVisibility(View.GONE);
                        gap.setVisibility(View.GONE);
                        arrow.setImageResource(R.drawable.arrow_right_black);
                    } else {
                        productViewList.setVisibility(View.VISIBLE);
                        gap.setVisibility(View.VISIBLE);
                        arrow.setImageResource(R.drawable.arrow_down_black);

                    }
                }
            };
            // In expanded mode no listener is set here, so a recycled row keeps any listener an
            // earlier call attached.
            view.setOnClickListener(listener);

        }

        return view;
    }

    @Override
    public void setCallBack(BaseArrayAdapter.BaseAdapterCallBack callBack) {
        super.setCallBack(callBack);
    }

    /**
     * Must be called before getView; it decides between always-expanded rows and rows that toggle
     * on tap.
     */
    public void setShowMore(Boolean showMore) {
        isShowMore = showMore;
    }
}
