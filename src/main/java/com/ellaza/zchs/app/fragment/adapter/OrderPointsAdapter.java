/*
 * Binds a list of OrderItemBean entries to ListView rows that show a rank, an avatar, a login name
 * and a points value. getCount, getItem and getItemId expose the list by position. getView
 * inflates order_points_item once for each new row, keeps its child views in a ViewHolder stored
 * as the view's tag, and then fills them for the current position. Positions 0 to 2 show the
 * images coup1 to coup3 in place of a number, and later positions show the 1-based rank as text.
 */
package com.ellaza.zchs.app.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.OrderItemBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class OrderPointsAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderItemBean> list;
    /**
     * Image-loader display settings, built once in the constructor: a placeholder drawable while
     * loading or when the URI is empty, exact scaling, RGB_565 bitmaps, memory and disk caching,
     * and a 300 ms fade-in.
     */
    private DisplayImageOptions options;

    public OrderPointsAdapter(Context mContext, List<OrderItemBean> list) {
        this.mContext = mContext;
        this.list = list;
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
        // The row count follows the caller's list, which is held by reference, so it must be
        // non-null and any change to it shows once the adapter is notified.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once. Otherwise the holder saved in the tag is reused, which
        // avoids calling findViewById on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout params on the row layout's root element are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.order_points_item, null);
            viewHolder.tv_order_num = (TextView) convertView
                    .findViewById(R.id.tv_order_num);
            viewHolder.tv_phone = (TextView) convertView
                    .findViewById(R.id.tv_phone);
            viewHolder.tv_points = (TextView) convertView
                    .findViewById(R.id.tv_points);
            viewHolder.iv_icon = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_icon);
            viewHolder.iv_order = (ImageView) convertView
                    .findViewById(R.id.iv_order);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderItemBean bean = list.get(position);
        // Every branch sets the visibility of both tv_order_num and iv_order, because a recycled
        // view may come from a row of the other kind.
        if (position == 0) {
            viewHolder.tv_order_num.setVisibility(View.GONE);
            viewHolder.iv_order.setVisibility(View.VISIBLE);
            viewHolder.iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup1));
        } else if (position == 1) {
            viewHolder.tv_order_num.setVisibility(View.GONE);
            viewHolder.iv_order.setVisibility(View.VISIBLE);
            viewHolder.iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup2));
        } else if (position == 2) {
            viewHolder.tv_order_num.setVisibility(View.GONE);
            viewHolder.iv_order.setVisibility(View.VISIBLE);
            viewHolder.iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup3));
        } else {
            viewHolder.tv_order_num.setVisibility(View.VISIBLE);
            viewHolder.iv_order.setVisibility(View.GONE);
            // The rank is 1-based. The addition runs left to right, so for position 3 the int sum
            // 3 + 1 = 4 is computed first and then turned into the string "4" by the empty string.
            viewHolder.tv_order_num.setText(position + 1 + "");
        }
        // The avatar is loaded by Fresco's SimpleDraweeView from the bean's image string, parsed
        // as a URI.
        viewHolder.iv_icon.setImageURI(Uri.parse(bean.getImg()));
        viewHolder.tv_phone.setText(bean.getLoginName());
        viewHolder.tv_points.setText(bean.getPoints());

        return convertView;
    }

    /**
     * Holds the child views of one inflated row; exactly one instance is attached to each row
     * through setTag.
     */
    private class ViewHolder {
        TextView tv_order_num;
        TextView tv_phone;
        TextView tv_points;
        SimpleDraweeView iv_icon;
        ImageView iv_order;
    }

}
