// Stand-in for the Baidu map SDK: options of a new map; nothing is rendered.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions mapStatus(MapStatus status) {
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
