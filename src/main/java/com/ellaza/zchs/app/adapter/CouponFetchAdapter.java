/*
 * Renders collectable coupons from CouponValidBean items, each showing the amount, shop name,
 * minimum spend, expiry and how many of the total remain, styled by the coupon's template. A tap
 * on the claim area is reported with the row position through OnCouponListener, and the claim
 * itself is left to the registered listener. Rows are sized once when inflated and reused through
 * a ViewHolder tag, so getView resets the visible properties on each call.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CouponValidBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;

import java.util.List;

public class CouponFetchAdapter extends BaseAdapter {

	private Context mContext;
	private List<CouponValidBean> mData;
	/**
	 * Single click callback; it stays null until setOnCouponListener is called.
	 */
	private OnCouponListener mListener;

	public CouponFetchAdapter(Context context, List<CouponValidBean> data) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon_item, null);
			viewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			viewHolder.tv_sname = (TextView) convertView.findViewById(R.id.tv_sname);
			viewHolder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.dedicated = (ImageView) convertView.findViewById(R.id.dedicated);
			viewHolder.messageTxt = (TextView) convertView.findViewById(R.id.tv_message);
			viewHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_con);

			// The card is 496/720 of the screen width and keeps a 496:178 ratio; on a 1080-pixel
			// screen it is 744 wide and 744 * 178 / 496 = 267 high.
			int with = ScreenUtil.getScreenWidth(mContext) * 496 / 720;
			// Reuses the params the layout already gave item_layout, which must be
			// LinearLayout.LayoutParams for this cast to succeed.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.item_layout.getLayoutParams();
			params.width = with;
			params.height = with * 178 / 496;
			viewHolder.item_layout.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// rebound on every call so recycled rows report their current position
		viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener registered, taps are ignored; a listener set later takes effect
				// on the next tap without rebinding.
				if (mListener != null) {
					mListener.onFetchCoupon(position);
				}
			}
		});

		CouponValidBean bean = mData.get(position);
		// Template values "1" to "4" each pick a text colour for the amount and currency sign plus
		// a matching card background. For any other value these calls are skipped and the row
		// keeps the styling it was last given.
		if (bean.getTemplate().equals("1")) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#0090FF"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.coupon1);
		} else if (bean.getTemplate().equals("2")) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#49d1bb"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#49d1bb"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.coupon2);
		} else if (bean.getTemplate().equals("3")) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#FB5839"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.coupon3);
		} else if (bean.getTemplate().equals("4")) {
			viewHolder.tv_money.setTextColor(Color.parseColor("#f3a208"));
			viewHolder.tv_yuan.setTextColor(Color.parseColor("#f3a208"));
			viewHolder.item_layout.setBackgroundResource(R.drawable.coupon4);
		}
		// The dedicated badge is hidden only for type "1"; any other value, including null, shows
		// it.
		viewHolder.dedicated.setVisibility("1".equals(bean.getType()) ? View.GONE : View.VISIBLE);
		viewHolder.tv_money.setText(bean.getSum());
		viewHolder.tv_sname.setText(bean.getSname());
		// The shop-name line collapses when TextUtil.isEmpty reports the name empty.
		viewHolder.tv_sname.setVisibility(TextUtil.isEmpty(bean.getSname()) ? View.GONE : View.VISIBLE);
		// The minimum-spend line puts the getLastSum threshold between the prefix and the yuan
		// unit.
		viewHolder.tv_remarks.setText("满" + bean.getLastSum() + "元可用");
		viewHolder.tv_date.setText("有效期至" + bean.getValidDate());
		// Html.fromHtml turns the font tags into coloured spans, so the total and remaining counts
		// stand out in different colours.
		String outputStr = "共<font color=\"#79d96b\">" + bean.getTotal() + "</font>张    剩余<font color=\"#fd8000\">"
				+ bean.getNum() + "</font>张";
		viewHolder.messageTxt.setText(Html.fromHtml(outputStr));

		return convertView;
	}

	class ViewHolder {

		RelativeLayout item_layout;
		TextView tv_money;
		TextView tv_yuan, tv_sname;
		TextView tv_remarks;
		TextView tv_date;
		ImageView dedicated;
		TextView messageTxt;
		LinearLayout clickLayout;
	}

	/**
	 * Stores one listener; a later call replaces the earlier one, and passing null turns click
	 * reporting off.
	 */
	public void setOnCouponListener(OnCouponListener listener) {
		mListener = listener;
	}

	/**
	 * Callback for the claim area; position indexes the list given to the constructor.
	 */
	public interface OnCouponListener {
		void onFetchCoupon(int position);
	}

}
