/*
 * Builds a single-row seller page from a seller detail record: header details, promotion badges
 * with dividers, contact and location buttons, and the list of user ratings beneath. Data arrives
 * through setDetailData and setCommenData. Each stores its input and calls notifyDataSetChanged,
 * so the row is rebuilt whenever either changes. Until setDetailData is called, the header views
 * keep their layout defaults. Taps go to an EcommerceSellerListener that is read at tap time.
 */
package com.ellaza.zchs.app.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CommenBean;
import com.ellaza.zchs.app.bean.MarcketSellerdetailBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class EcommerceSellerAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommenBean> mData;
	private DisplayImageOptions options;
	private EcommerceSellerListener ecommerceSellerListener;
	private MarcketSellerdetailBean mbean;
	private int w;
	private int h;

	public EcommerceSellerAdapter(Context con) {
		mContext = con;
		// Owned list; setCommenData copies into it and does not keep the caller's list.
		mData = new ArrayList<CommenBean>();
		// Logo width is a fixed share of the screen width, and the height keeps a 152:97 ratio; a
		// 1080-pixel screen gives w = 1080*152/524 = 313 and h = 313*97/152 = 199.
		w = (ScreenUtil.getScreenWidth(mContext) * 152) / 524;
		h = w*97/152;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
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
		// A fresh view is inflated on every call and convertView is ignored, so nothing from a
		// previous bind carries over; with a count of 1 this means one inflation per refresh.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_marcket_seller_item, null);
		TextView sellerTxt = (TextView) view.findViewById(R.id.Seller_title);
		TextView serviceDtTxt = (TextView) view
				.findViewById(R.id.Seller_servicetime);

		TextView scoreTxt = (TextView) view.findViewById(R.id.Seller_score);

		TextView remarksTxt = (TextView) view.findViewById(R.id.Seller_remarks);
		TextView addrTxt = (TextView) view.findViewById(R.id.Seller_address);

		TextView scoreCommTxt = (TextView) view
				.findViewById(R.id.Seller_score_comment);
		TextView totalCommTxt = (TextView) view
				.findViewById(R.id.Seller_comment_num);

		GradeView gradeview = (GradeView) view.findViewById(R.id.GradeView);
		GradeView gradecommview = (GradeView) view
				.findViewById(R.id.GradeView_comment);
		LinearLayout commenView = (LinearLayout) view
				.findViewById(R.id.Seller_comment_container);
		LinearLayout comm = (LinearLayout) view.findViewById(R.id.CommView);
		LinearLayout queryCon=(LinearLayout) view.findViewById(R.id.queryBtnCon);
		
		ImageView img = (ImageView) view.findViewById(R.id.Seller_logo);
		LinearLayout.LayoutParams lp=new LayoutParams(w, h);
		img.setLayoutParams(lp);
		
		TextView minusTt = (TextView) view.findViewById(R.id.Seller_minu);
		TextView notransTxt = (TextView) view.findViewById(R.id.Seller_notrans);
		TextView invoiceTxt = (TextView) view.findViewById(R.id.Seller_invoice);
		
		LinearLayout subView = (LinearLayout) view.findViewById(R.id.Seller_sub_con);
		
		LinearLayout minusView = (LinearLayout) view.findViewById(R.id.Seller_minu_con);
		LinearLayout notransView = (LinearLayout) view.findViewById(R.id.Seller_notrans_con);
		LinearLayout invoiceView = (LinearLayout) view.findViewById(R.id.Seller_invoice_con);
		
		View line1 = view.findViewById(R.id.Seller_line1);
		View line2 = view.findViewById(R.id.Seller_line2);
		if (mbean != null) {
			sellerTxt.setText(mbean.getSname());
			serviceDtTxt.setText("服务时间："+mbean.getServiceTime());
			// The star score string is shown with the 分 suffix in two places and is parsed as a
			// float for both rating bars below.
			scoreTxt.setText(mbean.getEvalStar()+"分");
			scoreCommTxt.setText(mbean.getEvalStar()+"分");
			remarksTxt.setText(mbean.getRemarks());
			addrTxt.setText(mbean.getAddr());
			// The query button area shows only when getIsZixun() equals the string "1".
			if("1".equals(mbean.getIsZixun())){
				queryCon.setVisibility(View.VISIBLE);
			}else{
				queryCon.setVisibility(View.GONE);
			}
			
			gradeview.setSelectCnt(Float.parseFloat(mbean.getEvalStar()));
			gradecommview.setSelectCnt(Float.parseFloat(mbean.getEvalStar()));

			// Each flag records whether its badge has non-empty text and is shown; the divider and
			// container rules below depend on these flags.
			Boolean isMinus=false;
			Boolean isNoTrans=false;
			Boolean isInvoice=false;
			if(!TextUtil.isEmpty(mbean.getMinusStr())){
				minusTt.setText(mbean.getMinusStr());
				minusView.setVisibility(View.VISIBLE);
				isMinus=true;
			}else{
				minusView.setVisibility(View.GONE);
			}
			
			if(!TextUtil.isEmpty(mbean.getFreightStr())){
				notransTxt.setText(mbean.getFreightStr());
				notransView.setVisibility(View.VISIBLE);
				isNoTrans=true;
			}else{
				notransView.setVisibility(View.GONE);
			}
			
			if(!TextUtil.isEmpty(mbean.getInvoiceStr())){
				 invoiceTxt.setText(mbean.getInvoiceStr());
				 invoiceView.setVisibility(View.VISIBLE);
				 isInvoice=true;
			}else{
				invoiceView.setVisibility(View.GONE);
			}
			
			// Resulting rule: line1 shows exactly when the minus badge and at least one other
			// badge show, and line2 exactly when both the freight and invoice badges show. For
			// example, minus and invoice only gives line1 visible and line2 gone.
			if(isMinus){
				if(isNoTrans){
					line1.setVisibility(View.VISIBLE);
					if(isInvoice){
						line2.setVisibility(View.VISIBLE);
					}else{
						line2.setVisibility(View.GONE);
					}
				}else{
					line2.setVisibility(View.GONE);
					if(isInvoice){
						line1.setVisibility(View.VISIBLE);
					}else{
						line1.setVisibility(View.GONE);
					}
				}
			}else{
				line1.setVisibility(View.GONE);
				if(isNoTrans){
					if(isInvoice){
						line2.setVisibility(View.VISIBLE);
					}else{
						line2.setVisibility(View.GONE);
					}
				}else{
					line2.setVisibility(View.GONE);
				}
			}
			
			
			// The badge container is hidden with GONE when none of the three badges has text.
			if(isMinus||isNoTrans||isInvoice){
				subView.setVisibility(View.VISIBLE);
			}else{
				subView.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(mbean.getLogo(), img,
					options);

			comm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ecommerceSellerListener != null) {
						ecommerceSellerListener.onComm();
					}
				}
			});
			
			// Both the phone button and the query button call onCall with the same telephone
			// string.
			view.findViewById(R.id.Seller_tel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ecommerceSellerListener != null) {
								ecommerceSellerListener.onCall(mbean.getTel());
							}
						}
					});
			
			view.findViewById(R.id.queryBtn).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ecommerceSellerListener != null) {
								ecommerceSellerListener.onCall(mbean.getTel());
							}
						}
					});

			view.findViewById(R.id.Seller_gps).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ecommerceSellerListener != null) {
								// Passes the record's coordinate string unchanged.
								ecommerceSellerListener.onAdress(mbean.getLongAlt());
							}
						}
					});
		}

		// The count label shows how many ratings are loaded, e.g. three records give "3人评价". An
		// empty list clears and hides the container and shows zero.
		if (mData != null && mData.size() > 0) {
			createCommenView(commenView, mData);
			commenView.setVisibility(View.VISIBLE);
			totalCommTxt.setText(mData.size() + "人评价");
		} else {
			commenView.removeAllViews();
			commenView.setVisibility(View.GONE);
			totalCommTxt.setText("0人评价");
		}

		return view;
	}

	/**
	 * 创建评价内容的View
	 * */
	private void createCommenView(LinearLayout con, List<CommenBean> mData2) {
		// Clearing first keeps repeated calls from stacking items. Each rating adds an item view
		// and then a divider, so n ratings give 2n children, with a divider after the last one
		// too.
		con.removeAllViews();
		for (CommenBean cb : mData2) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.view_commen_record_item, null);
			TextView tiTxt = (TextView) v.findViewById(R.id.commen_user);
			TextView dtTxt = (TextView) v.findViewById(R.id.commen_dt);
			TextView conTxt = (TextView) v.findViewById(R.id.commen_content);
			GradeView gradeview = (GradeView) v.findViewById(R.id.GradeView);
			tiTxt.setText(cb.getUName());
			dtTxt.setText(cb.getDt());
			conTxt.setText(cb.getContent());
			// The score string is parsed as a float to set this item's rating bar.
			gradeview.setSelectCnt(Float.parseFloat(cb.getScore()));
			con.addView(v);
			con.addView(createLine());
		}
	}

	private View createLine() {
		// A line as wide as the screen and 1 pixel high, centred horizontally and filled with a
		// fixed light grey.
		int w=ScreenUtil.getScreenWidth(mContext);
		View v = new View(mContext);
		LayoutParams lp=new LayoutParams(w, 1);
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#e3e3e3"));
		return v;
	}
	
	

	/**
	 * Replaces the detail record and triggers a rebuild of the row.
	 */
	public void setDetailData(MarcketSellerdetailBean bean) {
		mbean = bean;
		this.notifyDataSetChanged();
	}

	public void setCommenData(List<CommenBean> list) {
		mData.clear();
		mData.addAll(list);
		this.notifyDataSetChanged();
	}

	
	/**
	 * Callbacks for the phone and query buttons, the location button and the ratings area.
	 */
	public interface EcommerceSellerListener {
		void onCall(String tel);

		void onAdress(String longAlt);

		void onComm();
	}

	public void setOnEcommerceSellerListener(
			EcommerceSellerListener ecommerceSellerListener) {
		this.ecommerceSellerListener = ecommerceSellerListener;
	}
}
