/*
 * Callbacks the product-detail presenter uses to push each field to the screen. They take text
 * that is already formatted, except updateRedeemStatusColor, which takes a drawable resource id
 * that the activity uses as the button background.
 */
package com.zenrarix.pickup.ProductDetail;

import android.view.View;

import com.zenrarix.pickup.Base.BaseViewInterface;

public interface ProductDetailViewInterface extends BaseViewInterface{
    void updateProductPhoto(String photo);
    void updateProductName(String name);
    void updateProductStatus(String status,String statusString);
    void updateProductSpec(String spec);
    void updateProductEffectiveDate(String date);
    void updateProductOrderNumber(String orderNumber);

    void updateRedeemStatus(String statusName, View.OnClickListener listener);
    void updateRedeemStatusColor(int colorId);

}
