// Stand-in for the Baidu map SDK: the map controller; overlays are accepted and not drawn.
package com.baidu.mapapi.map;

public class BaiduMap {

	public void addOverlay(MarkerOptions options) {
	}
}
