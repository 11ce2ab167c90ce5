/*
 * Turns each RechangeDetailBean into one row of title, price and time. On first inflation the
 * three TextViews are looked up once and stored in a ViewHolder tag. Later calls reuse the holder
 * and rewrite all three texts, so a reused row never keeps values from an earlier record.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RechangeDetailBean;

import java.util.List;

/**
 * List adapter for recharge records: what it was, the amount and the time.
 */
public class RechangeInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference and must not be null, since getCount calls size on it; edits to the
     * caller's list show after notifyDataSetChanged.
     */
    private List<RechangeDetailBean> mData;

    public RechangeInfoAdapter(Context mContext, List<RechangeDetailBean> list) {
        this.mContext = mContext;
        this.mData = list;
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
        // The holder saves three findViewById lookups on every bind of a recycled row.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_rechange_info_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.texteview_item_title);
            viewHolder.pay = (TextView) convertView.findViewById(R.id.texteview_item_pay);
            viewHolder.time = (TextView) convertView.findViewById(R.id.texteview_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RechangeDetailBean d = mData.get(position);
        viewHolder.title.setText(d.getTitle());
        // The amount is prefixed as given, so 50 shows as ￥50, and any decimals come from the
        // bean's text.
        viewHolder.pay.setText("￥" + d.getPrice());
        viewHolder.time.setText(d.getCreateDate());
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView pay;
        private TextView time;
    }
}
