/*
 * Shows the latest draw result, a per-second countdown to the next draw, and a list of entries,
 * all from one server request. loadKj fetches the data and doRes fills the labels and list, then
 * starts the Handler countdown. When the countdown reaches zero, the Handler calls loadKj again,
 * so the cycle repeats while the view exists. The state field records whether a load was automatic
 * or from a pull-to-refresh.
 */
package com.ellaza.zchs.app.enjoy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.KjBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.enjoy.adapter.HYLKjListAdapter;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HYLKjListFragment extends BaseFragment {

	private XListView xListView;

	private List<KjBean> mData;

	private HYLKjListAdapter mAdapter;

	private TextView kjNumTxt, kjTimeTxt;

	/**
	 * state is 0 for the first or countdown-driven load and 1 for a pull refresh; thisNo is the
	 * upcoming draw number and times is the seconds left, which the Handler decrements.
	 */
	private int state, thisNo, times;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hyl_kj_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Dropping the pending tick stops the countdown from reloading once the view is gone.
		mHandler.removeMessages(0);
		super.onDestroyView();
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		kjNumTxt = (TextView) getView().findViewById(R.id.TextView_zj_num);
		kjTimeTxt = (TextView) getView().findViewById(R.id.TextView_kj_time);

		xListView = (XListView) getView().findViewById(R.id.xlistview);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);

		mData = new ArrayList<KjBean>();

		mAdapter = new HYLKjListAdapter(getActivity(), mData);

		xListView.setAdapter(mAdapter);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				loadKj();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void initDatas() {
		xListView.fisrtRefresh();

		loadKj();
	}

	/**
	 * 加载
	 */
	private void loadKj() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil.getInstance(getActivity()).get(
				AppConfig.SERVER + "/app_zzsq/api/ndbGet_betInit", params,
				new DefaultAsyncCallback(getActivity()) {
					@Override
					public void onSuccess(String text) {
						super.onSuccess(text);
						doRes(text);
					}

					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						onComplete(xListView, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// The one-second wait applies only to state 0: the first load and each
						// load started when the countdown ends. A pull refresh does not wait.
						if (state == 0) {
							try {
								// 如果第一次刷新则要等待1s
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 处理结果
	 */
	private void doRes(String text) {
		try {
			JSONObject json = new JSONObject(text);
			if (json.getInt("code") == 200) {
				// A reply with lastdata carries the previous result, the next draw's countdown and
				// the list. A reply without it only carries seconds until the start.
				if (json.has("lastdata")) {
					// 获取最后一期开奖号
					JSONObject lastdataJson = json.getJSONObject("lastdata");
					int no = lastdataJson.getInt("no");
					int num = lastdataJson.getInt("num");
					String txtHtml = "<font color='red'>" + no
							+ "</font>期中奖号<font color='red'>" + ": " + num
							+ " </font>";
					kjNumTxt.setText(Html.fromHtml(txtHtml));

					JSONObject res = new JSONObject(json.getString("data"));

					thisNo = res.getInt("no");
					times = res.getInt("times");
					
					txtHtml = "距<font color='red'>" + thisNo
							+ "</font>期开奖还有<font color='red'>" + times
							+ "秒</font>";
					kjTimeTxt.setText(Html.fromHtml(txtHtml));

					String items = res.getString("items");
					
					// Clearing queued ticks before scheduling keeps a single countdown. Without it
					// a pull refresh would add a second chain of ticks and the timer would count
					// twice as fast.
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, 1000);


					Type typeOfT = new TypeToken<List<KjBean>>() {
					}.getType();
					List<KjBean> pros = new Gson().fromJson(items, typeOfT);

					// The list is replaced, not extended, on every load.
					mData.clear();
					mData.addAll(pros);
					mAdapter.notifyDataSetChanged();
				} else {
					// No tick is scheduled in this branch, so this text stays fixed until another
					// load runs.
					JSONObject res = new JSONObject(json.getString("data"));

					times = res.getInt("times");
					String txtHtml = "距离开始抽奖还剩<font color='red'>" + times
							+ "秒</font>";
					kjTimeTxt.setText(Html.fromHtml(txtHtml));
				}
			} else {
				Toast.makeText(getActivity(), json.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
		} finally {
			// onComplete runs for success, server error codes and parse failures alike, so the
			// list's loading state always ends.
			onComplete(xListView, state);
		}
	}

	/**
	 * 每1s刷新时间
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getView() == null || getActivity() == null) {
				return;
			}

			// Example: with times at 3, ticks show 2, 1 and 0 a second apart. On the next tick
			// times is 0, so a state-0 reload starts and the new reply restarts the countdown.
			if (times > 0) {
				times--;
				mHandler.sendEmptyMessageDelayed(0, 1000);

				String txtHtml = "距<font color='red'>" + thisNo
						+ "</font>期开奖还有<font color='red'>" + times
						+ "秒</font>";
				kjTimeTxt.setText(Html.fromHtml(txtHtml));
			} else {
				// 重新刷新最新中奖记录
				xListView.fisrtRefresh();
				state = 0;
				loadKj();
			}
		};
	};
}
