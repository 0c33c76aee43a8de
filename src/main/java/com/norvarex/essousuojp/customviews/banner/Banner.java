/*
 * A carousel on a ViewPager that fills the frame. The host sets a BannerAdapter and calls
 * notifyDataHasChanged, which builds one page view per item, lets the adapter fill each page's
 * image and caption, and installs a pager adapter over those prebuilt pages. Tapping a page
 * reports its index to the click listener.
 */
package com.norvarex.essousuojp.customviews.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager每页一张图片，底部一行提示文字，点击回调页码
 */
public class Banner extends FrameLayout {
    private ViewPager viewPager;
    private BannerAdapter bannerAdapter;
    private OnBannerItemClickListener onBannerItemClickListener;
    /**
     * Holds the pages built by the last notifyDataHasChanged. The pager adapter reads this list
     * directly, and the list is refilled only together with a new adapter.
     */
    private final List<View> pages = new ArrayList<>();

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This only stores the adapter; nothing is shown until notifyDataHasChanged runs.
     */
    public void setBannerAdapter(BannerAdapter adapter) {
        this.bannerAdapter = adapter;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    /**
     * 按适配器的数据重新生成所有页面
     */
    @SuppressWarnings("unchecked")
    public void notifyDataHasChanged() {
        pages.clear();
        // With no adapter the count is 0, so the loop is skipped and the pager gets an empty
        // adapter.
        int count = bannerAdapter == null ? 0 : bannerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each page's click listener reports its own index.
            final int position = i;
            FrameLayout page = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView tipsView = new TextView(getContext());
            tipsView.setTextColor(Color.WHITE);
            tipsView.setBackgroundColor(0x66000000);
            tipsView.setPadding(16, 8, 16, 8);
            tipsView.setSingleLine(true);
            // The caption is added after the image so it draws on top, pinned to the bottom edge.
            page.addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            bannerAdapter.bindImage(imageView, bannerAdapter.getItem(i));
            bannerAdapter.bindTips(tipsView, bannerAdapter.getItem(i));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            pages.add(page);
        }
        // A new pager adapter on every rebuild makes the ViewPager drop its old pages and read the
        // new list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are prebuilt, so instantiation only attaches the stored view and returns
                // it as the key that isViewFromObject compares.
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removal only detaches the view; it stays in pages and is attached again when the
                // pager needs that position.
                container.removeView((View) object);
            }
        });
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
