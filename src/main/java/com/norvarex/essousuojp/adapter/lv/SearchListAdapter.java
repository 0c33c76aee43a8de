/*
 * Shows search results in a RecyclerView, one row per result with its title, abstract and URL,
 * each trimmed of surrounding whitespace. Tapping a row calls an optional listener with the row's
 * position and the trimmed URL. The listener field is read at tap time, so it can be set or
 * changed after rows are bound.
 */
package com.norvarex.essousuojp.adapter.lv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.SearchBean;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Each result's title, abstraction and url are trimmed on every bind, so each must be
     * non-null.
     */
    private List<SearchBean.RootBean.ResultBean> resultBeen;
    private OnSearchListItemClickListener onSearchListItemClickListener;

    public OnSearchListItemClickListener getOnSearchListItemClickListener() {
        return onSearchListItemClickListener;
    }

    public void setOnSearchListItemClickListener(OnSearchListItemClickListener onSearchListItemClickListener) {
        this.onSearchListItemClickListener = onSearchListItemClickListener;
    }

    /**
     * url arrives trimmed, the same text shown in the row.
     */
    public interface OnSearchListItemClickListener{
        void click(int position,String url);
    }


    public SearchListAdapter(Context context, List<SearchBean.RootBean.ResultBean> resultBeen) {
        this.context = context;
        this.resultBeen = resultBeen;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(layoutInflater.inflate(R.layout.item_search_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;

        // The click handler is reset on each bind, replacing the one left on a recycled row.
        searchViewHolder.item_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same layout position picks both the reported index and the URL, so the two
                // always refer to one result.
                if (onSearchListItemClickListener!=null)
                onSearchListItemClickListener.click(holder.getLayoutPosition(),resultBeen.get(holder.getLayoutPosition()).getUrl().trim());
            }
        });

        // trim drops leading and trailing whitespace, e.g. "  Title " is shown as "Title".
        searchViewHolder.item_search_title.setText(resultBeen.get(position).getTitle().trim());
        searchViewHolder.item_search_msg.setText(resultBeen.get(position).getAbstraction().trim());
        searchViewHolder.item_search_url.setText(resultBeen.get(position).getUrl().trim());
    }

    @Override
    public int getItemCount() {
        // One row per result; an empty list shows no rows.
        return resultBeen.size();
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder{
        TextView item_search_title;
        TextView item_search_msg;
        TextView item_search_url;
        LinearLayout item_search;
        /**
         * Finds the row container and its three text views once per inflated row.
         */
        SearchViewHolder(View itemView) {
            super(itemView);
            item_search = itemView.findViewById(R.id.item_search);
            item_search_title = itemView.findViewById(R.id.item_search_title);
            item_search_msg = itemView.findViewById(R.id.item_search_msg);
            item_search_url = itemView.findViewById(R.id.item_search_url);
        }
    }
}
