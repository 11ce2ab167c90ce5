package com.ellaza.zchs.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until it is at most
	 * 100 KB (or the quality reaches 10), and decodes the result.
	 */
	public static Bitmap compressBmpFromBmp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The bitmap as a JPEG byte stream, ready to upload.
	 */
	public static InputStream bitmapToInputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public static Bitmap InputStreamToBitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * Decodes image bytes carried in a String, one char per byte (ISO-8859-1).
	 */
	public static Bitmap inputStreamToBitmap(String in) throws IOException {
		return InputStreamToBitmap(new ByteArrayInputStream(in.getBytes("ISO-8859-1")));
	}
}
