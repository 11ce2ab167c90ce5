/*
 * Shows a server-loaded list of categories, preselects the sub-category id passed in by the
 * caller, and returns the tapped item's id and title as the activity result. onCreate runs
 * initViews before initDatas because the request's callback fills mData and refreshes the adapter
 * that initViews creates. The extra keys are the constants of EditSubCateActivity, so both pickers
 * read and return results under the same names.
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
import com.ellaza.zchs.app.rise.adapter.AgentCateAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAgentCateActivity extends BaseActivity {

    private ListView listView;
    private List<CateBean> mData;
    private AgentCateAdapter mAdapter;
    private int cateId;
    /**
     * Sub-category id from the caller, -1 when absent; only values above 0 lead to a row being
     * preselected once the list arrives.
     */
    private int subcateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_agent_cate);
        initNav("类别", 0, 0);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        mData = new ArrayList<>();
        mAdapter = new AgentCateAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as an index into mData, so this relies on the adapter's ids
                // matching list positions; a negative id is ignored and the screen stays open.
                int which = (int) id;
                if (which >= 0) {
                    mAdapter.setSelIndex(which);
                    mAdapter.notifyDataSetChanged();
                    // The starting intent is reused as the result, so the caller gets back its own
                    // extras with the selected id and title written over the same keys.
                    Intent intent = getIntent();
                    intent.putExtra(EditSubCateActivity.KEY_SUBCATE_ID, mData.get(which).getTid());
                    intent.putExtra(EditSubCateActivity.KEY_SUBCATE_NAME, mData.get(which).getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        cateId = getIntent().getIntExtra(EditSubCateActivity.KEY_CATE_ID, 0);
        subcateId = getIntent().getIntExtra(EditSubCateActivity.KEY_SUBCATE_ID, -1);
        loadCate();
    }

    private void loadCate() {
        RequestParams params = new RequestParams();
        // The request sends MyApp.getAppRunVar() as ccid and a fixed tid of 7; cateId is not part
        // of it.
        params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
        params.put("tid", "7");
        AsyncHttpClientUtil
                .getInstance(this)
                .get(AppConfig.SERVER + "/app_zzsq/api/infoBase_listLeveLType",
                        params, new DefaultAsyncCallback(this) {

                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                try {
                                    JSONObject response = new JSONObject(s);
                                    // Only a code of 200 changes the list; any other code, or a
                                    // JSON error caught below, leaves the current list and
                                    // selection as they were.
                                    if (response.getInt("code") == 200) {
                                        // The data field holds a JSON string whose items member is
                                        // read as a string and then parsed by Gson into a list of
                                        // CateBean.
                                        String data = new JSONObject(
                                                response.getString("data")
                                        ).getString("items");
                                        Type type = new TypeToken<List<CateBean>>() {
                                        }.getType();
                                        List<CateBean> temp = new Gson().fromJson(
                                                data, type);
                                        // Preselect the previously chosen sub-category
                                        if (subcateId > 0) {
                                            // i tracks the position in temp; for example, if the
                                            // passed id matches the third entry, selIndex becomes
                                            // 2, which lines up with mData once temp is copied in
                                            // below.
                                            int i = 0;
                                            for (CateBean c : temp) {
                                                if (c.getTid() == subcateId) {
                                                    mAdapter.setSelIndex(i);
                                                    break;
                                                }
                                                i++;
                                            }
                                        }
                                        // Clearing and refilling the same list object keeps the
                                        // adapter, which was built around mData, pointing at the
                                        // current data.
                                        mData.clear();
                                        mData.addAll(temp);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {

                                }

                            }
                        }
                );
    }
}
