/*
 * Builds a GradientDrawable from colour strings, a stroke width and a corner radius.
 */
package com.ellaza.zchs.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 图形工具类。
 */
public class DrawableUtil {

	public static Drawable createShape(int strokeWidth, String strokeColor,
			String fillColor, int radius) {
		GradientDrawable gd = new GradientDrawable();
		// A null colour skips the stroke or the fill. A string that Color.parseColor cannot read
		// throws IllegalArgumentException.
		if (strokeColor != null) {
			int sc = Color.parseColor(strokeColor);
			gd.setStroke(strokeWidth, sc);
		}

		if (fillColor != null) {
			int fc = Color.parseColor(fillColor);
			gd.setColor(fc);
		}

		gd.setCornerRadius(radius);

		return gd;
	}
}
