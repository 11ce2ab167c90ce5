/*
 * Loads the zbar native library at class init and exposes its decode function.
 */
package com.ellaza.zchs.app.quickmark;

public class ZbarManager {
	static {
		System.loadLibrary("zbar");
	}

	public native String decode(byte[] data, int width, int height,
			boolean isCrop, int x, int y, int cwidth, int cheight);
}
