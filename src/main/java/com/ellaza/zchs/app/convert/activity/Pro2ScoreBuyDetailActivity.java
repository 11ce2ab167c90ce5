/*
 * Shows the detail of a points-exchange product, or of an existing exchange order, together with
 * its comment list, and lets the user exchange, claim, comment, favourite, share, dial a phone
 * number or open a map. onCreate runs initViews, which wires the list, the adapter callbacks and
 * the nav buttons, and then initDatas, which reads the intent extras, sets up the bottom bar
 * through setStuts and calls firstLoad. firstLoad starts two independent requests: loadData fills
 * the adapter's detail and favourite state and ends the refresh, and loadCommentData appends
 * comments to mData, which the adapter shares. collectId decides whether a favourite tap adds or
 * deletes, and type, typeStuts and isComment drive the bottom bar.
 */
package com.ellaza.zchs.app.convert.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.bean.MytInfoBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.convert.adapter.Pro2ScoreBuyDetailAdapter;
import com.ellaza.zchs.app.convert.adapter.ProductBean;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 兑换购商品详情
 */
public class Pro2ScoreBuyDetailActivity extends BaseActivity {
	/**
	 * Holds both the detail bean, set through setInfoData, and the shared comment list. Its
	 * getMytInfoBean stays null until loadData succeeds, and several handlers check for that
	 * before acting.
	 */
	private Pro2ScoreBuyDetailAdapter mAdapter;
	private ImageView favBtn;
	/**
	 * Intent extra keys read in initDatas. PID_KEY and OID_KEY are also forwarded to the comment
	 * screens.
	 */
	public static final String PID_KEY = "PID_KEY";
	public static final String TYPE_KEY = "TYPE_KEY";
	public static final String OID_KEY = "OID_KEY";
	public static final String TYPESTUTS_KEY = "TYPESTUTS_KEY";
	public static final String ISCOMMENT_KEY = "ISCOMMENT_KEY";
	private String pid, oid;
	/**
	 * Server id of the user's favourite record; empty or null means the item is not favourited.
	 * addCollect sets it, delCollect clears it to "", and doRes overwrites it only when the server
	 * sends a non-null value.
	 */
	private String collectId;
	/**
	 * loadingDlg is handed to the favourite requests, and mLoadingdialog to the claim-status
	 * request.
	 */
	protected LoadingDialog loadingDlg;
	private LoadingDialog mLoadingdialog;
	/**
	 * Comes from TYPE_KEY with a default of 0. Value 1 shows buyView; any other value shows
	 * resultView. loadOrderStatus sets it to 2 after a successful claim.
	 */
	private int type;
	private List<CommentBean> mData;
	private XListView xlistView;
	/**
	 * typeStuts 0 means exchange now and any other value means claim. isComment 0 allows
	 * commenting, 1 means already commented and 2 means commenting is not allowed.
	 */
	private int typeStuts, isComment;
	/**
	 * Passed to onComplete to end the list's refresh or load state. The shown code only ever sets
	 * it to 0.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_score_buy_detail);
		initNav("详情", R.drawable.icon_share, R.drawable.icon_fav_uncollect);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingdialog = new LoadingDialog(mContext);
		mData = new ArrayList<CommentBean>();
		mAdapter = new Pro2ScoreBuyDetailAdapter(mContext, mData);
		xlistView = (XListView) findViewById(R.id.xlistview);
		xlistView.setAdapter(mAdapter);
		// Pull-to-refresh reloads both the detail and the comments. Load-more does nothing,
		// because only page 0 of the comments is ever requested.
		xlistView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				firstLoad();
			}

			@Override
			public void onLoadMore() {

			}
		});

		mAdapter.setOnPro2ScoreDetailListener(new Pro2ScoreBuyDetailAdapter.OnPro2ScoreDetailListener() {

			@Override
			public void onOpenMap(String longAt) {
				// Forwards the coordinate string supplied by the adapter unchanged as LAT_KEY.
				Intent intent = AppIntent.getBZMap(mContext);
				intent.putExtra("LAT_KEY", longAt);
				intent.putExtra("TITLE_KEY", "指尖儿");
				startActivity(intent);
			}

			@Override
			public void onImgClick(int pos) {

			}

			@Override
			public void onComm() {
				Intent intent = AppIntent.getComDetailActivity(mContext);
				intent.putExtra(Pro2ScoreBuyDetailActivity.PID_KEY, pid);
				startActivity(intent);
			}

			@Override
			public void onDialPhone(String phone) {
				submitCall(phone);
			}

			@Override
			public void onImageClick(int which, int pos) {
				// Builds the viewer's image list from the images of comment number pos, then opens
				// it at index which. For example, with pos 3 and which 1, the fourth comment's
				// images open on its second image. An ArrayList is Serializable, so the cast
				// holds.
				if (mData != null && mData.size() > 0) {
					List<ImgBean> ibean = new ArrayList<ImgBean>();
					for (CommentBean.ImgItemsBean bean : mData.get(pos).getImgItems()) {
						ImgBean img = new ImgBean();
						img.setImg(bean.getImgUrl());
						ibean.add(img);
					}
					Intent intent = AppIntent.getScrollImgActivity(Pro2ScoreBuyDetailActivity.this);
					intent.putExtra("KEY_IMG_POS", which);
					intent.putExtra("KEY_IMG_ITEMS", (Serializable) ibean);
					intent.putExtra("KEY_IMG_TITLE", "");
					startActivity(intent);
				}
			}
		});

		loadingDlg = new LoadingDialog(this);
		favBtn = (ImageView) findViewById(R.id.Nav_Btn_right_2);
		favBtn.setVisibility(View.VISIBLE);
		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Taps are ignored until the detail has loaded. A user who is not logged in is
				// sent to login; otherwise the dialog shows and collectId chooses between adding
				// and deleting the favourite.
				if (mAdapter.getMytInfoBean() != null) {
					if (MyApp.uid == null) {
						Intent intent = AppIntent.getLoginActivity(Pro2ScoreBuyDetailActivity.this);
						startActivity(intent);
					} else {
						loadingDlg.setMessage(R.string.faving);
						loadingDlg.show();
						if (TextUtil.isEmpty(collectId)) {
							addCollect(String.valueOf(pid));
						} else {
							delCollect(collectId);
						}
					}
				}
			}
		});

		// The same share action is also reachable through rightNavBtnBack with index 0.
		findViewById(R.id.Nav_Btn_right_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShare();
			}
		});
		findViewById(R.id.Nav_Btn_right_1).setVisibility(View.VISIBLE);
	}

	@Override
	protected void rightNavBtnBack(int which) {
		super.rightNavBtnBack(which);
		switch (which) {
		case 0:
			onShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Configures the bottom bar from typeStuts, type and isComment. It runs at start-up and again
	 * after a successful claim, and each run replaces the click listeners and the label.
	 */
	private void setStuts() {
		TextView mustBuy = (TextView) findViewById(R.id.Btn_mustBuy);
		mustBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(MyApp.uid)) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					// For an exchange, copies the loaded detail fields into a ProductBean and
					// opens the submit screen. Note that the detail's content is stored as the
					// address.
					if (typeStuts == 0) {
						MytInfoBean.ObjItemBean bean = mAdapter.getMytInfoBean().getObj();
						if (bean != null) {
							ProductBean productBean = new ProductBean();
							productBean.setAddress(bean.getContent());
							productBean.setImg(bean.getImg());
							productBean.setNum(bean.getNum());
							productBean.setPid(bean.getPid());
							productBean.setPrice(bean.getPrice());
							productBean.setScore(bean.getScore());
							productBean.setTitle(bean.getTitle());
							Intent intent = AppIntent.getSubmitScoreBuyActivity(mContext);
							intent.putExtra("DATA_KEY", productBean);
							startActivity(intent);
						}
					} else {
						// For a claim, asks for confirmation first. The "确定" button is registered
						// as the negative button, and only it triggers loadOrderStatus; "取消" just
						// closes the dialog.
						new AlertDialog.Builder(mContext).setTitle("提示")
								.setMessage("请在商家确认下领取商品")
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										loadOrderStatus();
									}
								})
								.setPositiveButton("取消", null)
								.show();
					}
				}
			}
		});
		mustBuy.setText(typeStuts == 0 ? "立即兑换" : "点击领取");

		View buyView = findViewById(R.id.buyView);
		buyView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// resultView always takes the opposite visibility of buyView, so exactly one of the two is
		// shown.
		findViewById(R.id.resultView).setVisibility(buyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		findViewById(R.id.mustCom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When isComment is 0 and the detail has loaded, opens the comment composer with
				// the order id, the pid and the product's title, content and image, then returns.
				// Every other path falls through to the toast, whose message stays empty unless
				// isComment is 1 or 2.
				String msg = "";
				if (isComment == 0) {
					MytInfoBean bean = mAdapter.getMytInfoBean();
					if (bean != null) {
						Intent intent = AppIntent.getPubCommentActivity2(mContext);
						intent.putExtra(OID_KEY, oid);
						intent.putExtra(PID_KEY, pid);
						intent.putExtra("KEY_PRO_TI", bean.getObj().getTitle());
						intent.putExtra("KEY_PRO_CON", bean.getObj().getContent());
						intent.putExtra("KEY_PRO_PATH", bean.getObj().getImg());
						startActivity(intent);
						return;
					}
				} else if (isComment == 1) {
					msg = "已评价";
				} else if (isComment == 2) {
					msg = "不能评论";
				}

				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * The list is cleared first because loadCommentData appends, so repeated refreshes would
	 * otherwise duplicate comments. Only loadData ends the refresh.
	 */
	private void firstLoad() {
		mData.clear();
		state = 0;
		xlistView.fisrtRefresh();
		loadData();
		loadCommentData();
	}

	@Override
	protected void initDatas() {
		pid = getIntent().getStringExtra(PID_KEY);
		type = getIntent().getIntExtra(TYPE_KEY, 0);
		oid = getIntent().getStringExtra(OID_KEY);
		typeStuts = getIntent().getIntExtra(TYPESTUTS_KEY, 0);// 0立即兑换 1是点击领取
		isComment = getIntent().getIntExtra(ISCOMMENT_KEY, 0);
		setStuts();
		firstLoad();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		String link = "";
		// A positive order id selects the order-view endpoint keyed by oid. An oid that is
		// missing, empty or "0" selects the product-info endpoint keyed by pid.
		if (!TextUtil.isEmpty(oid) && Integer.parseInt(oid) > 0) {
			params.put("oid", oid);
			link = AppConfig.SERVER + "/app_zzsq/api/infoExchange_orderView";
		} else {
			params.put("pid", pid);
			link = AppConfig.SERVER + "/app_zzsq/api/infoExchange_viewMytInfo";
		}

		new AsyncHttpClient().get(link, params, new DefaultAsyncCallback(mContext) {

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// Ends the refresh on failure too, so the list does not stay in its loading state.
				onComplete(xlistView, state);
			}
		});
	}

	/**
	 * On code 200, parses "data" into MytInfoBean, updates collectId and the favourite icon ("1"
	 * means favourited), and hands the bean to the adapter; any other code shows the server's msg.
	 * The finally block ends the refresh even when parsing throws.
	 */
	private void doRes(String t) {
		try {
			JSONObject object = new JSONObject(t);
			if (object.getInt("code") == 200) {
				MytInfoBean bean = new Gson().fromJson(object.getString("data"), MytInfoBean.class);
				if (bean.getObj().getCollectId() != null) {
					collectId = bean.getObj().getCollectId();
				}

				if (bean.getObj().getIsCollect() != null) {
					favBtn.setImageResource("1".equals(bean.getObj().getIsCollect()) ? R.drawable.collect_icon : R.drawable.icon_fav_uncollect);
				}
				
				mAdapter.setInfoData(bean);
			} else {
				Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			onComplete(xlistView, state);
		}
	}

	/**
	 * Requests page 0 of the type 1 comments for pid and appends them to mData. A non-200 code or
	 * a parse error leaves the list as it was.
	 */
	private void loadCommentData() {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", pid);
		params.put("type", "1");
		params.put("pageIndex", "0");
		new AsyncHttpClient().get(AppConfig.SERVER + "/app_zzsq/api/infoExchange_listComment", params, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						Type type = new TypeToken<List<CommentBean>>() {
						}.getType();
						List<CommentBean> temp = new Gson().fromJson(object.getJSONObject("data").getString("items"), type);
						mData.addAll(temp);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reports the claim for oid. On code 200, type becomes 2 and setStuts re-runs, which hides
	 * buyView and shows resultView.
	 */
	private void loadOrderStatus() {
		AsyncHttpClientUtil.getInstance(mContext).loadOrderStatus(oid, new DefaultAsyncCallback(mContext, mLoadingdialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					if (object.getInt("code") == 200) {
						// 提交服务器成功
						type = 2;
						setStuts();
					} else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Asks for confirmation before starting the dial intent for the given number.
	 */
	private void submitCall(final String tel) {
		new AlertDialog.Builder(this).setMessage("是否拨打 " + tel + " ？").setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(AppIntent.toTel(tel));
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Saves a favourite of type 3 for the given item. On code 200, switches the icon and stores
	 * data.obj.id as collectId, so the next tap deletes it.
	 */
	private void addCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("type", "3");
		params.put("uid", MyApp.uid);
		params.put("itemId", id);
		new AsyncHttpClient().get(AppConfig.SERVER + "/app_zzsq/api/collect_coll", params, new DefaultAsyncCallback(this, loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.collect_icon);
						JSONObject jsonObject = new JSONObject(s);
						String obj = new JSONObject(jsonObject.getString("data")).getString("obj");
						JSONObject objObject = new JSONObject(obj);
						collectId = objObject.getString("id");
						Toast sample = Toast.makeText(mContext, json.getString("msg"), 1);
						sample.setGravity(Gravity.CENTER, 0, 0);
						sample.show();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
			}
		});
	}

	/**
	 * Deletes the favourite whose record id is passed as ids. On success it clears collectId, so
	 * the next tap adds the favourite again.
	 */
	private void delCollect(String id) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("ids", id);
		new AsyncHttpClient().get(AppConfig.SERVER + "/app_zzsq/api/collect_del", params, new DefaultAsyncCallback(this, loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						Toast sample = Toast.makeText(mContext, json.getString("msg"), 1);
						sample.setGravity(Gravity.CENTER, 0, 0);
						sample.show();
						collectId = "";
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
			}
		});
	}

	/**
	 * Builds a one-key share from the loaded detail, reusing its link as the title URL, the URL
	 * and the site URL, with the app name as the site.
	 */
	private void onShare() {
		MytInfoBean.ObjItemBean bean = mAdapter.getMytInfoBean().getObj();
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(bean.getTitle());
		oks.setTitleUrl(bean.getLink());
		oks.setText(bean.getContent());
		oks.setUrl(bean.getLink());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(bean.getLink());
		oks.show(this);
	}
}
