/*
 * Shows a map centred on a destination passed in the launching intent, marks that point, and
 * offers a navigation button from the position held in MyApp.Longitude and MyApp.Latitude to it.
 * onCreate styles the header, parses the intent (which also wires the title bar) and creates the
 * map fragment, in that order. onResume then takes the BaiduMap from that fragment and adds the
 * marker, so it relies on initView having set map first.
 */
package com.ellaza.zchs.app.map;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

public class BZMap extends FragmentActivity {
	/**
	 * The intent extra holds the destination as "longitude,latitude", with longitude first.
	 */
	public static final String LAT_KEY = "LAT_KEY";
	public static final String TITLE_KEY = "TITLE_KEY";
	private BaiduMap mBaiduMap;
	private SupportMapFragment map;

	/**
	 * The start coordinates are copied from MyApp once in initData, so later changes there do not
	 * reach this screen.
	 */
	private double Startlongitude;// 经度
	private double Startlatitude;// 纬度
	private double Stoplongitude;// 经度
	private double Stoplatitude;// 纬度
	private LatLng mStarLatLng;// 开始点
	private LatLng mStopLatLng;// 结束点

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// Initialises the Baidu map SDK before initView creates the map fragment.
		SDKInitializer.initialize(getApplicationContext());
		initNavHeader();
		initData();
		initView();

	}

	private void initData() {
		initNav(getIntent().getStringExtra(TITLE_KEY));
		Startlongitude = MyApp.Longitude;
		Startlatitude = MyApp.Latitude;

		// The extra must be present and contain a comma. For "120.15,30.28", index 0 gives
		// longitude 120.15 and index 1 gives latitude 30.28, which LatLng then takes in
		// latitude-first order.
		String LatStr = getIntent().getStringExtra(LAT_KEY);
		Stoplongitude = Double.valueOf(LatStr.split(",")[0]);
		Stoplatitude = Double.valueOf(LatStr.split(",")[1]);
		mStarLatLng = new LatLng(Startlatitude, Startlongitude);
		mStopLatLng = new LatLng(Stoplatitude, Stoplongitude);
        System.out.println("------------开始时："+mStarLatLng.toString());
        System.out.println("------------结束时："+mStopLatLng.toString());
	}

	private void initView() {

		// The camera starts on the destination at zoom level 15 with an overlook of -20. The
		// compass and zoom buttons are turned off.
		MapStatus ms = new MapStatus.Builder().target(mStopLatLng)
				.overlook(-20).zoom(15).build();
		BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms)
				.compassEnabled(false).zoomControlsEnabled(false);
		map = SupportMapFragment.newInstance(bo);
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().add(R.id.map, map, "map_fragment").commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// map is set only in initView during onCreate, which runs before onResume.
		mBaiduMap = map.getBaiduMap();

		// 定义Maker坐标点
		// 构建Marker图标
		MarkerOptions options = new MarkerOptions();
		options.position(mStopLatLng);// 设置定位点
		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.location_icon));
		// 设置标志物图标
		options.icon(icon);

		// 将定位点添加到地图上

		mBaiduMap.addOverlay(options);

	}

	/**
	 * 初始化导航部头
	 */
	protected void initNavHeader() {
		LinearLayout navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		// The header height is one eighth of the screen width by integer division. For example, a
		// 1080 px wide screen gives 1080 * 100 / 800 = 135 px.
		int with = ScreenUtil.getScreenWidth(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with * 100
				/ 800);
		int padding = ScreenUtil.getPixel(this, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(params);

	}

	/**
	 * 初始化导航条
	 */
	protected void initNav(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView rightTxt = (TextView) findViewById(R.id.rightBtn);
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setText("导航");
		rightTxt.setTextSize(18);
		rightTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // Tries the Baidu Map app first. When openBaiduMapNavi returns false, the same
                // start and end points are opened in the web version.
                NaviParaOption  para = new NaviParaOption();
                para.startPoint(mStarLatLng);
                para.endPoint(mStopLatLng);

                new BaiduMapNavigation();
                boolean isSuccess = BaiduMapNavigation.openBaiduMapNavi(para, BZMap.this);
                if (!isSuccess) {
                    BaiduMapNavigation.openWebBaiduMapNavi(para, BZMap.this);
                }
			}
		});
	}
}
