/*
 * Supplies cells for a three-column product grid from a list of SellerItemBean, padding the count
 * so the last row is always full. The constructor works out one cell width from the screen width
 * and builds image options shared by every cell. getView inflates a cell or reuses a recycled one,
 * loads the image with Universal Image Loader, sets title and price, and sends taps on the icon
 * and the add button to the listener. Padding positions have no data, so the lookup throws and the
 * cell's children are hidden instead.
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
import com.ellaza.zchs.app.bean.HotSellerBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 九宫格类型适配器
 */
public class GrildAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotSellerBean.SellerItemBean> mData;
    private DisplayImageOptions options;

    private int w;
    private int padding;

    public GrildAdapter(Context context, List<HotSellerBean.SellerItemBean> data) {
        this.mContext = context;
        this.mData = data;

        // Cell width is a third of the screen width after subtracting ScreenUtil.getPixel(4); for
        // example a 1080 screen where getPixel returns 12 gives w = (1080 - 12) / 3 = 356.
        int with = ScreenUtil.getScreenWidth(mContext);
        w = (with - ScreenUtil.getPixel(mContext, 4)) / 3;
        padding = ScreenUtil.getPixel(mContext, 8);

        // All cells share these options: the loading drawable for an empty URI, while loading and
        // on failure, exact scaling, RGB_565 bitmaps, memory and disk caching, and a 300 ms
        // fade-in.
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
        int count;
        // Rounds the count up to the next multiple of three: 7 items give n = 2 and a count of 9,
        // 6 items give n = 3 and stay at 6, and 0 items give 0.
        int n = 3 - mData.size() % 3;
        if (n == 3)
            count = mData.size();
        else
            count = mData.size() + n;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_home_seller_item, null);

            holder.item_icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.item_sname = (TextView) view.findViewById(R.id.item_sname);
            holder.item_price = (TextView) view.findViewById(R.id.item_price);
            holder.item_add = (ImageView) view.findViewById(R.id.item_add);

            // Height is w * 100 / 70 in integer math, so w = 356 gives 508; the icon below is a
            // square of w minus getPixel(20).
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w * 100 / 70);
            view.setLayoutParams(params);

            view.setPadding(padding, padding, padding, padding);
            view.setBackgroundResource(android.R.color.white);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    w - ScreenUtil.getPixel(mContext, 20),
                    w - ScreenUtil.getPixel(mContext, 20));
            holder.item_icon.setLayoutParams(lp);
            holder.item_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The holder is stored as the view's tag, so a recycled view skips the findViewById
            // calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled view may have been used as a blank filler cell, so its children are made
        // visible again before binding.
        setChildrenVisibility((ViewGroup) view, View.VISIBLE);
        try {
            // For a padding position (index at or past mData.size()) this get throws, and the
            // catch turns the cell into an empty white block.
            final HotSellerBean.SellerItemBean bean = mData.get(position);
            ImageLoader.getInstance().displayImage(bean.getImg(), holder.item_icon, options);
            holder.item_sname.setText(bean.getTitle());
            holder.item_price.setText("￥" + bean.getPrice());
            //加入商品单品详情
            holder.item_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so setOnGrileListener can be called after
                    // cells are shown; bean is captured per bind, so a tap reports the item the
                    // cell shows now.
                    if (listener != null) {
                        listener.onItem(bean);
                    }
                }
            });
            //加入购物车
            final ViewHolder finalHolder = holder;
            holder.item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The add button itself is passed along so the listener can work with that
                        // view.
                        listener.onAdd(bean, finalHolder.item_add);
                    }
                }
            });
        } catch (Exception e) {
            //空界面
            LinearLayout layout = (LinearLayout) view;
            setChildrenVisibility(layout, View.INVISIBLE);
        }
        return view;
    }

    /**
     * Only the direct children change, not the group, so a hidden cell keeps its size, padding and
     * white background in the grid.
     */
    static void setChildrenVisibility(ViewGroup group, int visibility) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(visibility);
        }
    }

    class ViewHolder {
        ImageView item_icon;
        TextView item_sname;
        TextView item_price;
        ImageView item_add;
    }

    public interface OnGrileListener {
        void onItem(HotSellerBean.SellerItemBean itemBean);

        void onAdd(HotSellerBean.SellerItemBean itemBean, ImageView addBtn);
    }

    /**
     * While null, taps on icons and add buttons do nothing.
     */
    public OnGrileListener listener;

    public void setOnGrileListener(OnGrileListener listener) {
        this.listener = listener;
    }
}
