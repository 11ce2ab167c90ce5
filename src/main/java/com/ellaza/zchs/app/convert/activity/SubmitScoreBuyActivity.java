/*
 * Shows one product handed over by the list screen and submits its exchange for points. The
 * ProductBean arrives in the intent under DATA_KEY; initViews fills the image, title and price
 * from it. The submit button calls `judgePoints`, which sends the user and product id to the
 * exchange endpoint. A response with code 200 opens the purchases screen; any other code shows the
 * server's message as a toast.
 */
package com.ellaza.zchs.app.convert.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.convert.adapter.ProductBean;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitScoreBuyActivity extends BaseActivity {
	public static final String DATA_KEY = "DATA_KEY";
	private ProductBean mData;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_score_buy);
		initNav("积分兑购", 0, 0);
		// initDatas must run first, since initViews reads mData without a null check, so the
		// intent must carry a ProductBean.
		initDatas();
		initViews();
	}

	@Override
	protected void initViews() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
		mLoadingDialog = new LoadingDialog(mContext);
		ImageView ImgIcon = (ImageView) findViewById(R.id.Img_pro);
		ImageLoader.getInstance().displayImage(mData.getImg(), ImgIcon, options);

		TextView TextView_ti = (TextView) findViewById(R.id.TextView_ti);
		TextView_ti.setText(mData.getTitle());

		TextView TextView_score = (TextView) findViewById(R.id.TextView_score);
		// Both the unit score and the total show the same price, because exactly one item is
		// exchanged.
		TextView_score.setText(mData.getPrice() + "积分");

		TextView TextView_total_score = (TextView) findViewById(R.id.TextView_total_score);
		TextView_total_score.setText(mData.getPrice() + "积分");

		findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDialog.show();
				judgePoints();
				
			}
		});
	}

	@Override
	protected void initDatas() {
		mData = (ProductBean) getIntent().getSerializableExtra(DATA_KEY);
	}

	/**
	 * Each submit builds a new client and request. The loading dialog is handed to
	 * DefaultAsyncCallback along with the activity.
	 */
	private void judgePoints(){
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", mData.getPid());
		AsyncHttpClient httpclient = new AsyncHttpClient();
		httpclient.get(AppConfig.SERVER + "/app_zzsq/api/infoExchange_submit", params, new DefaultAsyncCallback(this,mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only code 200 leaves this screen, opening the purchases screen. Other codes
					// show "msg", and a JSON parse error is only printed, with no message to the
					// user.
					if(json.getInt("code") == 200){
							startActivity(AppIntent.getMyBuyActivity(SubmitScoreBuyActivity.this.mContext));
					}else{
						Toast.makeText(SubmitScoreBuyActivity.this.mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
