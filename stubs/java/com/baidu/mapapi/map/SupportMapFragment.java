// Stand-in for the Baidu map SDK: the map fragment; it shows a plain empty view in place of map tiles.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final BaiduMap mMap = new BaiduMap();

	public static SupportMapFragment newInstance(BaiduMapOptions options) {
		return new SupportMapFragment();
	}

	public BaiduMap getBaiduMap() {
		return mMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}
}
