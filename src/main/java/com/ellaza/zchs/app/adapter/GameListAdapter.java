/*
 * Shows prize entries from GameItemInfo items, each with a square image, the prize name and a
 * closing time, and each text prefixed with its label. The square side is fixed at a seventh of
 * the screen width in the constructor and applied only when a row is inflated. Later calls reuse
 * the ViewHolder in the view's tag and rebind the text and image.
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
import com.ellaza.zchs.app.bean.GameItemInfo;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GameListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameItemInfo> mData;
	private DisplayImageOptions options;
	/**
	 * Image size in pixels, computed once; h always equals w, so the image is square.
	 */
	private int w, h;

	public GameListAdapter(Context context, List<GameItemInfo> data) {
		mContext = context;
		mData = data;
		// A 720-pixel screen gives 720 / 7 = 102-pixel images after truncation.
		w = ScreenUtil.getScreenWidth(mContext) / 7;
		h = w;
		// Uses a placeholder while loading and for an empty URI, RGB_565 decoding, memory and disk
		// caching, and a 300 ms fade-in only for network loads.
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
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_game_list_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_ti);
			vh.dtTxt = (TextView) convertView.findViewById(R.id.TextView_item_dt);
			vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// These must be LinearLayout params for the image's parent in the item layout.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GameItemInfo gif = mData.get(position);
		// A null entry leaves the text and image from the view's previous use.
		if (gif != null) {
			vh.tiTxt.setText("奖品名称：" + gif.getTi());
			vh.dtTxt.setText("截止时间：" + gif.getDt());
			// ImageLoader must already be initialised with a configuration before its first
			// displayImage call.
			ImageLoader.getInstance().displayImage(gif.getImg(), vh.img, options);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tiTxt, dtTxt;
		ImageView img;
	}

}
