/*
 * Binds a list of ProductItemBean rows to cart lines showing name, price and count, with minus and
 * add buttons that change the bean's count in place. Each click changes the bean and calls
 * notifyDataSetChanged so the list re-renders from the changed data. It then reports to the
 * listener set through setOnProductItemClickListener, when one is set. The adapter keeps a
 * reference to the caller's list, so the caller and the adapter work on the same beans.
 */
package com.ellaza.zchs.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ProductBean;
import com.ellaza.zchs.app.bean.ProductBean.ProductItemBean;

import java.util.List;

public class ProCartAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, so edits made by the click handlers are visible to whoever passed the
	 * list in, and getCount reads its current size each time.
	 */
	private List<ProductBean.ProductItemBean> mData;
	private OnProCartItemClickListener mListener;
	
	public ProCartAdapter(List<ProductBean.ProductItemBean> data,Context context){
		mData=data;
		mContext=context;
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
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder vh;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_order_procart, null);
			vh.item_name=(TextView)convertView.findViewById(R.id.TextView_item_name);
			vh.item_price=(TextView)convertView.findViewById(R.id.TextView_item_price);
			vh.item_num=(TextView)convertView.findViewById(R.id.TextView_item_num);			
			vh.item_minus=(ImageView)convertView.findViewById(R.id.ImageView_item_minus);
			vh.item_add=(ImageView)convertView.findViewById(R.id.ImageView_item_add);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		
		// Declared final so both click handlers capture the bean at this position; a recycled row
		// gets new handlers on every bind, which replace the ones holding the earlier bean.
		final ProductItemBean bean=mData.get(position);
		vh.item_name.setText(bean.getTitle());
		vh.item_price.setText("￥"+bean.getPrice());
		vh.item_num.setText(String.valueOf(bean.getNum()));
		vh.item_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int n=bean.getNum()-1;
				bean.setNum(n);
				notifyDataSetChanged();
				if(mListener!=null)mListener.onMinus(bean);			
			}
		});
		final ViewHolder holder=vh;
		vh.item_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bean.setNum(bean.getNum()+1);
				notifyDataSetChanged();
				// The add image is passed along with the bean, so the listener gets the view that
				// was tapped.
				if(mListener!=null)mListener.onAdd(bean,holder.item_add);				
			}
		});			
		return convertView;
	}
	private class ViewHolder{
		TextView item_name;
		TextView item_price;
		TextView item_num;
		ImageView item_minus;	
		ImageView item_add;
	}
	
	
	public interface OnProCartItemClickListener{
		void onMinus(ProductItemBean bean);
		void onAdd(ProductItemBean bean,ImageView img);
	}
	public void setOnProductItemClickListener(OnProCartItemClickListener listener){
		mListener=listener;
	}
}
