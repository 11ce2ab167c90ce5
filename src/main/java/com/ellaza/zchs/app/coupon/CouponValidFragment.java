/*
 * Shows a paged list of the user's coupons, fetched through myCoupon with type 1 and displayed by
 * PrivilegeAdapter. Each resume resets to page 0 and reloads. Pull-to-refresh reloads page 0 and
 * pull-up requests the following page. The state field, set before each request, decides in doRes
 * whether the reply replaces or extends mData, and pgnm moves only after an appended page with
 * items.
 */
package com.ellaza.zchs.app.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.zchs.app.bean.PrivilegeBean;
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

/**
 * 优惠券--有效的
 */
public class CouponValidFragment extends BaseFragment {
	private XListView xListView;
	private PrivilegeAdapter mAdapter;
	private List<PrivilegeBean> mData;
	private int state;// 刷新数据的状态 0：首次加载，1：下拉刷新，2：上拉加载更多
	private int pgnm;// 当前第几页
	/**
	 * Sent to myCoupon with each page request; the sibling list fragments run the same code with 2
	 * and 3.
	 */
	private int type = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_food, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are built here so that mData, mAdapter and xListView exist before onResume calls
		// firstLoad.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
		// Runs on every resume, so the list always restarts from page 0 when the screen returns.
		firstLoad();
	}

	@Override
	protected void initDatas() {

	}
	
	@Override
	protected void initViews() {
		mData = new ArrayList<PrivilegeBean>();
		mAdapter = new PrivilegeAdapter(mContext, mData);
		xListView = (XListView) findViewById(R.id.xlistview);
		// Pull-up stays disabled until doRes receives a full page.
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
				// Asks for pgnm+1 but leaves pgnm alone; doRes advances it only if that page
				// brings items.
				loadData(pgnm + 1);
			}
		});
	}
	
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		// The old rows are cleared and redrawn away before the request starts.
		mAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData(pgnm);
	}

	private void loadData(int pgnm) {
		SharedPreferencesUtil.getUser(mContext);
		AsyncHttpClientUtil.getInstance(mContext).myCoupon(type, pgnm,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String res) {
						super.onSuccess(res);
						doRes(res);
						// Finishes the indicator for the state that started this request; the
						// empty view then follows mData after doRes.
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						// On failure the rows already shown stay in place.
						onComplete(xListView, state);
						AnimationUtil.toggleEmptyView(
								findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only a first load pauses for one second after the start message.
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
			// Another code, or a reply that fails to parse, leaves mData and the adapter
			// untouched.
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				int pagesize = data.getInt("pageSize");
				if (data.has("items")) {
					String items = data.getString("items");
					Type type = new TypeToken<List<PrivilegeBean>>() {
					}.getType();
					List<PrivilegeBean> temp = new Gson().fromJson(items, type);
					// Refresh and first load replace the rows; load-more appends and advances
					// pgnm.
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
					mData.addAll(temp);
					// Example: pageSize 15 with 15 items keeps pull-up on, and 9 items switch it
					// off.
					if (temp.size() >= pagesize)
						xListView.setPullLoadEnable(true);
					else
						xListView.setPullLoadEnable(false);

				} else {
					// With no items, a refresh empties the list while a load-more keeps it
					// unchanged.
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

}
