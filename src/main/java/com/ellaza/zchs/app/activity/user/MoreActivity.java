/*
 * Builds a settings screen of feedback, about, invite, cache-clearing and version rows, with one
 * click handler that routes by view id. Views and data are rebuilt in onResume, so values such as
 * the cache size refresh each time the screen returns. Tapping the version row starts an update
 * check. If the server returns a link, a dialog offers the download, which runs on a worker
 * thread, checks the archive against the installed package's signatures and then opens the system
 * installer. Failures on that thread reach the UI through the handler field as message -1.
 */
package com.ellaza.zchs.app.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.BaseActivity;
import com.ellaza.zchs.app.bean.VersionBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;
import com.ellaza.zchs.app.manager.DownLoadManager;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.widget.KeyValueRow;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 *
 */
@SuppressLint("HandlerLeak")
public class MoreActivity extends BaseActivity implements View.OnClickListener{

	private KeyValueRow versionRow;
	/**
	 * 版本号
	 */
	private String version;
	private LoadingDialog mLoadingDialog;
	private KeyValueRow cleanCache;
	private String path;
	/**
	 * Cache size in whole megabytes, set by cacheSize and reset to 0 after clearing.
	 */
	private double size;
	/**
	 * Cache directory located by cacheSize; it stays null when external storage is not mounted,
	 * and then the clear row does nothing.
	 */
	private File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initNavHeader();
		initNav("更多");
		
		initViews();
		initDatas();
	}



	@Override
	protected void initDatas() {
		try {
			version = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// If reading the version threw, the field keeps its previous value, which is null the
		// first time.
		versionRow.setValue("当前版本v"+version);		
	}



	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		KeyValueRow suggestRow = (KeyValueRow) findViewById(R.id.Row_suggest);
		suggestRow.setKey("意见反馈");
		suggestRow.setOnClickListener(this);
		
		KeyValueRow aboutUsRow = (KeyValueRow) findViewById(R.id.Row_aboutUs);
		aboutUsRow.setKey("关于我们");
		aboutUsRow.setOnClickListener(this);
		
		KeyValueRow inviteFriends = (KeyValueRow) findViewById(R.id.Row_invite);
		inviteFriends.setKey("邀请好友");
		inviteFriends.setOnClickListener(this);
		
		KeyValueRow cleanCache = (KeyValueRow) findViewById(R.id.Row_cleanCache);
		cleanCache.setKey("清空缓存");
		cleanCache.setArrow(false);
		// cacheSize also sets the path, size and file fields that the clear action relies on.
		cleanCache.setValue(cacheSize());
		cleanCache.setOnClickListener(this);
		
		versionRow = (KeyValueRow) findViewById(R.id.Row_version);
		versionRow.setKey("版本信息");
		versionRow.setArrow(false);
		versionRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Row_version) {
			mLoadingDialog.setMessage("检查更新...");
			mLoadingDialog.show();		
			String version = null;
			try {
				version = MyApp.instance.getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		} else if (v.getId() == R.id.Row_aboutUs) {
			startActivity(AppIntent.getAboutUsActivity(mContext));
		} else if (v.getId() == R.id.Row_invite){
			startActivity(AppIntent.getInviteFriendActivity(mContext));
		} else if (v.getId() == R.id.Row_cleanCache){
			if (file != null) {
				deleteFile(file);
			}
		}else if (v.getId() == R.id.Row_suggest){
			// Feedback needs a signed-in user; a null MyApp.uid opens login instead.
			if (MyApp.uid == null) {
				startActivity(AppIntent.getLoginActivity(mContext));
		  	}else{
		  		startActivity(AppIntent.getFeedbackActivity(mContext));
		  	}
		}
	}
	
	private void checkVersion(final String version) {
		AsyncHttpClientUtil.getInstance(mContext).checkVersion(version, new DefaultAsyncCallback(mContext,mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s, version);
			}
		});
	}



	private void doRes(String s,final String version) {
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			// Only code 200 with a non-null link opens the dialog; any other code shows the server
			// message, and a 200 without a link does nothing visible.
			if (code == 200) {
				String data = json.getString("data");
				Gson g = new Gson();
				final VersionBean d = g.fromJson(data, VersionBean.class);
				final String link = d.getLink();
				if(link != null){
					popUpdateAppWindow(d);
				}
			} else {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * popup update app window
	 */
	private void popUpdateAppWindow(final VersionBean d) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_scroll_txt, null);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        builder.setTitle("提醒");
        ((TextView)v.findViewById(R.id.updatetv)).setText(d.getMsg());
        // Flag 0 also offers a "暂不升级" button; any other flag leaves only download, and because
        // cancelling is disabled below, that dialog cannot be dismissed any other way.
        if(d.getFlag() == 0)
        {
        	builder.setPositiveButton("立即下载",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					downloadApk(d.getLink());
				}
			}).
	        setNegativeButton("暂不升级", null);
        }
        else{
        	builder.setPositiveButton("立即下载",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					downloadApk(d.getLink());
				}
			});
        }
	        
        builder.setCancelable(false);
        builder.show();
	}
	
	/**
	 * down load apk
	 */
	private void downloadApk(final String lnk) {
		final ProgressDialog pd;	
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// The progress dialog is handed to DownLoadManager.getFileFromServer; the
					// download and the signature check both run off the main thread.
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					// A mismatch throws into the catch below, so an archive that fails the check
					// is never installed and the user sees the failure toast.
					if (!hasSameSigner(file)) {
						throw new SecurityException("APK signature mismatch");
					}
					sleep(3000);
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private boolean hasSameSigner(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, carries no signatures or declares a package
		// name other than this app's.
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signatures by value and in order, so both arrays must
			// match exactly.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and can show a toast on behalf of
	 * the worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(MoreActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 安装SD卡上的安装包
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * 清空缓存
	 */
	public void deleteFile(File file) {
		// A plain file is deleted and returns without a toast or refresh.
		if (file.isFile()) {
			file.delete();
			return;
		}
		File[] listFile = file.listFiles();
		// listFiles() returns null when the cache directory does not exist
		if (listFile != null) {
			for (File fileItem : listFile) {
				deleteFile(fileItem);
			}
		}
		// Runs for every directory visited, after its children are handled, and directories
		// themselves are not removed; initViews then rebuilds the rows so the cache row shows the
		// new size.
		Toast.makeText(mContext, "清除缓存成功", Toast.LENGTH_SHORT).show();
		size = 0;
		initViews();
	}
	
	public String cacheSize(){
		String sizekb = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			file = new File(path, "com/ellaza/zzsq/img/cache");
			// The division is done in long before the result is stored: a length of 3,500,000
			// gives 3417, then 3, shown as "3.0MB"; a value of 1 or less shows "小于1MB".
			size = file.length()/1024/1024;
			if(size > 1){
				sizekb = size+"MB";
			}else{
				sizekb = "小于1MB";
			}
		}else{
			Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_SHORT).show();;
		}
		// Returns null when storage is not mounted, after the toast has been shown.
		return sizekb;
	}
}
