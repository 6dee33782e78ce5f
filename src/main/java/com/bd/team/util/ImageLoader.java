/*
 * Provides one shared entry point that hands the path or URL to Glide and sets the result into the
 * ImageView. Glide.with ties the load to the given context's lifecycle.
 */
package com.bd.team.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载(Glide),path 为网址或本地路径
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
