/*
 * Renders a whole product-detail screen as a single list row. The row holds a header image, title,
 * price, seller name and remarks from the detail object, then one full-width image per entry in
 * the image list, then a grid of recommended items. getCount is fixed at 1 and getItem returns
 * null, so the row is always built from the one detail object passed in. Taps on the cart button,
 * the seller area and the grid items go to a listener that each handler reads at tap time, so it
 * can be set before or after binding.
 */
package com.ellaza.zchs.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.GrildAdapter;
import com.ellaza.zchs.app.adapter.GrildAdapter.OnGrileListener;
import com.ellaza.zchs.app.bean.HotSellerBean.SellerItemBean;
import com.ellaza.zchs.app.bean.ProductOrderDetailBean;
import com.ellaza.zchs.app.bean.ProductOrderDetailBean.objBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.noscrollgridview.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class EcommerceProDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ProductOrderDetailBean mData;
	private DisplayImageOptions options;
	/**
	 * Backing list shared with each holder's grid adapter; it is refilled in place, so the grid
	 * sees new recommendations without being given a new list.
	 */
	private List<SellerItemBean> mGridData;
	private onEcommerceProDetailListener mListener;
	private int w;

	public EcommerceProDetailAdapter(ProductOrderDetailBean Data, Context con) {
		mData = Data;
		mContext = con;
		// Full screen width; every product image uses this width with a 160:100 aspect, e.g. 1080
		// pixels wide gives 1080*100/160 = 675 high.
		w = ScreenUtil.getScreenWidth(mContext);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		mGridData = new ArrayList<SellerItemBean>();

	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_marcket_product_detail, null);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			holder.titleTxt = (TextView) convertView
					.findViewById(R.id.titleTxt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			holder.cartBtn = (TextView) convertView.findViewById(R.id.cartBtn);
			holder.conDetail = (LinearLayout) convertView
					.findViewById(R.id.conDetail);
			// Records how many children the detail container has as inflated, so later binds
			// remove only the images this adapter appends.
			holder.detailBaseCount = holder.conDetail.getChildCount();
			holder.gridview = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			holder.sellerCon = (LinearLayout) convertView
					.findViewById(R.id.sellerClickCon);
			holder.sellerNameTxt = (TextView) convertView
					.findViewById(R.id.seller_name);
			holder.proDetailTxt = (TextView) convertView
					.findViewById(R.id.proDetail);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, w * 100 / 160);
			holder.imgIcon.setLayoutParams(params);
			holder.imgIcon.setScaleType(ScaleType.FIT_XY);
			// The grid gets the holder's adapter once, at inflation; later binds change only its
			// data and listener.
			holder.gridview.setAdapter(holder.mGrildAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final objBean obj = mData.getObj();
		// Texts and the cart and seller handlers are set only when the detail object is present.
		// The handlers capture this obj, so a tap reports the ids of the product bound last.
		if (obj != null) {
			ImageLoader.getInstance().displayImage(obj.getImg(), holder.imgIcon,
					options);
			holder.titleTxt.setText(obj.getTitle());
			holder.priceTxt.setText("￥"+obj.getPrice());
			holder.sellerNameTxt.setText(obj.getSname());
			// Empty remarks hide the text with GONE, so no blank gap remains.
			if(TextUtil.isEmpty(obj.getRemarks())){
				holder.proDetailTxt.setVisibility(View.GONE);
			}else{
				holder.proDetailTxt.setVisibility(View.VISIBLE);
				holder.proDetailTxt.setText(obj.getRemarks());
			}
			
			holder.cartBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The cart button view itself is passed to the listener as flyImg.
						mListener.onAddToCart(obj.getPid(), holder.cartBtn);
					}
				}
			});

			holder.sellerCon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSellerHome(obj.getSid());
					}
				}
			});
		}

		// Extra images appended by an earlier call are removed first, so a reused view shows only
		// the current set.
		holder.conDetail.removeViews(holder.detailBaseCount,
				holder.conDetail.getChildCount() - holder.detailBaseCount);
		List<String> temp = mData.getImgList();
		if (temp != null) {
			for (String imgUrl : temp) {
				ImageView imageView = new ImageView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,
						w * 100 / 160);
				imageView.setLayoutParams(lp);
				int padding=ScreenUtil.getPixel(mContext, 10);
				// Padding of getPixel(10) pixels on the left, top and right, and none at the
				// bottom.
				imageView.setPadding(padding, padding, padding, 0);
				ImageLoader.getInstance().displayImage(imgUrl, imageView,
						options);
				holder.conDetail.addView(imageView);
			}
		}

		// With no recommendation list the grid keeps what it showed before; otherwise the shared
		// list is cleared and refilled, and the grid is notified.
		if (mData.getRecomList() != null) {
			mGridData.clear();
			mGridData.addAll(mData.getRecomList());
			holder.mGrildAdapter.notifyDataSetChanged();
		}
		// The grid listener is replaced on each bind and passes item taps and add taps, with the
		// tapped image, on to this adapter's listener.
		holder.mGrildAdapter
				.setOnGrileListener(new OnGrileListener() {

					@Override
					public void onItem(SellerItemBean bean) {
						if (mListener != null) {
							mListener.onSellerItem(bean);
						}
					}

					@Override
					public void onAdd(SellerItemBean bean, ImageView Img) {
						if (mListener != null) {
							mListener.onSellerAdd(bean, Img);
						}
					}
				});

		return convertView;
	}

	private class ViewHolder {
		ImageView imgIcon;
		TextView titleTxt;
		TextView priceTxt;
		TextView cartBtn;
		LinearLayout conDetail;
		int detailBaseCount;
		NoScrollGridView gridview;
		/**
		 * Set when the holder is created, using the outer adapter's shared list, so every holder's
		 * grid reads the same data.
		 */
		GrildAdapter mGrildAdapter = new GrildAdapter(mContext, mGridData);
		LinearLayout sellerCon;
		TextView sellerNameTxt;
		TextView proDetailTxt;
	}

	public interface onEcommerceProDetailListener {
		void onAddToCart(int pid, View flyImg);

		void onSellerHome(int sid);

		void onSellerItem(SellerItemBean bean);

		void onSellerAdd(SellerItemBean bean, View flyImg);
	}

	/**
	 * Can be called before or after the view is built; null turns off every callback.
	 */
	public void setOnEcommerceProDetailListener(
			onEcommerceProDetailListener listener) {
		mListener = listener;
	}
}
