/*
 * Shows the orders returned by orderFood as a paged pull-to-refresh list, where a row opens its
 * detail and the adapter's pay action reopens payment. Each resume rebuilds mData and the adapter,
 * wires the listeners, then runs firstLoad. The state field (0 first load, 1 refresh, 2 load-more)
 * and pgnm are shared by the listeners, the request callback and doRes. doRes replaces or appends
 * rows and decides from the server total whether load-more stays enabled.
 */
package com.ellaza.zchs.app.fragment.orderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.EatOrderListBean;
import com.ellaza.zchs.app.bean.OrderFoodDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.OrderEatAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFoodFragment extends BaseFragment {
	private XListView xListView;
	private List<EatOrderListBean> mData;
	private OrderEatAdapter eAdapter;
	/**
	 * pgnm is the last page merged into mData; it advances only after a successful load-more, so a
	 * failed one retries the same page.
	 */
	private int state, pgnm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_food, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initDatas must run first here because it looks up xListView, which initViews then uses;
		// every resume starts with a fresh list and adapter.
		initDatas();
		initViews();
		firstLoad();
	}

	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		eAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData(pgnm);
	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<>();
		eAdapter = new OrderEatAdapter(mContext, mData);
		eAdapter.setOnOrderEatListener(new OrderEatAdapter.OnOrderEatListener() {
			@Override
			public void onPay(int which) {
				// which is an index into mData; the detail request takes that row's oid.
				loadFoodDetail(mData.get(which).getOid());
			}
		});
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(eAdapter);
	}

	@Override
	protected void initViews() {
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
				// Requests the page after the last merged one without touching pgnm: with pgnm 0
				// this asks for page 1, and doRes raises pgnm to 1 only on code 200.
				loadData(pgnm + 1);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getOrderFoodDetailActivity(mContext);
				// Positions are shifted down by one, so list position 1 reads mData index 0.
				intent.putExtra("KEY_OID", mData.get(position - 1).getOid());
				intent.putExtra("KEY_STATUS",mData.get(position - 1).getStatus());
				startActivity(intent);
			}
		});
	}
	private void loadData(int pgnm){
		AsyncHttpClientUtil.getInstance(mContext).orderFood(pgnm, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				// Success and failure both pass the current state to onComplete, then show the
				// empty container only if mData holds no rows.
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.isEmpty());
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.isEmpty());
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only the first load (state 0) waits one second; refresh and load-more start at
				// once.
				if (state == 0) {// 延时
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void doRes(String s){
		try {
			JSONObject json=new JSONObject(s);
			// Any other code leaves rows, pgnm and the load-more flag unchanged; a JSON error is
			// only printed.
			if(json.getInt("code")==200){
				JSONObject data=json.getJSONObject("data");
				int totalNum=data.getInt("total");
				if(data.has("items")){
					String items=data.getString("items");
					Type typeOfT = new TypeToken<List<EatOrderListBean>>(){}.getType();
					List<EatOrderListBean> temp=new Gson().fromJson(items,typeOfT);
					// First load and refresh replace the rows; only load-more keeps them and
					// counts the page as merged, even when items is absent.
					if(state != 2){
						mData.clear();
					}else{
						pgnm++;
					}
					mData.addAll(temp);
				}else{
					if(state != 2){
						mData.clear();
					}else{
						pgnm++;
					}
				}
				// Example: total 25 with 20 rows held enables load-more; at 25 rows it is
				// disabled.
				if(totalNum > mData.size()){// 必须放在最外层
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
				eAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On code 200 the data is parsed into OrderFoodDetailBean and passed under CART_DATA_KEY to
	 * the pay-again screen; any other code shows the server's msg as a toast.
	 */
	private void loadFoodDetail(int id){
		AsyncHttpClientUtil.getInstance(mContext).LoadOrderFoodDetail(id, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject=new JSONObject(s);
					if(jsonObject.getInt("code")==200){
						String data=jsonObject.getString("data");
						OrderFoodDetailBean temp=new Gson().fromJson(data,OrderFoodDetailBean.class);
						Intent intent=AppIntent.getOPayAgainActivity(mContext);
						intent.putExtra("CART_DATA_KEY",temp);
						startActivity(intent);
					}else{
						Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
