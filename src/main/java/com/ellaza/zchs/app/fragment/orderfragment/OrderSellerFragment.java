/*
 * Shows the orders returned by orderSeller as a paged pull-to-refresh list, where a row opens its
 * seller detail and the adapter's pay action opens a pay-again screen. Each resume finds the list
 * and wires its listeners, builds mData and OrderSellerAdapter, then runs firstLoad. The state
 * field (0 first load, 1 refresh, 2 load-more) and pgnm are shared by the listeners, the request
 * callback and doRes. doRes replaces or appends rows and sets load-more from the server total.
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
import com.ellaza.zchs.app.fragment.adapter.OrderSellerAdapter;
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

public class OrderSellerFragment extends BaseFragment {
	private XListView xListView;
	private List<EatOrderListBean> mData;
	private OrderSellerAdapter sAdapter;
	/**
	 * pgnm is the last page merged and advances only after a successful load-more.
	 */
	private int state, pgnm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_seller,null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		initViews();
		initDatas();
		// Order matters: initViews finds xListView, initDatas attaches the new adapter to it, and
		// firstLoad clears the list and requests page 0.
		firstLoad();
	}
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		mData.clear();
		sAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData(pgnm);
	}
	@Override
	protected void initDatas() {
		mData = new ArrayList<>();
		sAdapter = new OrderSellerAdapter(mContext, mData);
		sAdapter.setOnOrderSellerListener(new OrderSellerAdapter.OnOrderSellerListener() {
			@Override
			public void onPay(int which) {
				// The value the adapter reports is sent unchanged as the id of the detail request.
				loadSellerDetail(which);
			}
		});
		xListView.setAdapter(sAdapter);
	}
	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				// Refresh restarts at page 0, and doRes then replaces every row.
				pgnm = 0;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// With pgnm 2 this requests page 3; pgnm becomes 3 only if the response has code
				// 200.
				loadData(pgnm + 1);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getOrderSellerDetailActivity(mContext);
				// Positions are shifted down by one, so list position 1 reads mData index 0.
				intent.putExtra("KEY_OID", mData.get(position - 1).getOid());
				startActivity(intent);
			}
		});
	}
	private void loadData(int pgnm){
		AsyncHttpClientUtil.getInstance(mContext).orderSeller(pgnm, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				// Success and failure both hand state to onComplete and re-evaluate the empty view
				// from mData.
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
				// Only the first load waits one second; refresh and load-more do not.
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
			// Other codes leave rows, pgnm and load-more unchanged; a JSON error is only printed.
			if(json.getInt("code")==200){
				JSONObject data=json.getJSONObject("data");
				int totalNum=data.getInt("total");
				if(data.has("items")){
					String items=data.getString("items");
					Type typeOfT = new TypeToken<List<EatOrderListBean>>(){}.getType();
					List<EatOrderListBean> temp=new Gson().fromJson(items,typeOfT);
					// First load and refresh replace the rows; load-more keeps them and counts the
					// page, even when items is absent.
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
				// Example: total 12 with 10 rows held enables load-more; at 12 rows it is
				// disabled.
				if(totalNum > mData.size()){// 必须放在最外层
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
				sAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * On code 200 the data is parsed as OrderFoodDetailBean and sent under CART_DATA_KEY to the
	 * screen from getEPayAgainActivity; any other code shows the server's msg as a toast, and JSON
	 * errors are only printed.
	 */
	private void loadSellerDetail(int id){
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSellerDetail(id, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject=new JSONObject(s);
					if(jsonObject.getInt("code")==200){
						String data=jsonObject.getString("data");
						OrderFoodDetailBean temp=new Gson().fromJson(data,OrderFoodDetailBean.class);
						Intent intent=AppIntent.getEPayAgainActivity(mContext);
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
