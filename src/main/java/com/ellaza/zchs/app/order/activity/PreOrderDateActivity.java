/*
 * Bottom-anchored booking time picker with two side-by-side wheels. The left wheel lists days and
 * the right lists times. Choosing a day swaps the right wheel between today's times and the
 * later-day times, resetting the chosen time. Done returns the day and time joined by a space
 * under "selectDt" with RESULT_OK, and cancel finishes without a result. initDatas must run before
 * initViews, because the wheels are filled from its lists.
 */
package com.ellaza.zchs.app.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.PreOrderInfo;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PreOrderDateActivity extends BaseActivity {
	public final static String KEY_DATA = "KEY_DATA";
	// 取消
	private TextView cancelBtn;
	// 确定
	private TextView sureBtn;
	// wheel设置
	private int textSize = 20;
	/**
	 * ARGB values for unfocused and focused wheel text; the focus color also draws the divider
	 * lines.
	 */
	private int textColorNormal = 0xffBBBBBB;
	private int textColorFocus = 0xff82AE32;
	private int lineColor = 0xff83CDE6;
	private Boolean lineVisible = true;
	// 时间选择
	private String hourLabel = "时";
	private String minuteLabel = "分";
	/**
	 * Starts at the first item of each list and is reset to the first time when the day changes.
	 */
	private String selectedHour = "";
	private String selectedMinute = "";
	/**
	 * Applied only to the time wheel.
	 */
	private int offset = 1;
	/**
	 * Copied from the PreOrderInfo: getCurrTime, getFutherTime and getDt fill todayDate,
	 * futherDate and days.
	 */
	private List<String> todayDate;
	private List<String> futherDate;
	private List<String> days;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_order_dt_select);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.FILL_PARENT;
		// Window height is three fifths of the screen width; a 1080 px wide screen gives 648 px.
		wl.height = ScreenUtil.getScreenWidth(this) * 3 / 5;
		window.setAttributes(wl);
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.Con_dt);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		// 日期
		final WheelView hour = new WheelView(this);
		// Each wheel takes half the screen width so the two fill one row.
		hour.setLayoutParams(new LayoutParams(ScreenUtil.getScreenWidth(this) / 2,
				LayoutParams.WRAP_CONTENT));
		hour.setTextSize(textSize);
		hour.setTextColor(textColorNormal, textColorFocus);
		hour.setLineVisible(lineVisible);
		hour.setLineColor(textColorFocus);
		linearLayout.addView(hour);
		// 时间
		final WheelView minute = new WheelView(this);
		minute.setLayoutParams(new LayoutParams(ScreenUtil.getScreenWidth(this) / 2,
				LayoutParams.WRAP_CONTENT));
		minute.setTextSize(textSize);
		minute.setTextColor(textColorNormal, textColorFocus);
		minute.setLineVisible(lineVisible);
		minute.setLineColor(textColorFocus);
		minute.setOffset(offset);
		linearLayout.addView(minute);
		hour.setItems(days);
		minute.setItems(todayDate);
		// Until the user scrolls, the result uses each list's first item, or "" when a list is
		// empty.
		selectedHour = firstOf(days);
		selectedMinute = firstOf(todayDate);
		hour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedHour = item;
				// Index 1 shows today's times and every other index the later-day list.
				// selectedMinute resets to the new list's first item, so it never holds a time
				// from the other list.
				if (selectedIndex == 1) {
					minute.setItems(todayDate);
					selectedMinute = firstOf(todayDate);
				} else {
					minute.setItems(futherDate);
					selectedMinute = firstOf(futherDate);
				}
			}
		});
		minute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedMinute = item;
			}
		});

		cancelBtn = (TextView) findViewById(R.id.Btn_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sureBtn = (TextView) findViewById(R.id.Btn_done);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A day "D" and time "T" are returned as "D T".
				intent.putExtra("selectDt", selectedHour + " " + selectedMinute);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Requires the KEY_DATA extra, which PreOrderActivity supplies; addAll copies the elements
		// into new lists.
		PreOrderInfo dt =  (PreOrderInfo) getIntent().getSerializableExtra(KEY_DATA);
		todayDate = new ArrayList<>();
		todayDate.addAll(dt.getCurrTime());
		futherDate = new ArrayList<>();
		futherDate.addAll(dt.getFutherTime());
		days = new ArrayList<>();
		days.addAll(dt.getDt());
	}

	/**
	 * Gives "" for an empty list, so an empty day or time list never throws.
	 */
	private static String firstOf(List<String> list) {
		return list.isEmpty() ? "" : list.get(0);
	}
}
