/*
 * Feeds image URLs to a ViewPager as full-size, center-cropped ImageViews. One view per URL is
 * built once in the constructor and cached. instantiateItem attaches a cached view when needed and
 * starts loading its URL through Universal Image Loader. A click goes to the owning ImgRollView's
 * listener with the page index.
 */
package com.ellaza.zchs.app.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImgRollAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mData;
    private List<ImageView> mViews;
	private ImgRollView mView;
    public ImgRollAdapter(ImgRollView view,Context context, List<String> data) {
		super();
		mView = view;
		mContext = context;
		mData = data;
		mViews = new ArrayList<ImageView>();
		// The cache is sized from the list as it is at construction. ImgRollView builds a new
		// adapter whenever it replaces its data.
		for (int i = 0; i < mData.size(); i++) {
			ImageView iv = getImgView(i);
			mViews.add(iv);
		}
    }


	private ImageView getImgView(final int i) {
		ImageView iv = new ImageView(mContext);
		android.support.v4.view.ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set on ImgRollView after this adapter
				// was built still gets clicks.
				ImgRollView.OnItemClickLisener mListener = mView.getOnItemClickLisener();
				if(mListener != null){
					mListener.onItemClick(i);
				}
			}
		});
		return iv;
	}

    @Override
    public int getCount() {
        return mData.size();
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(position);
			// A cached view stays attached after its first use, so it is added only if the
			// container does not already hold it; adding a view that already has a parent throws.
			if (container.indexOfChild(view) == -1) {
				container.addView(view);
			}
			String path = mData.get(position);
			ImageLoader.getInstance().displayImage(path, (ImageView)view , options);
			Log.e("imageRollAdapter", "--" + position);
			return view;
    }

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as changed, so a data-set change makes the ViewPager re-create all
		// items.
		return POSITION_NONE;
	}
	
	// Views are cached in mViews and stay attached, so nothing is removed here
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * Field initializers run before the constructor body, so these options exist before any page
	 * loads. The loading image stands in while loading, for empty URLs and on failure. The 300 ms
	 * fade-in applies only to images loaded from the network.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_loading)
			.showImageOnLoading(R.drawable.image_loading)
            .imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(300, true, false, false))
			.build();

}
