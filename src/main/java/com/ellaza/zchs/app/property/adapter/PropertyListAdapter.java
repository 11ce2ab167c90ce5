/*
 * Binds a list of PropertyListBean records to list rows, reusing inflated rows through a
 * ViewHolder stored as each row's tag. Each row shows room, owner, a yen-prefixed total, a
 * start-to-end date range and a payment status label.
 */
package com.ellaza.zchs.app.property.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.PropertyListBean;

import java.util.List;

public class PropertyListAdapter extends BaseAdapter {

	private List<PropertyListBean> mData;
	private Context mContext;
	
	public PropertyListAdapter(Context c, List<PropertyListBean> data) {
		this.mContext=c;
		// The caller's list is kept by reference, so changes made to it show only after
		// notifyDataSetChanged.
		this.mData=data;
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
		// Ids are plain positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if (convertView==null) {
			// Inflated with a null parent, so the item root's layout params are not applied; the
			// holder caches the five TextViews so recycled rows skip findViewById.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_property_list_item, null);
			vh=new ViewHolder();
			vh.roomTxt=(TextView)convertView.findViewById(R.id.property_fee_room);
			vh.nameTxt=(TextView)convertView.findViewById(R.id.property_fee_ownerName);
			vh.priceTxt=(TextView)convertView.findViewById(R.id.property_fee_total);
			vh.dtTxt=(TextView)convertView.findViewById(R.id.property_fee_dt);
			vh.typeTxt=(TextView)convertView.findViewById(R.id.property_fee_type);

			convertView.setTag(vh);
		} else {
			vh=(ViewHolder)convertView.getTag();
		}
		
		PropertyListBean plb=mData.get(position);
		
		if (plb!=null) {
			vh.roomTxt.setText(plb.getRoom());
			vh.nameTxt.setText(plb.getOwnerName());
			vh.priceTxt.setText("¥ "+plb.getTotalPrice());
			vh.dtTxt.setText(plb.getStartDate()+"至"+plb.getEndDate());
		}
		
		// Status "0" shows 未缴费 in grey and "1" shows 已缴费 in green; a null status hides the label.
		if (plb.getStatus()!=null) {
				vh.typeTxt.setVisibility(View.VISIBLE);
				if (plb.getStatus().equals("0")) {
					vh.typeTxt.setText("未缴费");
					vh.typeTxt.setTextColor(Color.parseColor("#AAAAAA"));
				}else if(plb.getStatus().equals("1")){
					vh.typeTxt.setText("已缴费");
					vh.typeTxt.setTextColor(Color.parseColor("#2DBB16"));
				}
		}else{
			vh.typeTxt.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView roomTxt;
		TextView nameTxt;
		TextView priceTxt;
		TextView dtTxt;
		TextView typeTxt;
	}
}
