/*
 * Lets the signed-in user edit their name and email and replace their avatar, then syncs the
 * changes to the server and to local preferences. onCreate builds the avatar display options,
 * initViews wires the views and the camera/album dialog, and initDatas fills the fields from the
 * stored user. Choosing a photo launches the camera, which writes to the file at mUri, or a
 * picker. onActivityResult shrinks the image and uploads it, and a successful upload stores the
 * returned URL under "myhead". The update button later sends that URL with the name, email and
 * stored password, and on success saves the returned user and closes the screen.
 */
package com.ellaza.zchs.app.activity.user;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.dialog.CameraAlbumDialog;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.ImagePhotoUtil;
import com.ellaza.zchs.app.util.ImageUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.Utils;
import com.google.gson.Gson;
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

public class UpdateAccountActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult matches to tell a camera result from an album result.
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;

	private CameraAlbumDialog mCameraAlbumDialog;

	private DisplayImageOptions options;

	private ImageView headIcon;
	private EditText nameEt;
	private EditText emailEt;
	private TextView phoneTxt;
	private UserBean mUser;
	private LoadingDialog mLoadingDialog;

	/**
	 * File URI the camera writes its picture to; the REQ_CAMERA branch reads the image back from
	 * it.
	 */
	private Uri mUri;
	private String logo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target so a result that arrives after recreation can still find its
		// file.
		if (savedInstanceState != null)
			mUri = savedInstanceState.getParcelable("mUri");
		setContentView(R.layout.activity_update_account);

		// Shows head_icon while loading and on empty or failed URLs, caches in memory and on disk,
		// uses RGB_565 for two bytes per pixel, and draws rounded corners of radius 200.
		options = new DisplayImageOptions.Builder().
				showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnLoading(R.drawable.head_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200,0)).build();

		initNavHeader();
		initNav("基本信息");
		// initViews must run before initDatas, which writes into the views it looks up.
		initViews();
		initDatas();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may run while this activity is destroyed; without this the REQ_CAMERA
		// branch would have no file to open.
		outState.putParcelable("mUri", mUri);
	}

	@Override
	protected void initDatas() {
		mUser = SharedPreferencesUtil.getUser(mContext);
		// The avatar URL comes from the "myhead" preference, which uploadHeadIcon writes, not from
		// the user bean.
		ImageLoader.getInstance().displayImage(SharedPreferencesUtil.read(mContext, "myhead"), headIcon, options);
		nameEt.setText(mUser.getUserName());
		phoneTxt.setText(mUser.getCellPhone());
		emailEt.setText(mUser.getEmail());
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);

		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
		// Square avatar one sixth of the screen width, e.g. 1080 px wide gives 180x180.
		lp.width = ScreenUtil.getScreenWidth(mContext) / 6;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created further down this method, so it exists before any click
				// can arrive.
				mCameraAlbumDialog.show();
			}
		});

		nameEt = (EditText) this.findViewById(R.id.EditText_userName);
		phoneTxt = (TextView) this.findViewById(R.id.TextView_phone);
		emailEt = (EditText) this.findViewById(R.id.EditText_email);

		findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString();
				String email = emailEt.getText().toString();
				// Sends whatever URL the last successful upload stored, so a new avatar reaches
				// the profile only through this button.
				logo = SharedPreferencesUtil.read(mContext, "myhead");
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(emailEt);
				mLoadingDialog.show();
				String password=SharedPreferencesUtil.read(mContext, "PASSWORD");

				saveUser(SharedPreferencesUtil.getUser(mContext).getLoginName(),password,name,email,logo);
			}
		});

		findViewById(R.id.Btn_update_headIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraAlbumDialog.show();
			}
		});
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
	 * super.onSuccess runs first. On code 200 the "data.obj" string is parsed as a UserBean and
	 * becomes both MyApp.user and the stored user. Any other code shows the server's "msg" and
	 * keeps the screen open. A malformed body is only logged.
	 */
	private void saveUser(String loginName, String password, final String userName, String email, String logo) {
		AsyncHttpClientUtil.getInstance(mContext).saveUser(userName, password, email, logo, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						String obj=json.getJSONObject("data").getString("obj");
						UserBean user =new Gson().fromJson(obj,UserBean.class);
						MyApp.user = user;
						SharedPreferencesUtil.writeUser(mContext, user);
						SharedPreferencesUtil.write(UpdateAccountActivity.this, "userName", userName);
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the loading dialog and uploads the stream under the stored login name. On code 200 the
	 * returned "data.logo" URL is saved as "myhead" and displayed at once.
	 */
	private void uploadHeadIcon(InputStream is) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).uploadUser(SharedPreferencesUtil.getUser(mContext).getLoginName(), is, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("code") == 200) {
						String logo=json.getJSONObject("data").getString("logo");

						SharedPreferencesUtil.write(mContext, "myhead", logo);
						ImageLoader.getInstance().displayImage(logo, headIcon, options);
					}else
					{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
		// The camera result carries no image in data; the picture sits in the file at mUri.
		if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
			ContentResolver cr = this.getContentResolver();
			try {
				// Read the bounds first to choose a sample size
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(cr.openInputStream(mUri), null, options);
				// The ratios come from integer division. A 3264x2448 photo gives 4 and 4, so
				// inSampleSize 4 decodes about 816x612. A 1600x500 image gives 2 and 0, so nothing
				// is sampled, because both ratios must exceed 1.
				int wRatio = (int) Math.ceil(options.outWidth / 800);
				int hRatio = (int) Math.ceil(options.outHeight / 600);
				if (wRatio > 1 && hRatio > 1) {
					if (wRatio > hRatio) {
						options.inSampleSize = wRatio;
					} else {
						options.inSampleSize = hRatio;
					}
				}
				options.inJustDecodeBounds = false;
				// Opens a fresh stream because the bounds pass consumed the first one.
				Bitmap originalBitmap = BitmapFactory.decodeStream(cr.openInputStream(mUri), null, options);
				InputStream is = ImageUtil.bitmapToInputStream(originalBitmap);
				uploadHeadIcon(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQ_ALBUM && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String img_path;
			// Below API 19 the picker returns a media-store URI whose DATA column holds the file
			// path. From API 19 the document URI is resolved by Utils.getPath.
			if (Build.VERSION.SDK_INT < 19) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor.getString(actual_image_column_index);
			} else
				img_path = Utils.getInstance().getPath(this, uri);
			System.out.println("------图片真实路径："+img_path);
			// The image is decoded from the file path, compressed again as a bitmap, then uploaded
			// as a stream.
			Bitmap bmp = ImagePhotoUtil.compressImageFromFile(img_path);
			InputStream is = ImageUtil.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));
			uploadHeadIcon(is);
		}
	}

	private void loadImgFromAlbum() {
		Intent intent = new Intent();
		Intent openAlbumIntent;
		// The intent choice matches the API 19 split in onActivityResult, which resolves each kind
		// of URI differently.
		if (Build.VERSION.SDK_INT < 19)
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		else
			openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent takePictureFromCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePictureFromCameraIntent, REQ_CAMERA);
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full image to cameraImg.jpg in the app's cache
	 * directory instead of returning it in the result.
	 */
	private void loadRealImgFromCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		File sdcardTempFile = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "com/ellaza/bbkm/img/cache");

		// Keeps an existing mUri, so every capture overwrites the same file.
		if (mUri == null)
			mUri = Uri.fromFile(new File(sdcardTempFile, "cameraImg.jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
		startActivityForResult(intent, REQ_CAMERA);
	}
}
