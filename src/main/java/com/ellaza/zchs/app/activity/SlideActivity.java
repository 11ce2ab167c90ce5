/*
 * Shows a four-page introduction in a ViewPager, with one indicator dot per page that is
 * highlighted in step with the selected page. onCreate must call initDatas, then initViews, then
 * initIndicators, because the dots need the list and sizes from initDatas and the container from
 * initViews. After the last page has been selected, tapping it runs a city lookup for the
 * coordinates in MyApp.cityLocationBean. The answer opens the district picker, the location screen
 * or the main screen, and this activity then closes.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.SildAdapter;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideActivity extends BaseActivity {

	private LinearLayout mIndicatorView;  //指示器容器
	private ViewPager mViewPager;  //广告图
	private SildAdapter mAdapter;
	/**
	 * Starts at 0, the ViewPager's first page, so initIndicators highlights the first dot.
	 */
	private int currentIndex ;  //当前广告图索引
	private List<View> indicators ;  //所有指示器集合
	/**
	 * Dot that is currently highlighted; onPageSelected clears it before highlighting the new one,
	 * so exactly one dot stays selected.
	 */
	private int preIndex ;  // 前一个索引位置
	
	private List<View> mData = new ArrayList<View>();
	
	/**
	 * Pixel sizes set in initDatas: wh is each dot's width and height, and padding is multiplied
	 * by four for its side margins.
	 */
	private int padding,wh;
	
	private int selectRes = R.drawable.img_select_icon;
	private int unSelectRes = R.drawable.img_unselect_icon;
	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_slide);
		
		// initDatas must run first: the page listener and initIndicators both use the indicators
		// list and the sizes it creates.
		initDatas();
		
		initViews();
		
		initIndicators();
				
	}
	
	
	@Override
	protected void initViews() {
		mIndicatorView = (LinearLayout)findViewById(R.id.contanierIndicator);
		// The dots are still built and updated, but this container is never made visible, so they
		// are not shown.
		mIndicatorView.setVisibility(View.GONE);
		
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		View view1 = new View(mContext);
		View view2 = new View(mContext);
		View view3 = new View(mContext);
		// Final so that the page listener can attach the click handler to the last page.
		final View view4 = new View(mContext);
		
		view1.setBackgroundResource(R.drawable.slide1_icon);
	    view2.setBackgroundResource(R.drawable.slide2_icon);
	    view3.setBackgroundResource(R.drawable.slide3_icon);
	    view4.setBackgroundResource(R.drawable.slide4_icon);
	    
	    mData.add(view1);
	    mData.add(view2);
	    mData.add(view3);
	    mData.add(view4);
			
		// Page order follows mData, so page position n matches indicators.get(n).
		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);
		  
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
 				// For example, moving from page 1 to page 2 resets dot 1 to unselected, stores 2
 				// as preIndex and highlights dot 2.
 				indicators.get(preIndex).setBackgroundResource(unSelectRes);
                preIndex = currentIndex;
                indicators.get(currentIndex).setBackgroundResource(selectRes);
                // only the last slide reacts to a tap
                if(position == mData.size()-1){
                	// Set each time the last page is selected; a View holds one click listener, so
                	// each new one replaces the previous one.
                	view4.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							loadLocation();
						}
					});
                }
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}});
	}

	@Override
	protected void initDatas() {
		indicators=new ArrayList<View>();
		// Both values come from ScreenUtil.getPixel, and createIndicator reads them when it builds
		// each dot.
		padding = ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 5);
	}
	
	private void initIndicators(){
		// Clearing both the container and the list first lets this run again without duplicating
		// dots.
		mIndicatorView.removeAllViews();
		indicators.clear();
		for(int i = 0 ; i < mData.size(); i++){
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
			}
			
		if(indicators.size() > 0){
			// The size check keeps get from failing when there are no pages.
			indicators.get(currentIndex).setBackgroundResource(selectRes);
			}
	}
	
	private View createIndicator(){
		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,wh);
		// If padding is 3 px, each side margin is 12 px, so neighbouring dots are 24 px apart.
		lp.leftMargin = padding * 4;
		lp.rightMargin = padding * 4;
		tv.setLayoutParams(lp);
		return tv;		
	}
	
	private void loadLocation(){
		// The position is sent as one "longitude,latitude" string, for example "116.4,39.9",
		// together with the city title.
		AsyncHttpClientUtil.getInstance(this).loadlocation(MyApp.cityLocationBean.getLongitude() + "," + MyApp.cityLocationBean.getLatitude(), MyApp.cityLocationBean.getTitle(), new DefaultAsyncCallback(this){

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				JSONObject jsonObj = new JSONObject(content);
				if (jsonObj.getInt("code") == 200) {
					int cid = jsonObj.getJSONObject("data").getInt("cid");
					// The returned city id is saved under CID_KEY and copied into both the shared
					// location bean and MyApp.cid.
					SharedPreferencesUtil.writeInt(SlideActivity.this.mContext,"CID_KEY",cid);
					MyApp.cityLocationBean.setCid(cid);
					MyApp.cid = cid;
					
					// With MyApp.xid at -1, the district picker opens and receives the city's
					// title and id from the response.
					if(MyApp.xid == -1){
						Intent intent = AppIntent.getDistrictActivity(SlideActivity.this.mContext);
						intent.putExtra(VillageActivity.KEY_CITY_NAME,jsonObj.getJSONObject("data").getString("title"));
						intent.putExtra("KEY_CITY_ID",cid);
						startActivity(intent);
						finish();
					}else{
						Intent intent = AppIntent.getMainActivity(SlideActivity.this.mContext);
						startActivity(intent);
						finish();
					}
				}else{
					// Any code other than 200 sends the user to the location screen when xid is
					// -1, and otherwise to the main screen.
					if(MyApp.xid == -1){
						Intent intent = AppIntent.getLocationActivity(SlideActivity.this.mContext);
						startActivity(intent);
						finish();
					}else{
						Intent intent = AppIntent.getMainActivity(SlideActivity.this.mContext);
						startActivity(intent);
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// JSON that cannot be parsed is routed the same way as a non-200 code.
				if(MyApp.xid == -1){
					Intent intent = AppIntent.getLocationActivity(SlideActivity.this.mContext);
					startActivity(intent);
					finish();
				}else{
					Intent intent = AppIntent.getMainActivity(SlideActivity.this.mContext);
					startActivity(intent);
					finish();
				}
			}
				
		}
		
		@Override
		public void onFail(int code, String s) {
			super.onFail(code, s);
			// A failed request also follows the same xid-based routing, so every outcome ends this
			// activity.
			if(MyApp.xid == -1){
				Intent intent = AppIntent.getLocationActivity(SlideActivity.this.mContext);
				startActivity(intent);
				finish();
			}else{
				Intent intent = AppIntent.getMainActivity(SlideActivity.this.mContext);
				startActivity(intent);
				finish();
			}
		}
      });
	}

}
