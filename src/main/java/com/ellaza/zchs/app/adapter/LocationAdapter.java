/*
 * Feeds a pinned-header sectioned list of cities. Each CityBean is one section: its key becomes
 * the header text and its list supplies the rows. Section 0 is special: its whole list is rendered
 * as a single row holding a three-column grid of hot cities, backed by HotCityAdapter, and taps in
 * that grid go to an onHotCityItemListener. Other sections show one text row per city title. Item
 * views are created fresh on every call, while header views are reused through convertView with
 * only the text rebound.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class LocationAdapter extends SectionedBaseAdapter {

	private Context mContext;
	private List<CityBean> mData;
	
	public LocationAdapter(Context context, List<CityBean> data){
		mContext = context;
		mData = data;
	}
	@Override
	public Object getItem(int section, int position) {
		Object o = null;
		// the first section holds the whole hot city list as one item
		o = section == 0 ? mData.get(section).getList() : mData.get(section).getList().get(position);
		return o;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A null list makes the section empty, so only its header shows. Section 0 counts as one
		// row whatever its list size, which matches the single grid row built in getItemView.
		List<CityBean.CityLocationBean> l = mData.get(section).getList();
		int count;
		if (l == null) {
			count = 0;
		}else {
			count = section == 0 ? 1 : mData.get(section).getList().size();
		}
		return count ;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		View v = null;
		if (section == 0) {
			NoScrollGridView view  = new NoScrollGridView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			// Column width is a quarter of the screen width, e.g. 1080 / 4 = 270 pixels, with
			// three columns per row.
			int pw = ScreenUtil.getScreenWidth(mContext) / 4;
			int py = ScreenUtil.getPixel(mContext, 10);
			int px = ScreenUtil.getPixel(mContext, 6);
			// The right padding is three times the left, which narrows the grid's content area on
			// that side.
			view.setPadding(py, px, py * 3, px);
			view.setBackgroundColor(Color.parseColor("#F2F2F0"));
			view.setNumColumns(3);
			view.setColumnWidth(pw);
			view.setHorizontalSpacing(py);
			view.setVerticalSpacing(py);
			view.setSelector(android.R.color.transparent);
			if (mData.get(section).getList() != null) {
				HotCityAdapter mAdapter = new HotCityAdapter(mContext, mData.get(section).getList());
				view.setAdapter(mAdapter);
				view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only non-negative ids reach the listener. The id is cast to int, so the
						// listener gets whatever id HotCityAdapter reports for the tapped cell.
						if (id >= 0) {
							if (mListener != null) {
								mListener.onHotCityItemClick((int) id);
							}
						}
					}
				});
			}
			v = view;
		}else {
			TextView view = new TextView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			int p = ScreenUtil.getPixel(mContext, 10);
			int px = ScreenUtil.getPixel(mContext, 6);
			view.setPadding(p, px, 0, px);
			view.setBackgroundResource(android.R.color.white);
			view.setTextSize(14);
			// Relies on position being within this section's list. getCountForSection keeps it in
			// range for every section after 0.
			view.setText(mData.get(section).getList().get(position).getTitle());
			v = view;
		}
		return v;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {
			convertView = new TextView(mContext);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			int p = ScreenUtil.getPixel(mContext, 5);
			convertView.setPadding(p*2, p, 0, p);
			if (section == 0) {
				convertView.setBackgroundColor(Color.parseColor("#F2F2F0"));
			}
			convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			((TextView)convertView).setTextColor(Color.parseColor("#6A6A6A"));
		}
		((TextView)convertView).setText(mData.get(section).getKey());
		v = convertView;
		return v;
	}
	
	/**
	 * The listener is read when a hot city is tapped, not when the grid is built, so it can be set
	 * before or after the list is shown.
	 */
	public void setOnHotCityItemListener(onHotCityItemListener listener){
		mListener = listener;
	}
	
	private onHotCityItemListener mListener;
	/**
	 * Receives the grid item id of the tapped hot city.
	 */
	public interface onHotCityItemListener{
		void onHotCityItemClick(int position);
	}

}
