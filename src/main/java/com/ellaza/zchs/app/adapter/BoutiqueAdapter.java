/*
 * Binds a list of BoutiqueBean into rows showing a product image, title, description, price,
 * struck-through old price and sales count. The constructor fixes the image options and the image
 * width once. getView inflates a row only when the list has none to recycle, sizes its image and
 * caches the child views in a ViewHolder tag. On every call it then rebinds the text and starts an
 * asynchronous image load for the current position.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.BoutiqueBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter {
	
	private List<BoutiqueBean> mData;
	private Context mContext;	
	private DisplayImageOptions options;
	/**
	 * Image width in pixels, computed once in the constructor; getView derives the height from it
	 * at a 16:12 ratio.
	 */
	private int w;//图片宽度	
	
	public BoutiqueAdapter(List<BoutiqueBean> data,Context context) {
		mData = data;
		mContext = context;	
		// Images are decoded as RGB_565 with no alpha and cached in memory and on disk. They fade
		// in over 300 ms only when loaded from the network, and the placeholder shows while
		// loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		// Integer division happens before the doubling: with a 720-pixel screen and a 30-pixel
		// margin from getPixel, (720 - 30) / 6 = 115, and times 2 gives 230.
		w = (ScreenUtil.getScreenWidth(mContext)-ScreenUtil.getPixel(mContext, 30))/6*2;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {					
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_boutique_item, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
			// With w = 230 the height is 230 * 12 / 16 = 172.
			int h = w*12/16;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			holder.imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imgIcon.setLayoutParams(lp);			
			holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
			holder.priceTxt=(TextView) convertView.findViewById(R.id.priceTxt);
			holder.oldPriceTxt=(TextView) convertView.findViewById(R.id.oldPriceTxt);
			holder.numTxt=(TextView) convertView.findViewById(R.id.numTxt);
			// setPaintFlags replaces all paint flags with strike-through only; it runs once per
			// inflated view and stays when the view is recycled.
			holder.oldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BoutiqueBean bean = mData.get(position);
		// A recycled row still shows its previous image until this load swaps in the loading
		// placeholder and then the new bitmap.
		ImageLoader.getInstance().displayImage(bean.getImg(), holder.imgIcon, options);
		holder.SnameTxt.setText(bean.getTitle());
		holder.contentTxt.setText(bean.getContent());
		// The price is shown after a yuan sign, and the sales count is followed by a per-person
		// suffix.
		holder.priceTxt.setText("￥"+bean.getPrice());
		holder.oldPriceTxt.setText(bean.getOldPrice());
		holder.numTxt.setText(bean.getSalesNum()+"人");
		
		return convertView;
	}

	private class ViewHolder {
		ImageView imgIcon;
		TextView SnameTxt,contentTxt,priceTxt,oldPriceTxt,numTxt;
	}

}
