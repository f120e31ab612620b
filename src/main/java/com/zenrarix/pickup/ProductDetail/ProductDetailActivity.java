/*
 * Shows the details of one scanned product. onCreate builds a ProductDetailPresenter, attaches
 * itself as the presenter's view, and hands the launching Intent to it. The presenter then calls
 * back the update methods here, and each one looks up a view and sets its text, image or
 * background. The redeem button's label, click listener and background all come from the
 * presenter, so this class makes no choices about the data.
 */
package com.zenrarix.pickup.ProductDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;
import com.zenrarix.pickup.Untils.ImageLoader;
import com.zenrarix.pickup.Widget.StatusTagTextView;

public class ProductDetailActivity extends BaseViewActivity implements ProductDetailViewInterface {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        showActionBar(getString(R.string.product_detail));

        mPersenter = new ProductDetailPresenter(this);
        // attachView must run before handlerData below, because every update the presenter makes
        // goes through the view reference it stores here.
        mPersenter.attachView(this);
        mPersenter.viewAppearEvent();

        ((ProductDetailPresenter)mPersenter).handlerData(getIntent());
    }

    @Override
    public void updateProductPhoto(String photo) {
        ImageView productPhoto = findViewById(R.id.image_product_photo);
        // The presenter passes in a photo URL that it has already rewritten for this screen.
        ImageLoader.getInstance().displayImage(this, productPhoto, photo);
    }

    @Override
    public void updateProductName(String name) {
        TextView productName = findViewById(R.id.tv_product_name);
        productName.setText(name);
    }

    @Override
    public void updateProductStatus(String status,String statusString) {
        StatusTagTextView productStatus = findViewById(R.id.tv_product_status);
        productStatus.setText(statusString);
        // The status text is set directly and is also passed with the status code to the tag
        // widget.
        productStatus.setStatus(status, statusString);
    }

    @Override
    public void updateProductSpec(String spec) {
        TextView productSpec = findViewById(R.id.tv_product_spec);
        productSpec.setText(spec);
    }

    @Override
    public void updateProductEffectiveDate(String date) {
        TextView productEffectiveDate = findViewById(R.id.tv_product_effective);
        productEffectiveDate.setText(date);
    }

    @Override
    public void updateProductOrderNumber(String orderNumber) {
        TextView productOrderNumber = findViewById(R.id.tv_product_order_number);
        productOrderNumber.setText(orderNumber);
    }

    @Override
    public void updateRedeemStatus(String statusName, View.OnClickListener listener) {
        ((Button) findViewById(R.id.action_redeem)).setText(statusName);
        // The listener is the presenter itself, which checks the clicked view's id.
        findViewById(R.id.action_redeem).setOnClickListener(listener);
    }

    @Override
    public void updateRedeemStatusColor(int colorId) {
        // The value is a drawable resource id, not a color, because it goes to
        // setBackgroundResource.
        findViewById(R.id.action_redeem).setBackgroundResource(colorId);
    }

}
