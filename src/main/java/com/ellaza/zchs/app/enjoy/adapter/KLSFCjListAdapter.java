/*
 * Binds ZjBean entries to rows from view_klsf_zj_item, one row per bean, reusing rows through a
 * ViewHolder kept as the view tag. Each row shows the cjno draw, the date, the chosen cjnum, a win
 * or no-win label, and the bpoints spent.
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
 * 快乐十分 开奖中奖Adapter
 */
public class KLSFCjListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ZjBean> mData;

	public KLSFCjListAdapter(Context context, List<ZjBean> list) {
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
					R.layout.view_klsf_zj_item, null);
			vh = new ViewHolder();
			vh.numTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_num);
			vh.dateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_date);
			vh.kjNumTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_kjnum);
			vh.ponitsTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_kjpoints);
			vh.stateTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_state);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ZjBean d = this.mData.get(position);
		vh.numTxt.setText("开奖: " + d.getCjno());
		vh.dateTxt.setText(d.getDt());
		vh.kjNumTxt.setText("选: " + d.getCjnum());
		// bflg 0 gives the grey no-win label. Any other value counts as a win and shows the points
		// from getPoints; for example, points 50 gives "中奖: 50". Text and colour are set in both
		// branches, so recycled rows are overwritten.
		if (d.getBflg() == 0) {
			vh.stateTxt.setText("未中奖");
			vh.stateTxt.setTextColor(Color.parseColor("#5C5C5C"));
		} else {
			vh.stateTxt.setText("中奖: " + d.getPoints());
			vh.stateTxt.setTextColor(Color.parseColor("#FF0000"));
		}
		// The spent points are shown in every row, whatever bflg holds.
		vh.ponitsTxt.setText("使用: " + d.getBpoints());
		return convertView;
	}

	class ViewHolder {
		TextView numTxt, dateTxt, kjNumTxt, ponitsTxt, stateTxt;
	}
}
