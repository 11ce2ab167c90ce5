/*
 * Wraps one shared loopj AsyncHttpClient behind a lazily created singleton and gives each server
 * endpoint of the app's recycling, shopping, property, payment and account screens its own method.
 * Each method builds a RequestParams set from its arguments and from session values it reads at
 * call time, either MyApp static fields or the user stored through SharedPreferencesUtil. It then
 * issues a GET or POST to a path under AppConfig.SERVER and returns at once. Replies arrive later
 * through the callback passed in, and nothing here inspects them. Callers obtain the object
 * through getInstance, and only its first call sets the Context used for cancellation and
 * stored-user lookups.
 */
package com.ellaza.zchs.app.net;

import android.content.Context;
import android.util.Log;
import android.widget.Button;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.push.BZPush;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;
import com.ellaza.zchs.app.util.TextUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * 与服务端数据通信类
 */
public class AsyncHttpClientUtil {
	/**
	 * Single shared wrapper. getInstance builds a new one whenever this field or the static client
	 * is null; otherwise every caller receives the same object.
	 */
	private static AsyncHttpClientUtil instance = null;
	/**
	 * Static, so every request from every caller goes through one client and one cookie store.
	 * Cookies the server sets on any reply are sent again with later requests, whichever method
	 * issues them.
	 */
	private static AsyncHttpClient client;
	/**
	 * Set only in the constructor branch that creates the client. Later getInstance calls hand
	 * back the existing instance without storing their own context. cancelRequests and every
	 * SharedPreferencesUtil.getUser lookup below use this value.
	 */
	private Context mContext;

	/**
	 * Ignores the context argument whenever a usable instance already exists. Example: the first
	 * call from one screen stores that screen's context, and a later call from another screen gets
	 * the same object, still holding the first context.
	 */
	public static AsyncHttpClientUtil getInstance(Context context) {
		// Both checks are needed because client is static and can be null independently of
		// instance; either being null triggers a fresh construction.
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}
		return instance;
	}

	/**
	 * Private, so the only way in is getInstance. The body runs only when no client exists yet, so
	 * mContext and the client are always set together.
	 */
	private AsyncHttpClientUtil(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
			// The library's PersistentCookieStore keeps cookies in the app's preferences, so they
			// outlive this object and the process and are replayed by the client on later
			// requests.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);
			client.setCookieStore(myCookieStore);
			mContext = context;
		}
	}

	// 取消网络请求
	public void cancelRequests() {
		// Asks the shared client to cancel requests it associates with the stored context. The
		// true flag lets the library interrupt requests already running rather than only ones
		// still queued.
		client.cancelRequests(mContext, true);
	}

	/**
	 * 百度和高德坐标转换
	 */
	public void loadlocation(String longAlt, String cityName,
			DefaultAsyncCallback callback) {

		// longAlt is a single string the caller has already formatted, and cityName is passed
		// through unchanged; this method neither splits nor validates either value.
		RequestParams params = new RequestParams();
		params.put("longAlt", longAlt);
		params.put("cityName", cityName);

		// GET, so the library appends the parameters to the URL as a query string; the reply goes
		// straight to the caller's callback.
		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_location", params, callback);
	}

	/**
	 * 检测版本
	 */
	public void checkVersion(String version, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type is fixed at "2" for every check. ver is String.valueOf(version), which for a null
		// version sends the text "null" instead of throwing.
		params.put("type", String.valueOf(2));
		params.put("ver", String.valueOf(version));

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_checkVer", params, callback);
	}

	/**
	 * 验证码获取
	 * 
	 * @param type
	 *            0注册 1商户预约 2找回密码
	 * @param mobile
	 *            手机号
	 * @param chkCode
	 *            图形验证码
	 */
	public void sendSMS(int type, String mobile, String chkCode,
			DefaultAsyncCallback callback) {
		// The type code from the doc comment travels as decimal text; for example, 2 for password
		// recovery becomes type=2 next to the mobile number.
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", String.valueOf(type));
		// chkCode is added only when TextUtil.isEmpty reports it non-empty, so a caller without
		// the picture code sends just mobile and type.
		if (!TextUtil.isEmpty(chkCode))
			params.put("chkCode", chkCode);

		System.out.println("------------发短信par：" + params);
		client.get(AppConfig.SERVER + "/app_zzsq/api/sms_send", params, callback);
	}

	/**
	 * 图形验证码
	 */
	public void ImgCode(ImgCodeAsyncCallback callback) {
		System.out.println("------------获取图形验证码par：");
		// POST with no parameters. The reply goes to an ImgCodeAsyncCallback instead of the
		// default callback, and any cookies the server sets in that reply stay in the shared store
		// for later requests.
		client.post(AppConfig.SERVER + "/app_zzsq/api/baseData_checkCode", callback);
	}

	/**
	 * 注册
	 */
	public void reg(String loginName, String password, String userName,
			String mcode, String inpcode, DefaultAsyncCallback callback) {
		// Builds the registration form from the caller's fields. The push token is read from
		// BZPush.TOKEN at the moment of the call, so it carries whatever value push setup has
		// stored by then.
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("inpcode", inpcode);
		params.put("userName", userName);
		params.put("token", BZPush.TOKEN);

		// POST, so these fields travel in the request body rather than the URL.
		client.post(AppConfig.SERVER + "/app_zzsq/api/user_reg", params, callback);
	}

	/**
	 * 登录
	 */
	public void login(String loginName, String password,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		// machineType is fixed at "2". The push token is read from BZPush.TOKEN at call time, as
		// in reg.
		params.put("machineType", String.valueOf(2));
		params.put("token", BZPush.TOKEN);

		client.post(AppConfig.SERVER + "/app_zzsq/api/user_login", params, callback);
	}

	/**
	 * 关于我们
	 */
	public void loadAboutUs(DefaultAsyncCallback callback) {
		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_aboutus", callback);
	}

	/**
	 * 意见反馈
	 */
	public void feedback(String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// uid is whatever MyApp.uid holds when the call is made, so feedback is tied to the
		// session currently recorded in MyApp.
		params.put("uid", MyApp.uid);
		params.put("content", content);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_feedback", params, callback);
	}

	/**
	 * 找回密码
	 */
	public void findPwd(String loginName, String password, String mcode,
			String inpcode, DefaultAsyncCallback callback) {
		// Sends the login name, the new password and both codes in one POST to the recovery
		// endpoint.
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("mcode", mcode);
		params.put("inpcode", inpcode);

		client.post(AppConfig.SERVER + "/app_zzsq/api/user_retrievePwd", params, callback);
	}

	/**
	 * 注销
	 */
	public void logout(String loginName, String password,
			DefaultAsyncCallback callback) {
		// Both credentials go in the POST body; the shared cookie store still attaches any cookies
		// it holds.
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);

		client.post(AppConfig.SERVER + "/app_zzsq/api/user_logout", params, callback);
	}

	/**
	 * 上传头像
	 */
	public void uploadUser(String loginName, InputStream headIcon,
			DefaultAsyncCallback callback) {
		// Identity comes from MyApp.uid plus the caller's loginName. Because a stream is added,
		// the library sends this POST as multipart form data.
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		params.put("loginName", loginName);
		// The file name is MyApp.uid's text followed directly by the millisecond clock and .jpg,
		// with no separator. Example: uid 7 at clock value 123 gives 7123.jpg.
		params.put("head", headIcon, MyApp.uid + System.currentTimeMillis()
				+ ".jpg");
		client.post(AppConfig.SERVER + "/app_zzsq/api/user_head", params, callback);
	}

	/**
	 * 回收盒子分类列表
	 */
	public void getDateClass(DefaultAsyncCallback callback) {
		// POST with no body to the /RecycleSystem base path. In the /RecycleSystem methods that
		// identify a user, the user id is an explicit caller argument rather than a MyApp field.
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/showList", callback);
	}

	/**
	 * 历史订单
	 */
	public void getHistoryOrderInfo(String userId, DefaultAsyncCallback callback) {
		// userId comes from the caller, not from MyApp, so the caller chooses which account's
		// history is fetched.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/showOrder", params, callback);
	}

	/**
	 * 正在回收订单信息
	 */
	public void getOrderingInfo(String userId, DefaultAsyncCallback callback) {
		// Same single-userId form as getHistoryOrderInfo; only the endpoint differs.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/showOrdering", params, callback);
	}

	/**
	 * 全部订单信息
	 */
	public void getAllOrder(String userId, DefaultAsyncCallback callback) {
		// Same userId form as the other order queries, aimed at the endpoint that lists every
		// order.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/showAllOrder", params, callback);
	}

	/**
	 * 当前用户等待回收订单信息
	 */
	public void getOrderingWaitingInfo(String userId,
			DefaultAsyncCallback callback) {
		// Same userId form again, sent to the waiting-orders endpoint.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/showOrderingwaiting", params, callback);
	}

	/**
	 * 获取回收箱位置
	 * 
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 */
	public void getBoxLocation(String lng, String lat,
			DefaultAsyncCallback callback) {
		// Both coordinates are forwarded as the caller's strings without parsing. The argument
		// order is longitude first, then latitude.
		RequestParams params = new RequestParams();
		params.put("lng", lng);
		params.put("lat", lat);

		client.post(AppConfig.SERVER + "/RecycleSystem/appLogin/showIndex", params, callback);
	}

	/**
	 * 转赠积分
	 */
	public void transferContributeBonus(Button btn, String userId,
			String userIdr, String points, DefaultAsyncCallback callback) {
		// Makes the button unclickable before the request starts, which blocks repeat taps while
		// it is in flight. Nothing in this class makes it clickable again, so the caller or its
		// callback has to restore it after both success and failure.
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		// userIdr and points are forwarded unchanged next to userId; the points string is not
		// parsed or range-checked here.
		params.put("userIdr", userIdr);
		params.put("points", points);

		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/exchangePoints", params, callback);
	}

	/**
	 * 开始回收
	 * 
	 * @param btn
	 *            按钮
	 * @param userId
	 *            用户id
	 * @param userName
	 *            用户姓名
	 * @param phoneNumber
	 *            手机号
	 * @param boxId
	 *            盒子码
	 * @param itemInfoId
	 *            回收点Id
	 */

	public void openBox(Button btn, String userId, String userName,
			String phoneNumber, String boxId, String itemInfoId, String num,
			DefaultAsyncCallback callback) {
		// Disables the button in the same way as transferContributeBonus and leaves re-enabling to
		// the caller.
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("phoneNumber", phoneNumber);
		params.put("boxId", boxId);
		params.put("itemInfoId", itemInfoId);
		// num is text exactly as the caller formatted it, sent next to the box and item ids.
		params.put("num", num);

		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/openBox", params, callback);
	}

	/**
	 * 结束回收
	 */

	public void closeBox(Button btn, String userId, String boxId,
			String idCode, String score, String itemInfoId,
			DefaultAsyncCallback callback) {
		// Disables the button before posting, in the same way as openBox.
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("boxId", boxId);
		params.put("idCode", idCode);
		// score is forwarded as the caller's string. No parsing or range check happens here.
		params.put("score", score);
		params.put("itemInfoId", itemInfoId);

		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/closeBox", params, callback);
	}

	/**
	 * 获取转赠积分记录
	 */
	public void getTransferRecoder(String userId, DefaultAsyncCallback callback) {
		// Same single-userId POST shape as the order queries, sent to the points-history endpoint.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/showPointsHistory", params, callback);
	}

	/**
	 * 商城充值获取订单号
	 */
	public void getWxPay(Button btn, String userId, String money,
			DefaultAsyncCallback callback) {
		// Disables the button, then posts userId and money. money stays a string, so no rounding
		// or number formatting happens here.
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("money", money);

		client.post(AppConfig.SERVER + "/RecycleSystem/appWeChatPay/createOrderInfo", params, callback);
	}

	/**
	 * 商城充值微信回调
	 * 
	 * @param out_trade_no
	 *            订单号
	 */
	public void ConfirmWxOrder(String out_trade_no, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends only the order number; no user id goes with this request.
		params.put("out_trade_no", out_trade_no);

		client.post(AppConfig.SERVER + "/RecycleSystem/appWeChatPay/confirmOrder", params, callback);
	}

	/**
	 * 积分提现微信
	 */
	public void wxWithdraw(Button btn, String userId,
			DefaultAsyncCallback callback) {
		// Disables the button and posts userId to an /app_zzsq path rather than the /RecycleSystem
		// base used by alipayWithdraw.
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		client.post(AppConfig.SERVER + "/app_zzsq/api/cash_refund", params, callback);
	}

	/**
	 * 积分提现支付宝
	 */
	public void alipayWithdraw(String userId, String out_trade_no,
			DefaultAsyncCallback callback) {
		// Sends userId together with an out_trade_no supplied by the caller.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("out_trade_no", out_trade_no);
		client.post(AppConfig.SERVER + "/RecycleSystem/appAlipay/refund", params, callback);
	}

	/**
	 * 获取订单号
	 */
	public void getWxOrders(String userId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);

		client.post(AppConfig.SERVER + "/RecycleSystem/appWeChatPay/getOrders", params, callback);
	}

	/**
	 * 获取支付宝alipay
	 */
	public void getAlipay(Button btn, String userId, String money,
			DefaultAsyncCallback callback) {
		// Mirrors getWxPay: the button is disabled and the same userId and money fields go to the
		// Alipay order-creation endpoint.
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("money", money);

		client.post(AppConfig.SERVER + "/RecycleSystem/appAlipay/createOrderInfo", params, callback);
	}

	/**
	 * 上传身份证信息
	 */
	public void uploadIdenty(String userId, String address, String name,
			String idNumber, DefaultAsyncCallback callback) {
		// The identity fields go as plain form values in a POST; no file is attached.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("address", address);
		params.put("name", name);
		params.put("idNumber", idNumber);

		client.post(AppConfig.SERVER + "/RecycleSystem/appUserProof/saveProof", params, callback);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(String userId, DefaultAsyncCallback callback) {
		// Single userId form posted to the user-info endpoint; the parameter set is printed just
		// before sending.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		System.out.println("---------用户信息par：" + params);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/userInfo", params, callback);
	}

	/**
	 * 预约上门
	 */
	public void uploadOrder(Button btn, String name, String item,
			Integer userId, String address, String phoneNumber,
			Integer itemInfoId, Integer num, String time, String lng,
			String lat, DefaultAsyncCallback callback) {
		// Disables the button first. The body carries the coordinates, address, phone, name and
		// time, and the item argument goes under the key "params".
		btn.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("address", address);
		params.put("phoneNumber", phoneNumber);
		params.put("name", name);
		params.put("params", item);
		params.put("time", time);
		Log.e("TAG", "-----uploadOrder: " + params);
		client.post(AppConfig.SERVER + "/RecycleSystem/appUser/startService", params, callback);
	}

	/**
	 * 更新资料
	 */
	public void saveUser(String userName, String password, String email,
			String logo, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// u is the session value read from MyApp.u at call time. userName, email and logo are sent
		// exactly as given.
		params.put("u", MyApp.u);
		params.put("userName", userName);
		params.put("email", email);
		params.put("logo", logo);

		client.post(AppConfig.SERVER + "/app_zzsq/api/user_save", params, callback);
	}

	/**
	 * 更换密码
	 * 
	 * @param pwd1
	 *            新密码
	 * @param pwd2
	 *            确认密码
	 */
	public void changeUser(String pwd1, String pwd2,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Both the new and the repeated password go to the server, and this method does not
		// compare them.
		params.put("u", MyApp.u);
		params.put("newpassword", pwd1);
		params.put("repassword", pwd2);

		client.post(AppConfig.SERVER + "/app_zzsq/api/user_changePwd", params, callback);
	}

	/**
	 * 全局搜索
	 */
	public void Search(String keywords, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("keywords", keywords);
		// pageIndex is sent as decimal text. No lower bound is applied here, so 0 or a negative
		// page goes out as it is.
		params.put("pageIndex", String.valueOf(pageIndex));

		client.post(AppConfig.SERVER + "/app_zzsq/api/baseData_search", params, callback);
	}

	/**
	 * 分区搜索
	 */
	public void Search2(String keywords, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The area id here comes from MyApp.xid under the key ccid, whereas loadSellers and
		// several others fill ccid from MyApp.getAppRunVar().
		params.put("ccid", String.valueOf(MyApp.xid));
		params.put("keywords", keywords);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.post(AppConfig.SERVER + "/app_zzsq/api/baseData_searchAll", params, callback);
	}

	/**
	 * 加载city列表
	 */
	public void loadCities(DefaultAsyncCallback callback) {
		// Plain GET with no parameters; the request carries only the shared cookies.
		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_city", callback);
	}

	/**
	 * 加载区域列表
	 */
	public void loadDistrict(String cid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The argument is sent under the key cid. loadVillage, by contrast, sends its argument
		// under baid.
		params.put("cid", cid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_cityBusArea", params, callback);
	}

	/**
	 * 加载小区列表
	 */
	public void loadVillage(String aid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The aid argument goes out under the key baid.
		params.put("baid", aid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_cityCommunity", params, callback);
	}

	/**
	 * 搜索小区列表
	 */
	public void searchVillage(String searchStr, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The search text goes under ccName with no trimming or emptiness check, so an empty
		// string is sent as an empty value.
		params.put("ccName", searchStr);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_searchCommunity", params, callback);
	}

	/**
	 * 广告页接口
	 * 
	 * @param adType
	 *            标识1首页banner 2闪屏(url必须是32*32) 3商城banner4新鲜事banner 5主页导航
	 * @param tid
	 *            (adType=5)（二次交易：11顶级分类，13分类，其他分类根据二级列表：12）
	 * @param cid
	 *            平台编号
	 */
	public void loadAds(int adType, int tid, int cid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// adType and the platform number are always sent, and tid only when it is positive.
		// Example: loadAds(5, 12, 3) sends adType=5, ccid=3, tid=12, while loadAds(1, 0, 3) leaves
		// tid out.
		params.put("adType", String.valueOf(adType));
		// The cid argument travels under the key ccid.
		params.put("ccid", String.valueOf(cid));
		if (tid > 0) {
			params.put("tid", String.valueOf(tid));
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_advert", params, callback);
	}

	/**
	 * 菜单列表接口
	 */
	public void loadCates(DefaultAsyncCallback callback) {
		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_column", callback);
	}

	/**
	 * 新鲜事列表接口
	 */

	public void loadNews(DefaultAsyncCallback callback) {
		client.get(AppConfig.SERVER + "/app_zzsq/api/notice_top", callback);
	}

	/**
	 * 超市列表接口
	 */
	public void loadSellers(int hot, int typeId, int sort, int discount,
			int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Each filter is added only when greater than zero, so 0 means no filter. Example: hot 0,
		// typeId 4, sort 0, discount 1, page 2 sends type=4, discount=1, pageIndex=2 and ccid.
		if (hot > 0)
			params.put("hot", String.valueOf(hot));
		if (typeId > 0)
			params.put("type", String.valueOf(typeId));
		if (sort > 0)
			params.put("sort", String.valueOf(sort));
		if (discount > 0)
			params.put("discount", String.valueOf(discount));
		params.put("pageIndex", String.valueOf(pageIndex));
		// ccid is read from MyApp.getAppRunVar() at call time instead of being passed in.
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_hot", params, callback);
	}

	/**
	 * 二级列表
	 */
	public void LoadTypeTwo(int tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// tid is sent unconditionally, so a 0 argument goes out as tid=0.
		params.put("tid", String.valueOf(tid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_typeTwo", params, callback);
	}

	/**
	 * 加载超市商家列表
	 * 
	 * @param type
	 *            商家分类id 如果为0则加载所有商家
	 */
	public void loadMarcketSellerList(int type, String longAlt, int cid,
			int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type 0 leaves tid out, which per the doc comment loads every seller. longAlt is dropped
		// when empty and ccid when cid is not positive. pageIndex is always sent.
		if (type > 0)
			params.put("tid", String.valueOf(type));
		if (!TextUtil.isEmpty(longAlt))
			params.put("longAlt", longAlt);
		if (cid > 0)
			params.put("ccid", String.valueOf(cid));
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(AppConfig.SERVER + "/app_zzsq/api/storeSeller_list", params, callback);
	}

	/**
	 * 加载超市商家所有商品
	 * 
	 * @param sid
	 *            超市id
	 */
	public void loadMarcketProducts(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeProduct_list", params, callback);
	}

	/**
	 * 加载超市商家信息
	 * 
	 * @param sid
	 *            超市id
	 */
	public void loadMarcketSellerInfo(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// sid goes out as decimal text, and uid is attached only as described below.
		params.put("sid", String.valueOf(sid));

		// 请求超市商家信息时可以添加参数 uid; 为有效的uid时是否已收藏超市，供前台业务用
		if (MyApp.uid != null) {
			params.put("uid", MyApp.uid);
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeSeller_view", params, callback);
	}

	/**
	 * 提交超市订单前查看不存在商品
	 * 
	 * @param items
	 *            商品id
	 */
	public void preSubmitEcoOrder(String items, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// items is a preformatted string sent under pitems, together with the current MyApp.uid.
		params.put("uid", MyApp.uid);
		params.put("pitems", items);

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_submitCart", params, callback);
	}

	/**
	 * 提交超市订单
	 * 
	 * @param aid
	 *            所填收货地址 必须的
	 * @param pitems
	 *            产品组 必须的
	 * @param remarks
	 *            备注
	 * @param couponsId
	 *            优惠券
	 * @param type
	 *            类型 1货到付款 2网上支付
	 * @param payType
	 *            支付类型 0 钱包 1微信 2支付宝
	 */
	public void submitEcoOrder(int aid, String pitems, String remarks,
			int couponsId, int payType, int type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// u is read from MyApp.u here, whereas the repay and payment-callback methods read it from
		// the stored user through SharedPreferencesUtil.
		params.put("u", MyApp.u);
		params.put("aid", String.valueOf(aid));
		params.put("pitems", pitems);
		// Empty remarks are dropped rather than sent as an empty field.
		if (!TextUtil.isEmpty(remarks))
			params.put("remarks", remarks);
		// Only a positive couponsId is sent, so both 0 and -1 mean no coupon here.
		// loadOrderSubmit, by contrast, sends any value except -1.
		if (couponsId > 0)
			params.put("couponsId", String.valueOf(couponsId));
		params.put("type", String.valueOf(type));

		// payType goes with the request only for online payment, type 2. With type 1 it is omitted
		// even when set. Example: type 2 with payType 1 sends type=2 and payType=1.
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_submit", params, callback);
	}

	/**
	 * 支付超市订单
	 * 
	 * @param oid
	 *            订单号
	 * @param type
	 *            0钱包支付(密码必须),1微信, 2支付宝
	 * @param payType
	 *            支付成功后的跳转页1支付宝2paypal
	 */
	public void submitAgainEcoOrder(String oid, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Reads u from the user saved through SharedPreferencesUtil with the stored context. If
		// getUser returned null, calling getU would throw a NullPointerException before any
		// request is sent.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));

		// payType is attached only when type is 2, the same rule as in submitEcoOrder.
		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_againPay", params, callback);
	}

	/**
	 * 回调通知
	 * 
	 * @param type
	 *            1 微信 2 支付宝
	 * @param key
	 *            订单号
	 * @param status
	 *            1成功 2失败
	 */
	public void loadECallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Reports a payment outcome for a store order. type, key and status are forwarded as
		// decimal text or as given. Example: type 1 with status 1 reports a successful WeChat
		// payment, according to the doc comment.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_pay", params, callback);
	}

	/**
	 * 商家详情接口
	 * 
	 * @param sid
	 *            商家id
	 */
	public void loadEatSellerDetail(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// uid is sent unconditionally here, unlike loadMarcketSellerInfo, which adds it only when
		// MyApp.uid is non-null.
		params.put("uid", MyApp.uid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatSeller_view", params, callback);
	}

	/**
	 * 超市商家评论接口
	 * 
	 * @param flag
	 *            1热门评论
	 * @param page
	 *            页码
	 */
	public void loadMarcketSellerCommen(int sid, int flag, int page,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// Exactly one of flag or pageIndex is sent. flag 1 sends flag=1 and no page; any other
		// flag sends pageIndex=page and no flag. Example: (9, 0, 3) gives sid=9 and pageIndex=3.
		if (flag == 1)
			params.put("flag", String.valueOf(flag));
		else
			params.put("pageIndex", String.valueOf(page));
		client.get(AppConfig.SERVER + "/app_zzsq/api/storeSeller_comm", params, callback);
	}

	/**
	 * 超市商品详情接口
	 * 
	 * @param pid
	 *            商品id
	 */
	public void loadMarcketProductsDetail(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeProduct_view", params, callback);
	}

	/**
	 * 积分兑换美食
	 */
	public void marketPay(String userId, int jiFen,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// A GET carries the caller-supplied userId and the jiFen amount, as decimal text, in the
		// query string.
		params.put("userId", userId);
		params.put("jiFen", String.valueOf(jiFen));

		client.get(AppConfig.SERVER + "/RecycleSystem/appUser/jy", params, callback);
	}

	/**
	 * 积分兑换
	 * 
	 * @param type
	 *            1 查可兑换商品列表 2 立即兑换
	 */
	public void getPointsOrders(String type, int pageIndex, String u,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type is forwarded as the caller's string, for example "1" or "2" per the doc comment. u
		// is passed in rather than read from MyApp.
		params.put("type", type);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("u", u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/garbageBox_pointsRank", params, callback);
	}

	/**
	 * 超市商家订单接口
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public void orderSeller(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Pages through store orders for the session user identified by MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_list", params, callback);
	}

	/**
	 * 超市订单详情接口
	 * 
	 * @param oid
	 *            订单id
	 */
	public void loadOrderSellerDetail(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_view", params, callback);
	}

	/**
	 * 关闭超市商家订单
	 */
	public void closeOrderSeller(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same u and oid pair as loadOrderSellerDetail, sent to the store close endpoint.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_close", params, callback);
	}

	/**
	 * 关闭团购订单
	 */
	public void closeOrderGroup(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same u and oid shape as closeOrderSeller, aimed at group-buy orders.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_close", params, callback);
	}

	/**
	 * 美食商品详情接口
	 * 
	 * @param pid
	 *            商品id
	 */
	public void loadEatProductsDetail(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatProduct_view", params, callback);
	}

	/**
	 * 获取美食商品评论接口
	 * 
	 * @param sid
	 *            商家id
	 */
	public void loadEatComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// flag is optional text, dropped when empty, and pageIndex is always sent. This differs
		// from loadMarcketSellerCommen, where flag and page exclude each other.
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag))
			params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatSeller_comm", params, callback);
	}

	/**
	 * 获取超市商品评论接口
	 * 
	 * @param sid
	 *            商家id
	 */
	public void loadSellerComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same shape as loadEatComm, sent to the store-comment endpoint.
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag))
			params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeSeller_comm", params, callback);
	}

	/**
	 * 获取团购商品评论接口
	 * 
	 * @param sid
	 *            商家id
	 */
	public void loadGroupComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same shape again, sent to the group-buy seller comment endpoint.
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag))
			params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buySeller_comm", params, callback);
	}

	/**
	 * 收藏商家
	 * 
	 * @param type
	 *            3超市商家 4团购商家 5 美食商家详情 6 折扣商品详情
	 */
	public void addCollect(String type, int itemId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type is the category string from the doc comment, and itemId goes as decimal text with
		// the session uid.
		params.put("type", type);
		params.put("uid", MyApp.uid);
		params.put("itemId", String.valueOf(itemId));

		client.get(AppConfig.SERVER + "/app_zzsq/api/collect_coll", params, callback);
	}

	/**
	 * 取消收藏商家
	 * 
	 * @param ids
	 *            收藏id组
	 */
	public void delCollect(String ids, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// ids is one preformatted string holding the collection ids, sent next to the session uid.
		params.put("ids", ids);

		client.get(AppConfig.SERVER + "/app_zzsq/api/collect_del", params, callback);
	}

	/**
	 * 美食订单接口
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public void orderFood(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Pages through eat orders for the user in MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_list", params, callback);
	}

	/**
	 * 美食订单详情接口
	 * 
	 * @param oid
	 *            订单id
	 */
	public void LoadOrderFoodDetail(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same u and oid pair as the store detail call, sent to the eat order view.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_view", params, callback);
	}

	/**
	 * 关闭美食商家订单
	 */
	public void closeOrder(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same pair again, sent to the eat order close endpoint.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_close", params, callback);
	}

	/**
	 * 加载美食商家列表
	 * 
	 * @param type
	 *            商家分类id 如果为0则加载所有商家
	 */
	public void loadEatSeller(int type, String longAlt, int cid, int oder,
			int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		// tid, longAlt and ccid follow the same rules as in loadMarcketSellerList: dropped when
		// not positive or when empty.
		if (type > 0)
			params.put("tid", String.valueOf(type));
		if (!TextUtil.isEmpty(longAlt))
			params.put("longAlt", longAlt);
		if (cid > 0)
			params.put("ccid", String.valueOf(cid));
		// eatSellerType is sent only when oder is exactly 2. Any other value, including 1, leaves
		// the key out.
		if (oder == 2)
			params.put("eatSellerType", String.valueOf(oder));
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatSeller_list", params, callback);
	}

	/**
	 * 获取美食商品列表接口
	 * 
	 * @param sid
	 *            商家id
	 */
	public void loadEatProducts(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Single sid as decimal text.
		params.put("sid", String.valueOf(sid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatProduct_list", params, callback);
	}

	/**
	 * 获取加入购物车的菜
	 * 
	 * @param pitems
	 *            点餐的菜集合[{"pid":1,"num":50]
	 */
	public void loadOrderCart(JSONArray pitems, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// String.valueOf turns the JSONArray into its JSON text, for example [{"pid":1,"num":50}].
		// A null array becomes the literal text null.
		params.put("pitems", String.valueOf(pitems));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_submitCart", params, callback);
	}

	/**
	 * 提交美食订单
	 * 
	 * @param aid
	 *            所填收货地址id 必须
	 * @param freightTime
	 *            食量时间或快递时间
	 * @param pitems
	 *            菜[{"pid":1,"num":50}]
	 * @param remarks
	 *            备注
	 * @param couponsId
	 *            优惠券
	 * @param type
	 *            类型 0钱包 1微信 2支付宝
	 * @param payType
	 *            支付成功后的跳转页1支付宝2paypal
	 */
	public void loadOrderSubmit(int aid, String freightTime, JSONArray pitems,
			String remarks, int couponsId, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// u comes from the stored user, so this relies on mContext and on getUser returning a
		// user, as in submitAgainEcoOrder.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("aid", String.valueOf(aid));
		params.put("freightTime", freightTime);
		// pitems is serialized with String.valueOf, as in loadOrderCart.
		params.put("pitems", String.valueOf(pitems));
		params.put("type", String.valueOf(type));
		if (!TextUtil.isEmpty(remarks))
			params.put("remarks", remarks);
		// couponsId is omitted only for -1, so 0 is sent as couponsId=0.
		if (couponsId != -1)
			params.put("couponsId", String.valueOf(couponsId));
		// payType is attached only when type is 2.
		if (type == 2)
			params.put("payType", String.valueOf(payType));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_submit", params, callback);
	}

	/**
	 * 支付美食订单
	 * 
	 * @param oid
	 *            订单号
	 * @param type
	 *            类型 0钱包 1微信 2支付宝
	 * @param payType
	 *            支付成功后的跳转页1支付宝2paypal
	 */
	public void loadOrderAgainSubmit(String oid, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same stored-user u and the same type 2 payType rule as loadOrderSubmit, but keyed by an
		// existing oid.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));
		if (type == 2)
			params.put("payType", String.valueOf(payType));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_againPay", params, callback);
	}

	/**
	 * 回调通知
	 * 
	 * @param type
	 *            1 微信 2 支付宝
	 * @param key
	 *            订单号
	 * @param status
	 *            1成功 2失败
	 */
	public void loadCallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same report shape as loadECallBack, aimed at eat orders.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_pay", params, callback);
	}

	/**
	 * 获取团购商品精品接口
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public void ProductBoutique(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The region comes from MyApp.cid under the key cid, not from getAppRunVar.
		params.put("cid", String.valueOf(MyApp.cid));
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyProduct_boutique", params, callback);
	}

	/**
	 * 加载团购商家列表
	 * 
	 * @param tid
	 *            商家分类id
	 */
	public void loadBuySeller(int tid, String sort, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// tid and sort are always sent, so a 0 tid goes out as tid=0.
		params.put("tid", String.valueOf(tid));
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		params.put("sort", sort);
		params.put("pageIndex", String.valueOf(pageIndex));

		// sort must be numeric text, because Integer.parseInt throws NumberFormatException on null
		// or non-digits before any request is sent. For "3" the current position is added, for
		// example longitude 120.1 and latitude 30.2 give longAlt=120.1,30.2, which requires
		// MyApp.cityLocationBean to be non-null.
		if (Integer.parseInt(sort) == 3) {
			String longAlt = MyApp.cityLocationBean.getLongitude() + ","
					+ MyApp.cityLocationBean.getLatitude();
			params.put("longAlt", longAlt);
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/buySeller_list", params, callback);
	}

	/**
	 * 加载团购商家详细
	 */
	public void loadBuySellerView(int sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", String.valueOf(sid));
		// uid is sent unconditionally with the seller id.
		params.put("uid", MyApp.uid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/buySeller_view", params, callback);
	}

	/**
	 * 加载团购产品详细
	 */
	public void loadBuyProductView(int pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", String.valueOf(pid));
		// uid is sent unconditionally with the product id.
		params.put("uid", MyApp.uid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyProduct_view", params, callback);
	}

	/**
	 * 获取团购商品评论接口
	 * 
	 * @param pid
	 *            商品id
	 */
	public void loadBuyProductsComm(int pid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Keyed by product pid rather than seller sid. Otherwise it uses the same optional flag
		// and the always-sent page.
		params.put("pid", String.valueOf(pid));
		if (!TextUtil.isEmpty(flag))
			params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyProduct_comm", params, callback);
	}

	/**
	 * 获取团购商家评论接口
	 * 
	 * @param sid
	 *            商家id
	 */
	public void loadBuySellserComm(int sid, String flag, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same shape as loadGroupComm and sent to the same buySeller_comm path.
		params.put("sid", String.valueOf(sid));
		if (!TextUtil.isEmpty(flag))
			params.put("flag", flag);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buySeller_comm", params, callback);
	}

	/**
	 * 获取账户余额
	 */
	public void loadDatManey(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Reads u from the stored user. loadBalance and getBalance reach the same baseData_money
		// path using MyApp.u, and getBalance does so by POST.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_money", params, callback);
	}

	/**
	 * 提交团购订单
	 * 
	 * @param pid
	 *            产品id
	 * @param num
	 *            数量
	 * @param couponsId
	 *            优惠券id,非必须
	 * @param type
	 *            类型 0钱包 1微信 2支付宝
	 * @param payType
	 *            支付成功后的跳转页1支付宝2paypal
	 */
	public void loadBuyOrderSubmit(int pid, int num, int couponsId,
			int payType, int type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		// couponsId is dropped only for -1, as in loadOrderSubmit, and payType is sent only for
		// type 2.
		params.put("num", String.valueOf(num));
		params.put("pid", String.valueOf(pid));
		if (couponsId != -1)
			params.put("couponsId", String.valueOf(couponsId));
		params.put("type", String.valueOf(type));
		if (type == 2)
			params.put("payType", String.valueOf(payType));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_submit", params, callback);
	}

	/**
	 * 支付团购订单
	 * 
	 * @param oid
	 *            订单号
	 * @param type
	 *            0钱包支付(密码必须),1微信, 2支付宝
	 * @param payType
	 *            支付成功后的跳转页1支付宝2paypal
	 */
	public void loadBuyOrderAgainSubmit(String oid, int payType, int type,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Repays an existing group order with the stored-user u. payType is attached only for type
		// 2.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("oid", oid);
		params.put("type", String.valueOf(type));

		if (type == 2) {
			params.put("payType", String.valueOf(payType));
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_againPay", params, callback);
	}

	/**
	 * 回调通知
	 * 
	 * @param type
	 *            1 微信 2 支付宝
	 * @param key
	 *            订单号
	 * @param status
	 *            1成功 2失败
	 */
	public void loadICallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same payment report shape as loadECallBack and loadCallBack, aimed at group-buy orders.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_pay", params, callback);
	}

	/**
	 * 摇一摇抽奖
	 */
	public void ShakeLucky(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Uses the stored user's uid rather than MyApp.uid.
		params.put("uid", SharedPreferencesUtil.getUser(mContext).getUid());

		client.get(AppConfig.SERVER + "/app_zzsq/api/shake_lucky", params, callback);
	}

	/**
	 * 秒杀列表
	 */
	public void SeckillProduct(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The region comes from MyApp.cid, as in ProductBoutique.
		params.put("cid", String.valueOf(MyApp.cid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/seckillProduct_list", params, callback);
	}

	/**
	 * 团购订单接口
	 * 
	 * @param pageIndex
	 *            页码
	 */
	public void orderGroup(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Pages through group-buy orders for the user in MyApp.u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_list", params, callback);
	}

	/**
	 * 团购订单详情接口
	 * 
	 * @param oid
	 *            订单id
	 */
	public void LoadOrderGroupDetail(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_view", params, callback);
	}

	/**
	 * 评论美食订单
	 * 
	 * @param content
	 *            评语
	 * @param score
	 *            分数
	 * @param oid
	 *            订单号
	 */
	public void EvaluateOrder(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// content, score and oid are forwarded as given with the session u. EvaluateSeller and
		// EvaluateGroup differ only in their endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_comm", params, callback);
	}

	/**
	 * 评论超市订单
	 * 
	 * @param content
	 *            评语
	 * @param score
	 *            分数
	 * @param oid
	 *            订单号
	 */
	public void EvaluateSeller(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same four fields as EvaluateOrder, sent to the store endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_comm", params, callback);
	}

	/**
	 * 评论团购订单
	 * 
	 * @param content
	 *            评语
	 * @param score
	 *            分数
	 * @param oid
	 *            订单号
	 */
	public void EvaluateGroup(String content, String score, String oid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same four fields, sent to the group-buy endpoint.
		params.put("content", content);
		params.put("score", score);
		params.put("oid", oid);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/buyOrder_comm", params, callback);
	}

	/**
	 * 收藏列表
	 * 
	 * @param type
	 *            3超市 4 美食 5 团购
	 * @param pageIndex
	 *            页码
	 */
	public void loadCollectSellers(int type, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type goes as decimal text, for example 3 for store entries per the doc comment, along
		// with the session uid and the page.
		params.put("type", String.valueOf(type));
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/collect_list", params, callback);
	}

	/**
	 * 获取用户已领优惠券
	 * 
	 * @param type
	 *            类型
	 * @param pageIndex
	 *            页码
	 */
	public void myCoupon(int type, int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Uses POST, while most /app_zzsq calls in this class use GET.
		params.put("u", MyApp.u);
		params.put("type", String.valueOf(type));
		params.put("pageIndex", String.valueOf(pageIndex));

		client.post(AppConfig.SERVER + "/app_zzsq/api/coupons_mylist", params, callback);
	}

	/**
	 * 获取收货地址列表
	 */
	public void loadAddrs(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Lists every address for the session uid. loadDefaultAddr calls the same path with
		// isDef=1 added.
		params.put("uid", MyApp.uid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/address_list", params, callback);
	}

	/**
	 * 保存/添加收货地址
	 * 
	 * @param aid
	 *            id
	 * @param userName
	 *            收货人
	 * @param cellPhone
	 *            联系方式
	 * @param address
	 *            地址
	 * @param isDef
	 *            是否默认地址
	 */
	public void saveAddr(int aid, String userName, String cellPhone,
			String address, int isDef, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// aid is added only when positive, so 0 sends no aid at all. isDef goes as decimal text,
		// for example 1.
		if (aid > 0)
			params.put("aid", String.valueOf(aid));
		params.put("userName", userName);
		params.put("cellPhone", cellPhone);
		params.put("address", address);
		params.put("isDef", String.valueOf(isDef));

		client.get(AppConfig.SERVER + "/app_zzsq/api/address_save", params, callback);
	}

	/**
	 * 获取收货地址详情
	 */
	public void loadAddrDetail(int aid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// uid and aid pair, sent to the edit-view path.
		params.put("aid", String.valueOf(aid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/address_edit", params, callback);
	}

	/**
	 * 删除收货地址
	 */
	public void delAddr(int aid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same uid and aid pair as loadAddrDetail, sent to the delete path.
		params.put("uid", MyApp.uid);
		params.put("aid", String.valueOf(aid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/address_del", params, callback);
	}

	/**
	 * 绑定邀请码
	 * 
	 * @param inpcode
	 *            邀请码
	 */
	public void binDing(String inpcode, String cellPhone,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The same inpcode value is sent under both the inpcode and mcode keys.
		params.put("inpcode", inpcode);
		params.put("mcode", inpcode);
		params.put("cellPhone", cellPhone);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_binding", params, callback);
	}

	/**
	 * 我的积分
	 */
	public void loadUserScore(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_point", params, callback);
	}

	/**
	 * 帮助
	 */
	public void loadHelp(String type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The type argument is sent under the key cate.
		params.put("uid", MyApp.uid);
		params.put("cate", type);

		client.get(AppConfig.SERVER + "/app_zzsq/api/ndbGet_help", params, callback);
	}

	/**
	 * 通用GET请求
	 */
	public void get(String link, RequestParams params,
			DefaultAsyncCallback callback) {
		// link must be a complete URL, because it is not prefixed with AppConfig.SERVER. params
		// may carry any keys, and the shared client and its cookies are still used.
		client.get(link, params, callback);
	}

	/**
	 * 获取物业公司
	 */
	public void loadPropertyCom(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Region from getAppRunVar and user from MyApp.u; there are no caller arguments besides
		// the callback.
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_company", params, callback);
	}

	/**
	 * 查询用户物业信息
	 * 
	 * @param cid
	 *            物业公司
	 * @param name
	 *            房主
	 * @param id
	 *            身份证
	 * @param phone
	 *            手机
	 * @param room
	 *            房号
	 */
	public void loadPropertyList(String cid, String name, String id,
			String phone, String room, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// companyId, ownerName and ownerIdcard are always sent, while phone and room are sent only
		// when non-empty.
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		params.put("u", MyApp.u);
		params.put("companyId", cid);
		params.put("ownerName", name);
		params.put("ownerIdcard", id);
		if (!TextUtil.isEmpty(phone))
			params.put("ownerPhone", phone);
		if (!TextUtil.isEmpty(room))
			params.put("room", room);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_search", params, callback);
	}

	/**
	 * 详细物业信息
	 * 
	 * @param billId
	 *            账单id
	 */
	public void loadPropertyDetail(String billId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// billId is sent with the session u.
		params.put("billId", billId);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_view", params, callback);
	}

	/**
	 * 物业缴费
	 * 
	 * @param billId
	 *            账单列表的id物业的billId
	 * @param payType
	 *            0钱包支付(密码必须),1微信,2支付宝,5银联(此时返回url和sign),6paypal
	 * @param isInvoice
	 *            0不需要1需要发票
	 */
	public void submitPropertyPay(String billId, String payType,
			String isInvoice, String invoiceStr, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Every value is a string passed through unchanged, including payType.
		params.put("billId", billId);
		params.put("u", MyApp.u);
		params.put("payType", payType);
		params.put("isInvoice", isInvoice);

		// Putting the constant first means a null isInvoice does not throw. invoiceStr is attached
		// only for exactly "1", so "0" or null drops it.
		if ("1".equals(isInvoice)) {
			params.put("invoiceStr", invoiceStr);
		}

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_submit", params, callback);
	}

	/**
	 * 物业缴费回调
	 * 
	 * @param type
	 *            1微信 2支付宝
	 * @param key
	 *            订单号
	 * @param status
	 *            1成功 2失败
	 */
	public void loadPropertyPayCallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same report shape as the order callbacks, with u taken from the stored user.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_pay", params, callback);
	}

	/**
	 * 物业报修
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param paths
	 *            图片地址，用逗号分隔
	 */
	public void submitdPropertyRepair(String title, String content,
			String paths, String userName, String cellPhone, String room,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// paths is sent as one string under imgUrls; this method uploads no files itself.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		params.put("title", title);
		params.put("content", content);
		params.put("imgUrls", paths);

		params.put("userName", userName);
		params.put("cellPhone", cellPhone);
		params.put("room", room);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateRepair_submit", params, callback);
	}

	/**
	 * 物业公告列表
	 */
	public void loadPropertyNotice(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Both u from the stored user and ccid from getAppRunVar are read at call time.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateNotice_list", params, callback);
	}

	/**
	 * 上传文件
	 * 
	 * @param upfile
	 *            上传地址
	 * @param params
	 *            文件参数
	 */
	public void uploadFile(String upfile, RequestParams params,
			DefaultAsyncCallback callback) {
		// Posts to the caller's full URL with the caller's params. Whether the body is multipart
		// depends on whether params holds a file or stream.
		client.post(upfile, params, callback);
	}

	/**
	 * 充值面板
	 */
	public void reChange(DefaultAsyncCallback callback) {
		// Plain GET with no parameters.
		client.get(AppConfig.SERVER + "/app_zzsq/api/recharge_list", callback);
	}

	/**
	 * 充值提交
	 * 
	 * @param rid
	 *            ：其它基础数据接口在recharge_list
	 * @param payType
	 *            //1微信 2支付宝 5银联(此时返回url和sign) 6paypal
	 */
	public void loadSubmit(String rid, int payType,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// rid is an id from the recharge_list reply, per the doc comment, and payType goes as
		// decimal text.
		params.put("u", MyApp.u);
		params.put("rid", rid);
		params.put("payType", String.valueOf(payType));

		client.get(AppConfig.SERVER + "/app_zzsq/api/recharge_submit", params, callback);
	}

	/**
	 * 充值回调
	 * 
	 * @param payTypeOf
	 *            类型 1 微信 2 支付宝
	 * @param key
	 *            订单号
	 * @param status
	 *            1成功 2失败
	 */
	public void RechargePay(int payTypeOf, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Reports a recharge outcome with u from MyApp.u, whereas the order callbacks read u from
		// the stored user.
		params.put("type", String.valueOf(payTypeOf));
		params.put("u", MyApp.u);
		params.put("key", key);
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/recharge_pay", params, callback);
	}

	/**
	 * 余额查询
	 */
	public void loadBalance(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same path as loadDatManey, but the user is read from MyApp.u.
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_money", params, callback);
	}

	/**
	 * 积分查询
	 */
	public void loadPoint(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same baseData_point path and u source as loadUserScore.
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_point", params, callback);
	}

	/**
	 * 充值记录
	 */
	public void reChangeInfo(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/recharge_detail", params, callback);
	}

	/**
	 * 物业账单列表
	 */
	public void payProperty(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_list", params, callback);
	}

	/**
	 * 物业报修列表
	 */
	public void PropertyRepiars(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateRepair_list", params, callback);
	}

	/**
	 * 微生活列表或我的微生活列表
	 * 
	 * @param tid
	 *            0列表，1我的
	 */
	public void infoService(int tid, int tsid, int ord, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// tid is always sent, and tsid and ord only when non-zero, so negative values still go
		// out. Example: tid 0, tsid 0, ord 2, page 1 sends tid=0, uid, ccid, ord=2 and
		// pageIndex=1.
		params.put("tid", String.valueOf(tid));

		if (tsid != 0)
			params.put("tsid", String.valueOf(tsid));

		params.put("uid", MyApp.uid);
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));
		if (ord != 0)
			params.put("ord", String.valueOf(ord));

		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoService_list", params, callback);
	}

	/**
	 * 微生活详情
	 * 
	 * @param pid
	 *            信息id
	 */
	public void loadInfoServiceDetail(String pid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoService_viewMytInfo", params, callback);
	}

	/**
	 * 微生活订单状态
	 * 
	 * @param oid
	 *            订单号
	 */
	public void loadOrderStatus(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// status is fixed at "1", so the caller chooses only which order.
		params.put("u", MyApp.u);
		params.put("oid", oid);
		params.put("status", "1");

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoExchange_orderStatus", params, callback);
	}

	/**
	 * 微生活二级分类
	 */
	public void loadOption(int tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("tid", String.valueOf(tid));
		// tid as decimal text plus the region from getAppRunVar.
		params.put("ccid", String.valueOf(MyApp.getAppRunVar()));

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoBase_listLeveLType", params, callback);
	}

	/**
	 * 微生活详情评论列表
	 * 
	 * @param pid
	 *            信息id
	 */
	public void loadlistComment(String pid, int pageIndex,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pid", pid);
		// type is fixed at 1 for every comment page.
		params.put("type", String.valueOf(1));
		params.put("pageIndex", String.valueOf(pageIndex));

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoService_listComment", params, callback);
	}

	/**
	 * 上传图片
	 * 
	 * @param is
	 *            文件流
	 */
	public void loadUpFile(InputStream is, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// With a stream attached the POST is multipart. The file name is the millisecond clock
		// plus .jpg, so two uploads within the same millisecond carry the same name.
		params.put("uid", MyApp.uid);

		params.put("file", is, System.currentTimeMillis() + ".jpg");

		client.post(AppConfig.SERVER + "/app_zzsq/api/baseData_upfile", params, callback);
	}

	/**
	 * 微生活二次提交
	 * 
	 * @param aid
	 *            收货地址
	 * @param pid
	 *            二次交易商品id
	 * @param remarks
	 *            备注
	 * @param payType
	 *            支付成功后的跳转页1支付宝2paypal
	 */
	public void submitSecondOrder(int aid, int pid, String remarks,
			int payType, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Empty remarks are dropped, and payType is sent only when positive.
		params.put("u", MyApp.u);
		params.put("aid", String.valueOf(aid));
		params.put("pid", String.valueOf(pid));
		if (!TextUtil.isEmpty(remarks))
			params.put("remarks", remarks);
		if (payType > 0)
			params.put("payType", String.valueOf(payType));

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_submit", params, callback);
	}

	/**
	 * 默认地址
	 */
	public void loadDefaultAddr(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", MyApp.uid);
		// Same path as loadAddrs, with isDef fixed at "1".
		params.put("isDef", "1");
		client.get(AppConfig.SERVER + "/app_zzsq/api/address_list", params, callback);
	}

	/**
	 * 回收箱查询订单
	 */
	public void orderInfoBox(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Page number and session u, sent to the box order list.
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/garbageBox_orderList", params, callback);
	}

	/**
	 * 回收箱详情
	 * 
	 * @param oid
	 *            订单号
	 */
	public void LoadOrderInfoDetail(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// oid is the caller's string, sent with MyApp.u.
		params.put("oid", oid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_orderView", params, callback);
	}

	/**
	 * 回收箱状态变更
	 * 
	 * @param oid
	 *            订单号
	 */
	public void infoPublishOrderStatus(String oid, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("oid", oid);
		// status goes as decimal text with the oid and session u.
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_orderStatus", params, callback);
	}

	/**
	 * 微生活支付回调
	 * 
	 * @param type
	 *            1微信 2支付宝
	 * @param key
	 *            订单号
	 * @param status
	 *            !支付成功 用status=2
	 */
	public void loadInfoCallBack(int type, String key, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same report shape as the other payment callbacks, with u taken from the stored user.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("type", String.valueOf(type));
		params.put("key", key);
		params.put("status", String.valueOf(status));

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoPublish_pay", params, callback);
	}

	/**
	 * 物业报修详情
	 */
	public void loadPropertyRepairDetail(String id,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// id is sent under repairId. cancelRepair sends the same pair to the cancel path.
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("repairId", id);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateRepair_view", params, callback);
	}

	/**
	 * 物业报修取消
	 */
	public void cancelRepair(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", SharedPreferencesUtil.getUser(mContext).getU());
		params.put("repairId", id);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateRepair_cancel", params, callback);
	}

	/**
	 * 物业账单详情
	 */
	public void loadPropertyOrderDetail(String billId,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The billId argument is sent under the key oid.
		params.put("oid", billId);
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateBill_orderView", params, callback);
	}

	/**
	 * 验证积分
	 */
	public void CheckScore(String tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// tid is the caller's string, sent with MyApp.u.
		params.put("tid", tid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/infoBase_checkPoints", params, callback);
	}

	/**
	 * 账户列表
	 */
	public void loadAccounts(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the session u is sent.
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/cash_bindList", params, callback);
	}

	/**
	 * 绑定账号银行
	 */
	public void BindAccount(String uName, int bName, String card, int id,
			DefaultAsyncCallback callback) {
		// bName is an int sent as bankId. bindId is added only when id is positive, so 0 sends no
		// bindId.
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("bindName", uName);
		params.put("bankId", String.valueOf(bName));
		params.put("bindAccount", card);
		if (id > 0)
			params.put("bindId", String.valueOf(id));

		client.get(AppConfig.SERVER + "/app_zzsq/api/cash_bindSubmit", params, callback);
	}

	/**
	 * 删除账户
	 */
	public void delBankAccount(int bid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// bid is sent under bindId, the key BindAccount also uses.
		params.put("bindId", String.valueOf(bid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/cash_bindDel", params, callback);
	}

	/**
	 * 获取银行列表
	 */
	public void getBankAccount(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_bindBank", params, callback);
	}

	/**
	 * 提现列表
	 */
	public void ListWithdraw(int pagm, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// pagm is sent as pageIndex.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pagm));

		client.get(AppConfig.SERVER + "/app_zzsq/api/cash_list", params, callback);
	}

	/**
	 * 提交提现
	 */
	public void submitWithdraw(int cardId, String money,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// cardId goes under bindId, and money is forwarded as text.
		params.put("u", MyApp.u);
		params.put("bindId", String.valueOf(cardId));
		params.put("cashMoney", money);

		client.get(AppConfig.SERVER + "/app_zzsq/api/cash_submit", params, callback);
	}

	/**
	 * 交易记录
	 */
	public void ListTrade(int pagm, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// pagm is sent as pageIndex with the session u.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pagm));

		client.get(AppConfig.SERVER + "/app_zzsq/api/cash_tradeList", params, callback);
	}

	/**
	 * 订单确认
	 */
	public void eOrderSubmit(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Confirms a store order. oOrderSubmit sends the same u and oid pair to eatOrder_accept.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeOrder_confirm", params, callback);
	}

	/**
	 * 订单确认
	 */
	public void oOrderSubmit(int oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same pair as eOrderSubmit, sent to the eat order accept path.
		params.put("u", MyApp.u);
		params.put("oid", String.valueOf(oid));

		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_accept", params, callback);
	}

	/**
	 * 判断抵扣条件
	 */
	public void loadreducePoint(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the session u is sent.
		params.put("u", MyApp.u);

		client.get(AppConfig.SERVER + "/app_zzsq/api/estateRepair_reducePoint", params, callback);
	}

	/**
	 * 超市热搜词
	 */
	public void loadStoreHot(String sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// sid is the caller's string.
		params.put("sid", sid);

		client.get(AppConfig.SERVER + "/app_zzsq/api/storeSeller_hot", params, callback);
	}

	/**
	 * 超市优惠券可用列表
	 */
	public void usableCoupon(String price, String sid,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// POST carrying the session u with the caller's price and sid strings.
		params.put("u", MyApp.u);
		params.put("price", price);
		params.put("sid", sid);
		client.post(AppConfig.SERVER + "/app_zzsq/api/coupons_usable", params, callback);
	}

	/**
	 * 超市分类筛选
	 */
	public void LoadCateHotData(String sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// sid only, sent to the label list path.
		params.put("sid", sid);
		client.get(AppConfig.SERVER + "/app_zzsq/api/storeProduct_labelList", params, callback);
	}

	/**
	 * 超市分类点击
	 */
	public void loadStoreHot2(String sid, int lid, int sort, int page,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// All four fields are always sent, with lid and sort as decimal text even when 0.
		params.put("sid", sid);
		params.put("lid", String.valueOf(lid));
		params.put("sort", String.valueOf(sort));
		params.put("pageIndex", String.valueOf(page));
		client.get(AppConfig.SERVER + "/app_zzsq/api/storeProduct_list2", params, callback);
	}

	/**
	 * 提交预点
	 */
	public void submitOrderInfo(String sid, String num, String dt,
			String uName, String phone, String message,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// dt goes under createTime and message under remark; the remaining fields keep their
		// meaning under their keys.
		params.put("u", MyApp.u);
		params.put("sid", sid);
		params.put("num", num);
		params.put("createTime", dt);
		params.put("userName", uName);
		params.put("cellPhone", phone);
		params.put("remark", message);
		client.get(AppConfig.SERVER + "/app_zzsq/api/eatOrder_submitDesk", params, callback);
	}

	/**
	 * 获取游戏列表
	 */
	public void getGameList(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Session uid and page number.
		params.put("uid", MyApp.uid);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.get(AppConfig.SERVER + "/app_zzsq/api/luckyWheel_lotteryList", params, callback);
	}

	/**
	 * 获取预点信息
	 */
	public void getPreOrderInfo(String id, int format,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// String.valueOf on a String id only turns null into "null". format is sent as dataFormat.
		params.put("sid", String.valueOf(id));
		params.put("dataFormat", String.valueOf(format));
		client.get(AppConfig.SERVER + "/app_zzsq/api/eatSeller_deskInfo", params, callback);
	}

	/**
	 * 优惠券列表
	 */
	public void fetchCoupon(int pageIndex, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// POST with session u and page.
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pageIndex));
		client.post(AppConfig.SERVER + "/app_zzsq/api/coupons_list", params, callback);
	}

	/**
	 * 优惠券领取
	 */
	public void getCoupon(int id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The coupon id goes under couponsId.
		params.put("u", MyApp.u);
		params.put("couponsId", String.valueOf(id));
		client.post(AppConfig.SERVER + "/app_zzsq/api/coupons_get", params, callback);
	}

	/**
	 * 账户余额
	 */
	public void getBalance(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Same baseData_money path as loadBalance, sent by POST.
		params.put("u", MyApp.u);
		client.post(AppConfig.SERVER + "/app_zzsq/api/baseData_money", params, callback);
	}

	/**
	 * 预点餐列表
	 */
	public void getListPreOrder(int pgnm, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		params.put("pageIndex", String.valueOf(pgnm));
		// pgnm is sent as pageIndex.
		client.post(AppConfig.SERVER + "/app_zzsq/api/serve_bookingList", params, callback);
	}

	/**
	 * 预点餐详情
	 */
	public void LoadOSDetails(int id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("u", MyApp.u);
		// id is sent under saId.
		params.put("saId", String.valueOf(id));
		client.post(AppConfig.SERVER + "/app_zzsq/api/serve_view", params, callback);
	}

	/**
	 * 邀请好友
	 */
	public void InviteFriends(DefaultAsyncCallback callback) {
		// POST with no parameters.
		client.post(AppConfig.SERVER + "/app_zzsq/api/baseData_invitation", callback);
	}

	/**
	 * 周边回收点
	 */
	public void getBoxList(String longitude, String latitude,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The keys here are longitude and latitude, unlike getBoxLocation's lng and lat.
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		Log.e("TAG", "---getBoxList: " + params);
		client.post(AppConfig.SERVER + "/app_zzsq/api/garbageBox_boxList", params, callback);
	}

	/**
	 * 开始回收
	 */
	public void goOpenBox(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The box id is sent with the session u. getBoxStatus and getBoxOrder take an oid instead.
		params.put("u", MyApp.u);
		params.put("id", id);
		Log.e("TAG", "---goOpenBox: " + id);
		client.post(AppConfig.SERVER + "/app_zzsq/api/garbageBox_open", params, callback);
	}

	/**
	 * 回收状态查询
	 */
	public void getBoxStatus(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The oid is sent with the session u to the door-check path.
		params.put("u", MyApp.u);
		params.put("oid", oid);
		Log.e("TAG", "---getBoxStatus: " + oid);
		client.post(AppConfig.SERVER + "/app_zzsq/api/garbageBox_checkDoor", params, callback);
	}

	/**
	 * 回收订单查询
	 */
	public void getBoxOrder(String oid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// The same u and oid pair, sent to the order-check path.
		params.put("u", MyApp.u);
		params.put("oid", oid);
		client.post(AppConfig.SERVER + "/app_zzsq/api/garbageBox_checkOrder", params, callback);
	}

	/**
	 * Sends the current push token from BZPush.TOKEN by GET to the session-check path.
	 */
	public void test(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("token", BZPush.TOKEN);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_chkSession", params, callback);
	}

	/**
	 * Sends the caller's code under chkCode to the second session-check path.
	 */
	public void test2(String code, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("chkCode", code);

		client.get(AppConfig.SERVER + "/app_zzsq/api/baseData_chkSession2", params, callback);
	}

}
