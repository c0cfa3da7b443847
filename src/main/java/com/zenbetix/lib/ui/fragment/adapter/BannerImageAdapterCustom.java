/*
 * Gives the banner library a view holder whose item view is a full-size ImageView; subclasses must
 * bind each item of type T to that image.
 */
package com.zenbetix.lib.ui.fragment.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public abstract class BannerImageAdapterCustom<T> extends BannerAdapter<T, BannerImageHolder> {

    public BannerImageAdapterCustom(List<T> data) {
        super(data);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_INSIDE shrinks a large image to fit without cropping and never enlarges a small
        // one.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new BannerImageHolder(imageView);
    }
}
