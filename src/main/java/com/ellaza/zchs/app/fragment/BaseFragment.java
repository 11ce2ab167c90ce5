/*
 * Shared base for fragments. Once the host activity exists it keeps the activity as the context.
 * It gives subclasses helpers to style a navigation header and to set its title and its left and
 * right buttons. Its view lookup hands back a detached placeholder instead of throwing once the
 * fragment's view is gone. Subclasses supply initViews and initDatas. When the view is destroyed
 * it cancels pending requests on the shared HTTP client, and onComplete ends an XListView refresh,
 * restore or load-more according to a state code.
 */
package com.ellaza.zchs.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.util.DateTimeUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;

@SuppressLint("ResourceAsColor")
public abstract class BaseFragment extends Fragment {

	/**
	 * Null until onActivityCreated runs, so initNavHeader and the fallback in findViewById must
	 * not be called before then.
	 */
	protected Context mContext;
	protected LinearLayout navHeader;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}
	
	@SuppressLint("InlinedApi")
	protected void initNavHeader() {
		navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int width = ScreenUtil.getScreenWidth(mContext);
		// Height is width*100/800 with integer division, one eighth of the screen width; a
		// 1080-px-wide screen gives 1080*100/800 = 135 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, width*100/800);
		int padding = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(params);
	}
	
	protected void initNav(String text){
		initNav(true,text);
	}
	
	protected void setNavTitle(String title) {
		TextView titleTxt= (TextView)findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}
	
	protected void initNav(boolean leftBtnIsShow,String title){

		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		// The click listener is attached only when the button is shown; a hidden button is
		// INVISIBLE, not GONE, so it still takes its layout space.
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							leftNavBack();
						}
					});
		}

		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		
	}
	
	protected void initNav(boolean leftBtnIsShow,String title,boolean rightBtnIsShow){

		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							leftNavBack();
						}
					});
		}

		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.rightBtn).setVisibility(
				rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to the left navigation button.
	 */
	protected void leftNavBack() {
		
	}
	
	protected abstract void initViews();

	protected abstract void initDatas();
	
	/**
	 * 因为fragment销毁后，findViewById（）途径获取Activity布局，会存在空指针异常
	 * 这个地方会需要重写方法，防止退出后console一直有空指针异常
	 */
	protected View findViewById(int id){
		View view;
		// getView() returns null once the view has been destroyed, so this throws; the catch
		// returns a new unattached View so callers that chain setOnClickListener or setVisibility
		// have no effect instead of crashing.
		try {
			view = getView().findViewById(id);
		} catch (Exception e) {
			view = new View(mContext);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AsyncHttpClientUtil.getInstance(mContext).cancelRequests();
	}
	
	/**
	 * State 1 ends a pull-to-refresh and 0 calls updateBack; both also stamp the refresh time. Any
	 * other value, such as the load-more code 2, only stops the load-more footer.
	 */
	public void onComplete(XListView listview,int state) {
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
	
	
}
