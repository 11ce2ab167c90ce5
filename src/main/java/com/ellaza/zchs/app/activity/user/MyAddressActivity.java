/*
 * Lists the user's saved addresses, deletes one after a swipe and a confirmation, opens the edit
 * and add screens, and, when started with ACTION_FOR_RESULT, returns the tapped address to the
 * caller. onCreate builds the views and reads the action. onResume calls firstLoad, so the list is
 * fetched again each time the screen comes back, including after the add or edit screens close.
 * Every fetch goes through loadData, whose success callback hands the JSON to doRes. state records
 * the kind of load (0 first load, 1 pull-to-refresh) and is passed to onComplete. Deletion runs
 * swipe item, then submitDel, then delAddress.
 */
package com.ellaza.zchs.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.activity.user.adapter.MyAddressAdapter;
import com.ellaza.zchs.app.bean.AddrBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenu;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuCreator;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuItem;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuListView;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity {

	/**
	 * Values for KEY_ACTION: with ACTION_FOR_CHECK, the default when the extra is absent, tapping
	 * a row does nothing; with ACTION_FOR_RESULT the row is sent back through setResult and the
	 * screen closes.
	 */
	public static final int ACTION_FOR_CHECK = 0x00;
	public static final int ACTION_FOR_RESULT = 0x01;

	public static final String KEY_ACTION = "KEY_ACTION";
	public static final String KEY_DATA = "KEY_DATA";

	private int action;

	private LoadingDialog mLoadingDialog;

	private SwipeMenuListView mListView;
	private List<AddrBean> mData;
	private MyAddressAdapter mAdapter;

	/**
	 * 0 for the load started by firstLoad, 1 for a pull-to-refresh; read by sendStartMessage and
	 * passed to onComplete.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		initNavHeader();
		initNav("我的地址");
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		firstLoad();
	}

	@Override
	protected void initViews() {

		mLoadingDialog = new LoadingDialog(mContext);

		// The empty view starts hidden and is shown again only after a load ends with no addresses
		// held.
		toggleEmptyView(findViewById(R.id.contanierEmpty), false);

		mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
		mListView.setPullRefreshEnable(true);
		// All addresses come back in one request, so load-more stays off and onLoadMore is left
		// empty.
		mListView.setPullLoadEnable(false);

		mData = new ArrayList<AddrBean>();
		mAdapter = new MyAddressAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// The creator adds exactly one swipe item per row, so onMenuItemClick does not need to
			// check the index argument.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem delItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				delItem.setBackground(new ColorDrawable(Color.rgb(0x82, 0xAE,
						0x33)));
				// set item width
				delItem.setWidth(ScreenUtil.getPixel(mContext, 100));
				// set item icon
				delItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(delItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int pos, SwipeMenu menu, int index) {
				// pos indexes mData directly; nothing is deleted until the user confirms in
				// submitDel.
				final AddrBean data = mData.get(pos);
				submitDel(pos, data.getAid());
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is looked up by the adapter id cast to int, and the AddrBean travels
				// under KEY_DATA as a Serializable.
				if (action == ACTION_FOR_RESULT) {
					Intent data = new Intent();
					data.putExtra(KEY_DATA, (Serializable) mData.get((int) id));
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		mAdapter.setOnAddressListener(new MyAddressAdapter.OnAddressListener() {

			@Override
			public void onEdit(AddrBean d) {
				Intent intent = AppIntent.getEditAddressActivity(mContext);
				// The edit screen receives only the address id under "KEY_ID", not the bean; the
				// list is reloaded by onResume when that screen closes.
				intent.putExtra("KEY_ID", d.getAid());
				startActivity(intent);
			}
		});
		
		findViewById(R.id.Btn_addNew).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getAddAddressActivity(mContext));
			}
		});
	}

	@Override
	protected void initDatas() {
		action = getIntent().getIntExtra(KEY_ACTION, ACTION_FOR_CHECK);
	}

	private void firstLoad() {
		state = 0;
		mListView.fisrtRefresh();
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadAddrs(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						// doRes is not reached on failure, so onComplete is called here instead to
						// finish the list indicator.
						onComplete(mListView, state);
						toggleEmptyView(findViewById(R.id.contanierEmpty),
								mData.isEmpty());
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the load from firstLoad (state 0) pauses for one second as the
						// request starts; a pull-to-refresh starts without the pause.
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

	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			if (res.getInt("code") == 200) {

				// The addresses arrive as the JSON text of data.items, which Gson turns into
				// AddrBean objects through the TypeToken below.
				String items = res.getJSONObject("data").getString("items");

				Type type = new TypeToken<List<AddrBean>>() {
				}.getType();
				List<AddrBean> temp = new Gson().fromJson(items, type);
				
				// Each pass writes the next address's fields, so the stored values come from the
				// last address; an empty list stores nothing.
				for (int i = 0; i < temp.size(); i++) {
					 String address = temp.get(i).getAddress();
					 String dateName = temp.get(i).getUserName();
					
					SharedPreferencesUtil.write(mContext, "address", address);
					SharedPreferencesUtil.write(mContext, "dateName", dateName);
				}

				// Each fetch returns the whole list, so the old rows are replaced rather than
				// appended to.
				mData.clear();
				mData.addAll(temp);
				mAdapter.notifyDataSetChanged();
			} else {
				String msg = res.getString("msg");
				// A code other than 200 leaves the current list unchanged and shows the server's
				// msg unless it is empty.
				if (msg.length() != 0) {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			// malformed responses are ignored
		} finally {
			// Runs after success, an error code or unparseable JSON alike, so the refresh
			// indicator is finished in every case.
			onComplete(mListView, state);
		}
	}

	private void delAddress(final int i, int aid) {
		// The loading dialog is also handed to the callback; closing it is left to
		// DefaultAsyncCallback.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delAddr(aid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if(res.getInt("code") == 200){
								// Index i was captured when the swipe item was tapped; the row is
								// removed only on code 200, while the server's msg is shown for
								// any code.
								mData.remove(i);
							}
							mAdapter.notifyDataSetChanged();
							Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Only the positive button goes on to delete; the negative button has no listener and just
	 * closes the dialog.
	 */
	private void submitDel(final int itemIndex, final int id) {
		new AlertDialog.Builder(this)
		.setTitle("提醒")
		.setMessage("确定要删除吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delAddress(itemIndex,id);
			}
		})
		.setNegativeButton("取消", null).show();
	}

}
