/*
 * Binds CollectProductBean items to rows of the same view_user_collect layout used for collected
 * info. Each row shows an image, a title, the content, a yuan price, a struck-through old price
 * and a distance text. Rows are inflated only when no recycled view is passed in, sized once and
 * cached through a ViewHolder tag. Each getView call rebinds the item at that position. Binding
 * runs inside a try block that logs any exception.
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
import com.ellaza.zchs.app.bean.CollectProductBean;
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
public class MyCollectProductAdapter extends BaseAdapter {
	/** 数据集 **/
	private List<CollectProductBean> mData;
	/** 上下文 **/
	private Context                     mContext;
	/** 图片加载配置 */
	private DisplayImageOptions         options;
	
	public MyCollectProductAdapter(Context context, List<CollectProductBean> data) {
		// Holds the caller's list reference rather than a copy, so later changes to that list are
		// what getCount and getView see.
		this.mData = data;
		this.mContext = context;
		// One options object serves every row: a loading drawable while loading or for an empty
		// URI, exact scaling, RGB_565 decoding, memory and disk caching, and a 300 ms fade-in.
		this.options = new DisplayImageOptions.Builder()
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
	 * The item id is just the position.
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
			// Division comes before doubling. With a 720 px screen and a 60 px margin, 660/6 = 110
			// and 110*2 = 220 px wide, then 220*5/8 = 137 px high.
			int logoWidth = (screenWidth-margin)/6*2;
			int logoHeight = logoWidth*5/8;
			// The size is applied only at inflation, so a recycled row keeps it. The params type
			// assumes a LinearLayout parent for img_logo.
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
		CollectProductBean colectBean = mData.get(position);
		
		// If any step throws, the remaining setters for this row are skipped, the exception is
		// logged, and the view is still returned.
		try{
			ImageLoader.getInstance().displayImage(colectBean.getImg(), viewHolder.img_logo,options);
			viewHolder.TextView_item_name.setText(colectBean.getTitle());
			viewHolder.TextView_item_context.setText(colectBean.getContent());
			// Star and label are hidden while the line and price views are shown. These are set on
			// every call so recycled rows match this item type.
			viewHolder.GradeView_item_star.setVisibility(View.GONE);
			viewHolder.TextView_item_lable.setVisibility(View.GONE);
			viewHolder.TextView_item_line.setVisibility(View.VISIBLE);
			viewHolder.TextView_item_money.setVisibility(View.VISIBLE);
			// The yuan prefix is always used here; this adapter does not check a money type.
			viewHolder.TextView_item_money.setText("￥"+colectBean.getPrice());
			
			// A null old price clears the old price text, so the recycled view keeps nothing from
			// another item and the location text is still set.
			String pri=colectBean.getOldPrice();
			if (pri == null) {
				viewHolder.TextView_item_score.setText("");
			} else {
				SpannableString  sp =new SpannableString (pri);
				// The span runs from index 0 to the string length, so it strikes through the whole
				// old price.
				sp.setSpan(new StrikethroughSpan (), 0, pri.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.TextView_item_score.setText(sp);
			}
			// This passes null as the second argument of getCustomDistance. The location view's
			// visibility is never changed here, so it stays as the layout defines it.
			viewHolder.TextView_item_location.setText(BaiduMapUtil.getCustomDistance(colectBean.getLongAlt(),null));
		}catch(Exception e){
			Log.e("tag","我的收藏 ：　　－－　"+e.toString());
		}

		return convertView;
	}

	/** view **/
	private class ViewHolder{
		/**
		 * ViewHolder fields are found once when the row is inflated and reached afterwards through
		 * the view tag.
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
