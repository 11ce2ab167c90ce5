/*
 * Decides where each launch goes. A launch that only brought an existing task to the front closes
 * at once. The first launch, recorded with a stored boolean, goes to the slide pages. Later
 * launches show the splash layout, start a one-second timer that opens the main screen, and run a
 * city lookup whose answer can open the district picker, the location screen or the main screen
 * instead.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序开始的界面
 */
public class SplashActivity extends BaseActivity {

	private static final int BAIDU_READ_PHONE_STATE = 233;
	private final int START_MAX_DELAY = 1000;// 最大延迟时间
	private static final String SILDE_KEY = "SILDE_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the app is already running and was only brought to the front
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else if (!SharedPreferencesUtil.readBoolean(this, SILDE_KEY)) {
			// first launch: the intro slides, whose last page ends in the same routing
			SharedPreferencesUtil.writeBoolean(this, SILDE_KEY, true);
			startActivity(AppIntent.getSlideActivity(this));
			finish();
		} else {
			setContentView(R.layout.activity_splash);
			
	        // The main screen opens after the fixed delay unless loadLocation has already routed;
	        // whichever finishes first closes this activity, and the other then does nothing.
	        startNextActivity();
	        initDatas();
		}
        
	}
	
    private void startNextActivity(){
		// A Handler created here is bound to the main thread's looper, so run executes on the UI
		// thread and may start activities.
		final Handler mHandler = new Handler();
		
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skips navigation if the lookup has already routed and finished this activity.
				if (isFinishing()) return;
                Intent intent = AppIntent.getMainActivity(mContext);
                startActivity(intent);
                finish();	
			}

		}, START_MAX_DELAY);
		
		
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initDatas() {
		// initViews does nothing here; the lookup is the only setup work.
		loadLocation();
	}
	
	private void loadLocation(){
		AsyncHttpClientUtil.getInstance(this).loadlocation(MyApp.cityLocationBean.getLongitude() + "," + MyApp.cityLocationBean.getLatitude(), MyApp.cityLocationBean.getTitle(), new DefaultAsyncCallback(this){

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// Ignores a late response once the timer or an earlier callback has finished this
			// activity.
			if (isFinishing()) return;
			try {
				JSONObject jsonObj = new JSONObject(content);
				if (jsonObj.getInt("code") == 200) {
					int cid = jsonObj.getJSONObject("data").getInt("cid");
					SharedPreferencesUtil.writeInt(SplashActivity.this.mContext,"CID_KEY",cid);
					MyApp.cityLocationBean.setCid(cid);
					MyApp.cid = cid;
					
					// An xid of -1 sends the user to pick a district in the returned city; any
					// other value goes straight to the main screen.
					if(MyApp.xid == -1){
						Intent intent = AppIntent.getDistrictActivity(SplashActivity.this.mContext);
						intent.putExtra(VillageActivity.KEY_CITY_NAME,jsonObj.getJSONObject("data").getString("title"));
						intent.putExtra("KEY_CITY_ID",cid);
						startActivity(intent);
						finish();
					}else{
						Intent intent = AppIntent.getMainActivity(SplashActivity.this.mContext);
						startActivity(intent);
						finish();
					}
				}else{
					if(MyApp.xid == -1){
						Intent intent = AppIntent.getLocationActivity(SplashActivity.this.mContext);
						startActivity(intent);
						finish();
					}else{
						Intent intent = AppIntent.getMainActivity(SplashActivity.this.mContext);
						startActivity(intent);
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON falls back to the location screen or the main screen, using the
				// same xid test.
				if(MyApp.xid == -1){
					Intent intent = AppIntent.getLocationActivity(SplashActivity.this.mContext);
					startActivity(intent);
					finish();
				}else{
					Intent intent = AppIntent.getMainActivity(SplashActivity.this.mContext);
					startActivity(intent);
					finish();
				}
			}
				
		}
		
		@Override
		public void onFail(int code, String s) {
			super.onFail(code, s);
			if (isFinishing()) return;
			if(MyApp.xid == -1){
				Intent intent = AppIntent.getLocationActivity(SplashActivity.this.mContext);
				startActivity(intent);
				finish();
			}else{
				Intent intent = AppIntent.getMainActivity(SplashActivity.this.mContext);
				startActivity(intent);
				finish();
			}
		}
      });
	}
}
