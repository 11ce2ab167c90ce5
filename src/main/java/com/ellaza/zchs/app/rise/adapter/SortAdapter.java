/*
 * Shows a string array as a single-choice list. The row at mIndex gets a grey background, green
 * text and the selected icon; every other row gets white, dark text and the unselected icon.
 * setCurrentIndex moves the highlight and refreshes the list.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;

public class SortAdapter extends BaseAdapter{

	/**
	 * Starts at 0, so the first row is highlighted until setCurrentIndex is called.
	 */
	private int mIndex;
	private String[] mData ;
	private Context mContext;
	
	public SortAdapter(Context mContext, String[] data) {
		this.mData = data ;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sort_list_item, null);
			holder = new ViewHolder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.TextView_item_name);
			holder.img = (ImageView)convertView.findViewById(R.id.ImageView_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTxt.setText(mData[position]);
		
		// Both branches set all three properties, so a recycled row never keeps the colours of the
		// row it showed before.
		if(mIndex != position){
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.nameTxt.setTextColor(Color.parseColor("#2c2c2c"));
			holder.img.setBackgroundResource(R.drawable.cate_unselect_icon);
		}else{
			convertView.setBackgroundColor(Color.parseColor("#dedede"));
			holder.nameTxt.setTextColor(Color.parseColor("#8bb046"));
			holder.img.setBackgroundResource(R.drawable.cate_select_icon);
		}
		
		return convertView;
	}
	
	public void setCurrentIndex(int index){
		mIndex = index;
		// Redraws the visible rows so the new highlight appears at once.
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView nameTxt;
		ImageView img;
	}

}
