/*
 * Shows SXBean items as a four-per-row grid of square images. Each cell picks its selected or
 * unselected icon from the bean's own isSel flag. Because the selection state lives in the beans,
 * toggling one and having the grid redraw is enough to change its image.
 */
package com.ellaza.zchs.app.enjoy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ellaza.zchs.app.bean.SXBean;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.List;

/**
 * 
 * 生肖 选号界面Adapter
 */
public class SXAdapter extends BaseAdapter {
	private Context mContext;
	private List<SXBean> mData;

	public SXAdapter(Context c, List<SXBean> data) {
		this.mContext = c;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {
			ImageView iv = getItemView();
			v = iv;
			v.setTag(iv);
		} else {
			// New cells are tagged with themselves, so the tag is the ImageView to reuse.
			v = (View) convertView.getTag();
		}
		ImageView iv = (ImageView) v;
		SXBean s = this.mData.get(position);
		iv.setImageResource(s.isSel() ? s.getSelIcon() : s.getUnSelIcon());
		return v;
	}

	/**
	 * get item view
	 * 
	 * @return
	 */
	private ImageView getItemView() {
		ImageView v = new ImageView(mContext);

		// Four cells share the screen width less getPixel(mContext, 100). FIT_XY then stretches
		// each icon to fill its square, whatever the icon's own proportions.
		int wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
				.getPixel(mContext, 100)) / 4;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
		v.setLayoutParams(lp);
		v.setScaleType(ScaleType.FIT_XY);
		return v;
	}
}
