// Stand-in for the Baidu map SDK: start and end points of a navigation.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

	public NaviParaOption startPoint(LatLng start) {
		return this;
	}

	public NaviParaOption endPoint(LatLng end) {
		return this;
	}
}
