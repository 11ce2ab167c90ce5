// Stand-in for the Baidu map SDK: the map fragment; it shows a plain placeholder (a light area marked 地图) in place of map tiles.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final BaiduMap mMap = new BaiduMap();

	/**
	 * The options are dropped: every map is the same placeholder, whatever centre or zoom is asked
	 * for.
	 */
	public static SupportMapFragment newInstance(BaiduMapOptions options) {
		return new SupportMapFragment();
	}

	public BaiduMap getBaiduMap() {
		return mMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView v = new TextView(inflater.getContext());
		v.setBackgroundColor(Color.parseColor("#e8f0e0"));
		v.setTextColor(Color.parseColor("#666666"));
		v.setGravity(Gravity.CENTER);
		v.setText("地图");
		return v;
	}
}
