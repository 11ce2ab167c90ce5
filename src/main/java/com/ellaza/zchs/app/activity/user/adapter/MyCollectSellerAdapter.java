/*
 * Binds CollectSellerBean items to rows of the shared view_user_collect layout. Each row shows a
 * logo, a name, remarks, a type-colored label, a score text and a distance. Rows are inflated and
 * sized once, their children are cached in a ViewHolder tag, and every getView call rebinds from
 * the item at that position. Unlike the other collect adapters, binding is not wrapped in a try
 * block, so an exception leaves getView.
 */
package com.ellaza.zchs.app.activity.user.adapter;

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
import com.ellaza.zchs.app.bean.CollectSellerBean;
import com.ellaza.zchs.app.util.BaiduMapUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * @Description 我的收藏列表
 * @role 适配器
 */
public 	class MyCollectSellerAdapter extends BaseAdapter {
	/** 数据集 **/
	private List<CollectSellerBean> mData;
	/** 上下文 **/
	private Context                     mContext;
	/** 图片加载配置 */
	private DisplayImageOptions         options;

	public MyCollectSellerAdapter(Context context, List<CollectSellerBean> data) {
		// The list passed in is stored directly, so the adapter reflects whatever that list holds
		// when it is read.
		mData = data;
		mContext = context;
		// Image options shared by all rows: a loading placeholder for loading and empty URIs,
		// exact scaling, RGB_565, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300,true,false,false))
		.build();
	}

	@Override public int getCount() { return mData.size(); }

	@Override public Object getItem(int position) { return mData.get(position); }

	/**
	 * The position serves as the id.
	 */
	@Override public long getItemId(int position) { return position; }

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.view_user_collect, null);
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			//按屏幕宽度减去两侧边距计算图片尺寸，宽占剩余宽度的三分之一，宽高比8:5
			int screenWidth = ScreenUtil.getScreenWidth(mContext);
			int margin = ScreenUtil.getPixel(mContext, 15 * 2); 
			// Example: on a 1440 px screen with a 120 px margin, 1320/6 = 220 and 220*2 = 440 px
			// wide, then 440*5/8 = 275 px high.
			int logoWidth = (screenWidth-margin)/6*2;
			int logoHeight = logoWidth*5/8;
			// This runs only at inflation, so recycled rows keep the same logo size. The params
			// type requires img_logo to sit inside a LinearLayout.
			LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoWidth,logoHeight);
			viewHolder.img_logo.setLayoutParams(logoParams);
			viewHolder.Container_item = (LinearLayout) convertView.findViewById(R.id.Container_item);
			viewHolder.TextView_item_name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			viewHolder.TextView_item_location = (TextView) convertView.findViewById(R.id.TextView_item_location);
			viewHolder.TextView_item_context = (TextView) convertView.findViewById(R.id.TextView_item_context);
			viewHolder.TextView_item_money = (TextView) convertView.findViewById(R.id.TextView_item_money);
			viewHolder.TextView_item_line = (TextView) convertView.findViewById(R.id.TextView_item_line);
			viewHolder.TextView_item_score = (TextView) convertView.findViewById(R.id.TextView_item_score);
			viewHolder.TextView_item_lable = (TextView) convertView.findViewById(R.id.TextView_item_lable);
			viewHolder.GradeView_item_star = (GradeView) convertView.findViewById(R.id.GradeView_item_star);
			convertView.setTag(viewHolder);
		}else { viewHolder = (ViewHolder) convertView.getTag(); }
		CollectSellerBean colectBean = mData.get(position);
		// Type 1 takes textview_type_3, type 2 takes textview_type_2, and any other value, such as
		// 0 or 5, falls to textview_type_1. The label text is the same in every branch.
		if(colectBean.getType() == 1){
			viewHolder.TextView_item_lable.setBackgroundResource(R.drawable.textview_type_3);
			viewHolder.TextView_item_lable.setText(colectBean.getLable());
		}else if(colectBean.getType() == 2){
			viewHolder.TextView_item_lable.setBackgroundResource(R.drawable.textview_type_2);
			viewHolder.TextView_item_lable.setText(colectBean.getLable());
		}else{
			viewHolder.TextView_item_lable.setBackgroundResource(R.drawable.textview_type_1);
			viewHolder.TextView_item_lable.setText(colectBean.getLable());
		}
		ImageLoader.getInstance().displayImage(colectBean.getLogo(), viewHolder.img_logo,options);
		viewHolder.TextView_item_name.setText(colectBean.getSname());
		viewHolder.TextView_item_context.setText(colectBean.getRemarks());
		// Money and line are hidden while star and label are shown, set on every call so a
		// recycled row is reset.
		viewHolder.TextView_item_money.setVisibility(View.GONE);
		viewHolder.TextView_item_line.setVisibility(View.GONE);
		viewHolder.GradeView_item_star.setVisibility(View.VISIBLE);
		viewHolder.TextView_item_lable.setVisibility(View.VISIBLE);
		// The score is the string form of evalStar followed by 分.
		viewHolder.TextView_item_score.setText(colectBean.getEvalStar()+"分");
		// As in the product adapter, null is passed as the second argument.
		viewHolder.TextView_item_location.setText(BaiduMapUtil.getCustomDistance(colectBean.getLongAlt(), null));
		return convertView;
	}

	/** view **/
	private class ViewHolder{
		/**
		 * ViewHolder fields are found once when the row is inflated and then reused through the
		 * view tag.
		 */
		ImageView      img_logo;
		LinearLayout   Container_item;
		TextView       TextView_item_name;
		TextView       TextView_item_location;
		TextView       TextView_item_context;
		TextView       TextView_item_money;
		TextView       TextView_item_line;
		TextView       TextView_item_score;
		TextView       TextView_item_lable;
		GradeView      GradeView_item_star;
	}
}
