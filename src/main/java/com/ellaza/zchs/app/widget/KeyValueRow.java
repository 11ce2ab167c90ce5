/*
 * Settings-style row that inflates a layout holding a key label, a value label, an optional icon,
 * an arrow and a red dot. Setters fill the labels and turn the icon, arrow and dot on or off after
 * construction.
 */
package com.ellaza.zchs.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;

/**
 * 两侧有字的行
 * 
 */
public class KeyValueRow extends LinearLayout {

	float y1 = 0;
	float y2 = 0;
	private TextView keyTxt;
	private TextView valueTxt;
	private ImageView img;
	private ImageView redImg;
	private View arrow;

	public KeyValueRow(Context context) {
		this(context, null);
	}

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);

		keyTxt = (TextView) findViewById(R.id.TextView_row_key);
		valueTxt = (TextView) findViewById(R.id.TextView_row_value);
		arrow = findViewById(R.id.ImageView_row_arrow);
		img = (ImageView) findViewById(R.id.ImageView_row_img);
		redImg = (ImageView) findViewById(R.id.ImageView_red_img);
	}

	/**
	 * 是否显示红点，1 为显示
	 * @param id
	 */
	public void setRedVisible(int id) {
			// Only the value 1 shows the dot. Any other value hides it with GONE, so it takes no
			// space in the row.
			redImg.setVisibility(id == 1 ? View.VISIBLE : View.GONE);
	}

	public void setImg(int resId) {
		// The icon is made visible here as well, so setting an image is enough to show it.
		img.setVisibility(View.VISIBLE);
		img.setImageResource(resId);
	}

	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}

	public void setKey(String key) {
		keyTxt.setText(key);
	}

	public void setValue(String value) {
		// Text containing "余额" also has its gravity reset to NO_GRAVITY. Any other text keeps the
		// gravity the layout gave it.
		if(value.contains("余额")){
			valueTxt.setText(value);
			valueTxt.setGravity(Gravity.NO_GRAVITY);
		}else{
			valueTxt.setText(value);
		}
	}

	public void setArrow(boolean isShowArrow) {
		arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
