/*
 * Shows one plain text row per title, taken either from a list of category beans or from a
 * two-dimensional string array, and colors the row at the selected position differently from the
 * rest.
 */
package com.ellaza.zchs.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.bean.HotCateBean;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.List;

public class TCSAdapter extends BaseAdapter {
    private List<HotCateBean> mCData;
    private String[][] mSData;
    /**
     * Starts at 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int selectPosition; //选中的位置
    private Context mContext;
    private int Padding;

    public TCSAdapter(List<HotCateBean> CData, String[][] SData, Context context) {
        this.mCData = CData;
        this.mSData = SData;
        this.mContext = context;
        Padding = ScreenUtil.getPixel(context, 10);
    }

    @Override
    public int getCount() {
        int length = 0;
        if (mCData != null)
            length = mCData.size();
        // When both sources are given, the array wins, both for this count and for the titles in
        // getView; with neither, the count is 0.
        if (mSData != null)
            length = mSData.length;
        return length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are bare text views built in code; the padding is applied only once, and
            // recycled rows keep it.
            convertView = new TextView(mContext);
            convertView.setPadding(Padding,Padding,Padding,Padding);
        }
        if (selectPosition == position)
            ((TextView) convertView).setTextColor(Color.parseColor("#D3112F"));
        else
            ((TextView) convertView).setTextColor(Color.parseColor("#424242"));
        String title = null;
        if (mCData != null)
            title = mCData.get(position).getTitle();
        if (mSData != null)
            title = mSData[position][1];
        ((TextView) convertView).setText(title);
        return convertView;
    }

    public void setSelectPosition(int select) {
        selectPosition = select;
        // Redraws every row so the previously selected one loses its highlight color.
        notifyDataSetChanged();
    }
}
