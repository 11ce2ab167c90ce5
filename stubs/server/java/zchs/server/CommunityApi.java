/*
 * Server replacement (see Server): the property company (bills and their payment, notices, repairs), the micro-life
 * listings and local services ("infos": infoType 11 second-hand listings, 13 local services; categories in "infoCates"),
 * their orders, promotion with points and reports, the image upload and the web pages.
 * User field read and written: "point" (points). Service comments are the "exComments" rows that infoExchange_addComment stores.
 */
package zchs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static zchs.server.AccountApi.add;
import static zchs.server.AccountApi.copy;
import static zchs.server.AccountApi.empty;
import static zchs.server.AccountApi.html;
import static zchs.server.AccountApi.mine;
import static zchs.server.AccountApi.now;
import static zchs.server.AccountApi.only;
import static zchs.server.AccountApi.sort;

class CommunityApi {
	/** Points a repair request costs. */
	static final int REPAIR_POINTS = 10;

	static void register(Server s) {
		Db db = s.db;

		s.api("baseData_upfile", q -> {
			byte[] f = q.files.get("file");
			if (f == null || f.length == 0) {
				return Server.fail(201, "请选择图片");
			}
			return Server.reply(200, "上传成功", Server.map("logo", AccountApi.store(s, f)));
		});

		// ---- property: the company of the village, its bills (paid through "billOrders"), notices and repairs
		s.api("estateBill_company", q -> {
			Map<String, Object> c = db.find("companies", "ccid", q.get("ccid"));
			return c == null ? Server.fail(404, "该小区暂未开通物业缴费") : Server.ok(Server.map("obj", c));
		});
		s.api("estateBill_search", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : only(only(db.where("bills", "companyId", q.get("companyId")), "ownerPhone", q.get("ownerPhone")), "room", q.get("room"))) {
				if (Db.same(b.get("ownerName"), q.get("ownerName")) && !empty(q.get("ownerIdcard")) && Db.text(b.get("ownerIdcard")).endsWith(q.get("ownerIdcard"))) {
					rows.add(b);
				}
			}
			return Server.ok(Server.map("items", sort(rows, "startDate", true)));
		});
		s.api("estateBill_view", q -> {
			Map<String, Object> b = db.find("bills", "billId", q.get("billId"));
			return b == null ? Server.fail(404, "账单不存在") : Server.ok(Server.map("obj", copy(b, "company", company(db, b)), "items", b.get("items")));
		});
		s.api("estateBill_submit", q -> {
			Map<String, Object> u = db.user(q), b = db.find("bills", "billId", q.get("billId"));
			if (u == null) {
				return refused(401, "请先登录");
			}
			if (b == null || "1".equals(Db.text(b.get("status")))) {
				return refused(201, "该账单不存在或已缴费");
			}
			Map<String, Object> o = db.insert("billOrders", "oid", Server.map("uid", u.get("uid"), "billId", b.get("billId"),
					"companyName", company(db, b), "ownerName", b.get("ownerName"), "totalPrice", b.get("totalPrice"), "startDate", b.get("startDate"),
					"endDate", b.get("endDate"), "status", "0", "payType", q.get("payType"), "isInvoice", q.get("isInvoice"),
					"invoiceStr", q.get("invoiceStr"), "payTime", "", "createDate", now()));
			o.put("orderNum", orderNum("WY", o.get("oid")));
			o.put("key", o.get("orderNum"));
			return AccountApi.pay(Db.text(o.get("key")), b.get("totalPrice"), "物业费");
		});
		s.api("estateBill_pay", q -> {
			Map<String, Object> o = mine(db, "billOrders", "key", q.get("key"), db.user(q));
			if (o == null) {
				return Server.fail(404, "订单不存在");
			}
			if (!"1".equals(q.get("status"))) {
				return Server.reply(200, "支付未完成", Server.map());
			}
			o.put("status", "1");
			o.put("payTime", now());
			db.find("bills", "billId", o.get("billId")).put("status", "1");
			return Server.reply(200, "缴费成功", Server.map());
		});
		s.api("estateBill_list", q -> Server.ok(Server.map("items", sort(userRows(db, q, "billOrders"), "createDate", true))));
		s.api("estateBill_orderView", q -> {
			Map<String, Object> o = mine(db, "billOrders", "oid", q.get("oid"), db.user(q));
			return o == null ? Server.fail(404, "订单不存在") : Server.ok(Server.map("obj", o));
		});
		s.api("estateNotice_list", q -> Server.ok(Server.map("items", sort(db.where("notices", "ccid", q.get("ccid")), "createDate", true))));
		s.api("estateRepair_reducePoint", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			boolean can = Db.num(u.get("point")) >= REPAIR_POINTS;
			return Server.reply(200, can ? "提交报修将扣除" + REPAIR_POINTS + "积分" : "积分不足，报修需要" + REPAIR_POINTS + "积分",
					Server.map("obj", Server.map("flag", can ? 1 : 0, "point", u.get("point"))));
		});
		s.api("estateRepair_submit", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (empty(q.get("title")) || empty(q.get("content")) || empty(q.get("cellPhone")) || empty(q.get("room"))) {
				return Server.fail(201, "请填写完整的报修信息");
			}
			if (Db.num(u.get("point")) < REPAIR_POINTS) {
				return Server.fail(201, "积分不足，报修需要" + REPAIR_POINTS + "积分");
			}
			add(u, "point", -REPAIR_POINTS);
			Map<String, Object> r = db.insert("repairs", "repairId", Server.map("uid", u.get("uid"), "ccid", q.get("ccid"),
					"title", q.get("title"), "content", q.get("content"), "imgUrls", list(q.get("imgUrls")), "conUser", q.get("userName"),
					"telephone", q.get("cellPhone"), "ccRoom", q.get("room"), "status", "0", "createDate", now()));
			r.put("orderNum", orderNum("BX", r.get("repairId")));
			return Server.reply(200, "报修已提交，扣除" + REPAIR_POINTS + "积分", Server.map("obj", r));
		});
		s.api("estateRepair_list", q -> Server.ok(Server.map("items", sort(userRows(db, q, "repairs"), "createDate", true))));
		s.api("estateRepair_view", q -> {
			Map<String, Object> r = mine(db, "repairs", "repairId", q.get("repairId"), db.user(q));
			if (r == null) {
				return Server.fail(404, "报修单不存在");
			}
			List<Object> imgs = new ArrayList<Object>();
			for (Object url : r.get("imgUrls") == null ? new ArrayList<Object>() : (List<?>) r.get("imgUrls")) {
				imgs.add(Server.map("imgUrl", url));
			}
			return Server.ok(Server.map("obj", r, "items", imgs));
		});
		s.api("estateRepair_cancel", q -> {
			Map<String, Object> u = db.user(q), r = mine(db, "repairs", "repairId", q.get("repairId"), u);
			if (r == null || !"0".equals(Db.text(r.get("status")))) {
				return Server.fail(201, "报修已受理，无法取消");
			}
			r.put("status", "3");
			add(u, "point", REPAIR_POINTS);
			return Server.reply(200, "已取消，积分已退回", Server.map());
		});

		// ---- categories, listings (infoType 11) and services (infoType 13)
		s.api("infoBase_listLeveLType", q -> {
			String tid = q.get("tid") != null ? q.get("tid") : q.get("id");
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> c : db.where("infoCates", "parent", tid)) {
				int n = 0;
				for (Map<String, Object> i : only(db.where("infos", "tsid", c.get("tid")), "ccid", q.get("ccid"))) {
					n += "1".equals(Db.text(i.get("status"))) ? 1 : 0;
				}
				items.add(copy(c, "id", c.get("tid"), "ti", c.get("title"), "num", c.get("num") != null ? c.get("num") : n));
			}
			return Server.ok(Server.map("items", items));
		});
		s.api("infoBase_checkPoints", q -> {
			Map<String, Object> u = db.user(q), c = db.find("infoCates", "tid", q.get("tid"));
			double cost = c == null ? 0 : Db.num(c.get("points"));
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			return Db.num(u.get("point")) < cost ? Server.fail(201, "积分不足，发布信息需要" + Db.text(c.get("points")) + "积分")
					: Server.reply(200, cost > 0 ? "发布信息将扣除" + Db.text(c.get("points")) + "积分" : "本类信息可免费发布", Server.map());
		});
		s.api("infoPublish_list", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : only(only(infos(db, "11", q.get("ccid")), "tid", q.get("tid")), "tsid", q.get("tsid"))) {
				boolean top = topUntil(i).compareTo(now()) > 0;
				rows.add(copy(i, "topColor", top ? i.get("topColor") : null, "top", top ? 1 : 0));
			}
			String[] by = { "top", "sold", "price", "price" };
			int ord = Math.max(0, Math.min(3, q.getInt("ord", 0)));
			rows = sort(ord == 0 ? sort(rows, "createTime", true) : rows, by[ord], ord != 3);
			return Server.ok(Server.page(rows, q.getInt("pageIndex", 0), 0, 10));
		});
		s.api("infoPublish_viewMytInfo", q -> {
			Map<String, Object> i = db.find("infos", "pid", q.get("pid"));
			if (i == null) {
				return Server.fail(404, "信息不存在");
			}
			add(i, "visitNum", 1);
			// the detail shows num as its views and its price with the unit, which the buy button cuts off again
			String price = Db.text(i.get("price")), unit = price.matches("[\\d.]+") ? "2".equals(Db.text(i.get("moneyType"))) ? "分" : "元" : "";
			return Server.ok(Server.map("obj", detail(db, copy(i, "num", i.get("visitNum"), "price", price + unit), db.user(q)), "items", imgs(i)));
		});
		s.api("infoPublish_preRelease", q -> {
			Map<String, Object> i = db.find("infos", "pid", q.get("pid"));
			if (i == null) {
				return Server.fail(404, "信息不存在");
			}
			List<Map<String, Object>> more = imgs(i);
			Map<String, Object> cate = db.find("infoCates", "tid", i.get("tsid"));
			return Server.ok(Server.map("obj", copy(i, "tsTitle", cate == null ? "" : cate.get("title"), "adress", i.get("address")),
					"item", more.isEmpty() ? more : more.subList(1, more.size())));
		});
		s.api("infoPublish_addRelease", q -> {
			Map<String, Object> u = db.user(q), cate = db.find("infoCates", "tid", q.get("tsid"));
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			if (cate == null || empty(q.get("title")) || empty(q.get("phone")) || empty(q.get("content"))) {
				return Server.fail(201, "请选择分类并填写标题、电话和描述");
			}
			Map<String, Object> i = null, parent = db.find("infoCates", "tid", cate.get("parent"));
			double cost = 0;
			if (empty(q.get("pid"))) {
				cost = parent == null ? 0 : Db.num(parent.get("points"));
				if (Db.num(u.get("point")) < cost) {
					return Server.fail(201, "积分不足，发布信息需要" + (long) cost + "积分");
				}
				add(u, "point", -cost);
				i = db.insert("infos", "pid", Server.map("infoType", 11, "uid", u.get("uid"), "createTime", now(), "visitNum", 0, "sold", 0,
						"status", "1"));
			} else if ((i = mine(db, "infos", "pid", q.get("pid"), u)) == null) {
				return Server.fail(404, "信息不存在");
			}
			List<Object> pics = list(q.get("imgUrls"));
			i.putAll(Server.map("tid", cate.get("parent"), "tsid", cate.get("tid"), "ccid", q.get("ccid"), "title", q.get("title"),
					"name", q.get("name"), "phone", q.get("phone"), "price", q.get("price"), "moneyType", q.get("moneyType"), "content", q.get("content"),
					"num", q.getInt("num", 1), "stock", q.getInt("num", 1), "address", q.get("address"), "longAlt", q.get("longAlt"),
					"imgUrls", pics, "img", pics.isEmpty() ? "" : pics.get(0)));
			return Server.reply(200, empty(q.get("pid")) ? (cost > 0 ? "发布成功，扣除" + (long) cost + "积分" : "发布成功") : "修改成功", Server.map());
		});
		s.api("infoPublish_listMyRelease", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : sort(db.where("infos", "uid", u.get("uid")), "createTime", true)) {
				rows.add(copy(i, "infoType", 3, "num", i.get("visitNum")));
			}
			Map<String, Object> r = Server.ok(Server.page(rows, q.getInt("pageIndex", 1), 1, 10));
			r.put("tnum", rows.size());
			return r;
		});
		s.api("infoPublish_delMyRelease", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return Server.fail(401, "请先登录");
			}
			List<String> pids = Arrays.asList(String.valueOf(q.get("pids")).split(","));
			db.table("infos").removeIf(i -> Db.same(i.get("uid"), u.get("uid")) && pids.contains(Db.text(i.get("pid"))));
			return Server.reply(200, "删除成功", Server.map());
		});
		s.api("infoPublish_listDeduc", q -> Server.ok(Server.map("item", db.table("deducs"))));
		s.api("infoPublish_deducBalance", q -> {
			Map<String, Object> u = db.user(q), i = mine(db, "infos", "pid", q.get("pid"), u);
			if (i == null) {
				return Server.fail(404, "只能推广自己发布的信息");
			}
			for (Map<String, Object> d : db.table("deducs")) {
				for (Object o : (List<?>) d.get("itemDays")) {
					@SuppressWarnings("unchecked")
					Map<String, Object> day = (Map<String, Object>) o;
					if (Db.same(day.get("dayid"), q.get("dayid"))) {
						if (Db.num(u.get("point")) < Db.num(day.get("score"))) {
							return Server.fail(201, "积分不足，需要" + Db.text(day.get("score")) + "积分");
						}
						add(u, "point", -Db.num(day.get("score")));
						String from = topUntil(i).compareTo(now()) > 0 ? topUntil(i) : now();
						String until = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
								new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(from).getTime() + (long) Db.num(day.get("days")) * 86400000L));
						i.putAll(Server.map("topColor", d.get("topColor"), "topUntil", until));
						return Server.reply(200, d.get("title") + "成功，扣除" + Db.text(day.get("score")) + "积分，有效期至" + until, Server.map());
					}
				}
			}
			return Server.fail(404, "请选择推广天数");
		});
		s.api("infoPublish_addPreport", q -> {
			if (db.find("infos", "pid", q.get("pid")) == null || db.user(q) == null) {
				return Server.fail(404, "信息不存在或未登录");
			}
			db.insert("reports", "id", Server.map("uid", q.get("uid"), "pid", q.get("pid"), "type", q.get("type"), "content", q.get("content"),
					"createTime", now()));
			return Server.reply(200, "举报成功，我们会尽快核实处理", Server.map());
		});

		// ---- buying a listing: moneyType "1" paid online, "2" paid with points (and the points go to the seller)
		s.api("infoPublish_submit", q -> {
			Map<String, Object> u = db.user(q), i = db.find("infos", "pid", q.get("pid")), a = mine(db, "addresses", "aid", q.get("aid"), u);
			if (u == null) {
				return refused(401, "请先登录");
			}
			if (i == null || Db.num(i.get("stock")) < 1 || Db.same(i.get("uid"), u.get("uid"))) {
				return refused(201, i == null || Db.num(i.get("stock")) < 1 ? "该信息已售完" : "不能购买自己发布的信息");
			}
			if (a == null) {
				return refused(201, "请选择收货地址");
			}
			if (!Db.text(i.get("price")).matches("[\\d.]+")) {
				return refused(201, "价格面议，请电话联系卖家");
			}
			boolean points = "2".equals(Db.text(i.get("moneyType")));
			if (points && Db.num(u.get("point")) < Db.num(i.get("price"))) {
				return refused(201, "您的积分不足");
			}
			Map<String, Object> o = db.insert("infoOrders", "oid", Server.map("uid", u.get("uid"), "sellerUid", i.get("uid"), "pid", i.get("pid"),
					"title", i.get("title"), "img", i.get("img"), "moneyType", i.get("moneyType"), "totalPrice", i.get("price"), "status", 1,
					"userName", a.get("userName"), "cellPhone", a.get("cellPhone"), "address", a.get("address"), "remark", q.get("remarks"),
					"payType", q.get("payType"), "createDate", now()));
			o.put("orderNum", orderNum("XX", o.get("oid")));
			o.put("key", o.get("orderNum"));
			if (!points) {
				return AccountApi.pay(Db.text(o.get("key")), i.get("price"), Db.text(i.get("title")));
			}
			add(u, "point", -Db.num(i.get("price")));
			add(db.find("users", "uid", i.get("uid")), "point", Db.num(i.get("price")));
			sold(db, o);
			return Server.reply(200, "兑换成功", Server.map("obj", o));
		});
		s.api("infoPublish_pay", q -> {
			Map<String, Object> o = mine(db, "infoOrders", "key", q.get("key"), db.user(q));
			if (o == null) {
				return Server.fail(404, "订单不存在");
			}
			if ("1".equals(q.get("status")) && Db.num(o.get("status")) == 1) {
				sold(db, o);
			}
			return Server.reply(200, Db.num(o.get("status")) == 2 ? "支付成功" : "支付未完成", Server.map());
		});
		s.api("infoPublish_orderView", q -> {
			Map<String, Object> u = db.user(q), o = db.find("infoOrders", "oid", q.get("oid")), box = ShopApi.own(q, "boxOrders", "oid", q.get("oid"));
			if (o == null && box != null) {
				// a recycle-box order: the orders tab's box list opens this detail too; done (5) once weighed
				return Server.ok(Server.map("obj", copy(box, "isSeller", 0, "status", Db.num(box.get("status")) == 2 ? 5 : 2, "moneyType", "1",
						"userName", u.get("userName"), "cellPhone", u.get("cellPhone"),
						"remark", box.get("weight") == null ? "" : "重量：" + box.get("weight") + "kg"),
						"items", List.of(Server.map("title", box.get("des"), "num", 1, "price", box.get("totalPrice")))));
			}
			boolean seller = o != null && u != null && Db.same(o.get("sellerUid"), u.get("uid"));
			if (o == null || u == null || !seller && !Db.same(o.get("uid"), u.get("uid"))) {
				return Server.fail(404, "订单不存在");
			}
			// items: the order's one line, as the pay-again screen reads it
			return Server.ok(Server.map("obj", copy(o, "isSeller", seller ? 1 : 0),
					"items", List.of(Server.map("title", o.get("title"), "num", 1, "price", o.get("totalPrice"), "img", o.get("img")))));
		});
		s.api("infoPublish_orderStatus", q -> {
			Map<String, Object> u = db.user(q), o = db.find("infoOrders", "oid", q.get("oid"));
			int to = q.getInt("status", 0), now = o == null ? 0 : (int) Db.num(o.get("status"));
			if (o == null || u == null || !(to == 3 && now == 2 && Db.same(o.get("sellerUid"), u.get("uid"))
					|| to == 5 && now == 3 && Db.same(o.get("uid"), u.get("uid")))) {
				return Server.fail(201, "订单当前状态不能进行此操作");
			}
			o.put("status", to);
			return Server.reply(200, to == 3 ? "已确认发货" : "已确认收货", Server.map());
		});

		// ---- local services
		s.api("infoService_list", q -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : only(only(infos(db, "13", q.get("ccid")), "tid", q.get("tid")), "tsid", q.get("tsid"))) {
				rows.add(rated(db, i));
			}
			String[] by = { "pid", "num", "price", "price" };
			int ord = Math.max(0, Math.min(3, q.getInt("ord", 0)));
			return Server.ok(Server.page(sort(rows, by[ord], ord == 1 || ord == 2), q.getInt("pageIndex", 0), 0, 10));
		});
		s.api("infoService_viewMytInfo", q -> {
			Map<String, Object> i = db.find("infos", "pid", q.get("pid"));
			if (i == null) {
				return Server.fail(404, "服务不存在");
			}
			add(i, "visitNum", 1);
			return Server.ok(Server.map("obj", detail(db, rated(db, i), db.user(q)), "items", imgs(i)));
		});
		s.api("infoService_listComment", q -> Server.ok(Server.page(sort(db.where("exComments", "pid", q.get("pid")), "createTime", true),
				q.getInt("pageIndex", 0), 0, "1".equals(q.get("type")) ? 3 : 10)));

		// ---- web pages: the static ones of table "pages", and those built from rows
		for (Map<String, Object> p : db.table("pages")) {
			s.route("app_zzsq/page/" + p.get("name"), q -> html(Db.text(p.get("title")), Db.text(p.get("body"))));
		}
		s.route("app_zzsq/page/notice", q -> article(db.find("notices", "noticeId", q.get("id"))));
		s.route("app_zzsq/page/news", q -> article(db.find("news", "id", q.get("id"))));
		s.route("app_zzsq/page/info", q -> article(db.find("infos", "pid", q.get("pid"))));
		s.route("app_zzsq/page/city", q -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> n : sort(db.table("news"), "createDate", true)) {
				b.append("<p><a href=\"").append(n.get("link")).append("\">").append(n.get("title")).append("</a> ").append(n.get("createDate")).append("</p>");
			}
			return html(empty(q.get("title")) ? "社区资讯" : q.get("title"), b.toString());
		});
		// on-site services bookable from the page; a booking goes to "serveOrders" and the page then loads the
		// app's startup/booking address, which InnerNetActivity turns into the booking list
		s.route("app_zzsq/page/service", q -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, Object> it : only(db.table("serveItems"), "ccid", q.get("ccid"))) {
				b.append("<form method=\"post\" action=\"{host}/app_zzsq/page/book\"><b>").append(it.get("title")).append("</b> ￥")
						.append(it.get("price")).append("<input type=\"hidden\" name=\"id\" value=\"").append(it.get("id"))
						.append("\"><input type=\"hidden\" name=\"u\" value=\"").append(q.get("u") == null ? "" : q.get("u"))
						.append("\"><input name=\"address\" placeholder=\"服务地址\"><input name=\"cellPhone\" placeholder=\"手机号\">")
						.append("<input name=\"serveTime\" placeholder=\"上门时间\"><button>预约</button></form>");
			}
			return html(empty(q.get("title")) ? "上门服务" : q.get("title"), b.toString());
		});
		s.route("app_zzsq/page/book", q -> {
			Map<String, Object> u = db.user(q), it = db.find("serveItems", "id", q.get("id"));
			if (u == null) {
				return html("请先登录", "<img src=\"{host}/app_zzsq/startup/login\" width=\"1\" height=\"1\">");
			}
			if (it == null || empty(q.get("address")) || empty(q.get("cellPhone")) || empty(q.get("serveTime"))) {
				return html("预约失败", "<p>请填写服务地址、手机号和上门时间</p>");
			}
			Map<String, Object> v = db.find("villages", "ccid", it.get("ccid"));
			Map<String, Object> o = db.insert("serveOrders", "saId", Server.map("uid", u.get("uid"), "title", it.get("title"),
					"serveType", it.get("serveType"), "serveTime", q.get("serveTime"), "address", q.get("address"), "cellPhone", q.get("cellPhone"),
					"ccName", v == null ? "" : v.get("title"), "totalPrice", it.get("price"), "status", "1", "isShouHuo", 0, "isTask", 0,
					"createTime", now()));
			o.put("said", o.get("saId"));
			return html("预约成功", "<p>" + it.get("title") + " " + q.get("serveTime") + "</p><img src=\"{host}/app_zzsq/startup/booking\" width=\"1\" height=\"1\">");
		});
		s.route("app_zzsq/startup/booking", q -> html("我的预约", ""));
		s.route("app_zzsq/startup/login", q -> html("登录", ""));
	}

	/** A refused order: its pay screen reads MyorderInfo before the code, so it comes along empty. */
	private static Map<String, Object> refused(int code, String msg) {
		Map<String, Object> r = Server.fail(code, msg);
		r.put("MyorderInfo", "");
		return r;
	}

	private static String company(Db db, Map<String, Object> bill) {
		Map<String, Object> c = db.find("companies", "companyId", bill.get("companyId"));
		return c == null ? "" : Db.text(c.get("name"));
	}

	private static String orderNum(String prefix, Object id) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
	}

	private static List<Map<String, Object>> userRows(Db db, Req q, String table) {
		Map<String, Object> u = db.user(q);
		return u == null ? new ArrayList<Map<String, Object>>() : db.where(table, "uid", u.get("uid"));
	}

	/** The non-empty parts of a comma list. */
	private static List<Object> list(String csv) {
		List<Object> out = new ArrayList<Object>();
		for (String p : csv == null ? new String[0] : csv.split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	/** The shown infos of a type in a village. */
	private static List<Map<String, Object>> infos(Db db, String type, String ccid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : only(db.where("infos", "infoType", type), "ccid", ccid)) {
			if ("1".equals(Db.text(r.get("status")))) {
				out.add(r);
			}
		}
		return out;
	}

	/** The images of an info as {img, imgMore}. */
	private static List<Map<String, Object>> imgs(Map<String, Object> i) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object url : i.get("imgUrls") == null ? new ArrayList<Object>() : (List<?>) i.get("imgUrls")) {
			out.add(Server.map("img", url, "imgMore", url));
		}
		return out;
	}

	/** An info with its score and comment count (commNum, and num that the list shows) from its comments (the seeded score when it has none). */
	private static Map<String, Object> rated(Db db, Map<String, Object> i) {
		List<Map<String, Object>> cs = db.where("exComments", "pid", i.get("pid"));
		double sum = 0;
		for (Map<String, Object> c : cs) {
			sum += Db.num(c.get("star"));
		}
		return copy(i, "commNum", cs.size(), "num", cs.size(), "score", cs.isEmpty() ? i.get("score") : String.format("%.1f", sum / cs.size()));
	}

	/** An info as its detail screen reads it: the viewer's favourite, whether it is theirs, its category and share link. */
	private static Map<String, Object> detail(Db db, Map<String, Object> i, Map<String, Object> u) {
		Map<String, Object> c = null;
		for (Map<String, Object> r : u == null ? new ArrayList<Map<String, Object>>() : db.where("collects", "uid", u.get("uid"))) {
			if (Db.num(r.get("type")) == 3 && Db.same(r.get("itemId"), i.get("pid"))) {
				c = r;
			}
		}
		Map<String, Object> cate = db.find("infoCates", "tid", i.get("tsid"));
		return copy(i, "collectId", c == null ? null : Db.text(c.get("id")), "isCollect", c == null ? "0" : "1",
				"isOwn", u != null && Db.same(u.get("uid"), i.get("uid")) ? "1" : "0", "categoryTitle", cate == null ? "" : cate.get("title"),
				"categoryId", i.get("tsid"), "typeId", i.get("tid"), "link", "{host}/app_zzsq/page/info?pid=" + Db.text(i.get("pid")));
	}

	/** Until when a listing is promoted ("" when it never was). */
	private static String topUntil(Map<String, Object> i) {
		return i.get("topUntil") == null ? "" : Db.text(i.get("topUntil"));
	}

	/** A paid listing order: on to "paid", one fewer in stock, one more sold. */
	private static void sold(Db db, Map<String, Object> o) {
		Map<String, Object> i = db.find("infos", "pid", o.get("pid"));
		o.put("status", 2);
		o.put("payTime", now());
		if (i != null) {
			add(i, "stock", -1);
			add(i, "num", -1);
			add(i, "sold", 1);
		}
	}

	private static String article(Map<String, Object> r) {
		return r == null ? html("页面不存在", "") : html(Db.text(r.get("title")), "<p>" + Db.text(r.get("createDate") != null ? r.get("createDate")
				: r.get("createTime")) + "</p><p>" + Db.text(r.get("content")).replace("\n", "</p><p>") + "</p>");
	}
}
