/*
 * Shows stored search history strings as a list of plain padded TextViews. The list starts empty
 * and fills only when notifyDataSetChanged reloads it from the SSearchHandler. Views are kept in a
 * map keyed by position, and a tap on a row passes its text to the registered
 * SearchHistoryListener.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.database.SSearchHandler;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {

    private SSearchHandler mHandler;
    private Context mContext;
    private List<String> mData;
    /**
     * Padding for each row, computed once from getPixel(mContext, 10).
     */
    private int Padding;
    /**
     * Views built per position; each keeps the text it was created with, so the map has to be
     * emptied whenever mData changes.
     */
    private Map<Integer, View> map = new HashMap<Integer, View>();

    public SearchHistoryAdapter(SSearchHandler mHandler, Context mContext) {
        this.mHandler = mHandler;
        this.mContext = mContext;
        mData = new ArrayList<String>();
        Padding = ScreenUtil.getPixel(mContext, 10);
    }

    @Override
    public void notifyDataSetChanged() {
        List<String> temp = mHandler.getSearchHistory();
        map.clear();
        mData.clear();
        mData.addAll(temp);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String info = mData.get(position);
        View convertView1;
        // The list's convertView is not used; a position reuses its own cached view, or a new
        // TextView is made with the row's text.
        if (map.containsKey(position)) {
            convertView1 = map.get(position);
        } else {
            TextView tv = new TextView(mContext);
            // Left, top and bottom get the padding, and the right side gets none.
            tv.setPadding(Padding, Padding, 0, Padding);
            tv.setText(info);
            convertView1 = tv;
            map.put(position, convertView1);
        }

        // Set again on every call; the captured info is the current text at this position.
        convertView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchHistoryListener != null) {
                    onSearchHistoryListener.onClick(info);
                }
            }
        });


        return convertView1;

    }

    /**
     * Null until set, in which case taps do nothing.
     */
    private SearchHistoryListener onSearchHistoryListener;

    public void setOnSearchHistoryListener(SearchHistoryListener onSearchHistoryListener) {
        this.onSearchHistoryListener = onSearchHistoryListener;
    }

    public interface SearchHistoryListener {
        public void onClick(String txt);
    }

}
