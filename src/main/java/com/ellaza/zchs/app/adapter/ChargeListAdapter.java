/*
 * Lists recharge packages from ChargeBean items. Each row fills the screen width at a fixed aspect
 * ratio and shows a numbered label, the money amount and the points it grants. Row size and label
 * width are set only when a row is inflated; recycled rows reuse the ViewHolder in their tag.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ChargeBean;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.List;

public class ChargeListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ChargeBean> mData;

	public ChargeListAdapter(Context context, List<ChargeBean> data) {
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
		ViewHolder vh;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_charge, null);
			int w = ScreenUtil.getScreenWidth(mContext);
			// Keeps a 565:199 proportion; for example, a 720-pixel screen gives 720 * 199 / 565 =
			// 253.
			int h = w*199/565;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
			convertView.setLayoutParams(lp);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
			vh.monTxt = (TextView) convertView.findViewById(R.id.TextView_item_mon);
			vh.scoreTxt = (TextView) convertView.findViewById(R.id.TextView_item_score);
			// The cast relies on the title's parent in the layout being a LinearLayout. The label
			// is narrowed to a seventh of the screen, 102 pixels on a 720-pixel screen.
			LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) vh.tiTxt.getLayoutParams();
			tlp.width = w/7;
			vh.tiTxt.setLayoutParams(tlp);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		ChargeBean d = mData.get(position);
		// The label is the position plus one, written one character per line, so the first row
		// reads as package 1.
		vh.tiTxt.setText("套\n餐\n"+(position+1));
		vh.monTxt.setText("￥"+d.getSmMoney());
		// The points value from getSmScore is followed by the points suffix.
		vh.scoreTxt.setText(d.getSmScore()+"积分");
		
		return convertView;
	}

	class ViewHolder{
		TextView tiTxt,monTxt,scoreTxt;
	}
	
}
