/*
 * Shows one seller's detail and its comments in a single list, with actions for favouriting,
 * calling, map, sharing and opening products. onCreate builds the views first, then firstLoad
 * reads the sid from the Intent and starts two independent requests. The detail response fills
 * mData, the favourite icon and the adapter; the comment response fills sBean for the adapter and
 * the comment page. The favourite, comment and share actions read mData, and collect and
 * deleteCollect keep mData's favourite fields in step with the icon.
 */
package com.ellaza.zchs.app.integrate.activity;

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
import com.ellaza.zchs.app.bean.ISellerDetailBean;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.integrate.adapter.ISellerDetailAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ISellerDetailActivity extends BaseActivity {
	public static final String SID_KEY = "SID_KEY";
	private int sid;
	private XListView xlistview;
	/** 状态 */
	private int state;
	private ISellerDetailAdapter mAdapter;
	private SellerCommBean sBean;
	/**
	 * Seller detail from the last successful load; it is null until then, which the favourite and
	 * share handlers check.
	 */
	private ISellerDetailBean mData; 
	private LoadingDialog mLoadingdialog;
	private ImageView favBtn; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_iproduct_detail);
		initNav("商家详情");
		initNavHeader();
		initViews();
		firstLoad();
	}
	
	@Override
	protected void initViews() {
		mLoadingdialog = new LoadingDialog(mContext);
		
		mAdapter = new ISellerDetailAdapter(mContext);	
		xlistview = (XListView) findViewById(R.id.xlistview);
				
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh repeats both requests with the same sid; onLoadMore is left empty.
				loadCommData();
				loadData();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		
		mAdapter.setOnIProductDetailListener(new ISellerDetailAdapter.onIProductDetailListener() {
			
			@Override
			public void onMap(String longAt,String title) {
				/**
				 * 跳到地图页面查看地址详情
				 */
			     Intent intent = AppIntent.getBZMap(mContext);
			     intent.putExtra("LAT_KEY", longAt);
			     intent.putExtra("TITLE_KEY", title);
			     startActivity(intent);
			}
			
			@Override
			public void onItem(int pid) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				// Unlike the product list, this passes the seller id along with the product id.
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("PID_KEY", pid);
				startActivity(intent);
			}

			@Override
			public void onComm() {
				/** 跳转到点评页面 */
				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				// sBean is whatever the comment request last stored, and the star rating is read
				// from the loaded seller detail.
				intent.putExtra("KEY_DATA", sBean);
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("KEY_TYPE", 3);
				intent.putExtra("KEY_EVALSTAR", String.valueOf(mData.getObj().getEvalStar()));
				startActivity(intent);
			}

			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}
		});
		
		/**
		 * 收藏功能
		 */
		favBtn = (ImageView) findViewById(R.id.collectIcon);
	
		favBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no logged-in user the login page opens, and before the detail has loaded
				// the tap does nothing. Otherwise an isColl of 0 means not yet favourited, and any
				// other value means favourited.
				if(MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				}
				else if(mData != null) {
					if(mData.getObj().getIsColl() == 0) {
						// 未收藏
						collect(sid);
					}
					else {
						// 已收藏
						deleteCollect(mData.getObj().getCollectId());
					}
				}
				
			}
		});
		
		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShare();
			}
		});
	}
	
	@Override
	protected void initDatas() {
		// Read here, just before both requests; -1 is sent if the extra is absent.
		sid = getIntent().getIntExtra(SID_KEY, -1);
		loadCommData();
		loadData();
	}
	
	private void firstLoad() {
        state = 0;
        // The indicator is started before initDatas so that the detail response can end it through
        // onComplete.
        xlistview.fisrtRefresh();
        initDatas();
	}
	
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellerView(sid, 
				new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				doRes(response);
			}
			
			@Override
			public void onFail(int code, String message) {
				super.onFail(code, message);
				onComplete(xlistview, state);
			}
			
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// Only with state 0 is the start delayed by 1000 ms.
				if(state == 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void doRes(String response) {
		try {
			JSONObject res = new JSONObject(response);
			if(res.getInt("code") == 200) {
				String data = res.getString("data");
				// Replaces the whole detail, so favourite fields set locally by collect or
				// deleteCollect are overwritten by the server's values on refresh.
				mData = new Gson().fromJson(data, ISellerDetailBean.class);
				
				// A non-zero isColl shows the favourited icon, and 0 shows the plain one.
				favBtn.setImageResource(mData.getObj().getIsColl() != 0?R.drawable.collect_icon : R.drawable.icon_fav_uncollect);
				mAdapter.setData(mData);
			}
			
		} catch (JSONException e) {

		}
		finally {
			// Runs in every case; a JSON error is swallowed, and only the indicator ends.
			onComplete(xlistview, state);
		}
	}
	
	/**
	 * 加载点评
	 */
	private void loadCommData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellserComm(sid, "1", 0, 
				new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject res = new JSONObject(response);
					// The comment result is stored only when the code is 200; a failure leaves the
					// previous sBean and the adapter's comments in place.
					if(res.getInt("code") == 200) {
						String data = res.getString("data");
						sBean = new Gson().fromJson(data, SellerCommBean.class);
						mAdapter.setSellerComm(sBean);
					}
				} catch (JSONException e) {
					
				}
			}
			
			
		});
	}
	
	/**
	 * 添加收藏
	 * @param sid
	 */
	private void collect(final int sid) {
		// The loading dialog is shown here and handed to the callback along with the context.
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).addCollect(String.valueOf(1), sid, 
				new DefaultAsyncCallback(mContext, mLoadingdialog) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if(json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.collect_icon);
						mData.getObj().setIsColl(1);
						// The new record's id is stored so a later tap can remove it through
						// deleteCollect without reloading the detail.
						mData.getObj().setCollectId(json.getJSONObject("data").
								     getJSONObject("obj").getString("id"));
					}
					// The server's msg is toasted for any parsed response, whether or not the code
					// is 200.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**
	 * 取消收藏
	 */
	private void deleteCollect(String collectId) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext, mLoadingdialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if(json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						// Only isColl is reset; the old collectId stays, but it is not read while
						// isColl is 0.
						mData.getObj().setIsColl(0);
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		});
	}
	
	
	/** 拨打电话 */
	private void submitCall(final String tel) {
		// Only the positive button dials; the negative one has no listener and simply closes the
		// dialog.
		new AlertDialog.Builder(ISellerDetailActivity.this)
				.setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(AppIntent.toTel(tel));
						}
					}).setNegativeButton("取消", null).show();
	}
	
	private void onShare() {
		// Sharing does nothing until the seller detail has loaded.
		if (mData == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(mData.getObj().getSname());
		// The seller link is used as the title URL, the content URL and the site URL, and the site
		// name is the app name.
		oks.setTitleUrl(mData.getObj().getLink());
		oks.setText(mData.getObj().getRemarks());
		oks.setImageUrl(mData.getObj().getLogo());
		oks.setUrl(mData.getObj().getLink());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(mData.getObj().getLink());
		oks.show(this);
	}
	
}
