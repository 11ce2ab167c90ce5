/*
 * Shows a shopping cart grouped by seller, where each row is one inner list of CartItemBean. A row
 * shows a seller title, one product view per item with dividers between them, and a total for the
 * group. The row shell is recycled through ViewHolder, but the product views inside it are
 * inflated fresh on every bind. Clicks go to the onCartClickListener set through
 * setOnCartClickListener: the submit button reports the row position, and the minus and add
 * buttons report the product id of their own item.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CartItemBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class CartAdapter extends BaseAdapter {
	private List<List<CartItemBean>> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Screen width, and the side length of the square product image derived from it.
	 */
	private int w, h;
	private onCartClickListener mListener;

	public CartAdapter(Context mContext, List<List<CartItemBean>> list) {
		this.mContext = mContext;
		this.mData = list;
		w = ScreenUtil.getScreenWidth(mContext);
		// The image side is the width scaled by 90/524 with integer division, so a 1080 px width
		// gives 97200 / 524 = 185 px.
		h = w * 90 / 524;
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_cart_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) convertView.findViewById(R.id.Seller_title);
			vh.totalPriceTxt = (TextView) convertView
					.findViewById(R.id.Seller_totalPtice);
			vh.submitBtn = (TextView) convertView.findViewById(R.id.cartBtn);
			vh.itemCon = (LinearLayout) convertView
					.findViewById(R.id.Seller_pro_con);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// mListener is read at click time, not at bind time, so a listener set after binding still
		// gets events; position is captured per bind, so a recycled row reports its new position.
		vh.submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onAddToOrder(position);
				}
			}
		});
		List<CartItemBean> itemlist = mData.get(position);
		// Only a non-empty group is bound, and the seller name comes from its first item, so every
		// item in a group is expected to share that seller.
		if (null != itemlist && itemlist.size() > 0) {
			// 初始化
			vh.tiTxt.setText(itemlist.get(0).getSellerName());
			// A recycled row still holds the previous group's product views and dividers, and
			// without this clear they would pile up.
			vh.itemCon.removeAllViews();
			int len = 0;
			float tprice = 0;
			for (final CartItemBean cib : itemlist) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.view_order_product_list_item, null);
				final int proId = cib.getId();
				TextView titxt = (TextView) v
						.findViewById(R.id.TextView_item_title);
				titxt.setText(cib.getTitle());
				TextView pricetxt = (TextView) v
						.findViewById(R.id.TextView_item_price);
				pricetxt.setText("￥" + cib.getPrice());
				TextView numtxt = (TextView) v
						.findViewById(R.id.TextView_item_num);
				numtxt.setText(String.valueOf(cib.getNum()));
				ImageView minusBtn = (ImageView) v
						.findViewById(R.id.ImageView_item_minus);
				ImageView increaseBtn = (ImageView) v
						.findViewById(R.id.ImageView_item_add);
				View lineView = v.findViewById(R.id.View_line);
				lineView.setVisibility(View.GONE);
				// The price is a string parsed per item, so a non-numeric price throws
				// NumberFormatException here; prices "2.5" x3 and "4" x1 add up to 11.5.
				tprice += Float.parseFloat(cib.getPrice()) * cib.getNum();
				ImageView Img = (ImageView) v
						.findViewById(R.id.ImageView_item_img);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						h, h);
				Img.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(cib.getImg(), Img,
						options);
				minusBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != mListener) {
							mListener.onMinus(proId);
						}
					}
				});
				increaseBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != mListener) {
							mListener.onIncre(proId);
						}
					}
				});
				vh.itemCon.addView(v);
				// len counts the items already added, so a divider follows every item except the
				// last: n items get n - 1 dividers.
				len += 1;
				if (len < itemlist.size()) {
					vh.itemCon.addView(createLine());
				}
			}
			vh.totalPriceTxt.setText("￥" + BigFormatJud(tprice));
		}
		return convertView;
	}

	/**
	 * Formats with at most two fraction digits and no trailing zeros, so 11.5 becomes "11.5" and
	 * 12.0 becomes "12"; DecimalFormat's default rounding is HALF_EVEN.
	 */
	private String BigFormatJud(Object obj) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}

	/**
	 * 创建分隔线
	 */
	private View createLine() {
		// The divider spans the full screen width, is one pixel tall and is light grey.
		int w = ScreenUtil.getScreenWidth(mContext);
		View v = new View(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 1);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e0e0e0"));
		return v;
	}

	class ViewHolder {
		TextView tiTxt;
		TextView totalPriceTxt;
		TextView submitBtn;
		LinearLayout itemCon;
	}

	public void setOnCartClickListener(onCartClickListener listener) {
		mListener = listener;
	}

	/**
	 * onAddToOrder receives a row position in mData, while onMinus and onIncre receive
	 * CartItemBean ids, so callers must look them up differently.
	 */
	public interface onCartClickListener {
		void onAddToOrder(int position);

		void onMinus(int proId);

		void onIncre(int proId);
	}
}
