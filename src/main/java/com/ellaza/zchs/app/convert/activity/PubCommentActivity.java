/*
 * Lets the user rate and review a service item: the item's title, description and image come from
 * the launching Intent, and the user adds a star score, text and optional photos. Each photo,
 * whether from the album or the camera, is downscaled and uploaded on its own as soon as it is
 * picked. The string the server returns is kept in mImgData, which the grid adapter also displays.
 * On submit, those strings are joined into one comma-separated field and sent with the score and
 * text; the screen closes only when the server answers with code 200.
 */
package com.ellaza.zchs.app.convert.activity;

import android.app.AlertDialog;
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
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.AgentImgsAdapter;
import com.ellaza.zchs.app.util.ImagePhotoUtil;
import com.ellaza.zchs.app.util.ImageUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.Utils;
import com.ellaza.zchs.app.widget.TouchGradeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: PubCommentActivity.java
 * 
 * @classDescription: 发表评论
 */
public class PubCommentActivity extends BaseActivity {

	/**
	 * 服务企业oid
	 */
	public static final String OID_KEY = "OID_KEY";

	/**
	 * 服务项目id
	 */
	public static final String PID_KEY = "PID_KEY";

	/**
	 * 项目题目
	 */
	public static final String KEY_PRO_TI = "KEY_PRO_TI";

	/**
	 * 项目图片
	 */
	public static final String KEY_PRO_PATH = "KEY_PRO_PATH";

	/**
	 * 项目内容
	 */
	public static final String KEY_PRO_CON = "KEY_PRO_CON";

	/**
	 * 项目id
	 */
	public static final String KEY_PRO_ID = "KEY_PRO_ID";

	public static final String KEY_DETAIL_ID = "KEY_DETAIL_ID";

	/**
	 * 展示评论位置
	 */
	public static final String KEY_COMMEN_WHERE = "KEY_COMMEN_WHERE";

	/**
	 * oid and pid come from the Intent extras in onCreate and again in initDatas; addComment sends
	 * both fields to the server.
	 */
	private String oid;
	private String pid;
	private String proTi;
	private String proCon;
	private String imgPath;

	private GridView gridView;
	/**
	 * Holds the strings the upload endpoint returns, one per uploaded photo. The same list object
	 * is given to the adapter, so changes here show up after notifyDataSetChanged.
	 */
	private List<String> mImgData;

	private AgentImgsAdapter mAdapter;
	/**
	 * mDialog is the upload progress dialog and mLoadingDlg the submit progress dialog; each is
	 * handed to the DefaultAsyncCallback of its own request.
	 */
	private LoadingDialog mDialog, mLoadingDlg;

	private DisplayImageOptions options;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;
	/**
	 * Output location for the camera photo. It is saved in onSaveInstanceState and restored in
	 * onCreate so it still exists if the activity is recreated while the camera app is open.
	 */
	private Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
		}
		setContentView(R.layout.activity_service_pub_comment);

		oid = getIntent().getStringExtra(OID_KEY);
		pid = getIntent().getStringExtra(PID_KEY);
		proTi = getIntent().getStringExtra(KEY_PRO_TI);
		proCon = getIntent().getStringExtra(KEY_PRO_CON);
		imgPath = getIntent().getStringExtra(KEY_PRO_PATH);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build(); // 创建配置过的DisplayImageOption对象

		// Must run after the extras are read, because initViews sets proTi, proCon and imgPath on
		// the views.
		initNav("评价", 0, 0);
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
		mLoadingDlg = new LoadingDialog(this);
		mLoadingDlg.setMessage("评论中...");

		mDialog = new LoadingDialog(this);

		// 图片选择
		gridView = (GridView) findViewById(R.id.gridview);
		mImgData = new ArrayList<String>();

		mAdapter = new AgentImgsAdapter(this, mImgData);
		mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {

			@Override
			public void del(int index) {
				// Removes the entry at the tapped index and then resizes the grid, so its width
				// keeps matching the number of images.
				String path = mImgData.get(index);
				File file = new File(path);
				file.delete();
				mImgData.remove(index);
				changeImgsContaners();
			}
		});
		gridView.setAdapter(mAdapter);

		ImageView cameraBtn = (ImageView) findViewById(R.id.Btn_camera);
		cameraBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		// Side length of a square cell: a quarter of the screen width minus a margin. For example,
		// if the screen is 1080 px wide and getPixel returns 30, the side is 270 - 30 = 240 px.
		// changeImgsContaners uses the same formula, so each photo cell matches this button.
		int wh = ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lpa = (LinearLayout.LayoutParams) cameraBtn.getLayoutParams();
		lpa.width = wh;
		lpa.height = wh;
		cameraBtn.setLayoutParams(lpa);

		ImageView img = (ImageView) findViewById(R.id.ImageView_item_img);
		// Integer arithmetic, with the division done before the multiplication. For example, if
		// the width is 1080 and getPixel returns 90, then 990 / 5 = 198 and 198 * 2 = 396, which
		// gives h = 396 * 4 / 5 = 316.
		int w = (ScreenUtil.getScreenWidth(this) - ScreenUtil.getPixel(this, 30)) / 5 * 2;
		int h = w * 4 / 5;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		img.setLayoutParams(lp);
		TextView titleTxt = (TextView) findViewById(R.id.TextView_title);
		TextView conTxt = (TextView) findViewById(R.id.TextView_con);
		final EditText conEt = (EditText) findViewById(R.id.EditText_item_con);
		final TouchGradeView touchGradeView = (TouchGradeView) findViewById(R.id.TouchGradeView);
		findViewById(R.id.Btn_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// If no UID is stored, the tap does nothing and no message is shown.
				String uid = SharedPreferencesUtil.read(PubCommentActivity.this, "UID");

				String con = conEt.getText().toString();
				float star = touchGradeView.getScore();
				// The score is checked before the text, so only one message appears per tap. Text
				// that is only whitespace counts as empty.
				if (star <= 0) {
					Toast.makeText(PubCommentActivity.this, "抱歉，请给出评价分数！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (con.trim().length() == 0) {
					Toast.makeText(PubCommentActivity.this, "抱歉，请填写宝贵意见！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (uid != null) {
					mLoadingDlg.show();
					addComment(uid, pid, star, con);
				}
			}
		});
		titleTxt.setText(proTi);
		conTxt.setText(proCon);
		// Relative image paths get the server API base put in front of them. A path that already
		// contains the base is left unchanged.
		if (!imgPath.contains(AppConfig.SERVER + "/app_zzsq/api")) {
			imgPath = AppConfig.SERVER + "/app_zzsq/api" + imgPath;
		}
		ImageLoader.getInstance().displayImage(imgPath, img, options);
	}

	private void addComment(String uid, String id, float star, String con) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", oid);
		params.put("pid", pid);
		params.put("star", String.valueOf(star));
		params.put("content", con);
		// Each path gets a leading comma, and the first one is then cut off. For example,
		// ["a","b"] becomes ",a,b" and then "a,b". With no images, paths stays empty and imgUrls
		// is not sent at all.
		String paths = "";
		for (String path : mImgData) {
			paths += "," + path;
		}
		if (paths.length() > 1) {
			paths = paths.substring(1);
			params.put("imgUrls", paths);
		}
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(AppConfig.SERVER + "/app_zzsq/api/infoExchange_addComment", params,
				new DefaultAsyncCallback(this, mLoadingDlg) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							Toast.makeText(PubCommentActivity.this, json.getString("msg"), Toast.LENGTH_SHORT)
									.show();
							// The server's msg is shown whatever the code is. The screen closes
							// only on 200, so on any other code the user can change the review and
							// send it again.
							if (code == 200) {
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void changeImgsContaners() {
		// One column per image, with a total width of count times the cell size, so each image
		// sits in a cell the size of the camera button. With zero images the width becomes 0.
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		int wh = ScreenUtil.getScreenWidth(this) / 4 - ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.width = (mImgData.size()) * wh;
		gridView.setLayoutParams(lp);
	}

	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式")
				.setItems(new String[] { "相册", "拍照" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the album; any other choice opens the camera with an output
						// file.
						if (which == 0) {
							loadImgFromAlbum();
						} else {
							loadRealImgFromCamera();
						}
					}
				}).show();
	}

	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent();
		// Below API 19 the picker uses GET_CONTENT; from 19 on it uses OPEN_DOCUMENT.
		// onActivityResult turns the returned Uri into a file path by the same version split.
		if (Build.VERSION.SDK_INT < 19) { // Build.VERSION_CODES.KITKAT = 19
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		}
		// 打开文档格式和url
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cache = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/ellaza/bbkm/img/cache");
		// The Uri is created only once and always points to the same cameraImg.jpg in the cache
		// directory, so each new capture overwrites the previous one.
		if (mUri == null) {
			mUri = Uri.fromFile(new File(cache, "cameraImg.jpg"));
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result is read from mUri, not from data, because the photo was written to the
		// EXTRA_OUTPUT location.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				// 仅解析图片信息
				op.inJustDecodeBounds = true;
				// The first pass reads only the image dimensions into op; no pixels are decoded.
				BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				// 计算缩放（压缩）比例
				int wRatio = (int) Math.ceil(op.outWidth / 600.0);
				int hRatio = (int) Math.ceil(op.outHeight / 400.0);
				if (wRatio > 1 && hRatio > 1) {
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				// 缩放
				op.inJustDecodeBounds = false;
				// A new stream is opened because the first decode has already read the previous
				// one.
				Bitmap pic = BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				InputStream is = ImageUtil.bitmapToInputStream(pic);// 获得字节流
				uploadImg(is);
				// The bitmap is recycled only after uploadImg has received the stream built from
				// it.
				pic.recycle();// 回收图片
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String img_path;
			// Below API 19 the file path is read from the MediaStore DATA column of the returned
			// Uri; from 19 on, Utils.getPath resolves it.
			if (Build.VERSION.SDK_INT < 19) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor.getString(actual_image_column_index);
			} else {
				img_path = Utils.getInstance().getPath(this, uri);
			}
			System.out.println("------图片真实路径：" + img_path);

			// Album images are compressed twice, first from the file and then from the bitmap,
			// before they are turned into an upload stream.
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			InputStream is = ImageUtil.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));// 获得字节流
			uploadImg(is);
		}
	}

	private void uploadImg(InputStream is) {
		mDialog.setMessage("上传中...");
		mDialog.show();
		// Sends a single image as a multipart POST with the user id. On code 200 the string at
		// data.logo is added to mImgData and the grid is resized; on any other code the server's
		// msg is shown.
		final RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// The upload file name is the current time in milliseconds plus .jpg.
		params.put("file", is, System.currentTimeMillis() + ".jpg");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(AppConfig.SERVER + "/app_zzsq/api/baseData_upfile", params,
				new DefaultAsyncCallback(PubCommentActivity.this, mDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							int code = json.getInt("code");
							if (code == 200) {
								JSONObject data = json.getJSONObject("data");
								String logo = data.getString("logo");
								// 添加已上传的图片
								mImgData.add(logo);
								changeImgsContaners();
							} else {
								Toast.makeText(PubCommentActivity.this, json.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void initDatas() {
		// Reads the same two extras onCreate has already read, so both fields keep the same
		// values.
		oid = getIntent().getStringExtra(OID_KEY);
		pid = getIntent().getStringExtra(PID_KEY);
	}
}
