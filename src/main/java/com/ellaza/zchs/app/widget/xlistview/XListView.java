/*
 * Extends ListView with a header that grows while the user drags down from the top and a footer
 * that asks for more data. onTouchEvent tracks the drag in mPull and sets the header content's
 * height from it; a release beyond mHeaderHeight calls fisrtRefresh and onRefresh, a shorter one
 * collapses it. The footer calls onLoadMore when tapped or when scrolling stops on the last row.
 * mRefreshing and mLoading keep a pull and a load from starting while the other runs, and the
 * caller clears them with stopRefresh or updateBack and stopLoadMore.
 */
package com.ellaza.zchs.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.util.ScreenUtil;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is the list's only
 * header row, so list positions are adapter positions plus one; both are not selectable, so item
 * clicks only come from the adapter's rows.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private View mHeaderContent;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;

	private IXListViewListener mListener;
	private boolean mPullRefresh = true;
	/**
	 * Off until setPullLoadEnable(true); the constructor also hides the footer content.
	 */
	private boolean mPullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	private int mHeaderHeight;
	/**
	 * Header height dragged so far, in pixels after damping; 0 whenever no pull is in progress.
	 */
	private float mPull;
	/**
	 * Last raw y of the gesture, or -1 when none is tracked.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = ScreenUtil.getPixel(context, 60);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);
		// Starts collapsed; only the inner content's height changes, the header row itself always
		// stays in the list.
		resetHeader();

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			stopLoadMore();
		}
	}

	/**
	 * Shows the header as refreshing for a first load; the caller sends that load itself and ends
	 * it with updateBack.
	 */
	public void fisrtRefresh() {
		mRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText("正在加载...");
	}

	public void stopRefresh() {
		mRefreshing = false;
		resetHeader();
	}

	/** Ends a first load started by fisrtRefresh. */
	public void updateBack() {
		stopRefresh();
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	private void resetHeader() {
		setHeaderHeight(0);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// While load-more is disabled or a refresh or load is running, taps and scroll stops do
		// nothing, so one page is not asked for twice.
		if (!mPullLoad || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE that arrives with no DOWN before it counts as zero distance.
			float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Takes the drag only when the first row shows and nothing is refreshing or loading;
			// once started it also follows upward moves until mPull is back at 0. Returning true
			// keeps the list from scrolling meanwhile. Each 90 pixels of finger travel adds 50
			// pixels of header.
			if (mPullRefresh && !mRefreshing && !mLoading && getFirstVisiblePosition() == 0
					&& (mPull > 0 || dy > 0)) {
				mPull = Math.max(0, mPull + dy / 1.8f);
				setHeaderHeight((int) mPull);
				mHeaderHint.setText(mPull > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				return true;
			}
			break;
		default:
			mLastY = -1;
			// Only a pull past the full header height refreshes: with a 180-pixel header, a pull
			// of 200 refreshes and one of 150 collapses.
			if (mPull > 0) {
				boolean refresh = mPull > mHeaderHeight;
				mPull = 0;
				if (refresh) {
					fisrtRefresh();
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					resetHeader();
				}
				// The list did not see the pull, so it must not take the release as a row tap.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling to the footer loads the next page, as a tap on it does.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
