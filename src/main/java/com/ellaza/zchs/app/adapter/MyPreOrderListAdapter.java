/*
 * Binds booking records into rows inflated from view_mypreorder_item, keeping the row's views in a
 * ViewHolder on the tag. Each row shows a title, the creation time and the head count highlighted
 * through Html.fromHtml, and a colored status badge. It also shows a square image loaded by
 * Universal Image Loader with rounded corners. The image size is fixed once, when a row is first
 * inflated, and recycled rows keep it.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.MyPreOrderBean;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyPreOrderListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyPreOrderBean> mData;
	private DisplayImageOptions options;
	/**
	 * Parallel arrays indexed by status minus one. Status "1" gives 待确认 on #ff7e00, up to status
	 * "4", which gives 已取消 on #b9b9b9.
	 */
	private String[] labelVec = {"待确认 ","已确认 ","已拒绝 ","已取消"};
	private String[] colorVec = {"#ff7e00","#67cbff","#ff560b","#b9b9b9"};

	public MyPreOrderListAdapter(Context context, List<MyPreOrderBean> data) {
		mContext = context;
		mData = data;
		options = new DisplayImageOptions.Builder()   
		.showImageOnLoading(R.drawable.image_loading)  
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(200))   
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v= null;
		ViewHolder viewHoldler;
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_mypreorder_item, null);
			viewHoldler = new ViewHolder();
			viewHoldler.tiTxt = (TextView) convertView.findViewById(R.id.reward_item_title);
			viewHoldler.dateTxt = (TextView) convertView.findViewById(R.id.reward_item_time);
			viewHoldler.statusTxt = (TextView) convertView.findViewById(R.id.reward_item_status);
			viewHoldler.stateTxt = (TextView) convertView.findViewById(R.id.reward_item_state);
			viewHoldler.img = (ImageView) convertView.findViewById(R.id.reward_item_img);
			// The image is a square one eighth of the screen width, e.g. 1080 / 8 = 135 pixels.
			// These LinearLayout params replace whatever size the layout file gave the view.
			int w = ScreenUtil.getScreenWidth(mContext)/8;
			int h = w;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHoldler.img.setLayoutParams(lp);
			convertView.setTag(viewHoldler);
		}else {
			viewHoldler = (ViewHolder)convertView.getTag();
		}
		v = convertView;
		MyPreOrderBean bean = mData.get(position);
		if (bean != null) {
			viewHoldler.tiTxt.setText(bean.getTitle());
			String str = "预定时间：<font color=\"#82ad17\">"+bean.getCreateTime()+"</font>";
			viewHoldler.dateTxt.setText(Html.fromHtml(str));
			
			String str1 = "人数：<font color=\"#82ad17\">"+bean.getNum()+"</font>";
			viewHoldler.stateTxt.setText(Html.fromHtml(str1));
			
			// Status must parse as an integer from 1 to 4 to index both arrays. For example, "3"
			// gives index 2, which is 已拒绝 on #ff560b.
			int idex = Integer.parseInt(bean.getStatus()) - 1;
			viewHoldler.statusTxt.setText(labelVec[idex]);
			Drawable drawable = DrawableUtil.createShape(0, null, colorVec[idex], 4);
			viewHoldler.statusTxt.setBackgroundDrawable(drawable);
			String path = bean.getImg();
			// Runs on every bind, so a recycled row's image switches to this row's path and shows
			// the loading placeholder until it arrives.
			ImageLoader.getInstance().displayImage(path, viewHoldler.img, options);
		}
		return v;
	}
	
	class ViewHolder{
		TextView tiTxt,dateTxt,stateTxt,statusTxt;
		ImageView img;
	}
}
