/*
 * Shows a product detail as a fixed two-row list: row 0 is a single header image and row 1 is the
 * content card, which is re-inflated on every getView call. The content card shows the product
 * fields, a grid of its extra images and a stock-dependent buy button. Clicks on the map, phone,
 * buy and grid items go to an optional OnPro2AgentDetailListener. The report button starts the
 * report screen directly. setDistance writes into the distance view of the most recently built
 * content card, so it only has an effect after getView has produced row 1.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CommentBean;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class Pro2AgentDetailAdapter extends ProDetailBaseAdapter{
	
	/**
	 * Hides the base class's mListener of type OnProDetailListener, so all code in this class
	 * dispatches through this field, set by setOnPro2AgentDetailListener.
	 */
	private OnPro2AgentDetailListener mListener;
	
	/**
	 * Reassigned on every createConView call, so it always points at the newest content card.
	 */
	private TextView TxtDistance;

	public Pro2AgentDetailAdapter(Context context, List<CommentBean> data) {
		super(context, data);
		// Two fixed rows: image header plus content card.
		defCount = 2;
	}
	
	@Override
	public int getCount() {
		// Overrides the base count of defCount plus comments, so the comment list passed to the
		// constructor never adds rows here.
		return defCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; both rows are built fresh on each call, which is why TxtDistance
		// must be refreshed each time.
		return position == 0 ? createImgView() : createConView();
	}
	private View createConView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_p2agent_detail_con_item, null);
		TextView titleTxt = (TextView) v.findViewById(R.id.TextView_item_title);
		TextView conTxt = (TextView) v.findViewById(R.id.TextView_item_con);
		TextView dtTxt = (TextView) v.findViewById(R.id.TextView_item_datetime);
		TextView stockTxt = (TextView) v.findViewById(R.id.TextView_item_stock);
		TextView numTxt = (TextView) v.findViewById(R.id.TextView_item_num);
		TextView priceTxt = (TextView) v.findViewById(R.id.TextView_item_price);
		TextView buyTxt = (TextView) v.findViewById(R.id.TextView_item_buy);
		TextView view1 = (TextView) v.findViewById(R.id.TextView_item_locationCon);
		TextView view2 = (TextView) v.findViewById(R.id.TextView_item_location);
		
		// Kept in a field so setDistance can update it later, once the distance is known.
		TxtDistance = (TextView) v.findViewById(R.id.TextView_item_distance);
		View wholeView = v.findViewById(R.id.TextView_item_company);
		
		//点击图标
		v.findViewById(R.id.Btn_item_location).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onOpenMap();
				}
			}
		});
		
		//点击拨打电话
		v.findViewById(R.id.Btn_item_phone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onDialPhone();
				}
				
			}
		});
		//点击购买
		v.findViewById(R.id.TextView_item_buy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Buying is forwarded only when stock is above zero, the same condition that picks
				// the active button background below; with zero or negative stock the click does
				// nothing.
				if(proDetailData.getStock()>0&&mListener != null) {
					mListener.onDialBuy();
				}	
			}
		});
		GridView gridView = (GridView) v.findViewById(R.id.gridview_imgs);
		List<ImgBean> imgs = new ArrayList<ImgBean>();
		ImgsAdapter adapter = new ImgsAdapter(mContext, imgs);
		// Grid images span the screen width minus ScreenUtil.getPixel(mContext, 20) and use a 5:8
		// height. With a 1080 px screen and a margin of 60 px, w = 1020 and h = 1020*5/8 = 637
		// after integer division.
		int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 20);
		adapter.setWH(w, w * 5 / 8);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mListener != null) {
					// The grid position is passed unchanged; since imgs is a copy of mBean's
					// items, it indexes the same order as mBean.
					mListener.onImgClick(position);
				}
			}
			
		});
		//初始化加载
		if(proDetailData != null) {
			titleTxt.setText(proDetailData.getTitle());
			conTxt.setText(proDetailData.getCon());
			stockTxt.setText("库存："+proDetailData.getStock());
			// Stock above zero gets the active background, anything else the greyed one, keeping
			// the look consistent with the buy click check.
			if(proDetailData.getStock()>0){
				buyTxt.setBackgroundColor(Color.parseColor("#F26A18"));
			}else{
				buyTxt.setBackgroundColor(Color.parseColor("#BBBBBB"));
			}
			dtTxt.setText("发布时间：" + proDetailData.getCreateTime());
			numTxt.setText("已有" + proDetailData.getNum() + "人浏览");
			priceTxt.setText(proDetailData.getPrice());
			// The company block is hidden whenever product data is present.
			wholeView.setVisibility(View.GONE);
			// The grid adapter already holds imgs, so filling the list and notifying is enough to
			// show mBean's images.
			imgs.addAll(mBean);
			adapter.notifyDataSetChanged();
			
		} 
		//点击举报
		v.findViewById(R.id.Btn_report).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The product id is passed under the extra key "KEY_ID" for the report screen to
				// read.
				Intent intent = AppIntent.getReportActivity(mContext);
				intent.putExtra("KEY_ID", proDetailData.getPid());
				mContext.startActivity(intent);
				
			}
		});
		return v;
	}

	

	/**
	 * Requires that the content card has been built at least once; it updates only the latest
	 * card's distance text.
	 */
	public void setDistance(String dis) {
		TxtDistance.setText(dis);
	}
	
	/**
	 * Pager adapter for a swipeable image strip; each page is a full-size ImageView loaded from
	 * the item's getImgMore path with the placeholder and caching options built below.
	 */
	class ImgRollAdapter extends PagerAdapter {
		
		private Context mContext;
		private List<ImgBean> mData;
		private DisplayImageOptions options;
		
		public ImgRollAdapter(Context context, List<ImgBean> data) {
			this.mContext = context;
			this.mData = data;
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
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String path = mData.get(position).getImgMore();
			ImageView iv = getImgView(position);
			// Relative paths get the API host prepended. Paths already containing "http:", "https:"
			// or the host itself are left as they are, so they are not prefixed twice.
			if(path != null && !path.contains("http:") && !path.contains("https:") && !path.contains(AppConfig.SERVER + "/app_zzsq/api")) {
				path = AppConfig.SERVER + "/app_zzsq/api" + path;
			}
			ImageLoader.getInstance().displayImage(path, iv, options);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Mirrors the addView in instantiateItem so the pager does not keep detached pages.
			container.removeView((View) object);
		}
		
		
		private ImageView getImgView(int position) {
			ImageView iv = new ImageView(mContext);
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			lp.width = ViewPager.LayoutParams.MATCH_PARENT;
			lp.height = ViewPager.LayoutParams.MATCH_PARENT;
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return iv;
		}
		
	}
	
	public void setOnPro2AgentDetailListener(OnPro2AgentDetailListener listener) {
		this.mListener = listener;
	}
	/**
	 * Callbacks for the content card's image grid, location button, phone button and buy button.
	 */
	public interface OnPro2AgentDetailListener {
		
		public void onImgClick(int index);
		
		public void onOpenMap();
		
		public void onDialPhone();
		
		public void onDialBuy();
	}

	/**
	 * Builds a pager of the product images with a "current/total" indicator text.
	 */
	private View createImgsView() {
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_p2agent_detail_imgs_item, null);
			ViewPager vp = (ViewPager) v.findViewById(R.id.viewpager);
			List<ImgBean> items = new ArrayList<ImgBean>();
			if(proDetailData != null) {
				items.addAll(mBean);
			}
			
			// When no extra images exist, a single item built from the product's main image is
			// shown instead.
			if(items.size() == 0 && proDetailData != null) {
				ImgBean img = new ImgBean();
				img.setImg(proDetailData.getImg());
				items.add(img);
			}
			final int size = items.size();
			ImgRollAdapter adapter = new ImgRollAdapter(mContext, items);
			vp.setAdapter(adapter);
			final TextView indicatorTxt = (TextView) v.findViewById(R.id.TextView_indicator);
			// The indicator is 1-based: selecting page index 2 of 5 shows "3/5".
			indicatorTxt.setText("1/" + size);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int pos) {
					indicatorTxt.setText(pos + 1 + "/" + size);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			return v;
		}
}
