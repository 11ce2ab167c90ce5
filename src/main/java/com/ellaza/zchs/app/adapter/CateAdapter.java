/*
 * Fills a four-column grid of category cells from CateBean items, each cell a square holding a
 * smaller square icon and a title. Cell and icon sizes are computed once in the constructor from
 * the screen width. getView applies them only when it inflates a new cell and otherwise reuses the
 * ViewHolder stored in the view's tag.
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
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateAdapter extends BaseAdapter {

	private List<CateBean> mData;
	private int wh, imgWh;
	private DisplayImageOptions options;
	private Context mContext;

	public CateAdapter(Context context, List<CateBean> data) {
		mData = data;
		mContext = context;
		// Example: a 720-pixel screen with 40 pixels from getPixel gives (720 - 40) / 4 = 170 per
		// cell; if getPixel(30) returns 30, the icon is 170 - 30 = 140.
		wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 40)) / 4;
		imgWh = wh - ScreenUtil.getPixel(mContext, 30);
		// One options object is shared by every cell: the placeholder shows while loading and for
		// an empty URI, and network loads fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if (view == null) {
			// Inflating with a null parent drops the layout root's XML size, so the next lines set
			// the cell size explicitly.
			view = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			vh.titleTxt = (TextView) view.findViewById(R.id.TextView_item_title);			
			// AbsListView.LayoutParams is the type the enclosing list or grid expects for its
			// direct children.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
			view.setLayoutParams(lp);
			LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWh, imgWh);
			vh.img.setLayoutParams(imgLp);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// Items are read by position, so the backing list must not change without
		// notifyDataSetChanged between getCount and getView.
		CateBean d = mData.get(i);
		if (d != null) {
			ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
		}
		vh.titleTxt.setText(d.getTitle());
		return view;
	}

	class ViewHolder {
		ImageView img;
		TextView titleTxt;
	}

}
