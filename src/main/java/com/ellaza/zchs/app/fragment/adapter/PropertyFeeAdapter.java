/*
 * Binds PayPropertyBean fee records to rows from fragment_propertyfee that show the order number,
 * fee, start date and payment status. getView reuses rows through a ViewHolder kept in the view
 * tag and fills the text for the requested position. The status arrives as a string and is
 * compared with "0" (unpaid) and "1" (paid) to choose the status text and its color.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PayPropertyBean;

import java.util.List;

public class PropertyFeeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayPropertyBean> mData;
    private String rid;

    public PropertyFeeAdapter(Context mContext, List<PayPropertyBean> list) {
        this.mContext = mContext;
        this.mData = list;
    }

    @Override
    public int getCount() {
        // The count comes straight from the caller's list, so mData must be non-null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A layout is inflated and its four text views looked up only for new rows; recycled rows
        // reuse the holder in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_propertyfee, null);
            viewHolder.texteview_item_order = (TextView) convertView.findViewById(R.id.texteview_item_order);
            viewHolder.texteview_item_status = (TextView) convertView.findViewById(R.id.texteview_item_status);
            viewHolder.texteview_item_pay = (TextView) convertView.findViewById(R.id.texteview_item_pay);
            viewHolder.texteview_item_time = (TextView) convertView.findViewById(R.id.texteview_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped for an empty list; otherwise every field is read from mData at this
        // position.
        if (!mData.isEmpty()) {
            viewHolder.texteview_item_order.setText("订单号：" + mData.get(position).getOrderNum());
            // The fee text is the label, then the total price exactly as the bean returns it, then
            // the yuan unit.
            viewHolder.texteview_item_pay.setText("费用：" + mData.get(position).getTotalPrice() + "元");
            viewHolder.texteview_item_time.setText("时间：" + mData.get(position).getStartDate());
            // String.valueOf(0) is "0". Because equals is called on the status, the status must be
            // non-null.
            if (mData.get(position).getStatus().equals(String.valueOf(0))) {
                viewHolder.texteview_item_status.setText("未缴费");
                viewHolder.texteview_item_status.setTextColor(Color.parseColor("#323232"));
                // The later setTextColor call wins, so unpaid rows end up grey (#AAAAAA).
                viewHolder.texteview_item_status.setTextColor(Color.parseColor("#AAAAAA"));
            } else if (mData.get(position).getStatus().equals(String.valueOf(1))) {
                viewHolder.texteview_item_status.setText("已缴费");
                viewHolder.texteview_item_status.setTextColor(Color.parseColor("#2dbb16"));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView texteview_item_order;
        private TextView texteview_item_status;
        private TextView texteview_item_pay;
        private TextView texteview_item_time;
        private LinearLayout PropertyView;
    }
}
