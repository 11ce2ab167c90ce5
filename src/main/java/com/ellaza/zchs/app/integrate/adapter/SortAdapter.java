/*
 * List adapter for a table of string rows that shows column 1 of each row in a padded TextView and
 * highlights one selected row. setSelectPosition stores the index and redraws. The field starts at
 * 0, so the first row is highlighted until it is called.
 */
package com.ellaza.zchs.app.integrate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.util.ScreenUtil;

@SuppressLint("ResourceAsColor")
public class SortAdapter extends BaseAdapter {
	private Context mContext;
	private String[][] mData;
	private int Padding;

	public SortAdapter(Context mContext, String[][] mData) {
		this.mContext = mContext;
		this.mData = mData;
		Padding = ScreenUtil.getPixel(mContext, 10);
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row array, not only the column that is displayed.
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are plain TextViews built in code, so a recycled view only needs its colors and
		// text reset.
		if (convertView == null) {
			convertView = new TextView(mContext);
			convertView.setPadding(Padding, Padding, Padding, Padding);
		}
		// Both branches set background and text color, because a recycled view still carries the
		// colors of the row it last showed.
		if (selectPosition == position) {
			convertView.setBackgroundColor(Color.parseColor("#DFDFDF"));
			((TextView) convertView).setTextColor(Color.parseColor("#D3112F"));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
			((TextView) convertView).setTextColor(Color.parseColor("#424242"));
		}
		((TextView) convertView).setText(mData[position][1]);
		return convertView;
	}

	private int selectPosition;

	/**
	 * Triggers a redraw so the old and new selected rows swap styles. An index outside the table
	 * highlights no row.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
}
