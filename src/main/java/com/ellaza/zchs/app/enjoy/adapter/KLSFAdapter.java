/*
 * Shows an int array as a five-per-row grid of square number cells with three looks: the one
 * current selection, positions already chosen, and plain cells. getView rebuilds the look from
 * selIndex and hasSelIndexs at every bind. Callers update both through the setters and then have
 * the grid redraw. When a position is in both, the current selection wins.
 */
package com.ellaza.zchs.app.enjoy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * 快乐十分 选号界面Adapter
 */
public class KLSFAdapter extends BaseAdapter {
    private Context mContext;
    private int[] mData;

    /**
     * -1 matches no position, so no cell starts as the current selection.
     */
    private int selIndex = -1;
    /**
     * Read by getView for every cell that is not the current selection, so it must be set before
     * the grid is drawn; if it is left null, the length check throws a NullPointerException.
     */
    private int[] hasSelIndexs;

    public KLSFAdapter(Context c, int[] data) {
        this.mContext = c;
        this.mData = data;
    }

    /**
     * set has selected indexs
     *
     * @param hasSelIndexs
     */
    public void setHasSelIndexs(int[] hasSelIndexs) {
        this.hasSelIndexs = hasSelIndexs;
    }

    /**
     * set selected index
     *
     * @param selIndex
     */
    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    @Override
    public int getCount() {
        return this.mData.length;
    }

    @Override
    public Object getItem(int position) {
        return this.mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            TextView iv = getItemView();
            v = iv;
            v.setTag(iv);
        } else {
            // New cells are tagged with themselves, so the tag is the TextView to reuse.
            v = (View) convertView.getTag();
        }
        TextView iv = (TextView) v;
        iv.setText(String.valueOf(this.mData[position]));
        // The plain look is applied first and is replaced only if the position appears in
        // hasSelIndexs. The loop stops at the first match, so duplicate entries change nothing.
        if (position != selIndex) {
            iv.setBackgroundResource(R.drawable.klsf_num_normal_bg);
            iv.setTextColor(Color.parseColor("#494949"));

            for (int i = 0; i < hasSelIndexs.length; i++) {
                if (hasSelIndexs[i] == position) {
                    iv.setBackgroundResource(R.drawable.klsf_num_selected_bg2);
                    iv.setTextColor(Color.parseColor("#494949"));
                    break;
                }
            }
        } else {
            iv.setBackgroundResource(R.drawable.klsf_num_selected_bg);
            iv.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return v;
    }

    /**
     * get item view
     *
     * @return
     */
    private TextView getItemView() {
        TextView v = new TextView(mContext);

        int wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
                .getPixel(mContext, 100)) / 5;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
        v.setLayoutParams(lp);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.parseColor("#494949"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // getView replaces this background with a klsf drawable in every branch before the cell is
        // returned.
        v.setBackgroundResource(R.drawable.hyl_num_normal_bg);
        v.getPaint().setFakeBoldText(true);
        return v;
    }
}
