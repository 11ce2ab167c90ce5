/*
 * Holds one static conversion applied to float prices.
 */
package com.ellaza.zchs.app.util;

public class PriceUtils {

	/**
	 * 价格乘以10
	 * @param price
	 * @return
	 */
	public static float changPrice(float price){
		return price * 10;
	}
}
