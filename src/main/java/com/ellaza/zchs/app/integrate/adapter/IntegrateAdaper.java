/*
 * Grid adapter that shows IntegrateBean entries as square cells, four across the screen, each with
 * an image and a title. getCount pads the count up to a multiple of four so the last row is full.
 * getView tolerates the padded positions that have no bean behind them.
 */
package com.ellaza.zchs.app.integrate.adapter;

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
import com.ellaza.zchs.app.bean.IntegrateBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class IntegrateAdaper extends BaseAdapter {

	private List<IntegrateBean> mData;
	private Context mContext;
	private int wh;
	private int imgWh;
	private DisplayImageOptions options;

	public IntegrateAdaper(List<IntegrateBean> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
		// The cell side is a quarter of the screen width, and the image is that minus 22 dp on
		// each side. For a 1080 px screen where 22 dp is 66 px: 270 - 2 * 66 = 138.
		wh = ScreenUtil.getScreenWidth(mContext) / 4;
		imgWh = wh - ((ScreenUtil.getPixel(mContext, 22)) * 2);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	// Pads the count up to a full row of four cells
	@Override
	public int getCount() {
		// For 5 items: n = 4 - 1 = 3, giving a count of 8. For 8 items: n = 4, so the count stays
		// 8. An empty list gives 0.
		int n = 4 - (mData.size() % 4);
		return n == 4 ? mData.size() : (mData.size() + n);
	}

	@Override
	public Object getItem(int position) {
		// Padded positions past the end of the list throw IndexOutOfBoundsException here.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.view_integrate_home_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) view.findViewById(R.id.TextView_item_title);
			// The cell is given fixed square params so each column is exactly wh wide and high,
			// whatever the layout file says.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			view.setLayoutParams(lp);
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh, imgWh);
			vh.img.setLayoutParams(imgLp);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// For padded positions mData.get throws. The exception is swallowed, so those cells get no
		// new image or title.
		try {
			IntegrateBean d = mData.get(i);
			ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
			vh.titleTxt.setText(d.getTitle());
		} catch (Exception e) {
		}
		return view;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}

}
