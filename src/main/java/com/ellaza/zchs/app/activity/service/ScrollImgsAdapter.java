/*
 * Pages through full-screen images, one per ImgBean, loading each image asynchronously with
 * Universal Image Loader. Every page is a new ImageView that is built on demand and removed when
 * the pager drops it. The view itself serves as the page key.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.ImgBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Pager of whole images for the image viewer, one ImgBean per page.
 */
public class ScrollImgsAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImgBean> mData;
    /**
     * Built once and shared by all pages so that every image loads with the same settings.
     */
    private DisplayImageOptions options;

    public ScrollImgsAdapter(Context context, List<ImgBean> data) {
        mContext = context;
        mData = data;
        // One placeholder covers loading, empty and failed addresses. RGB_565 uses 2 bytes per
        // pixel instead of 4. Images are cached in memory and on disk, and fade in over 300 ms.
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
        // Reads the caller's list directly, so changes to that list need notifyDataSetChanged on
        // this adapter.
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        iv.setLayoutParams(lp);
        // FIT_CENTER keeps the whole image visible inside the full-size page, with no cropping.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(mData.get(position).getImg(), iv, options);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView, so it is removed directly.
        container.removeView((View) object);
    }
}
