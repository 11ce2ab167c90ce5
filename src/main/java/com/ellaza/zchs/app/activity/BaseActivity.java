/*
 * Shared base for the app's screens. onCreate registers each screen with the ActivityManager
 * singleton and onDestroy removes it, so the manager's list mirrors the screens that are alive.
 * Subclasses set their layout first and then call initNavHeader and one of the initNav overloads.
 * Those methods look up fixed header view ids, so the layout must contain them. The header's left
 * button goes to leftNavBtnBack and its right image buttons go to rightNavBtnBack; both are hooks
 * for subclasses. onComplete settles an XListView after a load, and the other helpers wrap the
 * empty-view animation and keyboard hiding.
 */
package com.ellaza.zchs.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.DateTimeUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;

/**
 * Base of the app's screens. Every screen is registered with ActivityManager while it lives.
 * initViews and initDatas are never called here: each screen calls them itself once its layout
 * is set.
 */
@SuppressLint("ResourceAsColor")
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Holds this same activity, so anonymous listeners and callbacks in subclasses can pass it
	 * wherever a Context is needed.
	 */
	protected Context mContext;
	protected ActivityManager mActivityManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivityManger = ActivityManager.getInstance();
		// The screen is registered before the subclass's own onCreate code runs.
		// ActivityManager.getActivity searches this list; ChargeOrderActivity uses it to find
		// WXPayEntryActivity.
		mActivityManger.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityManger.removeActivity(this);
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	/**
	 * Sizes the navigation header (R.id.navHeader) to 100/800 of the screen width.
	 */
	protected void initNavHeader() {
		LinearLayout navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int width = ScreenUtil.getScreenWidth(mContext);
		// The height is width*100/800, an 8:1 strip. On a screen 1080 pixels wide that gives 135
		// pixels; the integer division truncates, so a width of 1000 gives 125.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 100 / 800);
		int padding = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(params);
	}

	protected void initNav(String title) {
		// The one-argument form always shows the back button.
		initNav(true, title);
	}

	/**
	 * A hidden left button is INVISIBLE, so the title keeps its place.
	 */
	protected void initNav(boolean leftBtnIsShow, String title) {
		setNavTitle(title);
		View left = findViewById(R.id.Nav_left);
		if (leftBtnIsShow) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftNavBtnBack();
				}
			});
		}
		left.setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Header with a back button and two image buttons on the right; a resource id of 0 hides
	 * that button. The right buttons report 0 and 1 to rightNavBtnBack.
	 */
	protected void initNav(String title, int rightRes1, int rightRes2) {
		setNavTitle(title);
		// This overload wires Nav_Btn_left, not the Nav_left id used by the other overload, so the
		// layout decides which form it can use.
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftNavBtnBack();
			}
		});
		initNavRightBtn((ImageView) findViewById(R.id.Nav_Btn_right_1), rightRes1, 0);
		initNavRightBtn((ImageView) findViewById(R.id.Nav_Btn_right_2), rightRes2, 1);
	}

	private void initNavRightBtn(ImageView btn, int res, final int which) {
		// A resource id of 0 means the button gets no image and no listener.
		if (res == 0) {
			btn.setVisibility(View.INVISIBLE);
			return;
		}
		btn.setImageResource(res);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightNavBtnBack(which);
			}
		});
	}

	protected void setNavTitle(String title) {
		((TextView) findViewById(R.id.Nav_title)).setText(title);
	}

	/**
	 * The left header button closes the screen unless a screen overrides this.
	 */
	protected void leftNavBtnBack() {
		finish();
	}

	/**
	 * Called with 0 or 1 for the first or second right header button; nothing by default.
	 */
	protected void rightNavBtnBack(int which) {
	}

	/**
	 * state 1 ends a pull refresh, state 0 calls updateBack; any other value, such as 2 for
	 * load-more, only stops the footer.
	 */
	public void onComplete(XListView listview, int state) {
		// BoutiqueActivity passes its own state field here: 0 after the first load, 1 after a pull
		// refresh and 2 after load-more.
		if (state == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	protected void toggleEmptyView(View emptyView, boolean isShow) {
		AnimationUtil.toggleEmptyView(emptyView, isShow);
	}

	/**
	 * Hides the soft keyboard that the given field opened.
	 */
	protected void collapseSoftInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With flags 0 the keyboard is hidden however it was shown; the field's window token only
		// names the window it belongs to.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
