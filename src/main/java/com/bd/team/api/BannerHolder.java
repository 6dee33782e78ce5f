/*
 * Serves one page of a ConvenientBanner carousel. initView takes the item view itself as the
 * ImageView, and updateUI loads the page's path or URL into it through ImageLoader, using the
 * Context given at construction.
 */
package com.bd.team.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bd.team.util.ImageLoader;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 轮播图的一页
 */
public class BannerHolder extends Holder<String> {

    private Context context;
    private ImageView imageView;

    public BannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        // The cast requires the page layout's root view to be an ImageView.
        imageView = (ImageView) itemView;
    }

    @Override
    public void updateUI(String data) {
        ImageLoader.getInstance().loadImage(context, data, imageView);
    }
}
