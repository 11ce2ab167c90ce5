/*
 * Binds seller beans to list rows that show an image, name, service time, minimum order price,
 * delivery fee, distance, three feature badges and an open-state label. Views are looked up once
 * per inflated row and cached in a holder. Every call then rebinds all of them from the bean at
 * that position. Images load through the shared ImageLoader with options built once in the
 * constructor.
 */
package com.ellaza.zchs.app.ecommerce.trophy.adapter;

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
import com.ellaza.zchs.app.bean.EatSellerBean;
import com.ellaza.zchs.app.util.DistanceUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class TSellerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<EatSellerBean> mData;

    private DisplayImageOptions options;

    public TSellerListAdapter(Context context, List<EatSellerBean> data) {
        this.mContext = context;
        this.mData = data;

        // One placeholder serves loading, empty URI and failure; bitmaps decode as RGB_565 and are
        // cached in memory and on disk, and the 300 ms fade runs only for network loads, since the
        // flags are network true, disk false, memory false.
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
    public Object getItem(int position) {
        // Returns the bean itself, and getItemId returns the position, unlike the other adapters
        // here.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup paramViewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_ecom_tseller_list, null);
            vh = new ViewHolder();
            vh.img = (ImageView) view.findViewById(R.id.ImageView_item_img);
            // Width is 258/720 of the screen and height 5/8 of that, both in integer math: a
            // 720-wide screen gives 258 x 161 and a 1080-wide one 387 x 241.
            int w = ScreenUtil.getScreenWidth(mContext) * 258 / 720;
            int h = w * 5 / 8;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            // Size and scale type are set only on inflation because recycled rows keep them.
            vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vh.img.setLayoutParams(lp);
            vh.snameTxt = (TextView) view.findViewById(R.id.TextView_item_sname);
            vh.isopenTxt = (TextView) view.findViewById(R.id.TextView_item_isopen);
            vh.salesNumTxt = (TextView) view.findViewById(R.id.TextView_item_salesNum);
            vh.sendUpPricesTxt = (TextView) view.findViewById(R.id.TextView_item_sendUpPrices);
            vh.freightTxt = (TextView) view.findViewById(R.id.TextView_item_freight);
            vh.distanceTxt = (TextView) view.findViewById(R.id.distanceTxt);
            // Badges are held as plain views since only their visibility changes.
            vh.isFreight = view.findViewById(R.id.ImageView_item_isFreight);
            vh.isInvoice = view.findViewById(R.id.ImageView_item_isInvoice);
            vh.isMinus = view.findViewById(R.id.ImageView_item_isMinus);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        EatSellerBean d = mData.get(position);
        ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
        vh.snameTxt.setText(d.getSname());
        // Each label is a fixed text prefix joined to the raw bean value, with no number
        // formatting on prices or fees.
        vh.salesNumTxt.setText("服务时间："+d.getTime());
        vh.sendUpPricesTxt.setText("起送价￥" + d.getSendUpPrices());
        vh.freightTxt.setText("配送费￥" + d.getFreight());
        // Distance text comes from a DistanceUtil built from the bean's getLongAlt value.
        vh.distanceTxt.setText(DistanceUtil.getInstance(d.getLongAlt()).getDistance());
        // Each badge shows only when its flag is exactly 1; any other value removes it from the
        // layout with GONE.
        vh.isFreight.setVisibility(d.getIsFreight() == 1 ? View.VISIBLE : View.GONE);
        vh.isInvoice.setVisibility(d.getIsInvoice() == 1 ? View.VISIBLE : View.GONE);
        vh.isMinus.setVisibility(d.getIsMinus() == 1 ? View.VISIBLE : View.GONE);
        // Inverted compared with the badges: the label shows for any value other than 1 and
        // becomes INVISIBLE at 1, so its space is kept either way.
        vh.isopenTxt.setVisibility(d.getIsOpen() == 1 ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView snameTxt, isopenTxt, salesNumTxt, sendUpPricesTxt, freightTxt, distanceTxt;
        View isFreight, isInvoice, isMinus;
    }
}
