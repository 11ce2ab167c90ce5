/*
 * Binds ZjBean entries to rows inflated from view_hyl_zj_item, caching six TextViews in a
 * ViewHolder tag for reuse. Each row shows the cjpart period, the date, the chosen number with its
 * cjsub multiple, and the bpoints used. The state label and an earnings line depend on two flags,
 * checked in order: flg first, then bflg.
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
import com.ellaza.zchs.app.bean.ZjBean;

import java.util.List;

/**
 * 
 * 中奖列表Adapter
 */
public class HYLZjListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZjBean> mData;

	public HYLZjListAdapter(Context context, List<ZjBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_hyl_zj_item, null);
			vh = new ViewHolder();
			vh.numTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			vh.dateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_date);
			vh.kjNumTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_kjnum);
			vh.stateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			vh.pointsTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_kjpoints);
			vh.zpointsTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_points);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ZjBean d = this.mData.get(position);
		vh.numTxt.setText("第" + d.getCjpart() + "期");
		vh.dateTxt.setText(d.getDt());
		// For example, cjnum 5 with cjsub 3 reads "选: 5(3倍)".
		vh.kjNumTxt.setText("选: " + d.getCjnum() + "(" + d.getCjsub() + "倍)");
		vh.pointsTxt.setText("使用: " + d.getBpoints());
		// Hidden on every bind so that a recycled row which last showed a win does not keep its
		// earnings line; only the won branch below shows it again.
		vh.zpointsTxt.setVisibility(View.GONE);
		// flg 0 means not yet drawn. Only when flg is 2 is bflg looked at: 0 gives the green
		// not-won label, and 1 gives the red won label plus the earnings from getPoints. Any other
		// flg or bflg value sets nothing on the state label.
		switch (d.getFlg()) {
		case 0:
			vh.stateTxt.setTextColor(Color.parseColor("#BCBCBC"));
			vh.stateTxt.setBackgroundResource(R.drawable.gray_round_line);
			vh.stateTxt.setText("未开奖");
			break;
		case 2:
			switch (d.getBflg()) {
			case 0:
				vh.stateTxt.setTextColor(Color.parseColor("#5BC35D"));
				vh.stateTxt.setBackgroundResource(R.drawable.gray_round_line);
				vh.stateTxt.setText("未中奖");
				break;
			case 1:
				vh.stateTxt.setTextColor(Color.parseColor("#FF0000"));
				vh.stateTxt.setBackgroundResource(R.drawable.red_round_line);
				vh.stateTxt.setText("已中奖");
				vh.zpointsTxt.setVisibility(View.VISIBLE);
				vh.zpointsTxt.setText("赚: " + d.getPoints());
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	class ViewHolder {
		TextView numTxt, dateTxt, kjNumTxt, stateTxt, pointsTxt, zpointsTxt;
	}
}
