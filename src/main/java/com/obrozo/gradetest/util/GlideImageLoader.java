/*
 * Supplies the banner's pages: createView makes one center-cropped ImageView per position, and
 * loadView has Glide fetch the entry's banner path into it, showing banner_bg until the image
 * arrives.
 */
package com.obrozo.gradetest.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.geek.banner.loader.BannerEntry;
import com.geek.banner.loader.BannerLoader;
import com.obrozo.gradetest.R;

/**
 * BannerView 中图片的加载
 * @param <T>
 */
public class GlideImageLoader<T> implements BannerLoader<T, ImageView> {

    @Override
    public void loadView(Context context, BannerEntry bannerEntry, int position, ImageView bannerView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.banner_bg);

        Glide.with(context).load(bannerEntry.getBannerPath())
                .apply(options)
                .into(bannerView);
    }

    @Override
    public ImageView createView(Context context, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the page and trims the overflow, so images of any aspect ratio cover
        // the whole banner.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
