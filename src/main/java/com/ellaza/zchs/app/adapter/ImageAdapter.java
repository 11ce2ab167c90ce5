/*
 * Shows a list of image paths as square, center-cropped thumbnails, three to a row, loading each
 * through the shared Universal Image Loader instance. The options are built once in the
 * constructor and reused by every cell. They show a placeholder while loading, for an empty path
 * and on failure, cache in memory and on disk, and fade images in over 300 ms. getView reuses
 * convertView when one is given and then only rebinds the path.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	
	private DisplayImageOptions options;
	private List<String> mData;
	
	public ImageAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
		int p = ScreenUtil.getPixel(mContext, 5);
		// RGB_565 uses two bytes per pixel and has no alpha channel.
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
		ImageView img = null;
		if(convertView==null){
			img = new ImageView(mContext);
			// Subtracts getPixel(mContext, 48) for spacing, then divides by three. If that returns
			// 144 on a 1080-wide screen, each cell is (1080 - 144) / 3 = 312 pixels square.
			int wid = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 16*3)) / 3;
			AbsListView.LayoutParams l = new AbsListView.LayoutParams(wid, wid);
			img.setLayoutParams(l);
			ScreenUtil.getPixel(mContext, 5);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView = img;
		}
		img = (ImageView)convertView;
		final String path = mData.get(position);
		// Runs on every bind, including recycled cells. A reused cell therefore shows the loading
		// placeholder until its new path arrives.
		ImageLoader.getInstance().displayImage(path, img, options);
		return convertView;
	}

	class ViewHolder{
		TextView priceTxt;
	}
}
