/*
 * Shows the images of a comment, one inflated item view per row, and reports a tap on an image to
 * an onClickImageListener with that row's position. getView ignores convertView and builds a fresh
 * view through createViews on every call, so no state carries over from one row to another.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CommenImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentBean.ImgItemsBean> mData;
    private DisplayImageOptions options;

    public CommenImageAdapter(Context context, List<CommentBean.ImgItemsBean> data) {
        mContext = context;
        mData = data;
        // The same loading placeholder stands in for an empty URI, for an image still loading, and
        // for a load that failed.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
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
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return createViews(position);
    }

    private View createViews(final int position) {
        // Inflating on every call means each scroll builds rows from scratch, and the click
        // handler captures this call's position, so it cannot go stale.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_hot_img_item, null);
        CommentBean.ImgItemsBean pro = mData.get(position);

        ImageView img = (ImageView) view.findViewById(R.id.ImageView_hot);
        ImageLoader.getInstance().displayImage(pro.getImgUrl(), img, options);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped without notice until setClickListener has supplied a
                // listener.
                if (mListener != null) {
                    mListener.onClickImage(position);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView img;
    }

    private onClickImageListener mListener;

    public void setClickListener(onClickImageListener listener) {
        mListener = listener;
    }

    public interface onClickImageListener {
        void onClickImage(int position);
    }
}
