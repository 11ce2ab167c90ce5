/*
 * Base for product-detail list adapters that lay out defCount header rows followed by one row per
 * CommentBean. It keeps the product, its extra images and the comment list, and offers builders
 * for a header image, a rating summary and comment rows that subclasses place in their own
 * getView. setProDetailData and setImgBean replace state and redraw the list. Image clicks inside
 * a comment row are reported to an optional OnProDetailListener with the comment's index.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CommentBean;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.bean.ProductDetailBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ProDetailBaseAdapter extends BaseAdapter{

	/**
	 * Number of rows before the first comment; comment row positions are offset by this value.
	 */
	protected int defCount = 0;
	
	protected int defCommentCount = 5;
	
	/**
	 * Starts as an empty bean so builders can read it before setProDetailData is called.
	 */
	protected ProductDetailBean proDetailData = new ProductDetailBean();
	
	protected Context mContext;
	
	protected DisplayImageOptions options;
	
	/**
	 * The list reference passed to setImgBean is kept as is, not copied.
	 */
	protected List<ImgBean> mBean = new ArrayList<ImgBean>();
	
	protected final int ACTION_CHECK_ALL_COMMENTS = 1;
	
	protected int commentPers;
	
	protected OnProDetailListener mListener;
	
	protected List<CommentBean> commentData;
	
	public ProDetailBaseAdapter(Context context, List<CommentBean> data) {
		commentData = data;
		mContext = context;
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
		// For example, defCount 2 with 3 comments gives 5 rows, with comments at positions 2 to 4.
		return defCount + commentData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setProDetailData(ProductDetailBean p) {
		proDetailData = p;
		notifyDataSetChanged();
	}
	
	public void setImgBean(List<ImgBean> bean) {
		mBean = bean;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns whatever view it is given; subclasses override this to place the header and
		// comment rows.
		return convertView;
	}
	
	protected View createImgView() {
		ImageView img = new ImageView(mContext);
		// The header image is 5/8 of the screen width tall, 675 px on a 1080 px screen, and
		// center-cropped to fill it.
		int h = ScreenUtil.getScreenWidth(mContext) * 5 / 8;
		img.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, h));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (proDetailData != null) {
			String path = proDetailData.getImg();
			ImageLoader.getInstance().displayImage(path, img, options);
			notifyDataSetChanged();
		}
		return img;
	}
	
	protected View createCommentIndicatorView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_pdetail_checkcomment_item, null);
		TextView perTxt = (TextView) v.findViewById(R.id.TextView_item_person);
		TextView scoreTxt = (TextView) v.findViewById(R.id.TextView_item_score);
		GradeView gradeView = (GradeView) v.findViewById(R.id.GradeView_item_score);
		if(proDetailData != null) {
			perTxt.setText(proDetailData.getPerson()+"人评价");
			scoreTxt.setText(proDetailData.getScore()+"分");
			// The grade view shows the product score as its selected count.
			gradeView.setSelectCnt(proDetailData.getScore());
		}
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(proDetailData != null) {}
			}
		});
		return v;
	}
	
	/**
	 * i is the list position, not the comment index; it must be at least defCount and below
	 * getCount.
	 */
	protected View createCommentView(final int i) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_pdetail_comment_item, null);
		TextView nameTxt = (TextView) v.findViewById(R.id.TextView_item_name);
		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
		TextView dtTxt = (TextView) v.findViewById(R.id.TextView_item_dt);
		GradeView gradeView = (GradeView) v.findViewById(R.id.GradeView);
		final GridView gridview = (GridView) v.findViewById(R.id.gridview);
		gridview.setColumnWidth((ScreenUtil.getScreenWidth(mContext)/4-ScreenUtil.getPixel(mContext, 10)));
	
		List<CommentBean.ImgItemsBean> cData = new ArrayList<CommentBean.ImgItemsBean>();
		final CommenImageAdapter mAdapter = new CommenImageAdapter(mContext, cData);
		mAdapter.setClickListener(new CommenImageAdapter.onClickImageListener() {
			
			@Override
			public void onClickImage(int which) {
				if(mListener != null) {
					// The position is converted back to a comment index: with defCount 2, position
					// 3 reports comment 1.
					mListener.onImageClick(which,i - defCount);
				}
			}
		});
		gridview.setAdapter(mAdapter);
		
		int i1 = i - defCount ;
		
		// Indexes commentData by the list position minus defCount, like the click index above.
		CommentBean c = commentData.get(i1);
		nameTxt.setText(c.getUserName());
		conTxt.setText(c.getContent());
		dtTxt.setText(c.getCreateTime());
		gradeView.setSelectCnt(c.getStar());//评分
		
		// A comment with images gets a single-row grid with one column per image. The later width
		// assignment is the one applied: 3 images on a 1080 px screen with a 30 px margin give 3 *
		// (270 - 30) = 720 px.
		if(c.getImgItems() != null){
			cData.clear();
			cData.addAll(c.getImgItems());
			mAdapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			params.width = ScreenUtil.getPixel(mContext, 103)*commentData.size();
			params.height= ScreenUtil.getPixel(mContext, 90);
			params.width = cData.size()*(ScreenUtil.getScreenWidth(mContext)/4-ScreenUtil.getPixel(mContext, 10));
			gridview.setLayoutParams(params);
			gridview.setNumColumns(cData.size());
		}else {
			// A comment without an image list has its whole image area hidden.
			v.findViewById(R.id.commen_image_con).setVisibility(View.GONE);
		}
		return v;
	}
	
	public void setOnProDetailListener(OnProDetailListener listener) {
		this.mListener = listener;
	}

	/**
	 * onImageClick receives the tapped image index within the comment, then the comment index.
	 */
	public interface OnProDetailListener {
		
		public void onClick(int id ,int position, Object obj);
		public void onImageClick(int id ,int position);
	
	}
}
