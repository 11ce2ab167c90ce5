/*
 * Binds a list of KjBean records to rows inflated from view_hyl_kj_item, one row per bean in list
 * order. Each new row caches its four TextViews in a ViewHolder stored as the row's tag, so
 * recycled rows are refilled without further findViewById lookups. The list is kept by reference,
 * so its size and contents are read anew at each getCount and getView call.
 */
package com.ellaza.zchs.app.enjoy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.KjBean;

import java.util.List;

/**
 * 开奖列表Adapter
 */
public class HYLKjListAdapter extends BaseAdapter {
    private Context mContext;
    private List<KjBean> mData;

    public HYLKjListAdapter(Context context, List<KjBean> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout attributes from the XML are not
            // applied and the list supplies its own layout params.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_hyl_kj_item, null);
            vh = new ViewHolder();
            vh.numTxt = (TextView) convertView
                    .findViewById(R.id.TextView_item_num);
            vh.dateTxt = (TextView) convertView
                    .findViewById(R.id.TextView_item_date);
            vh.kjNumTxt = (TextView) convertView
                    .findViewById(R.id.TextView_item_kjnum);
            vh.stateTxt = (TextView) convertView
                    .findViewById(R.id.TextView_item_state);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        KjBean d = this.mData.get(position);
        // Builds the period label; for example, a bean whose getNo returns 20 gives "第20期".
        vh.numTxt.setText("第" + d.getNo() + "期");
        vh.dateTxt.setText(d.getDt());
        vh.kjNumTxt.setText(d.getNum());
        // Only flg 0 shows the not-drawn label in grey; every other value, not just 1, shows the
        // drawn label in blue. Both branches set colour, background and text, so a recycled row is
        // fully overwritten.
        if (d.getFlg() == 0) {
            vh.stateTxt.setTextColor(Color.parseColor("#BCBCBC"));
            vh.stateTxt.setBackgroundResource(R.drawable.gray_round_line);
            vh.stateTxt.setText("未开奖");
        } else {
            vh.stateTxt.setTextColor(Color.parseColor("#0198E3"));
            vh.stateTxt.setBackgroundResource(R.drawable.gray_round_line);
            vh.stateTxt.setText("已开奖");
        }
        return convertView;
    }

    class ViewHolder {
        TextView numTxt, dateTxt, kjNumTxt, stateTxt;
    }
}
