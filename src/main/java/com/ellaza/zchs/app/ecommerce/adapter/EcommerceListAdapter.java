/*
 * Binds a list of seller records to list rows, one row per element of the supplied list, and
 * recycles row views through a holder kept in each view's tag. The constructor sets the thumbnail
 * size from the screen width and builds one image-loading option set that all rows share. getView
 * fills the texts, three flag icons and the thumbnail from the record at the given position.
 */
package com.ellaza.zchs.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.MarcketSellerBean;
import com.ellaza.zchs.app.util.BaiduMapUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class EcommerceListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so count and items follow the caller's list; this adapter has no notify
	 * call of its own.
	 */
	private List<MarcketSellerBean> mData;
	private DisplayImageOptions options;
	private int w, h;
	public EcommerceListAdapter(Context con, List<MarcketSellerBean> data) {
		mContext = con;
		mData = data;
		// Thumbnail width is a fixed fraction of the screen width, and the height keeps a 19:12
		// ratio, both in integer pixels; e.g. a 1080-pixel screen gives w = 1080*190/524 = 391 and
		// h = 391*12/19 = 246.
		w = ScreenUtil.getScreenWidth(mContext) * 190 / 524;
		h = w * 12 / 19;
		// One option set serves every row: a placeholder drawable while loading, for an empty URI
		// and on failure, RGB_565 bitmaps, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false))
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Views are inflated and looked up once per new row, and a recycled row reuses the holder
		// from its tag; the fixed thumbnail size is applied here, so it stays through recycling.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_marcket_seller_list, null);
			vh = new ViewHolder();
			vh.titleTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_sname);
			vh.serviceTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_serviceTime);
			vh.MoneyTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_sendUpPrices);
			vh.transTxt = (TextView) convertView
					.findViewById(R.id.TextView_item_freight);
			vh.disTanceTxt = (TextView) convertView
					.findViewById(R.id.distanceTxt);
			vh.img = (ImageView) convertView
					.findViewById(R.id.ImageView_item_img);
			
			vh.isMinusImg = (ImageView) convertView
					.findViewById(R.id.ImageView_item_isMinus);
			
			vh.isFreightImg = (ImageView) convertView
					.findViewById(R.id.ImageView_item_isFreight);
			
			vh.isInvoiceImg = (ImageView) convertView
					.findViewById(R.id.ImageView_item_isInvoice);
			
			LinearLayout.LayoutParams lp=new LayoutParams(w, h);
			vh.img.setLayoutParams(lp);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Every field below is set on each bind, so text and visibility left on a recycled row by
		// an earlier record are overwritten.
		MarcketSellerBean msb = mData.get(position);
		if (msb != null) {
			vh.titleTxt.setText(msb.getSname());
			vh.serviceTxt.setText("服务时间："+msb.getServiceTime());
			vh.MoneyTxt.setText("起送价￥"+msb.getSendUpPrices());
			vh.transTxt.setText("配送费￥"+msb.getFreight());
			vh.disTanceTxt.setText(BaiduMapUtil.getCustomDistance(msb.getLongAlt(), null));
			
			// Each flag icon shows only when its field equals the string "1". Any other value,
			// including null, hides it with GONE, so it takes no space.
			vh.isMinusImg.setVisibility("1".equals(msb.getIsMinus())?View.VISIBLE:View.GONE);
			vh.isFreightImg.setVisibility("1".equals(msb.getIsFreight())?View.VISIBLE:View.GONE);
			vh.isInvoiceImg.setVisibility("1".equals(msb.getIsInvoice())?View.VISIBLE:View.GONE);
			ImageLoader.getInstance().displayImage(msb.getImg(), vh.img,
					options);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView titleTxt;
		TextView serviceTxt;
		ImageView img;
		TextView MoneyTxt;
		TextView transTxt;
		TextView disTanceTxt;
				ImageView isMinusImg;
				ImageView isFreightImg;
				ImageView isInvoiceImg;
		
	}
}
