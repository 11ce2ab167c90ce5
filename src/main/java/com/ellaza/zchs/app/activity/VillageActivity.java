/*
 * Lists the residential areas of one district and lets the user pick one. The district id comes
 * from the starting intent. The full list loaded at start is kept in storeData, while mData holds
 * what is currently drawn. A search replaces mData with the server's matches, and clearing the
 * search text, or leaving the field while it is empty, restores the full list. Choosing a row
 * saves the selection to the shared location bean, to preferences and to MyApp, reloads an open
 * home page and brings MainActivity to the front.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.bean.VillageBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.fragment.HomeFragment;
import com.ellaza.zchs.app.manager.ActivityManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VillageActivity extends BaseActivity {
    public static final String KEY_DISTRICT_ID = "KEY_DISTRICT_ID";
	public static final String KEY_CITY_NAME = "KEY_CITY_NAME";
	private LoadingDialog mLoadingDialog;
	private List<VillageBean> mData;
	private LinearLayout zoneView;
	private LinearLayout emptyView;
	private LinearLayout dataView;
	private EditText searchEt;
	private TextView searchBtn;
	
	private String cityName;
	private List<VillageBean> storeData;
	private int aid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village);
		// Defaults to 0 when the extra is missing; the value is sent as the district id in
		// loadVillage and saved as bid on selection.
		aid = getIntent().getIntExtra(KEY_DISTRICT_ID,0);
		cityName = getIntent().getStringExtra(KEY_CITY_NAME);
        initNavs();
        initNavHeader();
		initViews();
		initDatas();
	}

    private void initNavs(){
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.Nav_title)).setText("选择小区");

        findViewById(R.id.Nav_ReselectCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getLocationActivity(mContext);
                // CLEAR_TOP returns to an existing location screen and closes the activities above
                // it; finishing here also removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        TextView cityTxt = (TextView)findViewById(R.id.curr_location_city);
        cityTxt.setText(cityName);
    }

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mData = new ArrayList<VillageBean>();
		zoneView = (LinearLayout) findViewById(R.id.district_zone);
		dataView = (LinearLayout) findViewById(R.id.search_list);
		emptyView = (LinearLayout) findViewById(R.id.search_nodata);
		// Filled only by loadVillage and never replaced by search results, so it is the list to
		// restore after a search.
		storeData = new ArrayList<VillageBean>();
		searchEt = (EditText) findViewById(R.id.zone_input);
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					
				}else{
					// Losing focus with an empty field brings back the full list, but only if the
					// initial load returned something.
					String searchStr = searchEt.getText().toString();
					if(TextUtil.isEmpty(searchStr)){
						if(storeData.size() > 0){
							mData.clear();
							mData.addAll(storeData);
							updateViews();
							emptyView.setVisibility(View.GONE);
							dataView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		searchEt.addTextChangedListener(new EditChangedListener()); 
		searchBtn = (TextView) findViewById(R.id.Btn_search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String searchStr = searchEt.getText().toString();
				// An empty query only shows a hint, and the loading dialog is shown only when a
				// request is actually sent.
				if(TextUtil.isEmpty(searchStr)){
					Toast.makeText(mContext, "请输入小区名称", Toast.LENGTH_LONG).show();
				}else{
					mLoadingDialog.show();
					searchVillage(searchStr);
				}
			}
		});
	}
	
	private void searchVillage(String str){
		AsyncHttpClientUtil.getInstance(mContext).searchVillage(str, new DefaultAsyncCallback(this,mLoadingDialog) {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject response = new JSONObject(content);
					if (response.getInt("code") == 200) {
						 // The data field is read as a string and parsed again as its own JSON
						 // object.
						 JSONObject data = new JSONObject(response.getString("data"));
	                     if (data.has("items")) {
	                        String items = data.getString("items");
	                        Type type = new TypeToken<List<VillageBean>>() {
	                        }.getType();
	                        List<VillageBean> districtTemp = new Gson().fromJson(items, type);
	                        // A non-empty result replaces mData. An empty result only switches to
	                        // the empty view, without clearing mData.
	                        if(districtTemp.size() > 0){  
	                        	mData.clear();
	                        	mData.addAll(districtTemp);
	                        	emptyView.setVisibility(View.GONE);
								dataView.setVisibility(View.VISIBLE);
	                        }else{
	                        	emptyView.setVisibility(View.VISIBLE);
	            				dataView.setVisibility(View.GONE);
	                        }
	                     }else{
	                    	 mData.clear();
	                    	 emptyView.setVisibility(View.VISIBLE);
	         				 dataView.setVisibility(View.GONE);
	                     }
	              
	                     // Rows are rebuilt from mData whenever the response code is 200; other
	                     // codes change nothing on screen.
	                     updateViews();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	@Override
	protected void initDatas() {
       	loadVillage();
	}
	
	private void loadVillage(){
		 AsyncHttpClientUtil.getInstance(mContext).loadVillage(String.valueOf(aid),
	                new DefaultAsyncCallback(this,mLoadingDialog) {
	                    @Override
	                    public void onSuccess(String content) {
	                        super.onSuccess(content);
	                        	try {
	                        		JSONObject response = new JSONObject(content);
	                        		if (response.getInt("code") == 200) {
	                        			JSONObject data = new JSONObject(response.getString("data"));
		                                if (data.has("items")) {
		                                    String items = data.getString("items");
		                                    Type type = new TypeToken<List<VillageBean>>() {
		                                    }.getType();
		                                    List<VillageBean> districtTemp = new Gson().fromJson(items, type);
		                                	// The same results fill both mData for display and
		                                	// storeData for restoring after a search.
		                                	mData.clear();
		                                	mData.addAll(districtTemp);
		                                	storeData.addAll(districtTemp);
		                                	emptyView.setVisibility(View.GONE);
											dataView.setVisibility(View.VISIBLE);

		                                  }else{
				                              // Without an items field, the list is cleared and
				                              // the empty view is shown.
				                              mData.clear();
				                        	   emptyView.setVisibility(View.VISIBLE);
				         				      dataView.setVisibility(View.GONE);
		                                  }

	                        			updateViews();
	                        		
	                        		} 
	                        		
	                        	} catch (JSONException e) {
	                        		e.printStackTrace();

	                        	} 
	                    	}
	                });
	}
	
	/**
	 * Rebuilds every row from mData, removing the old ones first, so the list always matches
	 * mData.
	 */
	private void updateViews(){
		zoneView.removeAllViews();
		int count = 0;
		for(final VillageBean db :mData){
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_village_item, null);
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Writes directly into the shared MyApp.tempbean object, so the change is
					// visible to anything else holding that bean.
					CityBean.CityLocationBean lBean = MyApp.tempbean;
					lBean.setXid(db.getXid());
					lBean.setVTitle(db.getTi());
					lBean.setBid(aid);
                    SharedPreferencesUtil.writeCity(mContext,lBean);
                    MyApp.xid = db.getXid();
                    // The district id this screen was opened with becomes the selected bid.
                    MyApp.bid = aid;
                    if (!TextUtil.isEmpty(""+MyApp.tempbean.getCid())) {
						MyApp.cid = MyApp.tempbean.getCid();
					}
					
					// reload the home page if it is already open
					MainActivity MainAc = (MainActivity) ActivityManager.getInstance().getActivity(MainActivity.class);
					if (MainAc != null) {
						HomeFragment fragment = (HomeFragment) MainAc.mFragments[0];
						if (fragment != null) {
							fragment.mData.clear();		
							fragment.firstLoad();

						}
					}
					
					Intent intent = AppIntent.getMainActivity(mContext);
					// CLEAR_TOP brings an existing MainActivity forward and closes the screens
					// above it, including this one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			
			TextView tiTxt = (TextView)v.findViewById(R.id.district_subtitle);
			View lineView = (View)v.findViewById(R.id.district_item_line);
			
			tiTxt.setText(db.getTi());
			count++;
			// no divider under the last item
			if(count == mData.size()){
				lineView.setVisibility(View.GONE);
			}
		
			zoneView.addView(v);
		}
		}
	
	/**
	 * Reacts only to the final text; once the field becomes empty, the full stored list is shown
	 * again.
	 */
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart ;
		private int editEnd ;
		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}


		@Override
		public void afterTextChanged(Editable s) {
			String searchStr = searchEt.getText().toString();
			if(TextUtil.isEmpty(searchStr)){
				// Restores nothing if the initial load returned no areas, so an empty search box
				// then leaves the current rows in place.
				if(storeData.size() > 0){
					mData.clear();
					mData.addAll(storeData);
					updateViews();
					emptyView.setVisibility(View.GONE);
					dataView.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}

}
