/*
 * Shows a whole exchange-detail page as the single row of a list. Each getView call inflates a
 * fresh layout and fills it from two sources: the MytInfoBean passed to setInfoData and the
 * comment list given to the constructor. It fills the header, seller block and image grid from the
 * bean, then adds one inflated row per comment. Clicks go to the OnPro2ScoreDetailListener
 * registered through its setter, and the handlers read the current fields when clicked, so setting
 * data or a listener later still takes effect.
 */
package com.ellaza.zchs.app.convert.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CommentBean;
import com.ellaza.zchs.app.bean.MytInfoBean;
import com.ellaza.zchs.app.rise.adapter.CommenImageAdapter;
import com.ellaza.zchs.app.util.DistanceUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class Pro2ScoreBuyDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommentBean> mData;
	private DisplayImageOptions options;

	public Pro2ScoreBuyDetailAdapter(Context pContext,
			List<CommentBean> mData) {
		this.mContext = pContext;
		this.mData = mData;
		// Images are scaled exactly and decoded as RGB_565, and they are cached in memory and on
		// disk; the 300 ms fade runs only for images loaded from the network, not from disk or
		// memory cache.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		// The whole page is one row no matter how many comments there are; the comments are laid
		// out inside that row rather than as separate list items.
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
		// convertView is ignored, so every call inflates and binds a new page.
		return createConView();
	}

	private View createConView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.view_p2score_buy_detail_con_item, null);
		TextView priTxt = (TextView) v.findViewById(R.id.TextView_item_pri);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
		TextView personTxt = (TextView) v.findViewById(R.id.TextView_item_person);
		TextView shopTxt = (TextView) v.findViewById(R.id.TextView_item_locationCon);
		TextView addrTxt = (TextView) v.findViewById(R.id.TextView_item_location);
		TextView TxtDistance = (TextView) v.findViewById(R.id.TextView_item_distance);
		LinearLayout consumeCon=(LinearLayout)v.findViewById(R.id.consume_con);
		TextView consumeTxt = (TextView) v.findViewById(R.id.consume_code);
		
		
		
		int w = ScreenUtil.getScreenWidth(mContext);
		ImageView ImgIcon = (ImageView) v.findViewById(R.id.ImgIcon);
		// The banner height is 100/160 of the screen width, e.g. a 1080 px wide screen gives 675
		// px.
		ImgIcon.setLayoutParams(new LinearLayout.LayoutParams(w, w * 100 / 160));
		View wholeView = v.findViewById(R.id.TextView_item_company);

		v.findViewById(R.id.Btn_item_location).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null && mInfoData != null
								&& mInfoData.getSellerInfo() != null) {
							// The click handlers read mInfoData when clicked, not when the view is
							// built. They do nothing until data with seller info is present, while
							// the seller block (TextView_item_company) is hidden without a seller.
							mListener.onOpenMap(mInfoData.getSellerInfo()
									.getSellerLongAlt());
						}
					}
				});
		v.findViewById(R.id.Btn_item_phone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null && mInfoData != null
								&& mInfoData.getSellerInfo() != null) {
							mListener.onDialPhone(mInfoData.getSellerInfo()
									.getSellerPhone());
						}
					}
				});

		GridView gridView = (GridView) v.findViewById(R.id.GridView_item_imgs);
		List<MytInfoBean.itemsBean> imgs = new ArrayList<MytInfoBean.itemsBean>();
		ImgsAdapter adapter = new ImgsAdapter(mContext, imgs);
		// The grid item size is the screen width less 20 dp, at a 5:8 ratio; if getPixel(20) is 60
		// on a 1080 px screen, items are 1020 by 637 px.
		int with = (ScreenUtil.getScreenWidth(mContext))
				- ScreenUtil.getPixel(mContext, 20);
		adapter.setWH(with, with * 5 / 8);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null) {
					mListener.onImgClick(position);
				}
			}
		});

		// Without info data the header views keep their layout defaults, but comments below are
		// still added.
		if (mInfoData != null) {
			String pri = mInfoData.getObj().getPrice();
			priTxt.setText(Html.fromHtml("<font color='#FF366B'>" + pri
					+ "</font>积分兑换"));
			personTxt.setText(Html.fromHtml("<font color='#FF366B'>"
					+ mInfoData.getObj().getNum() + "</font> 人兑换"));
			conTxt.setText(mInfoData.getObj().getContent());
			titleTxt.setText(mInfoData.getObj().getTitle());
			// The exchange-code block becomes visible only for a non-empty code; otherwise it
			// keeps the visibility set in the layout.
			if(!TextUtil.isEmpty(mInfoData.getObj().getExchangeCode())){
				consumeTxt.setText(mInfoData.getObj().getExchangeCode());
				consumeCon.setVisibility(View.VISIBLE);
			}	
			ImageLoader.getInstance().displayImage(mInfoData.getObj().getImg(),ImgIcon, options);

			if (mInfoData.getSellerInfo() != null) {
				MytInfoBean.SellerInfoBean info = mInfoData.getSellerInfo();
				shopTxt.setText(info.getSellerName());
				addrTxt.setText(info.getSellerAddr());
				TxtDistance.setText(DistanceUtil.getInstance(
						info.getSellerLongAlt()).getDistance());
				// With no seller phone the dial button is removed, so onDialPhone can only fire
				// for a non-empty phone.
				if (TextUtil.isEmpty(info.getSellerPhone())) {
					v.findViewById(R.id.Btn_item_phone).setVisibility(View.GONE);
				}
			} else {
				wholeView.setVisibility(View.GONE);
			}

			if (mInfoData.getItems() != null) {
				imgs.addAll(mInfoData.getItems());
			}
			adapter.notifyDataSetChanged();
			// The image grid is hidden when the bean has no items or a null item list.
			if (imgs.size() <= 0) {
				gridView.setVisibility(View.GONE);
			} else {
				gridView.setVisibility(View.VISIBLE);
			}
			GradeView CommGrade = (GradeView) v.findViewById(R.id.CommGrade);
			CommGrade.setSelectCnt(mInfoData.getObj().getScore());
			TextView CommScoreTxt = (TextView) v.findViewById(R.id.CommScoreTxt);
			CommScoreTxt.setText(mInfoData.getObj().getScore()+"分");
			TextView CommNumTxt = (TextView) v.findViewById(R.id.CommNumTxt);
			CommNumTxt.setText(mInfoData.getObj().getCommNum()+"人评价");
		}
		
        //添加评论
		if(mData!=null){
		LinearLayout ContailView = (LinearLayout)v.findViewById(R.id.ContailView);
                ContailView.removeAllViews();
                for(int i = 0; i<mData.size(); i++){
                	CommentBean bean = mData.get(i);
                    // pos is copied so that each row's image callback reports the index of its own
                    // comment, as onImageClick(imageIndex, commentIndex).
                    final int pos = i;
                	View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
                	TextView useName = (TextView)view.findViewById(R.id.useName);
                	TextView dateTxt = (TextView)view.findViewById(R.id.dateTxt);
                	GradeView gradeView = (GradeView)view.findViewById(R.id.gradeView);
                	TextView message = (TextView)view.findViewById(R.id.message);
                	GridView gridview = (GridView)view.findViewById(R.id.gridview);
                	gridview.setColumnWidth(ScreenUtil.getScreenWidth(mContext)/4-ScreenUtil.getPixel(mContext, 10));
                	// Each comment gets its own image list and adapter; the imgItems field ends up
                	// holding the last comment's list.
                	imgItems = new ArrayList<CommentBean.ImgItemsBean>();
                	CommenImageAdapter mAdapter = new CommenImageAdapter(mContext, imgItems);
                	mAdapter.setClickListener(new CommenImageAdapter.onClickImageListener() {
						@Override
						public void onClickImage(int which) {
							if (mListener != null) {
								mListener.onImageClick(which,pos);
							}
						}
					});
                	gridview.setAdapter(mAdapter);
                	useName.setText(bean.getUserName());
                	dateTxt.setText(bean.getCreateTime());
                	gradeView.setSelectCnt(bean.getStar());
                	message.setText(bean.getContent());
                	if(bean.getImgItems()!=null){
                		imgItems.clear();
                		imgItems.addAll(bean.getImgItems());
                		mAdapter.notifyDataSetChanged();
                		 ViewGroup.LayoutParams params = gridview.getLayoutParams();
                         params.width = ScreenUtil.getPixel(mContext, 103) * imgItems.size();
                         params.height = ScreenUtil.getPixel(mContext, 90);
                         // The final width is the column width from the setColumnWidth call above
                         // times the image count, so all images fit in one row. For example, a
                         // 1080 px screen where getPixel(10) is 30 gives 240 px columns, and three
                         // images give 720 px.
                         params.width = (ScreenUtil.getScreenWidth(mContext)/4-ScreenUtil.getPixel(mContext, 10))* imgItems.size();
                         gridview.setLayoutParams(params);
                         gridview.setNumColumns(imgItems.size());
                	}else{
                		// A comment with a null image list hides its whole image container.
                		view.findViewById(R.id.commen_image_con).setVisibility(View.GONE);
                	}
                	
                	ContailView.addView(view);
                }
		
		v.findViewById(R.id.CommView).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onComm();
				}
			}
		});
		}
		return v;
	}
	/**
	 * Holds the image list of the most recently built comment row.
	 */
	private List<CommentBean.ImgItemsBean> imgItems;
	/**
	 * Holds the detail data read by both the binding code and the click handlers; it stays null
	 * until setInfoData is called.
	 */
	private MytInfoBean mInfoData;

	/**
	 * Calling notifyDataSetChanged makes the hosting list call getView again, which rebuilds the
	 * page from the new bean.
	 */
	public void setInfoData(MytInfoBean mInfo) {
		mInfoData = mInfo;
		notifyDataSetChanged();
	}
    
	public MytInfoBean getMytInfoBean() {
		return mInfoData;
	}

	private OnPro2ScoreDetailListener mListener;

	public void setOnPro2ScoreDetailListener(OnPro2ScoreDetailListener pListener) {
		this.mListener = pListener;
	}

	/**
	 * onImgClick receives a position in the header image grid, while onImageClick receives an
	 * image index and the index of its comment in the constructor's list.
	 */
	public static interface OnPro2ScoreDetailListener {
		void onOpenMap(String locationStr);

		void onDialPhone(String phone);
		
		void onImgClick(int position);

		void onComm();

		void onImageClick(int position, int pos);
	} 

}
