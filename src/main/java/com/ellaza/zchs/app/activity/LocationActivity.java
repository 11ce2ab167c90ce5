/*
 * Shows a city list, grouped into lettered sections, in a pinned-header list with a letter index
 * bar. onCreate sets up the navigation and views, then initDatas shows a loading dialog and
 * requests the cities. doLoadCities parses the response's code, then data, then items into mData,
 * gives the section keys to the index bar, and refreshes the adapter. Entry 0 of mData holds the
 * hot cities: the adapter shows them and they are picked through the hot-city listener, while
 * other entries are picked through item clicks. Both paths store the chosen city in MyApp.tempbean
 * and open the district screen with its name and id, but only the hot-city path also sets
 * MyApp.cid.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.LocationAdapter;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.LetterListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 选择城市
 *
 */
public class LocationActivity extends BaseActivity {

    /**
     * The same list is handed to the adapter and filled in place with clear and addAll, so the
     * adapter always sees the current data.
     */
    private List<CityBean> mData;
    private PinnedHeaderListView mListView;
    private LocationAdapter mAdapter;
    private LetterListView mLetterListView;
    private TextView containerTip;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initNav("选择城市");
        initNavHeader();
        // initViews must run before initDatas, because initDatas uses the loading dialog created
        // there.
        initViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        mLoadingDialog.show();
        loadCities();
    }

    @Override
    protected void initViews() {
        mData = new ArrayList<CityBean>();
        mLoadingDialog = new LoadingDialog(mContext);
        mListView = (PinnedHeaderListView) findViewById(R.id.ListView_proList);
        mAdapter = new LocationAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int position, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, int section, long id) {
                // Here position indexes mData and section indexes the city within that entry's
                // list; position 0, the hot-city entry, is skipped because the hot-city listener
                // handles it.
                if (position != 0) {
                    CityBean.CityLocationBean bean = mData.get(position).getList().get(section);
                    MyApp.tempbean = mData.get(position).getList().get(section);
                    Intent intent = AppIntent.getDistrictActivity(mContext);
                    intent.putExtra("KEY_CITY_NAME", bean.getTitle());
                    intent.putExtra("KEY_CITY_ID", bean.getCid());
                    // CLEAR_TOP is set only on this path: if the district screen is already in the
                    // task, the activities above it are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnHotCityItemListener(new LocationAdapter.onHotCityItemListener() {
            @Override
            public void onHotCityItemClick(int which) {
                List<CityBean.CityLocationBean> mlist = mData.get(0).getList();
                MyApp.tempbean = mlist.get(which);
                CityBean.CityLocationBean bean = mlist.get(which);
                // Only the hot-city path writes MyApp.cid before opening the district screen.
                MyApp.cid = bean.getCid();
                Intent intent = AppIntent.getDistrictActivity(mContext);
                intent.putExtra("KEY_CITY_NAME", bean.getTitle());
                intent.putExtra("KEY_CITY_ID", bean.getCid());
                startActivity(intent);
            }
        });

        mLetterListView = (LetterListView) findViewById(R.id.LetterListView);
        mLetterListView
                .setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(int action, String s) {
                        // An action value of 1 shows the touched letter and scrolls the list; any
                        // other value clears and hides the tip.
                        if (action == 1) {
                            containerTip.setText(s);
                            if (!isShow) {
                                isShow = true;
                                AnimationUtil.toggleView(containerTip, true);
                            }
                            int row = 0;// flat row of section i: each section is a header row and its items
                            for (int i = 0; i < mData.size(); i++) {
                                String key = mData.get(i).getKey();
                                // Sections are scanned in list order, and the first key that
                                // matches without regard to case wins; if no key matches, the list
                                // does not move.
                                if (key.equalsIgnoreCase(s)) {
                                    mListView.setSelection(row);
                                    return;
                                }
                                // For example, if section 0 has 3 items and section 1 has 5, then
                                // section 0 starts at row 0, section 1 at row 4, and section 2 at
                                // row 10.
                                row += mAdapter.getCountForSection(i) + 1;
                            }
                        } else {
                            containerTip.setText(null);
                            if (isShow) {
                                isShow = false;
                                AnimationUtil.toggleView(containerTip, false);
                            }
                        }
                    }

                });

        containerTip = (TextView) findViewById(R.id.ContainerTip);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerTip.getLayoutParams();
        // Makes the tip a square whose side is one fifth of the screen width.
        lp.height = lp.width = ScreenUtil.getScreenWidth(this) / 5;
        containerTip.setLayoutParams(lp);
        // The tip stays hidden until a letter is touched, which matches the starting value of
        // isShow.
        containerTip.setVisibility(View.GONE);

        TextView locationTxt = (TextView) findViewById(R.id.locationTxt);
        locationTxt.setText(MyApp.city_name);

        View leftBtn = findViewById(R.id.Nav_left);
        //当业务员ID大于0的时候 显示左上角的后退按钮
        if (MyApp.xid > 0) {
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void loadCities() {
        AsyncHttpClientUtil.getInstance(mContext).loadCities(new DefaultAsyncCallback(this, mLoadingDialog) {
            @Override
            public void onSuccess(String content) {
                // Parsing runs after the base callback's own success handling.
                super.onSuccess(content);
                doLoadCities(content);
            }

        });
    }


    private void doLoadCities(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.getInt("code");
            // Any code other than 200 leaves mData and the list unchanged.
            if (code == 200) {
                // data is read back as text and parsed again as an object, and then its items text
                // is passed to Gson.
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                String items = jsonObject1.getString("items");

                Type listType = new TypeToken<List<CityBean>>() {
                }.getType();

                Gson gson = new Gson();
                List<CityBean> citiesTemp = gson.fromJson(items, listType);

                mData.clear();
                mData.addAll(citiesTemp);
                String[] key = new String[this.mData.size()];
                // The keys follow mData's order, so the index bar's letters line up with the
                // sections that the touch listener scans.
                for (int i = 0; i < this.mData.size(); i++) {
                    key[i] = (String) this.mData.get(i).getKey();
                    this.mLetterListView.updateData(key);
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Records whether containerTip is currently shown, so toggleView runs only when the visibility
     * actually changes.
     */
    private boolean isShow;

}
