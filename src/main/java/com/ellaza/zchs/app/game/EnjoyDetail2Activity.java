/*
 * Runs a wheel draw for one prize, whose id arrives in the intent under KEY_ID. onCreate builds
 * the views, image options and a sound pool, then loadMsg2 fetches the prize's title, image and
 * end time and replaces prizeId with the server's value. onResume refreshes the user's point
 * balance shown in the nav bar. A draw chains requests through shared fields: a cursor click calls
 * reduceScore, whose response stores rewardId and vlideCode, picks a spin angle and starts the
 * wheel. The wheel's lottery callback then plays a sound and calls checkValidCode, which sends
 * those stored values back, keeps winState and shows the result dialog.
 */
package com.ellaza.zchs.app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.PointBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LotteryDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.widget.LotteryRotateView2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyDetail2Activity extends BaseActivity {
	/**
	 * Intent extra holding the prize id; when it is absent, prizeId starts at 0.
	 */
	public static final String KEY_ID = "KEY_ID";
	private Context mContext;
	private TextView scoreTxt, msgTxt, nowLotteryTxt, nextLotteryTxt;
	private LotteryRotateView2 lotteryView;
	private SoundPool soundPool;

	private DisplayImageOptions options;
	private ImageView nowLotteryImg;
	/**
	 * Starts from the intent, is overwritten by the loadMsg2 or loadMsg response, and is sent by
	 * reduceScore.
	 */
	private int prizeId;
	/**
	 * vlideCode is set by reduceScore and sent by checkValidCode. winState is set by
	 * checkValidCode and read by the dialog's submit button.
	 */
	private String vlideCode, winState;
	private int rewardId;

	private LotteryDialog lotteryDialog;
	/**
	 * Odd multipliers of 180 degrees stop the wheel half a turn from its start, for example 5 ×
	 * 180 = 900, which is 180 mod 360.
	 */
	private int[] failVec = { 1, 3, 5, 7, 9, 11 };
	/**
	 * Even multipliers of 180 degrees are whole turns, for example 6 × 180 = 1080, which is 0 mod
	 * 360, so the wheel stops at its start position.
	 */
	private int[] succVec = { 2, 4, 6, 8, 10, 12 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_enjoy_detail2);
		mContext = this;
		prizeId = getIntent().getIntExtra(KEY_ID, 0);
		initNav();
		initViews();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		// A single sound is loaded here, and the lottery callback plays it by id 1.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.right, 1);

		// This runs after initViews because its callback writes into nowLotteryTxt, nowLotteryImg
		// and nextLotteryTxt.
		loadMsg2();

	}

	@Override
	protected void initViews() {
		nowLotteryTxt = (TextView) findViewById(R.id.TextView_lottery_now);
		nextLotteryTxt = (TextView) findViewById(R.id.TextView_lottery_next);
		nowLotteryImg = (ImageView) findViewById(R.id.ImageView_lottery_now);
		lotteryView = (LotteryRotateView2) findViewById(R.id.lotteryView);
		lotteryView.setLotteryImg(R.drawable.plate_lucky);
		int margin_top = ScreenUtil.getPixel(this, 55);
		lotteryView.setCursorImg(R.drawable.lottery_cursor_icon, margin_top,
				0.55F);

		lotteryView.setLotteryListener2(new LotteryRotateView2.LotteryListener2() {
					@Override
					public void lottery(float totalAngle) {
						soundPool.play(1, 1, 1, 0, 0, 1);
						// The check uses rewardId and vlideCode stored by the reduceScore response
						// that started this spin.
						checkValidCode();
					}

					@Override
					public void cursorClick() {
						// Each cursor click starts a draw for the current prizeId, which by then
						// may already be the server's value.
						reduceScore(prizeId);
					}

				});

		msgTxt = (TextView) findViewById(R.id.TextView_lottery_txt);
		lotteryDialog = new LotteryDialog(this);
		lotteryDialog.setBtns("确定", "取消");
		lotteryDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lotteryDialog.dismiss();
				// Only status "2" opens the reward list; other statuses just close the dialog.
				if ("2".equals(winState)) {
					Intent intent = AppIntent.getMyRewardActivity(EnjoyDetail2Activity.this);
					startActivity(intent);
				}

			}
		});
		lotteryDialog.setOnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lotteryDialog.dismiss();
				// Cancel closes the dialog and also leaves this screen.
				finish();
			}
		});

		findViewById(R.id.coinBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null uid sends the user to log in; otherwise the score page opens.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(EnjoyDetail2Activity.this);
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getMyScoreActivity(EnjoyDetail2Activity.this);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserScore();
	}

	private void initNav() {
		((TextView) findViewById(R.id.Nav_title)).setText("幸运抽奖");
		findViewById(R.id.Nav_Btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// initNav runs before onResume, so scoreTxt is set before loadUserScore writes to it.
		scoreTxt = (TextView) findViewById(R.id.Nav_txt);
	}

	/***
	 * 加载中奖信息,标题,图片链接
	 */
	private void loadMsg() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);

		AsyncHttpClientUtil.getInstance(mContext).get(
				AppConfig.SERVER + "/app_zzsq/api/luckyWheel_turnList", params,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");

								// A present nowPrize fills the explanation, time, image and
								// prizeId; without it only the placeholder message is shown.
								// nextPrize is optional and only fills the next-prize text.
								if (data.has("nowPrize")) {
									String nPrize = data.getString("nowPrize");
									Type typeOfTA = new TypeToken<PrizeBean>() {
									}.getType();
									PrizeBean pa = new Gson().fromJson(nPrize,
											typeOfTA);
									msgTxt.setText(pa.getScoreExplain());
									nowLotteryTxt.setText("本时间段抽奖："
											+ pa.getTitle() + "\n"
											+ pa.getLotteryTime());
									prizeId = pa.getPrizeId();
									ImageLoader.getInstance().displayImage(
											pa.getImgUrl(), nowLotteryImg,
											options);
								}else {
									msgTxt.setText("暂无抽奖");
								}

								if (data.has("nextPrize")) {
									String tPrize = data.getString("nextPrize");
									Type typeOfTB = new TypeToken<PrizeBean>() {
									}.getType();
									PrizeBean pb = new Gson().fromJson(tPrize,
											typeOfTB);
									nextLotteryTxt.setText("下次奖品："
											+ pb.getTitle() + "\n"
											+ pb.getLotteryTime());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/***
	 * 加载中奖信息,标题,图片链接
	 */
	private void loadMsg2() {
		RequestParams params = new RequestParams();
		// The id sent here is the intent value, or 0 if the extra was missing.
		params.put("prizeId", String.valueOf(prizeId));

		AsyncHttpClientUtil.getInstance(mContext).get(
				AppConfig.SERVER + "/app_zzsq/api/luckyWheel_lotteryView", params,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								nowLotteryTxt.setText("本时间段抽奖："
										+ data.getString("title"));
								// The server's id replaces the intent's id and is the one the next
								// reduceScore sends.
								prizeId = data.getInt("prizeId");
								ImageLoader.getInstance().displayImage(
										data.getString("imgUrl"),
										nowLotteryImg, options);
								nextLotteryTxt.setText("抽奖截止时间："
										+ data.getString("endTime"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/***
	 * 扣除积分
	 */
	private void reduceScore(int prizeId) {
		RequestParams params = new RequestParams();
		params.put("prizeId", String.valueOf(prizeId));
		params.put("uid", MyApp.uid);
		AsyncHttpClientUtil.getInstance(mContext).get(
				AppConfig.SERVER + "/app_zzsq/api/luckyWheel_reduceScore", params,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								// 重新刷新积分
								loadUserScore();
								JSONObject res = json.getJSONObject("data");
								rewardId = res.getInt("userPrizeId");
								vlideCode = res.getString("verifyCode");
								String isReward = res.getString("winStatus");
								Random random = new Random();
								// Picks an index from 0 to 5 into either six-entry table.
								int idex = random.nextInt(6);
								float extraDa;
								if ("1".equals(isReward)) {// 未中
									// For example, a miss with index 2 gives 5 × 180 = 900
									// degrees.
									extraDa = failVec[idex] * 180;
								} else {
									extraDa = succVec[idex] * 180;
								}

								// Thirty full turns (10800 degrees) plus the extra, for example
								// 10800 + 900 = 11700.
								float angle = 360 * 30 + extraDa;
								lotteryView.setAngle(angle);
								lotteryView.start();
							} else {
								// With a non-200 code the wheel never starts, so no lottery
								// callback follows and checkValidCode is not called.
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * 加载用户积分
	 */
	private void loadUserScore() {
		RequestParams params = new RequestParams();
		// The balance is looked up by MyApp.u, while the draw requests send MyApp.uid.
		params.put("u", MyApp.u);

		AsyncHttpClientUtil.getInstance(this).get(AppConfig.SERVER + "/app_zzsq/api/baseData_point",
				params, new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								String data = json.getString("data");
								Type typeOfT = new TypeToken<PointBean>() {
								}.getType();
								PointBean temp = new Gson().fromJson(data,
										typeOfT);
								scoreTxt.setText(temp.getPoint());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 验证卡券
	 */
	private void checkValidCode() {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("verifyCode", vlideCode);
		params.put("userPrizeId", String.valueOf(rewardId));

		AsyncHttpClientUtil.getInstance(this).get(
				AppConfig.SERVER + "/app_zzsq/api/luckyWheel_verifyScore", params,
				new DefaultAsyncCallback(this) {
					@Override
					public void onSuccess(String s) {
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								JSONObject data = json.getJSONObject("data");
								// winState is stored before show so that the submit handler sees
								// this draw's status.
								winState = data.getString("winStatus");
								lotteryDialog.setMsg(json.getString("msg"));
								lotteryDialog.show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Gson target for the nowPrize and nextPrize objects in loadMsg. Gson matches fields by name,
	 * so the JSON key for the score is "socres", reached through getScore and setScore.
	 */
	class PrizeBean {
		private String imgUrl, title, lotteryTime, socres, scoreExplain;
		private int status, prizeId, islottery;

		public void setScoreExplain(String scoreExplain) {
			this.scoreExplain = scoreExplain;
		}

		public String getScoreExplain() {
			return scoreExplain;
		}

		public void setScore(String socres) {
			this.socres = socres;
		}

		public String getScore() {
			return socres;
		}

		public String getLotteryTime() {
			return lotteryTime;
		}

		public void setLotteryTime(String lotteryTime) {
			this.lotteryTime = lotteryTime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getIslottery() {
			return islottery;
		}

		public void setIslottery(int islottery) {
			this.islottery = islottery;
		}

		public int getPrizeId() {
			return prizeId;
		}

		public void setPrizeId(int prizeId) {
			this.prizeId = prizeId;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

	}
}
