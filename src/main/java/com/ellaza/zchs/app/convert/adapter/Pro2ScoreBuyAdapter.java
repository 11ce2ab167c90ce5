/*
 * Lists products that can be bought with points. Each row shows the title, address, rating, review
 * count, price and image, plus a buy button. Rows are recycled through a ViewHolder kept in the
 * view's tag. Pressing a row's buy button gives that row's ProductBean to the registered listener.
 */
package com.ellaza.zchs.app.convert.adapter;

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
import com.ellaza.zchs.app.convert.adapter.ProductBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class Pro2ScoreBuyAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductBean> proData;
	/**
	 * Shared loader options show a placeholder while loading and scale to the exact view size.
	 * RGB_565 halves the memory of each pixel. Images are cached in memory and on disk and fade in
	 * over 300 ms.
	 */
	private DisplayImageOptions options;
	
	public interface OnPro2ScoreBuyItemClickListener{
		void onBuy(ProductBean product);
	}
	
	private OnPro2ScoreBuyItemClickListener mListener;
	
	public void setOnPro2ScoreBuyItemClickListener(OnPro2ScoreBuyItemClickListener listener){
		mListener = listener;
	}
	
	public Pro2ScoreBuyAdapter(Context context,List<ProductBean> data) {
		super();
		mContext = context;
		proData = data;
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
			return proData.size();
	}

	@Override
	public Object getItem(int i) {
		return proData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if(view == null){
			view =  LayoutInflater.from(mContext).inflate(R.layout.view_pro_scorebuy_item, null);
			vh = new ViewHolder();
			vh.tiTxt = ((TextView)view.findViewById(R.id.TextView_item_title));
			vh.numTxt = ((TextView)view.findViewById(R.id.TextView_item_num));
			vh.addrTxt = ((TextView)view.findViewById(R.id.TextView_item_addr));
			vh.scoreTxt = ((TextView)view.findViewById(R.id.TextView_item_score));
			vh.starTxt = ((TextView)view.findViewById(R.id.TextView_item_star));
			vh.img = ((ImageView)view.findViewById(R.id.ImageView_item_img));
			vh.gradeView = ((GradeView)view.findViewById(R.id.GradeView_item_star));
			vh.dtTxt = ((TextView)view.findViewById(R.id.TextView_item_time));
			vh.buyBtn = ((TextView)view.findViewById(R.id.Btn_item_buy));
			// Division happens before multiplication, so w is two sevenths of the usable width,
			// rounded down. For example, with 1080 pixels and 90 for the 30 margin, 990 / 7 = 141
			// and w = 282. Then h = 282 * 2 / 3 = 188. The size is set only on first inflation.
			int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30))/7 * 2;
			int h = w * 2/3;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
			vh.img.setLayoutParams(lp);
			view.setTag(vh);
		}else{
			vh = (ViewHolder)view.getTag();
		}
		
		final ProductBean pro = proData.get(i);
		vh.tiTxt.setText(pro.getTitle());
		vh.addrTxt.setText("地址："+pro.getAddress());
		vh.starTxt.setText(pro.getScore()+"分");
		vh.numTxt.setText(pro.getNum() +"人评价");
		// The same score drives both the numeric label and the star grade.
		vh.gradeView.setSelectCnt(pro.getScore());
		vh.scoreTxt.setText(pro.getPrice() + "积分");
		String path = pro.getImg();
		
		// The image path goes to the loader exactly as stored in the bean, with no server prefix
		// added.
		ImageLoader.getInstance().displayImage(path, vh.img, options);
		// A new listener is attached on each bind so that a recycled button reports the product
		// now shown. A press does nothing while no listener is set.
		vh.buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.onBuy(pro);
				}
			}
		});
		return view;
	}
	
	class ViewHolder{
		ImageView img;
		TextView tiTxt;
		TextView dtTxt;
		TextView addrTxt;
		TextView numTxt;
		TextView starTxt;
		GradeView gradeView;
		TextView scoreTxt;
		TextView buyBtn;
	}

}
