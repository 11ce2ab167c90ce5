/*
 * Adapter for a list of shops, in which each row shows the shop's details and a vertical stack of
 * its products, with a toggle that expands the stack beyond three products. setProItem builds each
 * position's stack, and the stack is cached in mViewMap so scrolling does not rebuild it.
 * notifyDataSetChanged clears that cache so that new data gets rebuilt. Expansion state is kept
 * per position in mShowMoreSet. getView copies that state into the more view's selected flag
 * before setProItem reads the flag to choose between three products and all of them. Tapping a
 * product sends its pid to the IproductListener.
 */
package com.ellaza.zchs.app.integrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.IProductListBean;
import com.ellaza.zchs.app.util.BaiduMapUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 电商列表Adapter
 *
 *
 */
public class IProductListAdapter extends BaseAdapter {
    /**
     * Width of each product image: the screen width minus getPixel(30), divided by 6 and then
     * doubled, in integer math. For example, a 1080 screen with getPixel returning 90 gives 990/6
     * = 165, times 2 = 330.
     */
    private int w;
    private List<IProductListBean> mData;
    private Context mContext;
    /**
     * key是数据的position,value是要显示的View
     */
    private Map<Integer, View> mViewMap = new TreeMap<Integer, View>();
    private DisplayImageOptions options;
    /**
     * 是否显示更多
     */
    boolean isShowMore;
    /**
     * 已展开更多的position
     */
    private Set<Integer> mShowMoreSet = new HashSet<Integer>();

    public IProductListAdapter(List<IProductListBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    @Override
    public int getCount() {
        // mData is the caller's list and must not be null.
        return mData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * 刷新时清除所有存在的view
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Dropping every cached stack makes the next getView for each position rebuild it from
        // current data.
        mViewMap.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final IProductListBean bean = mData.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_iproductlist, null);
            holder.SnameTxt = (TextView) convertView.findViewById(R.id.SnameTxt);
            holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
            holder.ScoreTxt = (TextView) convertView.findViewById(R.id.ScoreTxt);
            holder.RemarksTxt = (TextView) convertView.findViewById(R.id.RemarksTxt);
            holder.AverageTxt = (TextView) convertView.findViewById(R.id.AverageTxt);
            holder.labelTxt = (TextView) convertView.findViewById(R.id.labelTxt);
            holder.DistanceTxt = (TextView) convertView.findViewById(R.id.DistanceTxt);
            holder.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
            holder.moreView = convertView.findViewById(R.id.moreView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.SnameTxt.setText(bean.getSname());
        holder.gradeView.setSelectCnt(bean.getEvalStar());
        holder.ScoreTxt.setText(bean.getEvalStar() + "分");
        holder.RemarksTxt.setText(bean.getRemarks());
        holder.AverageTxt.setText("人均：￥" + bean.getAverage());
        holder.labelTxt.setText(bean.getLabel());
        // Distance text comes from BaiduMapUtil, given the shop's coordinate string and a null
        // second argument.
        holder.DistanceTxt.setText(BaiduMapUtil.getCustomDistance(bean.getLongAlt(), null));
        // This must run before setProItem, which reads the selected flag; otherwise a recycled row
        // would carry the expansion state of its previous position.
        holder.moreView.setSelected(mShowMoreSet.contains(position));
        if (!mViewMap.containsKey(position)) {
            View view = setProItem(mData.get(position).getPlist(), holder);
            mViewMap.put(position, view);
        }
        View viewItem = mViewMap.get(position);
        holder.itemView.removeAllViews();
        // A cached stack may still be attached to another row's container after recycling. Android
        // lets a view have only one parent, and addView would throw IllegalStateException, so the
        // old parent is emptied first.
        ViewGroup vp = (ViewGroup) viewItem.getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
        holder.itemView.addView(viewItem);
        // The toggle appears only when there are 4 or more products, matching setProItem's cap of
        // 3; with exactly 3 products all are shown and there is no toggle.
        if (mData.get(position).getPlist().size() < 4) {
            holder.moreView.setVisibility(View.GONE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
        }
        final ViewHolder holder1 = holder;
        holder.moreView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                holder1.itemView.removeAllViews();
                // The new state is the opposite of the current selected flag, and it is recorded
                // per position so it survives row recycling.
                isShowMore = !holder1.moreView.isSelected();
                if (isShowMore) {
                    mShowMoreSet.add(position);
                } else {
                    mShowMoreSet.remove(position);
                }
                // The flag must be updated before setProItem, which reads it to decide how many
                // products to include.
                holder1.moreView.setSelected(isShowMore);
                View view = setProItem(mData.get(position).getPlist(), holder1);
                // Replaces the cached stack for this position so that later scrolling reuses the
                // expanded or collapsed version.
                mViewMap.put(position, view);
                holder1.itemView.addView(view);

            }
        });
        return convertView;
    }

    /**
     * Builds a new vertical LinearLayout on every call. All images share one layout params object
     * of w by w*100/160; for example, 330 gives 33000/160 = 206 pixels high.
     */
    public View setProItem(List<IProductListBean.PlistItemBean> ItemData, ViewHolder holder) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w * 100 / 160);
        final List<IProductListBean.PlistItemBean> list = new ArrayList<IProductListBean.PlistItemBean>();
        // The caller must set the holder's selected flag first, because the choice between 3 and
        // all products rests on it.
        if (holder.moreView.isSelected()) {
            list.addAll(ItemData);
        } else {
            if (ItemData.size() > 3) {
                // The first three items are copied into the new list, so later changes to the list
                // do not affect the source.
                list.addAll(ItemData.subList(0, 3));
            } else {
                list.addAll(ItemData);
            }

        }
        for (final IProductListBean.PlistItemBean bean : list) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_pro_item, null);
            ImageView ImgIcon = (ImageView) view.findViewById(R.id.ImgIcon);
            ImgIcon.setLayoutParams(lp);
            ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(bean.getImg(), ImgIcon, options);
            TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
            titleTxt.setText(bean.getTitle());
            TextView contentTxt = (TextView) view.findViewById(R.id.contentTxt);
            contentTxt.setText(bean.getContent());
            TextView priceTxt = (TextView) view.findViewById(R.id.priceTxt);
            priceTxt.setText("￥" + bean.getPrice());
            TextView oldPriceTxt = (TextView) view.findViewById(R.id.oldPriceTxt);
            oldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
            oldPriceTxt.setText(bean.getOldPrice());
            TextView salesNumTxt = (TextView) view.findViewById(R.id.salesNumTxt);
            salesNumTxt.setText(bean.getSalesNum() + "人");
            layout.addView(view);
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (onIproductListener != null) {
                        // The listener is checked when the product is tapped, so it can be set
                        // after the rows already exist.
                        onIproductListener.onItem(bean.getPid());
                    }
                }
            });
        }
        return layout;
    }

    /**
     * Holds the lookups for a recycled row and is stored as the row's tag; setProItem reads
     * moreView from it.
     */
    private class ViewHolder {
        TextView SnameTxt;
        GradeView gradeView;
        TextView ScoreTxt;
        TextView RemarksTxt;
        TextView AverageTxt;
        TextView labelTxt;
        TextView DistanceTxt;
        LinearLayout itemView;
        View moreView;
    }

    private IproductListener onIproductListener;

    public void setOnIproductListener(IproductListener onIproductListener) {
        this.onIproductListener = onIproductListener;
    }

    /**
     * Receives the pid of the tapped product.
     */
    public interface IproductListener {
        public void onItem(int pid);
    }
}
