// Stand-in for the Baidu map SDK: the city and address a geocode search looks for. The stand-in
// geocoder finds no position, so neither is kept.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		return this;
	}
}
