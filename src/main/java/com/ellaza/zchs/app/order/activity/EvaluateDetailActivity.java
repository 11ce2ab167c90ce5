/*
 * Shows a paged list of ratings for one item, using the intent's type to choose which of four
 * loaders fetches each page. The food, seller and group-purchase loaders query by sid, and the
 * product loader queries by pid. Each loader parses the reply's "data" into a SellerCommBean,
 * passes it to the adapter and redraws the header's count, grade and score. The fields pageNum and
 * state are shared by the list listener, the loaders and CommCallback, so a failed load-more can
 * step the page back before the list indicator is ended.
 */
package com.ellaza.zchs.app.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.order.adapter.EvaluateDetailAdapter;
import com.ellaza.zchs.app.widget.GradeView;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.ellaza.zchs.app.widget.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateDetailActivity extends BaseActivity {
	// 商圈数据
	public final static String SID_KEY = "SID_KEY";
	// 商品数据
	public final static String PID_KEY = "PID_KEY";
	/**
	 * Carries a serialized SellerCommBean, which fills the header before any request returns.
	 */
	public final static String KEY_DATA = "KEY_DATA";
	public final static String KEY_TYPE = "KEY_TYPE";
	public final static String KEY_EVALSTAR = "KEY_EVALSTAR";
	/**
	 * 1 selects food, 2 seller and 3 group-purchase comments; any other value, including the
	 * default 0, loads product comments by pid.
	 */
	private int type;

	private XListView xListView;
	private EvaluateDetailAdapter mAdapter;
	private SellerCommBean bean;
	// 评分
	private TextView score;
	private TextView total;
	private String evalStar;
	private GradeView grade;
	private int sid;
	private int pid;

	/**
	 * Zero-based page index sent with each request.
	 */
	private int pageNum;
	/**
	 * 0 is the first load, 1 a pull refresh and 2 a load more; it is passed to onComplete and read
	 * by CommCallback.onFail.
	 */
	private int state;

	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_item_comm_detail);
		initNavHeader();
		initNav("评价详情");
		// initDatas must run before initViews, which binds the mAdapter built there and reads bean
		// and evalStar; firstLoad runs last because it uses xListView.
		initDatas();
		initViews();
		firstLoad();
	}

	@Override
	protected void initViews() {
		score = (TextView) findViewById(R.id.score);
		total = (TextView) findViewById(R.id.total);
		grade = (GradeView) findViewById(R.id.eltGrade);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 0.
				pageNum = 0;
				state = 1;
				if (type == 1) {
					loadCommEatData();
				} else if (type == 2) {
					loadCommSellerData();
				} else if (type == 3) {
					loadCommGroupData();
				} else {
					loadCommProduct();
				}
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; if it fails, CommCallback.onFail steps
				// it back. For example, page 1 becomes 2, the request fails, and the next load
				// more asks for page 2 again.
				pageNum++;
				state = 2;
				if (type == 1) {
					loadCommEatData();
				} else if (type == 2) {
					loadCommSellerData();
				} else if (type == 3) {
					loadCommGroupData();
				} else {
					loadCommProduct();
				}
			}
		});

		// Header text is the total plus a suffix, so a total of 12 shows "12人评价"; the score shows
		// evalStar plus "分".
		if (bean != null) {
			total.setText(bean.getTotal() + "人评价");
			grade.setSelectCnt(Float.parseFloat(evalStar));
			score.setText(evalStar + "分");
		}
	}

	private void firstLoad() {
		// State 0 keeps the initial load apart from refresh (1) and load more (2), so a failure
		// here leaves pageNum at 0.
		pageNum = 0;
		state = 0;
		xListView.fisrtRefresh();
		if (type == 1) {
			loadCommEatData();
		} else if (type == 2) {
			loadCommSellerData();
		} else if (type == 3) {
			loadCommGroupData();
		} else {
			loadCommProduct();
		}
	}

	protected void initDatas() {
		Intent intent = getIntent();
		bean = (SellerCommBean) intent.getSerializableExtra(KEY_DATA);
		type = intent.getIntExtra(KEY_TYPE, 0);
		evalStar = intent.getStringExtra(KEY_EVALSTAR);
		// sid defaults to -1 and pid to 0 when the extras are missing; only the product loader
		// uses pid.
		sid = intent.getIntExtra(SID_KEY, -1);
		pid = intent.getIntExtra(PID_KEY, 0);
		mAdapter = new EvaluateDetailAdapter(mContext, bean);
	}

	// 获取美食评价
	private void loadCommEatData() {
		// Sends sid, a null second argument and the current page.
		AsyncHttpClientUtil.getInstance(mContext).loadEatComm(sid, null, pageNum,
				new CommCallback() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							// Only code 200 replaces bean and the header; other codes keep the old
							// data but still end the list indicator.
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								// The bean parsed from this page's reply replaces the field and is
								// handed to the adapter whole.
								mAdapter.setSellerComm(bean);
								if (bean != null) {
									total.setText(bean.getTotal() + "人评价");
									grade.setSelectCnt(Float.parseFloat(evalStar));
									score.setText(evalStar + "分");
								}
							}
							onComplete(xListView, state);
						} catch (JSONException e) {
						}
					}
				});
	}

	// 获取商家评价
	private void loadCommSellerData() {
		// Same flow as the food loader, against the seller comment endpoint.
		AsyncHttpClientUtil.getInstance(mContext).loadSellerComm(sid, null, pageNum,
				new CommCallback() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								mAdapter.setSellerComm(bean);
								if (bean != null) {
									total.setText(bean.getTotal() + "人评价");
									grade.setSelectCnt(Float.parseFloat(evalStar));
									score.setText(evalStar + "分");
								}
							}
							onComplete(xListView, state);
						} catch (JSONException e) {
						}
					}
				});
	}

	// 获取团购评价
	private void loadCommGroupData() {
		// Same flow, against the group-purchase comment endpoint.
		AsyncHttpClientUtil.getInstance(mContext).loadGroupComm(sid, null, pageNum,
				new CommCallback() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								mAdapter.setSellerComm(bean);
								if (bean != null) {
									total.setText(bean.getTotal() + "人评价");
									grade.setSelectCnt(Float.parseFloat(evalStar));
									score.setText(evalStar + "分");
								}
							}
							onComplete(xListView, state);
						} catch (JSONException e) {
						}
					}
				});
	}

	// 加载商品评价
	private void loadCommProduct() {
		// Queries by pid rather than sid; this is the fallback for any type other than 1 to 3.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductsComm(pid, null,
				pageNum, new CommCallback() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								String data = res.getString("data");
								bean = new Gson().fromJson(data,
										SellerCommBean.class);
								mAdapter.setSellerComm(bean);
								if (bean != null) {
									total.setText(bean.getTotal() + "人评价");
									grade.setSelectCnt(Float.parseFloat(evalStar));
									score.setText(evalStar + "分");
								}
							}
							onComplete(xListView, state);
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * The comment loaders' callback: a failed request steps back the page of a load more and ends
	 * the list's refresh or load-more indicator.
	 */
	private abstract class CommCallback extends DefaultAsyncCallback {
		CommCallback() {
			// Passes the enclosing activity's context to DefaultAsyncCallback.
			super(mContext);
		}

		@Override
		public void onFail(int code, String s) {
			super.onFail(code, s);
			// Only a load more is undone, because the first load and refresh already sit at page
			// 0.
			if (state == 2) {
				pageNum--;
			}
			onComplete(xListView, state);
		}
	}
}
