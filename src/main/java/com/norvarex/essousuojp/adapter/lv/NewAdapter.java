/*
 * Maps the row positions of the shown page to absolute indexes in the full news list, so the list
 * view only ever sees one page. screenNo, pageSize and pagerCount are fixed when the adapter is
 * built.
 */
package com.norvarex.essousuojp.adapter.lv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.NewBean;

import java.util.List;

/**
 * 新闻分页适配器：只显示第screenNo页的新闻（每页pageSize条，最后一页可能不足）
 */
public class NewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<NewBean> mList;
    private int pageSize;
    private int pagerCount;
    private int screenNo;

    public NewAdapter(Context context, int pageSize, int pagerCount, int screenNo, List<NewBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.pageSize = pageSize;
        this.pagerCount = pagerCount;
        this.screenNo = screenNo;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // 最后一页显示剩下的条数
        if (screenNo == pagerCount - 1) {
            return mList.size() - screenNo * pageSize;
        }
        return pageSize;
    }

    @Override
    public NewBean getItem(int position) {
        // Position 4 on page 2 with pageSize 10 reads item 24 of the full list; getItemId returns
        // the same absolute index.
        return mList.get(screenNo * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return screenNo * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleTv;
        // The title view is cached in the row's tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_news, parent, false);
            titleTv = convertView.findViewById(R.id.news_title);
            convertView.setTag(titleTv);
        } else {
            titleTv = (TextView) convertView.getTag();
        }
        titleTv.setText(getItem(position).getTitle());
        return convertView;
    }
}
