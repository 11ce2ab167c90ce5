/*
 * Binds a list of image paths to square grid cells, each with a delete button that reports its row
 * position to an OnDelImgClickListener. Relative paths are turned into server URLs before
 * Universal Image Loader displays them with the options built in the constructor. The delete
 * button holds its current position in its tag, and that tag is refreshed on every bind. This lets
 * the one click listener created with each view report whichever row the view now shows.
 */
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
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class AgentImgsAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    private OnDelImgClickListener mListener;
    /**
     * Read only when a cell is first inflated, so a later setDelVisible call leaves cells that
     * already exist as they were.
     */
    private Boolean isVisible = true;
    private DisplayImageOptions options;

    public AgentImgsAdapter(Context context, List<String> data) {
        mData = data;
        mContext = context;

        // Images are scaled exactly to the view and decoded as RGB_565, cached in memory and on
        // disk, and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();

    }

    public void setDelVisible(Boolean vis) {
        isVisible = vis;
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
        ViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_agent_img_item, null);
            vh = new ViewHolder();
            vh.delBtn = (ImageView) convertView.findViewById(R.id.Btn_item_del);
            vh.img = (ImageView) convertView.findViewById(R.id.ImageView_item_img);
            vh.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // the position of the row this recycled view is currently bound to
                        mListener.del((Integer) v.getTag());
                    }
                }
            });

            // The button is only ever set to GONE here and never back to VISIBLE.
            if (!isVisible) {
                vh.delBtn.setVisibility(View.GONE);
            }
            // Each cell side is a quarter of the screen width less ScreenUtil.getPixel of 10. With
            // a 1080-pixel screen and getPixel returning 30, that is 270 - 30 = 240 pixels square.
            int wh = ScreenUtil.getScreenWidth(mContext) / 4 - ScreenUtil.getPixel(mContext, 10);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
            convertView.setLayoutParams(lp);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // This runs on every bind, not only when the view is created, because the click handler
        // reads the position from this tag.
        vh.delBtn.setTag(position);

        String img = mData.get(position);
        // Anything without "http:" or "https:" is treated as a server-relative path and gets the
        // base prefix.
        // A null path is passed to the loader unchanged.
        if (img != null && !img.contains("http:") && !img.contains("https:")) {
            // For example, upload/a.jpg becomes AppConfig.SERVER followed by
            // /app_zzsq/api/upload/a.jpg.
            img = AppConfig.SERVER + "/app_zzsq/api/" + img;
        }
        ImageLoader.getInstance().displayImage(img, vh.img, options);
        return convertView;
    }


    /**
     * Only one listener is kept; passing null stops delete clicks from being reported.
     */
    public void setOnDelImgClickListener(OnDelImgClickListener listener) {
        mListener = listener;
    }

    public interface OnDelImgClickListener {
        void del(int position);
    }

    class ViewHolder {
        ImageView delBtn;
        ImageView img;
    }
}
