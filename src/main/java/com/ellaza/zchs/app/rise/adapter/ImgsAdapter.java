package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Grid of the item's pictures, each sized by setWH.
 */
public class ImgsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImgBean> mData;
    private DisplayImageOptions options;
    private int w;
    private int h;

    public ImgsAdapter(Context context, List<ImgBean> data) {
        mContext = context;
        mData = data;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
    }

    /**
     * Size in pixels of every picture; call it before the grid builds its cells.
     */
    public void setWH(int w, int h) {
        this.w = w;
        this.h = h;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_imgs_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
        String path = mData.get(position).getImgMore();
        // Server-relative paths get the API host, as in the detail pager.
        if (path != null && !path.contains("http:") && !path.contains("https:") && !path.contains(AppConfig.SERVER + "/app_zzsq/api")) {
            path = AppConfig.SERVER + "/app_zzsq/api" + path;
        }
        ImageLoader.getInstance().displayImage(path, img, options);
        return convertView;
    }
}
