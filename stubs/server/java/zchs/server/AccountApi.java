/*
 * Server replacement (see Server): the account (image and SMS codes, register, login, profile), the base data
 * (location, cities, districts, villages, home adverts, tiles and hot sellers, version, search, feedback),
 * addresses, favourites, coupons and the RecycleSystem profile reads. Also the small helpers CommunityApi shares.
 */
package zchs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

class AccountApi {
	static final Random RND = new Random();
	/** The seller kinds of table "sellers", in the order of the seller type codes 1 store, 2 food, 3 group buy. */
	static final List<String> KINDS = Arrays.asList("store", "eat", "buy");
	/** Lit segments a-g of the digits 0-9, for the image code. */
	private static final int[] SEGS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
	private static final int[][] SEG_RECT = { { 1, 0, 8, 2 }, { 8, 1, 2, 9 }, { 8, 10, 2, 9 }, { 1, 18, 8, 2 },
			{ 0, 10, 2, 9 }, { 0, 1, 2, 9 }, { 1, 9, 8, 2 } };

	static void register(Server s) {
		Db db = s.db;

		s.api("baseData_location", q -> {
			String name = trimCity(q.get("cityName"));
			for (Map<String, Object> c : db.table("cities")) {
				if (!name.isEmpty() && name.equals(trimCity(Db.text(c.get("title"))))) {
					return Server.ok(c);
				}
			}
			String[] ll = String.valueOf(q.get("longAlt")).split(",");
			if (name.isEmpty() && ll.length == 2) {
				for (Map<String, Object> c : db.table("cities")) {
					if (Math.abs(Db.num(c.get("longitude")) - Db.num(ll[0])) < 1 && Math.abs(Db.num(c.get("latitude")) - Db.num(ll[1])) < 1) {
						return Server.ok(c);
					}
				}
			}
			return Server.fail(404, "该城市暂未开通服务");
		});
		s.api("baseData_checkVer", q -> {
			Map<String, Object> v = db.find("versions", "type", q.get("type"));
			if (v != null && newer(Db.text(v.get("ver")), String.valueOf(q.get("ver")))) {
				return Server.ok(v);
			}
			return Server.fail(201, "已是最新版本");
		});
		s.api("baseData_checkCode", q -> {
			String code = String.valueOf(1000 + RND.nextInt(9000));
			q.session.put("chkCode", code);
			db.insert("captchas", "id", Server.map("code", code, "sid", q.session.get("id"), "time", now()));
			return codeImage(code);
		});
		s.api("sms_send", q -> {
			String mobile = q.get("mobile"), type = q.get("type");
			if (q.get("chkCode") == null || !q.get("chkCode").equalsIgnoreCase(String.valueOf(q.session.get("chkCode")))) {
				return Server.fail(201, "图形验证码错误");
			}
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return Server.fail(201, "请输入正确的手机号");
			}
			Map<String, Object> u = byName(db, mobile);
			if (u != null && !"2".equals(type)) {
				return Server.fail(201, "该手机号已注册");
			}
			if (u == null && "2".equals(type)) {
				return Server.fail(404, "该手机号未注册");
			}
			String code = String.valueOf(100000 + RND.nextInt(900000));
			q.session.put("sms", mobile + ":" + code);
			// mcode names the sent message (its row); the code itself goes to the phone only
			Map<String, Object> sms = db.insert("sms", "id", Server.map("mobile", mobile, "code", code, "type", type, "time", now()));
			return Server.reply(200, "验证码已发送", Server.map("mcode", Db.text(sms.get("id")), "mobile", mobile));
		});
		s.api("user_reg", q -> {
			String name = q.get("loginName");
			if (!smsOk(q, name)) {
				return Server.fail(201, "验证码错误");
			}
			if (byName(db, name) != null) {
				return Server.fail(201, "该手机号已注册");
			}
			if (empty(q.get("password")) || empty(q.get("userName"))) {
				return Server.fail(201, "请填写用户名和密码");
			}
			Map<String, Object> u = db.insert("users", "uid", Server.map("u", UUID.randomUUID().toString(), "loginName", name,
					"password", q.get("password"), "userName", q.get("userName"), "cellPhone", name, "logo", "", "email", "",
					"token", q.get("token"), "point", 0, "money", 0, "fund", 0, "score", 0, "points", 0));
			q.session.remove("sms");
			return Server.reply(200, "注册成功", Server.map("obj", userOut(u)));
		});
		s.api("user_login", q -> {
			Map<String, Object> u = byName(db, q.get("loginName"));
			if (u == null) {
				return Server.fail(404, "用户不存在");
			}
			if (!Db.text(u.get("password")).equalsIgnoreCase(String.valueOf(q.get("password")))) {
				return Server.fail(201, "密码错误");
			}
			u.put("token", q.get("token"));
			u.put("machineType", q.get("machineType"));
			return Server.reply(200, "登录成功", Server.map("obj", userOut(u)));
		});
		s.api("user_logout", q -> {
			Map<String, Object> u = byName(db, q.get("loginName"));
			if (u != null) {
				u.put("token", null);
			}
			return Server.reply(200, "已退出登录", Server.map());
		});
		s.api("user_retrievePwd", q -> {
			Map<String, Object> u = byName(db, q.get("loginName")), sms = db.find("sms", "id", q.get("mcode"));
			if (!smsOk(q, q.get("loginName")) || sms == null || !Db.text(sms.get("code")).equals(q.get("inpcode"))) {
				return Server.fail(201, "验证码错误");
			}
			if (u == null || empty(q.get("password"))) {
				return Server.fail(404, "用户不存在");
			}
			u.put("password", q.get("password"));
			q.session.remove("sms");
			return Server.reply(200, "密码已重置，请重新登录", Server.map("obj", userOut(u)));
		});
		s.api("user_head", q -> {
			Map<String, Object> u = db.user(q);
			byte[] img = q.files.get("head");
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (img == null || img.length == 0) {
				return Server.fail(201, "请选择头像图片");
			}
			u.put("logo", store(s, img));
			return Server.reply(200, "头像已更新", Server.map("logo", u.get("logo")));
		});
		s.api("user_save", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			for (String f : new String[] { "userName", "email", "logo" }) {
				if (q.get(f) != null) {
					u.put(f, q.get(f));
				}
			}
			return Server.reply(200, "保存成功", Server.map("obj", userOut(u)));
		});
		s.api("user_changePwd", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (empty(q.get("newpassword")) || !q.get("newpassword").equals(q.get("repassword"))) {
				return Server.fail(201, "两次输入的密码不一致");
			}
			u.put("password", q.get("newpassword"));
			return Server.reply(200, "密码修改成功", Server.map("obj", userOut(u)));
		});
		s.api("baseData_binding", q -> {
			Map<String, Object> u = db.user(q), other = byName(db, q.get("cellPhone"));
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (!smsOk(q, q.get("cellPhone"))) {
				return Server.fail(201, "验证码错误");
			}
			if (other != null && other != u) {
				return Server.fail(201, "该手机号已被绑定");
			}
			u.put("cellPhone", q.get("cellPhone"));
			q.session.remove("sms");
			return Server.reply(200, "绑定成功", Server.map("obj", userOut(u)));
		});
		s.api("baseData_aboutus", q -> Server.ok(Server.map("link", "{host}/app_zzsq/page/aboutus")));
		s.api("baseData_invitation", q -> {
			Map<String, Object> p = db.find("pages", "name", "invite");
			return Server.ok(Server.map("content", p.get("content"), "logo", p.get("logo"), "link", "{host}/app_zzsq/page/invite"));
		});
		s.api("baseData_feedback", q -> {
			if (empty(q.get("content"))) {
				return Server.fail(201, "请输入反馈内容");
			}
			db.insert("feedbacks", "id", Server.map("uid", q.get("uid"), "content", q.get("content"), "createTime", now()));
			return Server.reply(200, "感谢您的反馈", Server.map());
		});
		s.api("notice_top", q -> Server.ok(Server.map("items", sort(db.table("news"), "createDate", true))));

		// cities grouped by initial, the hot cities first
		s.api("baseData_city", q -> {
			Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
			groups.put("热门", new ArrayList<Object>());
			for (Map<String, Object> c : sort(db.table("cities"), "key", false)) {
				if (Db.num(c.get("hot")) == 1) {
					groups.get("热门").add(c);
				}
				groups.computeIfAbsent(Db.text(c.get("key")), k -> new ArrayList<Object>()).add(c);
			}
			List<Object> items = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
				items.add(Server.map("key", e.getKey(), "list", e.getValue()));
			}
			return Server.ok(Server.map("items", items));
		});
		s.api("baseData_cityBusArea", q -> Server.ok(Server.map("items", db.where("districts", "cid", q.get("cid")))));
		s.api("baseData_cityCommunity", q -> Server.ok(Server.map("items", db.where("villages", "baid", q.get("baid")))));
		s.api("baseData_searchCommunity", q -> {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> v : db.table("villages")) {
				if (!empty(q.get("ccName")) && Db.text(v.get("title")).contains(q.get("ccName"))) {
					items.add(v);
				}
			}
			return Server.ok(Server.map("items", items));
		});

		// home page
		s.api("baseData_advert", q -> Server.ok(Server.map("items",
				only(only(db.where("adverts", "adType", q.get("adType")), "ccid", q.get("ccid")), "tid", q.get("tid")))));
		s.api("baseData_column", q -> Server.ok(Server.map("columnList", sort(db.where("columns", "kind", "col"), "sort", false),
				"staList", sort(db.where("columns", "kind", "sta"), "sort", false),
				"actList", sort(db.where("columns", "kind", "act"), "sort", false))));
		// hot sellers: rows of "hotSellers" naming a seller and the store products shown with it
		s.api("baseData_hot", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : only(only(only(db.table("hotSellers"), "ccid", q.get("ccid")), "hot", q.get("hot")), "type", q.get("type"))) {
				Map<String, Object> seller = db.find("sellers", "sid", h.get("sid"));
				List<Object> list = new ArrayList<Object>();
				for (Object pid : (List<?>) h.get("pids")) {
					Map<String, Object> p = db.find("storeProducts", "pid", pid);
					if (p != null && (!"1".equals(q.get("discount")) || p.get("oldPrice") != null)) {
						list.add(p);
					}
				}
				if (seller != null && !list.isEmpty()) {
					rows.add(copy(seller, "sort", h.get("sort"), "list", list));
				}
			}
			rows = sort(rows, "1".equals(q.get("sort")) ? "salesNum" : "sort", "1".equals(q.get("sort")));
			return Server.ok(Server.page(rows, q.getInt("pageIndex", 0), 0, 10));
		});

		// search: sellers of every kind by name (baseData_search), listings and services (baseData_searchAll)
		s.api("baseData_search", q -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : db.table("sellers")) {
				if (has(r.get("sname"), q.get("keywords")) || has(r.get("remarks"), q.get("keywords"))) {
					found.add(copy(r, "type", KINDS.indexOf(r.get("kind")) + 1, "title", r.get("sname"), "img", r.get("logo")));
				}
			}
			return Server.ok(Server.page(found, q.getInt("pageIndex", 0), 0, 10));
		});
		s.api("baseData_searchAll", q -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : only(db.where("infos", "status", "1"), "ccid", q.get("ccid"))) {
				if (has(r.get("title"), q.get("keywords")) || has(r.get("content"), q.get("keywords"))) {
					found.add(copy(r, "remarks", r.get("content")));
				}
			}
			return Server.ok(Server.page(found, q.getInt("pageIndex", 0), 0, 10));
		});

		// addresses
		// asked for the default (isDef 1), a user with none gets 404: the pay screens read the first item on 200
		s.api("address_list", q -> {
			List<Map<String, Object>> rows = only(db.where("addresses", "uid", q.get("uid")), "isDef", q.get("isDef"));
			return rows.isEmpty() && "1".equals(q.get("isDef")) ? Server.fail(404, "暂无默认地址")
					: Server.ok(Server.map("items", sort(rows, "isDef", true)));
		});
		s.api("address_save", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (empty(q.get("userName")) || empty(q.get("address")) || q.get("cellPhone") == null || !q.get("cellPhone").matches("\\d{11}")) {
				return Server.fail(201, "请填写收货人、11位手机号和地址");
			}
			Map<String, Object> a = empty(q.get("aid")) ? db.insert("addresses", "aid", Server.map("uid", u.get("uid"))) : mine(db, "addresses", "aid", q.get("aid"), u);
			if (a == null) {
				return Server.fail(404, "地址不存在");
			}
			boolean def = "1".equals(q.get("isDef")) || db.where("addresses", "uid", u.get("uid")).size() == 1;
			for (Map<String, Object> o : db.where("addresses", "uid", u.get("uid"))) {
				if (def) {
					o.put("isDef", 0);
				}
			}
			a.putAll(Server.map("userName", q.get("userName"), "cellPhone", q.get("cellPhone"), "address", q.get("address"), "isDef", def ? 1 : 0));
			return Server.reply(200, "保存成功", Server.map("obj", a));
		});
		s.api("address_edit", q -> {
			Map<String, Object> a = mine(db, "addresses", "aid", q.get("aid"), db.user(q));
			return a == null ? Server.fail(404, "地址不存在") : Server.ok(Server.map("obj", a));
		});
		s.api("address_del", q -> {
			Map<String, Object> a = mine(db, "addresses", "aid", q.get("aid"), db.user(q));
			if (a == null) {
				return Server.fail(404, "地址不存在");
			}
			db.table("addresses").remove(a);
			return Server.reply(200, "删除成功", Server.map());
		});

		// favourites: type 1 sellers, 2 group-buy products, 3 listings, services and points-shop goods
		s.api("collect_coll", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			for (Map<String, Object> c : db.where("collects", "uid", u.get("uid"))) {
				if (Db.same(c.get("type"), q.get("type")) && Db.same(c.get("itemId"), q.get("itemId"))) {
					return Server.reply(200, "已收藏", Server.map("obj", c));
				}
			}
			Map<String, Object> c = db.insert("collects", "id", Server.map("uid", u.get("uid"), "type", q.getInt("type", 1),
					"itemId", q.getInt("itemId", 0), "createTime", now()));
			return Server.reply(200, "收藏成功", Server.map("obj", c));
		});
		s.api("collect_del", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			List<String> ids = Arrays.asList(String.valueOf(q.get("ids")).split(","));
			db.table("collects").removeIf(c -> Db.same(c.get("uid"), u.get("uid")) && ids.contains(Db.text(c.get("id"))));
			return Server.reply(200, "已取消收藏", Server.map());
		});
		s.api("collect_list", q -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : sort(db.where("collects", "uid", q.get("uid")), "id", true)) {
				if (!Db.same(c.get("type"), q.get("type"))) {
					continue;
				}
				Map<String, Object> item = null;
				int type = 0;
				if ("1".equals(q.get("type"))) {
					item = db.find("sellers", "sid", c.get("itemId"));
					type = item == null ? 0 : KINDS.indexOf(item.get("kind")) + 1;
				} else if ("2".equals(q.get("type"))) {
					item = db.find("buyProducts", "pid", c.get("itemId"));
				} else {
					item = db.find("infos", "pid", c.get("itemId"));
					type = item == null ? 16 : Db.text(item.get("infoType")).equals("13") ? 13 : 11;
					item = item == null ? db.find("exGoods", "pid", c.get("itemId")) : item;
				}
				if (item != null) {
					out.add(copy(item, "collectId", Db.text(c.get("id")), "type", type, "infoType", type));
				}
			}
			return Server.ok(Server.page(out, q.getInt("pageIndex", 0), 0, 10));
		});

		// coupons: those on offer in "couponTemplates" (num left of total), the users' own in "coupons" (status 1 unused, 2 used)
		s.api("coupons_mylist", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : myCoupons(db, u)) {
				if (Db.text(c.get("state")).equals(q.get("type"))) {
					rows.add(c);
				}
			}
			int page = q.getInt("pageIndex", 0);
			return Server.ok(page < 0 ? Server.map("items", rows, "total", rows.size(), "pageSize", rows.size()) : Server.page(rows, page, 0, 10));
		});
		s.api("coupons_usable", q -> {
			Map<String, Object> u = db.user(q);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : u == null ? new ArrayList<Map<String, Object>>() : myCoupons(db, u)) {
				if (Db.num(c.get("state")) == 1 && Db.num(c.get("lastSum")) <= q.getDouble("price", 0)
						&& (Db.num(c.get("type")) == 1 || Db.same(c.get("sid"), q.get("sid")))) {
					rows.add(c);
				}
			}
			return Server.ok(Server.map("items", rows, "total", rows.size()));
		});
		s.api("coupons_list", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : db.table("couponTemplates")) {
				if (Db.text(c.get("validDate")).compareTo(now().substring(0, 10)) >= 0) {
					rows.add(c);
				}
			}
			return Server.ok(Server.page(rows, q.getInt("pageIndex", 0), 0, 10));
		});
		s.api("coupons_get", q -> {
			Map<String, Object> u = db.user(q), c = db.find("couponTemplates", "id", q.get("couponsId"));
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (c == null || Db.num(c.get("num")) <= 0) {
				return Server.fail(201, "优惠券已领完");
			}
			for (Map<String, Object> m : db.where("coupons", "uid", u.get("uid"))) {
				if (Db.same(m.get("couponsId"), c.get("id"))) {
					return Server.fail(201, "您已领取过该优惠券");
				}
			}
			add(c, "num", -1);
			Map<String, Object> m = copy(c, "id", null, "uid", u.get("uid"), "couponsId", c.get("id"), "status", 1, "createTime", now());
			m.remove("num");
			m.remove("total");
			db.insert("coupons", "id", m);
			return Server.reply(200, "领取成功", Server.map());
		});

		// RecycleSystem: the user's own deposit, contribution and identity (bare reply; GameApi writes them)
		s.route("RecycleSystem/appUser/userInfo", q -> {
			Map<String, Object> u = db.find("users", "uid", q.get("userId"));
			if (u == null) {
				return Server.map("state", "0001", "msg", "用户不存在");
			}
			return Server.map("state", "0000", "user", Server.map("userId", u.get("uid"), "fund", u.get("fund"), "score", u.get("score"),
					"points", u.get("points")), "userProof", u.get("userProof"));
		});
	}

	/** The user's coupons, newest first, with "state" 1 usable, 2 used, 3 expired (the type the list asks for). */
	private static List<Map<String, Object>> myCoupons(Db db, Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : sort(db.where("coupons", "uid", u.get("uid")), "id", true)) {
			int state = Db.num(m.get("status")) == 2 ? 2 : Db.text(m.get("validDate")).compareTo(now().substring(0, 10)) < 0 ? 3 : 1;
			out.add(copy(m, "state", state));
		}
		return out;
	}

	private static String trimCity(String name) {
		return name == null ? "" : name.trim().replaceAll("市$", "");
	}

	/** Whether version a is later than b, comparing the dotted numbers one by one. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			double d = Db.num(i < x.length ? x[i] : "0") - Db.num(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	/** A PNG of the code's digits drawn as segments, with a little noise. */
	private static byte[] codeImage(String code) throws Exception {
		BufferedImage img = new BufferedImage(16 * code.length() + 8, 28, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < img.getWidth() * img.getHeight(); i++) {
			img.setRGB(i % img.getWidth(), i / img.getWidth(), RND.nextInt(9) == 0 ? 0xB0B0B0 : 0xF2F2F2);
		}
		for (int d = 0; d < code.length(); d++) {
			for (int seg = 0; seg < 7; seg++) {
				if ((SEGS[code.charAt(d) - '0'] >> seg & 1) == 1) {
					int[] r = SEG_RECT[seg];
					for (int x = 0; x < r[2]; x++) {
						for (int y = 0; y < r[3]; y++) {
							img.setRGB(6 + d * 16 + r[0] + x, 4 + r[1] + y, 0x2060C0);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static boolean smsOk(Req q, String mobile) {
		return q.get("inpcode") != null && (mobile + ":" + q.get("inpcode")).equals(q.session.get("sms"));
	}

	private static Map<String, Object> byName(Db db, String name) {
		Map<String, Object> u = empty(name) ? null : db.find("users", "loginName", name);
		return u != null || empty(name) ? u : db.find("users", "cellPhone", name);
	}

	/** The fields of the app's UserBean. */
	static Map<String, Object> userOut(Map<String, Object> u) {
		return Server.map("uid", Db.text(u.get("uid")), "u", u.get("u"), "loginName", u.get("loginName"), "password", u.get("password"),
				"userName", u.get("userName"), "cellPhone", u.get("cellPhone"), "logo", u.get("logo"), "email", u.get("email"));
	}

	// ---- helpers shared with CommunityApi ----

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static boolean has(Object text, String word) {
		return !empty(word) && text != null && Db.text(text).contains(word.trim());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The row of the table whose idField is id, when it belongs to the user (field uid). */
	static Map<String, Object> mine(Db db, String table, String idField, Object id, Map<String, Object> u) {
		Map<String, Object> r = db.find(table, idField, id);
		return r != null && u != null && Db.same(r.get("uid"), u.get("uid")) ? r : null;
	}

	/** The rows whose field equals the value; an empty, "0" or "-1" value means all, and rows without the field match any value. */
	static List<Map<String, Object>> only(List<Map<String, Object>> rows, String field, String value) {
		if (empty(value) || "0".equals(value) || "-1".equals(value)) {
			return rows;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			if (r.get(field) == null || Db.text(r.get(field)).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The rows sorted by a field, numbers as numbers and text as text. */
	static List<Map<String, Object>> sort(List<Map<String, Object>> rows, String field, boolean desc) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		out.sort((a, b) -> {
			String x = Db.text(a.get(field)), y = Db.text(b.get(field));
			int c = x.matches("-?[\\d.]+") && y.matches("-?[\\d.]+") ? Double.compare(Db.num(x), Db.num(y)) : x.compareTo(y);
			return desc ? -c : c;
		});
		return out;
	}

	/** A copy of a row with some fields set. */
	static Map<String, Object> copy(Map<String, Object> row, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(row);
		m.putAll(Server.map(kv));
		return m;
	}

	/** Adds to a numeric field, keeping whole numbers whole. */
	static void add(Map<String, Object> row, String field, double d) {
		double v = Db.num(row.get(field)) + d;
		row.put(field, v == Math.rint(v) ? (Object) (long) v : (Object) (Math.round(v * 100) / 100.0));
	}

	/** Keeps an uploaded file; its URL. */
	static String store(Server s, byte[] data) {
		String name = System.currentTimeMillis() + "" + RND.nextInt(1000) + ".jpg";
		s.uploads.put(name, data);
		return "{host}/upload/" + name;
	}

	/** The pay reply: the Alipay order string first, then the order key and the WeChat and UnionPay objects. */
	static Map<String, Object> pay(String key, Object money, String subject) {
		// In this stub the WeChat fields are fixed values, the sign is only the hex hash of the
		// order key, and the Alipay string carries no signature, so the reply has only the shape
		// of a payment order; real WeChat Pay and Alipay order parameters are signed with the
		// merchant's key, and those services check the signature.
		Map<String, Object> r = Server.reply(200, "订单已生成", Server.map("obj", Server.map("key", key, "totalPrice", money),
				"weChatObj", Server.map("appid", "wxzchs", "partnerid", "1900000001", "prepayid", "wx" + key, "package", "Sign=WXPay",
						"noncestr", Long.toHexString(RND.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
						"sign", Integer.toHexString(key.hashCode())),
				"unionPayObj", Server.map("tn", "TN" + key)));
		r.put("MyorderInfo", "out_trade_no=\"" + key + "\"&subject=\"" + subject + "\"&total_fee=\"" + money + "\"");
		return r;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}
}
