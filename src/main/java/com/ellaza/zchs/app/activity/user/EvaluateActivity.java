/*
 * Lets the user rate and review an order, a delivery or a group-buy item, then posts the review
 * and closes on success. onCreate builds the image options, then initDatas reads the intent and
 * binds views, and initDatas ends by calling initViews. initViews fills the header from whichever
 * bean matches the type and wires the rating bar and submit button. The rating listener and the
 * click handler share the score and content fields, which the three post methods then send.
 */
package com.ellaza.zchs.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.OrderFoodDetailBean;
import com.ellaza.zchs.app.bean.OrderGroupDetailBean;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价
 * 
 */
public class EvaluateActivity extends BaseActivity {
	/**
	 * Intent extra key for the evaluation type; a missing extra reads as 0.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_DATA = "KEY_DATA";
	/**
	 * Intent extra key for the group-buy bean, which is read only when type is 3.
	 */
	public static final String KEY_GDATA = "KEY_GDATA";
	private OrderFoodDetailBean mData;
	private OrderGroupDetailBean gData;
	private int type; // Type 1 订单评价 2 配送评价 3 团购评价
	private ImageView ImgIcon;
	private TextView SnameTxt, scoreTxt, evaluateNum, Btn_evaluate;
	private RatingBar ratingBar;
	private EditText EditText_content;
	/**
	 * Whole-star rating taken from the RatingBar. It stays 0 until the user moves the bar, and the
	 * submit check relies on that.
	 */
	private int score;
	private String content;
	/**
	 * Width in pixels given to the item image, worked out in initDatas.
	 */
	private int w;
	
	private DisplayImageOptions options;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_evaluate);
		
		// The options must be built before initDatas runs, because initDatas ends in initViews,
		// which passes them to displayImage.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.image_loading)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(300, true, false, false))
		.build();
		
		initNav("评价");
		initNavHeader();
		// initViews is not called here because initDatas calls it after the views are bound.
		initDatas();
	}

	@Override
	protected void initViews() {
		// Type 3 reads every header field from the group-buy bean, and all other types read from
		// the order bean.
		if (type == 3) {// 团购
			ImageLoader.getInstance().displayImage(gData.getObj().getImg(), ImgIcon, options);
			
			SnameTxt.setText(gData.getObj().getTitle());
			scoreTxt.setText(gData.getObj().getEvalStar() + "分");
			evaluateNum.setText(gData.getObj().getSalesNum() + "人评价");
		} else {
			ImageLoader.getInstance().displayImage(mData.getObj().getImg(), ImgIcon, options);
			
			SnameTxt.setText(mData.getObj().getTitle());
			scoreTxt.setText(mData.getObj().getEvalStar() + "分");
			evaluateNum.setText(mData.getObj().getSalesNum() + "人评价");
		}
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so a rating of 3.5 becomes 3. A rating under 1 becomes 0,
				// which submit then rejects.
				score = (int) rating;
			}
		});

		// 立即评价
		Btn_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces reaches the emptiness check as
				// an empty string.
				content = EditText_content.getText().toString().trim();
				if (TextUtil.isEmpty(content)) {
					Toast.makeText(mContext, "请输入您的评价！", Toast.LENGTH_SHORT).show();
				} else {
					if (score == 0) {
						Toast.makeText(mContext, "请输入您的评分！", Toast.LENGTH_SHORT).show();
					} else {
						// Type 1 posts an order review and type 2 a delivery review. Every other
						// value, including the default 0, goes to the group-buy request.
						if (type == 1) {
							doEvaluateEat();
						} else if (type == 2) {
							doEvaluateSeller();
						} else {
							doEvaluateGroup();
						}
					}
				}

			}
		});
	}

	protected void doEvaluateGroup() {
		// Sends the text, the score as a string and the group-buy oid. A reply code of 200 shows
		// the server msg and closes the screen. Any other code shows msg and keeps the screen open
		// so the user can retry. A body that is not valid JSON is only logged.
		AsyncHttpClientUtil.getInstance(mContext).EvaluateGroup(content, String.valueOf(score),
				gData.getObj().getOid(), new DefaultAsyncCallback(mContext) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void doEvaluateSeller() {
		// Same reply handling as the group-buy request, but it posts through EvaluateSeller using
		// the oid from the order bean.
		AsyncHttpClientUtil.getInstance(mContext).EvaluateSeller(content, String.valueOf(score),
				mData.getObj().getOid(), new DefaultAsyncCallback(mContext) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void doEvaluateEat() {
		// Same reply handling, posted through EvaluateOrder with the order bean's oid.
		AsyncHttpClientUtil.getInstance(mContext).EvaluateOrder(content, String.valueOf(score),
				mData.getObj().getOid(), new DefaultAsyncCallback(mContext) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getInt("code") == 200) {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		// The type is read first because initViews, called at the end of this method, branches on
		// it.
		type = getIntent().getIntExtra(KEY_TYPE, 0);
		mData = (OrderFoodDetailBean) getIntent().getSerializableExtra(KEY_DATA);
		gData = (OrderGroupDetailBean) getIntent().getSerializableExtra(KEY_GDATA);
		ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		SnameTxt = (TextView) findViewById(R.id.SnameTxt);
		scoreTxt = (TextView) findViewById(R.id.scoreTxt);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		Btn_evaluate = (TextView) findViewById(R.id.Btn_evaluate);
		evaluateNum = (TextView) findViewById(R.id.evaluateNum);
		EditText_content = (EditText) findViewById(R.id.EditText_content);
		
		// Integer division happens before multiplying. For example, with a 1080 px screen and
		// getPixel returning 90, (1080 − 90) / 6 = 165, then × 2 gives w = 330.
		w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
		// Keeps a 16:10 shape. With w = 330, h = 3300 / 16 = 206 after truncation.
		int h = w * 10 / 16;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		ImgIcon.setLayoutParams(params);
		ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		
		initViews();
	}
}
