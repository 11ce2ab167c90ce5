/*
 * Lets the user rate and review an item and attach pictures to the review. The item's title, text
 * and picture come from the launching Intent. Each picture picked from the album or taken with the
 * camera is shrunk and uploaded at once, and the address the server returns is appended to
 * mImgData, which backs the thumbnail grid. On submit, addComment joins those addresses with
 * commas and sends them with the score and text in one GET request; a reply code of 200 closes the
 * screen. The camera target Uri is saved across activity recreation.
 */
package com.ellaza.zchs.app.activity.service;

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
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.rise.adapter.AgentImgsAdapter;
import com.ellaza.zchs.app.util.ClickUtil;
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

/***
 * 发布评论页面
 */
public class PubCommentActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult matches to tell a camera result from an album result.
	 */
	public static final int REQ_CAMERA = 1; // 摄像头
	public static final int REQ_ALBUM = 2; // 相册
	
	public static final String KEY_FROM = "KEY_FROM";
	public static final String KEY_DETAIL_ID = "KEY_DETAIL_ID"; 	//咨询ID
	public static final String KEY_PRO_ID = "KEY_PRO_ID"; 			//产品ID
	public static final String KEY_PRO_TI = "KEY_PRO_TI"; 			//产品标题
	public static final String KEY_PRO_CON = "KEY_PRO_CON"; 		//产品内容
	public static final String KEY_PRO_PATH = "KEY_PRO_PATH";   	//产品图片路径
	public static final String KEY_PID = "KEY_PID";
	/**
	 * A value of 1 makes the submit handler pass proId to addComment; any other value, including
	 * the default 0, passes id.
	 */
	public static final String KEY_COMMEN_WHERE = "KEY_COMMEN_WHERE";//1是产品
	
	private int from;
	private int id;
	private int proId;
	private String proTi;
	private String proCon;
	private String imgPath;
	private String pid;
	private int whiereisCommenfrom;
	
	private GridView gridView;
	/**
	 * Server-returned addresses of uploaded images, in upload order; the adapter, the delete
	 * callback and addComment all share this one list.
	 */
	private List<String> mImgData;
	private AgentImgsAdapter mAdapter;
	/**
	 * File Uri the camera app writes into; it is created once and reused, so each new shot
	 * overwrites the same file.
	 */
	private Uri mUri;
	/**
	 * mDialog covers image uploads and mLoadingDlg covers comment submission; each is handed to
	 * its DefaultAsyncCallback.
	 */
	private LoadingDialog mDialog;
	private LoadingDialog mLoadingDlg;

    private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front, so mUri is restored
		// first; otherwise the camera result would be read from a null Uri.
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("KEY_CAMERA_URI");
		}
		setContentView(R.layout.activity_service_pub_comment);

		// Int extras default to 0 and string extras to null when the caller leaves them out.
		from = getIntent().getIntExtra(KEY_FROM, 0);
		id = getIntent().getIntExtra(KEY_DETAIL_ID, 0);
		proId = getIntent().getIntExtra(KEY_PRO_ID, 0);
		proTi = getIntent().getStringExtra(KEY_PRO_TI);
		proCon = getIntent().getStringExtra(KEY_PRO_CON);
		imgPath = getIntent().getStringExtra(KEY_PRO_PATH);
		pid = getIntent().getStringExtra(KEY_PID);
		whiereisCommenfrom=getIntent().getIntExtra(KEY_COMMEN_WHERE, 0);
		        // The loading, empty-URI and failure states all show the same placeholder; RGB_565
		        // stores 2 bytes per pixel instead of 4, and images are cached in memory and on
		        // disk with a 300 ms fade-in.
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
		initNav("我要评价", 0, 0);
		initViews();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoadingDlg.setMessage("评论中...");
		mDialog = new LoadingDialog(this);
		
		gridView = (GridView)findViewById(R.id.gridview);
		mImgData = new ArrayList<String>();
		
		mAdapter = new AgentImgsAdapter(this, mImgData);
		// Removes the entry at the tapped position, then changeImgsContaners shrinks the grid so
		// the thumbnail disappears.
		mAdapter.setOnDelImgClickListener(new AgentImgsAdapter.OnDelImgClickListener() {
			@Override
			public void del(int position) {
				String path = mImgData.get(position);
				File file = new File(path);
				file.delete();
				mImgData.remove(position);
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
		// Square side for the camera button: a quarter of the screen width minus getPixel(this,
		// 10); with a 1080 px screen and a result of 30 that is 270 - 30 = 240.
		// changeImgsContaners uses the same size, so thumbnails match the button.
		int wh = ScreenUtil.getScreenWidth(this)/4 - ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lpa = (LinearLayout.LayoutParams) cameraBtn.getLayoutParams();
		lpa.width = wh;
		lpa.height = wh;
		cameraBtn.setLayoutParams(lpa);
		
		//产品内容
		ImageView img = (ImageView) findViewById(R.id.ImageView_item_img);
		// Division happens before the multiplication by 2: with 1080 px and getPixel returning 90,
		// (1080 - 90) / 5 = 198, times 2 gives w = 396, and h = 396 * 4 / 5 = 316.
		int w = (ScreenUtil.getScreenWidth(this)-ScreenUtil.getPixel(this, 30))/5*2 ;
		int h = w*4/5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        img.setLayoutParams(lp);
		TextView titleTxt = (TextView) findViewById(R.id.TextView_title);
		TextView conTxt = (TextView) findViewById(R.id.TextView_con);
		final EditText conEt = (EditText) findViewById(R.id.EditText_item_con);
		final TouchGradeView touchGradeView = (TouchGradeView) findViewById(R.id.TouchGradeView);
		findViewById(R.id.Btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores rapid repeat taps so one tap sequence does not send the comment twice.
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				String uid = SharedPreferencesUtil.read(PubCommentActivity.this, "UID");
				String con = conEt.getText().toString();
				float star = touchGradeView.getScore();
				// Checks run in order: first a positive score, then text that is not just
				// whitespace; only after both pass is a request made.
				if (star<=0) {
					Toast.makeText(PubCommentActivity.this, "抱歉，请给出评价分数！", Toast.LENGTH_SHORT).show();
				} else if (con.trim().length() == 0) {
					Toast.makeText(PubCommentActivity.this, "抱歉，请填写宝贵意见！", Toast.LENGTH_SHORT).show();
				} else {
					// With no stored UID nothing happens: no message and no dialog.
					if (uid != null) {
						mLoadingDlg.show();
						if (whiereisCommenfrom == 1) {
							addComment(uid, proId, star, con);
						} else {
							addComment(uid, id, star, con);
						}
					}
				}
			}
		});
		titleTxt.setText(proTi);
		conTxt.setText(proCon);
		ImageLoader.getInstance().displayImage(imgPath, img,options);
	}

	private void addComment(String uid, int id, float star, String con) {
		RequestParams params = new RequestParams();
		params.put("u",MyApp.u);
		params.put("pid",pid);
		// The score is sent as text, for example 4.5f becomes "4.5".
		params.put("star", String.valueOf(star));
		params.put("content", con);
	    // Builds a comma-prefixed string and strips the first comma: ["a", "b"] gives ",a,b", then
	    // "a,b". With no images the string stays empty and imgUrls is left out of the request.
	    String paths = "";
		for (String path : mImgData) {
			paths += "," + path;
		}
		if(paths.length()>1){
			paths = paths.substring(1);
			params.put("imgUrls", paths);
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The callback gets the mLoadingDlg that was just shown; super.onSuccess runs before the
		// reply is parsed.
		client.get(AppConfig.SERVER + "/app_zzsq/api/infoExchange_addComment", params, new DefaultAsyncCallback(this, mLoadingDlg){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				JSONObject json;
				try {
					json = new JSONObject(s);
					// A code of 200 closes the screen; any other code shows the server's msg and
					// keeps the form for another try. A reply that is not valid JSON is only
					// logged.
					if (json.getInt("code") == 200) {
						Toast.makeText(PubCommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
						PubCommentActivity.this.finish();
					} else {
						Toast.makeText(PubCommentActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void changeImgsContaners() {
		// One column per image keeps all thumbnails in a single row, and the width is count times
		// the button size, for example 3 * 240 = 720.
		gridView.setNumColumns(mImgData.size());
		mAdapter.notifyDataSetChanged();
		
		//重置gridview宽度
		int wh = ScreenUtil.getScreenWidth(this)/4 - ScreenUtil.getPixel(this, 10);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		lp.width = mImgData.size()*wh;
		gridView.setLayoutParams(lp);
	}
	
	/**
	 * 选择获取图片方式:相册或拍照
	 */
	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式")
			.setItems(new String[] {"相册", "拍照"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the album and item 1 is the camera, matching the order of the
						// strings above.
						if (which == 0) {
							// 启动相册选择图片
							loadImgFromAlbum();
						} else {
							// 启动摄像头拍照
			            	loadRealImgFromCamera();
						}
					}
				})
			.show();
	}
	
	/**
	 * 从本地相册加载图片
	 */
	private void loadImgFromAlbum() {
		Intent i = new Intent();
		// Below API 19 ACTION_GET_CONTENT is used. From API 19 on, ACTION_OPEN_DOCUMENT returns a
		// document Uri, which onActivityResult turns into a path through Utils.getPath.
		if (Build.VERSION.SDK_INT < 19) {
			i = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		}
		i.setType("image/*");
        startActivityForResult(i, REQ_ALBUM);
	}
	
	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		startActivityForResult(i, REQ_CAMERA);
	}
	
	/**
	 * 从摄像头加载真实图片
	 */
	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
        
        File dir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/ellaza/bbkm/img/cache");
        if (mUri == null) {
        	mUri = Uri.fromFile(new File(dir, "cameraImg.jpg")); 
        }
        // EXTRA_OUTPUT makes the camera write the full image to mUri instead of returning a
        // thumbnail in the result Intent, which is why the camera branch reads mUri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);   
        
        startActivityForResult(cameraIntent, REQ_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Two decode passes: the first reads only the dimensions, the second decodes a subsampled
		// bitmap.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			ContentResolver cr = this.getContentResolver();
			try {
				BitmapFactory.Options op = new BitmapFactory.Options();
				//此次decode是获取实际的width和height
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				// Ratios against a 600x400 bound, rounded up: 3264x2448 gives ceil(5.44) = 6 and
				// ceil(6.12) = 7, so inSampleSize becomes 7. If either ratio is 1 or less, the
				// image is decoded at full size.
				int wRatio = (int)Math.ceil(op.outWidth/600.0);
				int hRatio = (int)Math.ceil(op.outHeight/400.0);
				if (wRatio>1 && hRatio>1) {
					//如果超过实际的宽度和高度比例大,取大的值,保证其他那边能够完全显示
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				//此次decode会按inSampleSize比例进行压缩
				op.inJustDecodeBounds = false;
				// A new stream is opened because the bounds pass already read through the first
				// one.
				Bitmap pic = BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				
				InputStream is = ImageUtil.bitmapToInputStream(pic);
				uploadImg(is);
				
				//回收bitmap空间
				pic.recycle();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String img_path;
			// Below API 19 the path is read from the DATA column of the first row the content
			// resolver returns.
			if (Build.VERSION.SDK_INT < 19) {
				//这里是通过MediaStore.Images.Media.DATA,直接得到真实的路径
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri, proj,
						null, null, null);
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor.getString(actual_image_column_index);
			} else {
				//API19以上使用Document这种协议,所以通过getPath获取真实路径
				img_path = Utils.getInstance().getPath(this, uri);
			}
			
			System.out.println("------图片真实路径："+img_path);
			//压缩图片
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			InputStream is = ImageUtil.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));
			uploadImg(is);
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImg(InputStream is) {
		mDialog.setMessage("上传中...");
		mDialog.show();
		
		// Shows the upload dialog and sends the stream with loadUpFile. Only on code 200 is
		// data.logo appended to mImgData and the grid redrawn, so the grid holds only addresses
		// the server accepted; other codes show the server's msg.
		AsyncHttpClientUtil.getInstance(mContext).loadUpFile(is, new DefaultAsyncCallback(mContext, mDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					if (json.getInt("code") == 200) {
						String logo = json.getJSONObject("data").getString("logo");
						mImgData.add(logo);
						changeImgsContaners();
					} else {
						Toast.makeText(PubCommentActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera Uri so onCreate can restore it after recreation.
		outState.putParcelable("KEY_CAMERA_URI", mUri);
	}
	
	@Override
	protected void initDatas() {
		
	}

}
