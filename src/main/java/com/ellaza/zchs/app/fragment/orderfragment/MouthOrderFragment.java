/*
 * Shows the signed-in user's header (avatar, login name, points and a rank badge) above a paged
 * list of points orders. The orders come from getPointsOrders, called with "2" as the first
 * argument and the stored user's id. Each resume re-finds the views, creates a new list and
 * adapter, and firstLoad fetches page 0 with state 0. Refresh refetches page 0 while load-more
 * requests pgnm + 1. doRes uses the shared state field to choose between replacing and appending
 * rows, and it advances pgnm only after a load-more response with code 200. Success and failure
 * both end the list's indicator and show the empty placeholder only for an empty list.
 */
package com.ellaza.zchs.app.fragment.orderfragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.OrderItemBean;
import com.ellaza.zchs.app.fragment.BaseFragment;
import com.ellaza.zchs.app.fragment.adapter.OrderPointsAdapter;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.widget.xlistview.XListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MouthOrderFragment extends BaseFragment {
    private XListView xListView;
    private OrderPointsAdapter bAdapter;
    /**
     * 0 for the first load, 1 for refresh, 2 for load-more; doRes reads it, and it is passed to
     * onComplete.
     */
    private int state;
    /**
     * Index of the last page whose rows are held. It is advanced only in doRes after a load-more
     * succeeds, so a failed load-more retries the same page.
     */
    private int pgnm;
    private List<OrderItemBean> mData;

    private ImageView iv_order;
    private TextView tv_order_num;
    private TextView tv_phone;
    private TextView tv_points;
    private SimpleDraweeView iv_icon;
    private LinearLayout ll_order;
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_box, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDatas needs the xListView that initViews finds, and firstLoad needs the adapter from
        // initDatas, so this order is required.
        initViews();
        initDatas();
        firstLoad();
    }

    private void firstLoad() {
        pgnm = 0;
        state = 0;
        // Empties rows from a previous resume before page 0 is requested.
        mData.clear();
        bAdapter.notifyDataSetChanged();
        xListView.fisrtRefresh();
        loadData(pgnm);
    }
    @Override
    protected void initDatas() {
        mData = new ArrayList<>();
        bAdapter = new OrderPointsAdapter(mContext, mData);
        xListView.setAdapter(bAdapter);
    }

    @Override
    protected void initViews() {
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_points = (TextView) findViewById(R.id.tv_points);
        iv_icon = (SimpleDraweeView) findViewById(R.id.iv_icon);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        // The header row stays hidden until a response with a login name and a non-"0" rank
        // arrives.
        ll_order.setVisibility(View.GONE);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts enabled; doRes disables it once the rows held reach the reported total.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                pgnm = 0;
                loadData(pgnm);
            }
            @Override
            public void onLoadMore() {
                state = 2;
                // Asks for the following page but leaves pgnm alone. doRes increments it when the
                // page arrives, so a failure changes nothing.
                loadData(pgnm + 1);
            }
        });
    }

    /**
     * The pageIndex parameter is what gets sent; the pgnm field is updated separately in doRes.
     */
    private void loadData(int pageIndex) {
        // The user id is looked up in shared preferences on each request.
        String uID = SharedPreferencesUtil.getUser(getActivity()).getU();
        AsyncHttpClientUtil.getInstance(mContext).getPointsOrders("2",pageIndex,uID,
                new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        doRes(s);
                        // Called after doRes even when parsing threw, so the refresh or load-more
                        // indicator still ends.
                        onComplete(xListView, state);
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }
                    @Override
                    public void onFail(int code, String s) {
                        super.onFail(code, s);
                        onComplete(xListView, state);
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    }
                    @Override
                    public void sendStartMessage() {
                        super.sendStartMessage();
                        // On the first load only, the thread calling sendStartMessage sleeps for
                        // 1000 ms; refresh and load-more are not delayed.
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
            JSONObject json = new JSONObject(s);
            if (json.getInt("code") == 200) {

                JSONObject data = json.getJSONObject("data");
                String userName = data.getString("userLoginName");
                int totalNum = data.getInt("total");
                String userRank=data.getString("userRank");
                // The header appears only for a non-empty login name with a rank other than "0".
                // Ranks "1", "2" and "3" show the coup1, coup2 and coup3 images; any other value,
                // such as "4", is written into tv_order_num instead.
                if (!TextUtils.isEmpty(userName)&&!"0".equals(data.getString("userRank"))) {
                    if ("1".equals(userRank)){
                        ll_order.setVisibility(View.VISIBLE);
                        tv_order_num.setVisibility(View.GONE);
                        iv_order.setVisibility(View.VISIBLE);
                        iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup1));
                    }else if ("2".equals(userRank)){
                        ll_order.setVisibility(View.VISIBLE);
                        tv_order_num.setVisibility(View.GONE);
                        iv_order.setVisibility(View.VISIBLE);
                        iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup2));
                    }else if ("3".equals(userRank)){
                        ll_order.setVisibility(View.VISIBLE);
                        tv_order_num.setVisibility(View.GONE);
                        iv_order.setVisibility(View.VISIBLE);
                        iv_order.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.coup3));
                    }else {
                        ll_order.setVisibility(View.VISIBLE);
                        tv_order_num.setVisibility(View.VISIBLE);
                        iv_order.setVisibility(View.GONE);
                        tv_order_num.setText(data.getString("userRank"));
                    }
                }else  {
                    ll_order.setVisibility(View.GONE);
                }
                // Avatar, login name and points are filled in even when the header row is hidden.
                iv_icon.setImageURI(Uri.parse(data.getString("userImg")));
                tv_phone.setText(data.getString("userLoginName"));
                tv_points.setText(data.getString("userPoints"));

                // A missing "items" key still counts as a page: a refresh empties the list and a
                // load-more still advances pgnm.
                if (data.has("items")){
                    String items = data.getString("items");
                    Type type = new TypeToken<List<OrderItemBean>>() {}.getType();
                    List<OrderItemBean> temp = null;
                    // Gson yields null for a JSON null items value, so the null check below skips
                    // appending.
                    temp = new Gson().fromJson(items, type);
                    // First load and refresh replace the rows; load-more advances the counter
                    // here, only on a code-200 response.
                    if (state != 2) {
                        mData.clear();
                    } else {
                        pgnm++;
                    }
                    if (temp != null) {
                        mData.addAll(temp);
                    }
                }else {
                    if (state != 2) {
                        mData.clear();
                    } else {
                        pgnm++;
                    }
                }

                // For example, a total of 15 with 10 rows held leaves load-more on; once 15 rows
                // are held it is turned off.
                if (totalNum > mData.size()) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                bAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse error leaves the rows and pgnm untouched; onSuccess then still ends the
            // indicator and updates the placeholder.
            e.printStackTrace();
        }
    }
}
