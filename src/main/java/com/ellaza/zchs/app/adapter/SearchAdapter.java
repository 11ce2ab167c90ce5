/*
 * Binds a flat list of SearchBean results to rows inflated from view_search. Each row's views are
 * looked up once and kept in a ViewHolder through the view tag. Each bind loads the picture with
 * the shared ImageLoader, picks the label background from the bean's type and fills the title,
 * remarks, score and distance text. Visibility of the price, divider, star and label views is
 * reset on every bind, so a recycled row always ends up in the same state.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.SearchBean;
import com.ellaza.zchs.app.util.DistanceUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	
	/**
	 * The caller's list is used as given, and getCount reads its current size.
	 */
	private List<SearchBean> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public SearchAdapter(List<SearchBean> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
		// Shared by all rows: the loading drawable is shown for empty and pending URIs, bitmaps
		// use two-byte RGB_565 pixels, results are cached in memory and on disk, and only network
		// loads fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_search, null);
			
			/** 图片 */
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			// Integer division runs before the multiply, so the width is two sixths of what is
			// left after subtracting getPixel(mContext, 30), rounded down. For example, with a
			// 1080-pixel screen and a getPixel result of 90, (1080 - 90) / 6 * 2 = 330, and the
			// height is 330 * 5 / 8 = 206.
			int w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;
			int h = w*5/8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.img_logo.setLayoutParams(lp);
			/** 『商铺名 地址 内容』部分 */
			viewHolder.TextView_item_name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			viewHolder.TextView_item_location = (TextView) convertView.findViewById(R.id.TextView_item_location);
			viewHolder.TextView_item_context = (TextView) convertView.findViewById(R.id.TextView_item_context);
			/** 『金额 订金 评分 标签』部分 */
			viewHolder.TextView_item_money = (TextView) convertView.findViewById(R.id.TextView_item_money);
			viewHolder.TextView_item_line = (TextView) convertView.findViewById(R.id.TextView_item_line);
			viewHolder.TextView_item_score = (TextView) convertView.findViewById(R.id.TextView_item_score);
			viewHolder.TextView_item_lable = (TextView) convertView.findViewById(R.id.TextView_item_lable);
			viewHolder.GradeView_item_star = (GradeView) convertView.findViewById(R.id.GradeView_item_star);
			// Size and lookups happen only for new views; recycled views reuse the holder stored
			// in the tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchBean bean = mData.get(position);
		// Type 1 gets textview_type_3, type 2 gets textview_type_2, and any other value, including
		// 0, gets textview_type_1; every branch shows the bean's label text.
		if(bean.getType()==1){
			viewHolder.TextView_item_lable.setBackgroundResource(R.drawable.textview_type_3);
			viewHolder.TextView_item_lable.setText(bean.getLable());
		}else if(bean.getType()==2){
			viewHolder.TextView_item_lable.setBackgroundResource(R.drawable.textview_type_2);
			viewHolder.TextView_item_lable.setText(bean.getLable());
		}else{
			viewHolder.TextView_item_lable.setBackgroundResource(R.drawable.textview_type_1);
			viewHolder.TextView_item_lable.setText(bean.getLable());
		}
		ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.img_logo, options);
		viewHolder.TextView_item_name.setText(bean.getTitle());
		viewHolder.TextView_item_context.setText(bean.getRemarks());
		
		// Set on every bind, because a recycled view keeps whatever visibility it had before.
		viewHolder.TextView_item_money.setVisibility(View.GONE);
		viewHolder.TextView_item_line.setVisibility(View.GONE);
		viewHolder.GradeView_item_star.setVisibility(View.VISIBLE);
		viewHolder.TextView_item_lable.setVisibility(View.VISIBLE);
		// The score is the bean's getEvalStar value followed by a suffix character.
		viewHolder.TextView_item_score.setText(bean.getEvalStar()+"分");
		// The distance text is produced by DistanceUtil from the bean's getLongAlt value.
		viewHolder.TextView_item_location.setText(DistanceUtil.getInstance(bean.getLongAlt()).getDistance());
		
		return convertView;
	}


	/**
	 * Holds the looked-up child views of one row for reuse.
	 */
	private class ViewHolder {
		ImageView img_logo;
		TextView TextView_item_name;
		TextView TextView_item_location;
		TextView TextView_item_context;
		TextView TextView_item_money;
		TextView TextView_item_score;
		TextView TextView_item_lable;
		TextView TextView_item_line;
		GradeView GradeView_item_star;
		
	}

}
