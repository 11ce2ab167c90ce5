/*
 * Lays out a reward detail page as a fixed two-row list: row 0 is a full-width image and row 1 is
 * a block of text fields from view_reward_detail_con_item. Data arrives later through updateData,
 * which stores the bean and calls notifyDataSetChanged so the list asks for both rows again. Until
 * then both rows are built with no content. Each getView call builds its row anew and ignores
 * convertView.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.RewardDetailBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MyRewardDetailAdapter extends BaseAdapter {

	private Context mContext;
	private RewardDetailBean mData;
	private DisplayImageOptions options;
	
	/**
	 * Returned as the row count. createImgView and createCon cover positions 0 and 1, and getView
	 * returns null for any other position.
	 */
	protected int defaultCount = 2;

	public MyRewardDetailAdapter(Context context) {
		mContext = context;
		options = new DisplayImageOptions.Builder()   
		.showImageOnLoading(R.drawable.image_loading)  
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))   
		.build();
	}

	@Override
	public int getCount() {
		return defaultCount;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, because the rows are fixed slots rather than elements
		// of a data list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return position == 0 ? createImgView() : position == 1 ? createCon() : null;
	}
	
	protected View createImgView(){
		ImageView img = new ImageView(mContext);
		// For a 1080-pixel-wide screen the height is 1080 * 5 / 8 = 675 pixels.
		int h = ScreenUtil.getScreenWidth(mContext) * 5 / 8;// 高度为屏幕宽度的8分之5
		img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h));
		// CENTER draws the image at its own size without scaling, cropping it where it is larger
		// than the view.
		img.setScaleType(ImageView.ScaleType.CENTER);
		if (mData != null) {
			String path = mData.getImg();
			ImageLoader.getInstance().displayImage(path, img, options);
		}
		return img;
	}
	
	protected View createCon(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_reward_detail_con_item, null);
		TextView tiTxt = (TextView)view.findViewById(R.id.TextView_item_title);
		TextView timeTxt = (TextView)view.findViewById(R.id.TextView_item_time);
		TextView contactTxt = (TextView)view.findViewById(R.id.TextView_item_contact);
		TextView descriptTxt = (TextView)view.findViewById(R.id.TextView_item_con);
		if (mData != null) {
			tiTxt.setText(mData.getTi());
			timeTxt.setText(mData.getTime());
			// When TextUtil.isEmpty holds for the receive code, nothing follows its label. The
			// three fields are separated by blank lines.
			contactTxt.setText("联系人："+ mData.getName() +"\n\n联系电话："+mData.getTel()+"\n\n兑换码："+(TextUtil.isEmpty(mData.getReceiveCode()) ? "" : mData.getReceiveCode()));
			descriptTxt.setText(mData.getInstru());
		}
		return view;
	}
	
	public void updateData(final RewardDetailBean bean){
		// Swapping the bean and notifying is enough, because both row builders read mData afresh
		// each time they run.
		mData = bean;
		notifyDataSetChanged();
	}
}
