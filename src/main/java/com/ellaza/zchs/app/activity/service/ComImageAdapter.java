/*
 * Supplies one tile per comment image to a grid. Each tile's image URL is loaded asynchronously
 * through the shared Universal Image Loader, using one set of display options built once per
 * adapter. The list passed to the constructor is held by reference, so the caller fills or clears
 * it and then calls notifyDataSetChanged. A tap on a tile reports the tile's position to the
 * listener set through setClickListener, if one is set.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ComImageAdapter extends BaseAdapter {

    private DisplayImageOptions options;
    private Context mContext;
    private List<ListComment.ImgItemsBean> mData;
    private onClickImageListener mListener;

    public ComImageAdapter(Context context, List<ListComment.ImgItemsBean> data) {
        mContext = context;
        mData = data;
        // These options apply to every tile. The same placeholder drawable covers loading, an
        // empty URL and a failed load. RGB_565 stores 2 bytes per pixel instead of 4. Images are
        // cached in memory and on disk, and they fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(
                        ImageScaleType.EXACTLY)
                .bitmapConfig(
                        Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true)
                .displayer(
                        new FadeInBitmapDisplayer(300, true,
                                false, false)).build();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh view and ignores convertView, so no tile view is reused.
        return createViews(position);
    }

    class ViewHolder {
        ImageView img;
    }

    private View createViews(final int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_hot_img_item, null);
        ListComment.ImgItemsBean pro = mData.get(position);
        ImageView img = (ImageView) view.findViewById(R.id.ImageView_hot);
        ImageLoader.getInstance().displayImage(pro.getImgUrl(), img,
                options);
        // position is final, so each tile's listener reports its own index. If no listener is set,
        // the tap is ignored.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickImage(position);
                }
            }
        });
        return view;
    }

    /**
     * The listener field is read at tap time, so this may be called before or after tiles are
     * built.
     */
    public void setClickListener(onClickImageListener listener) {
        this.mListener = listener;
    }

    public interface onClickImageListener {
        public void onClickImage(int pos);
    }
}
