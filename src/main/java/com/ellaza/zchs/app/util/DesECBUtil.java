package com.ellaza.zchs.app.util;

public class DesECBUtil {

	/**
	 * Holder for the app's DES key. Its real content is not known; this is a placeholder.
	 */
	public static String key = "YOUR_DES_KEY";
}
