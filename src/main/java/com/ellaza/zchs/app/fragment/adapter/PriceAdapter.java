/*
 * Shows recharge options in a grid and keeps one selected, tracked by position. selectPosition
 * starts at 0. Each cell's click stores its position, redraws the grid so the colors follow, then
 * reports the bean's price and rid.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RechangeBean;

import java.util.List;

/**
 * Grid of recharge amounts. The first one starts highlighted; a tap highlights another and
 * reports its price and id.
 */
public class PriceAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechangeBean> mData;
	private PriceListener mListener;
	/**
	 * An index into mData, not an id. If the list shrinks below it, no cell is drawn selected.
	 */
	private int selectPosition;

	public PriceAdapter(Context mContext, List<RechangeBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_price_item, null);
		}
		TextView priceTxt = (TextView) convertView.findViewById(R.id.TextView_item_price);
		final RechangeBean d = mData.get(position);
		priceTxt.setText("￥" + d.getPrice());
		// Both colors are set on every bind, since a recycled cell would otherwise keep the look
		// of whatever it showed before.
		boolean selected = position == selectPosition;
		priceTxt.setTextColor(selected ? Color.WHITE : Color.parseColor("#424242"));
		priceTxt.setBackgroundColor(selected ? Color.parseColor("#82AE32") : Color.WHITE);
		// A new listener on each bind replaces the old one, so a recycled cell reports its current
		// position and bean, not those of the row it showed earlier.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition = position;
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onPrice(d.getPrice(), d.getRid());
				}
			}
		});
		return convertView;
	}

	public void setOnPriceListener(PriceListener listener) {
		mListener = listener;
	}

	public interface PriceListener {
		void onPrice(String price, String rid);
	}
}
