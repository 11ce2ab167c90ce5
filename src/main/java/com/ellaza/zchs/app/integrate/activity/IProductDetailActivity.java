/*
 * Displays one product, looked up by the int id passed under PID_KEY, and offers
 * collect/uncollect, purchase, comments, map, web detail, phone call and share. Two independent
 * requests fill the adapter: loadData stores the product in mData, and loadCommData stores the
 * comment summary in temp. Both are reissued on pull-to-refresh. Purchase and collect send the
 * user to login when MyApp.uid is null. After each collect or delete response, the favourite icon
 * and mData's isColl/collectId are updated together so the next tap picks the right action.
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
import com.ellaza.zchs.app.bean.IProductDetailBean;
import com.ellaza.zchs.app.bean.SellerCommBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.integrate.adapter.IProductDetailAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class IProductDetailActivity extends BaseActivity {
	public static final String PID_KEY="PID_KEY";
	/**
	 * Read from the intent in initDatas, -1 when the extra is absent.
	 */
	private int pid;
	private ImageView favBtn;
	private XListView xlistview;
	private IProductDetailAdapter mAdapter;
	private IProductDetailBean mData;
	/**
	 * Only firstLoad assigns it, so it stays 0, and the one-second start delay in loadData also
	 * applies to refreshes.
	 */
	private int state;// =0：首次加载
	/**
	 * Comment summary from loadCommData, handed to the evaluate screen by onComm; null until that
	 * response arrives.
	 */
	private SellerCommBean temp;
	private LoadingDialog mLoadingdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integrate_iseller_detail);
		initNav("商品详情");
		initNavHeader();
		initViews();
		// Must follow initViews because it calls fisrtRefresh on xlistview.
		firstLoad();
	}

	@Override
	protected void initViews() {
		mLoadingdialog=new LoadingDialog(mContext);
		mAdapter = new IProductDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The two requests run independently, and only loadData's reply calls onComplete.
				loadCommData();
				loadData();
			}
			@Override
			public void onLoadMore() {
			}
		});
		mAdapter.setOnIsellerDetailListener(new IProductDetailAdapter.OnIsellerDetail() {
			@Override
			public void onSubmit() {
				if(MyApp.uid==null){
					startActivity(AppIntent.getLoginActivity(mContext));
				}else{
					Intent intent=AppIntent.getIntegratePayActivity(mContext);
					intent.putExtra("DATA_KEY", mData);
					startActivity(intent);
				}
			}
			@Override
			public void onMap(String longAt) {
				Intent intent=AppIntent.getBZMap(mContext);
				intent.putExtra("LAT_KEY", longAt);
				startActivity(intent);
			}
			
			@Override
			public void onDetail(String link) {
				Intent intent=AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_URL", link);
				intent.putExtra("KEY_TITLE", "详情");
				startActivity(intent);
			}
			@Override
			public void onComm() {
				Intent intent=AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA", temp);
				// Uses the pid held in the loaded bean rather than the pid field.
				intent.putExtra(PID_KEY,mData.getPid());
				intent.putExtra("KEY_TYPE",4);
				intent.putExtra("KEY_EVALSTAR",String.valueOf(mData.getEvalStar()));
				startActivity(intent);
			}
			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}
		});
		favBtn=(ImageView) findViewById(R.id.collectIcon);
		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApp.uid==null){
					startActivity(AppIntent.getLoginActivity(mContext));
				}else{
					if(mData!=null){
						// isColl 0 means not collected, so add; otherwise delete using the
						// collectId from the detail or the last collect response.
						if(mData.getIsColl()==0){
							collect();
						}else{
							deleteCollect(mData.getCollectId());
						}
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
		// Re-read on every call, so a refresh uses the same id.
		pid=this.getIntent().getIntExtra(PID_KEY, -1);
		loadCommData();
		loadData();
	}

	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		initDatas();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductView(pid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// With state 0, this waits one second after the default start handling.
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
				// The product sits under data.obj and is read back as a string for Gson.
				String obj = res.getJSONObject("data").getString("obj");
				mData = new Gson().fromJson(obj, IProductDetailBean.class);
				// The icon reflects the server's isColl flag on each load.
				favBtn.setImageResource(mData.getIsColl()==0 ? R.drawable.icon_fav_uncollect : R.drawable.collect_icon);
				mAdapter.setData(mData);
			}
		} catch (JSONException e) {
		} finally {
			// onComplete runs whether parsing succeeded, the code was not 200 or JSON failed.
			onComplete(xlistview, state);
		}
	}
	
	private void loadCommData() {
		// Failures here leave temp and the adapter's comment section unchanged, and onComplete is
		// not called.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductsComm(pid, "1", 0, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject res=new JSONObject(s);
					if(res.getInt("code")==200){
						String data=res.getString("data");
						temp=new Gson().fromJson(data, SellerCommBean.class);
						mAdapter.setSellerComm(temp);
					}
				} catch (JSONException e) {
				}
			}
		});
	}
	
	private void collect(){
		mLoadingdialog.show();
		System.out.println(pid+"111111111111");
		// The loading dialog is shown first and passed to the callback along with the context.
		AsyncHttpClientUtil.getInstance(mContext).addCollect(String.valueOf(2), pid, new DefaultAsyncCallback(mContext,mLoadingdialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json=new JSONObject(s);
					if(json.getInt("code")==200){
						favBtn.setImageResource(R.drawable.collect_icon);
						mData.setIsColl(1);
						// Keeps the new collect id so a later tap can delete this entry.
						mData.setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
					}
					// The server message is shown whatever the code.
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {}
			}
		});
	}
	
	private void deleteCollect(String collectId){
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext,mLoadingdialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json=new JSONObject(s);
					if(json.getInt("code")==200){
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						// collectId is left as it was; with isColl 0, the next tap collects again.
						mData.setIsColl(0);
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {}
			}
		});
	}
	
	private void submitCall(final String tel){
		// Asks for confirmation before dialing; the null negative listener just closes the dialog.
		new AlertDialog.Builder(this).setMessage("是否拨打 "+tel+" ？").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(AppIntent.toTel(tel));
			}
		}).setNegativeButton("取消", null).show();
	}
	
	private void onShare(){
		// nothing to share until the product detail has loaded
		if (mData == null) {
			return;
		}
		// ShareSDK is initialised on each share. The product link serves as the title URL, content
		// URL and site URL, and the app name serves as the site label.
		ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mData.getSname());
        oks.setTitleUrl(mData.getLink());
        oks.setText(mData.getContent());
        oks.setImageUrl(mData.getImg());
        oks.setUrl(mData.getLink());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(mData.getLink());
        oks.show(this);
	}
}
