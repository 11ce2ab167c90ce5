/*
 * Binds a list of CateBean items to rows that each show a title and a selection icon, and
 * highlights at most one row, chosen through setSelIndex. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CateBean;

import java.util.List;

public class RecruitCateAdapter extends BaseAdapter{

	private List<CateBean> mData ;
	private Context mContext;
	
	/**
	 * -1 matches no position, so every row starts unselected. setSelIndex does not refresh the
	 * list, so the caller must call notifyDataSetChanged afterwards.
	 */
	private int selIndex = -1;
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
	}

	public RecruitCateAdapter(Context mContext, List<CateBean> data) {
		this.mContext = mContext;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_recruit_cate_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			holder.selImg = (ImageView) convertView.findViewById(R.id.ImageView_item_sel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CateBean c = mData.get(position);
		holder.nameTxt.setText(c.getTitle());
		// The icon is set on every bind because a recycled row still shows the icon from its
		// previous position.
		holder.selImg.setImageResource(position == selIndex ? R.drawable.recruit_cate_select : R.drawable.recruit_cate_unselect);
		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		ImageView selImg;
	}

}
