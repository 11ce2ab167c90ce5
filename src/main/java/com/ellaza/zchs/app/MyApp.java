/*
 * Application entry point that, at startup, initializes the map SDK, analytics, crash reporting,
 * two image loaders and two push services, and restores the saved user and city into public static
 * fields that any class can read or change. It then starts continuous location updates. Each fix
 * updates the shared coordinates, and while a city is selected, it asks the server up to three
 * times whether the located position belongs to that city, recording the answer in isToggleTo or
 * isCityNotFound. Incoming push payloads can be turned into local notifications, with the sound,
 * vibration and clear behaviour chosen by a style code. The tap target is chosen by a type code
 * that maps to MainActivity extras.
 */
package com.ellaza.zchs.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.bean.UserBean;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.net.AsyncHttpClientUtil;
import com.ellaza.zchs.app.net.DefaultAsyncCallback;
import com.ellaza.zchs.app.util.BZPushUtil;
import com.ellaza.zchs.app.util.DataUtil;
import com.ellaza.zchs.app.util.DesECBUtil;
import com.ellaza.zchs.app.util.ScreenUtil;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {
	// 缓存地址
	public static final String CACHEFILE = "com/ellaza/zzsq/img/cache";
	/**
	 * Assigned early in onCreate; the location callback passes it to
	 * SharedPreferencesUtil.writeCity, so it must be set before location updates start.
	 */
	public static MyApp instance;
	// 经度
	public static double Longitude = -1;
	// 纬度
	public static double Latitude = -1;
	// 用户信息
	public static UserBean user;
	// 用户id
	public static String uid;
	// 用户token
	public static String u;

	// 用户当前选择的cid
	public static int cid;
	// 用户当前选择的xid
	public static int xid;
	// 用户当前选择的bid
	public static int bid;

	public static String acode;
	// 是否更改?
	public static int isToggleTo = -1;
	/**
	 * While true, the location callback skips the server city check entirely.
	 */
	public static boolean toNewLocation = false;

	// 存储当前城市信息
	public static CityBean.CityLocationBean cityLocationBean;
	// 存储当前定位城市信息
	public static CityBean.CityLocationBean tempbean;

	// 不是已开通城市
	public static Boolean isCityNotFound = false;
	/**
	 * City name from the latest location fix; it is null until the first fix and is sent to the
	 * server in checkCityIsExist.
	 */
	public static String city_name;
	
	@Override
	public void onCreate() {
		super.onCreate();
		/* ----必须先进行此操作， 才能获取到map类的实例--- */
		SDKInitializer.initialize(this);

		// Set before the location client starts below, because its callback writes the city
		// through instance.
		instance = this;
		initDebugPlugin();
		initImageLoader();
		Fresco.initialize(this);
		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true);
		// 初始化
		JPushInterface.init(this);

		// Restores persisted state: each getCity call reads the saved city record, from which the
		// current cid, xid and bid are taken; user supplies uid and token u.
		cityLocationBean = SharedPreferencesUtil.getCity(this);
		tempbean = SharedPreferencesUtil.getCity(this);
		user=SharedPreferencesUtil.getUser(this);
		uid = user.getUid();
		u= user.getU();
		cid = SharedPreferencesUtil.getCity(this).getCid();
		xid = SharedPreferencesUtil.getCity(this).getXid();
		bid = SharedPreferencesUtil.getCity(this).getBid();

		acode="1";
		// Seeds the shared coordinates from the saved city, so they hold the last known position
		// instead of -1 until the first fix arrives.
		Longitude = cityLocationBean.getLongitude();
		Latitude = cityLocationBean.getLatitude();
		// Only starts the client; results arrive later in BDLocationCallBack.onReceiveLocation.
		BDLocation();
		// Starts Baidu push using the key that BZPushUtil.getMetaValue looks up under
		// com.baidu.lbsapi.API_KEY.
		PushManager.startWork(getApplicationContext(),
				0,
				BZPushUtil.getMetaValue(this, "com.baidu.lbsapi.API_KEY"));

		// Must be assigned here, before any updateNotice call, since updateNotice posts through
		// it.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 定制开放平台的notification
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(R.layout.view_custom, R.id.custom_icon, R.id.tv_custom_title, R.id.tv_custom_content);
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		//设置顶部moving bar上显示的小icon
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		//设置下拉条里的大icon
		cBuilder.setLayoutDrawable(R.drawable.ic_launcher);
		cBuilder.setNotificationSound(Uri.parse("android.resource://" +
				getPackageName() + "/2131034114").toString());
		// Registers the custom layout builder under id 1, so Baidu push notifications that use
		// builder 1 render with view_custom.
		PushManager.setNotificationBuilder(this, 1, cBuilder);

	}

	/**
	 * 初始化调试插件
	 */
	private void initDebugPlugin() {
		// Logging is switched off before init; uncaught exceptions are then reported to
		// TalkingData as well as to Bugly.
		TCAgent.LOG_ON = false;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

	   CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

	}
	/***
	 * 获取安装的版本名称
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getVersionCode() throws Exception {
		// Returns the installed package's versionName string, not its numeric versionCode.
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				this.getPackageName(), 0);

		String version = packInfo.versionName;

		return version;

	}

	// 初始化图片载入器
	private void initImageLoader() {
		// Screen width and height cap the size of decoded images kept in the memory cache.
		int w = ScreenUtil.getScreenWidth(getApplicationContext());
		int h = ScreenUtil.getScreenHeight(getApplicationContext());

		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), CACHEFILE);
		// Two loader threads below normal priority; LIFO means the most recently requested image
		// loads first, only one size per image is kept in memory, and disk files are named by the
		// MD5 of their URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(w, h)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(1024 * 1024 * 10)
				.diskCacheSize(1024 * 1024 * 50)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		
		// Must run before any ImageLoader display call, so it is done in onCreate ahead of every
		// activity.
		ImageLoader.getInstance().init(config);
	}


	/**
	 * Passes DesECBUtil.key and the input to DataUtil.encodeECBAsBase64String and returns its
	 * result, or null if that call throws.
	 */
	public static String modifyMD5(String initStr){
		String s=null;
		try {
			s=DataUtil.encodeECBAsBase64String(DesECBUtil.key,initStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	private LocationClient mLocationClient;
	private BDLocationCallBack locationCallBack;
	
	/**
	 * Together, these cap the server city check at countTotalLocation attempts until one succeeds.
	 */
	private Boolean isSuccessLocation = false; //是否定位成功
	private int countTotalLocation = 3;
	private int countLocation = 0;
	
	/**
	 * Requests high-accuracy GPS fixes with addresses (needed for getCity) in bd09ll coordinates,
	 * and registers the listener before start so the first result is delivered.
	 */
	private void BDLocation() {
		mLocationClient = new LocationClient(this);// 声明LocationClient类
		locationCallBack = new BDLocationCallBack();
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(locationCallBack); // 注册监听函数
		mLocationClient.start();
	}

	private class BDLocationCallBack implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				city_name = location.getCity();
				Longitude = location.getLongitude();
				Latitude = location.getLatitude();
				// With no opened city selected, the saved city record takes the located name and
				// coordinates and is written back on every fix received.
				if (cid == -1) { //未开通城市，取定位城市
					cityLocationBean.setTitle(city_name);
					cityLocationBean.setLatitude(location.getLatitude());
					cityLocationBean.setLongitude(location.getLongitude());
					SharedPreferencesUtil.writeCity(instance, cityLocationBean);
				} else {
					//判断是否切换至当前位置
					if(!toNewLocation) { //用户有手动切换城市，不再提示是否切换城市
						// Short-circuit order matters: the counter only advances while no check
						// has succeeded. Starting at 0, checks run when it reads 0, 1 and 2; at 3
						// the comparison fails, so at most three requests are made.
						if (!isSuccessLocation && countLocation++ < countTotalLocation) {
							//校验定位城市是否开通, 暂定为3次校验
							checkCityIsExist();
						}

					}

				}
			}
		}
	}
	
	/**
	 * 校验切换城市是否开通
	 */
	private void checkCityIsExist() {

		// Sends the position as one "longitude,latitude" string, for example "113.3,23.1",
		// together with city_name.
		AsyncHttpClientUtil.getInstance(getApplicationContext()).loadlocation(
				Longitude + "," + Latitude, city_name,
				new DefaultAsyncCallback(getApplicationContext()) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							final int code = object.getInt("code");
							// A 200 reply carries the cid the server matched to the position;
							// comparing it to the selected cid decides whether another city is
							// suggested.
							if (code == 200) {
								int targetId = object.getJSONObject("data").getInt("cid");
								if (cid != targetId) {
									isToggleTo = 1;

								} else {
									//当前城市开通，不提示
									isToggleTo = 0;

								}
							}else if (code == 404){
								isCityNotFound = true;
							}
							// Any parsed reply, including codes other than 200 and 404, ends
							// further checks. A JSONException or a reply that never reaches
							// onSuccess leaves isSuccessLocation false, so a later fix can retry.
							countLocation = 0;
							isSuccessLocation = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Returns the currently selected xid.
	 */
	public static int getAppRunVar(){
		return xid;
	}

	/***************************************  消息推送   *******************************************/
	private NotificationManager mNotificationManager;

	/**
	 * Expects JSON with notification_basic_style, title, description and custom_content, the last
	 * being a JSON string parsed by getDefalutIntent; any missing key throws JSONException, which
	 * is caught, so no notification is posted.
	 */
	public void updateNotice(String message){
		try {
			JSONObject object = new JSONObject(message);

			int basicStyle = object.getInt("notification_basic_style");
			String messageContent = object
					.getString("custom_content");

			String title = object.getString("title");
			String description = object.getString("description");
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);
			mBuilder.setContentTitle(title).setContentText(description)
					.setContentIntent(getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
							messageContent))
					.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
					.setAutoCancel (basicStyle != 0x06&&basicStyle != 0x04&&basicStyle != 0x02?true:false)
					.setOngoing(false).setSmallIcon(R.drawable.ic_launcher);
			// Styles 4, 6 and 7 get the app's own sound resource.
			if (basicStyle == 0x04 || basicStyle == 0x06||basicStyle == 0x07 ) {
				// 自定义铃声
				mBuilder.setSound(Uri.parse("android.resource://"
						+ getPackageName() + "/2131034114"));
			}
			// Vibrate
			if (basicStyle == 0x05 || basicStyle == 0x04
					|| basicStyle == 0x01 || basicStyle == 0x00) {
				// Styles 0, 1, 4 and 5 get an empty vibration pattern; all other styles use the
				// system default vibration.
				mBuilder.setVibrate(new long[0]);
			}
			if (basicStyle != 0x05 && basicStyle != 0x04
					&& basicStyle != 0x01 && basicStyle != 0x00) {
				mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			}

			Notification notify = mBuilder.build();

			// Plain assignment replaces whatever flags the builder set. For example, style 4 ends
			// up with only FLAG_NO_CLEAR, while style 5 ends up with only FLAG_AUTO_CANCEL.
			notify.flags = basicStyle == 0x00 || basicStyle == 0x04
					|| basicStyle == 0x06 || basicStyle == 0x02 ?
					Notification.FLAG_NO_CLEAR
					: Notification.FLAG_AUTO_CANCEL;
			// The post-increment gives each notification its own id, so new ones never replace
			// earlier ones; the PendingIntent above was built with the same pre-increment value.
			mNotificationManager.notify(notifyId++, notify);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shared counter used both as notification id and as PendingIntent request code; it starts at
	 * 0 and only grows.
	 */
	private int notifyId = 0;
	/**
	 * Parses content as JSON and reads type: 1 opens MainActivity, 2 opens it with a web URL, and
	 * 5, 6 and 9 open it with order module, id and the type itself; any other type gets an empty
	 * Intent.
	 */
	public PendingIntent getDefalutIntent(int flags,String content) {
		PendingIntent intent;
		try {
			JSONObject object = new  JSONObject(content);
			int type = object.getInt("type");
			Intent intent_result = null;
			// Type 0 returns at once with request code 1 and an empty Intent, skipping the
			// NEW_TASK flag.
			if(type == 0){
				return PendingIntent.getActivity(this, 1, new Intent(), flags);
			}
			switch(type){
				case 1:
					//首页
					intent_result = AppIntent.getMainActivity(getApplicationContext());

					break;
				case 2:
					//网页
					String url = object.getString("url");
					intent_result = AppIntent.getMainActivity(getApplicationContext());
					intent_result.putExtra("KEY_TYPE", 2);
					intent_result.putExtra("KEY_WEB_URL", url);
					break;
				case 5: // 缴费 （无单号）
				case 6: // 维修单
				case 9: { // 账单
					int id = object.getInt("id");
					int module =  object.getInt("module");
					intent_result = AppIntent.getMainActivity(getApplicationContext());
					intent_result.putExtra("KEY_TYPE", 1);
					intent_result.putExtra("KEY_ORDER_TYPE",module);
					intent_result.putExtra("KEY_ORDER_ID",id);
					intent_result.putExtra("KEY_TYPE_CHECHK",type);
					break;
				}
				default:
					intent_result = new Intent();
					break;
			}


			if (intent_result != null) {
				intent_result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Using notifyId as request code keeps each notification's PendingIntent distinct;
			// with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier ones.
			intent = PendingIntent.getActivity(this, notifyId, intent_result, flags);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed content, or a missing type, url, id or module, still yields a
			// PendingIntent, with request code 1 and an empty Intent.
			intent = PendingIntent.getActivity(this, 1, new Intent(), flags);
		}
		return intent;
	}

}
