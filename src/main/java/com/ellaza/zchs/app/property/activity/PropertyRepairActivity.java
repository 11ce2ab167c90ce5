/*
 * Collects a property repair request. The user attaches photos from the album or the camera, and
 * each photo is uploaded as soon as it is picked. The path the server returns is kept in mImgData.
 * The submit button checks the five text fields, then sends them with the comma-joined paths.
 * onActivityResult shrinks the chosen image and hands it to uploadImg, whose callback appends the
 * path and calls changeImgsContaners to widen the one-row grid; mUri links the camera launch to
 * its result and survives recreation through the saved state.
 */
package com.ellaza.zchs.app.property.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.activity.MyPropertyActivity;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.AlertDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.AgentImgsAdapter;
import com.ellaza.zchs.app.util.ImagePhotoUtil;
import com.ellaza.zchs.app.util.ImageUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.ellaza.zchs.app.util.Utils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairActivity extends BaseActivity {
	
	/**
	 * Request codes that onActivityResult uses to tell a camera capture from an album pick.
	 */
	public final static int REQ_CAMERA = 1;
	public final static int REQ_ALBUM = 2; 

	private GridView gridView;
	private List<String> mImgData;
	private AgentImgsAdapter mAdapter;
	
	private TextView villageEt;
	private EditText projectEt;
	private EditText instructEt;
	private EditText contactorEt;
	private EditText phoneEt;
	private EditText addrEt;
	private TextView submitBtn;
	/**
	 * File URI the camera writes its photo to; onActivityResult reads the photo from here, not
	 * from the result intent, so it is saved and restored across recreation while the camera is
	 * open.
	 */
	private Uri mUri;
	
	private LoadingDialog mLoadingDialog;
	private AlertDialog mAlertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			mUri = savedInstanceState.getParcelable("mUri");
		setContentView(R.layout.activity_property_repairl);
		
		initNav("物业报修", 0, 0);
		initNavHeader();
		initViews();
		initDatas();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mUri", mUri);
	}
	
	@Override
	protected void initViews() {	
		mLoadingDialog = new LoadingDialog(mContext);
		gridView = (GridView) findViewById(R.id.gridview);
		// Column width is a quarter of the screen minus a margin, the same size used for the
		// square camera button and for the grid width in changeImgsContaners.
		gridView.setColumnWidth(ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10)); // 设置列表项宽
		mImgData = new ArrayList<>();
		mAdapter = new AgentImgsAdapter(this, mImgData);
		mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {
			@Override
			public void del(int index) {
				String path = mImgData.get(index);
				File file = new File(path);
				file.delete();
				mImgData.remove(index);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);
		
		ImageView cameraBtn = (ImageView) findViewById(R.id.Btn_camera);
		cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		
		int wh = ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cameraBtn.getLayoutParams();
		lp.width = wh;
		lp.height = wh;
		cameraBtn.setLayoutParams(lp);
		
		mAlertDialog = new AlertDialog(this);
		mAlertDialog.setBtns("确定");
		mAlertDialog.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		
		villageEt = (TextView)findViewById(R.id.Text_village_name);
		projectEt = (EditText)findViewById(R.id.Edit_village_project);
		instructEt = (EditText)findViewById(R.id.Edit_village_instruc);
		contactorEt = (EditText)findViewById(R.id.Edit_village_contactor);
		phoneEt = (EditText)findViewById(R.id.Edit_village_phone);
		addrEt = (EditText)findViewById(R.id.Edit_village_addr);
		submitBtn= (TextView)findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String projectStr = projectEt.getText().toString();
				String instructStr = instructEt.getText().toString();
				String contactorStr = contactorEt.getText().toString();
				String phoneStr = phoneEt.getText().toString();
				String addrStr = addrEt.getText().toString();
				
				// Fields are checked in form order and only the first empty one is reported;
				// nothing is sent until all five have text.
				if(TextUtil.isEmpty(projectStr))
					Toast.makeText(mContext, "请输入报修项目", Toast.LENGTH_LONG).show();
				else if(TextUtil.isEmpty(instructStr))
					Toast.makeText(mContext, "请输入报修说明", Toast.LENGTH_LONG).show();
				else if(TextUtil.isEmpty(contactorStr))
					Toast.makeText(mContext, "请输入联系人", Toast.LENGTH_LONG).show();
				else if(TextUtil.isEmpty(phoneStr))
					Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_LONG).show();
				else if(TextUtil.isEmpty(addrStr))
					Toast.makeText(mContext, "请输入门牌号", Toast.LENGTH_LONG).show();
				else {
					mLoadingDialog.setMessage("提交中");
					mLoadingDialog.show();
					
					// Each path is prefixed with a comma and the leading comma is cut, so [a, b]
					// gives ",a,b" and then "a,b"; with no images paths stays empty.
					String paths = "";
					for(String path : mImgData) {
						paths += "," + path;
					}
					if(paths.length() > 1)
						paths = paths.substring(1);
					
					submitRepair(projectStr, instructStr, paths, contactorStr, phoneStr, addrStr);
				}
			}
		});
	}
	
	/**
	 * 重设GridView大小
	 */
	private void changeImgsContaners() {
		// The grid is kept to one row, with one column per image and a width of count times the
		// column size. With a 1080 px screen and a 30 px margin, each column is 240 px and three
		// images make the grid 720 px wide.
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		int wh = ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10); 
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.width = mImgData.size() * wh;
		gridView.setLayoutParams(lp);
	}

	/**
	 * 上传图片
	 */
	private void uploadImg(InputStream is) {
		// The stream is sent under the current user id, with a millisecond timestamp as the file
		// name.
		mLoadingDialog.setMessage("上传中...");
		mLoadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("file", is, System.currentTimeMillis() + ".jpg");

		AsyncHttpClientUtil.getInstance(this).uploadFile(AppConfig.SERVER + "/app_zzsq/api/baseData_upfile", params, new DefaultAsyncCallback(this, mLoadingDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					// Only a code of 200 counts as success; the returned data.logo path is what
					// gets stored and later submitted, not the local file.
					if (json.getInt("code") == 200) {
						JSONObject dataobj = json.getJSONObject("data");
						final String logo = dataobj.getString("logo");
						mImgData.add(logo);
						changeImgsContaners();
					} else {
						Toast.makeText(PropertyRepairActivity.this, json.getString("msg")+"  ---", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				try {
					JSONObject json = new JSONObject(s);
					// The failure body is parsed as JSON for its msg; if it is not JSON the
					// exception is only printed and no message appears.
					Toast.makeText(PropertyRepairActivity.this, json.getString("msg")+"--失败", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void selectLoadImgActions() {
		new android.app.AlertDialog.Builder(PropertyRepairActivity.this).setTitle("选择方式").setItems(new String[]{"相册","拍照"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0) { // album
					loadImgFromAlbum();
				} else { // camera
					loadRealImgFromCamera();
				}
			}
		}).show();
	}
	
	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent();
		// Before API 19 the generic content picker is used; from API 19 the document picker is
		// used, and onActivityResult resolves its URIs through Utils.getPath.
		if (Build.VERSION.SDK_INT < 19) {
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		}
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}
	
	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/ellaza/bbkm/img/cache");
		// The URI is created once and reused, so every capture overwrites the same cameraImg.jpg
		// in the cache directory.
		if (mUri == null)
			mUri = Uri.fromFile(new File(f, "cameraImg.jpg"));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

	@Override
	protected void initDatas() {
		CityBean.CityLocationBean lBean = SharedPreferencesUtil.getCity(mContext);
		// The village name comes from the city saved in preferences and is only displayed;
		// submitRepair does not send it.
		villageEt.setText(lBean.getVTitle());
	}
	
	private void submitRepair(String title, String content, String paths, String userName, String cellPhone, String room) {
		AsyncHttpClientUtil.getInstance(mContext).submitdPropertyRepair(title, content, paths, userName, cellPhone, room, new DefaultAsyncCallback(this, mLoadingDialog){

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					if(response.getInt("code") == 200) {
						Intent intent = AppIntent.getMyPropertyActivity(mContext);
						intent.putExtra("KEY_WHERE_FROM", 2);
						// The static childAction is set before the screen starts, so
						// MyPropertyActivity can read it when it opens.
						MyPropertyActivity.childAction = 1;
						startActivity(intent);						
					} else 
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_LONG).show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				// The first pass reads only the image size, without decoding pixels, to choose a
				// sample size.
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				
				// The size is divided by an 800 by 600 target; a 3200 by 2400 photo gives 4 and 4,
				// so inSampleSize becomes 4. Sampling applies only when both ratios exceed 1, and
				// then the larger ratio is used.
				int wRatio = (int) Math.ceil(op.outWidth / 800); //计算宽度比例
				int hRatio = (int) Math.ceil(op.outHeight / 600); //计算高度比例
				if (wRatio > 1 && hRatio > 1) {
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				op.inJustDecodeBounds = false;
				// The second pass opens a fresh stream, because the first decode consumed the
				// first one.
				Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				InputStream is = ImageUtil.bitmapToInputStream(bitmap);
				uploadImg(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if(requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String img_path;
				// Below API 19 the content URI is resolved to a file path through the MediaStore
				// DATA column of the first row.
				if (Build.VERSION.SDK_INT < 19) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					img_path = actualimagecursor.getString(actual_image_column_index); // 原始路径
				} else {
					img_path = Utils.getInstance().getPath(this, uri);
				}
				System.out.println("------图片真实路径：" + img_path);
				// The image is compressed twice, first from the file and then as a bitmap, before
				// the upload.
				Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
				InputStream is = ImageUtil.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));
				uploadImg(is);
		}
	}
	
}
