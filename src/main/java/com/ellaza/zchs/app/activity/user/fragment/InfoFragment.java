/*
 * Shows the user's saved entries of one kind in a swipeable, pull-to-refresh list, fetched page by
 * page through AsyncHttpClientUtil. The fields pgnm and state are shared by the gesture listeners
 * and the network callbacks. Each trigger (first load, pull refresh, load more) sets state and
 * adjusts pgnm, then calls loadData, and doInfoRes reads state to decide whether to replace or
 * append rows. A swipe offers a delete that reloads from page 0 once the server answers code 200.
 * A tap opens one of three detail screens chosen by the entry's info type.
 */
package com.ellaza.zchs.app.activity.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.adapter.MyCollectInfoAdapter;
import com.ellaza.zchs.app.bean.CollectInfoBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenu;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuCreator;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuItem;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuListView;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏 infoFragment
 * 
 */
public class InfoFragment extends BaseFragment {

	private SwipeMenuListView mListView;
	private MyCollectInfoAdapter mAdapter;
	/**
	 * Zero-based page index sent with each request. First load and refresh reset it to 0, load
	 * more raises it, and a failed load more lowers it again.
	 */
	private int pgnm;
	/**
	 * Load mode read by the callbacks: 0 is first load, 1 is pull refresh and 2 is load more. Only
	 * 2 keeps the rows already shown.
	 */
	private int state;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<CollectInfoBean> iData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collect_info, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list, adapter and listeners on every resume, so returning from a detail
		// screen shows fresh data from page 0.
		initDatas();
		initViews();
		firstLoad();
	}

	private void firstLoad() {
		state = 0;
		mListView.fisrtRefresh();
		pgnm = 0;
		loadData();
	}

	@Override
	protected void initDatas() {
		iData = new ArrayList<CollectInfoBean>();
		mAdapter = new MyCollectInfoAdapter(mContext, iData);
		mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
		// Load more stays off until a reply reports a total larger than the rows shown.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		firstLoad();
	}

	@Override
	protected void initViews() {
		// Both pull gestures share loadData and differ only in the state and page they set first.
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				state = 1;
				pgnm = 0;
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = 2;
				// The page is advanced before the request; onFail steps it back so the next
				// attempt asks for the same page.
				pgnm++;
				loadData();
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets this single delete button, so onMenuItemClick does not need to
				// look at index.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(ScreenUtil.getPixel(mContext, 110));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		// 滑动监听
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes iData directly, so the adapter's row order must match the list
				// order.
				deleteCollect(iData.get(position).getCollectId());
			}
		});
		// 点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter-supplied row id, not position, is used as the index into iData.
				CollectInfoBean bean = iData.get((int) id);

				// Info type 11 opens the detail screen with a numeric id and 13 opens the service
				// detail. Any other value falls through to the score-buy detail.
				if (bean.getInfoType() == 11) {
					Intent intent = AppIntent.getPro2SecondDetailActivity(mContext);
					intent.putExtra("KEY_NAV_TITLE", "详情");
					// The pid must be a decimal integer string here, because Integer.parseInt
					// throws NumberFormatException otherwise.
					intent.putExtra("KEY_PRO_ID", Integer.parseInt(bean.getPid()));
					startActivity(intent);
				} else if (bean.getInfoType() == 13) {
					Intent intent = AppIntent.getPro2ServiceDetailActivity(mContext);
					intent.putExtra("KEY_PID", bean.getPid());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getPro2ScoreBuyDetailActivity(mContext);
					intent.putExtra("PID_KEY", bean.getPid());
					intent.putExtra("TYPE_KEY", 1);
					intent.putExtra("TYPESTUTS_KEY", 0);
					startActivity(intent);
				}
			}
		});
	}

	private void loadData() {
		// Requests page pgnm with first argument 3; the sibling fragments pass 2 and 1 to the same
		// call.
		AsyncHttpClientUtil.getInstance(mContext).loadCollectSellers(3, pgnm, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				doInfoRes(res);
				// The reply is parsed before onComplete, so the list already holds the new rows
				// when the indicator for this state is finished. The empty view is then toggled
				// from the resulting size.
				InfoFragment.this.onComplete(mListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), iData.isEmpty());

			}

			@Override
			public void onFail(int errorNo, String res) {
				super.onFail(errorNo, res);
				// Only load more moved pgnm forward, so only that mode rolls it back. For example,
				// a failed request for page 2 leaves pgnm at 1.
				if (state == 2) {
					pgnm--;
				}
				InfoFragment.this.onComplete(mListView, state);
				AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), iData.isEmpty());

			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// On first load only, this blocks the calling thread for 1000 ms before returning.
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

	private void deleteCollect(String cid) {
		AsyncHttpClientUtil.getInstance(mContext).delCollect(cid, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					// Code 200 reloads everything from page 0 instead of removing the row locally.
					// The server's msg is shown whatever the code, and a reply that is not valid
					// JSON shows nothing.
					if (json.getInt("code") == 200) {
						firstLoad();
					}
					Toast.makeText(InfoFragment.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}

			}
		});
	}

	private void doInfoRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			// Any code other than 200, or a parse error, leaves the rows and the load-more flag as
			// they were.
			if (json.getInt("code") == 200) {
				json = json.getJSONObject("data");
				String data = json.getString("items");
				// Holds the full count on the server, not a page size, as the comparison below
				// shows.
				int pagesize = json.getInt("total");
				Type type = new TypeToken<List<CollectInfoBean>>() {
				}.getType();
				List<CollectInfoBean> pTemp = new Gson().fromJson(data, type);

				// First load and refresh replace the rows, while load more appends. For example,
				// 10 rows shown plus 10 fetched gives 20.
				if (state != 2) {
					iData.clear();
				}
				iData.addAll(pTemp);
				// Load more is enabled while fewer rows are shown than total, e.g. 10 items
				// of total 25 enables it; 25 of 25 disables it.
				if (iData.size() < pagesize) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}

				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
