/*
 * Shows answer options as text rows and colors the row whose position equals selectIndex. Every
 * other row gets the plain color, as do all rows when the index is -1 or past the end.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.ellaza.zchs.app.R;

/**
 * The answer options of one ad question; the chosen one is highlighted, -1 chooses none.
 */
public class AdQuestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    private int selectIndex = -1;

    public AdQuestionAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Takes effect on the next refresh; this setter does not notify.
     */
    public void setSelectIndex(int selectIndex) {
        // To move the highlight, call this and then notifyDataSetChanged; for example, setting 2
        // colors the third row.
        this.selectIndex = selectIndex;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_ad_question_item, null);
        }
        TextView optTxt = (TextView) convertView.findViewById(R.id.TextView_item_option);
        optTxt.setText(mData.get(position));
        // The color is set on every bind, since a reused row would otherwise keep the highlight of
        // the option it showed before.
        optTxt.setTextColor(position == selectIndex ? Color.parseColor("#F26A18") : Color.parseColor("#424242"));
        return convertView;
    }
}
