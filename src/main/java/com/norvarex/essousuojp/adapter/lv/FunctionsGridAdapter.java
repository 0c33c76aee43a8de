/*
 * Supplies grid cells for a list of FunctionBean items, each showing the item's description and
 * its icon loaded through Glide at a fixed 72dp square, with the launcher icon shown while loading
 * or on failure. Cell views are recycled: the holder made for a newly inflated view is kept in its
 * tag, so child lookups run once per view. getCount, getItem and getView all read the one list
 * that setFunctionBean replaces.
 */
package com.norvarex.essousuojp.adapter.lv;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.FunctionBean;

import java.util.List;

public class FunctionsGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<FunctionBean> mFunctionBean;
    private LayoutInflater mInflater;
    private int width;
    private int height;

    public FunctionsGridAdapter(Context context, List<FunctionBean> bean) {
        this.mContext = context;
        this.mFunctionBean = bean;
        this.mInflater = LayoutInflater.from(context);
        // 72dp converted to pixels with the screen density and truncated by the cast, e.g. density
        // 1.5 gives 108 px; height uses the same value, so icons are decoded square.
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources().getDisplayMetrics());
        this.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder;
        // A null convertView means there is no recycled cell. The view is inflated with
        // attachToRoot false because the grid adds it to the parent itself.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_main_function, parent,false);

            itemHolder = new ItemViewHolder(convertView);

            // The tag carries the holder, so a recycled cell reaches its child views without
            // searching again.
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder)convertView.getTag();
        }

        itemHolder.tv_des.setText(mFunctionBean.get(position).getDescribe());
        // Glide decodes the icon at width x height pixels, shows the launcher icon until it loads
        // or if it fails, and dontAnimate swaps the image in without a transition.
        Glide.with(mContext)
                .load(mFunctionBean.get(position).getIcon())
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .override(width, height)
                .dontAnimate()// 直接设置显示图片
                .into(itemHolder.img_icon);
        return convertView;
    }

    @Override
    public int getCount() {
        return mFunctionBean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter returns 0 here, so every cell shares one view type and one recycling pool.
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        return mFunctionBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with an item when the list changes.
        return position;
    }

    private class ItemViewHolder{
        AppCompatTextView tv_des;
        ImageView img_icon;

        LinearLayout root;
        ItemViewHolder(View itemView){
            tv_des = itemView.findViewById(R.id.des);
            img_icon = itemView.findViewById(R.id.icon);
            root = itemView.findViewById(R.id.root);
        }
    }

    public List<FunctionBean> getFunctionBean() {
        return mFunctionBean;
    }

    /**
     * Swaps the list read by getCount, getItem and getView.
     */
    public void setFunctionBean(List<FunctionBean> mFunctionBean) {
        this.mFunctionBean = mFunctionBean;
    }
}
