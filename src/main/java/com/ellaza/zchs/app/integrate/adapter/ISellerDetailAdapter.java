/*
 * Backs a list that always holds one row: a seller detail page built from an ISellerDetailBean for
 * the header and products and a SellerCommBean for reviews. setData and setSellerComm store the
 * beans and call notifyDataSetChanged, which makes getView rebuild the row. setProItem fills the
 * product strip from the holder's Item list, showing two products unless the more button is
 * selected. The last built or reused ViewHolder is kept in a field so setData can refill its
 * product list. Clicks on map, call, reviews and each product go to the registered
 * onIProductDetailListener, which may be null.
 */
package com.ellaza.zchs.app.integrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ISellerDetailBean;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ISellerDetailAdapter extends BaseAdapter {

	private ISellerDetailBean mData;
	private Context mContext;
	private DisplayImageOptions options;
	private int ImgWith;
	private int w;

	public ISellerDetailAdapter(Context mContext) {
		this.mContext = mContext;
		w = ScreenUtil.getScreenWidth(mContext);
		// Thumbnail width is the screen width minus 30 dp, split into sixths with two of them
		// taken. For a 1080 px screen where 30 dp is 90 px: (1080 - 90) / 6 * 2 = 165 * 2 = 330.
		// Integer division drops any remainder before the doubling.
		ImgWith = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(
				mContext, 30)) / 6 * 2;
		// Shared image options: a placeholder while loading or for an empty URI, RGB_565 bitmaps
		// at half the memory of ARGB_8888, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		// The whole page is one row, so getView is only asked for position 0.
		return 1;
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
	 * Holds the row most recently built or reused. setData and the more-button listener reach the
	 * row's views through this field.
	 */
	ViewHolder holder;
	/**
	 * Expand flag flipped by the more button. setProItem reads the button's selected state, which
	 * the click handler keeps equal to this flag.
	 */
	boolean isShowMore;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_integrate_iprduct_detail, null);
			holder.IcView = convertView.findViewById(R.id.IcView);
			holder.ImgIcon = (ImageView) convertView
					.findViewById(R.id.ImgIcon);
			holder.SnameTxt = (TextView) convertView
					.findViewById(R.id.SnameTxt);
			holder.AverageTxt = (TextView) convertView
					.findViewById(R.id.AverageTxt);
			holder.SnameTxt_de = (TextView) convertView
					.findViewById(R.id.SnameTxt_de);
			holder.addressTxt = (TextView) convertView
					.findViewById(R.id.addressTxt);
			holder.BuyNumTxt = (TextView) convertView
					.findViewById(R.id.BuyNumTxt);
			holder.MapView = convertView.findViewById(R.id.MapView);
			holder.callIcon = convertView.findViewById(R.id.callIcon);
			holder.itemView = (LinearLayout) convertView
					.findViewById(R.id.itemView);
			holder.moreView = convertView.findViewById(R.id.moreView);
			holder.CommView = convertView.findViewById(R.id.CommView);
			holder.gradeView = (GradeView) convertView
					.findViewById(R.id.gradeView);
			holder.CommScoreTxt = (TextView) convertView
					.findViewById(R.id.CommScoreTxt);
			holder.CommNumTxt = (TextView) convertView
					.findViewById(R.id.CommNumTxt);
			holder.CommItem = (LinearLayout) convertView
					.findViewById(R.id.CommItem);
			// The header image spans the screen at a 160:100 ratio. For example, 1080 px wide
			// gives 1080 * 100 / 160 = 675 px high.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
			holder.IcView.setLayoutParams(lp);
			convertView.setTag(holder);
			// If setData ran before this first inflation, holder was null at that point, so the
			// product list is copied here. Otherwise setData fills it later.
			if (mData != null) {
				holder.Item.addAll(mData.getPlist());
				setProItem(holder.Item, holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
			// For a reused row, rebuild the product strip so it matches the current Item list and
			// expand state.
			setProItem(holder.Item, holder);
		}
		if (mData != null) {
			final ISellerDetailBean.ObjItemBean objItemBean = mData.getObj();
			ImageLoader.getInstance().displayImage(objItemBean.getLogo(),
					holder.ImgIcon, options);
			holder.SnameTxt.setText(objItemBean.getSname());
			holder.AverageTxt.setText("人均：￥" + objItemBean.getAverage());
			holder.SnameTxt_de.setText(objItemBean.getSname());
			holder.addressTxt.setText(objItemBean.getAddress());
			holder.gradeView.setSelectCnt(objItemBean.getEvalStar());
			holder.CommScoreTxt.setText(objItemBean.getEvalStar() + "分");

			// The count is the size of the holder's full Item list, not the number of products
			// currently shown.
			holder.BuyNumTxt.setText("团购 (" + holder.Item.size() + ")");

			// The listeners capture this call's objItemBean, so each rebuild binds them to the
			// latest data.
			holder.MapView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onMap(objItemBean.getLongAlt(),
								objItemBean.getSname());
					}
				}
			});
			holder.callIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCall(objItemBean.getTelePhone());
					}
				}
			});
			holder.CommView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onComm();
					}
				}
			});
		}

		if (mCommData != null) {
			holder.CommNumTxt.setText(mCommData.getTotal() + "人评价");
			// Clear before re-adding. getView runs again on every notifyDataSetChanged, and
			// without this it would stack duplicate review views.
			holder.CommItem.removeAllViews();
			for (SellerCommBean.SellerItemCommBean bean : mCommData.getItems()) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_item_comm, null);
				TextView useName = (TextView) view.findViewById(R.id.useName);
				TextView dateTxt = (TextView) view.findViewById(R.id.dateTxt);
				GradeView gradeView = (GradeView) view
						.findViewById(R.id.gradeView);
				TextView message = (TextView) view.findViewById(R.id.message);
				useName.setText(bean.getUsername());
				dateTxt.setText(bean.getDate());
				// The score arrives as a string. Float.valueOf throws NumberFormatException if the
				// string is not numeric.
				gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
				message.setText(bean.getContent());
				holder.CommItem.addView(view);
			}
		}

		// The handler flips the flag and copies it into the button's selected state before
		// setProItem reads it. It then calls notifyDataSetChanged for another getView pass.
		holder.moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowMore = !isShowMore;
				holder.moreView.setSelected(isShowMore);
				setProItem(holder.Item, holder);
				notifyDataSetChanged();
			}
		});

		// The button only appears when there are more than two products, the same cutoff
		// setProItem uses when collapsed.
		holder.moreView.setVisibility(holder.Item.size() > 2 ? View.VISIBLE
				: View.GONE);

		return convertView;
	}

	/**
	 * Clears holder.itemView and inflates one view per shown product. All thumbnails share one
	 * LayoutParams sized ImgWith by ImgWith * 100 / 160, so a width of 330 gives a height of 206.
	 */
	public void setProItem(List<ISellerDetailBean.PlistItemBean> ItemData,
			ViewHolder holder) {
		holder.itemView.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImgWith, (ImgWith * 100 / 160));

		// Collapsed state shows only the first two products
		List<ISellerDetailBean.PlistItemBean> list = new ArrayList<ISellerDetailBean.PlistItemBean>();
		if (holder.moreView.isSelected()) {
			list.addAll(ItemData);
		} else {
			if (ItemData.size() > 2) {
				list.addAll(ItemData.subList(0, 2));
			} else {
				list.addAll(ItemData);
			}
		}

		for (final ISellerDetailBean.PlistItemBean bean : list) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_integrate_pro_item, null);
			ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
			ImgIcon.setLayoutParams(lp);
			ImgIcon.setScaleType(ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon,
					options);

			TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
			titleTxt.setText(bean.getTitle());

			TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
			contentTxt.setText(bean.getContent());

			TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
			priceTxt.setText("￥" + bean.getPrice());

			TextView oldPriceTxt = (TextView) view
					.findViewById(R.id.oldPriceTxt);
			oldPriceTxt.setText(bean.getOldPrice());

			TextView salesNumTxt = (TextView) view
					.findViewById(R.id.salesNumTxt);
			salesNumTxt.setText(bean.getSalesNum() + "人");

			holder.itemView.addView(view);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItem(bean.getPid());
					}
				}
			});
		}
	}

	/**
	 * Stores the bean and, if a row already exists, replaces its product list so the next getView
	 * shows the new products. getPlist is called on the argument whenever holder exists, so
	 * passing null then throws.
	 */
	public void setData(ISellerDetailBean mData) {
		this.mData = mData;
		if (holder != null) {
			holder.Item.clear();
			holder.Item.addAll(mData.getPlist());
		}
		notifyDataSetChanged();
	}

	private SellerCommBean mCommData;

	/**
	 * Stores the reviews for the next getView pass. With null, the review views already built stay
	 * in place, because getView only clears them when mCommData is set.
	 */
	public void setSellerComm(SellerCommBean temp) {
		this.mCommData = temp;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views together with the product list that setProItem renders.
	 */
	private class ViewHolder {
		View IcView;
		ImageView ImgIcon;
		TextView SnameTxt;
		TextView AverageTxt;
		TextView SnameTxt_de;
		TextView addressTxt;
		TextView BuyNumTxt;
		View MapView;
		View callIcon;
		LinearLayout itemView;
		View moreView;
		List<ISellerDetailBean.PlistItemBean> Item = new ArrayList<ISellerDetailBean.PlistItemBean>();
		View CommView;
		GradeView gradeView;
		TextView CommScoreTxt;
		TextView CommNumTxt;
		LinearLayout CommItem;
	}

	private onIProductDetailListener listener;

	public void setOnIProductDetailListener(onIProductDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for taps on the page: call with the phone string, map with the seller's location
	 * string and name, a product with its pid, and the reviews area.
	 */
	public interface onIProductDetailListener {

		void onCall(String telePhone);

		void onMap(String longAlt, String sname);

		void onItem(int pid);

		void onComm();
	}
}
