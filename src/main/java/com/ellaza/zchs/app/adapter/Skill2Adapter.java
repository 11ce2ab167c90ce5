/*
 * Shows each ad as a full-width banner image in a list, loading the picture from the bean's URL
 * with the image loader. A fresh ImageView is built on every getView call rather than reusing
 * convertView. Its height keeps a 142:640 ratio to the screen width.
 */
package com.ellaza.zchs.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.AdBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页－广告适配器
 * 
 */
public class Skill2Adapter extends BaseAdapter {

	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private List<AdBean> mData;
	private Context mContext;
	private int w;
	private DisplayImageOptions options;

	public Skill2Adapter(List<AdBean> list, Context context) {
		this.mData = list;
		this.mContext = context;
		// Screen width in pixels, used as the banner width.
		w = ScreenUtil.getScreenWidth(mContext);

		// No failure image is set here, so only the empty-URI and loading cases show the
		// placeholder drawable.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final AdBean actBean = mData.get(position);
		View view = null;
		if (actBean == null) {
			return null;
		}
		// Height is w*142/640 in integer division; e.g. a 1080 px screen gives 239.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w,
				w * 142 / 640);

		view = new ImageView(mContext);
		view.setLayoutParams(lp);
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(actBean.getImg(),
				(ImageView) view, options);

		return view;
	}

}
