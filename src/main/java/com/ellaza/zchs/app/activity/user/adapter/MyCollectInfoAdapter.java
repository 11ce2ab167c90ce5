/*
 * Binds a list of CollectInfoBean items to rows of the view_user_collect layout. Each row shows an
 * image, a title, the content and a price in yuan or points. The constructor keeps the caller's
 * list and builds one set of image options that every row reuses. getView inflates a row only when
 * no recycled view is given, sizes its logo once and caches the child views in a ViewHolder stored
 * as the view's tag. Every call then rebinds all values and visibilities, because a recycled row
 * still carries the previous item's state.
 */
package com.ellaza.zchs.app.activity.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CollectInfoBean;
import com.ellaza.zchs.app.util.DistanceUtil;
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
public class MyCollectInfoAdapter extends BaseAdapter {
	/** 数据集 **/
	private List<CollectInfoBean> mData;
	/** 上下文 **/
	private Context                     mContext;
	/** 图片加载配置 */
	private DisplayImageOptions         options;

	public MyCollectInfoAdapter(Context context, List<CollectInfoBean> data) {
		// The caller's list is kept by reference, so getCount and getView always read its current
		// contents.
		mData = data;
		mContext = context;
		// All rows share these options: the loading drawable shows while loading and for an empty
		// URI, images are scaled exactly to the view, decoded as RGB_565, cached in memory and on
		// disk, and faded in over 300 ms.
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
	 * The id is the position itself, so it follows the item's place in the list rather than the
	 * item.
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
			// Integer division runs before doubling. With a 1080 px screen and a 90 px margin,
			// 990/6 = 165, times 2 gives 330 px wide, and 330*5/8 = 206 px high, with the fraction
			// dropped.
			int logoWidth = (screenWidth-margin)/6*2;
			int logoHeight = logoWidth*5/8;
			// These LinearLayout params assume img_logo sits inside a LinearLayout. The size is
			// set only when a row is inflated, so recycled rows keep it.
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
		CollectInfoBean colectBean = mData.get(position);
		
		// All binding runs in one try block. An exception at any step skips the remaining setters
		// for this row and is only logged, and the view is still returned.
		try{
			ImageLoader.getInstance().displayImage(colectBean.getImg(), viewHolder.img_logo,options);
			viewHolder.TextView_item_name.setText(colectBean.getTitle());
			viewHolder.TextView_item_context.setText(colectBean.getContent());

			// This layout hides the star, label and line views and shows the price.
			viewHolder.GradeView_item_star.setVisibility(View.GONE);
			viewHolder.TextView_item_lable.setVisibility(View.GONE);
			viewHolder.TextView_item_line.setVisibility(View.GONE);
			viewHolder.TextView_item_money.setVisibility(View.VISIBLE);
			//2表示积分
			if("2".equals(colectBean.getMoneyType())){
				viewHolder.TextView_item_money.setText(colectBean.getPrice()+"积分");
			}else{
				viewHolder.TextView_item_money.setText("￥"+colectBean.getPrice());
			}

			String pri=colectBean.getOldPrice();
			// A strikethrough span covers the whole old price string. The text is still bound even
			// though the next line hides this view.
			SpannableString  sp =new SpannableString (pri);
			sp.setSpan(new StrikethroughSpan (), 0, pri.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.TextView_item_score.setText(sp);
			viewHolder.TextView_item_score.setVisibility(View.GONE);
			viewHolder.TextView_item_location.setVisibility(View.GONE);
			// The distance text is filled in although the location view was just set to GONE.
			viewHolder.TextView_item_location.setText(DistanceUtil.getInstance(colectBean.getLongAlt()).getDistance());
		}catch(Exception e){
			Log.e("tag","我的收藏 ：　　－－　"+e.toString());
		}

		return convertView;
	}

	/** view **/
	private class ViewHolder{
		/**
		 * ViewHolder fields are looked up once at inflation, so recycled rows skip findViewById.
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
