/*
 * The constructor counts the avatar files once, each bound row decodes its picture from assets,
 * and the row at selectedIndex gets the selected state. Clicks go to the listener with the row's
 * current position. The adapter never moves the selection itself, so the listener must call
 * setSelectedIndex to redraw it.
 */
package com.norvarex.essousuojp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarex.essousuojp.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 头像选择适配器：头像为assets中的img/0.png ~ img/N.png，选中的一项处于selected状态（由条目背景显示）
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> {
    private Context mContext;
    private int selectedIndex;
    private int count;
    private OnItemClickListener onItemClickListener;

    public AvatarAdapter(Context context, int selectedIndex) {
        this.mContext = context;
        this.selectedIndex = selectedIndex;
        try {
            // count is the number of entries listed in the folder, so it matches the rows only
            // when the names run without gaps from 0. If listing throws, count stays 0 and the
            // list is empty.
            String[] names = context.getAssets().list("img");
            count = names == null ? 0 : names.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every row is rebound because both the old and the new selected rows must change their
        // state.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_avatar, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(final AvatarHolder holder, int position) {
        try {
            // A missing or unreadable file only logs the error and leaves whatever image the
            // recycled holder last showed.
            InputStream in = mContext.getAssets().open("img/" + position + ".png");
            holder.avatarImg.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct if rows move after binding.
                    onItemClickListener.onAvatarSelected(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class AvatarHolder extends RecyclerView.ViewHolder {
        ImageView avatarImg;

        AvatarHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.avatar_img);
        }
    }

    public interface OnItemClickListener {
        void onAvatarSelected(View view, int position);
    }
}
