/*
 * Turns each OrderInfoListBean into one row of four labelled texts. On first inflation the four
 * TextViews are looked up once and stored in a ViewHolder tag, and later calls reuse that holder
 * and only rewrite the text. Every field is set on every call, so no old value can stay in a
 * reused row.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.OrderInfoListBean;

import java.util.List;

/**
 * List adapter for recycle-box orders: order number, weight, value and time.
 */
public class OrderInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference and must not be null, since getCount calls size on it; changes to the
     * caller's list show after notifyDataSetChanged.
     */
    private List<OrderInfoListBean> mData;

    public OrderInfoAdapter(Context mContext, List<OrderInfoListBean> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_box_item, null);
            viewHolder.order = (TextView) convertView.findViewById(R.id.texteview_item_order);
            viewHolder.weight = (TextView) convertView.findViewById(R.id.texteview_item_weight);
            viewHolder.pay = (TextView) convertView.findViewById(R.id.texteview_item_pay);
            viewHolder.time = (TextView) convertView.findViewById(R.id.texteview_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderInfoListBean d = mData.get(position);
        viewHolder.order.setText("订单号：" + d.getOrderNum());
        // Values are joined as given, so a weight of 2.5 shows as 重量：2.5kg, and any rounding has
        // to come from the bean.
        viewHolder.weight.setText("重量：" + d.getWeight() + "kg");
        viewHolder.pay.setText("金额：" + d.getTotalPrice() + "元");
        viewHolder.time.setText("时间：" + d.getCreateDate());
        return convertView;
    }

    private class ViewHolder {
        private TextView order;
        private TextView weight;
        private TextView pay;
        private TextView time;
    }
}
