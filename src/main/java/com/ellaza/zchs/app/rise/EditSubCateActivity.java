/*
 * Lists the sub-categories under a category id given by the caller and returns the tapped entry's
 * id and title as the activity result. The three public keys name the extras for both the input
 * and the output, and EditAgentCateActivity uses them too. initViews must run before initDatas so
 * that mData and the adapter exist when the request's callback fills them.
 */
package com.ellaza.zchs.app.rise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.CateBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.RecruitCateAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSubCateActivity extends BaseActivity {

    public static final String KEY_SUBCATE_ID = "KEY_SUBCATE_ID";
    public static final String KEY_SUBCATE_NAME = "KEY_SUBCATE_NAME";
    /**
     * Category id the caller passes in; it defaults to 0 when absent and is sent to the server as
     * id.
     */
    public static final String KEY_CATE_ID = "KEY_CATE_ID";

    private ListView listView;
    private RecruitCateAdapter mAdapter;
    private List<CateBean> mData;
    private int cateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recruit_cate);
        initNav("分类", 0, 0);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        mData = new ArrayList<>();
        mAdapter = new RecruitCateAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id serves as the index into mData, so the adapter's ids must match
                // positions; negative ids are ignored.
                int which = (int) id;
                if (which >= 0) {
                    mAdapter.setSelIndex(which);
                    mAdapter.notifyDataSetChanged();
                    CateBean c = mData.get(which);
                    // The starting intent is reused as the result, so the caller's own extras come
                    // back along with the chosen id and title.
                    Intent intent = getIntent();
                    intent.putExtra(KEY_SUBCATE_ID, c.getTid());
                    intent.putExtra(KEY_SUBCATE_NAME, c.getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        cateId = getIntent().getIntExtra(KEY_CATE_ID, 0);
        loadCate();
    }

    private void loadCate() {
        RequestParams params = new RequestParams();
        // acode and type are fixed at 1 and 3, the category id is sent as id, and MyApp.cid goes
        // in as cityId after Integer.valueOf.
        params.put("acode", "1");
        params.put("type", String.valueOf(3));
        params.put("id", String.valueOf(cateId));
        params.put("cityId", Integer.valueOf(MyApp.cid));

        AsyncHttpClientUtil
                .getInstance(this)
                .get(
                        AppConfig.SERVER + "/app_zzsq/api/infoBase_listLeveLType",
                        params, new DefaultAsyncCallback(this) {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JSONObject response = new JSONObject(s);
                                    // No row is preselected here; a code other than 200, or JSON
                                    // that fails to parse, leaves the list unchanged.
                                    if (response.getInt("code") == 200) {
                                        // data is a JSON string whose items member is read as a
                                        // string and then parsed by Gson into CateBean entries.
                                        String data = new JSONObject(
                                                response.getString("data"))
                                                .getString("items");
                                        Type type = new TypeToken<List<CateBean>>() {
                                        }.getType();
                                        List<CateBean> temp = new Gson().fromJson(
                                                data, type);
                                        // Refilling the same list object keeps the adapter, which
                                        // holds mData, in step with the new entries.
                                        mData.clear();
                                        mData.addAll(temp);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {

                                }
                            }
                        });
    }

}
