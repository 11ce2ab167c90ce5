/*
 * Lists the games: two buttons open `EnjoyDetail4SQKActivity` with type 1 or 2, and a third opens
 * the `EnjoyActivity` hub. Unlike the hub, clicks here do not check for a logged-in user.
 * `onResume` calls `initDatas`, which is empty, so this screen makes no network request on resume.
 */
package com.ellaza.zchs.app.enjoy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：游戏娱乐界面
 */
@SuppressLint("HandlerLeak")
public class EnjoyListActivity extends BaseActivity implements OnClickListener {

	private TextView scoreTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enjoy2);

		initNav();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	private void initNav() {
		TextView title = (TextView) findViewById(R.id.Nav_title);
		title.setText("游戏");
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Assigned so that a score callback has a target; nothing on this screen writes it during
		// resume.
		scoreTxt = (TextView) findViewById(R.id.Nav_txt);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.Btn_enjoySqk).setOnClickListener(this);
		findViewById(R.id.Btn_enjoySgh).setOnClickListener(this);
		findViewById(R.id.Btn_enjoyMore).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		// This is the fallback for unmatched ids, which would open `EnjoyDetailActivity` with no
		// extra, so index 0. Every listed button replaces it.
		Intent intent = AppIntent.getEnjoyDetailActivity(this);
		switch (v.getId()) {
		case R.id.Btn_enjoySqk:
			intent = AppIntent.getEnjoyDetail4SQKActivity(this);
			intent.putExtra(EnjoyDetail4SQKActivity.KEY_TYPE, 1);
			break;
		case R.id.Btn_enjoySgh:
			intent = AppIntent.getEnjoyDetail4SQKActivity(this);
			intent.putExtra(EnjoyDetail4SQKActivity.KEY_TYPE, 2);
			break;
		case R.id.Btn_enjoyMore:// 游戏娱乐：积分游戏
			// This opens the hub, which does its own login check when a game is picked.
			intent = AppIntent.getEnjoyActivity(this);
			break;
		default:
			break;
		}

		startActivity(intent);

	}

	// 加载用户积分
	private void loadUserScore() {
		// The callback accepts only `code` 200 and maps `data` through Gson to `PointBean`. A
		// `JSONException` is printed and the text is left as it was.
		AsyncHttpClientUtil.getInstance(this).loadUserScore(new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						Type type = new TypeToken<PointBean>() {
						}.getType();
						PointBean temp = new Gson().fromJson(data, type);
						scoreTxt.setText(temp.getPoint());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
