/*
 * Binds SearchBean2 results to rows inflated from view_search2, showing a picture, title, remarks
 * and a price prefixed by a currency sign. Child views are looked up once per inflated row and
 * kept in a ViewHolder stored in the view tag. Tapping a row passes that row's bean to the
 * listener set through setOnSearchAdapter2Listener, if one is set.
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
import com.ellaza.zchs.app.bean.SearchBean2;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SearchAdapter2 extends BaseAdapter {

	private List<SearchBean2> mData;
	private Context mContext;
	private DisplayImageOptions options;

	public SearchAdapter2(List<SearchBean2> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;
		// Images show the loading drawable while pending or when the URI is empty, are cached in
		// memory and on disk as RGB_565, and fade in over 300 ms only when fetched from the
		// network.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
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
		// The id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_search2, null);

			/** 图片 */
			viewHolder.ImageView_item_img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			// The width is two sixths of the screen width minus getPixel(mContext, 30), with
			// integer division first. For example, (1080 - 90) / 6 * 2 = 330, and the height is
			// 330 * 5 / 8 = 206 pixels.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
					.getPixel(mContext, 30)) / 6 * 2;
			int h = w * 5 / 8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.ImageView_item_img.setLayoutParams(lp);
			viewHolder.TextView_item_sname = (TextView) convertView
					.findViewById(R.id.TextView_item_sname);
			viewHolder.TextView_item_remarks = (TextView) convertView
					.findViewById(R.id.TextView_item_remarks);
			viewHolder.priceTxt = (TextView) convertView
					.findViewById(R.id.priceTxt);

			// Later calls with a recycled view take the holder from the tag instead of searching
			// again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture the bean of this bind.
		final SearchBean2 bean = mData.get(position);

		ImageLoader.getInstance().displayImage(bean.getImg(),
				viewHolder.ImageView_item_img, options);
		viewHolder.TextView_item_sname.setText(bean.getTitle());
		viewHolder.TextView_item_remarks.setText(bean.getRemarks());

		viewHolder.priceTxt.setText("￥" + bean.getPrice());

		// Replaced on every bind so a recycled row reports its current bean rather than the one it
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSearchAdapter2Listener != null) {
					onSearchAdapter2Listener.onItem(bean);
				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView ImageView_item_img;
		TextView TextView_item_sname;
		TextView TextView_item_remarks;
		TextView priceTxt;

	}

	/**
	 * Null until a listener is set, in which case taps are ignored.
	 */
	private SearchAdapter2Listener onSearchAdapter2Listener;

	public void setOnSearchAdapter2Listener(
			SearchAdapter2Listener onSearchAdapter2Listener) {
		this.onSearchAdapter2Listener = onSearchAdapter2Listener;
	}

	/**
	 * Receives the bean of the tapped row.
	 */
	public interface SearchAdapter2Listener {
		public void onItem(SearchBean2 bean);
	}

}
