/*
 * Shows a paged list of coupons the user can claim, and lets the user claim one. Each resume
 * clears the list and requests page 0. Pull-to-refresh reloads page 0 and pull-up asks for the
 * next page; the shared state field tells doRes whether to replace or append. Claiming a row
 * stores its index in fetchPosition and calls getCoupon, and a successful reply lowers that row's
 * count by one.
 */
package com.ellaza.zchs.app.coupon;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.CouponFetchAdapter;
import com.ellaza.zchs.app.bean.CouponValidBean;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFetchFragment extends BaseFragment {
	private XListView xListView;
	private CouponFetchAdapter mAdapter;
	private List<CouponValidBean> mData;
	private int state;// 刷新数据的状态 0：首次加载，1：下拉刷新，2：上拉加载更多
	/**
	 * Advanced only in doRes after a load-more page with items arrives, so a failed or empty
	 * load-more leaves it unchanged and the next pull asks for the same page again.
	 */
	private int pgnm;// 当前第几页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_food, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Building the views here, before onResume runs firstLoad, ensures mData, mAdapter and
		// xListView exist when the first request is made.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
		// Runs on every resume, so returning to this screen discards the rows and starts again
		// from page 0.
		firstLoad();
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		mData = new ArrayList<CouponValidBean>();
		mAdapter = new CouponFetchAdapter(mContext, mData);
		mAdapter.setOnCouponListener(new CouponFetchAdapter.OnCouponListener() {

			@Override
			public void onFetchCoupon(int id) {
				// The callback argument is used as an index into mData; it is kept so the success
				// handler in getCoupon knows which row to update, while the server receives the
				// coupon's own id.
				fetchPosition = id;
				getCoupon(mData.get(id).getId());
			}
		});
		xListView = (XListView) findViewById(R.id.xlistview);
		// Load-more stays off until doRes receives a full page.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(mAdapter);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// Asks for the page after the last one received; pgnm itself moves only once doRes
				// accepts the result.
				loadData(pgnm + 1);
			}
		});
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Emptying the list and notifying the adapter first makes the old rows vanish while the
		// request runs.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int pgnm) {
		SharedPreferencesUtil.getUser(mContext);
		AsyncHttpClientUtil.getInstance(mContext).fetchCoupon(pgnm,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						doRes(res);
						// Runs after doRes with the same state value that started the request; the
						// empty placeholder then follows the list as it now stands.
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						// On failure the current rows are kept, and only the indicator and the
						// empty placeholder are updated.
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load after a resume pauses for one second after the start
						// message; refresh and load-more do not.
						if (state == 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void doRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			int code = json.getInt("code");
			// Any other code, or a body that fails to parse (caught below), leaves the list and
			// adapter unchanged.
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				int pagesize = data.getInt("pageSize");
				if (data.has("items")) {
					String items = data.getString("items");
					Type type = new TypeToken<List<CouponValidBean>>() {
					}.getType();
					List<CouponValidBean> temp = new Gson().fromJson(items,
							type);
					// Refresh and first load replace the rows; load-more appends them and records
					// that page pgnm+1 has arrived.
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
					mData.addAll(temp);
					// A page as large as pageSize may have more behind it. With pageSize 10, 10
					// items enable load-more and 7 disable it.
					if (temp.size() >= pagesize)
						xListView.setPullLoadEnable(true);
					else
						xListView.setPullLoadEnable(false);

				} else {
					// Without items, a refresh or first load empties the list, a load-more leaves
					// it untouched, and the load-more switch keeps its setting.
					if (state != 2) {
						mData.clear();
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private int fetchPosition = -1;

	private void getCoupon(int couponId) {
		AsyncHttpClientUtil.getInstance(mContext).getCoupon(couponId,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						try {
							JSONObject json = new JSONObject(res);
							int code = json.getInt("code");
							if (code == 200) {
								// -1 means no row is pending; it is reset after the update so a
								// later reply cannot change the same row again.
								if (fetchPosition != -1) {
									CouponValidBean cvb = mData
											.get(fetchPosition);
									// The count is held as a string: "3" becomes "2", and "0"
									// would give -1, which is stored as "0", so the count never
									// goes below zero.
									int num = Integer.parseInt(cvb.getNum()) - 1;
									cvb.setNum(num>0?String.valueOf(num):"0");
									mAdapter.notifyDataSetChanged();
									fetchPosition = -1;
								}
							} else {
								// Any other code shows the server's msg text in a centred long
								// toast, and fetchPosition keeps its value.
								Toast t = Toast.makeText(mContext,
										json.getString("msg"), Toast.LENGTH_LONG);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
