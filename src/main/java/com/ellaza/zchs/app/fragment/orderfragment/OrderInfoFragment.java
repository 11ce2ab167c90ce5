/*
 * Loads pages of orders from orderInfoBox into mData and opens an order's detail on tap. onResume
 * finds the list and wires the refresh, load-more and click listeners, then creates mData and its
 * OrderInfoAdapter and runs firstLoad. Every response passes through doRes, which replaces or
 * appends rows and uses the server's total to decide whether load-more is offered.
 */
package com.ellaza.zchs.app.fragment.orderfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.order.OrderInfoDetailActivity;
import com.ellaza.zchs.app.bean.OrderInfoListBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.OrderInfoAdapter;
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

/**
 * Paged list with the same state and pgnm scheme as the food list (0 first load, 1 refresh, 2
 * load-more), reusing the group layout. A row opens its order detail.
 */
public class OrderInfoFragment extends BaseFragment {
	private XListView xListView;
	private OrderInfoAdapter bAdapter;
	private List<OrderInfoListBean> mData;
	/**
	 * pgnm is the last page merged and only advances on a successful load-more.
	 */
	private int state, pgnm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_group,null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		initViews();
		// initViews must precede initDatas because initDatas attaches the adapter to the xListView
		// that initViews looks up.
		initDatas();
		firstLoad();
	}
	private void firstLoad() {
		pgnm = 0;
		state = 0;
		// Clears rows left from a previous resume before the first request goes out.
		mData.clear();
		bAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData(pgnm);
	}
	@Override
	protected void initDatas() {
		mData = new ArrayList<>();
		bAdapter = new OrderInfoAdapter(mContext, mData);
		xListView.setAdapter(bAdapter);
	}
	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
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
				// Requests pgnm + 1 without changing pgnm; doRes raises it only on code 200, so a
				// failed request retries the same page.
				loadData(pgnm + 1);
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getOrderInfoDetailActivity(mContext);
				// The row id, cast to int, is used as the mData index, so OrderInfoAdapter's ids
				// must match list indexes.
				intent.putExtra(OrderInfoDetailActivity.KEY_OID, mData.get((int) id).getOid());
				startActivity(intent);
			}
		});
	}
	private void loadData(int pgnm){
		AsyncHttpClientUtil.getInstance(mContext).orderInfoBox(pgnm, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
				// Success and failure both pass state to onComplete and then refresh the empty
				// view from mData.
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
				// Only the first load waits one second; refresh and load-more start at once.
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
			// A non-200 code changes nothing: rows, pgnm and the load-more flag stay as they were,
			// and a JSON error is only printed.
			if(json.getInt("code")==200){
				JSONObject data=json.getJSONObject("data");
				int totalNum=data.getInt("total");
				if(data.has("items")){
					String items=data.getString("items");
					Type typeOfT = new TypeToken<List<OrderInfoListBean>>(){}.getType();
					List<OrderInfoListBean> temp=new Gson().fromJson(items,typeOfT);
					// First load and refresh replace the rows; load-more appends them and counts
					// the page, even when items is missing.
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
				// Example: total 30 with 10 rows held keeps load-more on; at 30 rows it turns off.
				if(totalNum > mData.size()){// 必须放在最外层
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
				bAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
