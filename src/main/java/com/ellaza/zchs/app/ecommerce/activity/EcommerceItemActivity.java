/*
 * Shows one seller's detail page: it reads the seller id from the launching intent, then fires two
 * independent requests, one for the seller details and one for its comments, and feeds both into a
 * single adapter shown in a pull-to-refresh list. The shared counter count tallies finished
 * requests, and the list's refresh indicator is closed only after the second one returns, whether
 * it succeeded or failed. The navigation bar adds or removes the seller as a favourite using the
 * isColl flag and collectId of the loaded detail bean, and shares the seller through the one-key
 * share dialog. Adapter callbacks open the evaluation page, a map, or a call confirmation.
 */
package com.ellaza.zchs.app.ecommerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CommenBean;
import com.ellaza.zchs.app.bean.MarcketSellerdetailBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.ecommerce.adapter.EcommerceSellerAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceItemActivity extends BaseActivity {
    private TextView titleTxt;
    private ImageView favImg;

    public static final String KEY_SID = "KEY_SID";
    private XListView xlistview;
    private EcommerceSellerAdapter mAdapter;
    private List<CommenBean> mList;
    /**
     * Seller detail from the last successful detail response; null until then, and favourite and
     * share taps do nothing while it is null.
     */
    private MarcketSellerdetailBean mBean;
    /**
     * Seller id from the KEY_SID extra; -1 when the extra is missing, and that value is still sent
     * in every request.
     */
    private int sid;
    /**
     * Number of the two loads (detail and comments) that have finished in the current round; reset
     * to 0 before each round.
     */
    private int count;
    /**
     * Refresh mode handed to onComplete: 0 for the first load, 1 for a pull-to-refresh.
     */
    private int state;
    private CommenBean comm;
    private LoadingDialog mLoadingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marcket_seller_details);
        initNavs();
        initNavHeader();
        // initViews must run before initDatas, because the load callbacks write into the dialog,
        // list, adapter and list view that initViews creates.
        initViews();
        initDatas();
    }

    private void initNavs() {
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText("商家详情");
        favImg = (ImageView) findViewById(R.id.Nav_fav_Img);
        findViewById(R.id.Nav_Fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a uid the tap opens login instead of touching favourites.
                if (MyApp.uid == null)
                    startActivity(AppIntent.getLoginActivity(mContext));
                else {
                    if (mBean != null) {
                        // An isColl of "0" means not yet collected, so the tap adds it; any other
                        // value is treated as collected and removed by its collectId.
                        if ("0".equals(mBean.getIsColl()))
                            collect();
                        else
                            deleteCollect(mBean.getCollectId());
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

    private void onShare() {
        // Nothing to share until the detail has loaded, since the title, text, image and links all
        // come from mBean.
        if (mBean == null)
            return;
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(mBean.getSname());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(mBean.getLink());
        // text是分享文本
        oks.setText(mBean.getRemarks());
        oks.setImageUrl(mBean.getLogo());
        oks.setUrl(mBean.getLink());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mBean.getLink());

        // 启动分享GUI
        oks.show(this);
    }

    private void collect() {
        mLoadingdialog.show();
        AsyncHttpClientUtil.getInstance(mContext).addCollect("1", sid, new DefaultAsyncCallback(mContext, mLoadingdialog) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only a 200 code flips the icon and the bean's flag and stores the new
                    // collect id, which a later removal needs; the server message is toasted
                    // either way, and a malformed body is dropped without a message.
                    if (json.getInt("code") == 200) {
                        favImg.setImageResource(R.drawable.collect_icon);
                        mBean.setIsColl("1");
                        mBean.setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
                    }
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        });
    }

    private void deleteCollect(String collectId) {
        mLoadingdialog.show();
        AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext, mLoadingdialog) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // A successful removal resets isColl to "0", so the next tap adds the seller
                    // again.
                    if (json.getInt("code") == 200) {
                        favImg.setImageResource(R.drawable.icon_fav_uncollect);
                        mBean.setIsColl("0");
                    }
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    protected void initViews() {
        mLoadingdialog = new LoadingDialog(mContext);
        mList = new ArrayList<CommenBean>();
        mAdapter = new EcommerceSellerAdapter(mContext);
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Pull-up loading stays off: the page shows a single batch of comments, so only
        // pull-to-refresh is handled.
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {


            public void onRefresh() {
                // Resetting count before both calls lets the two callbacks count up to 2 again for
                // this round.
                state = 1;
                count = 0;
                loadSellerData();
                loadSellerCommen();
            }

            public void onLoadMore() {
            }
        });
        xlistview.setAdapter(mAdapter);

        mAdapter.setOnEcommerceSellerListener(new EcommerceSellerAdapter.EcommerceSellerListener() {

            @Override
            public void onComm() {
                Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
                intent.putExtra("KEY_DATA", comm);
                intent.putExtra("SID_KEY", sid);
                intent.putExtra("KEY_TYPE", 2);
                intent.putExtra("KEY_EVALSTAR", mBean.getEvalStar());
                startActivity(intent);
            }

            @Override
            public void onCall(final String phone) {
                submitCall(phone);
            }

            @Override
            public void onAdress(String longAlt) {
                Intent intent = AppIntent.getBZMap(mContext);
                intent.putExtra("LAT_KEY", longAlt);
                intent.putExtra("TITLE_KEY", mBean.getSname());
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for confirmation before dialing; the positive button starts the intent from
     * AppIntent.toTel, and cancel only closes the dialog.
     */
    private void submitCall(final String tel) {
        new AlertDialog.Builder(EcommerceItemActivity.this)
                .setMessage("是否拨打 " + tel + " ？")
                .setPositiveButton("呼叫",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                startActivity(AppIntent.toTel(tel));

                            }
                        }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void initDatas() {
        count = 0;
        sid = getIntent().getIntExtra(KEY_SID, -1);
        state = 0;
        // fisrtRefresh puts the list into its refreshing state; the two loads below close it
        // through the count check.
        xlistview.fisrtRefresh();
        loadSellerData();
        loadSellerCommen();
    }

    /**
     * Parses data.obj into mBean, sets the favourite icon from its isColl ("1" shows the collected
     * image, anything else the uncollected one) and hands the bean to the adapter; a non-200 code
     * only toasts the server message.
     */
    private void loadSellerData() {
        AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerInfo(sid, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        String items = response.getJSONObject("data").getString("obj");
                        mBean = new Gson().fromJson(items, MarcketSellerdetailBean.class);
                        favImg.setImageResource("1".equals(mBean.getIsColl()) ? R.drawable.icon_fav_collect : R.drawable.icon_fav_uncollect);
                        mAdapter.setDetailData(mBean);
                    } else
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                } finally {
                    // the refresh ends once both the detail and the comment request have returned
                    count++;
                    if (count >= 2)
                        onComplete(xlistview, state);
                }
            }

            // Failures also count toward the two, so a failed request still lets the refresh end.
            // Example: details fail (count 1), comments succeed (count 2), and onComplete runs.
            @Override
            public void onFail(int errorNo, String errorInfo) {
                super.onFail(errorNo, errorInfo);
                count++;
                if (count >= 2)
                    onComplete(xlistview, state);
            }
        });
    }

    private void loadSellerCommen() {
        // The response's data.items array is parsed into CommenBean objects.
        AsyncHttpClientUtil.getInstance(mContext).loadMarcketSellerCommen(sid, 1, 0, new DefaultAsyncCallback(mContext) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        String items = response.getJSONObject("data").getString("items");
                        List<CommenBean> temp = new Gson().fromJson(items, new TypeToken<List<CommenBean>>() {
                        }.getType());
                        // The list is replaced rather than appended, so a refresh doesn't
                        // duplicate comments; a non-200 code keeps the old list without any
                        // message.
                        mList.clear();
                        mList.addAll(temp);
                        mAdapter.setCommenData(mList);
                    }
                } catch (JSONException e) {
                } finally {
                    count++;
                    if (count >= 2)
                        onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int errorNo, String errorInfo) {
                super.onFail(errorNo, errorInfo);
                count++;
                if (count >= 2)
                    onComplete(xlistview, state);
            }
        });
    }

}
