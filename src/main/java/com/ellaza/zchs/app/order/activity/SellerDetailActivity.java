/*
 * Shows one seller's details and comment summary, both fetched by the seller id passed in the
 * intent. onCreate wires the list, adapter callbacks, favourite and share buttons, then firstLoad
 * sets state 0, starts the list's first refresh and reads the id. It then fires two independent
 * requests: comments fill temp, and details fill mData. mData drives the favourite toggle, sharing
 * and the evaluation screen. Collecting or uncollecting updates mData and the icon in place rather
 * than reloading.
 */
package com.ellaza.zchs.app.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.bean.SellerDetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.order.adapter.SellerDetailAdapter;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the seller id; the same key forwards the id to the evaluation screen.
	 */
	public static final String SID_KEY = "SID_KEY";

	private XListView xlistview;
	private SellerDetailAdapter mAdapter;
	private int sid;
	private int state;// 0-first,刷新-1，加载更多-2

	/**
	 * Parsed seller detail. It stays null until the first successful detail response, which is why
	 * the favourite and share handlers check it.
	 */
	private SellerDetailBean mData;

	private LoadingDialog mLoadingdialog;
	private ImageView favBtn;
	/**
	 * Latest comment summary from loadCommData, forwarded as KEY_DATA when opening evaluations; it
	 * is still null if that request has not succeeded.
	 */
	private SellerCommBean temp;

	@Override
	// 初始化对象
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_seller_detail);

		initNav("商家详情");
		initNavHeader();

		initViews();

		// Must run after initViews, because the responses write into favBtn, mAdapter and
		// xlistview.
		firstLoad();

	}

	@Override
	// 初始化视图
	protected void initViews() {
		mLoadingdialog = new LoadingDialog(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(false);
		mAdapter = new SellerDetailAdapter(mContext);
		xlistview.setAdapter(mAdapter);

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {// 下拉刷新

				// Refresh reissues both requests, but only the detail request calls onComplete, so
				// the refresh indicator ends with that one.
				loadCommData();
				loadData();

			}

			@Override
			public void onLoadMore() {// 上拉加载更多

			}
		});

		mAdapter.setOnSellerDetailListener(new SellerDetailAdapter.SellerDetailListener() {

			@Override
			public void onComm() {

				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA", temp);
				intent.putExtra(SID_KEY, sid);
				intent.putExtra("KEY_TYPE", 1);
				intent.putExtra("KEY_EVALSTAR", mData.getEvalStar());
				startActivity(intent);

			}

			@Override
			public void onCall(final String str) {
				submitCall(str);
			}

			@Override
			public void onAdress(String logILat, String title) {
				Intent intent = AppIntent.getBZMap(mContext);
				// 经度，纬度，title
				intent.putExtra("LAT_KEY", logILat);
				intent.putExtra("TITLE_KEY", title);
				startActivity(intent);
			}
		});

		favBtn = (ImageView) findViewById(R.id.collectIcon);
		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in uid, a tap opens login instead of toggling.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					if (mData != null) {
						// An isColl of 0 shows the uncollected icon (see doRes), so 0 adds a
						// favourite; any other value deletes it using the stored collectId.
						if (mData.getIsColl() == 0)
							collect();
						else
							deleteCollect(mData.getCollectId());
					}
				}
			}
		});

		findViewById(R.id.Nav_Share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mData != null) {
							onShare();
						}
					}
				});

	}

	@Override
	protected void initDatas() {
		// Falls back to -1 when the extra is absent, and that value is still sent to both
		// requests.
		sid = getIntent().getIntExtra(SID_KEY, -1);

		loadCommData();
		loadData();
	}

	/**
	 * 初始加载：只是第一次需要全屏旋转的加载， state =0;
	 */
	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		initDatas();
	}

	private void loadData() {

		AsyncHttpClientUtil.getInstance(mContext).loadEatSellerDetail(sid,
				new DefaultAsyncCallback(mContext) {
					public void onSuccess(String t) {
						super.onSuccess(t);
						doRes(t);
					}

					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);

						onComplete(xlistview, state);
					}

					public void sendStartMessage() {
						super.sendStartMessage();

						// Only the first load (state 0) pauses one second in the start hook;
						// refreshes skip the pause.
						if (state == 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					};
				});

	}

	private void doRes(String t) {
		try {
			JSONObject json = new JSONObject(t);
			// Only code 200 replaces mData. Other codes or bad JSON keep the previous data, while
			// finally still ends the loading UI.
			if (json.getInt("code") == 200) {
				JSONObject data = json.getJSONObject("data");
				// The obj field is read as text and parsed a second time by Gson into the bean.
				String obj = data.getString("obj");

				mData = new Gson().fromJson(obj, SellerDetailBean.class);

				// The icon is reset from the server's collection flag on every detail load.
				favBtn.setImageResource(mData.getIsColl() == 0 ? R.drawable.icon_fav_uncollect
						: R.drawable.collect_icon);

				mAdapter.setSellerData(mData);
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
		}
	}

	private void loadCommData() {

		// Only updates temp and the adapter; unlike loadData it never ends the refresh UI.
		AsyncHttpClientUtil.getInstance(mContext).loadEatComm(sid, "1", 0,
				new DefaultAsyncCallback(mContext) {
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");

								temp = new Gson().fromJson(data,
										SellerCommBean.class);

								mAdapter.setSellerComm(temp);

							}
						} catch (JSONException e) {
						}
					}

				});
	}

	private void collect() {
		// The dialog is shown before the request and handed to the callback along with the
		// context.
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).addCollect(
				String.valueOf(1), sid,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.collect_icon);
								// Updating mData locally makes the next tap take the delete
								// branch, using the new id read from data.obj.id.
								mData.setIsColl(1);
								mData.setCollectId(json.getJSONObject("data")
										.getJSONObject("obj").getString("id"));
							}
							// The server message is toasted for any code, as long as the response
							// parsed.
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}

				});

	}

	private void deleteCollect(String collectId) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.icon_fav_uncollect);
								// collectId is left unchanged; the next tap sees isColl 0 and
								// collects again, which stores a fresh id.
								mData.setIsColl(0);
							}
							Toast.makeText(mContext, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}

				});

	}

	private void submitCall(final String tel) {
		// Dials only when the confirm button is pressed; the negative button just closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(AppIntent.toTel(tel));
					}

				}).setNegativeButton("取消", null).show();

	}

	/**
	 * 分享
	 */
	private void onShare() {

		// The share SDK is initialised on every share tap, before the share is built.
		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// All share fields come from mData, which the Nav_Share handler has already checked for
		// null.
		oks.setTitle(mData.getSname());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(mData.getLink());
		// text是分享文本
		oks.setText(mData.getRemarks());
		// imageUrl是图片的网络地址
		oks.setImageUrl(mData.getLogo());
		// url是分享内容的链接
		oks.setUrl(mData.getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mData.getLink());

		oks.setImageUrl(mData.getLogo());
		oks.setUrl(mData.getLink());

		// 启动分享GUI
		oks.show(this);
	}

}
