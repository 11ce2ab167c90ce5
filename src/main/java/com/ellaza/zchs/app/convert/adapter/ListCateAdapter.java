/*
 * Lists categories and marks the one whose tid matches the selected id. The mark is a lighter
 * background and a different icon. setCateId stores the id and redraws every row. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.ellaza.zchs.app.convert.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CateBean;

import java.util.List;

public class ListCateAdapter extends BaseAdapter{
	private Context mContext;
	private List<CateBean> mData;
	/**
	 * This starts at 0, so until setCateId is called a category with tid 0 is drawn as selected.
	 */
	private int selectCateId;
	
	public ListCateAdapter(Context context,List<CateBean> data) {
		super();
		mData = data;
		mContext = context;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if(view == null){
			view =  LayoutInflater.from(mContext).inflate(R.layout.view_list_cate_item, null);
			vh = new ViewHolder();
			vh.img = ((ImageView)view.findViewById(R.id.ImageView_item_img));
			vh.tiTxt = ((TextView)view.findViewById(R.id.TextView_item_title));
			vh.num = ((TextView)view.findViewById(R.id.TextView_item_num));
			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}
		
		CateBean c = mData.get(i);
		
		vh.tiTxt.setText(c.getTitle());
		// For example, a count of 12 shows as "  (12)".
		vh.num.setText("  (" + c.getNum() +")");
		
		// Both branches set every styled property, so a recycled row never keeps the look of its
		// last category. Only the background and icon differ, because the text stays white in
		// both.
		if(selectCateId != c.getTid()){
			view.setBackgroundColor(Color.parseColor("#424242"));
			vh.tiTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.num.setTextColor(Color.parseColor("#FFFFFF"));
			vh.img.setBackgroundResource(R.drawable.cate_unselect_icon);
		}else{
			view.setBackgroundColor(Color.parseColor("#7F8282"));
			vh.tiTxt.setTextColor(Color.parseColor("#FFFFFF"));
			vh.num.setTextColor(Color.parseColor("#FFFFFF"));
			vh.img.setBackgroundResource(R.drawable.cate_select_icon);
		}
		
		return view;
	}
	
	/**
	 * Changing the selection redraws all rows, and only the matching row takes the selected look.
	 */
	public void setCateId(int cateId){
		selectCateId = cateId;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder{
		ImageView img;
		TextView tiTxt;
		TextView num;
	}

}
