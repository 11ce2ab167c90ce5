/*
 * Presents products grouped into sections for a pinned-header list: each ProductBean is one
 * section, whose header shows its label and whose rows are the beans in its getList. Item rows
 * show the image, title, sales count, price and the in-cart count. Their add and minus buttons
 * change the bean's count in place and then call the listener set by
 * setOnProductItemClickListener, and tapping the row reports onItem. Nothing here refreshes after
 * a count change, so the count and the minus button update only when the row is bound again.
 */
package com.ellaza.zchs.app.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ProductBean;
import com.ellaza.zchs.app.bean.ProductBean.ProductItemBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class ProductListAdapter extends SectionedBaseAdapter {

	private List<ProductBean> mData;
	private Context mContext;
	private OnProductItemClickListener mListener;
	private DisplayImageOptions options;
	public interface OnProductItemClickListener{
		void onAdd(int order1Index,int order1count,ProductItemBean bean,int order2index,View img);
		void onMinus(int order1Index,int order1count,ProductItemBean bean,int order2index,View img);
		void onItem(int order1Index,int order1count,ProductItemBean bean);
	}
	
	public ProductListAdapter(Context context,List<ProductBean> data){
		mData=data;
		mContext=context;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300,true,false,false))
		.build();
	}
	
	@Override
	public Object getItem(int section, int position) {
		// Expects the section's list to be non-null; getCountForSection treats a null list as zero
		// rows.
		return mData.get(section).getList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return mData.size();
	}

	@Override
	public int getCountForSection(int section) {
		List<ProductItemBean> data = mData.get(section).getList();
		// A null list counts as zero rows rather than failing.
		return data==null?0:data.size();
	}

	@Override
	public View getItemView(final int section,final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_order_product_list_item, null);
			vh=new ViewHolder();
			vh.img=(ImageView)convertView.findViewById(R.id.ImageView_item_img);
			// The thumbnail is a square one sixth of the screen width, so a 1080 pixel screen
			// gives 180 by 180; it is sized once, when the row view is created.
			int wh = ScreenUtil.getScreenWidth(mContext)/6;
			LayoutParams lp=new LayoutParams(wh, wh);
			vh.img.setLayoutParams(lp);
			vh.titleTxt=(TextView)convertView.findViewById(R.id.TextView_item_title);
			vh.salesNumTxt=(TextView)convertView.findViewById(R.id.TextView_item_salesNum);
			vh.priceTxt=(TextView)convertView.findViewById(R.id.TextView_item_price);
			vh.numTxt=(TextView)convertView.findViewById(R.id.TextView_item_num);
			vh.addBtn=convertView.findViewById(R.id.ImageView_item_add);
			vh.minusBtn=convertView.findViewById(R.id.ImageView_item_minus);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		final ProductItemBean item = (ProductItemBean)getItem(section, position);
        ImageLoader.getInstance().displayImage(item.getImgMini(), vh.img, options);
		vh.titleTxt.setText(item.getTitle());
		vh.salesNumTxt.setText("已售"+item.getSalesNum());
		vh.priceTxt.setText("￥"+item.getPrice());
		// At count 0 the minus button and the count text are hidden and the row shows only the add
		// button; at any other count both appear with the number.
		vh.minusBtn.setVisibility(item.getNum()==0?View.GONE:View.VISIBLE);
		vh.numTxt.setVisibility(item.getNum()==0?View.GONE:View.VISIBLE);
		vh.numTxt.setText(String.valueOf(item.getNum()));
		// section and position are final parameters captured by the handlers, so each callback
		// reports the indices from the bind that set it.
		final ViewHolder holder=vh;
		vh.minusBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int n=item.getNum()-1;
				item.setNum(n);
				// The row position is passed both as the second argument and as order2index; the
				// view passed here is the product image, while onAdd passes the add button.
				if(mListener!=null)mListener.onMinus(section, position, item,position,holder.img);
			}
		});
		
		vh.addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setNum(item.getNum()+1);
				if(mListener!=null)mListener.onAdd(section, position, item,position,holder.addBtn);
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null)mListener.onItem(section, position, item);				
			}
		});
		return convertView;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {	
		// Builds the header in code on first use: a padded grey TextView with 15 sp text inside a
		// LinearLayout. Recycled headers skip this step and only get new text.
		if(convertView==null){
			LinearLayout layoutCon = new LinearLayout(mContext);
			TextView tv = new TextView(mContext);
			tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
			int padding=ScreenUtil.getPixel(mContext, 6);
			tv.setPadding(padding, padding,padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(Color.parseColor("#6A6A6A"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutCon.addView(tv);
			tv.setLayoutParams(lp);
			// The margin is set on the same params object already given to the TextView, which
			// gives the text a left inset equal to the padding.
			lp.setMargins(padding, 0, 0, 0);
			layoutCon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			convertView=layoutCon;
		}
		LinearLayout layoutCon = (LinearLayout)convertView;
		// Relies on the TextView being the container's first and only child, as built above.
		TextView tv = (TextView)layoutCon.getChildAt(0);
		tv.setText(mData.get(section).getLable());
		return convertView;
	}

	class ViewHolder{
		ImageView img;
		TextView titleTxt;
		TextView salesNumTxt;
		TextView priceTxt;
		TextView numTxt;
		View addBtn;
		View minusBtn;
	}
	
	/**
	 * Handlers read mListener at click time, so a listener set after rows are bound still receives
	 * their clicks.
	 */
	public void setOnProductItemClickListener(OnProductItemClickListener listener){
		mListener=listener;
	}
}
