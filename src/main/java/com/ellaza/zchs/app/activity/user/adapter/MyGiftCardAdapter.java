/*
 * Gives one gift-card row per GiftCardBean in the list. Every row inflates the same layout and no
 * data is bound to it. Recycled views are returned unchanged, so all rows look alike and only the
 * size of the list matters.
 */
package com.ellaza.zchs.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.GiftCardBean;

import java.util.List;

/**
 * Lists gift cards, one card face per row. GiftCardBean carries no fields, so there is nothing
 * to fill in.
 */
public class MyGiftCardAdapter extends BaseAdapter {

	private List<GiftCardBean> mData;
	private Context mContext;

	public MyGiftCardAdapter(Context context, List<GiftCardBean> data) {
		mContext = context;
		mData = data;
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
		// The id is the position, so a row's id changes when items before it are removed or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_giftcard_item, null);
		}
		return view;
	}
}
