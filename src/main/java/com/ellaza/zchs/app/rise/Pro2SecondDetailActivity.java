/*
 * Shows one listing whose id arrives in the intent, loads it from the server into an XListView
 * adapter, and lets the user collect or uncollect it, share it, call the poster or buy it. The
 * owner can instead edit, delete or pay to pin it. onCreate sets the layout, navigation and views
 * before initDatas sends the first request, because that request's callback writes into the
 * adapter, the favourite button and the text views made earlier. Every request goes through
 * AsyncHttpClient with a DefaultAsyncCallback. A JSON reply with code 200 updates fields such as
 * proDetailData, collectId and isOwn, which later clicks read.
 */
package com.ellaza.zchs.app.rise;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CommentBean;
import com.ellaza.zchs.app.bean.DeducBean;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.bean.ProductDetailBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.AlertDialog;
import com.ellaza.zchs.app.dialog.ConfirmDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.dialog.TopDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.Pro2AgentDetailAdapter;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro2SecondDetailActivity extends BaseActivity {
    public static final String KEY_NAV_TITLE = "KEY_NAV_TITLE";
	public static final String KEY_PRO_ID = "KEY_PRO_ID";
    protected Pro2AgentDetailAdapter mAdapter;
	protected Context mContext;
	protected LoadingDialog loadingDlg;
	protected XListView xListView;
	/**
	 * Set to 1 on pull-to-refresh and passed to onComplete when the reload returns.
	 */
	protected int state;
	protected int proId;
	protected int pgnum;
	protected ProductDetailBean proDetailData;
    protected ImageView favBtn;

	private TextView titleTxt;
	private TextView phoneTxt;
	private View contanierCall;
	private View contanierEdit;
	protected String uid;
	/**
	 * Request code that onActivityResult matches before repeating the collect toggle.
	 */
	private final int FAV_ACTION = 3;
	/**
	 * Read by initDatas to decide whether pgnum is reset; setRefreshInResume runs first so the
	 * flag is ready.
	 */
	protected boolean refreshInResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initDatas, which reads refreshInResume.
		setRefreshInResume();
		mContext = this;
		// The layout has to be in place before initNavView and initViews look up views by id.
		initContentView();
		initNavView();
		initViews();
		initDatas();
	}

    protected void setRefreshInResume() {
        refreshInResume = false;
    }

	protected void initNavView() {
		String navTitle = getIntent().getStringExtra(KEY_NAV_TITLE);
		// favBtn starts with the uncollected icon until doRes sets it from the server's isCollect
		// value.
		initNav(navTitle, R.drawable.icon_share, R.drawable.icon_fav_uncollect);
        favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
        favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a logged-in uid the tap opens the login screen and sends nothing to the
				// server.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(Pro2SecondDetailActivity.this);
					startActivity(intent);
				}else {
					loadingDlg.setMessage(R.string.faving);
					loadingDlg.show();
					// An empty collectId means the item is not collected yet, so it is added by
					// product id; otherwise the stored collect record id is deleted.
					if (collectId.equals("")) {
						addCollect(String.valueOf(proId));
					}else {
						delCollect(collectId);
					}
				}
			}
		});
		findViewById(R.id.Nav_Btn_right_1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onShare();
			}
		});
		findViewById(R.id.Nav_Btn_right_1).setVisibility(View.VISIBLE);
	}

    protected void initViews() {
        loadingDlg = new LoadingDialog(this);

        xListView = (XListView) findViewById(R.id.xlistview);
        initAdapter();
        xListView.setAdapter(mAdapter);
        // Pull-up loading is off and onLoadMore is empty, so only pull-down refresh reloads the
        // detail.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                loadProDetail(proId);
                pgnum = 1;
            }

            @Override
            public void onLoadMore() {

            }
        });

        titleTxt = (TextView) findViewById(R.id.TextView_title);
        phoneTxt = (TextView) findViewById(R.id.TextView_phone);
        findViewById(R.id.Btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps made before the detail has loaded.
                if (proDetailData != null) {
                    showIsCallDlg(String.valueOf(proDetailData.getPhone()));
                }
            }
        });
        contanierCall = findViewById(R.id.contanier_call);
        contanierEdit = findViewById(R.id.contanier_edit);
        // Both bottom bars stay hidden until loadProCallback picks one from isOwn.
        contanierCall.setVisibility(View.GONE);
        contanierEdit.setVisibility(View.GONE);

        mAdapter.setOnPro2AgentDetailListener(
                new Pro2AgentDetailAdapter.OnPro2AgentDetailListener() {
                    @Override
                    public void onOpenMap() {
                    }

                    @Override
                    public void onImgClick(int pos) {
                    }

                    @Override
                    public void onDialPhone() {

                    }

                    @Override
                    public void onDialBuy() {
                        if (MyApp.uid == null) {
                            startActivity(AppIntent.getLoginActivity(mContext));
                        }else {
                            String p = proDetailData.getPrice();
                            // Drops the last character of the price. For example, a 4-character
                            // price string keeps its first 3 characters, which are inserted
                            // unquoted as the numeric price.
                            p = p.substring(0,p.length()-1);
                            Intent intent;
                            // A moneyType of "1" opens the cash payment screen and any other value
                            // opens the coin payment screen. Both get the same single-quoted
                            // ORDER_ITEMS text, with the title escaped by JSONObject.quote so
                            // quotes in it stay valid.
                            if ("1".equals(proDetailData.getMoneyType())) {
                                intent = AppIntent.getSecondPayActivity(mContext);
                                intent.putExtra("ORDER_ITEMS", "{'title':"+JSONObject.quote(proDetailData.getTitle())+",'price':"+p+",'pid':"+proDetailData.getPid()+"}");
                            }else {
                                intent = AppIntent.getSecondCoinPayActivity(mContext);
                                intent.putExtra("ORDER_ITEMS", "{'title':"+JSONObject.quote(proDetailData.getTitle())+",'price':"+p+",'pid':"+proDetailData.getPid()+"}");
                            }
                            startActivity(intent);
                        }
                    }
                });

        findViewById(R.id.Btn_bottom_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getEditAgentActivity(mContext);
                intent.putExtra("KEY_ID", proDetailData.getPid());
                // Opens the edit screen for this pid in action 1 and finishes this screen, so the
                // detail is not left behind the editor.
                intent.putExtra("KEY_ACTION", 1);
                intent.putExtra("KEY_NAV_TITLE","修改信息");
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.Btn_bottom_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDel();
            }
        });

        findViewById(R.id.Btn_bottom_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" is the colour value that doDedusRes matches against each DeducBean.
                loadDeduc("1");
            }
        });

        findViewById(R.id.Btn_bottom_must).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "十万火急", Toast.LENGTH_SHORT).show();
            }
        });

        // Built once and reused; buying a day option dismisses it and charges for this listing
        // with that option's day id.
        mTopDialog = new TopDialog(this);
        mTopDialog.setOnSubmitClickListener(new TopDialog.OnSubmitClickListener() {
            @Override
            public void onBuy(DeducBean.DeducDayBean data) {
                mTopDialog.dismiss();
                deducBalance(proId, data.getDayid());
            }
        });

        // Shown only after a successful deducBalance; its confirm button closes this activity.
        mAlertDialog = new AlertDialog(this);
        mAlertDialog.setBtns("确定");
        mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void showIsCallDlg(final String tel){
        // Asks for confirmation before handing the number to the dialler intent.
        new android.app.AlertDialog.Builder(this).setMessage("是否拨打 "+tel+" ？")
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(AppIntent.toTel(tel));
                    }
                })
                .setNegativeButton("取消",null).show();
    }


	protected void initDatas() {
		// A missing extra gives 0, and no request is made for an id that is not positive.
		proId = getIntent().getIntExtra(KEY_PRO_ID, 0);
		if (proId > 0) {
			loadProDetail(proId);
            if (!refreshInResume) {
                pgnum = 0;
            }
		}
	}
	
	protected void loadProDetail(int id) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(id));
		params.put("u", MyApp.u);
		AsyncHttpClient client = new AsyncHttpClient();		
		// Only the Activity is passed to DefaultAsyncCallback here, with no loading dialog, so the
		// list's refresh header is the only progress shown.
		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_viewMytInfo", params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				// Runs before doRes, so the refresh indicator finishes even when parsing throws.
				onComplete(xListView,state);

				doRes(s);
			}
			
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
			}
		});
	}
	
	/**
	 * Empty means not collected. addCollect fills it from the server and delCollect clears it.
	 */
	private String collectId = "";
    private String isOwn ="";
	private void doRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 200) {
				// The data field holds JSON text, so it is parsed a second time. Its obj and items
				// strings are then handed to Gson.
				JSONObject res = new JSONObject(json.getString("data"));
				
				String data = res.getString("obj");
				Type typeOfT = new TypeToken<ProductDetailBean>() {
				}.getType();
				proDetailData = new Gson().fromJson(data, typeOfT);
				// These are overwritten only when the server sends them, so a reload without the
				// field keeps the earlier value.
				if (proDetailData.getCollectId() != null) {
					collectId = proDetailData.getCollectId();
				}
                if (proDetailData.getIsOwn() != null) {
                    isOwn = proDetailData.getIsOwn();
                }

				String items = res.getString("items");
				Type typeOfT2 = new TypeToken<List<ImgBean>>() {
				}.getType();
				List<ImgBean> bean = new Gson().fromJson(items, typeOfT2);
				if (proDetailData != null) {
					mAdapter.setProDetailData(proDetailData);
                    // isCollect "1" shows the collected icon; anything else, including null, shows
                    // the uncollected icon.
                    favBtn.setImageResource("1".equals(proDetailData.getIsCollect()) ?
                            R.drawable.icon_fav_collect : R.drawable.icon_fav_uncollect);
					// loadProCallback runs after isOwn is updated above, because it chooses the
					// bottom bar from isOwn.
					loadProCallback(proDetailData);
				}
				// An empty image list leaves whatever images the adapter already holds.
				if (bean.size() > 0) {
					mAdapter.setImgBean(bean);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void addCollect(String id) {
		RequestParams params = new RequestParams();
		// Sent with the uid and the product id as itemId.
		params.put("type", "3");
		params.put("uid", MyApp.uid);
		params.put("itemId", id);
		AsyncHttpClient client=new AsyncHttpClient();		
		client.get(AppConfig.SERVER + "/app_zzsq/api/collect_coll",params, new DefaultAsyncCallback(this,loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
                        favBtn.setImageResource(R.drawable.collect_icon);
						// Re-reads data.obj.id from the reply and stores it as collectId, so the
						// next tap deletes this record.
						String obj = new JSONObject(new JSONObject(s).getString("data")).getString("obj");
						JSONObject objObject = new JSONObject(obj);
						collectId = objObject.getString("id");
						Toast sample = Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG);
						sample.setGravity(Gravity.CENTER,0,0);
						sample.show();
					}else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
			}
		});
	}
	
	private void delCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ids", id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(AppConfig.SERVER + "/app_zzsq/api/collect_del", params, new DefaultAsyncCallback(this, loadingDlg) {
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
                        favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						Toast sample = Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG);
						sample.setGravity(Gravity.CENTER,0,0);
						sample.show();
						// Cleared so that the next tap adds the item again.
						collectId = "";
					}else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Repeats the favourite toggle when the FAV_ACTION request comes back with RESULT_OK,
		// using the same collectId rule as the navigation button.
		if (requestCode == FAV_ACTION && resultCode == RESULT_OK) {
			loadingDlg.setMessage(R.string.faving);
			loadingDlg.show();
			if (collectId.equals("")) {
				addCollect(String.valueOf(proId));
			}else {
				delCollect(collectId);
			}
		}
	}

	protected void initContentView() {
		// Protected hooks such as this one, initAdapter and loadProCallback can be overridden by a
		// subclass to change the layout, adapter or bar handling.
		setContentView(R.layout.activity_pro_second_detail);
	}

	protected void initAdapter() {
		List<CommentBean> data = new ArrayList<CommentBean>();
		mAdapter = new Pro2AgentDetailAdapter(this, data);
	}
	
	protected void loadProCallback(ProductDetailBean p) {
		if (p != null) {
			titleTxt.setText(p.getName());
			phoneTxt.setText(String.valueOf(p.getPhone()));
		
			// isOwn "1" shows the edit, delete and pin bar; any other value, including the empty
			// default, shows the call bar.
			if (isOwn.equals("1")) {
				contanierCall.setVisibility(View.GONE);
				contanierEdit.setVisibility(View.VISIBLE);
			}else {
				contanierCall.setVisibility(View.VISIBLE);
				contanierEdit.setVisibility(View.GONE);
			}
		}
	}

	private void onShare() {
		// Nothing is shared until the detail has loaded, since every share field comes from
		// proDetailData.
		if (proDetailData == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(proDetailData.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(proDetailData.getLink());
		// text是分享文本
		oks.setText(proDetailData.getContent());
		// imageUrl是图片的网络路径
		oks.setImageUrl(proDetailData.getImg());
		// url是分享的链接
		oks.setUrl(proDetailData.getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(proDetailData.getLink());
		oks.show(this);
	}

	private TopDialog mTopDialog;
	private AlertDialog mAlertDialog;

	private ConfirmDialog confirmDialog;
	private void submitDel() {
		// Built lazily on first use and reused. The listener reads proDetailData when confirmed,
		// so it deletes the listing currently loaded.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(Pro2SecondDetailActivity.this);
			confirmDialog.setTitle("提示");
			confirmDialog.setMsg("确定要删除吗？");
			confirmDialog.setBtns("确定","取消");
			confirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delInfo(proDetailData.getPid());
					confirmDialog.dismiss();
				}
			});
		}
		confirmDialog.show();
	}

	private void delInfo(final int id){
		loadingDlg.setMessage("删除中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pids", String.valueOf(id));
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_delMyRelease",params, new DefaultAsyncCallback(this,loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					// Finishes only on code 200, but the server message is shown as a toast either
					// way.
					if (response.getInt("code") == 200) {
						finish();
					}
					Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private List<DeducBean> deducs;
	private void loadDeduc(final String color){
		loadingDlg.setMessage("加载中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		AsyncHttpClient client=new AsyncHttpClient();
		// Sends no parameters; the reply lists every deduction option grouped by colour.
		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_listDeduc",params, new DefaultAsyncCallback(this,loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if (response.getInt("code") == 200) {
						String data = response.getJSONObject("data").getString("item");
						Type typeOfT = new TypeToken<List<DeducBean>>() {
						}.getType();
						// Kept in a field because doDedusRes reads it after the callback returns.
						deducs = new Gson().fromJson(data, typeOfT);
						doDedusRes(color);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void doDedusRes(final String color){
		// The first DeducBean whose colour equals the requested one fills and shows the dialog,
		// and break stops the loop so only one dialog opens. If none matches, nothing is shown and
		// the loading dialog has already been handled by the callback.
		for (DeducBean d :deducs) {
			List<DeducBean.DeducDayBean> temp = null;
			if (d.getColor().equals(color)) {
				temp = d.getItemDays();
				mTopDialog.setData(temp);
				mTopDialog.setCon(d.getContent());
				mTopDialog.setState("置顶");
				// The corner radius is 5 converted by ScreenUtil.getPixel for the current screen,
				// used for the dialog's state label background.
				int radius = ScreenUtil.getPixel(mContext,5);
				Drawable drawable = DrawableUtil.createShape(Color.TRANSPARENT,null, "#F9A655",radius);
				mTopDialog.setStateBg(drawable);
				mTopDialog.show();
				break;
			}else if (d.getColor().equals(color)) {
				temp = d.getItemDays();
				mTopDialog.setData(temp);
				mTopDialog.setCon(d.getContent());
				mTopDialog.setState("十万火急");
				int radius = ScreenUtil.getPixel(mContext,5);
				Drawable drawable = DrawableUtil.createShape(Color.TRANSPARENT,null, "#d71217",radius);
				mTopDialog.setStateBg(drawable);
				mTopDialog.show();
				break;
			}
		}
	}

	/**
	 * inid is the listing id and id is the chosen day option id from the TopDialog.
	 */
	private void deducBalance(final int inid,final int id){
		loadingDlg.setMessage("处理中...");
		loadingDlg.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", String.valueOf(inid));
		params.put("dayid", String.valueOf(id));
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_deducBalance",params, new DefaultAsyncCallback(this,loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					// On success the alert shows the server message and its button closes the
					// screen. On failure a toast is shown and the screen stays open.
					if (response.getInt("code") == 200) {
						mAlertDialog.setMsg(response.getString("msg"));
						mAlertDialog.show();
					}else {
						Toast.makeText(mContext,response.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}



}
