/*
 * Feeds a pinned-header sectioned list of sale goods. Each entry of mData is one section whose
 * header shows its getSname text, and that entry's plist supplies the rows of the section. Row
 * views are inflated once, kept in a ViewHolder through the view tag, and rebound on every call,
 * with the picture loaded by the shared ImageLoader using the options built in the constructor. A
 * row's buy button works only when the item's sellout value is 0, and a tap passes the row's bean
 * to the listener set through setOnSaleAdapterListener.
 */
package com.ellaza.zchs.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.SaleBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class SaleAdapter extends SectionedBaseAdapter {

    /**
     * The caller's list is kept as given, so later changes to it appear only after the list is
     * told to refresh.
     */
    private List<SaleBean.ItemsBean> mData;
    private Context mContext;
    private DisplayImageOptions options;

    public SaleAdapter(List<SaleBean.ItemsBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        // Built once and reused for every row: the loading drawable stands in for empty, pending
        // and failed loads, RGB_565 uses two bytes per pixel, results are cached in memory and on
        // disk, and the 300 ms fade runs only for images that came from the network.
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
    public int getCountForSection(int section) {
        // A section whose plist is null counts as empty, so its header still shows but it has no
        // rows.
        List<SaleBean.PlistItemBean> data = mData.get(section).getPlist();
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int section, int position) {
        // Indexes the plist directly; positions come from the range getCountForSection reported
        // for that section.
        return mData.get(section).getPlist().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position inside the section, so the same id repeats in every section.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mData.size();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views are styled only when first created; a recycled header is assumed to be the
        // TextView built here, and its text is replaced on every call.
        if (convertView == null) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
            int padding = ScreenUtil.getPixel(mContext, 6);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#6A6A6A"));
            convertView = tv;
        }
        ((TextView) convertView).setText(mData.get(section).getSname());
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sale_item, null);

            holder.img = (ImageView) convertView
                    .findViewById(R.id.ImgIcon);
            // The picture is a square one fifth of the screen width, for example 216 by 216 pixels
            // on a 1080-pixel-wide screen.
            int wh = ScreenUtil.getScreenWidth(mContext) / 5;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
            holder.img.setLayoutParams(lp);

            holder.TitleTxt = (TextView) convertView
                    .findViewById(R.id.TitleTxt);
            holder.priceTxt = (TextView) convertView
                    .findViewById(R.id.priceTxt);
            holder.OldPriceTxt = (TextView) convertView
                    .findViewById(R.id.OldpriceTxt);
            holder.submitBtn = (TextView) convertView
                    .findViewById(R.id.submitBtn);
            //中横线
            holder.OldPriceTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);


            // Sizing, lookups and the old-price strike-through run only for new views; those
            // settings stay on the view when it is recycled, and the tagged holder lets later
            // calls skip the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SaleBean.PlistItemBean bean = mData.get(section).getPlist().get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.img, options);
        holder.TitleTxt.setText(bean.getTitle());
        holder.priceTxt.setText("￥" + bean.getPrice());
        holder.OldPriceTxt.setText("￥" + bean.getOldPrice());
        // A sellout of 0 gives a red, enabled button with the buy label; any other value gives a
        // gray, disabled button with the sold-out label.
        holder.submitBtn.setBackgroundResource(bean.getSellout() == 0 ? R.drawable.red_btn : R.drawable.gray_btn);
        holder.submitBtn.setEnabled(bean.getSellout() == 0);
        holder.submitBtn.setText(bean.getSellout() == 0 ? "立即抢购" : "抢光了");
        // A fresh listener is set on every bind so a recycled button reports the bean of the row
        // it now shows.
        holder.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (onSaleAdapterListener != null) {
                    onSaleAdapterListener.onSubmit(bean);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so rebinding avoids repeated findViewById calls.
     */
    class ViewHolder {
        ImageView img;
        TextView TitleTxt;
        TextView priceTxt;
        TextView OldPriceTxt;
        TextView submitBtn;
    }

    private OnSaleAdapterListener onSaleAdapterListener;

    public void setOnSaleAdapterListener(OnSaleAdapterListener onSaleAdapterListener) {
        this.onSaleAdapterListener = onSaleAdapterListener;
    }

    /**
     * Receives the bean of the row whose enabled buy button was tapped.
     */
    public interface OnSaleAdapterListener {
        public void onSubmit(SaleBean.PlistItemBean bean);
    }
}
