/*
 * Lists the user's bank accounts with pull-to-refresh, swipe-to-delete, per-row edit and a button
 * that opens the add screen. The list reloads in every onResume, so changes made on screens
 * started from here show up on return. state records whether a load is the initial one (0) or a
 * pull (1), and it is passed to onComplete. When started with KEY_ACTION set to ACTION_FOR_RESULT,
 * tapping a row returns that BankAccountBean under KEY_DATA; with the default ACTION_FOR_CHECK,
 * taps do nothing. A delete asks for confirmation, then removes the row only on a 200 reply.
 */
package com.ellaza.zchs.app.withdraw;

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
import com.ellaza.zchs.app.bean.BankAccountBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenu;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuCreator;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuItem;
import com.ellaza.zchs.app.swipemenu.mlistview.SwipeMenuListView;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.ellaza.zchs.app.withdraw.adapter.MyBankAccountAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankAccountActivity extends BaseActivity {
    /**
     * Values for KEY_ACTION: 0 only shows the list, and 1 returns the tapped account to the
     * caller.
     */
    public static final int ACTION_FOR_CHECK = 0;
    public static final int ACTION_FOR_RESULT = 1;
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_DATA = "KEY_DATA";
    private int action;
    private MyBankAccountAdapter mAdapter;
    private List<BankAccountBean> mData;
    private SwipeMenuListView mListView;
    /**
     * 0 for the load started by firstLoad and 1 for a pull refresh. It is read by onComplete and
     * by the delay in sendStartMessage.
     */
    private int state;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initNavHeader();
        initNav("我的银行卡");
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
            // Reloads each time the screen comes back, not only on creation.
            firstLoad();

    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(mContext);
        // The empty view starts hidden, and after each load it is toggled from mData.isEmpty().
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        mListView = (SwipeMenuListView) findViewById(R.id.xlistview);
        mListView.setPullRefreshEnable(true);
        // Load-more is off and onLoadMore is empty, because each load replaces the whole list.
        mListView.setPullLoadEnable(false);
        mData = new ArrayList<BankAccountBean>();
        mAdapter = new MyBankAccountAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnAccountListener(new MyBankAccountAdapter.OnAccountListener() {
            @Override
            public void onEdit(BankAccountBean detailBean) {
                Intent intent = AppIntent.getEditAccountActivity(mContext);
                // Opens the editor for this row, passing getBankId() as KEY_ID, which
                // EditAccountActivity stores as cardId.
                intent.putExtra(EditAccountActivity.KEY_ID, detailBean.getBankId());
                startActivity(intent);
            }
        });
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

        // Each row gets one swipe action: a delete item whose width is 100 converted through
        // ScreenUtil.getPixel.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xFF, 0x66, 0x00)));
                // set item width
                deleteItem.setWidth(ScreenUtil.getPixel(mContext, 100));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_delete_img);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is ignored because the menu holds only the delete item. position picks the
                // row and its bank id.
                submitDel(position, mData.get(position).getBankId());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (action == ACTION_FOR_RESULT) {
                    Intent data = new Intent();
                    // The row id is used as the mData index. The cast needs BankAccountBean to be
                    // Serializable, otherwise it throws ClassCastException.
                    data.putExtra(KEY_DATA, (Serializable) mData.get(((int) id)));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        findViewById(R.id.Btn_addNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppIntent.getEditAccountActivity(mContext));
            }
        });
    }

    @Override
    protected void initDatas() {
        // A missing extra defaults to ACTION_FOR_CHECK, so row taps return data only when the
        // caller asks for it.
        action = getIntent().getIntExtra(KEY_ACTION, ACTION_FOR_CHECK);
    }

    /**
     * Sets state 0 before starting the list's first refresh and the request, so the callback and
     * onComplete treat this as the initial load.
     */
    private void firstLoad() {
        state = 0;
        mListView.fisrtRefresh();
        loadData();
    }

    /**
     * Both outcomes update the empty view from mData. On success the refresh ends in doRes's
     * finally block, and on failure onComplete is called directly.
     */
    private void loadData() {
        AsyncHttpClientUtil.getInstance(mContext).loadAccounts(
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
                        onComplete(mListView, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }

                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // Only for the initial load, the thread calling sendStartMessage sleeps
                        // 1000 ms before the request goes on. Pull refreshes skip the wait.
                        if (state == 0) {
                            try {
                                Thread.sleep(1000L);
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
            // On 200, data.items is parsed into beans that replace mData. Otherwise a non-empty
            // msg is toasted and the old list stays.
            if (res.getInt("code") == 200) {
                JSONObject data = res.getJSONObject("data");
                String arr = data.getString("items");
                Type type = new TypeToken<List<BankAccountBean>>() {
                }.getType();
                List<BankAccountBean> temp = new Gson().fromJson(arr, type);
                mData.clear();
                mData.addAll(temp);
                mAdapter.notifyDataSetChanged();
            } else {
                String msg = res.getString("msg");
                if (msg.length() != 0) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON leaves the list unchanged, and returning here still runs the finally
            // block.
            return;
        } finally {
            // Runs on every path, so the refresh is completed even after an error code or bad
            // JSON.
            onComplete(mListView, state);
        }
    }

    /**
     * i is the row position captured when the menu item was tapped, and aid is the bank id sent to
     * delBankAccount.
     */
    private void delAddress(final int i, int aid) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).delBankAccount(aid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("code") == 200) {
                        // The row is removed by position only on 200. The adapter is refreshed and
                        // the server's msg is toasted on every parsed reply.
                        mData.remove(i);
                    }
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * The delete request is sent only after the user confirms, and cancelling closes the dialog
     * without a request.
     */
    private void submitDel(final int index, final int aid) {
        new AlertDialog.Builder(MyBankAccountActivity.this).setTitle("提醒")
                .setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delAddress(index, aid);
            }
        }).setNegativeButton("取消", null).show();
    }
}
