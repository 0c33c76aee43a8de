/*
 * Holds the item list and reports its size and items to Banner. Subclasses fill each page's image
 * and caption.
 */
package com.norvarex.essousuojp.customviews.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Banner的数据适配器：每一项绑定一张图片和一行提示文字
 */
public abstract class BannerAdapter<T> {
    private List<T> mDataList;

    public BannerAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    public int getCount() {
        // A null list counts as empty, so Banner builds no pages from it.
        return mDataList == null ? 0 : mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    protected abstract void bindTips(TextView tv, T t);

    public abstract void bindImage(ImageView imageView, T t);
}
