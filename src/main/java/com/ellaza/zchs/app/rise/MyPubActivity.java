/*
 * Shows the signed-in user's own published listings in a pull-to-refresh list, reloaded from the
 * server every time the screen comes to the foreground. Pull-to-refresh and load-more both go
 * through loadData, whose response doRes either replaces the list or appends a page, depending on
 * the shared state field. An edit toggle switches the adapter into a selection mode with a fading
 * bottom panel; batch delete sends the selected ids and prunes them locally, while a per-row
 * delete reloads the first page instead. Both delete paths reuse one lazily built confirmation
 * dialog.
 */
package com.ellaza.zchs.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.ConfirmDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.MyPubAdapter;
import com.ellaza.zchs.app.rise.bean.PubProductBean;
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

/***
 * 我的发布
 *
 */
public class MyPubActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter once; it is only cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<PubProductBean> mData;
    private MyPubAdapter mAdapter;
    private XListView xListView;
    /**
     * Load mode read by doRes and onComplete: 0 is the first load, 1 a pull refresh or a reload
     * after delete, 2 a load-more; only 2 appends and advances pgnum.
     */
    private int state;
    private View containerDel;
    private TextView allSelBtn;
    /**
     * True while the list is in selection mode, where row taps toggle a bean's delete flag instead
     * of opening details.
     */
    private boolean isDel;
    private boolean isAll;
    private LoadingDialog mLoadingDlg;
    private TextView rightBtn;
    /**
     * Last page successfully merged; load-more requests pgnum + 1 and doRes increments it only
     * after that page arrives, so a failed page is retried with the same number.
     */
    private int pgnum;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pub);
        initNav();
        initViews();
    }

    /**
     * Reloading in onResume, not only in onCreate, refreshes the list after returning from the
     * detail, edit or exchange screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    private void initNav() {
        ((TextView) findViewById(R.id.Nav_title)).setText("我的发布");
        findViewById(R.id.Nav_Btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn = (TextView) findViewById(R.id.Nav_Btn_right);
        rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips selection mode; the label, adapter checkboxes and bottom panel
                // follow the new value.
                isDel = !isDel;
                rightBtn.setText(isDel ? "完成" : "编辑");
                mAdapter.setShowDelSel(isDel);
                mAdapter.notifyDataSetChanged();
                troggleBtnPanel();
                // Leaving selection mode also clears every bean's delete flag, so an old selection
                // does not carry into the next edit session.
                if (!isDel) {
                    isAll = false;
                    troggleSelAll();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        containerDel = findViewById(R.id.container_btn);
        mLoadingDlg = new LoadingDialog(this);
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts disabled and is enabled by doRes only when the server's tnum exceeds
        // the rows held.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        mData = new ArrayList<>();
        mAdapter = new MyPubAdapter(this, mData);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 so doRes replaces rather than appends.
                state = 1;
                pgnum = 1;
                loadData(pgnum);
            }

            @Override
            public void onLoadMore() {
                // pgnum is not advanced here; doRes does that only when the page is parsed.
                state = 2;
                loadData(pgnum + 1);
            }
        });

        allSelBtn = (TextView) findViewById(R.id.Btn_all_sel);
        allSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between selecting all and none; troggleSelAll writes the flag into every
                // bean.
                isAll = !isAll;
                troggleSelAll();
            }
        });

        findViewById(R.id.Btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDelCollect();
            }
        });

        mAdapter.setOnPubItemClickLinstener(new MyPubAdapter.OnPubItemClickLinstener() {
            @Override
            public void onItemClick(int pos) {
                PubProductBean bean = mData.get(pos);
                // In selection mode the tap only marks or unmarks the row for batch delete.
                if (isDel) {
                    bean.setDel(!bean.isDel());
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (bean != null) {
                        Intent intent = AppIntent.getPro2SecondDetailActivity(mContext);
                        intent.putExtra("KEY_PRO_ID", bean.getPid());
                        intent.putExtra("KEY_NAV_TITLE", "详情");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onDel(int pos) {
                PubProductBean p = mData.get(pos);
                submitDel(p.getPid());
            }

            @Override
            public void onEx(int pos) {
                PubProductBean p = mData.get(pos);
                Intent intent = AppIntent.getExActivity(MyPubActivity.this);
                intent.putExtra("KEY_ID",p.getPid());
                startActivity(intent);
            }

            @Override
            public void onEdit(int pos) {
                PubProductBean p = mData.get(pos);
                // With both conditions the edit screen opens only for info type 3; other types do
                // nothing on edit.
                if(p.getInfoType()!=2 && p.getInfoType()==3){
                    Intent intent = AppIntent.getEditAgentActivity(MyPubActivity.this);
                    intent.putExtra("KEY_ID",p.getPid());
                    intent.putExtra("KEY_ACTION",1);
                    intent.putExtra("KEY_NAV_TITLE", "修改信息");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Applies isAll to every loaded bean and relabels the button, e.g. isAll true marks all rows
     * and shows the cancel label.
     */
    private void troggleSelAll() {
        allSelBtn.setText(isAll ? "取消全选" : "全选");
        for (PubProductBean f : mData) {
            f.setDel(isAll);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The panel is made visible before fading in, but on fade-out it is hidden only in
     * onAnimationEnd, so it stays on screen for the 300 ms fade.
     */
    private void troggleBtnPanel() {
        if (isDel) {
            AlphaAnimation anim = new AlphaAnimation(0, 1);
            containerDel.setVisibility(View.VISIBLE);
            anim.setDuration(300);
            containerDel.startAnimation(anim);
        } else {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    containerDel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            containerDel.startAnimation(anim);
        }
    }

    @Override
    protected void initDatas() {
        firstLoad();
    }

    /**
     * State 0 marks the first load, which makes sendStartMessage pause and doRes replace the list.
     */
    private void firstLoad() {
        state = 0;
        xListView.fisrtRefresh();
        pgnum = 1;
        loadData(pgnum);
    }

    /**
     * Page 1 is sent without pageIndex, so the server's default page is used; later pages pass it,
     * e.g. load-more after page 1 sends pageIndex=2.
     */
    private void loadData(int page) {
        RequestParams params = new RequestParams();
        if (page > 1)
            params.put("pageIndex", String.valueOf(page));
        params.put("u", MyApp.u);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_listMyRelease", params, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s);
                // The empty view is re-evaluated after every response, success or failure, from
                // the current list size.
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xListView, state);
                toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            // Only on the first load (state 0) the start callback sleeps for one second before the
            // request proceeds; refresh and load-more skip it.
            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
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

    /**
     * Parses a list response: on code 200 it reads data.items as beans, replacing mData unless
     * state is 2, in which case it appends and bumps pgnum; the finally block always ends the
     * refresh or load-more indicator.
     */
    private void doRes(String s) {
        try {
            JSONObject response = new JSONObject(s);
            int code = response.getInt("code");
            // tnum defaults to 0 when absent, which leaves load-more disabled.
            int tnum =0;
            if(response.has("tnum"))
                tnum = response.getInt("tnum");
            if (code == 200) {
                JSONObject res = new JSONObject(response.getString("data"));
                if (res.has("items")) {
                    String items = res.getString("items");
                    Type type = new TypeToken<List<PubProductBean>>() {
                    }.getType();
                    List<PubProductBean> pros = new Gson().fromJson(items, type);
                    // The same replace-or-advance rule runs when items is missing, so a refresh
                    // with no items empties the list and a load-more still moves pgnum forward.
                    if (state != 2)
                        mData.clear();
                    else
                        pgnum++;
                    mData.addAll(pros);
                }else{
                    if (state != 2)
                        mData.clear();
                    else
                        pgnum++;
                }
                // Every successful load hides the selection checkboxes in the adapter.
                mAdapter.setShowDelSel(false);
                mAdapter.notifyDataSetChanged();
                // Load-more stays on while rows remain on the server, e.g. tnum 25 with 20 loaded
                // enables it; 25 of 25 disables it.
                if(tnum>mData.size()){
                    xListView.setPullLoadEnable(true);
                }else{
                    xListView.setPullLoadEnable(false);
                }
            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // On malformed JSON nothing changes, but the finally block still runs so the list
            // indicator is stopped.
            return;
        } finally {
            onComplete(xListView, state);
        }
    }

    /**
     * Batch delete of comma-separated pids; on success the rows flagged for deletion are removed
     * locally without refetching, and the server's msg is shown either way.
     */
    private void del(String ids) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pids", ids);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_delMyRelease", params, new DefaultAsyncCallback(this,mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        // Flagged beans are gathered first and removed in a second loop, since
                        // removing from mData while iterating it would throw
                        // ConcurrentModificationException.
                        List<PubProductBean> dels = new ArrayList<>();
                        for (PubProductBean p : mData) {
                            if (p.isDel()) {
                                dels.add(p);
                            }
                        }
                        for (PubProductBean dp : dels) {
                            mData.remove(dp);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(MyPubActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitDelCollect() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMsg("确定要删除吗？");
            confirmDialog.setBtns("确定", "取消");
        }
        // the dialog is shared, so the submit action is rebound on every show
        confirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a leading-comma list of flagged pids then strips the first character,
                // e.g. pids 3 and 7 give ",3,7" and then "3,7".
                String ids = "";
                for (PubProductBean p : mData) {
                    if (p.isDel()) {
                        ids += "," + p.getPid();
                    }
                }
                // A single id such as ",5" already has length 2, so any selection passes; an empty
                // string means nothing was flagged.
                if (ids.length() > 1) {
                    ids = ids.substring(1);
                    del(ids);
                } else {
                    Toast.makeText(MyPubActivity.this, "请选择要删除的信息！", Toast.LENGTH_SHORT).show();
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Single-row delete through the same shared dialog as the batch path, with its submit listener
     * replaced to delete just this id.
     */
    private void submitDel(final int id) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMsg("确定要删除吗？");
            confirmDialog.setBtns("确定", "取消");
        }
        confirmDialog.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del2(String.valueOf(id));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Same endpoint as del, but on success it reloads page 1 in refresh mode instead of pruning
     * the list, so flags on other rows are not consulted.
     */
    private void del2(String ids) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pids", ids);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_delMyRelease", params, new DefaultAsyncCallback(this,mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        state=1;
                        pgnum=1;
                        loadData(pgnum);
                    }
                    Toast.makeText(MyPubActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
