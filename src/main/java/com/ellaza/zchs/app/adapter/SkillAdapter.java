/*
 * Fills the home flash-sale list: type 7 items get an inflated layout with a main image and a
 * TimerTextView countdown, and other types get a plain full-width ImageView. Views are cached per
 * position in the map instead of being recycled through convertView, so a running countdown
 * survives scrolling. Each returned view passes its click to onSkillListener.onInCar with that
 * position's bean.
 */
package com.ellaza.zchs.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ActBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.TimerTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页－限时抢购适配器
 * 
 */
public class SkillAdapter extends BaseAdapter {

	/**
	 * Holds one view per position for the adapter's lifetime, so scrolling back shows the same
	 * view and its running countdown. The cache is never cleared; a cached view whose layout no
	 * longer suits the item at its position is replaced.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private List<ActBean> mData;
	private Context mContext;
	private int w;
	private DisplayImageOptions options;
	private onSkillListener listener;

	public SkillAdapter(List<ActBean> list, Context context) {
		this.mData = list;
		this.mContext = context;
		w = ScreenUtil.getScreenWidth(mContext);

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
		final ActBean actBean = mData.get(position);
		if (actBean != null) {
			if (actBean.getType() == 7) {
				// 秒杀抢购
				if (!map.containsKey(position)
						|| map.get(position).findViewById(R.id.downtimeTxt) == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.view_home_seckill, null);
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							w, w * 100 / 346);
					convertView.setLayoutParams(lp);
					map.put(position, convertView);
				}

				// The cached view replaces whatever recycled view was passed in.
				convertView = map.get(position);

				ImageView ImgIcon = (ImageView) convertView
						.findViewById(R.id.ImgIcon);// 主图
				TimerTextView TimerTxt = (TimerTextView) convertView
						.findViewById(R.id.downtimeTxt);// 倒计时
				ImageLoader.getInstance().displayImage(actBean.getImg(),
						ImgIcon, options);

				// 开始计时
				if (!TimerTxt.isRunning()) {
					TimerTxt.setSecond(actBean.getTiming());
					TimerTxt.start();
				}
			} else {
				// A cached seckill layout is not an ImageView, so it is replaced when a non-type-7
				// item takes this position.
				if (!(map.get(position) instanceof ImageView)) {
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							w, w * 100 / 346);
					ImageView ImgIcon = new ImageView(mContext);
					ImgIcon.setLayoutParams(lp);
					ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
					map.put(position, ImgIcon);
				}
				convertView = map.get(position);

				ImageLoader.getInstance().displayImage(actBean.getImg(),
						(ImageView) convertView, options);
			}
		}
		// For a null entry, the passed-in view is returned as is, or a new empty View if none was
		// passed.
		if (convertView == null) {
			convertView = new View(mContext);
		}
		// Reset on every call so a cached view reports the current bean; a null entry passes null
		// to onInCar.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInCar(actBean);
				}
			}
		});
		return convertView;
	}

	public void setOnSkillListener(onSkillListener listener) {
		this.listener = listener;
	}

	public interface onSkillListener {

		void onInCar(ActBean bean);
	}
}
