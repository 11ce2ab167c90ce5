/*
 * Shows a list of ImgBean images in a swipeable ViewPager, with a title and a "current/total"
 * counter. The list, the title and the starting index all come from the launching Intent. onCreate
 * must call initViews before initDatas, because initDatas writes into the views and sets the
 * adapter on the pager that initViews looks up.
 */
package com.ellaza.zchs.app.activity.service;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.ImgBean;

import java.util.List;

/***
 * 图片列表滚动查看页面
 */
public class ScrollImgActivity extends BaseActivity {
	public static final String KEY_IMG_TITLE = "KEY_IMG_TITLE";
	public static final String KEY_IMG_ITEMS = "KEY_IMG_ITEMS";
	public static final String KEY_IMG_POS = "KEY_IMG_POS";
	
	private TextView tiTxt;
	private TextView countTxt;
	private ViewPager imgsVp;
	
	/**
	 * Number of images, set in initDatas and read by the page listener to build the counter.
	 */
	private int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_img);

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		tiTxt = (TextView) findViewById(R.id.tv_title);
		countTxt = (TextView) findViewById(R.id.tv_count);
		imgsVp = (ViewPager) findViewById(R.id.vp_imgs);
		imgsVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Position is 0-based, and position + 1 is added as an int before the string is
				// joined: the third of five pages shows "3/5".
				countTxt.setText(position+1 + "/" + count);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	protected void initDatas() {
		String ti = getIntent().getStringExtra(KEY_IMG_TITLE);
		tiTxt.setText(ti);
		int pos = getIntent().getIntExtra(KEY_IMG_POS, 0);
		@SuppressWarnings("unchecked")
		List<ImgBean> items = (List<ImgBean>) getIntent().getSerializableExtra(KEY_IMG_ITEMS);
		count = items.size();
		// The counter is written directly for the starting page: pos 0 of 4 shows "1/4".
		countTxt.setText(pos+1 + "/" + count);
		
		ScrollImgsAdapter adapter = new ScrollImgsAdapter(this, items);
		imgsVp.setAdapter(adapter);
		// The start page is set after the adapter so the pager has pages to move to; pos defaults
		// to 0.
		imgsVp.setCurrentItem(pos);
	}
}
