/*
 * Lists the items of one SellerCommBean, and the whole bean can be swapped through setSellerComm.
 * getCount treats a null bean or a null item list as empty, so a null bean passed to the
 * constructor gives an empty list, and getItem and getView are then never asked for a position.
 */
package com.ellaza.zchs.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.widget.GradeView;

/**
 * 评价详情: one row per comment of the current SellerCommBean (user, date, stars, text).
 */
public class EvaluateDetailAdapter extends BaseAdapter {
	private Context mContext;
	private SellerCommBean mComData;

	public EvaluateDetailAdapter(Context mContext, SellerCommBean bean) {
		this.mContext = mContext;
		this.mComData = bean;
	}

	@Override
	public int getCount() {
		return mComData == null || mComData.getItems() == null ? 0 : mComData.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return mComData.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Views are looked up once per inflated row and kept in its tag for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
			vh = new ViewHolder();
			vh.useName = (TextView) convertView.findViewById(R.id.useName);
			vh.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SellerCommBean.SellerItemCommBean bean = mComData.getItems().get(position);
		vh.useName.setText(bean.getUsername());
		vh.dateTxt.setText(bean.getDate());
		// The score arrives as text and is parsed to a float for the stars, so "4.5" gives 4.5;
		// text that is not a number throws NumberFormatException.
		vh.gradeView.setSelectCnt(Float.parseFloat(bean.getScore()));
		vh.message.setText(bean.getContent());
		return convertView;
	}

	/**
	 * Replaces the shown comments with those of the bean.
	 */
	public void setSellerComm(SellerCommBean bean) {
		mComData = bean;
		// Refreshing at once makes the next layout read its count and rows from the new bean.
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView useName;
		TextView dateTxt;
		GradeView gradeView;
		TextView message;
	}
}
