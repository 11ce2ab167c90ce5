/*
 * Placeholder view for empty results that inflates its own layout with an image and a message. It
 * sizes the image from the screen dimensions when constructed, and setters change the picture and
 * the text afterwards.
 */
package com.ellaza.zchs.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * 带有失败图片的 view
 * 
 */
public class EmptyView extends LinearLayout {

	private ImageView img;
	private TextView emptyTxt;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_empty2, this, true);

		emptyTxt = (TextView) findViewById(R.id.TextView_empty);
		img = (ImageView) findViewById(R.id.ImageView_empty);
		// The cast needs the image's layout params to be LinearLayout params. Example: on a
		// 1080×1920 screen the image becomes a 270×270 square placed 480 px below its top
		// neighbour.
		LayoutParams lp = (LayoutParams) img.getLayoutParams();
		lp.width = ScreenUtil.getScreenWidth(context) / 4;
		lp.height = lp.width;
		lp.topMargin = ScreenUtil.getScreenHeight(context) / 4;
		img.setLayoutParams(lp);
	}

	public void setImg(int resId) {
		img.setImageResource(resId);
	}

	public void setEmpty(int resId) {
		emptyTxt.setText(resId);
	}

	public void setEmpty(String empty) {
		emptyTxt.setText(empty);
	}
}
