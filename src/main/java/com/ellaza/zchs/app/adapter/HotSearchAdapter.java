/*
 * Supplies one fixed-size grey tile per hot search string for a grid-style AdapterView and reports
 * taps through an optional callback. Each position's tile is built once and kept in a
 * position-keyed map, so the widget's recycled convertView is not used. Each getView call rebinds
 * the click handler, so a tapped tile passes its own string to the listener.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mData;
	/**
	 * Cache of tiles by position. A position's text is set only when its tile is first created.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	
	private int w;
	
	public interface HotSearchLisListener {
		public void onClick(String info);
	}
	
	private HotSearchLisListener onHotSearchLisListener;
	
	public HotSearchAdapter(List<String> data, Context context) {
		mData = data;
		mContext = context;
		int p = ScreenUtil.getPixel(context, 3);
		// Fits four tiles per row with five gaps of p. For a 1080-pixel-wide screen and p = 9, w =
		// (1080 - 45) / 4 = 258.
		w = (ScreenUtil.getScreenWidth(mContext) -  p * 5)/4 ;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		final String info = mData.get(position);
		if (map.containsKey(position)) {
			v = map.get(position);
		} else {
			TextView txv1= new TextView(mContext);
			txv1.setTextColor(Color.parseColor("#949494"));
			// Height keeps a 100:325 ratio to width. With w = 258 that is 25800 / 325 = 79 pixels
			// after integer division.
			txv1.setLayoutParams(new AbsListView.LayoutParams(w, w * 100 / 325));
			txv1.setGravity(Gravity.CENTER);
			txv1.setText(info);
			v = txv1;
			v.setBackgroundResource(R.drawable.gray_bg);
			map.put(position, txv1);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener has been set.
				if (onHotSearchLisListener != null) {
					onHotSearchLisListener.onClick(info);
				}
			}
		});
		return v;
	}

	public void setOnHotSearchLisListener(HotSearchLisListener onHotSearchLisListener) {
		this.onHotSearchLisListener = onHotSearchLisListener;
	}

}
