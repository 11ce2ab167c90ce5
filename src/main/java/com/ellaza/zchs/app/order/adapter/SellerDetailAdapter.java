/*
 * Fills a seller's detail page as a single list row: one inflated layout shows the seller header,
 * address, promotion rows and a review summary, with one inflated row per review. The seller bean
 * and the review bean arrive separately through setSellerData and setSellerComm, and each setter
 * triggers a rebind. Each part of the row is filled only once its own bean is non-null, so either
 * part can appear first. Taps on the call icon, address button and review view go to the listener
 * set by setOnSellerDetailListener, and are ignored while no listener is set.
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
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.bean.SellerDetailBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 商家详情
 *
 */
public class SellerDetailAdapter extends BaseAdapter{
	private Context mContext;
	private DisplayImageOptions options;
	private SellerDetailBean mData;
	private SellerCommBean mComData;
	/**
	 * Logo width in pixels, computed once in the constructor and reused for every bind.
	 */
	private int w;
	public SellerDetailAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Screen width minus a 30-unit margin converted through ScreenUtil.getPixel, then a third
		// of that. The integer division by 6 happens before the multiply, so the result is always
		// even; a 1080 px screen with a 90 px margin gives 990/6 = 165, times 2 = 330.
		w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 *2;
		// One set of options for every logo load: the loading drawable covers an empty URL, the
		// in-progress state and a failure. Bitmaps are decoded as RGB_565, cached in memory and on
		// disk, and faded in over 300 ms.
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
		// There is always exactly one row, even before any bean is set; until then the row shows
		// the layout with its fields left unset.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Lookups and logo sizing happen only when a fresh view is inflated; a recycled view
		// brings its holder back through the tag.
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_seller_detail, null);
			//标题
			vh.ImgIcon = (ImageView)convertView.findViewById(R.id.ImgIcon);
			vh.SnameTxt = (TextView)convertView.findViewById(R.id.SnameTxt);
			vh.OpenTimeTxt = (TextView)convertView.findViewById(R.id.OpenTimeTxt);
			vh.scoreTxt = (TextView)convertView.findViewById(R.id.scoreTxt);
			//grade
			vh.eltGrade = (GradeView) convertView.findViewById(R.id.eltGrade);
			vh.callIcon = convertView.findViewById(R.id.callIcon);
			//地址条
			vh.remarkTxt = (TextView)convertView.findViewById(R.id.remarkTxt);
			vh.addressTxt = (TextView)convertView.findViewById(R.id.addressTxt);
			vh.adressBtn = convertView.findViewById(R.id.adressBtn);
			
			vh.minuView = convertView.findViewById(R.id.minuView);
			vh.freightView = convertView.findViewById(R.id.freightView);
			vh.invoiceView = convertView.findViewById(R.id.invoiceView);
			
			vh.minusTxt = (TextView)convertView.findViewById(R.id.minusTxt);
			vh.freightTxt = (TextView)convertView.findViewById(R.id.freightTxt);
			vh.invoiceTxt = (TextView)convertView.findViewById(R.id.invoiceTxt);
			
			//评论条
			vh.estGrade = (GradeView) convertView.findViewById(R.id.estGrade);
			vh.estScoreTxt = (TextView)convertView.findViewById(R.id.estScoreTxt);
			vh.estNumTxt = (TextView)convertView.findViewById(R.id.estNumTxt);
			vh.estView = (LinearLayout) convertView.findViewById(R.id.estView);
			
			//评论页
			vh.CommView = (LinearLayout) convertView.findViewById(R.id.CommView);
			
			// The logo height keeps a 16:10 ratio to w, so w = 330 gives 3300/16 = 206 after
			// integer division.
			int h = w * 10/16; 
			android.widget.LinearLayout.LayoutParams parms = new android.widget.LinearLayout.LayoutParams(w, h);
			vh.ImgIcon.setLayoutParams(parms);
			// FIT_XY stretches the image to the fixed box, so a logo of another ratio is distorted
			// rather than cropped.
			vh.ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		if(mData != null){
			ImageLoader.getInstance().displayImage(mData.getLogo(), vh.ImgIcon, options);
			vh.SnameTxt.setText(mData.getSname());
			vh.OpenTimeTxt.setText("服务时间 ： " + mData.getTime());
			vh.scoreTxt.setText(mData.getEvalStar() + "分");
			// Float.parseFloat throws on a rating string that is not a number.
			vh.eltGrade.setSelectCnt(Float.parseFloat(mData.getEvalStar()));
			vh.remarkTxt.setText(mData.getRemarks());
			vh.addressTxt.setText(mData.getAddress());
			
			// Each promotion row is hidden when its flag is 0 and shown for any other value.
			vh.minuView.setVisibility(mData.getIsMinus() == 0 ?  View.GONE : View.VISIBLE);
			vh.freightView.setVisibility(mData.getIsFreight() == 0 ? View.GONE :View.VISIBLE);
			vh.invoiceView.setVisibility(mData.getIsInvoice() == 0 ? View.GONE :View.VISIBLE);
			vh.minusTxt.setText(mData.getMinusStr());
			vh.freightTxt.setText(mData.getFreightStr());
			vh.invoiceTxt.setText(mData.getInvoiceStr());
			
			vh.estGrade.setSelectCnt(Float.parseFloat(mData.getEvalStar()));
			vh.estScoreTxt.setText(mData.getEvalStar() + "分");
			
			// Listeners are attached again on every bind and read mData and the listener field
			// only when tapped, so a tap uses whatever bean and listener are current at that
			// moment.
			vh.callIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(sellerDetailListener != null){
						sellerDetailListener.onCall(mData.getTelePhone());
					}
				}
			});
			
			vh.adressBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(sellerDetailListener != null){
						sellerDetailListener.onAdress(mData.getLongAlt(),mData.getSname());
					}
				}
			});
			vh.CommView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(sellerDetailListener != null){
						sellerDetailListener.onComm();
					}
				}
			});
		}
		
		
		// The review part is filled independently of the seller part, so reviews can show before
		// the seller header is filled.
		if(mComData != null){
			vh.estNumTxt.setText(mComData.getTotal() + "人评价");
			// Clearing first keeps each rebind from appending the same review rows a second time.
			vh.estView.removeAllViews();
			for(SellerCommBean.SellerItemCommBean bean:mComData.getItems()){
				// A new row is inflated for each review on every bind, so rebind cost grows with
				// the number of review items.
				View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
				
				TextView useName = (TextView)view.findViewById(R.id.useName);
				TextView dateTxt = (TextView)view.findViewById(R.id.dateTxt);
				GradeView gradeView = (GradeView)view.findViewById(R.id.gradeView);
				TextView message = (TextView)view.findViewById(R.id.message);
				
				useName.setText(bean.getUsername());
				dateTxt.setText(bean.getDate());
				gradeView.setSelectCnt(Float.parseFloat(bean.getScore()));
				message.setText(bean.getContent());
				
				vh.estView.addView(view);
			}
		}
		return convertView;
	}
	
	/**
	 * Replaces the seller bean and rebinds the single row; passing null keeps the last filled
	 * values on screen, because only the non-null branch writes them.
	 */
	public void setSellerData(SellerDetailBean bean){
		mData = bean;
		this.notifyDataSetChanged();
	}
	
	public void setSellerComm(SellerCommBean bean){
		mComData = bean;
		this.notifyDataSetChanged();
	}
	
	
	private class ViewHolder{
		//标题
		ImageView ImgIcon;
		TextView SnameTxt;
		TextView OpenTimeTxt;
		TextView scoreTxt;
		//grade
		GradeView eltGrade;
		View callIcon;
		//地址条
		TextView remarkTxt;
		TextView addressTxt;
		View adressBtn;
		//配送信息
		View minuView;
		View freightView;
		View invoiceView;
		TextView minusTxt;
		TextView freightTxt;
		TextView invoiceTxt;
		//评论条
		GradeView estGrade;
		TextView  estScoreTxt;
		TextView  estNumTxt;
		LinearLayout estView;
		
		LinearLayout CommView;
	}
	
	/**
	 * Receives the three tap callbacks; while null, every tap is ignored.
	 */
	private SellerDetailListener  sellerDetailListener;

	

	public void setOnSellerDetailListener(SellerDetailListener sellerDetailListener) {
		this.sellerDetailListener = sellerDetailListener;
	}



	/**
	 * onCall receives the telephone string, onAdress receives the bean's getLongAlt value and the
	 * seller name, and onComm carries no data.
	 */
	public interface SellerDetailListener{
		public void onCall(String tele);
		public void onAdress(String addressTxt,String sname);
		public void onComm();
	}

	
}
