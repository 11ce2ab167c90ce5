/*
 * Runs a shake-to-win screen. A shake wobbles the icon and plays a sound, then sends a server
 * request, and the message it returns is shown in a dialog. Shake detection is stopped for each
 * round and restarted when the request succeeds or fails, so only one request runs at a time. Both
 * sounds are loaded into a pool at startup and released on destroy.
 */
package com.ellaza.zchs.app.activity;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.dialog.ToastDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.AnimationUtil;
import com.ellaza.zchs.app.util.ShakeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements ShakeUtil.OnShakeListener {
	private ShakeUtil mShakeUtil;
	private SoundPool mSoundPool;
	/**
	 * Maps a fixed key (1 for the animation sound, 2 for the result sound) to the sample ID
	 * returned by SoundPool.load.
	 */
	private Map<Integer, Integer> musicMap = new HashMap<Integer, Integer>();
	private ToastDialog mToastDialog;
	private ImageView ImgIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		initViews();
		initDatas();
	}

	@Override
	protected void onDestroy() {
		mShakeUtil.stop();
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		mToastDialog = new ToastDialog(mContext);
		ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		findViewById(R.id.navBackIc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		mShakeUtil = new ShakeUtil(mContext);
		mShakeUtil.setOnShakeListener(this);
		// Allows up to three streams to play at once.
		mSoundPool = new SoundPool(3, 0, 5);
		musicMap.put(1, mSoundPool.load(mContext, R.raw.course, 1));
		musicMap.put(2, mSoundPool.load(mContext, R.raw.result, 1));
	}

	@Override
	public void onShake() {
		// Shakes are ignored while the previous result dialog is still visible.
		if (!mToastDialog.isShowing()) {
			// Stopping here keeps further shakes from starting another animation and request. Both
			// callbacks in loadData call start() again.
			mShakeUtil.stop();
			Animation animation = AnimationUtil.ShakeView(ImgIcon);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Plays the sample once at full volume on both channels and at normal speed.
					mSoundPool.play(musicMap.get(1), 1, 1, 0, 0, 1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					loadData();
				}
			});
		}
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).ShakeLucky(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json=new JSONObject(s);						
							String msg=json.getString("msg");						
							mToastDialog.setMsg(msg);
							mToastDialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// This is in finally, so the result sound plays and shaking resumes
							// even when the response is not JSON or lacks "msg".
							mSoundPool.play(musicMap.get(2), 1, 1, 0, 0, 1);
							mShakeUtil.start();
						}						
					}

					@Override
					public void onFail(int errorNo, String errorInfo) {
						super.onFail(errorNo, errorInfo);
						// A failure plays no sound and shows no dialog. Only shake detection
						// resumes.
						mShakeUtil.start();
					}
				});
	}

}
