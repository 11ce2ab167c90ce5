/*
 * Lists DistrictBean entries as a title, a description and a divider line, reusing inflated rows
 * through a ViewHolder tag. The divider is hidden under the final row only.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.DistrictBean;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
	private List<DistrictBean> mData;	
	private Context mContext;
	
	public DistrictAdapter(Context context,List<DistrictBean> data){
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_district_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.district_title);
			vh.subTiTxt = (TextView) convertView.findViewById(R.id.district_subtitle);
			// Divider below the row; its visibility is decided per position in getView.
			vh.lineView = (View) convertView.findViewById(R.id.district_item_line);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		DistrictBean db = mData.get(position);
		// A null entry skips binding, so that row keeps whatever its recycled view last showed.
		if(db != null){
			vh.tiTxt.setText(db.getTi());
			vh.subTiTxt.setText(db.getDes());
			// Both branches are needed, because a recycled view last used for the bottom row would
			// otherwise keep its divider hidden.
			if(position == mData.size()-1){
				vh.lineView.setVisibility(View.GONE);
			}else{
				vh.lineView.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView tiTxt,subTiTxt;
		View lineView;
	}
}
