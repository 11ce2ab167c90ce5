/*
 * Lists group-buy orders, one BuyOrderListBean per row, each with an image, title, total,
 * quantity, content and a styled status badge. The bean's status is mapped to a row index into
 * AppConfig.getOrderGroupState(). That row supplies the badge's stroke width, two colour strings
 * handed to DrawableUtil.createShape, the text colour and the label. The badge background is
 * rebuilt on every bind, so a recycled row always matches its current order.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.BuyOrderListBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderGroupAdapter extends BaseAdapter {

	private Context mContext;

	private List<BuyOrderListBean> list;

	/**
	 * The options are the same as in the other adapters: a loading placeholder, exact scaling,
	 * RGB_565, memory and disk caching, and a 300 ms fade-in.
	 */
	private DisplayImageOptions options;

	public OrderGroupAdapter(Context mContext, List<BuyOrderListBean> list) {
		this.mContext = mContext;
		this.list = list;
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_group, null);
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			// The margin is taken off the width, which is then split into sixths and doubled with
			// integer division; if that margin were 90 px on a 1080 px screen, 990 / 6 * 2 = 330,
			// and the height would be 330 * 5 / 8 = 206.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
			int h = w * 5 / 8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			viewHolder.img_logo.setLayoutParams(lp);
			viewHolder.TextView_item_name = (TextView) convertView.findViewById(R.id.TextView_item_name);
			viewHolder.TextView_item_stutas = (TextView) convertView.findViewById(R.id.TextView_item_stutas);
			viewHolder.TextView_item_content = (TextView) convertView.findViewById(R.id.TextView_item_content);
			viewHolder.TextView_item_price = (TextView) convertView.findViewById(R.id.TextView_item_price);
			viewHolder.TextView_item_num = (TextView) convertView.findViewById(R.id.TextView_item_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Image, title, total, quantity and content are rebound on every call, so recycled rows
		// never keep stale text.
		BuyOrderListBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.img_logo, options);
		viewHolder.TextView_item_name.setText(bean.getTitle());
		viewHolder.TextView_item_price.setText("总金额：￥" + bean.getTotalPrice());
		viewHolder.TextView_item_num.setText("数量：" + bean.getNum());
		viewHolder.TextView_item_content.setText(bean.getContent());
		int status = bean.getStatus();
		// Statuses 1 to 4 shift down to rows 0 to 3; any other value is used as the row index
		// unchanged.
		switch (status) {
		case 1:
			status = 0;
			break;
		case 2:
			status = 1;
			break;
		case 3:
			status = 2;
			break;
		case 4:
			status = 3;
			break;
		default:
			break;
		}
		// 状态
		String state = String.valueOf(AppConfig.getOrderGroupState()[status][4]);
		// 边框宽度
		int strokeWidth = ScreenUtil.getPixel(mContext, Integer.parseInt(String.valueOf(AppConfig.getOrderGroupState()[status][0])));
		// 圆角
		int radius = ScreenUtil.getPixel(mContext, 5);
		// Column 0 is parsed as an int, so it must hold a whole number; column 2 is passed before
		// column 1 in createShape's argument order.
		Drawable drawable = DrawableUtil.createShape(strokeWidth, String.valueOf(AppConfig.getOrderGroupState()[status][2]), String.valueOf(AppConfig.getOrderGroupState()[status][1]), radius);

		// 设置状态
		viewHolder.TextView_item_stutas.setText(state);
		viewHolder.TextView_item_stutas.setBackgroundDrawable(drawable);
		// Column 3 must be a colour string that Color.parseColor accepts, such as "#e0e0e0"; any
		// other string throws IllegalArgumentException.
		viewHolder.TextView_item_stutas.setTextColor(Color.parseColor(String.valueOf(AppConfig.getOrderGroupState()[status][3])));

		return convertView;
	}

	private class ViewHolder {
		ImageView img_logo;
		TextView TextView_item_name;
		TextView TextView_item_price;
		TextView TextView_item_stutas;
		TextView TextView_item_num;
		TextView TextView_item_content;
	}
}
