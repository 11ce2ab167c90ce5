/*
 * Adapter that renders a product detail page as one large row, with its reviews underneath.
 * getCount is fixed at 1, so getView builds or reuses a single view. setData and setSellerComm
 * each store their bean and call notifyDataSetChanged. getView fills the product section only once
 * a product bean is set, and the review section only once a review bean is set, so the two can
 * arrive in either order. Taps on the buy button, the detail area, the map, the phone icon and the
 * review area go to one OnIsellerDetail listener set through setOnIsellerDetailListener.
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
import com.ellaza.zchs.app.bean.IProductDetailBean;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.GradeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 电商详情页Adapter
 *
 */
public class IProductDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * 电商数据
     */
    private IProductDetailBean mData;
    /**
     * 评论数据
     */
    private SellerCommBean mComData;
    /**
     * Screen width in pixels, read once in the constructor; it sizes the banner image.
     */
    private int w;
    private DisplayImageOptions options;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private OnIsellerDetail OnIsellerDetailListener;

    public IProductDetailAdapter(Context mContext) {
        this.mContext = mContext;
        w = ScreenUtil.getScreenWidth(mContext);
        // Loading, empty-URI and failed images all show image_loading; the fade-in lasts 300 ms
        // and applies only to images loaded from the network, not from disk or memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
    }

    @Override
    public int getCount() {
        // The whole page is one row, even before any data has arrived.
        return 1;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself rather than a bean.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_integrate_iseller_detail, null);
            holder.ImgIcon = (ImageView) convertView.findViewById(R.id.ImgIcon);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
            holder.oldTxt = (TextView) convertView.findViewById(R.id.oldTxt);
            holder.submitBtn = (TextView) convertView.findViewById(R.id.submitBtn);
            holder.SnameTxt_re = (TextView) convertView.findViewById(R.id.SnameTxt_re);
            holder.numTxt = (TextView) convertView.findViewById(R.id.numTxt);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.contentTxt);
            holder.DetailView = convertView.findViewById(R.id.DetailView);
            holder.SnameTxt_de = (TextView) convertView.findViewById(R.id.SnameTxt_de);
            holder.addressTxt = (TextView) convertView.findViewById(R.id.addressTxt);
            holder.MapView = convertView.findViewById(R.id.MapView);
            holder.callIcon = convertView.findViewById(R.id.callIcon);
            holder.CommView = convertView.findViewById(R.id.CommView);
            holder.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
            holder.CommScoreTxt = (TextView) convertView.findViewById(R.id.CommScoreTxt);
            holder.CommNumTxt = (TextView) convertView.findViewById(R.id.CommNumTxt);
            holder.CommItem = (LinearLayout) convertView.findViewById(R.id.CommItem);
            // The banner's height is w*100/220 in integer arithmetic; for example, a width of 1080
            // gives 108000/220 = 490 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (int) (w * 100 / 220));
            holder.ImgIcon.setLayoutParams(params);
            holder.ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Before setData is called, the product views keep their layout defaults.
        if (mData != null) {
            ImageLoader.getInstance().displayImage(mData.getImg(), holder.ImgIcon, options);
            holder.priceTxt.setText("￥" + mData.getPrice());
            holder.oldTxt.setText("￥" + mData.getOldPrice());
            holder.oldTxt.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
            holder.SnameTxt_re.setText(mData.getSname());
            holder.numTxt.setText(mData.getSalesNum() + "人");
            holder.contentTxt.setText(mData.getContent());
            holder.SnameTxt_de.setText(mData.getSname());
            holder.addressTxt.setText(mData.getAddress());
            // The same EvalStar value drives both the star widget and the score text.
            holder.gradeView.setSelectCnt(mData.getEvalStar());
            holder.CommScoreTxt.setText(mData.getEvalStar() + "分");
            // Listeners are reattached on every getView; each one reads mData when tapped, so it
            // uses the bean that is current at that moment.
            holder.submitBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onSubmit();
                    }
                }
            });
            holder.DetailView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (OnIsellerDetailListener != null) {
                        // The link, coordinates and phone number are passed to the listener as the
                        // strings stored in the bean.
                        OnIsellerDetailListener.onDetail(mData.getLink());
                    }
                }
            });
            holder.MapView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onMap(mData.getLongAlt());
                    }
                }
            });
            holder.callIcon.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onCall(mData.getTelePhone());
                    }

                }
            });
            holder.CommView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (OnIsellerDetailListener != null) {
                        OnIsellerDetailListener.onComm();
                    }
                }
            });
        }
        // The review section fills independently of the product section, once setSellerComm has
        // supplied a bean.
        if (mComData != null) {
            holder.CommNumTxt.setText(mComData.getTotal() + "人评价");
            // Clearing the container first keeps reviews from piling up when the same row is
            // reused after a refresh; each review then gets a freshly inflated view.
            holder.CommItem.removeAllViews();
            for (SellerCommBean.SellerItemCommBean bean : mComData.getItems()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_comm, null);
                TextView useName = (TextView) view.findViewById(R.id.useName);
                TextView dateTxt = (TextView) view.findViewById(R.id.dateTxt);
                GradeView gradeView = (GradeView) view.findViewById(R.id.gradeView);
                TextView message = (TextView) view.findViewById(R.id.message);
                useName.setText(bean.getUsername());
                dateTxt.setText(bean.getDate());
                // The score arrives as a string and is parsed with Float.valueOf; a string that is
                // not a number throws NumberFormatException.
                gradeView.setSelectCnt(Float.valueOf(bean.getScore()));
                message.setText(bean.getContent());
                holder.CommItem.addView(view);
            }
        }
        return convertView;
    }

    /**
     * Passing null makes getView skip the product section, so a reused row keeps whatever it last
     * showed.
     */
    public void setData(IProductDetailBean mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Same pattern as setData: a null bean leaves the review views as they were.
     */
    public void setSellerComm(SellerCommBean mComData) {
        this.mComData = mComData;
        notifyDataSetChanged();
    }

    /**
     * Holds the lookups for the single inflated row; it is stored as the row's tag so reuse skips
     * the findViewById calls.
     */
    private class ViewHolder {
        ImageView ImgIcon;
        TextView priceTxt;
        TextView oldTxt;
        TextView submitBtn;
        TextView SnameTxt_re;
        TextView numTxt;
        TextView contentTxt;
        View DetailView;
        TextView SnameTxt_de;
        TextView addressTxt;
        View MapView;
        View callIcon;
        View CommView;
        GradeView gradeView;
        TextView CommScoreTxt;
        TextView CommNumTxt;
        LinearLayout CommItem;

    }

    public void setOnIsellerDetailListener(OnIsellerDetail OnIsellerDetailListener) {
        this.OnIsellerDetailListener = OnIsellerDetailListener;
    }

    /**
     * Callbacks for the five tappable areas; the string arguments come straight from the product
     * bean.
     */
    public interface OnIsellerDetail {
        public void onSubmit();

        public void onDetail(String link);

        public void onMap(String longAlt);

        public void onCall(String telePhone);

        public void onComm();
    }
}
