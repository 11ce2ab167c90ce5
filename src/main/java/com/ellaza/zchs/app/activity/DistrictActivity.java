/*
 * Lets the user pick a business district within a city and then moves on to VillageActivity. The
 * city name and id arrive as extras, and the id falls back to MyApp.cid. The id drives the
 * loadDistrict request and is written into MyApp.tempbean on a tap, so the village screen gets the
 * city this list came from. A header button returns to the location screen to choose another city.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.adapter.DistrictAdapter;
import com.ellaza.zchs.app.bean.DistrictBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商圈
 */
public class DistrictActivity extends BaseActivity {
	public static final String KEY_CITY_NAME = "KEY_CITY_NAME";
	public static final String KEY_CITY_ID = "KEY_CITY_ID";
	private LoadingDialog mLoadingDialog;
	private List<DistrictBean> mData;
	private DistrictAdapter mAdapter;
	private String cityName;
	/**
	 * City id used for the district request and copied into MyApp.tempbean when a district is
	 * picked.
	 */
	private int cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_district);
		// cityName is null when the extra is absent; it is only displayed and passed on.
		cityName = getIntent().getStringExtra(KEY_CITY_NAME);
		// Without KEY_CITY_ID, the app-wide MyApp.cid is used.
		cid = getIntent().getIntExtra(KEY_CITY_ID, MyApp.cid);
		initNav("选择商圈");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		((TextView) findViewById(R.id.curr_location_city)).setText(cityName);
		findViewById(R.id.Nav_ReselectCity).setOnClickListener(new View.OnClickListener() { // 重新选择城市
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getLocationActivity(mContext);
				// CLEAR_TOP closes the screens above an existing location screen in the task;
				// finish closes this one even when no such screen exists.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		mData = new ArrayList<DistrictBean>();
		mAdapter = new DistrictAdapter(mContext, mData);
		ListView listView = (ListView) findViewById(R.id.district_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The village screen stores the city of MyApp.tempbean with the chosen village.
				MyApp.tempbean.setCid(cid);
				Intent intent = AppIntent.getVillageActivity(mContext);
				intent.putExtra(VillageActivity.KEY_DISTRICT_ID, mData.get(position).getAid());
				intent.putExtra(VillageActivity.KEY_CITY_NAME, cityName);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadDistrict(String.valueOf(cid),
				new DefaultAsyncCallback(this, mLoadingDialog) {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject response = new JSONObject(content);
							// Only a 200 code replaces the list; any other code keeps the rows as
							// they were.
							if (response.getInt("code") == 200) {
								String items = response.getJSONObject("data").getString("items");
								Type type = new TypeToken<List<DistrictBean>>() {
								}.getType();
								List<DistrictBean> temp = new Gson().fromJson(items, type);
								mData.clear();
								mData.addAll(temp);
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after any reply that reaches onSuccess, including a non-200 code or
						// bad JSON, so an empty list always shows the empty view.
						toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
					}
				});
	}
}
