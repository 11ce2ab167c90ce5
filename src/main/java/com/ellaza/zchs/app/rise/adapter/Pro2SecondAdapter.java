/*
 * Binds a list of ProductNew items to recycled rows that show title, creation time, price, an
 * optional coloured top badge and a thumbnail loaded by ImageLoader. Row views are inflated once
 * and their child views cached in a ViewHolder kept as the view's tag. getView then only rebinds
 * data.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ProductNew;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class Pro2SecondAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<ProductNew> proData;
	
	private DisplayImageOptions options;
	/**
	 * Image options use a loading placeholder, exact scaling, RGB_565 bitmaps, memory and disk
	 * caching, and a 300 ms fade-in.
	 */
	public Pro2SecondAdapter(Context context, List<ProductNew> data) {
		mContext = context;
		proData = data;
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
		return proData.size();
	}

	@Override
	public Object getItem(int position) {
		return proData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// Only a new row is inflated and sized; a recycled row reuses its holder from the tag.
		if(view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.view_pro_second_item, null);
			vh = new ViewHolder();
			vh.tiTxt = (TextView) view.findViewById(R.id.TextView_item_title);
			vh.priTxt = (TextView) view.findViewById(R.id.TextView_item_pri);
			vh.conTxt = (TextView) view.findViewById(R.id.TextView_item_con);
			vh.dtTxt = (TextView) view.findViewById(R.id.TextView_item_creatTime);
			vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
			vh.topTxt = (TextView) view.findViewById(R.id.TextView_item_top);
			// Thumbnail width is 4/10 of the screen width minus ScreenUtil.getPixel(mContext, 30),
			// divided before multiplying, with a 3:5 height. A 1080 px screen and a 90 px margin
			// give (990/10)*4 = 396 wide and 396*3/5 = 237 high.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30))/10*4;
			int h = w*3/5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
			vh.img.setLayoutParams(lp);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		ProductNew pro = proData.get(position);
		vh.tiTxt.setText(pro.getTitle());
		vh.dtTxt.setText(pro.getCreateTime());
		vh.priTxt.setText(pro.getPrice());
		// Both branches set visibility, so a recycled row never keeps a badge from an earlier
		// item. Color.parseColor throws IllegalArgumentException for a colour string it cannot
		// parse.
		if(pro.getTopColor() != null) {
			vh.topTxt.setVisibility(View.VISIBLE);
			vh.topTxt.setBackgroundColor(Color.parseColor(pro.getTopColor()));
		} else {
			vh.topTxt.setVisibility(View.GONE);
		}
		String path = pro.getImg();
		// The recycled ImageView is passed to ImageLoader again, so the new item's image is
		// requested for it.
		ImageLoader.getInstance().displayImage(path, vh.img, options);
		return view;
	}
	
	class ViewHolder {
		private TextView tiTxt;
		private TextView priTxt;
		private TextView conTxt;
		private TextView dtTxt;
		private ImageView img;
		private TextView topTxt;
	}

}
