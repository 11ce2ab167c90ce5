/*
 * Turns each Ad2Bean into a row with its picture and title. On first inflation the two views are
 * looked up once and stored in a ViewHolder tag; later binds reuse them. Pictures load
 * asynchronously through the shared ImageLoader, using one options object built in the
 * constructor.
 */
package com.ellaza.zchs.app.rise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.Ad2Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * List of ads to watch for points: picture and title of each.
 */
public class AdAdapter extends BaseAdapter {
    private Context mContext;
    private List<Ad2Bean> mData;
    private DisplayImageOptions options;

    public AdAdapter(Context context, List<Ad2Bean> data) {
        mContext = context;
        mData = data;
        // RGB_565 uses half the memory per pixel of ARGB_8888. Caching in memory and on disk lets
        // a row scrolled back into view show its picture without a new fetch. The placeholder also
        // covers an empty URL.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder saves two findViewById lookups on each bind of a recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_ad_item, null);
            vh = new ViewHolder();
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.tiTxt = (TextView) convertView.findViewById(R.id.TextView_item_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Ad2Bean d = mData.get(position);
        vh.tiTxt.setText(d.getTitle());
        // The loading image is shown in the reused view until the new picture arrives, so a
        // recycled row does not keep the previous ad's picture.
        ImageLoader.getInstance().displayImage(d.getImg(), vh.img, options);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tiTxt;
    }
}
