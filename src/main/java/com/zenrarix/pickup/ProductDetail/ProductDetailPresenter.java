/*
 * Reads a Product and a scan-result string from the Intent, fills the detail view from the
 * product's first order, and acts as the redeem button's click listener. handlerData is the entry
 * point, and it must run after attachView because updateView writes through mViewInterface.
 * updateView sets mProductOrder and onClick reads it. When the button is tapped, an order that can
 * be redeemed opens RedeemCardActivity with the same product and scan result. The detail screen is
 * finished in either case.
 */
package com.zenrarix.pickup.ProductDetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrarix.pickup.Base.BasePresenter;
import com.zenrarix.pickup.Base.BaseViewInterface;
import com.zenrarix.pickup.Model.Product;
import com.zenrarix.pickup.Model.ProductOrder;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.RedeemCard.RedeemCardActivity;
import com.zenrarix.pickup.Untils.TimeUtils;

import java.text.ParseException;

public class ProductDetailPresenter extends BasePresenter implements View.OnClickListener {



    private String mScanResult;
    private Product mProduct;

    private ProductDetailViewInterface mViewInterface;

    private ProductOrder mProductOrder;


    public ProductDetailPresenter(Context context){
        super(context);
    }

    @Override
    public void attachView(BaseViewInterface view) {
        super.attachView(view);
        mViewInterface = (ProductDetailViewInterface) view;
    }
    @Override
    public void detachView() {
        super.detachView();
        mViewInterface = null;
    }

    @Override
    public void viewAppearEvent(){

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.action_redeem){
            // The button gets this listener only from updateView, which sets mProductOrder first,
            // so the field is filled by the time a click arrives.
            if(mProductOrder.isAvailableRedeem()){
                Intent redeem = new Intent(mContext, RedeemCardActivity.class);
                redeem.putExtra("key_scan_product",mProduct);
                redeem.putExtra("SCAN_RESULT",mScanResult);
                mViewInterface.nextPage(redeem);
            }
            // This runs on both branches, so on an order that can't be redeemed the button just
            // closes the screen.
            mViewInterface.finishView();
        }
    }

    private void updateView(Product product){
        // Only the first order in the product's list is shown and used for redeeming, so the list
        // must not be empty.
        mProductOrder = product.getProductOrderList().get(0);
        mViewInterface.updateProductName(product.getProductName());
        // Every "1024" in the URL is replaced, so a path ending "_1024.jpg" becomes
        // "_600x400.jpg".
        String cdnSrc = product.getProductcdnSrc().replace("1024", "600x400");

        mViewInterface.updateProductPhoto(cdnSrc);
        mViewInterface.updateProductStatus(mProductOrder.getProductStatus(), mProductOrder.getProductStatusName());
        mViewInterface.updateProductSpec(product.getProductSpec());
        StringBuffer effDate = new StringBuffer();
        // Both dates are reformatted to yyyy/MM/dd. On a ParseException the raw strings are
        // appended, but text already appended stays, so a bad expired date gives the formatted
        // effective date, " - ", and then both raw dates. A NullPointerException adds one space to
        // whatever is already there.
        try {
            effDate.append(TimeUtils.convertDateFormat(mProductOrder.getEffectiveDate(), "yyyy/MM/dd"));
            effDate.append(" - ");
            effDate.append(TimeUtils.convertDateFormat(mProductOrder.getExpiredDate(), "yyyy/MM/dd"));
        } catch (ParseException e) {
            effDate.append(mProductOrder.getEffectiveDate());
            effDate.append(" - ");
            effDate.append(mProductOrder.getExpiredDate());
        } catch (NullPointerException e){
            effDate.append(" ");
        }
        mViewInterface.updateProductEffectiveDate(effDate.toString());
        String orderNo = new StringBuffer().append(mProductOrder.getProductOrderNo()).append(" / ").append(mProductOrder.getPaymentNo()).toString();
        mViewInterface.updateProductOrderNumber(orderNo);

        // A redeemable order gets the localized redeem label on blue, and any other order shows
        // its status name on gray. The listener is set either way.
        if(mProductOrder.isAvailableRedeem()){
            mViewInterface.updateRedeemStatus(mContext.getString(R.string.product_redeem),this);
            mViewInterface.updateRedeemStatusColor(R.drawable.rect_corner_fill_solid_blue);
        }else{
            mViewInterface.updateRedeemStatus(mProductOrder.getProductStatusName(),this);
            mViewInterface.updateRedeemStatusColor(R.drawable.rect_corner_fill_solid_gray);
        }
    }

    /**
     * With no product in the Intent the view is left untouched, but the scan result is still read
     * for a later redeem.
     */
    public void handlerData(Intent data){
        mProduct = data.getParcelableExtra("key_scan_product");
        if(mProduct != null){
            updateView(mProduct);
        }
        mScanResult = data.getStringExtra("SCAN_RESULT");
    }

}
