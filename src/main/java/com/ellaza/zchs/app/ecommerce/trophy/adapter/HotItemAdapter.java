/*
 * Binds a list of hot-item beans to grid cells that show an image, title, price and a quantity
 * stepper. The add and minus buttons change the bean's count in place, redraw the whole grid
 * through notifyDataSetChanged and then report the bean to the listener set with
 * setOntHotItemListener. A tap elsewhere on the cell only reports the bean. The flag set by
 * setIsOpen gates the stepper, and the constructor computes cell sizes once from the screen width
 * so that two cells and three gaps fill a row.
 */
package com.ellaza.zchs.app.ecommerce.trophy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.TSellerHotBean;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HotItemAdapter extends BaseAdapter {

    private List<TSellerHotBean.ListBean> mData;
    private Context mContext;
    private DisplayImageOptions options;

    private int w;
    private int horizontalSpacing;
    private CartHandler mCartHandler;
    private HotItemListener onHotItemListener;
    /**
     * Add and minus taps are ignored while this is 0. It stays 0 until setIsOpen is called, and
     * any other value, including the -1 that TSellerHotAdapter passes, lets them through. Item
     * taps are never gated by it.
     */
    private int isOpen;//店铺是否营业
    public void setIsOpen(int ShopOpen) {
        this.isOpen = ShopOpen;
    }

    public HotItemAdapter(List<TSellerHotBean.ListBean> data, Context context) {
        // Only the reference is stored, so counts changed by the stepper show up in the caller's
        // list, and getCount follows that list's size.
        this.mData = data;
        this.mContext = context;
        horizontalSpacing = ScreenUtil.getPixel(context, 10);
        // Leaves room for three gaps, two outer and one between the two columns; a 1080-wide
        // screen with a 30 pixel gap gives (1080 - 90) / 2 = 495.
        w = (ScreenUtil.getScreenWidth(context) - (horizontalSpacing * 3)) / 2;
        // The same placeholder covers loading, an empty URI and failure; bitmaps decode as RGB_565
        // and are cached in memory and on disk, with a 300 ms fade only for images loaded from the
        // network.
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
        mCartHandler = DBManager.getInstance(context).getCartHandler();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating without a parent drops the layout root's own size, which is why the image
            // and the cell both get explicit layout params below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_tseller_hot_item, null);
            holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
            holder.TitltTxt = (TextView) convertView.findViewById(R.id.TitltTxt);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
            holder.minusIcon = (ImageView) convertView.findViewById(R.id.minusIcon);
            holder.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.addIcon);

            // The image is a square inset by one gap on every side, e.g. 495 - 60 = 435 for the
            // example width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w - (horizontalSpacing * 2), w - (horizontalSpacing * 2));
            params.setMargins(horizontalSpacing, horizontalSpacing, horizontalSpacing, horizontalSpacing);
            holder.ImgIcon.setLayoutParams(params);
            holder.ImgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Cell height is width * 100 / 72 in integer math, so a 495-wide cell is 687 tall.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, w *100/72);
            convertView.setLayoutParams(lp);

            convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are rebuilt on every bind because a recycled view may now show another bean;
        // each closure captures the bean for this position.
        final TSellerHotBean.ListBean bean = mData.get(position);

        ImageLoader.getInstance().displayImage(bean.getImg(), holder.ImgIcon, options);
        holder.TitltTxt.setText(bean.getTitle());
        holder.priceTxt.setText("￥" + bean.getPrice());
        holder.numTxt.setText(String.valueOf(bean.getNum()));
        // A count of zero or less hides both the minus button and the count, so tapping minus at 1
        // sets the count to 0 and the redraw then hides them.
        holder.minusIcon.setVisibility(bean.getNum() <= 0 ? View.GONE : View.VISIBLE);
        holder.numTxt.setVisibility(bean.getNum() <= 0 ? View.GONE : View.VISIBLE);
        holder.minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOpen == 0)return;
                // The bean changes before the listener runs, so onMinus and onAdd see the new
                // count.
                bean.setNum(bean.getNum() - 1);
                notifyDataSetChanged();

                if (onHotItemListener != null) {
                    onHotItemListener.onMinus(bean);
                }
            }
        });

        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOpen == 0)return;
                bean.setNum(bean.getNum() + 1);
                notifyDataSetChanged();
                if (onHotItemListener != null) {
                    // onAdd also receives this cell's add button view.
                    onHotItemListener.onAdd(bean, holder.addIcon);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onHotItemListener != null) {
                    onHotItemListener.onItem(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Held in each cell's tag so recycled cells skip the findViewById lookups.
     */
    private class ViewHolder {

        ImageView ImgIcon, minusIcon, addIcon;
        TextView TitltTxt, priceTxt, numTxt;

    }


    public void setOntHotItemListener(HotItemListener onHotItemListener) {
        this.onHotItemListener = onHotItemListener;
    }

    public interface HotItemListener {

        public void onItem(TSellerHotBean.ListBean item);

        public void onMinus(TSellerHotBean.ListBean item);

        public void onAdd(TSellerHotBean.ListBean item, View v);
    }
}
