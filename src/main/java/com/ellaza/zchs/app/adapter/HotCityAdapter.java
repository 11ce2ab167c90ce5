/*
 * Fills a grid with the titles of the cities in the list, in list order. Each cell inflates the
 * hot-city layout once and reuses it when it is recycled. getItem returns the CityLocationBean
 * itself, so a click handler can read any of its fields.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CityBean;

import java.util.List;

/**
 * Grid cells of the hot cities, one name each; the item id is the city's index.
 */
public class HotCityAdapter extends BaseAdapter {
	private List<CityBean.CityLocationBean> mData;
	private Context mContext;

	public HotCityAdapter(Context context, List<CityBean.CityLocationBean> data) {
		mContext = context;
		mData = data;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_hot_city_item, null);
		}
		// No holder is kept, so the title view is looked up again on every bind, whether the cell
		// is new or recycled.
		TextView tiTxt = (TextView) convertView.findViewById(R.id.hot_city_title);
		tiTxt.setText(mData.get(position).getTitle());
		return convertView;
	}
}
