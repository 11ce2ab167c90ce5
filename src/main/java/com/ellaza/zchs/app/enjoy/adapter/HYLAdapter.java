/*
 * Shows an int array as a grid of square, bold, centred number cells and highlights at most one of
 * them. The cell size comes from the screen width. The highlighted position is held in selIndex,
 * which getView reads each time a cell is bound. Callers set it with setSelIndex and then have the
 * grid redraw.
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
 * 选号界面Adapter
 */
public class HYLAdapter extends BaseAdapter {
    private Context mContext;
    private int[] mData;

    /**
     * Position of the highlighted cell; the starting -1 matches no position, so nothing is
     * highlighted.
     */
    private int selIndex = -1;

    public HYLAdapter(Context c, int[] data) {
        this.mContext = c;
        this.mData = data;
    }

    /**
     * set selected index
     *
     * @param selIndex
     */
    public void setSelIndex(int selIndex) {
        // Only stores the index; cells already on screen keep their look until getView runs for
        // them again.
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
        // A new cell is tagged with itself, so a recycled view's tag is that same TextView.
        if (convertView == null) {
            TextView iv = getItemView();
            v = iv;
            v.setTag(iv);
        } else {
            v = (View) convertView.getTag();
        }
        TextView iv = (TextView) v;
        iv.setText(String.valueOf(this.mData[position]));
        // Background and text colour are set in both branches, so a recycled cell never keeps its
        // previous look.
        if (position == selIndex) {
            iv.setBackgroundResource(R.drawable.hyl_num_selected_bg);
            iv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            iv.setBackgroundResource(R.drawable.hyl_num_normal_bg);
            iv.setTextColor(Color.parseColor("#494949"));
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

        // Five cells per row share the screen width less getPixel(mContext, 100). For example, a
        // 1080 px screen with 300 px from getPixel gives (1080 - 300) / 5 = 156 px squares, with
        // the remainder dropped.
        int wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
                .getPixel(mContext, 100)) / 5;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
        v.setLayoutParams(lp);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.parseColor("#494949"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        v.setBackgroundResource(R.drawable.hyl_num_normal_bg);
        v.getPaint().setFakeBoldText(true);
        return v;
    }
}
