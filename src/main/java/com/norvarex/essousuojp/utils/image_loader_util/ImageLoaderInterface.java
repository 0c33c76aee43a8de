/*
 * Declares how images are shown in an ImageView from a drawable resource id or a URL, optionally
 * at a given width and height, plus circle-image variants, one of which loads a URL into a Glide
 * target instead.
 */
package com.norvarex.essousuojp.utils.image_loader_util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public interface ImageLoaderInterface {

    void display(ImageView iv, int drawableRes);

    void display(ImageView iv,int drawableRes,int width,int height);

    void display(ImageView iv, String url);

    void display(ImageView iv,String url,int width,int height);

    void displayCircleImg(Context context, final String imgUrl, final GlideDrawableImageViewTarget ivTarget);

    void displayCircleImg(ImageView iv, int drawableRes);

    void displayCircleImg(ImageView iv, String url);
}
