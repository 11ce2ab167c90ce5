/*
 * Gives a FragmentPagerAdapter the fragments of a fixed array. The page count is the array's
 * length and page n is element n. The array is used as it is, never copied or reordered.
 */
package com.ellaza.zchs.app.enjoy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager over the game's tab fragments, in array order.
 */
public class EnjoyDetailAdapter extends FragmentPagerAdapter {

	private Fragment[] mData;

	public EnjoyDetailAdapter(Fragment[] data, FragmentManager fm) {
		super(fm);
		mData = data;
	}

	@Override
	public Fragment getItem(int position) {
		return mData[position];
	}

	@Override
	public int getCount() {
		return mData.length;
	}
}
