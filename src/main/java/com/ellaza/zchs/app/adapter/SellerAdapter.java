/*
 * Fills a grid of seller items with fixed-size tiles, each showing a square picture, a title and a
 * currency-prefixed price. Tile and picture sizes come from the screen width once in the
 * constructor and are applied when a tile is first inflated; recycled tiles keep them and reuse
 * the ViewHolder stored in the view tag. Pictures load through the shared ImageLoader with options
 * built in the constructor.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.HotSellerBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SellerAdapter extends BaseAdapter {
	private Context mContext;
	private List<HotSellerBean.SellerItemBean> mData;
	/**
	 * Tile width: the screen width minus getPixel(mContext, 40), split three ways.
	 */
	private int w;
	private int padding;
	private DisplayImageOptions options;
	
	public SellerAdapter(Context mContext , List<HotSellerBean.SellerItemBean> mData){
		this.mContext=mContext;
		this.mData=mData;
		
		int with = ScreenUtil.getScreenWidth(mContext);
		// For example, a 1080-pixel screen and a getPixel result of 120 give (1080 - 120) / 3 =
		// 320 pixels.
		w = (with-ScreenUtil.getPixel(mContext, 40))/3;
		padding = ScreenUtil.getPixel(mContext, 10);
		
		// Uses the loading drawable for empty, pending and failed loads, RGB_565 bitmaps, memory
		// and disk caching, and a 300 ms fade only for network loads.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.view_home_seller_item, null);
			holder.item_icon=(ImageView)convertView.findViewById(R.id.item_icon);
			holder.item_sname=(TextView)convertView.findViewById(R.id.item_sname);
			holder.item_price=(TextView)convertView.findViewById(R.id.item_price);
			holder.item_add=(ImageView)convertView.findViewById(R.id.item_add);
			//宽
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w*100/70);
			// Tiles are w wide and w * 100 / 70 tall, so the height is about 1.43 times the width,
			// for example 320 by 457 pixels.
			convertView.setLayoutParams(params);
			convertView.setPadding(padding, padding, padding, padding);
			//背景
			convertView.setBackgroundResource(android.R.color.white);
			//图片
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w-ScreenUtil.getPixel(mContext, 20), 
					w-ScreenUtil.getPixel(mContext, 20));
			// The picture is a square whose side is the tile width minus getPixel(mContext, 20),
			// set against the getPixel(mContext, 10) padding on each side; CENTER_CROP fills that
			// square without stretching.
			holder.item_icon.setLayoutParams(lp);

			holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// All sizing above runs only for new tiles; recycled tiles already carry it.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag(); 
		}
		
		HotSellerBean.SellerItemBean bean = this.mData.get(position);
		// A null entry is skipped, so a recycled tile keeps the picture and text of the item it
		// showed before.
		if(bean!=null){
			ImageLoader.getInstance().displayImage(bean.getImg(), holder.item_icon, options);
			holder.item_sname.setText(bean.getTitle());
			holder.item_price.setText("￥"+bean.getPrice());
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of one tile so rebinding avoids repeated lookups.
	 */
	class ViewHolder{
		ImageView item_icon;
		TextView item_sname;
		TextView item_price;
		ImageView item_add;
	}
}
