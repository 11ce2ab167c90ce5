/*
 * Wraps one HotItemAdapter in a one-row list whose only row is a two-column, non-scrolling grid,
 * so the whole hot-item grid can sit inside an outer list.
 */
package com.ellaza.zchs.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.zchs.app.bean.TSellerHotBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

public class TSellerCateHotAdapter extends BaseAdapter {
    private Context mContext;
    private HotItemAdapter mAdapter;


    public TSellerCateHotAdapter(Context context, List<TSellerHotBean.ListBean> data) {
        this.mContext = context;
        // Created once and never replaced; callers reach it through getHotItemAdapter to set its
        // listener and open flag.
        mAdapter = new HotItemAdapter(data, context);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public HotItemAdapter getHotItemAdapter() {
        return mAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int padding = ScreenUtil.getPixel(mContext, 10);
        // A new grid is built on every call and convertView is ignored, but every grid shares the
        // one inner adapter and its data; padding and both spacings use the same 10-unit gap as
        // the cell sizing in HotItemAdapter.
        NoScrollGridView gridview = new NoScrollGridView(mContext);
        gridview.setNumColumns(2);
        gridview.setPadding(padding, padding, padding, padding);
        gridview.setHorizontalSpacing(padding);
        gridview.setVerticalSpacing(padding);
        gridview.setAdapter(mAdapter);

        return gridview;
    }

}
