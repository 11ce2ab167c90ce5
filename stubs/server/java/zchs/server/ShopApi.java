/*
 * Server replacement (see Server): the shops (store*, eat*, serve_*, buy*, seckill), the wallet (balance, points,
 * recharge, bank cards, withdrawals, trade details) and the points shop (infoExchange_*).
 * User fields read and written: "money" (balance, yuan), "point" (points), "points" (贡献奖: the balance the pay screens
 * show and pay with; jy takes what the takeaway and sale screens convert, 10 a yuan, a store order a yuan each); orders keep the status codes the order
 * screens branch on: store/eat 1 unpaid, 2 paid (or cash on delivery), 3 delivering, 5 received, 6 cancelled
 * (isComment 1 = may review, 2 = reviewed); group buy 1 unpaid, 2 paid, 3 used, 4 cancelled.
 */
package zchs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers Server handlers for the shop, group-buy, wallet and points-shop requests; they read
 * and change rows in the static Db that register stores, so register must run before any handler
 * or helper is used. A handler usually finds the caller with db.user, checks that a row belongs to
 * them through own, and answers with Server.ok, fail or reply maps. An order goes from price,
 * which accepts cart lines of only one seller, through submit or buySubmit to settle. For balance
 * payment, settle deducts the balance with take and marks the order paid. Otherwise it leaves the
 * order unpaid for payBack, or marks it paid on delivery.
 */
class ShopApi {
	static Db db;
	static final Random RND = new Random();
	static final String[] ALIAS = {"", "待付款", "已付款", "配送中", "", "已收货", "已取消"};

	static void register(Server s) {
		db = s.db;
		// the web pages the seeded links name (seller, group-buy and points-shop details)
		for (String[] t : new String[][] {{"sellers", "sid", "seller_", "sname", "remarks"}, {"buyProducts", "pid", "buy_", "title", "content"},
				{"exGoods", "pid", "ex_", "title", "content"}}) {
			for (Map<String, Object> r : db.table(t[0])) {
				s.route("app_zzsq/page/" + t[2] + Db.text(r.get(t[1])), q -> GameApi.page(Db.text(r.get(t[3])), Db.text(r.get(t[4]))
						+ (r.get("address") == null ? "" : "<br>地址：" + r.get("address")) + (r.get("price") == null ? "" : "<br>价格：" + r.get("price"))));
			}
		}
		// sellers, products, comments
		s.api("storeSeller_list", q -> sellerList(q, "store"));
		s.api("eatSeller_list", q -> sellerList(q, "eat"));
		s.api("storeSeller_view", q -> sellerView(q, 1));
		s.api("eatSeller_view", q -> sellerView(q, 1));
		s.api("storeProduct_list", q -> productList(q, "storeProducts"));
		s.api("eatProduct_list", q -> productList(q, "eatProducts"));
		s.api("storeProduct_view", q -> productView(q, "storeProducts"));
		s.api("eatProduct_view", q -> productView(q, "eatProducts"));
		s.api("storeSeller_comm", q -> comments(q, "store", "sid"));
		s.api("eatSeller_comm", q -> comments(q, "eat", "sid"));
		s.api("buySeller_comm", q -> comments(q, "buy", "sid"));
		s.api("buyProduct_comm", q -> comments(q, "buy", "pid"));
		s.api("storeSeller_hot", ShopApi::storeHot);
		s.api("storeProduct_labelList", q -> {
			List<Object> items = new ArrayList<>();
			for (Map<String, Object> g : groups(db.where("storeProducts", "sid", q.get("sid")), "lid")) {
				items.add(Server.map("lid", g.get("lid"), "title", g.get("lable")));
			}
			return Server.ok(Server.map("items", items));
		});
		s.api("storeProduct_list2", ShopApi::storeList2);
		// store and takeaway orders
		s.api("storeOrder_submitCart", q -> cart(q, "storeProducts"));
		s.api("eatOrder_submitCart", q -> cart(q, "eatProducts"));
		s.api("storeOrder_submit", q -> orderInfo(submit(q, "store", "storeProducts")));
		s.api("eatOrder_submit", q -> orderInfo(submit(q, "eat", "eatProducts")));
		s.api("storeOrder_againPay", q -> orderInfo(againPay(q, "shopOrders")));
		s.api("eatOrder_againPay", q -> orderInfo(againPay(q, "shopOrders")));
		s.api("buyOrder_againPay", q -> againPay(q, "buyOrders"));
		s.api("storeOrder_pay", q -> payBack(q, "shopOrders"));
		s.api("eatOrder_pay", q -> payBack(q, "shopOrders"));
		s.api("buyOrder_pay", q -> payBack(q, "buyOrders"));
		s.api("recharge_pay", q -> payBack(q, "rechargeOrders"));
		s.api("storeOrder_list", q -> orderList(q, "store"));
		s.api("eatOrder_list", q -> orderList(q, "eat"));
		s.api("storeOrder_view", ShopApi::orderView);
		s.api("eatOrder_view", ShopApi::orderView);
		s.api("storeOrder_close", q -> orderStep(q, "shopOrders", 1, 6, "只能取消待付款的订单"));
		s.api("eatOrder_close", q -> orderStep(q, "shopOrders", 1, 6, "只能取消待付款的订单"));
		s.api("buyOrder_close", q -> orderStep(q, "buyOrders", 1, 4, "只能取消待付款的订单"));
		s.api("storeOrder_confirm", q -> orderStep(q, "shopOrders", 3, 5, "订单未在配送中"));
		s.api("eatOrder_accept", q -> orderStep(q, "shopOrders", 3, 5, "订单未在配送中"));
		s.api("storeOrder_comm", q -> orderComm(q, "shopOrders", 5));
		s.api("eatOrder_comm", q -> orderComm(q, "shopOrders", 5));
		s.api("buyOrder_comm", q -> orderComm(q, "buyOrders", 3));
		// table booking and on-site service
		s.api("eatSeller_deskInfo", ShopApi::deskInfo);
		s.api("eatOrder_submitDesk", ShopApi::submitDesk);
		s.api("eatOrder_deskList", q -> mine(q, "desks", "did", q.getInt("pageIndex", 0), 0));
		s.api("eatOrder_deskView", q -> {
			Map<String, Object> d = own(q, "desks", "did", q.get("did"));
			return d == null ? Server.fail(404, "订单不存在") : Server.ok(Server.map("obj", d));
		});
		s.api("eatOrder_deskCancel", q -> {
			Map<String, Object> d = own(q, "desks", "did", q.get("did"));
			if (d == null || !"1".equals(Db.text(d.get("status")))) {
				return Server.fail(201, "只能取消待确认的订桌");
			}
			d.put("status", "4");
			return Server.ok(null);
		});
		s.api("serve_bookingList", q -> mine(q, "serveOrders", "saId", q.getInt("pageIndex", 0), 0));
		s.api("serve_view", q -> {
			Map<String, Object> o = own(q, "serveOrders", "saId", q.get("saId"));
			return o == null ? Server.fail(404, "订单不存在") : Server.ok(Server.map("obj", o));
		});
		// group buy
		s.api("baseData_typeTwo", q -> Server.ok(Server.map("items", db.where("buyCates", "parent", q.get("tid")))));
		s.api("buySeller_list", ShopApi::buySellerList);
		s.api("buySeller_view", q -> {
			Map<String, Object> r = sellerView(q, 1);
			if (Db.num(r.get("code")) == 200) {
				((Map<String, Object>) r.get("data")).put("plist", db.where("buyProducts", "sid", q.get("sid")));
			}
			return r;
		});
		s.api("buyProduct_view", ShopApi::buyProductView);
		s.api("buyProduct_boutique", q -> {
			List<Map<String, Object>> rows = db.where("buyProducts", "boutique", 1);
			rows.removeIf(p -> !near(q, seller(p.get("sid"))));
			return pageOf(rows, q.getInt("pageIndex", 0), 0);
		});
		s.api("seckillProduct_list", q -> {
			List<Object> items = new ArrayList<>();
			List<Map<String, Object>> sale = db.where("storeProducts", "seckill", 1);
			sale.removeIf(p -> !near(q, seller(p.get("sid"))));
			for (Map<String, Object> g : groups(sale, "sid")) {
				List<Object> plist = new ArrayList<>();
				for (Map<String, Object> p : (List<Map<String, Object>>) g.get("list")) {
					Map<String, Object> m = new LinkedHashMap<>(p);
					m.put("sellout", Db.num(p.get("stock")) > 0 ? 0 : 1);
					plist.add(m);
				}
				items.add(Server.map("sid", g.get("sid"), "sname", Db.text(seller(g.get("sid")).get("sname")), "plist", plist));
			}
			return Server.ok(Server.map("items", items));
		});
		s.api("buyOrder_submit", ShopApi::buySubmit);
		s.api("buyOrder_list", q -> mine(q, "buyOrders", "oid", q.getInt("pageIndex", 0), 0));
		s.api("buyOrder_view", q -> {
			Map<String, Object> o = own(q, "buyOrders", "oid", q.get("oid"));
			if (o == null) {
				return Server.fail(404, "订单不存在");
			}
			Map<String, Object> obj = new LinkedHashMap<>(o);
			obj.remove("codeList");
			return Server.ok(Server.map("obj", obj, "codeList", o.get("codeList")));
		});
		// wallet
		s.api("baseData_money", q -> {
			Map<String, Object> u = db.user(q);
			return u == null ? noUser() : Server.ok(Server.map("money", n(Db.num(u.get("money")))));
		});
		s.api("baseData_point", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return noUser();
			}
			GameApi.settle(u);
			return Server.ok(Server.map("point", Db.text(n(Db.num(u.get("point"))))));
		});
		s.api("recharge_list", q -> Server.ok(Server.map("items", db.table("recharges"))));
		s.api("recharge_submit", ShopApi::rechargeSubmit);
		s.api("recharge_detail", q -> mine(q, "rechargeOrders", "id", q.getInt("pageIndex", 0), 0));
		s.api("cash_bankList", q -> Server.ok(Server.map("items", db.table("banks"))));
		s.api("cash_bindList", q -> {
			Map<String, Object> u = db.user(q);
			return u == null ? noUser() : Server.ok(Server.map("items", db.where("bankCards", "uid", u.get("uid"))));
		});
		s.api("cash_bindSubmit", ShopApi::bindCard);
		s.api("cash_bindDel", q -> {
			Map<String, Object> c = own(q, "bankCards", "bindId", q.get("bindId"));
			if (c == null) {
				return Server.fail(404, "银行卡不存在");
			}
			db.delete("bankCards", "bindId", c.get("bindId"));
			List<Map<String, Object>> left = db.where("bankCards", "uid", c.get("uid"));
			if ("1".equals(c.get("isDef")) && !left.isEmpty()) {
				left.get(0).put("isDef", "1");
			}
			return Server.reply(200, "删除成功", Server.map());
		});
		s.api("baseData_bindBank", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return noUser();
			}
			Map<String, Object> c = null;
			for (Map<String, Object> r : db.where("bankCards", "uid", u.get("uid"))) {
				c = "1".equals(r.get("isDef")) ? r : c;
			}
			return Server.ok(c == null ? Server.map("isDef", "0") : Server.map("isDef", "1", "obj", c));
		});
		s.api("cash_submit", ShopApi::withdraw);
		s.api("cash_list", q -> mine(q, "cashes", "cashId", q.getInt("pageIndex", 0), 0));
		s.api("cash_tradeList", q -> mine(q, "trades", "tradeId", q.getInt("pageIndex", 0), 0));
		// points shop
		s.api("infoExchange_list", ShopApi::exList);
		s.api("infoExchange_viewMytInfo", q -> exInfo(q, db.find("exGoods", "pid", q.get("pid")), null));
		s.api("infoExchange_orderView", q -> {
			Map<String, Object> o = own(q, "exOrders", "oid", q.get("oid"));
			return o == null ? Server.fail(404, "订单不存在") : exInfo(q, db.find("exGoods", "pid", o.get("pid")), o);
		});
		s.api("infoExchange_listComment", q -> {
			List<Map<String, Object>> rows = db.where("exComments", "pid", q.get("pid"));
			rows.sort(Comparator.comparingDouble(r -> -Db.num(r.get("id"))));
			return pageOf(rows, q.getInt("pageIndex", 0), 0);
		});
		s.api("infoExchange_addComment", ShopApi::exComment);
		s.api("infoExchange_orderList", q -> mine(q, "exOrders", "oid", q.getInt("pageIndex", 1), 1));
		s.api("infoExchange_submit", ShopApi::exSubmit);
		s.api("infoExchange_orderStatus", q -> {
			Map<String, Object> o = own(q, "exOrders", "oid", q.get("oid"));
			if (o == null || Db.num(o.get("status")) != 1) {
				return Server.fail(201, "该兑换不能领取");
			}
			o.putAll(Server.map("status", 2, "statusTitle", "已领取", "statusColor", "#9A9A9A"));
			return Server.reply(200, "领取成功", Server.map());
		});
	}

	// ---- small shared helpers (also used by GameApi)

	static Map<String, Object> noUser() {
		return Server.fail(401, "请先登录");
	}

	/** A number as JSON shows it best: whole numbers without ".0", others to two places. */
	static Object n(double d) {
		return d == Math.rint(d) ? (Object) (long) d : (Object) (Math.round(d * 100) / 100.0);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Takes amt from the user's field when there is enough; false otherwise. */
	static synchronized boolean take(Map<String, Object> u, String field, double amt) {
		if (amt < 0 || Db.num(u.get(field)) + 1e-9 < amt) {
			return false;
		}
		u.put(field, n(Db.num(u.get(field)) - amt));
		return true;
	}

	static synchronized void give(Map<String, Object> u, String field, double amt) {
		u.put(field, n(Db.num(u.get(field)) + amt));
	}

	/** A balance movement shown in the trade details. */
	static void trade(Map<String, Object> u, String content, double money) {
		db.insert("trades", "tradeId", Server.map("uid", u.get("uid"), "tradeContent", content, "tradeTime", now(),
				"tradeMoney", (money > 0 ? "+" : "") + n(money)));
	}

	static Map<String, Object> pageOf(List<?> rows, int pageIndex, int first) {
		return Server.ok(Server.page(rows, pageIndex, first, 10));
	}

	/** The user's rows of a table, newest first, one page. */
	static Map<String, Object> mine(Req q, String table, String id, int pageIndex, int first) {
		Map<String, Object> u = db.user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> rows = db.where(table, "uid", u.get("uid"));
		rows.sort(Comparator.comparingDouble(r -> -Db.num(r.get(id))));
		return pageOf(rows, pageIndex, first);
	}

	/** The row of the table with that id when it belongs to the request's user. */
	static Map<String, Object> own(Req q, String table, String id, Object value) {
		Map<String, Object> u = db.user(q), r = db.find(table, id, value);
		return u == null || r == null || !Db.same(r.get("uid"), u.get("uid")) ? null : r;
	}

	static Map<String, Object> seller(Object sid) {
		Map<String, Object> s = db.find("sellers", "sid", sid);
		return s == null ? new LinkedHashMap<>() : s;
	}

	/** Rows grouped by a field, in first-seen order: [{field, lable, list}]. */
	static List<Map<String, Object>> groups(List<Map<String, Object>> rows, String field) {
		Map<String, Map<String, Object>> g = new LinkedHashMap<>();
		for (Map<String, Object> r : rows) {
			Map<String, Object> m = g.computeIfAbsent(Db.text(r.get(field)),
					k -> Server.map(field, r.get(field), "lable", r.get("lable"), "list", new ArrayList<>()));
			((List<Object>) m.get("list")).add(r);
		}
		return new ArrayList<>(g.values());
	}

	/** Sets isColl/collectId from the user's favourites (table "collects": uid, type, itemId, id). */
	static void coll(Map<String, Object> m, String uid, int type, Object itemId) {
		Map<String, Object> c = null;
		for (Map<String, Object> r : db.where("collects", "uid", uid == null ? "" : uid)) {
			if (Db.num(r.get("type")) == type && Db.same(r.get("itemId"), itemId)) {
				c = r;
			}
		}
		m.put("isColl", c == null ? 0 : 1);
		m.put("isCollect", c == null ? "0" : "1");
		m.put("collectId", c == null ? null : Db.text(c.get("id")));
	}

	/** Whether the seller is in the neighbourhood (ccid) or the city (cid, its neighbourhood's) a list names; any when it names none. */
	static boolean near(Req q, Map<String, Object> s) {
		Map<String, Object> v = db.find("villages", "ccid", s.get("ccid"));
		return (q.getInt("ccid", 0) <= 0 || Db.same(s.get("ccid"), q.get("ccid")))
				&& (q.getInt("cid", 0) <= 0 || v != null && Db.same(v.get("cid"), q.get("cid")));
	}

	/** Km between two "lng,lat" texts (a large number when either is missing). */
	static double km(Object a, Object b) {
		try {
			String[] x = Db.text(a).split(","), y = Db.text(b).split(",");
			double dx = (Double.parseDouble(x[0]) - Double.parseDouble(y[0])) * 111 * Math.cos(Math.toRadians(Double.parseDouble(y[1])));
			double dy = (Double.parseDouble(x[1]) - Double.parseDouble(y[1])) * 111;
			return Math.round(Math.sqrt(dx * dx + dy * dy) * 100) / 100.0;
		} catch (Exception e) {
			return 99999;
		}
	}

	// ---- sellers and products

	static Object sellerList(Req q, String kind) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : db.where("sellers", "kind", kind)) {
			if ((q.get("tid") == null || Db.same(r.get("tid"), q.get("tid"))) && near(q, r)
					&& (!"2".equals(q.get("eatSellerType")) || Db.num(r.get("isDesk")) == 1)) {
				Map<String, Object> m = new LinkedHashMap<>(r);
				m.put("distance", km(r.get("longAlt"), q.get("longAlt")));
				rows.add(m);
			}
		}
		if (q.get("longAlt") != null) {
			rows.sort(Comparator.comparingDouble(r -> Db.num(r.get("distance"))));
		}
		return pageOf(rows, q.getInt("pageIndex", 0), 0);
	}

	static Map<String, Object> sellerView(Req q, int collType) {
		Map<String, Object> s = db.find("sellers", "sid", q.get("sid"));
		if (s == null) {
			return Server.fail(404, "商家不存在");
		}
		Map<String, Object> obj = new LinkedHashMap<>(s);
		coll(obj, q.get("uid"), collType, s.get("sid"));
		return Server.ok(Server.map("obj", obj));
	}

	static Object productList(Req q, String table) {
		Map<String, Object> s = db.find("sellers", "sid", q.get("sid"));
		if (s == null) {
			return Server.fail(404, "商家不存在");
		}
		List<Map<String, Object>> items = groups(db.where(table, "sid", s.get("sid")), "lable");
		return Server.ok(Server.map("items", items, "obj", s));
	}

	static Object productView(Req q, String table) {
		Map<String, Object> p = db.find(table, "pid", q.get("pid"));
		if (p == null) {
			return Server.fail(404, "商品不存在");
		}
		Map<String, Object> obj = new LinkedHashMap<>(p);
		obj.put("sname", seller(p.get("sid")).get("sname"));
		List<Object> recom = new ArrayList<>();
		for (Map<String, Object> r : db.where(table, "sid", p.get("sid"))) {
			if (!Db.same(r.get("pid"), p.get("pid")) && recom.size() < 4) {
				recom.add(r);
			}
		}
		Object imgs = p.get("imgList") != null ? p.get("imgList") : List.of(p.get("img"));
		return Server.ok(Server.map("imgList", imgs, "obj", obj, "recomList", recom));
	}

	static Object storeHot(Req q) {
		Map<String, Object> s = db.find("sellers", "sid", q.get("sid"));
		if (s == null) {
			return Server.fail(404, "商家不存在");
		}
		return Server.ok(Server.map("obj", s, "advertList", s.get("adverts"),
				"items", groups(db.where("storeProducts", "sid", s.get("sid")), "lid")));
	}

	static Object storeList2(Req q) {
		if (db.find("sellers", "sid", q.get("sid")) == null) {
			return Server.fail(201, "商家不存在");
		}
		List<Map<String, Object>> rows = db.where("storeProducts", "sid", q.get("sid"));
		if (q.getInt("lid", 0) > 0) {
			rows.removeIf(r -> !Db.same(r.get("lid"), q.get("lid")));
		}
		int sort = q.getInt("sort", 0);
		if (sort > 0) {
			rows.sort(Comparator.comparingDouble(r -> (sort == 3 ? 1 : -1) * Db.num(r.get(sort == 1 ? "salesNum" : "price"))));
		}
		return rows.isEmpty() ? Server.fail(404, "暂无商品") : pageOf(rows, q.getInt("pageIndex", 0), 0);
	}

	static Object comments(Req q, String kind, String field) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : db.where("shopComments", field, q.get(field))) {
			if (kind.equals(r.get("kind"))) {
				rows.add(r);
			}
		}
		rows.sort(Comparator.comparingDouble(r -> -Db.num(r.get("id"))));
		Map<String, Object> page = Server.page(rows, "1".equals(q.get("flag")) ? 0 : q.getInt("pageIndex", 0), 0,
				"1".equals(q.get("flag")) ? 3 : 10);
		return Server.ok(page);
	}

	// ---- carts and orders

	/** Prices the pitems ([{pid,num}]) of one seller: {seller, plist, goods, freight, minus, total}. */
	static Map<String, Object> price(String pitems, String table) {
		List<Map<String, Object>> plist = new ArrayList<>();
		Map<String, Object> s = null;
		double goods = 0;
		try {
			for (Object o : Server.GSON.fromJson(pitems, List.class)) {
				Map<?, ?> it = (Map<?, ?>) o;
				Map<String, Object> p = db.find(table, "pid", it.get("pid"));
				int num = (int) Db.num(it.get("num"));
				if (p == null || num <= 0 || (s != null && !Db.same(s.get("sid"), p.get("sid")))) {
					return null;
				}
				s = seller(p.get("sid"));
				goods += Db.num(p.get("price")) * num;
				plist.add(Server.map("pid", p.get("pid"), "title", p.get("title"), "num", num, "price", p.get("price"), "img", p.get("img")));
			}
		} catch (Exception e) {
			return null;
		}
		if (s == null) {
			return null;
		}
		double freight = Db.num(s.get("freight")), minus = goods >= Db.num(s.get("minusOver")) ? Db.num(s.get("minus")) : 0;
		return Server.map("seller", s, "plist", plist, "goods", goods, "freight", freight, "minus", minus,
				"total", goods + freight - minus);
	}

	static Map<String, Object> defaultAddr(Object uid) {
		Map<String, Object> a = null;
		for (Map<String, Object> r : db.where("addresses", "uid", uid)) {
			a = a == null || Db.num(r.get("isDef")) == 1 ? r : a;
		}
		return a;
	}

	static Object cart(Req q, String table) {
		Map<String, Object> u = db.user(q);
		if (u == null) {
			return noUser();
		}
		Map<String, Object> c = price(q.get("pitems"), table);
		if (c == null) {
			return Server.fail(201, "请选择同一商家的商品");
		}
		Map<String, Object> s = (Map<String, Object>) c.get("seller"), a = defaultAddr(u.get("uid"));
		double total = Db.num(c.get("total"));
		int usable = 0;
		for (Map<String, Object> cp : db.where("coupons", "uid", u.get("uid"))) {
			usable += Db.num(cp.get("status")) == 1 && total > Db.num(cp.get("lastSum"))
					&& (Db.num(cp.get("type")) == 1 || Db.same(cp.get("sid"), s.get("sid"))) ? 1 : 0;
		}
		Map<String, Object> obj = Server.map("aid", a == null ? 0 : a.get("aid"), "userName", a == null ? null : a.get("userName"),
				"cellPhone", a == null ? null : a.get("cellPhone"), "address", a == null ? null : a.get("address"),
				"sid", s.get("sid"), "sname", s.get("sname"), "totalPrice", n(total), "freight", n(Db.num(c.get("freight"))),
				"minusPrice", n(Db.num(c.get("minus"))), "money", n(Db.num(u.get("money"))), "invoice", s.get("invoiceStr"),
				"usableNum", usable);
		boolean eat = table.startsWith("eat");
		List<Object> dates = new ArrayList<>();
		Date d = new Date();
		for (int i = 0; i < (eat ? 1 : 3); i++, d = new Date(d.getTime() + 86400000L)) {
			List<String> times = new ArrayList<>();
			int h = i == 0 ? Integer.parseInt(new SimpleDateFormat("H").format(d)) + 1 : 9;
			if (i == 0) {
				times.add("立即送出");
			}
			for (; h <= 21; h++) {
				times.add(h + ":00");
			}
			dates.add(eat ? times : Server.map("week", new SimpleDateFormat("M月d日 E", java.util.Locale.CHINA).format(d), "times", times));
		}
		return Server.ok(Server.map("obj", obj, "plist", c.get("plist"), "dates", eat ? dates.get(0) : dates));
	}

	/** Deducts the coupon the user picked when it is theirs, unused and applies to this total; returns its sum. */
	static double coupon(Map<String, Object> u, String couponsId, double total, Object sid) {
		Map<String, Object> c = couponsId == null ? null : db.find("coupons", "id", couponsId);
		if (c == null || !Db.same(c.get("uid"), u.get("uid")) || Db.num(c.get("status")) != 1 || total <= Db.num(c.get("lastSum"))
				|| (Db.num(c.get("type")) != 1 && !Db.same(c.get("sid"), sid))) {
			return 0;
		}
		c.put("status", 2);
		return Db.num(c.get("sum"));
	}

	static String payAlias(int type, int payType) {
		return type == 1 ? "余额支付" : type != 2 ? "货到付款" : payType == 5 ? "微信支付" : payType == 2 ? "银联支付" : "支付宝支付";
	}

	/**
	 * Settles a new or unpaid order by type: 1 balance (refused when too low; store orders from the 贡献奖 their screens
	 * show, a yuan each as those screens check it, in whole 贡献奖 as the app reads them, group buy from the money),
	 * 2 online (stays unpaid), else cash on delivery.
	 */
	static Map<String, Object> settle(Map<String, Object> o, Map<String, Object> u, int type, int payType) {
		double total = Db.num(o.get("totalPrice"));
		if (type == 1) {
			boolean bonus = "shopOrders".equals(o.get("table"));
			if (!take(u, bonus ? "points" : "money", bonus ? Math.ceil(total) : total)) {
				return Server.fail(201, "余额不足");
			}
			if (!bonus) {
				trade(u, "支付订单" + o.get("orderNum"), -total);
			}
			paid(o);
		} else if (type != 2 && !"buyOrders".equals(o.get("table"))) {
			o.put("status", 2);
		}
		o.put("payAlias", payAlias(type, payType));
		return payReply(Db.text(o.get("key")), total, Db.text(o.get("title")));
	}

	static void paid(Map<String, Object> o) {
		o.put("status", 2);
		if ("buyOrders".equals(o.get("table"))) {
			List<Object> codes = new ArrayList<>();
			for (int i = 0; i < Db.num(o.get("num")); i++) {
				codes.add(Server.map("disCode", String.valueOf(10000000 + RND.nextInt(90000000)), "status", 1));
			}
			o.put("codeList", codes);
		} else if ("rechargeOrders".equals(o.get("table"))) {
			give(db.find("users", "uid", o.get("uid")), "point", Db.num(o.get("point")));
		}
	}

	/** The pay reply (shape P): top-level MyorderInfo, data.obj.key and the billing objects. */
	static Map<String, Object> payReply(String key, double total, String title) {
		String fee = String.format("%.2f", total), sign = Integer.toHexString((key + fee).hashCode());
		Map<String, Object> r = Server.ok(Server.map("obj", Server.map("key", key, "totalPrice", n(total)),
				"weChatObj", Server.map("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + key,
						"noncestr", sign, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign, "package", "Sign=WXPay"),
				"unionPayObj", Server.map("tn", "TN" + key),
				"alipayObj", Server.map("partner", "2088000000000000", "seller_id", "pay@zchs.local", "subject", title, "body", title,
						"total_fee", fee, "notify_url", "{host}/app_zzsq/api/notify", "out_trade_no", key, "rsa_private", "")));
		r.put("MyorderInfo", "partner=\"2088000000000000\"&out_trade_no=\"" + key + "\"&subject=\"" + title + "\"&total_fee=\"" + fee + "\"");
		return r;
	}

	static Map<String, Object> newOrder(String table, Map<String, Object> u, Map<String, Object> s, double total) {
		long oid = db.nextId();
		return Server.map("table", table, "oid", oid, "uid", u.get("uid"), "key", "ZC" + oid, "orderNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + oid,
				"status", 1, "isComment", 0, "sid", s.get("sid"), "sname", s.get("sname"), "title", s.get("sname"),
				"img", s.get("img"), "address", s.get("address"), "telePhone", s.get("telePhone"), "evalStar", s.get("evalStar"),
				"salesNum", s.get("salesNum"), "totalPrice", n(total), "payPrice", n(total), "createDate", now());
	}

	static Object submit(Req q, String kind, String table) {
		Map<String, Object> u = db.user(q), c = price(q.get("pitems"), table);
		if (u == null) {
			return noUser();
		}
		Map<String, Object> a = db.find("addresses", "aid", q.get("aid"));
		if (a == null || !Db.same(a.get("uid"), u.get("uid"))) {
			return Server.fail(201, "请选择地址");
		}
		if (c == null) {
			return Server.fail(201, "请选择同一商家的商品");
		}
		Map<String, Object> s = (Map<String, Object>) c.get("seller");
		if (Db.num(s.get("isOpen")) == 0) {
			return Server.fail(201, "商家暂不营业");
		}
		int type = q.getInt("type", 2);
		double total = Db.num(c.get("total"));
		if (type == 1 && Db.num(u.get("points")) < Math.ceil(total)) {
			return Server.fail(201, "余额不足");
		}
		for (Object p : (List<?>) c.get("plist")) {
			Map<String, Object> r = db.find(table, "pid", ((Map<?, ?>) p).get("pid"));
			if (Db.num(r.get("seckill")) == 1 && Db.num(r.get("stock")) < Db.num(((Map<?, ?>) p).get("num"))) {
				return Server.fail(201, "抢光了");
			}
		}
		double off = coupon(u, q.get("couponsId"), total, s.get("sid"));
		Map<String, Object> o = newOrder("shopOrders", u, s, Math.max(0, total - off));
		int num = 0;
		for (Object p : (List<?>) c.get("plist")) {
			num += Db.num(((Map<?, ?>) p).get("num"));
			Map<String, Object> r = db.find(table, "pid", ((Map<?, ?>) p).get("pid"));
			if (Db.num(r.get("seckill")) == 1) {
				AccountApi.add(r, "stock", -Db.num(((Map<?, ?>) p).get("num")));
			}
		}
		o.putAll(Server.map("kind", kind, "items", c.get("plist"), "totalNum", num, "freight", n(Db.num(c.get("freight"))),
				"minusPrice", n(Db.num(c.get("minus")) + off), "userName", a.get("userName"), "cellPhone", a.get("cellPhone"),
				"address", a.get("address"), "remarks", q.get("remarks"), "freightTime", q.get("freightTime")));
		db.insert("shopOrders", "oid", o);
		return settle(o, u, type, q.getInt("payType", 1));
	}

	/** A shop order's submit or pay-again reply: its screens read MyorderInfo before the code, so a refusal has it empty. */
	static Object orderInfo(Object reply) {
		((Map<String, Object>) reply).putIfAbsent("MyorderInfo", "");
		return reply;
	}

	static Object againPay(Req q, String table) {
		Map<String, Object> o = own(q, table, "oid", q.get("oid"));
		if (o == null || Db.num(o.get("status")) != 1) {
			return Server.fail(201, "订单不是待付款状态");
		}
		return settle(o, db.user(q), q.getInt("type", 2), q.getInt("payType", 1));
	}

	/** A *_pay callback: status 1 marks the unpaid order of that key paid, status 0 leaves it unpaid. */
	static Object payBack(Req q, String table) {
		Map<String, Object> o = q.get("key") == null ? null : own(q, table, "key", q.get("key"));
		if (o == null) {
			return Server.fail(404, "订单不存在");
		}
		if (q.getInt("status", 0) == 1 && Db.num(o.get("status")) == 1) {
			paid(o);
			o.put("payAlias", payAlias(2, q.getInt("type", 1)));
		}
		return Server.ok(Server.map("status", o.get("status")));
	}

	static Object orderList(Req q, String kind) {
		Map<String, Object> u = db.user(q);
		if (u == null) {
			return noUser();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : db.where("shopOrders", "uid", u.get("uid"))) {
			if (kind.equals(o.get("kind"))) {
				rows.add(0, o);
			}
		}
		return pageOf(rows, q.getInt("pageIndex", 0), 0);
	}

	static Object orderView(Req q) {
		Map<String, Object> o = own(q, "shopOrders", "oid", q.get("oid"));
		if (o == null) {
			return Server.fail(404, "订单不存在");
		}
		Map<String, Object> obj = new LinkedHashMap<>(o);
		obj.remove("items");
		obj.put("statusAlias", ALIAS[(int) Db.num(o.get("status"))]);
		return Server.ok(Server.map("obj", obj, "items", o.get("items")));
	}

	/** Moves an order of the user from one status to the next (cancel, receipt). */
	static Object orderStep(Req q, String table, int from, int to, String refuse) {
		Map<String, Object> o = own(q, table, "oid", q.get("oid"));
		int st = o == null ? 0 : (int) Db.num(o.get("status"));
		if (st != from && !(to == 5 && st == 2)) {
			return Server.fail(201, refuse);
		}
		o.put("status", to);
		o.put("isComment", to == 5 ? 1 : o.get("isComment"));
		return Server.ok(null);
	}

	static Object orderComm(Req q, String table, int status) {
		Map<String, Object> o = own(q, table, "oid", q.get("oid")), u = db.user(q);
		if (o == null || Db.num(o.get("status")) != status || Db.num(o.get("isComment")) == 2) {
			return Server.fail(201, "该订单不能评价");
		}
		if (q.get("content") == null || q.get("content").trim().isEmpty()) {
			return Server.fail(201, "请填写评价内容");
		}
		int score = Math.max(1, Math.min(5, q.getInt("score", 5)));
		String name = Db.text(u.get("userName") != null ? u.get("userName") : u.get("loginName"));
		db.insert("shopComments", "id", Server.map("kind", "buyOrders".equals(table) ? "buy" : o.get("kind"), "sid", o.get("sid"),
				"pid", o.get("pid"), "uid", u.get("uid"), "username", name, "uName", name, "date", now(), "dt", now(),
				"score", String.valueOf(score), "content", q.get("content")));
		o.put("isComment", 2);
		double sum = 0, cnt = 0;
		for (Map<String, Object> c : db.where("shopComments", "sid", o.get("sid"))) {
			sum += Db.num(c.get("score"));
			cnt++;
		}
		seller(o.get("sid")).put("evalStar", String.valueOf(n(sum / cnt)));
		return Server.reply(200, "评价成功", Server.map());
	}

	// ---- table booking

	static Object deskInfo(Req q) {
		Map<String, Object> s = db.find("sellers", "sid", q.get("sid"));
		if (s == null) {
			return Server.fail(404, "商家不存在");
		}
		List<String> today = new ArrayList<>(), later = new ArrayList<>(), days = new ArrayList<>();
		int hour = Integer.parseInt(new SimpleDateFormat("H").format(new Date()));
		for (int h = 10; h <= 21; h++) {
			for (String m : new String[] {":00", ":30"}) {
				later.add(h + m);
				if (h > hour) {
					today.add(h + m);
				}
			}
		}
		for (int i = 0; i < 7; i++) {
			days.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + i * 86400000L)));
		}
		return Server.ok(Server.map("obj", Server.map("sid", s.get("sid"), "sname", s.get("sname"), "address", s.get("address"),
				"logo", s.get("logo")), "currTime", today, "futherTime", later, "dt", days));
	}

	static Object submitDesk(Req q) {
		Map<String, Object> u = db.user(q), s = db.find("sellers", "sid", q.get("sid"));
		if (u == null) {
			return noUser();
		}
		if (s == null || Db.num(s.get("isDesk")) != 1) {
			return Server.fail(201, "该商家不接受订桌");
		}
		if (q.getInt("num", 0) <= 0 || q.get("createTime") == null) {
			return Server.fail(201, "请填写时间和人数");
		}
		db.insert("desks", "did", Server.map("uid", u.get("uid"), "userId", u.get("uid"), "sid", s.get("sid"), "title", s.get("sname"),
				"sname", s.get("sname"), "img", s.get("logo"), "address", s.get("address"), "num", q.get("num"),
				"createTime", q.get("createTime"), "userName", q.get("userName"), "cellPhone", q.get("cellPhone"),
				"remark", q.get("remark") == null ? "" : q.get("remark"), "status", "1"));
		return Server.reply(200, "订桌成功", Server.map());
	}

	// ---- group buy

	/** The category and every category below it. */
	static List<String> subTree(String tid) {
		List<String> out = new ArrayList<>(List.of(Db.text(tid)));
		for (int i = 0; i < out.size(); i++) {
			for (Map<String, Object> c : db.where("buyCates", "parent", out.get(i))) {
				out.add(Db.text(c.get("tid")));
			}
		}
		return out;
	}

	static Object buySellerList(Req q) {
		List<String> tids = subTree(q.get("tid"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : db.where("sellers", "kind", "buy")) {
			if ((q.get("tid") == null || tids.contains(Db.text(r.get("tid")))) && near(q, r)) {
				Map<String, Object> m = new LinkedHashMap<>(r);
				m.put("distance", km(r.get("longAlt"), q.get("longAlt")));
				m.put("plist", db.where("buyProducts", "sid", r.get("sid")));
				rows.add(m);
			}
		}
		int sort = q.getInt("sort", 0);
		String[] by = {"", "salesNum", "evalStar", "distance", "average"};
		if (sort >= 1 && sort <= 4) {
			rows.sort(Comparator.comparingDouble(r -> (sort >= 3 ? 1 : -1) * Db.num(r.get(by[sort]))));
		}
		return pageOf(rows, q.getInt("pageIndex", 0), 0);
	}

	static Object buyProductView(Req q) {
		Map<String, Object> p = db.find("buyProducts", "pid", q.get("pid"));
		if (p == null) {
			return Server.fail(404, "商品不存在");
		}
		Map<String, Object> s = seller(p.get("sid")), obj = new LinkedHashMap<>(p);
		for (String k : new String[] {"sname", "address", "longAlt", "telePhone", "evalStar"}) {
			obj.put(k, s.get(k));
		}
		coll(obj, q.get("uid"), 2, p.get("pid"));
		return Server.ok(Server.map("obj", obj));
	}

	static Object buySubmit(Req q) {
		Map<String, Object> u = db.user(q), p = db.find("buyProducts", "pid", q.get("pid"));
		int num = q.getInt("num", 0), type = q.getInt("type", 2);
		if (u == null) {
			return noUser();
		}
		if (p == null || num < 1) {
			return Server.fail(201, "请选择商品和数量");
		}
		double total = Db.num(p.get("price")) * num;
		if (type == 1 && Db.num(u.get("money")) < total) {
			return Server.fail(201, "余额不足");
		}
		total -= coupon(u, q.get("couponsId"), total, p.get("sid"));
		Map<String, Object> o = newOrder("buyOrders", u, seller(p.get("sid")), Math.max(0, total));
		o.putAll(Server.map("pid", p.get("pid"), "title", p.get("title"), "img", p.get("img"), "content", p.get("content"),
				"price", p.get("price"), "oldPrice", Db.text(p.get("oldPrice")), "num", num, "cellPhone", u.get("cellPhone"),
				"codeList", new ArrayList<>()));
		db.insert("buyOrders", "oid", o);
		return settle(o, u, type, q.getInt("payType", 1));
	}

	// ---- wallet

	static Object rechargeSubmit(Req q) {
		Map<String, Object> u = db.user(q), r = db.find("recharges", "rid", q.get("rid"));
		if (u == null) {
			return noUser();
		}
		if (r == null) {
			return Server.fail(201, "请选择充值金额");
		}
		long id = db.nextId();
		Map<String, Object> o = Server.map("table", "rechargeOrders", "id", id, "key", "CZ" + id, "uid", u.get("uid"),
				"rid", r.get("rid"), "title", r.get("smTitle"), "price", r.get("price"), "point", r.get("smScore"),
				"payType", q.getInt("payType", 1), "status", 1, "createDate", now());
		db.insert("rechargeOrders", "id", o);
		return payReply(Db.text(o.get("key")), Db.num(r.get("price")), Db.text(r.get("smTitle")));
	}

	static Object bindCard(Req q) {
		Map<String, Object> u = db.user(q), b = db.find("banks", "bankId", q.get("bankId"));
		if (u == null) {
			return noUser();
		}
		if (b == null || q.get("bindName") == null || q.get("bindName").trim().isEmpty()
				|| q.get("bindAccount") == null || q.get("bindAccount").trim().isEmpty()) {
			return Server.fail(201, "请填写持卡人、银行和卡号");
		}
		Map<String, Object> c = q.get("bindId") == null ? null : own(q, "bankCards", "bindId", q.get("bindId"));
		if (c == null) {
			c = db.insert("bankCards", "bindId", Server.map("uid", u.get("uid"), "bindType", "1",
					"isDef", db.where("bankCards", "uid", u.get("uid")).isEmpty() ? "1" : "0"));
		}
		c.putAll(Server.map("bindName", q.get("bindName").trim(), "bankName", b.get("bankName"), "bankId", b.get("bankId"),
				"bindAccount", q.get("bindAccount").trim()));
		return Server.reply(200, "保存成功", Server.map("obj", c));
	}

	static Object withdraw(Req q) {
		Map<String, Object> u = db.user(q), c = own(q, "bankCards", "bindId", q.get("bindId"));
		double m = q.getDouble("cashMoney", 0);
		if (u == null) {
			return noUser();
		}
		if (c == null) {
			return Server.fail(201, "请绑定银行卡");
		}
		if (m <= 0) {
			return Server.fail(201, "请输入正确的提现金额");
		}
		if (!take(u, "money", m)) {
			return Server.fail(201, "提现金额超过余额");
		}
		trade(u, "提现到" + c.get("bankName"), -m);
		db.insert("cashes", "cashId", Server.map("uid", u.get("uid"), "bindId", c.get("bindId"), "cashMoney", String.valueOf(n(m)),
				"auditStatus", "0", "createTime", now()));
		return Server.reply(200, "提现申请已提交", Server.map());
	}

	// ---- points shop

	static Object exList(Req q) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : db.table("exGoods")) {
			if ((q.get("tid") == null || Db.same(r.get("tid"), q.get("tid"))) && (q.get("tsid") == null || Db.same(r.get("tsid"), q.get("tsid")))) {
				rows.add(r);
			}
		}
		int ord = q.getInt("ord", 0);
		if (ord >= 1 && ord <= 3) {
			rows.sort(Comparator.comparingDouble(r -> (ord == 3 ? 1 : -1) * Db.num(r.get(ord == 1 ? "num" : "price"))));
		}
		return pageOf(rows, q.getInt("pageIndex", 0), 0);
	}

	static Object exInfo(Req q, Map<String, Object> g, Map<String, Object> order) {
		if (g == null) {
			return Server.fail(404, "商品不存在");
		}
		Map<String, Object> obj = new LinkedHashMap<>(g), u = db.user(q);
		obj.remove("seller");
		obj.remove("imgs");
		coll(obj, u == null ? null : Db.text(u.get("uid")), 3, g.get("pid"));
		obj.put("commNum", db.where("exComments", "pid", g.get("pid")).size());
		obj.put("exchangeCode", order == null ? null : order.get("exchangeCode"));
		List<Object> items = new ArrayList<>();
		for (Object img : g.get("imgs") == null ? List.of() : (List<?>) g.get("imgs")) {
			items.add(Server.map("img", img, "imgMore", img));
		}
		return Server.ok(Server.map("obj", obj, "sellerInfo", g.get("seller"), "items", items));
	}

	static Object exSubmit(Req q) {
		Map<String, Object> u = db.user(q), g = db.find("exGoods", "pid", q.get("pid"));
		if (u == null) {
			return noUser();
		}
		if (g == null) {
			return Server.fail(404, "商品不存在");
		}
		if (!take(u, "point", Db.num(g.get("price")))) {
			return Server.fail(201, "积分不足，兑换失败");
		}
		g.put("num", (long) Db.num(g.get("num")) + 1);
		db.insert("exOrders", "oid", Server.map("uid", u.get("uid"), "pid", Db.text(g.get("pid")), "title", g.get("title"),
				"img", g.get("img"), "totalPrice", g.get("price"), "exchangeTime", now(), "status", 1, "statusTitle", "待领取",
				"statusColor", "#FF5500", "exchangeCode", String.valueOf(100000 + RND.nextInt(900000))));
		return Server.reply(200, "兑换成功", Server.map());
	}

	/** A comment on a points-shop good (with oid, from an exchange) or on a service item (no oid). */
	static Object exComment(Req q) {
		Map<String, Object> u = db.user(q), o = q.get("oid") == null ? null : own(q, "exOrders", "oid", q.get("oid"));
		if (u == null) {
			return noUser();
		}
		if (q.getDouble("star", 0) <= 0 || q.get("content") == null || q.get("content").trim().isEmpty()) {
			return Server.fail(201, "请给出评分并填写评价");
		}
		if (q.get("oid") != null && (o == null || Db.num(o.get("isComment")) == 1)) {
			return Server.fail(201, "该兑换不能评价");
		}
		List<Object> imgs = new ArrayList<>();
		for (String p : q.get("imgUrls") == null ? new String[0] : q.get("imgUrls").split(",")) {
			if (!p.trim().isEmpty()) {
				imgs.add(Server.map("imgUrl", p.trim()));
			}
		}
		db.insert("exComments", "id", Server.map("pid", q.get("pid"), "oid", q.get("oid"), "uid", u.get("uid"),
				"userName", u.get("userName") != null ? u.get("userName") : u.get("loginName"), "star", q.getDouble("star", 0),
				"content", q.get("content").trim(), "createTime", now(), "imgItems", imgs));
		if (o != null) {
			o.put("isComment", 1);
		}
		return Server.reply(200, "评价成功", Server.map());
	}
}
