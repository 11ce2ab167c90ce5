/*
 * List adapter showing each IntegrateBean's title in a padded TextView, with the selected position
 * drawn in a highlight text color. Unlike SortAdapter it changes only the text color, not the
 * background. selectPosition starts at 0, so the first entry is highlighted until
 * setSelectPosition is called.
 */
package com.ellaza.zchs.app.integrate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.bean.IntegrateBean;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SubAdapter extends BaseAdapter {
	private Context mContext;
	private List<IntegrateBean> mData;
	private int Padding;

	public SubAdapter(Context mContext, List<IntegrateBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		Padding = ScreenUtil.getPixel(mContext, 10);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, so callers can cast the result to IntegrateBean.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TextView(mContext);
			convertView.setPadding(Padding, Padding, Padding, Padding);
		}
		// The color is set in both branches, because a recycled TextView keeps the color from the
		// position it showed before.
		if (selectPosition == position) {
			((TextView) convertView).setTextColor(Color.parseColor("#D3112F"));
		} else {
			((TextView) convertView).setTextColor(Color.parseColor("#424242"));
		}
		((TextView) convertView).setText(mData.get(position).getTitle());
		return convertView;
	}

	private int selectPosition;

	/**
	 * Triggers a redraw so the old and new selected rows swap colors. An index outside the list
	 * highlights no row.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
}
