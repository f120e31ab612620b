/*
 * Wraps Glide requests that show images in ImageViews, either plain center-cropped, circular, or
 * with rounded corners, and one that fetches a bitmap synchronously. Sources can be URL strings,
 * int values handed to Glide's Integer loader, or raw byte arrays. The circular and rounded
 * variants decode to a Bitmap and swap in a BitmapImageViewTarget whose setResource wraps the
 * bitmap in a RoundedBitmapDrawable. getInstance hands out one lazily created shared instance;
 * instances have no fields of their own.
 */
package com.zenrarix.pickup.Untils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.concurrent.ExecutionException;

public class ImageLoader {

  // product size
  public static final String IMAGE_SIZE_PRODUCT_SIZE = "";

  // banner size
  public static final String IMAGE_SIZE_HEADER_BANNER = "";
  public static final String IMAGE_SIZE_IMAGE_BANNER = "";
  public static final String IMAGE_SIZE_TOPIC_BANNER = "";
  public static final String IMAGE_SIZE_INFO_BANNER = "";

  public static final String IMAGE_SIZE_SALE_ITEM = "";

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static ImageLoader mImageLoader = null;

  public void displayImage(Context context, ImageView imageView, String url) {
    // centerCrop scales the image to fill the view and trims the overflow; DiskCacheStrategy.ALL
    // caches both the original data and the transformed result.
    Glide.with(context)
        .load(url)
        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(imageView);
  }

  public Bitmap loadImage(Context context, String url) throws ExecutionException, InterruptedException {

    // get() blocks until the bitmap is ready at the requested 300 by 300 size, and Glide rejects
    // this call on the main thread, so callers must run it in the background.
    return Glide.with(context)
            .asBitmap()
            .load(url)
            .submit(300, 300)
            .get();
  }

  /**
   * Glide treats an Integer model as an Android resource ID.
   */
  public void displayImage(Context context, ImageView imageView, int index) {
    Glide.with(context)
        .load(index)
        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(imageView);
  }

  /**
   * Here the image comes from the given bytes themselves, which Glide decodes directly instead of
   * fetching anything.
   */
  public void displayCircularImage(Context context, ImageView imageView, byte[] url) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(
            new BitmapImageViewTarget(imageView) {
              @Override
              protected void setResource(Bitmap resource) {
                // Replacing setResource stops the target from setting the bitmap directly;
                // setCircular clips the drawable to a circle whose diameter is the bitmap's
                // shorter side.
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
              }
            });
  }

  public void displayCircularImage(Context context, ImageView imageView, String url) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(
            new BitmapImageViewTarget(imageView) {
              @Override
              protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
              }
            });
  }

  public void displayRoundImage(Context context, ImageView imageView, int index) {
    Glide.with(context)
        .asBitmap()
        .load(index)
        .apply(new RequestOptions().centerCrop())
        .into(
            new BitmapImageViewTarget(imageView) {
              @Override
              protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The radius is in bitmap pixels: 5 here, compared with 16 in the URL variant
                // below.
                circularBitmapDrawable.setCornerRadius(5);
                imageView.setImageDrawable(circularBitmapDrawable);
              }
            });
  }

  public void displayRoundImage(Context context, ImageView imageView, String url) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(
            new BitmapImageViewTarget(imageView) {
              @Override
              protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(16f);
                imageView.setImageDrawable(circularBitmapDrawable);
              }
            });
  }

  public static ImageLoader getInstance() {
    if (null == mImageLoader) mImageLoader = new ImageLoader();

    return mImageLoader;
  }
}
