/*
 * Shows every order for the stored user id in one list with paging and refresh turned off. Each
 * resume looks up the list and disables both pull gestures, then builds a new adapter over the
 * shared mData and requests all orders. The success callback replaces mData, and the inner adapter
 * renders each order's time, item, site, collector name and processing state.
 */
package com.ellaza.zchs.app.fragment.orderfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.MyOrderBean;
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

public class OrderGroupFragment extends BaseFragment {
	private XListView xListView;
	private OrderAdapter bAdapter;
	private List<MyOrderBean> mData = new ArrayList<>();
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
		// initViews must run first because initDatas sets the adapter on the xListView it finds.
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		bAdapter = new OrderAdapter();
		xListView.setAdapter(bAdapter);
		loadData();
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
	}
	private void loadData(){
		// The user id is read from shared preferences on every load and sent with the request.
		String userId= SharedPreferencesUtil.read(getActivity(), "userId");
		AsyncHttpClientUtil.getInstance(getActivity()).getAllOrder(userId, new DefaultAsyncCallback(getActivity()){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// The body is parsed directly as a JSON array of MyOrderBean with no code or data
				// wrapper; because mData was just cleared, inserting at index 0 simply fills the
				// empty list.
				mData.clear();
				Gson g=new Gson();
				Type lt=new TypeToken<List<MyOrderBean>>(){}.getType();
				List<MyOrderBean> myOrderBeens=g.fromJson(s,lt);
				mData.addAll(0,myOrderBeens);
				bAdapter.notifyDataSetChanged();
				// Failures fall through to DefaultAsyncCallback's own onFail; rows and the empty
				// view are not touched then.
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
						mData.isEmpty());
			}
		});
	}
	/**
	 * Reads mData directly; getItem returns null and getItemId returns 0, so callers must index
	 * mData themselves.
	 */
	public class OrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each new row is inflated once and its five text views cached in a ViewHolder tag;
			// recycled rows reuse them.
			if (convertView==null){
				convertView=View.inflate(getActivity(),R.layout.order_item,null);
				holder=new ViewHolder();
				holder.tvIsOrdered= (TextView) convertView.findViewById(R.id.tv_isordered);
				holder.tvDateTime= (TextView) convertView.findViewById(R.id.tv_date_time);
				holder.tvRecycleItem= (TextView) convertView.findViewById(R.id.tv_recycle_item);
				holder.tvStation= (TextView) convertView.findViewById(R.id.tv_station);
				holder.tvRecycler= (TextView) convertView.findViewById(R.id.tv_recycler);

				convertView.setTag(holder);
			}else{
				holder= (ViewHolder) convertView.getTag();
			}
			MyOrderBean myOrderBean=mData.get(position);
			String time=(String) myOrderBean.getTime();
			String itemName=myOrderBean.getItemInfo().getItemInfoName();
			String siteName=(String) myOrderBean.getSiteName();
			String recyclerName=myOrderBean.getEmploee().getName();
			int state=myOrderBean.getRecycleOrderState();
			// States 0 and 1 show the in-progress label; every other value shows the processed
			// label.
			if (1==state||0==state){
				holder.tvIsOrdered.setText("正在处理");
			}else {
				holder.tvIsOrdered.setText("已处理");
			}
			holder.tvDateTime.setText(time);
			holder.tvRecycleItem.setText(itemName);
			holder.tvStation.setText(siteName);
			holder.tvRecycler.setText(recyclerName);
			return convertView;
		}
	}
	/**
	 * Holds the text views of one order row so getView skips repeated lookups.
	 */
	public class ViewHolder{
		TextView tvIsOrdered;
		TextView tvDateTime;
		TextView tvRecycleItem;
		TextView tvStation;
		TextView tvRecycler;
	}
}
