/*
 * Lists food orders, one EatOrderListBean per row, each with an image, title, creation date, item
 * count, total price and a status image. Rows are recycled through ViewHolder, so every bind
 * resets the pay button and the status image before the status switch decides what to show.
 * Tapping the pay button reports the row position to the OnOrderEatListener registered through
 * setOnOrderEatListener.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.EatOrderListBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderEatAdapter extends BaseAdapter {

	private Context mContext;

	private List<EatOrderListBean> list;

	/**
	 * The options show a placeholder while loading and for an empty URI, scale exactly, decode to
	 * RGB_565, cache in memory and on disk, and fade in over 300 ms.
	 */
	private DisplayImageOptions options;

	private OnOrderEatListener mlistener;

	public OrderEatAdapter(Context mContext, List<EatOrderListBean> list) {
		this.mContext = mContext;
		this.list = list;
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
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_new_ui, null);
			viewHolder.img_logo = (ImageView) convertView
					.findViewById(R.id.order_pro_img);
			// The image is a square at 105/720 of the screen width and is sized only on inflate,
			// since recycled views keep their layout params; a 720 px screen gives 105, and 1080
			// px gives 113400 / 720 = 157.
			int w = ScreenUtil.getScreenWidth(mContext)*105/720;
			int h = w;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.img_logo.setLayoutParams(lp);
			viewHolder.TextView_item_time = (TextView) convertView
					.findViewById(R.id.order_dt);
			viewHolder.TextView_item_name = (TextView) convertView
					.findViewById(R.id.order_seller);
			viewHolder.TextView_item_orderid = (TextView) convertView
					.findViewById(R.id.order_pro_num);
			viewHolder.TextView_item_price = (TextView) convertView
					.findViewById(R.id.order_total_price);
			viewHolder.status_logo = (ImageView) convertView
					.findViewById(R.id.order_status_img);
			viewHolder.paybtn = (TextView) convertView.findViewById(R.id.order_action_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener on each bind captures this row's position, replacing the one left from
		// the recycled view's earlier use.
		viewHolder.paybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mlistener!=null) {
					mlistener.onPay(position);
				}
			}
		});
		EatOrderListBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(),
				viewHolder.img_logo, options);
		viewHolder.TextView_item_name.setText(bean.getTitle());
		// Total price, date and count are shown as the bean supplies them, with no formatting
		// here.
		viewHolder.TextView_item_price.setText("总计：￥"+bean.getTotalPrice());
		viewHolder.TextView_item_time.setText(bean.getCreateDate());
		viewHolder.TextView_item_orderid.setText("总共"+bean.getTotalNum()+"件商品");
		// The button is hidden on every bind so that a recycled row which showed it before does
		// not keep it.
		viewHolder.paybtn.setVisibility(View.GONE);
		int status = bean.getStatus();
		// Only status 1 shows the pay button; other statuses, including 4, show no status image
		// unless listed below.
		viewHolder.status_logo.setImageDrawable(null);
		switch (status) {
		case 1:
			viewHolder.status_logo.setImageResource(R.drawable.status_submit);
			viewHolder.paybtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHolder.status_logo.setImageResource(R.drawable.status_pay);
			break;
		case 3:
			viewHolder.status_logo.setImageResource(R.drawable.status_distribute);
			break;
		case 5:
			viewHolder.status_logo.setImageResource(R.drawable.status_fetch);
			break;
		case 6:
			viewHolder.status_logo.setImageResource(R.drawable.status_close);
			break;
		default:
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img_logo;
		TextView TextView_item_time;
		TextView TextView_item_name;
		TextView TextView_item_price;
		TextView TextView_item_orderid;
		TextView TextView_item_stutas;
		ImageView status_logo;
		TextView paybtn;
	}

	/**
	 * The listener is read at click time, so it may be set before or after the list is shown.
	 */
	public void setOnOrderEatListener(OnOrderEatListener listener) {
		mlistener = listener;
	}

	public interface OnOrderEatListener {
		void onPay(int position);
	}
}
