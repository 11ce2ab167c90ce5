/*
 * Runs an ad quiz. The question set for an ad id is loaded from the server, and the questions are
 * shown one at a time. When all are answered correctly, completion is reported for points and the
 * next ad is offered. A wrong answer hides the panel and starts an 8-second lockout driven by a
 * Handler that ticks each second. canAnswer gates taps during that lockout. cIndex always points
 * at the next question, because loadQuestion advances it after display.
 */
package com.ellaza.zchs.app.rise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.QuestionBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.AdQuestionAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailActivity extends BaseActivity {

	public static final String KEY_AD_ID = "KEY_AD_ID";

	/**
	 * time holds the lockout seconds left; cIndex is the index of the next question, not the one
	 * on screen.
	 */
	private int time, cIndex;
	private boolean canAnswer, isShowQuestion;
	private TextView timeTxt, scoreTxt, countTxt, titleTxt, nextBtn,messageTxt;
	private View containerQuestion,infoView;
	private ListView listView;
	private List<QuestionBean> mData;
	private List<String> questionData;
	private ImageView img;
	private LoadingDialog mDialog;
	private AdQuestionAdapter mAdapter;
	private QuestionBean cQuestionBean;
	private DisplayImageOptions options;
	private String id;
	/**
	 * True until the first start tap. After that, the next button's text decides between reopening
	 * the panel and loading the next ad.
	 */
	private boolean isStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_content);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		initNav();
		initViews();
		// initData runs only from onCreate and only with a logged-in uid.
		if (MyApp.uid != null) {
			initData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the activity, so the score is fetched again each time a user is
		// logged in.
		if (MyApp.uid == null) {
			Intent intent = AppIntent.getLoginActivity(this);
			startActivity(intent);
		} else {
			loadUserScore();
		}

	}

	private void initNav() {
		((TextView) this.findViewById(R.id.Nav_title)).setText("答题赚分");
		this.findViewById(R.id.Nav_Btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AdDetailActivity.this.finish();
					}
				});
		scoreTxt = (TextView) this.findViewById(R.id.Nav_txt);
	}

	@Override
	protected void initViews() {
		mDialog = new LoadingDialog(this);
		mDialog.setMessage("加载中...");

		timeTxt = (TextView) this.findViewById(R.id.TextView_time);
		img = (ImageView) this.findViewById(R.id.ImageView_img);
		titleTxt = (TextView) this.findViewById(R.id.TextView_title);
		countTxt = (TextView) this.findViewById(R.id.TextView_count);
		containerQuestion = this.findViewById(R.id.container_Question);
		containerQuestion.setVisibility(View.GONE);
		infoView = this.findViewById(R.id.message_con);
		infoView.setVisibility(View.GONE);
		messageTxt = (TextView) this.findViewById(R.id.message_ad);
		nextBtn = (TextView) this.findViewById(R.id.Btn_next);
		nextBtn.setVisibility(View.VISIBLE);
		nextBtn.setText("开始答题");
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isStart) {
					isStart = false;
					isShowQuestion = true;
					troggleQuestionPanel();
				} else if ("进入下一个".equals(nextBtn.getText())) {
					// The text becomes 进入下一个 only after the last question is answered correctly,
					// so this branch moves on to the next ad.
					infoView.setVisibility(View.GONE);
					nextBtn.setText("开始答题");
					loadUserScore();
					loadKtNext();
				} else {
					isShowQuestion = true;
					troggleQuestionPanel();
				}

			}
		});
		this.listView = (ListView) this.findViewById(R.id.listview);

		questionData = new ArrayList<String>();
		mAdapter = new AdQuestionAdapter(this, questionData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postition,
					long arg3) {
				// Taps are ignored while the wrong-answer countdown runs.
				if (canAnswer) {
					mAdapter.setSelectIndex(postition);
					mAdapter.notifyDataSetChanged();
					
					// Options are numbered from 1 in the key, so tapping position 2 matches key
					// "3".
					if (String.valueOf(postition + 1).equals(
							cQuestionBean.getKey())) {
						// 选择正确
						if (cIndex < mData.size()) {
							// Reached only while cIndex < size. For example, with 3 questions,
							// answering the third leaves cIndex at 3, so the else branch ends the
							// quiz.
							cQuestionBean = mData.get(cIndex);
							loadQuestion(cQuestionBean);
						} else {
							// Resetting cIndex lets the next ad's questions start at index 0 in
							// doRes.
							cIndex = 0;
							isShowQuestion = false;
							troggleQuestionPanel();
							setScore();
							nextBtn.setText("进入下一个");
							isStart = false;
						}
						mAdapter.setSelectIndex(-1);
					} else {
						// 选择错误
						time = 8;
						// time starts at 8, and the first message is sent at once. The Handler
						// shows 8 down to 1, one per second, and restores answering on the
						// following tick.
						canAnswer = false;
						timeTxt.setVisibility(View.VISIBLE);
						mHandler.sendEmptyMessage(0);
						AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(300);
						containerQuestion.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								containerQuestion.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
				}
			}

		});
	}

	@Override
	protected void initDatas() {
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// While time is positive, each tick shows the seconds left, reschedules itself and
			// decrements. At 0 it stops rescheduling, re-enables answering and fades the panel
			// back in.
			if (time > 0) {
				timeTxt.setText(time + "秒");
				mHandler.sendEmptyMessageDelayed(0, 1000);
				--time;
			} else {
				canAnswer = true;
				timeTxt.setVisibility(View.GONE);
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(300);
				containerQuestion.startAnimation(anim);
				containerQuestion.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initData() {
		// This id can be replaced by doRes from a server reply, so later requests use the latest
		// ad id.
		id = getIntent().getStringExtra(KEY_AD_ID);

		mData = new ArrayList<QuestionBean>();
		canAnswer = true;
		loadKtPre();
	}

	/**
	 * Shows or hides the question panel according to isShowQuestion with a 300 ms fade; the next
	 * button always takes the opposite visibility.
	 */
	private void troggleQuestionPanel() {
		if (isShowQuestion) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			containerQuestion.setVisibility(View.VISIBLE);
			anim.setDuration(300);
			containerQuestion.startAnimation(anim);

			nextBtn.setVisibility(View.GONE);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding waits for the fade-out to finish, otherwise the panel would vanish
					// before the animation is seen.
					containerQuestion.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			containerQuestion.startAnimation(anim);
			nextBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载当前广告的题目
	 */
	private void loadKtPre() {
		mDialog.show();
		RequestParams params = new RequestParams();
		// The first and next loads send the same parameters to different endpoints, and doRes
		// handles both replies.
		params.put("acode", "1");
		params.put("uid", MyApp.uid);
		params.put("id", id);
		params.put("ccid", String.valueOf(MyApp.xid));
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/zsyzGet_ktpre", params,
				new DefaultAsyncCallback(this, mDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						doRes(t);
					}
				});
	}

	/**
	 * 加载下一节
	 */
	private void loadKtNext() {
		mDialog.show();

		RequestParams params = new RequestParams();
		params.put("acode", "1");
		params.put("uid", MyApp.uid);
		params.put("id", id);
		params.put("ccid", String.valueOf(MyApp.xid));
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/zsyzGet_next", params,
				new DefaultAsyncCallback(this, mDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						doRes(t);
					}
				});
	}

	private void doRes(String t) {
		try {
			JSONObject response = new JSONObject(t);

			// Non-200 replies and JSON errors are dropped silently, leaving the current image and
			// questions in place.
			if (response.getInt("code") == 200) {
				if (response.has("id")) {
					// The reply's id replaces the current one, so setScore and the next loadKtNext
					// refer to this ad.
					id = response.getString("id");
				}
				if (response.has("urlRm")) {
					String urlRm = response.getString("urlRm");
					ImageLoader.getInstance().displayImage(urlRm, img, options);
				}
				if (response.has("ques")) {
					String items = response.getString("ques");
					Type typeOfT = new TypeToken<List<QuestionBean>>() {
					}.getType();
					List<QuestionBean> qs = new Gson().fromJson(items, typeOfT);
					mData.clear();
					mData.addAll(qs);
					if (!mData.isEmpty()) {
						// cIndex is 0 here on the first load and after the reset at the end of the
						// previous set.
						cQuestionBean = mData.get(cIndex);
						loadQuestion(cQuestionBean);
					}
				}

			}
		} catch (JSONException e) {

		}
	}

	/**
	 * 加载问题
	 * 
	 * @param q
	 */
	private void loadQuestion(QuestionBean q) {
		System.out.println(cIndex);
		questionData.clear();
		questionData.addAll(q.getOpts());
		mAdapter.notifyDataSetChanged();

		// Shows a 1-based counter, for example "1/5" for the first of five, before cIndex is
		// advanced.
		countTxt.setText((cIndex + 1) + "/" + mData.size());
		titleTxt.setText(q.getTle());

		cIndex++;
	}

	/**
	 * 加载用戶分數
	 */
	private void loadUserScore() {
		RequestParams params = new RequestParams();
		// Sends MyApp.u, unlike the other requests here, which send uid.
		params.put("u", MyApp.u);
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/baseData_point", params,
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								// point is read as a string and shown as-is in the nav bar.
								scoreTxt.setText(data.getString("point"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 设置分数
	 */
	private void setScore() {
		RequestParams params = new RequestParams();
		params.put("acode", "1");
		params.put("uid", MyApp.uid);
		params.put("id", id);
		params.put("ccid", String.valueOf(MyApp.xid));
		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/zsyzSet_ktse", params,
				new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							// The server's msg is shown whatever the code, and the score is then
							// fetched again.
							messageTxt.setText(json.getString("msg"));
							infoView.setVisibility(View.VISIBLE);
							loadUserScore();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
