/*
 * Shows ClassifyBean items as cells with an icon and a name, sized for two columns. The column
 * width and image options are fixed in the constructor. Icon size and row height are scaled from a
 * 720-pixel reference width and applied once when a cell is inflated. After that the cell is
 * reused through its ViewHolder tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ClassifyBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CateSubAdapter extends BaseAdapter {
	
	private List<ClassifyBean> mData;
	/**
	 * Cell width in pixels, computed once in the constructor.
	 */
	private int w;//列表项宽度
	private DisplayImageOptions options;
	private Context mContext;

	public CateSubAdapter(Context context, List<ClassifyBean> data) {
		mData = data;
		mContext = context;
		// Half the screen minus one getPixel unit, so two cells fit in less than the full width;
		// for example, 720 / 2 - 1 = 359 when getPixel(1) returns 1.
		w = ScreenUtil.getScreenWidth(mContext)/2-ScreenUtil.getPixel(context,1);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300,true,false,false)).build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if(view == null){			
			view = LayoutInflater.from(mContext).inflate(R.layout.view_home_xt_cate_item, null);
			vh = new ViewHolder();	
			vh.img = (ImageView) view.findViewById(R.id.IV_item_img);
			vh.tiTxt = (TextView) view.findViewById(R.id.TV_item_name);
			// Scales a 66-pixel icon laid out for a 720-pixel-wide screen; a 1080-pixel screen
			// gives 1080 * 66 / 720 = 99.
			int wh = ScreenUtil.getScreenWidth(mContext)*66/720;
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(wh, wh);
			vh.img.setLayoutParams(dlp);
			// Row height uses the same reference: 135 on a 720-pixel screen, and 1080 * 135 / 720
			// = 202 after truncation on a 1080-pixel one.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, ScreenUtil.getScreenWidth(mContext)*135/720);
			view.setLayoutParams(lp);			
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		ClassifyBean c = mData.get(i);
		String path = c.getImg();
		// A null path skips the load, so a recycled cell keeps the image of the item it last
		// showed.
		if(path != null){
			ImageLoader.getInstance().displayImage(path, vh.img, options);
		}		
		vh.tiTxt.setText(c.getTitle());
		
		return view;
	}
	
	class ViewHolder{
		ImageView img;
		TextView tiTxt;
	}
}
