/*
 * Pages through a fixed list of prebuilt views, and each page is the list element itself.
 * instantiateItem adds the view to the container and returns that same view as the page key. That
 * is why isViewFromObject can compare by identity. destroyItem takes the view out of the container
 * again, and the list still holds it for reuse.
 */
package com.ellaza.zchs.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made full-screen views, one page each.
 */
public class SildAdapter extends PagerAdapter {

	private List<View> mData;

	public SildAdapter(List<View> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mData.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
