package com.ellaza.zchs.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImagePhotoUtil {

	/**
	 * Decodes the photo file scaled down by a whole factor so that it fits in 480 x 800, which
	 * keeps large camera pictures from filling the memory.
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, op);
		int be = Math.max(op.outWidth / 480, op.outHeight / 800);
		op.inSampleSize = be > 1 ? be : 1;
		op.inJustDecodeBounds = false;
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(srcPath, op);
	}
}
