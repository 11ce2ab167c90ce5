/*
 * Turns a caller-owned list of WithdrawBean into rows of the view_withdraw_list_item layout, one
 * per bean, showing its amount with a unit, its creation time and a status label. The list is kept
 * by reference, so changes the caller makes show after notifyDataSetChanged. Rows are reused
 * through a ViewHolder stored in the row's tag, which saves the three lookups on every bind.
 */
package com.ellaza.zchs.app.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.WithdrawBean;

import java.util.List;

/**
 * Withdrawal records: amount, time and review state ("0" pending, "1" paid out, "2" refused).
 */
public class MyWithdrawListAdapter extends BaseAdapter {

    private List<WithdrawBean> mData;
    private Context mContext;

    public MyWithdrawListAdapter(Context context, List<WithdrawBean> data) {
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
        // A new row is inflated and its three TextViews looked up once; a recycled row brings them
        // back in its tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_withdraw_list_item, null);
            vh = new ViewHolder();
            vh.moneyTxt = (TextView) view.findViewById(R.id.TextView_item_money);
            vh.timeTxt = (TextView) view.findViewById(R.id.TextView_item_time);
            vh.statusTxt = (TextView) view.findViewById(R.id.TextView_item_status);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Every field is set on each bind, so a reused row never shows an earlier bean's text.
        WithdrawBean d = mData.get(position);
        vh.moneyTxt.setText("提现金额：" + d.getCashMoney() + "元");
        vh.timeTxt.setText(d.getCreateTime());
        if ("1".equals(d.getStatus())) {
            vh.statusTxt.setText("已到账");
        } else if ("2".equals(d.getStatus())) {
            vh.statusTxt.setText("未通过");
        } else {
            vh.statusTxt.setText("审核中");
        }
        return view;
    }

    class ViewHolder {
        TextView moneyTxt;
        TextView timeTxt;
        TextView statusTxt;
    }
}
