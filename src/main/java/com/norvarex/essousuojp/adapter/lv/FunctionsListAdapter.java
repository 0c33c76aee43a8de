/*
 * Binds the same FunctionBean cells as the grid adapter, but for a RecyclerView: each holder wraps
 * one inflated item_main_function view, bound with the description and a 72dp Glide icon. Taps on
 * a cell's root layout are passed to an optional listener as the holder's layout position. The
 * listener is checked when a row is bound, so it must be set before binding for rows already on
 * screen to respond to taps.
 */
package com.norvarex.essousuojp.adapter.lv;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.FunctionBean;

import java.util.List;

public class FunctionsListAdapter  extends RecyclerView.Adapter {
    private Context mContext;
    private List<FunctionBean> mFunctionBean;
    private LayoutInflater mInflater;
    private int width;
    private int height;
    /**
     * Optional tap callback, read each time a row is bound.
     */
    private IOnItemClickListener onItemClickListener;

    public FunctionsListAdapter(Context context, List<FunctionBean> bean) {
        this.mContext = context;
        this.mFunctionBean = bean;
        this.mInflater = LayoutInflater.from(context);
        // 72dp in pixels, truncated by the cast, e.g. 144 px at density 2.0.
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources().getDisplayMetrics());
        this.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return new ItemViewHolder(mInflater.inflate(R.layout.item_main_function,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemHolder = (ItemViewHolder)holder;

        if(itemHolder!=null){
            itemHolder.tv_des.setText(mFunctionBean.get(position).getDescribe());
            // Icon is decoded at width x height pixels, with the launcher icon as placeholder and
            // error image, and shown without a transition.
            Glide.with(mContext)
                    .load(mFunctionBean.get(position).getIcon())
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .override(width, height)
                    .dontAnimate()// 直接设置显示图片
                    .into(itemHolder.img_icon);
            // With no listener set at bind time, no click handler is attached to this row.
            if(onItemClickListener!=null){
                itemHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it reflects any move since the row was bound.
                        onItemClickListener.onItemClick(holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFunctionBean.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView tv_des;
        ImageView img_icon;

        LinearLayout root;
        ItemViewHolder(View itemView){
            super(itemView);
            tv_des = itemView.findViewById(R.id.des);
            img_icon = itemView.findViewById(R.id.icon);
            root = itemView.findViewById(R.id.root);
        }
    }

    /**
     * Receives only the position; the caller can map it to an item through getFunctionBean.
     */
    public interface IOnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(IOnItemClickListener clickListener){
        this.onItemClickListener = clickListener;
    }

    public List<FunctionBean> getFunctionBean() {
        return mFunctionBean;
    }

    /**
     * Swaps the list that getItemCount and onBindViewHolder read.
     */
    public void setFunctionBean(List<FunctionBean> mFunctionBean) {
        this.mFunctionBean = mFunctionBean;
    }
}
