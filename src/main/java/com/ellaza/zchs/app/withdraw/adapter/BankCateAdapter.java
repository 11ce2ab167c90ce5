/*
 * Feeds a list of bank names in which one row at most shows the "selected" icon: the row whose
 * position equals selIndex. setSelIndex only stores the index, so the caller has to refresh the
 * list before the new mark appears.
 */
package com.ellaza.zchs.app.withdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.BankCateBean;

import java.util.List;

public class BankCateAdapter extends BaseAdapter {
	private Context mContext;
	private List<BankCateBean> mData;
	/**
	 * -1 matches no position, so no row is marked until an index is set.
	 */
	private int selIndex = -1;

	public BankCateAdapter(Context context, List<BankCateBean> data) {
		mContext = context;
		mData = data;
	}

	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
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

		ViewHolder vh;
		// Rows are recycled through the holder kept in the view's tag. Every bind sets both the
		// name and the icon, so a reused row never carries another row's selection mark.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recruit_cate_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			vh.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		BankCateBean c = mData.get(position);
		vh.nameTxt.setText(c.getBankName());
		vh.selImg.setImageResource(position == selIndex ? R.drawable.recruit_cate_select : R.drawable.recruit_cate_unselect);
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		ImageView selImg;
	}
}
