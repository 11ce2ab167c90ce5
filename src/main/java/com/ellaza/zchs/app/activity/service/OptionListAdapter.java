/*
 * Lists options, each showing a title and a count in the form "(n)", and highlights the row whose
 * position equals selectCateId. Row views are recycled through a ViewHolder stored in the view
 * tag. setSelectId moves the highlight and redraws the list.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OptionBean> mData;

	/**
	 * Holds a row position, not an id. It defaults to 0, so the first row is highlighted until
	 * setSelectId is called.
	 */
	private int selectCateId;

	public OptionListAdapter(Context context, List<OptionBean> data) {
		mData = data;
		mContext = context;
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

	class ViewHolder {
		TextView nameTxt;
		View pointImg;
		TextView num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder vh;
		// Both branches below set every colour and icon, so a recycled view never keeps the
		// previous row's look.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_sel_list_item, null);
			vh = new ViewHolder();
			vh.nameTxt = (TextView) view.findViewById(R.id.TextView_item_title);
			vh.pointImg = view.findViewById(R.id.ImageView_item_img);
			vh.num = (TextView) view.findViewById(R.id.TextView_item_num);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		OptionBean option = mData.get(position);
		vh.nameTxt.setText(option.getTitle());
		vh.num.setText(" (" + option.getNum() + ")");
		// Only the background colour and the icon differ between the two states; the text is white
		// in both.
		if (selectCateId != position) {
			view.setBackgroundColor(Color.parseColor("#424242"));
			vh.nameTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.num.setTextColor(Color.parseColor("#FFFFFF"));
			vh.pointImg.setBackgroundResource(R.drawable.cate_unselect_icon);
		} else {
			view.setBackgroundColor(Color.parseColor("#7F8282"));
			vh.nameTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.num.setTextColor(Color.parseColor("#FFFFFF"));
			vh.pointImg.setBackgroundResource(R.drawable.cate_select_icon);
		}
		return view;
	}

	/**
	 * A value outside 0 to getCount() - 1, such as -1, leaves no row highlighted.
	 */
	public void setSelectId(int selectId) {
		this.selectCateId = selectId;
		notifyDataSetChanged();
	}
}
