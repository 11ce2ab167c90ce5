/*
 * Profile screen: it shows the stored avatar, links to the profile, password, scan, deposit and
 * identity screens, logs out and replaces the avatar. Tapping the avatar opens a camera/album
 * dialog, and the chosen picture comes back through onActivityResult. There it is scaled down,
 * turned into a stream and uploaded by uploadHeadIcon, which saves the returned URL under myhead
 * and displays it. initDatas runs on every onResume and redraws the avatar from that stored URL,
 * so changes made elsewhere show on return. mUri, the file the camera writes into, survives
 * recreation through the saved instance state.
 */
package com.ellaza.zchs.app.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.activity.MyDepositActivity;
import com.ellaza.zchs.app.activity.MyScanActivity;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.CameraAlbumDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ImagePhotoUtil;
import com.ellaza.zchs.app.util.ImageUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {

	private ImageView headIcon;
	/**
	 * Request codes that onActivityResult matches to tell a camera result from an album result.
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;
	private CameraAlbumDialog mCameraAlbumDialog;
	/**
	 * File URI the camera writes its full-size photo to; it is set in loadRealImgFromCamera and
	 * read back in onActivityResult.
	 */
	private Uri mUri;
	private LoadingDialog mLoadingDialog;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity can be recreated while the camera app is in front, and restoring mUri here
		// lets onActivityResult still open the captured photo.
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
		}
		setContentView(R.layout.activity_account);
		initNavHeader();
		initNav("个人资料");
		initViews();
		// Used by initDatas and uploadHeadIcon. The default head icon is shown while loading, on
		// failure and for an empty URL, and the bitmap is drawn with rounded corners of radius
		// 200.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_icon)
		.showImageOnLoading(R.drawable.head_icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.head_icon)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(200,0)).build();
	}

	@Override
	protected void onResume(){
		super.onResume();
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
		mLoadingDialog.setMessage("loading...");
		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
		// Makes the avatar a square a fifth of the screen width; for example, 1080 px wide gives
		// 216 by 216.
		lp.width = ScreenUtil.getScreenWidth(mContext) / 5;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mCameraAlbumDialog is created further down in this method, but a click can only
				// arrive after initViews has returned.
				mCameraAlbumDialog.show();
			}
		});
		findViewById(R.id.Btn_update_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AppIntent
								.getUpdateAccountActivity(AccountActivity.this);
						startActivity(intent);
					}
				});
		findViewById(R.id.Btn_update_password).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = AppIntent
								.getUpdatePwdActivity(AccountActivity.this);
						startActivity(intent);
					}
				});
		findViewById(R.id.ll_my_scan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent scanIntent = new Intent(AccountActivity.this, MyScanActivity.class);
						AccountActivity.this.startActivity(scanIntent);
					}
				});
		findViewById(R.id.ll_my_deposit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myDepositIntent = new Intent(AccountActivity.this, MyDepositActivity.class);
						AccountActivity.this.startActivity(myDepositIntent);
					}
				});
		findViewById(R.id.Btn_logout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLoadingDialog.show();
						logout();
					}
				});
		findViewById(R.id.Btn_VerifyIdentity).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent verifyIntent = new Intent(AccountActivity.this, VerifyIdentityActivity.class);
						AccountActivity.this.startActivity(verifyIntent);
					}
				});
		// The dialog opens from the bottom of the window, and each option dismisses it after
		// starting its picker.
		mCameraAlbumDialog = new CameraAlbumDialog(mContext);
		mCameraAlbumDialog.getWindow().setGravity(Gravity.BOTTOM);
		mCameraAlbumDialog.setOnCameraClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRealImgFromCamera();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnAlbumClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImgFromAlbum();
				mCameraAlbumDialog.dismiss();
			}
		});
		mCameraAlbumDialog.setOnCancleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraAlbumDialog.dismiss();
			}
		});
	}

	/**
	 * Sends the stored login name and password to the server. Only on success are MyApp.uid,
	 * MyApp.u and the stored user cleared; then MainActivity is brought to the top with KEY_ACTION
	 * 3 and this screen finishes.
	 */
	private void logout() {
		String  loginName = SharedPreferencesUtil.read(mContext, "LOGIN_NAME");
		String  password = SharedPreferencesUtil.read(mContext, "PASSWORD");
		AsyncHttpClientUtil.getInstance(mContext).logout(loginName, password,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						MyApp.uid = null;
						MyApp.u = null;
						// Stores the now-null uid under userId, the key that initDatas checks.
						SharedPreferencesUtil.write(AccountActivity.this, "userId", MyApp.uid);
						SharedPreferencesUtil.clearUser(AccountActivity.this.mContext);
						Intent intent = AppIntent
								.getMainActivity(AccountActivity.this.mContext);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("KEY_ACTION", 3);
						startActivity(intent);
						finish();
					}
				});
	}

	@Override
	protected void initDatas() {
		// Only a stored userId triggers the avatar load; otherwise headIcon keeps what it already
		// shows.
		if (SharedPreferencesUtil.read(this, "userId") != null) {
			String logo = SharedPreferencesUtil.read(mContext, "myhead");
			ImageLoader.getInstance().displayImage(logo, headIcon, options);
		}
	}

	/**
	 * Shows the loading dialog and uploads the stream under the stored user's login name. A code
	 * 200 reply carries the new avatar URL in data.logo, which is saved under myhead so later
	 * resumes show it, and is displayed at once. Other codes toast the server's msg.
	 */
	private void uploadHeadIcon(InputStream is) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).uploadUser(
				SharedPreferencesUtil.getUser(mContext).getLoginName(),
				is, new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							if (json.getInt("code") == 200) {
								String logo = json.getJSONObject("data")
										.getString("logo");
								SharedPreferencesUtil.write(AccountActivity.this.mContext, "myhead", logo);
								ImageLoader.getInstance().displayImage(logo,
										headIcon, options);
							} else {
								Toast.makeText(AccountActivity.this.mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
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
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				// 从路径中读取压缩图片,根据分辨率压缩
				BitmapFactory.Options op = new BitmapFactory.Options();
				// The first pass reads only the image size without allocating pixels, so the
				// sample size can be chosen before the real decode.
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(cr.openInputStream(mUri), null, op);
				// Both divisions are on ints, so a 3264x2448 photo gives 3264 / 800 = 4 and 2448 /
				// 600 = 4. The larger ratio (hRatio when they tie) becomes inSampleSize only when
				// both exceed 1; otherwise the image is decoded at full size.
				int wRatio = (int) Math.ceil(op.outWidth / 800);
				int hRatio = (int) Math.ceil(op.outHeight / 600);
				if (wRatio > 1 && hRatio > 1) {
					if (wRatio > hRatio) {
						op.inSampleSize = wRatio;
					} else {
						op.inSampleSize = hRatio;
					}
				}
				op.inJustDecodeBounds = false;
				// The URI is opened a second time because the bounds pass consumed the first
				// stream.
				InputStream is = ImageUtil.bitmapToInputStream(BitmapFactory
						.decodeStream(cr.openInputStream(mUri), null, op));
				uploadHeadIcon(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else if(requestCode == REQ_ALBUM && resultCode == RESULT_OK){
			// 相册
			Uri uri = data.getData();
			String img_path;
			// Before KitKat the file path comes from the MediaStore DATA column of the returned
			// URI; from KitKat on, Utils.getPath resolves it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri,
						proj, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
			} else {
				img_path = Utils.getInstance().getPath(this, uri);
			}
			// 根据路径获取图片
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			InputStream is = ImageUtil
					.bitmapToInputStream(ImageUtil
							.compressBmpFromBmp(bmp));
			uploadHeadIcon(is);
		}
	}

	private void loadImgFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	private void loadRealImgFromCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "com/ellaza/bbkm/img/cache");
		// EXTRA_OUTPUT makes the camera save into the app's own cache directory. An mUri set or
		// restored earlier is reused, so each capture overwrites cameraImg.jpg.
		if (mUri == null) {
			mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}
}
