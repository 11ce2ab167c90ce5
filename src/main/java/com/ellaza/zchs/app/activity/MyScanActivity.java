/*
 * Lets a user open a recycling box by scanning its code, and lists nearby boxes underneath.
 * onCreate builds the views, then asks for the box list at the location held in MyApp. The scan
 * button starts QuickMarkActivity for a result, and onActivityResult takes the scanned text as the
 * box id. openBox then asks the server to open that box and moves on to BoxWaitingActivity with
 * the returned order id.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.user.BoxWaitingActivity;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.quickmark.QuickMarkActivity;
import com.ellaza.zchs.app.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码开箱：扫回收箱二维码（内容为箱子id）开箱，下方列出周边回收点
 */
public class MyScanActivity extends BaseActivity {
	/**
	 * Request code that ties the scan started by the button to the check in onActivityResult;
	 * results for any other code are ignored.
	 */
	private static final int REQ_SCAN = 11;
	private LoadingDialog mLoadingDialog;
	/**
	 * The same list instance the adapter shows, so it is only cleared and refilled, never
	 * replaced.
	 */
	private List<String> mBoxes;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_scan);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		((TextView) findViewById(R.id.textview_title)).setText("扫码开箱");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() { // 扫码开箱
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyScanActivity.this, QuickMarkActivity.class), REQ_SCAN);
			}
		});
		mBoxes = new ArrayList<String>();
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mBoxes);
		((ListView) findViewById(R.id.lv_box)).setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		// Coordinates are sent as text from whatever MyApp holds when the screen opens, and the
		// list is loaded only this once.
		AsyncHttpClientUtil.getInstance(mContext).getBoxList(String.valueOf(MyApp.Longitude),
				String.valueOf(MyApp.Latitude), new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject res = new JSONObject(s);
							if (res.getInt("code") == 200) {
								JSONArray items = res.getJSONObject("data").getJSONArray("items");
								// Cleared only inside the 200 branch, so a failed or rejected
								// reply keeps the rows already shown.
								mBoxes.clear();
								for (int i = 0; i < items.length(); i++) {
									JSONObject box = items.getJSONObject(i);
									// One text row per box: title, two spaces, then address.
									// optString lets a box with a missing field still get a row
									// instead of ending the loop.
									mBoxes.add(box.optString("title") + "  " + box.optString("address"));
								}
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled scans, other request codes and a null Intent all fall through without any
		// message.
		if (requestCode == REQ_SCAN && resultCode == RESULT_OK && data != null) {
			String id = data.getStringExtra("result");
			if (TextUtil.isEmpty(id)) {
				Toast.makeText(mContext, "没有结果", Toast.LENGTH_SHORT).show();
			} else {
				openBox(id);
			}
		}
	}

	/**
	 * Shows the loading dialog and hands it to the callback, since nothing else in this class
	 * closes it. On code 200 the order id in data.oid goes to BoxWaitingActivity under the extra
	 * key OID. Any other code shows the server's msg and leaves the user here to scan again.
	 */
	private void openBox(String id) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).goOpenBox(id, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject res = new JSONObject(s);
					if (res.getInt("code") == 200) {
						String oid = res.getJSONObject("data").getString("oid");
						startActivity(new Intent(MyScanActivity.this, BoxWaitingActivity.class).putExtra("OID", oid));
					} else {
						Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
