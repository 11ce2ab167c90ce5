/*
 * Feeds a two-column seller grid, sizing cells from the screen width once in the constructor.
 * getCount rounds the list size up to an even number so the last row is full. For that extra slot,
 * the list lookup in getView throws and the catch block blanks the cell. Views are recycled
 * through a ViewHolder kept as the view's tag, and taps on the icon or add button go to the
 * optional OnGrileListener with the bound bean.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.HotSellerBean.SellerItemBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 推荐店铺适配器
 * 
 */
public class SellerGridleAdapter extends BaseAdapter {

	private Context mContext;
	private List<SellerItemBean> mData;
	/**
	 * Half the screen width after subtracting getPixel(30); e.g. a 1080 px screen with
	 * getPixel(30)=90 gives (1080-90)/2 = 495.
	 */
	private int w;
	private int padding;
	private DisplayImageOptions options;
	public OnGrileListener listener;

	public SellerGridleAdapter(Context context, List<SellerItemBean> list) {
		this.mContext = context;
		this.mData = list;
		int with = ScreenUtil.getScreenWidth(mContext);
		w = (with - ScreenUtil.getPixel(mContext, 30)) / 2;
		padding = ScreenUtil.getPixel(mContext, 8);
		// Shows the loading drawable while loading, for an empty URI and on failure; decodes as
		// RGB_565, caches in memory and on disk, and fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		// 补齐为偶数个格子
		int tag = 2-mData.size()%2;
		if(tag == 2)
		return mData.size();
		return mData.size()+tag;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_home_seller_gridle_item, null);
			holder.item_icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.item_sname = (TextView) convertView
					.findViewById(R.id.item_sname);
			holder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.item_add = (ImageView) convertView
					.findViewById(R.id.item_add);
			// Height is w*90/70 in integer division, so w=495 gives 636.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, (w * 90 / 70));
			convertView.setLayoutParams(params);
			convertView.setPadding(padding, padding, padding, padding);
			convertView.setBackgroundResource(android.R.color.white);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					w - ScreenUtil.getPixel(mContext, 20), w
							- ScreenUtil.getPixel(mContext, 20));
			holder.item_icon.setLayoutParams(lp);
			holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// For the extra slot, position equals the list size, so this get throws and the catch
			// block runs.
			final SellerItemBean bean = mData.get(position);
			// Restores white because a recycled blank slot was made transparent.
			convertView.setBackgroundColor(Color.WHITE);
			GrildAdapter.setChildrenVisibility((ViewGroup) convertView, View.VISIBLE);
			ImageLoader.getInstance().displayImage(bean.getImg(),
					holder.item_icon, options);
			holder.item_sname.setText(bean.getTitle());
			holder.item_price.setText("￥" + bean.getPrice());

			// Handlers are replaced on every bind and capture the final bean, so a recycled view
			// reports the item it now shows.
			holder.item_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem(bean);
					}
				}
			});

			holder.item_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAdd(bean);
					}
				}
			});
		} catch (Exception e) {
			// The child views are hidden rather than removed, so if this view is later recycled
			// for a real item, they are shown again above.
			LinearLayout layout = (LinearLayout) convertView;
			GrildAdapter.setChildrenVisibility(layout, View.INVISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView item_icon, item_add;
		TextView item_sname, item_price;
	}

	public void setOnGrileListener(OnGrileListener listener) {
		this.listener = listener;
	}

	/**
	 * onItem comes from a tap on the icon, onAdd from a tap on the add button.
	 */
	public interface OnGrileListener {

		void onItem(SellerItemBean bean);

		void onAdd(SellerItemBean bean);
	}
}
