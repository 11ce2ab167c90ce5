/*
 * Runs a spinning-wheel game whose variant, 1 or 2, comes from the intent. The variant picks the
 * plate image, the title and the `ztype` sent to the server. `onCreate` reads the type, builds the
 * views, prepares a sound and fetches a message line for the variant. Tapping the cursor computes
 * a random whole-sector angle and starts the wheel. When the view reports that the spin has
 * finished, a sound plays and a score-reduction request is posted with the user's uid.
 */
package com.ellaza.zchs.app.enjoy;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.LotteryRotateView;
import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyDetail4SQKActivity extends BaseActivity {

	public static final String KEY_TYPE = "KEY_TYPE";

	private LotteryRotateView lotteryView;
	private TextView msgTxt;

	private TextView scoreTxt;

	private SoundPool soundPool;
	private int type;// 1:谁喝酒；2：谁干活

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sqk);
		// A missing extra falls back to 1, so the screen shows the first plate and title.
		type = getIntent().getIntExtra(KEY_TYPE, 1);

		initNav();
		initViews();

		// The arguments are up to 10 simultaneous streams on the system stream, with sample-rate
		// quality 5.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// The lottery callback plays sound ID 1, so it relies on this being the first sample
		// loaded into this pool.
		soundPool.load(this, R.raw.right, 1);

		// This call runs after `initViews` because its callback writes into `msgTxt`, which is
		// assigned there.
		loadMsg(type);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		lotteryView = (LotteryRotateView) findViewById(R.id.lotteryView);
		// The plate image must match the sector size used in `cursorClick`: six sectors for type 1
		// and four otherwise.
		lotteryView.setLotteryImg(type == 1 ? R.drawable.plate_who_treat : R.drawable.plate_who_do);
		lotteryView.setCursorImg(R.drawable.pointer2);
		lotteryView.setLotteryListener(new LotteryRotateView.LotteryListener() {

			@Override
			public void lottery(float totalAngle) {
				// The arguments are sound ID 1, full left and right volume, priority 0, no loop
				// and normal rate.
				soundPool.play(1, 1, 1, 0, 0, 1);
				// Points are deducted only after a spin completes, not when the cursor is tapped.
				reduceScore(type);
			}

			@Override
			public void cursorClick() {
				// `nextInt(12)` yields 0–11, so `groups` falls in 61–72.
				int groups = 1 + new Random().nextInt(12) + 60;
				// The total is always a whole number of sectors. For example, type 1 with 61
				// groups gives 60 × 61 = 3660°, which is ten full turns plus one sector. Type 2
				// with 72 groups gives 90 × 72 = 6480°.
				float totalAngle = (type == 1 ? (360 / 6) : (360 / 4)) * groups;
				lotteryView.setAngle(totalAngle);
				lotteryView.start();
			}
		});

		ImageView imgView = (ImageView) findViewById(R.id.ImageView_lottery_top);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
		// The cast requires the image's parent to be a `LinearLayout`. The width is two thirds of
		// the screen, for example 720 px on a 1080 px screen.
		params.width = ScreenUtil.getScreenWidth(this) * 2 / 3;
		imgView.setLayoutParams(params);

		msgTxt = (TextView) findViewById(R.id.TextView_lottery_txt);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initNav() {
		TextView title = (TextView) findViewById(R.id.Nav_title);
		title.setText(type == 1 ? "谁喝酒" : "谁干活");
		findViewById(R.id.Nav_Btn_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scoreTxt = (TextView) findViewById(R.id.Nav_txt);
	}

	private void loadMsg(int type) {
		RequestParams params = new RequestParams();
		params.put("acode", "1");
		// The same `acode` and `ztype` pair is sent to both endpoints, so the message and the
		// deduction refer to the same variant.
		params.put("ztype", String.valueOf(type));
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/reqData_reduceScore", params,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								String msg = json.getString("msg");
								msgTxt.setText(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 减分
	private void reduceScore(int type) {
		RequestParams params = new RequestParams();
		params.put("acode", "1");
		params.put("ztype", String.valueOf(type));
		// Uses `MyApp.uid` as it stands; this screen does not check it for null.
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/reqData_toReduceScore", params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// The code value is read but not acted on. A body without it ends in the catch
					// and is only printed.
					json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 加载用户积分
	private void loadUserScore() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/ndbGet_uPoints", params, new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if (json.getInt("code") == 200) {
						// `points` is read as a double, so a value of 12 is shown as "12.0".
						double points = json.getDouble("points");
						scoreTxt.setText(String.valueOf(points));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
