/*
 * Backs a pager with a replaceable list of fragments. A full refresh first lets the listener swap
 * the list, then lets getItemPosition decide for each page: a fragment still in the list takes its
 * index there, and one no longer found is destroyed and its slot rebuilt from getItem.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a list of fragments. notifyDataSetChanged (the tab clicks call it) asks the reload
 * listener for fresh pages, which it hands back through setPagerItems, so the tabs show fresh
 * data; without a listener it only refreshes.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mFragments;
	private OnReloadListener mListener;

	public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/**
	 * Pages still in the list keep their place; replaced ones are dropped and rebuilt.
	 */
	@Override
	public int getItemPosition(Object object) {
		int index = mFragments.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public void notifyDataSetChanged() {
		if (mListener != null) {
			mListener.onReload();
		}
		super.notifyDataSetChanged();
	}

	public void setPagerItems(List<Fragment> fragments) {
		mFragments = fragments;
		// Calls the superclass directly so that replacing the list does not fire onReload again,
		// which would recurse if the listener itself calls this method.
		super.notifyDataSetChanged();
	}

	public void setOnReloadListener(OnReloadListener listener) {
		mListener = listener;
	}

	public interface OnReloadListener {
		void onReload();
	}
}
