/*
 * Shows product categories as rows labelled by getLable, and marks one selected row with a visible
 * icon and a different background colour. The selected position is set from outside with
 * setCurrentSelIndex and starts at 0, so the first row is marked until it is changed. Nothing here
 * refreshes the list after a change.
 */
package com.ellaza.zchs.app.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ProductBean;

import java.util.List;

/**
 * 商家 商品分类
 *
 */
@SuppressLint("ResourceAsColor")
public class ProductCateAdapter extends BaseAdapter {

	private List<ProductBean> mData;
	private Context mContext;
	private int selIndex;

	public ProductCateAdapter(Context context,List<ProductBean> data){
		mContext=context;
		mData=data;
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
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_order_product_cate_item, null);
			vh=new ViewHolder();
			vh.icon=convertView.findViewById(R.id.View_item_icon);
			vh.nameTxt=(TextView)convertView.findViewById(R.id.TextView_item_name);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		
		ProductBean product=mData.get(position);
		
		vh.nameTxt.setText(product.getLable());
		// Both branches set the icon, the text colour and the background, because a recycled row
		// may still carry the selected look from another position.
		if(position==selIndex){
			vh.icon.setVisibility(View.VISIBLE);
			vh.nameTxt.setTextColor(Color.parseColor("#6d6d6d"));
			convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		}else{
			vh.nameTxt.setTextColor(Color.parseColor("#6d6d6d"));
			vh.icon.setVisibility(View.INVISIBLE);	
			convertView.setBackgroundColor(Color.parseColor("#F4F6F5"));
		}		
		
		return convertView;
	}
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for visible rows to show
	 * the new selection.
	 */
	public void setCurrentSelIndex(int position) {
		selIndex=position;
	}
	class ViewHolder{
		View icon;
		TextView nameTxt;
	}

}
