/*
 * Binds pre-order entries into rows inflated from view_list_preorder_item. A ViewHolder stored in
 * the row's tag lets recycled rows skip the findViewById lookups. Each row shows the title, the
 * address, the serve time in green via Html.fromHtml, and a status badge. The badge's text and
 * fill color both come from the same index into labelVec and colorVec.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PreOrderListItemBean;
import com.ellaza.zchs.app.util.DrawableUtil;

import java.util.List;

public class MyListPreOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<PreOrderListItemBean> mData;
	/**
	 * Parallel arrays: index i gives both the badge text and its fill color, so the two must keep
	 * the same length and order.
	 */
	private String[] labelVec = {"预约中 ","预约成功","已完成 ","已取消","已拒绝","已过期"};
	private String[] colorVec = {"#fd7f04","#82AE32","#6ac9ff","#b9b9b9","#b9b9b9","#b9b9b9"};

	public MyListPreOrderAdapter(Context context, List<PreOrderListItemBean> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v= null;
		ViewHolder viewHoldler;
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_preorder_item, null);
			viewHoldler = new ViewHolder();
			viewHoldler.tiTxt = (TextView) convertView.findViewById(R.id.reward_item_title);
			viewHoldler.dateTxt = (TextView) convertView.findViewById(R.id.reward_item_time);
			viewHoldler.stateTxt = (TextView) convertView.findViewById(R.id.reward_item_state);
			viewHoldler.statusTxt = (TextView) convertView.findViewById(R.id.reward_item_status);
			convertView.setTag(viewHoldler);
		}else {
			viewHoldler = (ViewHolder)convertView.getTag();
		}
		v = convertView;
		PreOrderListItemBean bean = mData.get(position);
		// A null entry leaves a recycled row showing whatever it was last bound to.
		if (bean != null) {
			viewHoldler.tiTxt.setText(bean.getTitle());
			viewHoldler.dateTxt.setText("服务地址："+bean.getAddress());
			String str1 = "预约时间：<font color=\"#82ad17\">"+bean.getServeTime()+"</font>";
			viewHoldler.stateTxt.setText(Html.fromHtml(str1));
			// Status must be a numeric string, or parseInt throws NumberFormatException. For
			// example, status "2" gives index 1, so the badge reads 预约成功 on #82AE32; values 1 to 6
			// map directly.
			int idex = Integer.parseInt(bean.getStatus()) - 1;
			// status 9 is shown as expired
			if (idex == 8) {
				idex = 5;
			}
			viewHoldler.statusTxt.setText(labelVec[idex]);
			// The badge background is rebuilt on every bind from the chosen color, so a recycled
			// row never keeps the previous row's color.
			Drawable drawable = DrawableUtil.createShape(0, null, colorVec[idex], 6);
			viewHoldler.statusTxt.setBackgroundDrawable(drawable);
		}
		return v;
	}
	
	class ViewHolder{
		TextView tiTxt,dateTxt,stateTxt,statusTxt;
	}
}
