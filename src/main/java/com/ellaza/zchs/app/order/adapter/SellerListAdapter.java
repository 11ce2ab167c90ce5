/*
 * Shows a list of sellers, one row each with image, name, service time, minimum order price,
 * delivery fee, a distance string and three badge icons. The list passed to the constructor is
 * stored as given and queried on each call, so the count and the items reflect its contents at
 * that time. Row views are recycled through a holder kept in each view's tag. Images load through
 * the shared ImageLoader with one set of display options.
 */
package com.ellaza.zchs.app.order.adapter;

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
import com.ellaza.zchs.app.bean.EatSellerBean;
import com.ellaza.zchs.app.util.BaiduMapUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 商家列表
 */
public class SellerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<EatSellerBean> mData;
	private DisplayImageOptions options;
	public SellerListAdapter(Context mContext, List<EatSellerBean> mData ) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		// Same image settings as the detail page: the loading drawable covers an empty URL, the
		// in-progress state and a failure; images are cached in memory and on disk and faded in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		// View lookups and image sizing run only when a new row is inflated; recycled rows reuse
		// the holder from the tag.
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.view_order_seller_list, null);
			vh  =  new ViewHolder();
			//图片
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			
			// The image width is 258/720 of the screen width, multiplied before dividing to avoid
			// losing precision: a 1080 px screen gives 1080*258/720 = 387.
			int w = ScreenUtil.getScreenWidth(mContext) * 258 /720;
			// The height is 5/8 of the width, so 387 gives 1935/8 = 241.
			int h = w * 5/8;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			// CENTER_CROP fills the fixed box and trims the overflow, keeping the image's own
			// aspect ratio.
			vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vh.img.setLayoutParams(lp);
			
			//商家名
			vh.snameTxt = (TextView) view.findViewById(R.id.TextView_item_sname);
			//服务时间
			vh.salesNumTxt = (TextView) view.findViewById(R.id.TextView_item_salesNum);
			//起送价
			vh.sendUpPricesTxt = (TextView) view.findViewById(R.id.TextView_item_sendUpPrices);
			//配送费
			vh.freightTxt = (TextView) view.findViewById(R.id.TextView_item_freight);
			vh.distanceTxt = (TextView) view.findViewById(R.id.distanceTxt);
			vh.isFreight = view.findViewById(R.id.ImageView_item_isFreight);
			vh.isInvoice = view.findViewById(R.id.ImageView_item_isInvoice);
			vh.isMinus = view.findViewById(R.id.ImageView_item_isMinus);
			vh.openTxt = (TextView) view.findViewById(R.id.TextView_item_isopen);
			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}
		
		EatSellerBean sellerBean = mData.get(position);
		// Every bind sets the image again, so a recycled row is pointed at this position's URL
		// instead of keeping its previous picture.
		ImageLoader.getInstance().displayImage(sellerBean.getImg(), vh.img, options);
		vh.snameTxt.setText(sellerBean.getSname());
		vh.salesNumTxt.setText("服务时间："+sellerBean.getTime());
		vh.sendUpPricesTxt.setText("起送价￥"+ sellerBean.getSendUpPrices());
		vh.freightTxt.setText("配送费￥"+ sellerBean.getFreight());
		vh.distanceTxt.setText(BaiduMapUtil.getCustomDistance(sellerBean.getLongAlt(), null));
		// A badge shows only when its flag is exactly 1; every other value hides it.
		vh.isFreight.setVisibility(sellerBean.getIsFreight() == 1 ? View.VISIBLE : View.GONE);
		vh.isInvoice.setVisibility(sellerBean.getIsInvoice() == 1 ? View.VISIBLE : View.GONE);
		vh.isMinus.setVisibility(sellerBean.getIsMinus() == 1 ? View.VISIBLE : View.GONE);
		// The label shows for every value except 1; INVISIBLE rather than GONE keeps its space, so
		// the row layout does not shift.
		vh.openTxt.setVisibility(sellerBean.getIsOpen() == 1 ? View.INVISIBLE : View.VISIBLE);
		return view;
	}
	
	class ViewHolder{
		ImageView img;
		TextView snameTxt;
		TextView salesNumTxt;
		TextView sendUpPricesTxt;//起送价
		TextView freightTxt;// 配送费钱
		TextView distanceTxt;//距离
		View isFreight;
		View isMinus;
		View isInvoice;
		TextView openTxt;
	}
	
}
