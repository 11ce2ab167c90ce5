/*
 * Shows one repair request, fetched by the id passed in KEY_ID, and lets the user cancel it.
 * initViews builds the views and a hidden image grid. initDatas then loads the detail, and its
 * callback fills the text fields and styles the status label. When images exist, it also fills
 * mImgData and resizes and reveals the grid. The id read in initDatas is the one the cancel button
 * sends, and tapping a thumbnail opens the full-screen viewer with all images.
 */
package com.ellaza.zchs.app.property.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.adapter.ImageAdapter;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.bean.ImgBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.DrawableUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairDetailActivity extends BaseActivity {
	
	public static final String	KEY_ID = "KEY_ID";
	
	private GridView gridView;
	private List<String> mImgData;
	private ImageAdapter mAdapter;
	
	private String id;
	private TextView orderIdTxt;
	private TextView villageTxt;
	private TextView projectTxt;
	private TextView statusTxt;
	private TextView contentTxt;
	private TextView contactorTxt;
	private TextView contactorTelTxt;
	private TextView contactorAddrTxt;
	private TextView cancelBtn;
	
	private LoadingDialog mLoadingDialog;

	/**
	 * Parallel arrays indexed by the numeric status from the server: the label and the color share
	 * an index, so status 2 gives 已完成 drawn in #2dbb16.
	 */
	private String[] repairStatus = {"报修中", "已受理", "已完成", "已取消"};
	private String[] colorVec = {"#dc2d20", "#5d53e5", "#2dbb16", "#aaaaaa"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_repair_detail);
		initNav("报修详情", 0, 0);
		initNavHeader();
		initViews();
		initDatas();
	}
	
	@Override
	protected void initViews() {	
		mLoadingDialog = new LoadingDialog(mContext);
		gridView = (GridView) findViewById(R.id.gridview);
		// The grid stays hidden until the detail response contains at least one image.
		gridView.setVisibility(View.GONE);
		mImgData = new ArrayList<String>();
		mAdapter = new ImageAdapter(mContext, mImgData);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Each URL is wrapped in an ImgBean so the whole list can go to the viewer, with
				// the tapped item's row id as the starting position.
				if(mImgData != null && mImgData.size() > 0) {
					List<ImgBean> ibean = new ArrayList<>();

					for (String bean : mImgData) {
						ImgBean img = new ImgBean();
						img.setImg(bean);
						ibean.add(img);
					}

					Intent intent = AppIntent.getScrollImgActivity(mContext);
					intent.putExtra("KEY_IMG_POS", (int)id);
					intent.putExtra("KEY_IMG_ITEMS", (Serializable)ibean);
					intent.putExtra("KEY_IMG_TITLE", "");
					startActivity(intent);
				}
			}
		});

		orderIdTxt = (TextView) findViewById(R.id.order_id);
		villageTxt = (TextView) findViewById(R.id.order_price);
		projectTxt = (TextView) findViewById(R.id.order_time);
		statusTxt = (TextView) findViewById(R.id.TextView_item_stutas);
		contentTxt = (TextView) findViewById(R.id.property_con);
		contactorTxt = (TextView) findViewById(R.id.order_username);
		contactorTelTxt = (TextView) findViewById(R.id.order_userphone);
		contactorAddrTxt = (TextView) findViewById(R.id.order_address);
		cancelBtn = (TextView) findViewById(R.id.tv_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingDialog.show();
				AsyncHttpClientUtil.getInstance(mContext).cancelRepair(id, new DefaultAsyncCallback(mContext, mLoadingDialog){
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							// Only a non-200 code is reported; on success the shown callback
							// changes nothing on screen.
							if(response.getInt("code") != 200)
								Toast.makeText(mContext,response.getString("msg"), Toast.LENGTH_LONG).show();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	
	/**
	 * 重设GridView大小
	 */
	private void changeImgsContaners() {
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		// Three cells fit across the screen after a 48 dp allowance, and the width adds a 12 dp
		// gap between neighbors. If the screen is 1080 px and those amounts are 144 px and 36 px,
		// each cell is 312 px and three images need 936 + 72 = 1008 px.
		int wh = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 48)) / 3;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();  
		params.width = mImgData.size() * wh + (mImgData.size() - 1) * ScreenUtil.getPixel(mContext, 12);  
		gridView.setLayoutParams(params);
	}
	

	@Override
	protected void initDatas() {
		id = getIntent().getStringExtra(KEY_ID);
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadPropertyRepairDetail(id, new DefaultAsyncCallback(this, mLoadingDialog){
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if(response.getInt("code") == 200) {
						// The obj field inside data is itself a JSON string, so it is parsed a
						// second time.
						JSONObject obj = new JSONObject(response.getJSONObject("data").getString("obj"));
						orderIdTxt.setText("订单号：" + obj.getInt("repairId"));
						projectTxt.setText("报修项目：" + obj.getString("title"));
						CityBean.CityLocationBean lBean = SharedPreferencesUtil.getCity(mContext);
						// The village name comes from the locally saved city, not from the
						// response.
						villageTxt.setText("小区名称：" + lBean.getVTitle());
						
						// The status arrives as a string and indexes both arrays directly.
						int status = Integer.parseInt(obj.getString("status"));
						statusTxt.setText(repairStatus[status]);
						int strokeWidth = ScreenUtil.getPixel(mContext, 1);
						int radius = ScreenUtil.getPixel(mContext, 5);
						Drawable drawable = DrawableUtil.createShape(strokeWidth, colorVec[status], "#00000000", radius);
						statusTxt.setBackgroundDrawable(drawable);
						statusTxt.setTextColor(Color.parseColor("" + colorVec[status]));
						
						contentTxt.setText("报修说明\n　　" + obj.getString("content"));
						contactorTxt.setText(obj.getString("conUser"));
						contactorTelTxt.setText(obj.getString("telephone"));
						contactorAddrTxt.setText(obj.getString("ccRoom"));
						
						// Each item is turned into a string and parsed again to read imgUrl; with
						// no items the grid stays hidden.
						JSONArray vec = response.getJSONObject("data").getJSONArray("items");						
						if(vec.length() > 0) {
							for (int i = 0; i < vec.length(); i++) {
								JSONObject imgUrl = new JSONObject(vec.get(i) + "");
								mImgData.add(imgUrl.getString("imgUrl"));
							}
							changeImgsContaners();
							gridView.setVisibility(View.VISIBLE);
						}
					} else 
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_LONG).show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
