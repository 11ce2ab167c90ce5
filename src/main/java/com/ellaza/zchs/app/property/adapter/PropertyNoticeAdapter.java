/*
 * Turns each PropertyNoticeBean into a row with its title and creation date. On first inflation
 * the two TextViews are looked up and kept in a ViewHolder tag. Both texts are rewritten on every
 * bind.
 */
package com.ellaza.zchs.app.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PropertyNoticeBean;

import java.util.List;

/**
 * 物业通知列表: title and date of each notice.
 */
public class PropertyNoticeAdapter extends BaseAdapter {

	/**
	 * Kept by reference and must not be null, since getCount calls size on it.
	 */
	private List<PropertyNoticeBean> mData;
	private Context mContext;

	public PropertyNoticeAdapter(Context c, List<PropertyNoticeBean> data) {
		this.mContext = c;
		this.mData = data;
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
		// The holder avoids repeating findViewById each time a recycled row is bound.
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_property_notice_item, null);
			vh = new ViewHolder();
			vh.titleTxt = (TextView) convertView.findViewById(R.id.property_notice_title);
			vh.dtTxt = (TextView) convertView.findViewById(R.id.property_notice_dt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PropertyNoticeBean pnb = mData.get(position);
		vh.titleTxt.setText(pnb.getTi());
		vh.dtTxt.setText(pnb.getCreateDate());
		return convertView;
	}

	class ViewHolder {
		TextView titleTxt;
		TextView dtTxt;
	}
}
