/*
 * Shows a header for a category passed in the launching Intent, then a grid of that category's
 * items fetched from the network. onCreate runs initNavHeader, initViews and initDatas in that
 * order. initViews creates the shared list mData and binds the adapter to it. initDatas then reads
 * the CateBean extra, fills the header and starts loadData with the category's tid. The network
 * callback refills mData in place and notifies the adapter, so the grid and the click handler
 * always read the same list. Tapping a cell passes the whole list and the tapped position to the
 * product list screen.
 */
package com.ellaza.zchs.app.integrate.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.bean.IntegrateBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.integrate.adapter.IntegrateAdaper;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分换购页面
 */
public class IntegrateActivity extends BaseActivity {

    /**
     * Extra key under which the caller must put a CateBean; initDatas casts the extra and calls
     * getTitle on it without a null check.
     */
    public static final String KEY_DATA = "KEY_DATA";
    private GridView gradeView;
    private List<IntegrateBean> mData;
    private IntegrateAdaper mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrate_home);
        initNavHeader();
        initViews();
        // initDatas must come after initViews, because the callback started by loadData fills
        // mData and notifies mAdapter, and both are created in initViews.
        initDatas();
    }

    @Override
    protected void initViews() {
        gradeView = (GridView) findViewById(R.id.gradeView);
        // This one list instance is shared with the adapter; later loads clear and refill it
        // rather than replace it, so the adapter keeps seeing current data.
        mData = new ArrayList<>();
        mAdapter = new IntegrateAdaper(mData, mContext);
        gradeView.setAdapter(mAdapter);
        gradeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside mData open the next screen.
                if (position < mData.size()) {
                    Intent intent = AppIntent.getIProductListActivity(mContext);
                    // mData is created as an ArrayList, which is Serializable, so the cast holds;
                    // the receiver gets the full list together with the tapped index.
                    intent.putExtra("DATA_KEY", (Serializable) mData);
                    intent.putExtra("POSITION_KEY", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        CateBean mCataData = (CateBean) getIntent().getSerializableExtra(KEY_DATA);
        initNav(mCataData.getTitle());

        // The header icon shows head_icon while loading, for an empty URI and on failure;
        // RoundedBitmapDisplayer with radius 200 rounds its corners, and the image is cached in
        // memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon).showImageOnLoading(R.drawable.head_icon)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200, 0)).build();
        ImageView ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
        TextView sNameTxt = (TextView) findViewById(R.id.sNameTxt);
        sNameTxt.setText(mCataData.getTitle());
        ImageLoader.getInstance().displayImage(mCataData.getImg(), ImgIcon, options);
        // The category's tid is the only value passed to the request.
        loadData(mCataData.getTid());
    }

    private void loadData(int tid) {
        AsyncHttpClientUtil.getInstance(mContext).LoadTypeTwo(tid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject localJSONObject = new JSONObject(content);
                    // Only a response whose code is 200 touches the grid, so other codes leave the
                    // previous items showing. Malformed JSON or a missing data or items field
                    // throws JSONException, which is caught below and only printed.
                    if (localJSONObject.getInt("code") == 200) {
                        // items is read back as raw JSON text so that Gson can parse it into typed
                        // beans through the TypeToken below.
                        String catoryString = localJSONObject.getJSONObject("data").getString("items");
                        Type listType = new TypeToken<List<IntegrateBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson returns null for a JSON null, which is skipped below. An empty array
                        // or a null leaves the grid empty.
                        List<IntegrateBean> temp = gson.fromJson(catoryString, listType);
                        // Clearing before adding replaces the old items rather than appending to
                        // them.
                        mData.clear();
                        if (temp != null) {
                            mData.addAll(temp);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
