/*
 * Shows a product detail as two list rows: row 0 is an ImgRollView banner of the product's image
 * paths, and row 1 is a content card with title, text, publish time, view count and price.
 * setProDetailData stores the product, replaces the banner paths and triggers a redraw, which
 * rebuilds both rows from the stored state. Banner clicks are forwarded to an optional
 * OnDetailListener.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.bean.ProductDetailBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.imgrollview.ImgRollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class Pro2SecondDetailAdapter extends BaseAdapter{

	/**
	 * getCount returns this directly, and getView only builds views for positions 0 and 1.
	 */
	protected int defCount = 2;
	
	protected ProductDetailBean proDetailData;
	
	protected Context mContext;
	
	protected DisplayImageOptions options;
	

	
	private ImgRollView mImgRollView;
	
	private OnDetailListener mListener;
	
	/**
	 * Banner image paths, replaced as a whole by setProDetailData and pushed to a new ImgRollView
	 * on each getView(0).
	 */
	private List<String> adData;
	public Pro2SecondDetailAdapter(Context context) {
		mContext = context;
		adData = new ArrayList<String>();
	}
	
	@Override
	public int getCount() {
		return defCount ;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored; a new banner or content view is built on every call, and
	 * mImgRollView tracks the latest banner.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		if(position == 0) {
			mImgRollView = createFocusAdView();
			mImgRollView.updateData(adData);
			result = mImgRollView;
		} else if(position == 1) {
			result = createConView();
		}
		return result;
	}
	
	
	private View createConView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_p2second_detail_con_item, null);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
		TextView dtTxt = (TextView) v.findViewById(R.id.TextView_item_datetime);
		TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);
		TextView priceTxt = (TextView) v.findViewById(R.id.TextView_item_price);
		//初始化加载
		if(proDetailData != null) {
			titleTxt.setText(proDetailData.getTitle());
			conTxt.setText(proDetailData.getCon());
			dtTxt.setText("发布时间：" + proDetailData.getCreateTime());
			numTxt.setText("已有" + proDetailData.getNum() + "人浏览");
			String pri = proDetailData.getPrice();
			if("面议".equals(pri)) {
				priceTxt.setText(pri);
			} else {
				priceTxt.setText(proDetailData.getPrice());
			}
			
		}
		return v;
	}
	
	/**
	 * The image list must not be null. Each ImgBean contributes its getImgMore path in order;
	 * adData is cleared first so an update replaces the old paths rather than appending.
	 */
	public void setProDetailData(ProductDetailBean pro,List<ImgBean> bean) {
		proDetailData = pro;
		
		List<String> fsList = new ArrayList<String>();
		for (int i = 0; i < bean.size(); i++) {
			fsList.add(bean.get(i).getImgMore());
		}
		adData.clear();
		adData.addAll(fsList);
		
		notifyDataSetChanged();
	}

	private ImgRollView createFocusAdView() {
		// The banner is half the screen width tall: 1080 * 8 / 16 = 540 px on a 1080 px screen.
		int h = ScreenUtil.getScreenWidth(mContext) * 8 / 16;
		ImgRollView view = new ImgRollView(mContext);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(lp);
		// The roll view's item index is passed straight to onShow when a listener is set.
		view.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {
			
			@Override
			public void onItemClick(int i) {
				if(mListener != null) {
					mListener.onShow(i);
				}
			}
		});
		return view;
	}
	
	public void setOnDetailListener(OnDetailListener listener) {
		this.mListener = listener;
	}
	
	public interface OnDetailListener {
		public void onShow(int position);
	}
}
