/*
 * Shows a pull-to-refresh list of comments for the item whose id arrives in the KEY_PRO_ID extra,
 * fetching pages from the server's listComment endpoint. The state field records why a load began,
 * and doCommentRes uses it to decide whether a response replaces mData or appends to it. mData is
 * the same list that CommentAdapter draws. Tapping a comment image opens the scroll image screen
 * with that comment's images. After every response, success or failure, the list's refresh UI is
 * completed and the empty view is shown when mData is empty.
 */
package com.ellaza.zchs.app.activity.service;

import android.content.Intent;
import android.os.Bundle;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

    public static final String KEY_PRO_ID = "KEY_PRO_ID";
    public static final String KEY_TOFROM = "KEY_TOFROM";
    private XListView xListView;
    private CommentAdapter mAdapter;
    private List<ListComment> mData;
    private String proId;
    /**
     * Page index, set to 0 on the first load and on refresh; onLoadMore requests pgnum + 1 from
     * it.
     */
    private int pgnum;
    /**
     * 0 means first load, 1 means refresh and 2 means load more. doCommentRes reads it, and
     * onComplete receives it.
     */
    private int state;
    private List<ListComment.ImgItemsBean> imgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initNav("评论", 0, 0);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Keeps the empty view hidden until the first response decides whether there is anything
        // to show.
        toggleEmptyView(findViewById(R.id.contanierEmpty), false);
        xListView = (XListView) findViewById(R.id.xlistview);
        xListView.setPullRefreshEnable(true);
        // Pull-up paging is off at start, so only the first load and refreshes fetch pages.
        xListView.setPullLoadEnable(false);
        // The adapter receives this list by reference; doCommentRes mutates this same list and
        // then notifies the adapter.
        mData = new ArrayList<ListComment>();
        mAdapter = new CommentAdapter(this, mData);
        mAdapter.setOnCommenDetailListener(new CommentAdapter.onCommenDetailListener() {

            @Override
            public void onImageClick(int which, int pos) {
                // pos is the comment row and which is the tapped image index within it, forwarded
                // as KEY_IMG_POS. Each image URL is wrapped in an ImgBean, and the ArrayList is
                // cast to Serializable so it fits the extra.
                if (mData != null && mData.size() > 0) {
                    List<ImgBean> ibean = new ArrayList<ImgBean>();
                    for (ListComment.ImgItemsBean bean : mData.get(pos).getImgItems()) {
                        ImgBean img = new ImgBean();
                        img.setImg(bean.getImgUrl());
                        ibean.add(img);
                    }
                    Intent intent = AppIntent
                            .getScrollImgActivity(CommentActivity.this);
                    intent.putExtra("KEY_IMG_POS", which);
                    intent.putExtra("KEY_IMG_ITEMS",
                            (Serializable) ibean);
                    intent.putExtra("KEY_IMG_TITLE", "");
                    startActivity(intent);
                }
            }
        });
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 0 with state 1 makes doCommentRes replace the list instead of
                // extending it.
                state = 1;
                pgnum = 0;
                loadComment(pgnum);
            }

            @Override
            public void onLoadMore() {
                // State 2 makes doCommentRes append the new page to the existing rows.
                state = 2;
                loadComment(pgnum + 1);
            }
        });
    }

    @Override
    protected void initDatas() {
        proId = getIntent().getStringExtra(KEY_PRO_ID);
        firstLoad();
    }

    private void firstLoad() {
        state = 0;
        // Starts the list's refresh indicator before the request. State 0 makes the response
        // replace the list.
        xListView.fisrtRefresh();
        pgnum = 0;
        loadComment(pgnum);
    }

    /**
     * Sends u from MyApp, pid, type 2 and pageIndex as query parameters; the pgnum parameter
     * shadows the field. The callbacks read the state field when the response arrives, not when
     * the request was sent.
     */
    private void loadComment(final int pgnum) {
        RequestParams params = new RequestParams();
        params.put("u", MyApp.u);
        params.put("pid", String.valueOf(proId));
        params.put("type", String.valueOf(2));
        params.put("pageIndex", String.valueOf(pgnum));

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, AppConfig.SERVER + "/app_zzsq/api/infoService_listComment", params,
                new DefaultAsyncCallback(this) {

                    @Override
                    public void onSuccess(String content) {
                        // The response is parsed before onComplete and the empty view check, so
                        // both see the updated mData.
                        super.onSuccess(content);
                        doCommentRes(content);
                        onComplete(xListView, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }

                    @Override
                    public void onFail(int code, String message) {
                        super.onFail(code, message);
                        onComplete(xListView, state);
                        toggleEmptyView(findViewById(R.id.contanierEmpty),
                                mData.isEmpty());
                    }
                });
    }

    /**
     * Only code 200 changes the list. For example, a refresh with items [a, b] clears mData and
     * then adds a and b, giving [a, b]; a following load more with [c] gives [a, b, c]. A data
     * object without items clears the list unless state is 2. A null parse result returns without
     * notifying the adapter. Malformed JSON is logged, and mData is left unchanged.
     */
    private void doCommentRes(String response) {
        try {
            JSONObject reJson = new JSONObject(response);
            int code = reJson.getInt("code");
            if (code == 200) {
                JSONObject json = reJson.getJSONObject("data");
                List<ListComment> temp;
                if (json.has("items")) {
                    String items = json.getString("items");
                    Type typeOfT = new TypeToken<List<ListComment>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson returns null for JSON text "null", which the check below handles.
                    temp = gson.fromJson(items, typeOfT);
                    if (temp == null) {
                        return;
                    }
                    if (state != 2) {
                        mData.clear();
                    }
                    mData.addAll(temp);
                } else {
                    if (state != 2) {
                        mData.clear();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }
}
