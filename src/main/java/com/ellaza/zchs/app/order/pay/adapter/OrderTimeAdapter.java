/*
 * Adapter that shows each string of a caller-owned list as a row, with an image that switches
 * between a selected and an unselected drawable. It keeps a reference to the caller's list, so
 * changes made through that list show after notifyDataSetChanged. selIndex starts at -1, so no row
 * is marked until setSelIndex is called, and callers must notify the adapter before rows redraw.
 */
package com.ellaza.zchs.app.order.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;

import java.util.List;

public class OrderTimeAdapter extends BaseAdapter {
    private List<String> mData;
    private Context mContext;
    private int selIndex = -1;


    public OrderTimeAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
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
        // Ids equal positions, which lets click handlers use the id as a list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Each row view is inflated once and its child views are cached in a ViewHolder tag,
            // which recycled views reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pay_time_item, null);
            vh = new ViewHolder();
            vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
            vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameTxt.setText(mData.get(position));
        vh.selImg.setImageResource(position == selIndex ? R.drawable.edit_select : R.drawable.edit_unselect);
        return convertView;
    }

    class ViewHolder {
        TextView nameTxt;
        ImageView selImg;
    }
}
