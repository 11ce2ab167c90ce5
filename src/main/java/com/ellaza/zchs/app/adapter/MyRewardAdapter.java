/*
 * Binds reward entries into rows inflated from view_reward_item. The row's text and image views
 * are held in a ViewHolder on the tag, so recycled rows are rebound without lookups. Each row
 * shows a title, a time, and a square image loaded through Universal Image Loader with a 300 ms
 * fade. It also shows a claim-state badge: green with 待领取 when status is "1", grey with 已领取 for
 * any other value, including null.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RewardBean;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyRewardAdapter extends BaseAdapter {

	private Context mContext;
	private List<RewardBean> mData;
	private DisplayImageOptions options;

	public MyRewardAdapter(Context context, List<RewardBean> data) {
		mContext = context;
		mData = data;
		options = new DisplayImageOptions.Builder()   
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v= null;
		ViewHolder viewHoldler;
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_reward_item, null);
			viewHoldler = new ViewHolder();
			viewHoldler.tiTxt = (TextView) convertView.findViewById(R.id.reward_item_title);
			viewHoldler.dateTxt = (TextView) convertView.findViewById(R.id.reward_item_time);
			viewHoldler.stateTxt = (TextView) convertView.findViewById(R.id.reward_item_state);
			viewHoldler.img = (ImageView) convertView.findViewById(R.id.reward_item_img);
			// The image is a square one seventh of the screen width, e.g. 1080 / 7 = 154 pixels
			// after integer division. The size is set only when the row is first inflated.
			int w = ScreenUtil.getScreenWidth(mContext)/7;
			int h = w;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHoldler.img.setLayoutParams(lp);
			convertView.setTag(viewHoldler);
		}else {
			viewHoldler = (ViewHolder)convertView.getTag();
		}
		v = convertView;
		RewardBean bean = mData.get(position);
		// A null entry leaves the row's earlier contents in place.
		if (bean != null) {
			viewHoldler.tiTxt.setText(bean.getTi());
			viewHoldler.dateTxt.setText(bean.getTime());
			// Calling equals on the literal "1" means a null status takes the second branch
			// instead of throwing.
			viewHoldler.stateTxt.setText("1".equals(bean.getStatus()) ? "待领取" : "已领取");
			// The color uses the same test as the text above, so the badge's label and color
			// always agree.
			Drawable drawable = DrawableUtil.createShape(0, null, "1".equals(bean.getStatus()) ? "#82AE32" : "#b9b9b9", 4);
			viewHoldler.stateTxt.setBackgroundDrawable(drawable);
			String path = bean.getImg();
			// Rebinding on every call keeps a recycled row from ending up with the previous row's
			// image once loading finishes.
			ImageLoader.getInstance().displayImage(path, viewHoldler.img, options);
		}
		return v;
	}
	
	class ViewHolder{
		TextView tiTxt,dateTxt,stateTxt;
		ImageView img;
	}


}
