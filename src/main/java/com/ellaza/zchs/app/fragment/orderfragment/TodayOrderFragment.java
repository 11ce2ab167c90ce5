/*
 * Shows the current user's points orders as a paged list, under a header with the user's avatar,
 * login name, points and rank. Each onResume looks up the views, builds a fresh list and adapter,
 * then firstLoad resets paging and requests page 0. The fields pgnm and state are shared by the
 * XListView listener, loadData and doRes. The value of state tells doRes whether to replace the
 * list or to append to it and advance pgnm. After each successful response, pull-up loading stays
 * on only while the server's total is larger than the number of rows held.
 */
package com.ellaza.zchs.app.fragment.orderfragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.OrderItemBean;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.OrderPointsAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分详情
 */
public class TodayOrderFragment extends BaseFragment {
	private XListView xListView;
	/**
	 * Last page merged into mData; load-more asks for pgnm + 1, and doRes raises pgnm only when
	 * that response arrives, so a failed load-more leaves it unchanged.
	 */
	private int pgnm;
	/**
	 * 0 means first load, 1 pull refresh and 2 load-more; it is read by doRes and sendStartMessage
	 * and passed to onComplete.
	 */
	private int state;
	private SimpleDraweeView iv_icon;
	private DisplayImageOptions options;
	private ImageView iv_order;
	private TextView tv_order_num,tv_phone,tv_points;
	private LinearLayout ll_order;
	// 用于每个ListView显示的数据
	private List<OrderItemBean> mData;

	private OrderPointsAdapter bAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_order_box, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The order matters: initDatas sets the adapter on the xListView found here, and firstLoad
		// clears mData and notifies bAdapter, which initDatas creates.
		initViews();
		initDatas();
		firstLoad();
	}
	
	private void firstLoad()
	{
		pgnm=0;
		state = 0;
		mData.clear();
		bAdapter.notifyDataSetChanged();
		xListView.fisrtRefresh();
		loadData(pgnm);
	}
	@Override
	protected void initDatas() {
		mData = new ArrayList<OrderItemBean>();

		bAdapter = new OrderPointsAdapter(mContext, mData);
		xListView.setAdapter(bAdapter);

	}
	@SuppressLint("WrongViewCast")
	@Override
	protected void initViews() {

		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_points = (TextView) findViewById(R.id.tv_points);
		iv_icon = (SimpleDraweeView) findViewById(R.id.iv_icon);
		iv_order=(ImageView) findViewById(R.id.iv_order);
		ll_order=(LinearLayout) findViewById(R.id.ll_order);
		ll_order.setVisibility(View.GONE);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		// initDatas relies on this field being set before it calls setAdapter.
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(true);

		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				// Resetting to page 0 matches doRes, which clears the list for every state but 2.
				pgnm = 0;
				loadData(pgnm);
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The requested page is one past pgnm without changing it. For example, after page
				// 0 this asks for 1, and doRes then sets pgnm to 1.
				loadData(pgnm + 1);
			}
		});

	}
	private void loadData(int pgnm) {
		String uID = SharedPreferencesUtil.getUser(getActivity()).getU();
		AsyncHttpClientUtil.getInstance(mContext).getPointsOrders("1",pgnm,
				uID,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
						// onComplete runs with the current state on both success and failure, so
						// the list gets the same completion call whatever the outcome.
						onComplete(xListView, state);

						// The empty placeholder is toggled from mData after the response has been
						// merged.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						onComplete(xListView, state);

						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load sleeps the calling thread for 1000 ms here; refresh
						// and load-more start at once.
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
			// Any code other than 200, or a JSON error, leaves the header and list as they were.
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				String userName = data.getString("userLoginName");
				int totalNum = data.getInt("total");
				String userRank=data.getString("userRank");
				// The header is hidden for an empty login name or rank "0". Ranks "1" to "3" show
				// a badge image, and any other rank shows its own text; for example, "5" shows the
				// text "5".
				if(TextUtils.isEmpty(userName)||"0".equals(data.getString("userRank"))){
					ll_order.setVisibility(View.GONE);
				}else {
					if("1".equals(userRank)){
						ll_order.setVisibility(View.VISIBLE);
						tv_order_num.setVisibility(View.GONE);
						iv_order.setVisibility(View.VISIBLE);
						iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup1));
					}else if("2".equals(userRank)){
						ll_order.setVisibility(View.VISIBLE);
						tv_order_num.setVisibility(View.GONE);
						iv_order.setVisibility(View.VISIBLE);
						iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup2));
					}else if("3".equals(userRank)){
						ll_order.setVisibility(View.VISIBLE);
						tv_order_num.setVisibility(View.GONE);
						iv_order.setVisibility(View.VISIBLE);
						iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup3));
					}else {
						ll_order.setVisibility(View.VISIBLE);
						tv_order_num.setVisibility(View.VISIBLE);
						iv_order.setVisibility(View.GONE);
						tv_order_num.setText(data.getString("userRank"));
					}
				}
				iv_icon.setImageURI(Uri.parse(data.getString("userImg")));
				tv_phone.setText(data.getString("userLoginName"));
				tv_points.setText(data.getString("userPoints"));
				// With no "items" key, the else branch still clears or advances pgnm the same way,
				// so paging stays in step.
				if(data.has("items")){
				String items = data.getString("items");
				Type typeOfT = new TypeToken<List<OrderItemBean>>() {
				}.getType();

				List<OrderItemBean> temp = new Gson().fromJson(items, typeOfT);
				// A first load or refresh replaces the rows, and a load-more keeps them, appends,
				// and counts the page as loaded.
				if (state != 2) {
					mData.clear();
				} else {
					pgnm++;
				}

				// Gson gives null for a null JSON value, so temp is checked before addAll.
				if (temp != null) {
					mData.addAll(temp);
				}
				}else {
					if (state != 2) {
						mData.clear();
					} else {
						pgnm++;
					}
				}
				// For example, with a total of 25, holding 20 rows keeps load-more on, and holding
				// 25 turns it off.
				if (totalNum > mData.size()) {
					xListView.setPullLoadEnable(true);

				} else {
					xListView.setPullLoadEnable(false);

				}

				bAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
