// Stand-in for the Baidu map SDK: the map's camera (centre, zoom, overlook); nothing is rendered.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public static class Builder {
		public Builder target(LatLng target) {
			return this;
		}

		public Builder overlook(float overlook) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
