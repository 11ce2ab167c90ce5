/*
 * Shows flash-sale products grouped by seller in a pinned-header list and turns a purchase into a
 * pre-order. initDatas fetches every item once and fills the list shared with SaleAdapter. The
 * adapter's submit callback checks for a login, then loadOrderCart sends a one-item cart and opens
 * the payment screen with the server's cart details.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.SaleAdapter;
import com.ellaza.zchs.app.bean.SaleBean;
import com.ellaza.zchs.app.bean.SaleCartBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 秒杀列表：按商家分组，抢购后预下单进入 SalePayActivity
 */
public class SaleActivity extends BaseActivity {
	private LoadingDialog mLoadingDialog;
	/**
	 * Shared with SaleAdapter and refilled in place, so the adapter always sees the current items.
	 */
	private List<SaleBean.ItemsBean> mData;
	private SaleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale);
		initNav("限时秒杀");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mData = new ArrayList<SaleBean.ItemsBean>();
		mAdapter = new SaleAdapter(mData, mContext);
		PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
		listView.setAdapter(mAdapter);
		mAdapter.setOnSaleAdapterListener(new SaleAdapter.OnSaleAdapterListener() {
			@Override
			public void onSubmit(SaleBean.PlistItemBean bean) {
				// A null uid means no one is signed in. The login screen opens, and the purchase
				// is dropped rather than kept for later.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					// Always one unit of the tapped product; for example, pid 57 gives the text
					// [{pid:57,num:1}].
					loadOrderCart("[{pid:" + bean.getPid() + ",num:1}]");
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).SeckillProduct(new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jo = new JSONObject(s);
					if (jo.getInt("code") == 200) {
						String items = jo.getJSONObject("data").getString("items");
						Type type = new TypeToken<List<SaleBean.ItemsBean>>() {
						}.getType();
						List<SaleBean.ItemsBean> temp = new Gson().fromJson(items, type);
						// The whole list is replaced on each load; there is no paging.
						mData.clear();
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the empty view is updated even on a non-200 code or
				// a parse error.
				toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
			}
		});
	}

	/**
	 * 网络预下单
	 */
	private void loadOrderCart(String pitems) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).preSubmitEcoOrder(pitems,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							if (jo.getInt("code") == 200) {
								// The whole data object becomes a SaleCartBean and travels as an
								// extra, so SaleCartBean must stay Serializable or Parcelable for
								// this putExtra call to compile.
								SaleCartBean bean = new Gson().fromJson(jo.getString("data"), SaleCartBean.class);
								Intent intent = AppIntent.getSalePayActivity(mContext);
								intent.putExtra(SalePayActivity.KEY_DATA, bean);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
