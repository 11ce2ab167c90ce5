/*
 * Turns a caller-owned list of TradeDetailBean into rows of the view_trade_list_item layout, one
 * per bean, showing content, time and amount as the bean returns them. The list is kept by
 * reference, so caller changes show after notifyDataSetChanged, and rows are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.ellaza.zchs.app.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.TradeDetailBean;

import java.util.List;

/**
 * Bill details: what the trade was, its time and amount.
 */
public class TradeDetailListAdapter extends BaseAdapter {

    private List<TradeDetailBean> mData;
    private Context mContext;

    public TradeDetailListAdapter(Context context, List<TradeDetailBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new row is inflated and looked up once; a recycled row brings its holder back in the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_trade_list_item, null);
            vh = new ViewHolder();
            vh.contentTxt = (TextView) view.findViewById(R.id.TextView_item_content);
            vh.timeTxt = (TextView) view.findViewById(R.id.TextView_item_time);
            vh.moneyTxt = (TextView) view.findViewById(R.id.TextView_item_money);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        TradeDetailBean d = mData.get(position);
        vh.contentTxt.setText(d.getTradeContent());
        vh.timeTxt.setText(d.getTradeTime());
        // The amount goes in unchanged, with no unit or sign added here, unlike the withdrawal
        // list.
        vh.moneyTxt.setText(d.getTradeMoney());
        return view;
    }

    class ViewHolder {
        TextView contentTxt;
        TextView timeTxt;
        TextView moneyTxt;
    }
}
