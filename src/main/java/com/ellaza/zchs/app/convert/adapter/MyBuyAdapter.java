/*
 * Shows the user's exchange orders. Each row has a title, exchange time, total points, an image
 * and a status badge. getView inflates a new row for every position and does not reuse the
 * recycled view. Relative image paths are turned into full server URLs before they go to the
 * shared image loader.
 */
package com.ellaza.zchs.app.convert.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.MyBuyOrderBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyBuyAdapter extends BaseAdapter{
	private Context mContext;
	private List<MyBuyOrderBean> mData;
	private DisplayImageOptions options;
	/**
	 * This flag is only written here. No method shown reads it.
	 */
	private boolean isEmpty = true;
	
	public void setEmpty(boolean isEmpty){
		this.isEmpty = isEmpty;
	}
	
	public MyBuyAdapter(Context context,List<MyBuyOrderBean> data) {
		super();
		mContext = context;
		mData = data;
		// Shared loader options show a placeholder while loading and scale to the exact view size.
		// RGB_565 halves the memory of each pixel. Images are cached in memory and on disk and
		// fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)//设置加载的过程中显示等待动画图片
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300,true,false,false))
		.build();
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
		View view1;
		ViewHolder vh = new ViewHolder();
		view1 =  LayoutInflater.from(mContext).inflate(R.layout.view_my_buy_item, null);
		vh.tiTxt = ((TextView)view1.findViewById(R.id.TextView_item_title));
		vh.dateTxt = ((TextView)view1.findViewById(R.id.TextView_item_date));
		vh.scoreTxt = ((TextView)view1.findViewById(R.id.TextView_item_score));
		vh.stateTxt = ((TextView)view1.findViewById(R.id.TextView_item_state));
		vh.img = ((ImageView)view1.findViewById(R.id.ImageView_item_img));
		
		// The image is a quarter of the screen wide and 4:3. For example, a 1080-pixel screen
		// gives w = 270 and h = 270 * 3 / 4 = 202 after integer division.
		int w = ScreenUtil.getScreenWidth(mContext)/4;
		int h = w * 3 /4;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		vh.img.setLayoutParams(lp);
		
		view1.setTag(vh);
		
		MyBuyOrderBean pro = mData.get(i);
		
		vh.tiTxt.setText(pro.getTitle());
		vh.dateTxt.setText("兑购时间: " + pro.getExchangeTime());
		// Only the points total is drawn in orange. The unit text after it keeps the default
		// colour.
		String scoreHtml = "<font color='#FF5500'>" + pro.getTotalPrice() + "</font>积分";
		vh.scoreTxt.setText(Html.fromHtml(scoreHtml));
		String path = pro.getImg();
		
		// Paths without "http:" or "https:" are treated as server-relative and prefixed with the API
		// base; a null path is passed on unchanged.
		if(path!=null && !path.contains("http:") && !path.contains("https:")){
				// For example, "/img/a.jpg" becomes AppConfig.SERVER followed by
				// "/app_zzsq/api/img/a.jpg".
				path = AppConfig.SERVER + "/app_zzsq/api" + path;
		}
		
		ImageLoader.getInstance().displayImage(path, vh.img, options);
		ImageLoader.getInstance().displayImage(path, vh.img, options);
		// The badge background is built with a corner radius of the pixel value for 6, filled in
		// the order's status colour.
		int radius = ScreenUtil.getPixel(mContext, 6);
		Drawable bg = DrawableUtil.createShape(0,null,pro.getStatusColor(),radius);
		vh.stateTxt.setBackgroundDrawable(bg);
		vh.stateTxt.setText(pro.getStatusTitle());
		return view1;
	}
	
	class ViewHolder{
		ImageView img;
		TextView tiTxt;
		TextView dateTxt;
		TextView scoreTxt;
		TextView stateTxt;
	}

}
