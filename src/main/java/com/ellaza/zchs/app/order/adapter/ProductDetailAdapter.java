/*
 * Renders a product detail page as a single list row: banner image, title, price, optional
 * remarks, seller name, a column of extra detail images and a grid of recommended items. getView
 * reads all of this from the ProductOrderDetailBean given at construction, so showing new data
 * means changing that bean and refreshing. Clicks on the cart button, the seller area and the
 * grid's items go to the listener set through OnProductDetailListener, and are ignored while no
 * listener is set. Recommended items are copied into mGridData, the list that the grid adapters
 * wrap.
 */
package com.ellaza.zchs.app.order.adapter;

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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.GrildAdapter;
import com.ellaza.zchs.app.adapter.GrildAdapter.OnGrileListener;
import com.ellaza.zchs.app.bean.HotSellerBean;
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

public class ProductDetailAdapter extends BaseAdapter {

	private ProductOrderDetailBean mData;
	private Context mContext;
	private DisplayImageOptions options;
	private OnProductDetailListener mListener;
	/**
	 * Screen width in pixels, read once at construction; images use this width and a height of
	 * w*100/160, so a 1080 pixel wide screen gives 1080 by 675.
	 */
	private int w;
	private List<HotSellerBean.SellerItemBean> mGridData;
	
	public ProductDetailAdapter(ProductOrderDetailBean data,Context context){
		mContext=context;
		mData=data;
		w= ScreenUtil.getScreenWidth(mContext);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300,true,false,false))
		.build();
		mGridData=new ArrayList<HotSellerBean.SellerItemBean>();
	}
	@Override
	public int getCount() {
		// The whole page is one row, and getItem returns null because there is no separate item
		// per row.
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
		ViewHolder vh;
		
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_order_product_detail, null);
			vh.imgIcon=(ImageView)convertView.findViewById(R.id.imgIcon);
			vh.titleTxt=(TextView)convertView.findViewById(R.id.titleTxt);
			vh.priceTxt=(TextView)convertView.findViewById(R.id.priceTxt);
			vh.cartBtn=(TextView)convertView.findViewById(R.id.cartBtn);
			vh.conDetail=(LinearLayout)convertView.findViewById(R.id.conDetail);
			vh.sellerCon=(LinearLayout)convertView.findViewById(R.id.sellerClickCon);
			vh.gridview=(NoScrollGridView)convertView.findViewById(R.id.gridview);
			vh.proDetailTxt=(TextView)convertView.findViewById(R.id.proDetail);
			vh.sellerNameTxt=(TextView)convertView.findViewById(R.id.seller_name);
			// Counts the children the layout already declares, so later binds remove only the
			// ImageViews added in code after them.
			vh.detailBase=vh.conDetail.getChildCount();
			LayoutParams params=new LayoutParams(w, w*100/160);
			vh.imgIcon.setLayoutParams(params);	
			vh.imgIcon.setScaleType(ScaleType.FIT_XY);
			vh.gridview.setAdapter(vh.mGrildAdapter);	
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		final objBean obj = mData.getObj();
		// With a null obj the text fields keep whatever they showed before. The seller click then
		// does nothing.
		if(obj!=null){
			ImageLoader.getInstance().displayImage(obj.getImg(), vh.imgIcon, options);
			vh.sellerNameTxt.setText(obj.getSname());
			vh.titleTxt.setText(obj.getTitle());
			vh.priceTxt.setText("￥"+obj.getPrice());
			if(TextUtil.isEmpty(obj.getRemarks())){
				vh.proDetailTxt.setVisibility(View.GONE);		
			}else{
				vh.proDetailTxt.setVisibility(View.VISIBLE);
				vh.proDetailTxt.setText(obj.getRemarks());
			}
		}
		// Each bind removes the ImageViews added by the previous bind before adding new ones.
		vh.conDetail.removeViews(vh.detailBase, vh.conDetail.getChildCount()-vh.detailBase);
		List<String> temp = mData.getImgList();
		// Each URL gets a new full-width ImageView appended after the declared children and loaded
		// through the image loader with the shared options; a null list leaves only the declared
		// children.
		if(temp!=null){
			for(String imgUrl:temp){
				ImageView imageView = new ImageView(mContext);
				LayoutParams lp = new LayoutParams(w, w*100/160);
				imageView.setLayoutParams(lp);
				int padd=ScreenUtil.getPixel(mContext, 10);
				imageView.setPadding(padd, 0, padd, 0);
				imageView.setScaleType(ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(imgUrl, imageView,options);
				vh.conDetail.addView(imageView);					
			}
		}
		// The grid's contents are replaced only when a list is present; with a null list the grid
		// keeps whatever it showed last.
		if(mData.getRecomList()!=null){
			mGridData.clear();
			mGridData.addAll(mData.getRecomList());
			vh.mGrildAdapter.notifyDataSetChanged();
		}		
		// A final copy lets the cart click handler reach this row's cart button.
		final ViewHolder holder=vh;
		vh.cartBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mListener!=null)mListener.onAdd(holder.cartBtn);
			}
		});
		vh.sellerCon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the obj captured at this bind and drops the click when that obj was null.
				if(mListener!=null&&obj!=null)mListener.onSellerHome(obj.getSid());			
			}
		});
		vh.mGrildAdapter.setOnGrileListener(new OnGrileListener() {
			
			@Override
			public void onItem(SellerItemBean bean) {
				if(mListener!=null)mListener.onSellerItem(bean);
			}

			@Override
			public void onAdd(SellerItemBean bean,ImageView img) {
				if(mListener!=null)mListener.onSellerAdd(bean,img);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		ImageView imgIcon;
		TextView titleTxt;
		TextView proDetailTxt;
		TextView priceTxt;
		TextView cartBtn;
		LinearLayout conDetail;
		LinearLayout sellerCon;
		NoScrollGridView gridview;
		TextView sellerNameTxt;
		int detailBase;
		/**
		 * Each holder builds its own GrildAdapter, but every one of them wraps the same outer
		 * mGridData list that getView refills.
		 */
		GrildAdapter mGrildAdapter=new GrildAdapter(mContext, mGridData);
	}
	public interface OnProductDetailListener{
		void onSellerHome(int sid);
		void onSellerItem(SellerItemBean bean);
		void onSellerAdd(SellerItemBean bean,ImageView img);
		void onAdd(View img);
	}
	/**
	 * Stores the listener used by the click handlers; they read the field at click time, so a
	 * listener set after binding still takes effect.
	 */
	public void OnProductDetailListener(OnProductDetailListener listener){
		mListener=listener;
	}
}
