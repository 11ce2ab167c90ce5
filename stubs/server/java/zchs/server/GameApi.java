/*
 * Server replacement (see Server): games and draws (luckyWheel_*, shake_lucky, reqData_*, ndb* 好运来/快乐四方/益智生肖,
 * zsyz* ad quizzes), recycle boxes (garbageBox_*) and the recycling system (/RecycleSystem/*, bare replies).
 * User fields read and written: "point" (points), "points" (贡献奖, 10 = 1 yuan), "score" (贡献值), "fund" (deposit,
 * cents), "userProof" {userName, idcard, address}.
 */
package zchs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GameApi {
	static Db db;
	/** 好运来 draws one digit every minute; a bet costs 10 points a time. */
	static final long PERIOD = 60000;
	static final int SPIN_COST = 5;

	static void register(Server s) {
		db = s.db;
		// the platform lucky wheel: the server draws
		s.api("luckyWheel_lotteryList", q -> ShopApi.pageOf(db.table("prizes"), q.getInt("pageIndex", 0), 0));
		s.api("luckyWheel_lotteryView", q -> {
			Map<String, Object> p = db.find("prizes", "prizeId", q.get("prizeId"));
			return p == null ? Server.fail(404, "奖品不存在") : Server.ok(p);
		});
		s.api("luckyWheel_turnList", q -> {
			List<Map<String, Object>> p = db.where("prizes", "status", "1");
			return Server.ok(Server.map("nowPrize", p.isEmpty() ? null : p.get(0), "nextPrize", p.size() < 2 ? null : p.get(1)));
		});
		s.api("luckyWheel_reduceScore", GameApi::wheel);
		s.api("luckyWheel_verifyScore", q -> {
			Map<String, Object> w = ShopApi.own(q, "userPrizes", "userPrizeId", q.get("userPrizeId"));
			if (w == null || !Db.same(w.get("verifyCode"), q.get("verifyCode"))) {
				return Server.fail(201, "抽奖记录无效");
			}
			boolean won = "2".equals(w.get("winStatus"));
			return Server.reply(200, won ? "恭喜您抽中了" + w.get("title") + "！" : "很遗憾，没有抽中，再接再厉！",
					Server.map("winStatus", w.get("winStatus")));
		});
		s.api("luckyWheel_listPrize", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return ShopApi.noUser();
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> w : db.where("userPrizes", "uid", u.get("uid"))) {
				if ("2".equals(w.get("winStatus"))) {
					rows.add(0, w);
				}
			}
			Map<String, Object> r = Server.ok(Server.page(rows, q.getInt("pgnm", 1), 1, 10));
			r.put("tnum", rows.size());
			return r;
		});
		s.api("luckyWheel_viewPrize", q -> {
			Map<String, Object> w = ShopApi.own(q, "userPrizes", "userPrizeId", q.get("userPrizeId"));
			return w == null || !"2".equals(w.get("winStatus")) ? Server.fail(404, "奖品不存在") : Server.ok(w);
		});
		s.api("shake_lucky", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return ShopApi.noUser();
			}
			int got = ShopApi.RND.nextInt(3) == 0 ? 1 + ShopApi.RND.nextInt(5) : 0;
			ShopApi.give(u, "point", got);
			return Server.reply(200, got > 0 ? "恭喜您摇到" + got + "积分！" : "很遗憾，什么也没摇到", Server.map("point", got));
		});
		// 谁喝酒 / 谁干活: the app spins, the server takes the cost
		s.api("reqData_reduceScore", q -> Server.reply(200, "每转动一次消耗" + SPIN_COST + "积分", Server.map()));
		s.api("reqData_toReduceScore", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return ShopApi.noUser();
			}
			return ShopApi.take(u, "point", SPIN_COST) ? Server.ok(null) : Server.fail(201, "积分不足");
		});
		s.api("ndbGet_uPoints", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return ShopApi.noUser();
			}
			settle(u);
			Map<String, Object> r = Server.ok(null);
			r.put("points", Db.num(u.get("point")));
			return r;
		});
		// 好运来: the server draws each period
		s.api("ndbSet_bet", GameApi::hylBet);
		s.api("ndbGet_betInit", q -> {
			long cur = System.currentTimeMillis() / PERIOD;
			List<Object> items = new ArrayList<>();
			items.add(Server.map("no", cur, "dt", time(cur + 1), "num", "", "flg", 0));
			for (long no = cur - 1; no > cur - 10; no--) {
				items.add(Server.map("no", no, "dt", time(no + 1), "num", Db.text(draw(no)), "flg", 1));
			}
			Map<String, Object> r = Server.ok(Server.map("no", cur, "times", (PERIOD - System.currentTimeMillis() % PERIOD + 999) / 1000,
					"items", items));
			r.put("lastdata", Server.map("no", cur - 1, "num", draw(cur - 1)));
			return r;
		});
		s.api("ndbGet_betList", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return ShopApi.noUser();
			}
			settle(u);
			List<Map<String, Object>> rows = db.where("hylBets", "uid", u.get("uid"));
			rows.sort(Comparator.comparingDouble(r -> -Db.num(r.get("id"))));
			Map<String, Object> page = Server.page(rows, q.getInt("pgnm", 1), 1, 10);
			page.put("size", rows.size());
			return Server.ok(page);
		});
		// 快乐四方 and 益智生肖: the app draws, the server records and moves the points it is told
		s.api("ndbSet_betymInit", q -> betInit(q, "ym"));
		s.api("ndbSet_bet12Init", q -> betInit(q, "12"));
		s.api("ndbSet_betym", q -> betEnd(q, "ym"));
		s.api("ndbSet_bet12", q -> betEnd(q, "12"));
		s.api("ndbGet_betListym", q -> betList(q, "ym"));
		s.api("ndbGet_betList12", q -> betList(q, "12"));
		s.api("ndbGet_help", q -> {
			Map<String, Object> r = Server.ok(null);
			r.put("url", "{host}/app_zzsq/page/help_" + ("12".equals(q.get("cate")) ? "12" : "zym"));
			return r;
		});
		s.route("app_zzsq/page/help_12", q -> page("益智生肖玩法",
				"选择一个或多个生肖并选择积分，转动转盘。指针停在所选生肖上即中奖，获得 投入积分×12÷所选生肖个数 的积分；未中奖投入的积分不退。"));
		s.route("app_zzsq/page/help_zym", q -> page("快乐四方玩法",
				"选择一个号码（1-4）或一组相邻号码（如12、23）并选择积分，转动转盘。开出所选号码即中奖，获得投入积分的2倍；"
						+ "单选号码开出相邻号码为打平，退回投入积分；其余情况未中奖。"));
		// ad quizzes: answering every question of an ad earns its points once
		s.api("zsyzGet_ktList", q -> {
			Map<String, Object> u = db.user(q);
			List<Object> ads = new ArrayList<>();
			for (Map<String, Object> a : db.table("adQuiz")) {
				Map<String, Object> m = new LinkedHashMap<>(a);
				m.remove("ques");
				m.put("isAnswer", u != null && answered(u, a) ? 1 : 0);
				ads.add(m);
			}
			Map<String, Object> p = Server.page(ads, q.getInt("pageIndex", 0), 0, 10);
			return Server.map("code", 200, "msg", "成功", "total", ads.size(), "udata", p.get("items"));
		});
		s.api("zsyzGet_ktpre", q -> quiz(db.find("adQuiz", "id", q.get("id"))));
		s.api("zsyzGet_next", q -> {
			List<Map<String, Object>> ads = db.table("adQuiz");
			int i = ads.indexOf(db.find("adQuiz", "id", q.get("id")));
			return quiz(ads.isEmpty() ? null : ads.get((i + 1) % ads.size()));
		});
		s.api("zsyzSet_ktse", q -> {
			Map<String, Object> u = db.user(q), a = db.find("adQuiz", "id", q.get("id"));
			if (u == null) {
				return ShopApi.noUser();
			}
			if (a == null) {
				return Server.fail(404, "广告不存在");
			}
			if (answered(u, a)) {
				return Server.fail(201, "您已答过该广告的题目，不能重复获得积分");
			}
			db.insert("adAnswers", "id", Server.map("uid", u.get("uid"), "adId", a.get("id"), "dt", ShopApi.now()));
			ShopApi.give(u, "point", Db.num(a.get("points")));
			return Server.reply(200, "全部答对，获得" + ShopApi.n(Db.num(a.get("points"))) + "积分", Server.map());
		});
		// recycle boxes
		s.api("garbageBox_boxList", q -> Server.ok(Server.map("items", boxes(q.get("longitude") + "," + q.get("latitude")))));
		s.api("garbageBox_open", q -> {
			Map<String, Object> u = db.user(q), b = db.find("boxes", "id", q.get("id"));
			if (u == null) {
				return ShopApi.noUser();
			}
			if (b == null) {
				return Server.fail(404, "没有找到该回收箱");
			}
			long oid = db.nextId();
			Map<String, Object> o = db.insert("boxOrders", "oid", Server.map("oid", oid, "orderNum", "HS" + oid, "uid", u.get("uid"), "boxId", b.get("id"),
					"title", b.get("title"), "address", b.get("address"), "status", 1, "createDate", ShopApi.now()));
			return Server.reply(200, "正在开箱", Server.map("oid", Db.text(o.get("oid"))));
		});
		s.api("garbageBox_checkDoor", q -> {
			Map<String, Object> o = ShopApi.own(q, "boxOrders", "oid", q.get("oid"));
			return o == null ? Server.fail(404, "订单不存在")
					: Server.reply(200, Db.num(o.get("status")) == 1 ? "箱门已打开，请投放" : "订单已完成",
							Server.map("isSuccess", Db.num(o.get("status")) == 1 ? "1" : "0"));
		});
		s.api("garbageBox_checkOrder", GameApi::boxClose);
		s.api("garbageBox_orderList", q -> ShopApi.mine(q, "boxOrders", "oid", q.getInt("pageIndex", 0), 0));
		s.api("garbageBox_pointsRank", GameApi::rank);
		// the recycling system: bare replies with "state" ("0000" done)
		s.route("RecycleSystem/appUser/jy", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null || !ShopApi.take(u, "points", q.getInt("jiFen", -1))) {
				return Server.map("state", "0001", "msg", "贡献奖不足");
			}
			return Server.map("state", "0000", "msg", "交易成功", "points", u.get("points"));
		});
		s.route("RecycleSystem/appUser/showAllOrder", q -> pickups(q, -1));
		s.route("RecycleSystem/appUser/showOrderingwaiting", q -> pickups(q, 0));
		s.route("RecycleSystem/appUser/showOrdering", q -> pickups(q, 1));
		s.route("RecycleSystem/appUser/showOrder", q -> pickups(q, 2));
		s.route("RecycleSystem/appUser/showList", q -> db.table("itemInfos"));
		s.route("RecycleSystem/appLogin/showIndex", q -> boxes(q.get("lng") + "," + q.get("lat")));
		s.route("RecycleSystem/appUser/startService", GameApi::startService);
		s.route("RecycleSystem/appUser/exchangePoints", GameApi::transfer);
		s.route("RecycleSystem/appUser/showPointsHistory", q -> {
			Map<String, Object> u = db.user(q);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> t : db.table("transfers")) {
				if (u != null && (Db.same(t.get("userIds"), u.get("uid")) || Db.same(t.get("userIdr"), u.get("uid")))) {
					rows.add(0, t);
				}
			}
			return rows;
		});
		s.route("RecycleSystem/appUser/openBox", q -> {
			Map<String, Object> u = db.user(q), b = db.find("boxes", "id", q.get("boxId"));
			if (u == null || b == null) {
				return Server.map("state", "0001", "msg", "没有找到该回收箱");
			}
			String code = String.valueOf(100000 + ShopApi.RND.nextInt(900000));
			db.insert("boxUses", "id", Server.map("uid", u.get("uid"), "boxId", b.get("id"), "idCode", code,
					"itemInfoId", q.get("itemInfoId"), "num", q.get("num"), "open", true));
			return Server.map("state", "0000", "msg", "箱门已打开", "idCode", code);
		});
		s.route("RecycleSystem/appUser/closeBox", q -> {
			Map<String, Object> u = db.user(q), b = db.find("boxUses", "idCode", q.get("idCode"));
			if (u == null || b == null || !Db.same(b.get("uid"), u.get("uid")) || !Boolean.TRUE.equals(b.get("open"))) {
				return Server.map("state", "0001", "msg", "开箱记录无效");
			}
			b.put("open", false);
			ShopApi.give(u, "score", Math.max(0, q.getInt("score", 0)));
			return Server.map("state", "0000", "msg", "投放完成", "score", u.get("score"));
		});
		s.route("RecycleSystem/appUserProof/saveProof", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null || empty(q.get("name")) || empty(q.get("idNumber"))) {
				return Server.map("state", "0001", "msg", "请填写姓名和身份证号");
			}
			u.put("userProof", Server.map("userName", q.get("name"), "idcard", q.get("idNumber"), "address", q.get("address")));
			return Server.map("state", "0000", "msg", "提交成功");
		});
		// deposit ("fund", cents): paid through the billing stand-ins, so an order stays unpaid until its channel's
		// notify (what WeChat or Alipay call once paid, with out_trade_no) marks it "paid" and credits it, once
		s.route("RecycleSystem/appWeChatPay/createOrderInfo", q -> deposit(q, true));
		s.route("RecycleSystem/appAlipay/createOrderInfo", q -> deposit(q, false));
		for (String ch : new String[] {"wx", "alipay"}) {
			s.route("RecycleSystem/" + (ch.equals("wx") ? "appWeChatPay" : "appAlipay") + "/notify", q -> {
				Map<String, Object> o = db.find("depositOrders", "out_trade_no", q.get("out_trade_no"));
				if (o == null || !ch.equals(o.get("channel"))) {
					return "FAIL";
				}
				o.put("paid", true);
				if (!Boolean.TRUE.equals(o.get("credited"))) {
					o.put("credited", true);
					ShopApi.give(db.find("users", "uid", o.get("uid")), "fund", Db.num(o.get("fund")));
				}
				return "SUCCESS";
			});
		}
		s.route("RecycleSystem/appWeChatPay/confirmOrder", q -> {
			Map<String, Object> o = db.find("depositOrders", "out_trade_no", q.get("out_trade_no"));
			if (o == null || !Boolean.TRUE.equals(o.get("paid"))) {
				return Server.map("state", "0011", "msg", "订单未支付");
			}
			Map<String, Object> u = db.find("users", "uid", o.get("uid"));
			return Server.map("state", "0010", "msg", "支付成功", "fund", Db.text(ShopApi.n(Db.num(u.get("fund")))));
		});
		s.route("RecycleSystem/appWeChatPay/getOrders", q -> {
			Map<String, Object> u = db.user(q);
			return u == null ? new ArrayList<>() : db.where("depositOrders", "uid", u.get("uid"));
		});
		s.route("RecycleSystem/appAlipay/refund", q -> {
			Map<String, Object> u = db.user(q), o = ShopApi.own(q, "depositOrders", "out_trade_no", q.get("out_trade_no"));
			if (u == null || o == null || !Boolean.TRUE.equals(o.get("credited")) || Boolean.TRUE.equals(o.get("refunded"))
					|| !ShopApi.take(u, "fund", Db.num(o.get("fund")))) {
				return Server.map("state", "0001", "msg", "没有可退的押金");
			}
			o.put("refunded", true);
			return Server.map("state", "0000", "msg", "押金已退回");
		});
		s.api("cash_refund", q -> {
			Map<String, Object> u = db.user(q);
			if (u == null) {
				return ShopApi.noUser();
			}
			if (Db.num(u.get("fund")) <= 0) {
				return Server.fail(201, "没有可退的押金");
			}
			u.put("fund", 0L);
			for (Map<String, Object> o : db.where("depositOrders", "uid", u.get("uid"))) {
				o.put("refunded", true);
			}
			return Server.reply(200, "押金已退回", Server.map());
		});
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** A parameter the app URL-encoded itself before the request encoded it again. */
	static String decoded(Req q, String name) {
		String v = q.get(name);
		return v != null && v.contains("%") ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v;
	}

	static String time(long period) {
		return new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(period * PERIOD));
	}

	static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ text + "</p></body></html>";
	}

	// ---- lucky wheel

	static Object wheel(Req q) {
		Map<String, Object> u = db.user(q), p = db.find("prizes", "prizeId", q.get("prizeId"));
		if (u == null) {
			return ShopApi.noUser();
		}
		if (p == null || !"1".equals(Db.text(p.get("status")))) {
			return Server.fail(201, "该奖品的抽奖已结束");
		}
		if (!ShopApi.take(u, "point", Db.num(p.get("socres")))) {
			return Server.fail(201, "积分不足，无法抽奖");
		}
		boolean won = ShopApi.RND.nextInt(100) < Db.num(p.get("rate"));
		Map<String, Object> w = db.insert("userPrizes", "userPrizeId", Server.map("uid", u.get("uid"), "prizeId", p.get("prizeId"),
				"title", p.get("title"), "imgUrl", p.get("imgUrl"), "name", p.get("name"), "telephone", p.get("telephone"),
				"receiveInstru", p.get("receiveInstru"), "endTime", p.get("endTime"), "winTime", ShopApi.now(), "status", "1",
				"winStatus", won ? "2" : "1", "verifyCode", String.valueOf(1000 + ShopApi.RND.nextInt(9000)),
				"receiveCode", won ? String.valueOf(10000000 + ShopApi.RND.nextInt(90000000)) : null));
		return Server.ok(Server.map("userPrizeId", w.get("userPrizeId"), "verifyCode", w.get("verifyCode"), "winStatus", w.get("winStatus")));
	}

	// ---- 好运来

	/** The digit drawn for a finished period (drawn once, at random, when first asked). */
	static synchronized long draw(long no) {
		Map<String, Object> d = db.find("hylDraws", "no", no);
		if (d == null) {
			d = db.insert("hylDraws", "id", Server.map("no", no, "num", (long) ShopApi.RND.nextInt(10)));
		}
		return (long) Db.num(d.get("num"));
	}

	/** Settles the user's 好运来 bets of finished periods: a digit pays 9 times, 单/双 twice. */
	static synchronized void settle(Map<String, Object> u) {
		long cur = System.currentTimeMillis() / PERIOD;
		for (Map<String, Object> b : db.where("hylBets", "uid", u.get("uid"))) {
			long no = (long) Db.num(b.get("cjpart"));
			if (Db.num(b.get("flg")) == 0 && no < cur) {
				long num = draw(no);
				String pick = Db.text(b.get("cjnum"));
				boolean win = pick.equals("单") ? num % 2 == 1 : pick.equals("双") ? num % 2 == 0 : pick.equals(String.valueOf(num));
				double pay = win ? Db.num(b.get("bpoints")) * (pick.length() == 1 && Character.isDigit(pick.charAt(0)) ? 9 : 2) : 0;
				b.putAll(Server.map("flg", 2, "bflg", win ? 1 : 0, "cjno", Db.text(num), "points", ShopApi.n(pay)));
				ShopApi.give(u, "point", pay);
			}
		}
	}

	static Object hylBet(Req q) {
		Map<String, Object> u = db.user(q);
		String pick = decoded(q, "cjnum");
		int times = q.getInt("cjsub", 0);
		if (u == null) {
			return ShopApi.noUser();
		}
		if (pick == null || !pick.matches("[0-9]|单|双") || times < 1) {
			return Server.fail(201, "请选择要下注的号码和倍数");
		}
		if (!ShopApi.take(u, "point", 10 * times)) {
			return Server.fail(201, "积分不足");
		}
		long cur = System.currentTimeMillis() / PERIOD;
		db.insert("hylBets", "id", Server.map("uid", u.get("uid"), "cjpart", String.valueOf(cur), "cjnum", pick, "cjsub", String.valueOf(times),
				"bpoints", String.valueOf(10 * times), "points", "0", "dt", ShopApi.now(), "flg", 0, "bflg", 0));
		return Server.reply(200, "下注成功！第" + cur + "期将在" + time(cur + 1) + "开奖", Server.map());
	}

	// ---- 快乐四方 (ym) and 益智生肖 (12)

	static Object betInit(Req q, String game) {
		Map<String, Object> u = db.user(q);
		int sum = q.getInt("cjsum", 0);
		if (u == null) {
			return ShopApi.noUser();
		}
		if (sum <= 0 || empty(decoded(q, "cjnum"))) {
			return Server.fail(201, "请选择下注内容和积分");
		}
		if (!ShopApi.take(u, "point", sum)) {
			return Server.fail(201, "积分不足");
		}
		Map<String, Object> b = db.insert("ndbBets", "id", Server.map("uid", u.get("uid"), "game", game, "cjnum", decoded(q, "cjnum"),
				"cjno", decoded(q, "cjopen"), "bpoints", String.valueOf(sum), "points", "0", "bflg", 0, "flg", 2, "dt", ShopApi.now(),
				"vcode", String.valueOf(100000 + ShopApi.RND.nextInt(900000)), "settled", false));
		Map<String, Object> r = Server.ok(null);
		r.put("vCode", b.get("vcode"));
		r.put("betId", b.get("id"));
		return r;
	}

	/** The app's own draw result: cjend 1 win (2 times the stake; 生肖 12 divided by the signs picked), 2 draw (stake back). */
	static Object betEnd(Req q, String game) {
		Map<String, Object> u = db.user(q), b = ShopApi.own(q, "ndbBets", "id", q.get("betId"));
		if (u == null) {
			return ShopApi.noUser();
		}
		if (b == null || !game.equals(b.get("game")) || !Db.same(b.get("vcode"), q.get("vcode")) || Boolean.TRUE.equals(b.get("settled"))) {
			return Server.fail(201, "无效的下注");
		}
		double stake = Db.num(b.get("bpoints")), pay = 0;
		int end = q.getInt("cjend", 0);
		if (end == 1) {
			pay = game.equals("ym") ? stake * 2 : Math.floor(stake * 12 / Db.text(b.get("cjnum")).split(",").length);
		} else if (end == 2 && game.equals("ym")) {
			pay = stake;
		}
		b.putAll(Server.map("settled", true, "bflg", pay > 0 ? 1 : 0, "points", Db.text(ShopApi.n(pay))));
		ShopApi.give(u, "point", pay);
		Map<String, Object> r = Server.ok(null);
		r.put("points", pay);
		return r;
	}

	static Object betList(Req q, String game) {
		Map<String, Object> u = db.user(q);
		if (u == null) {
			return ShopApi.noUser();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> b : db.where("ndbBets", "uid", u.get("uid"))) {
			if (game.equals(b.get("game"))) {
				rows.add(0, b);
			}
		}
		return Server.ok(Server.map("items", rows.subList(0, Math.min(50, rows.size())), "total", rows.size()));
	}

	// ---- ad quizzes

	static boolean answered(Map<String, Object> u, Map<String, Object> ad) {
		for (Map<String, Object> a : db.where("adAnswers", "uid", u.get("uid"))) {
			if (Db.same(a.get("adId"), ad.get("id"))) {
				return true;
			}
		}
		return false;
	}

	static Object quiz(Map<String, Object> a) {
		return a == null ? Server.fail(404, "没有更多广告了")
				: Server.map("code", 200, "msg", "成功", "id", Db.text(a.get("id")), "urlRm", a.get("img"), "ques", a.get("ques"));
	}

	// ---- recycle boxes

	static List<Map<String, Object>> boxes(String at) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> b : db.table("boxes")) {
			Map<String, Object> m = new LinkedHashMap<>(b);
			m.put("distance", ShopApi.km(b.get("longitude") + "," + b.get("latitude"), at));
			rows.add(m);
		}
		rows.sort(Comparator.comparingDouble(r -> Db.num(r.get("distance"))));
		return rows;
	}

	/** The box weighs what was put in, the order is settled and its points (10 a yuan) go to the user's 贡献奖. */
	static Object boxClose(Req q) {
		Map<String, Object> o = ShopApi.own(q, "boxOrders", "oid", q.get("oid"));
		if (o == null) {
			return Server.fail(404, "订单不存在");
		}
		if (Db.num(o.get("status")) == 1) {
			Map<String, Object> b = db.find("boxes", "id", o.get("boxId"));
			double w = Db.num(b.get("weight")), price = w * Db.num(b.get("price"));
			o.putAll(Server.map("status", 2, "weight", String.valueOf(ShopApi.n(w)), "totalPrice", String.valueOf(ShopApi.n(price)),
					"points", ShopApi.n(Math.round(price * 10)), "des", b.get("des"), "isAgainst", "0"));
			ShopApi.give(db.user(q), "points", Math.round(price * 10));
		}
		Map<String, Object> data = new LinkedHashMap<>(o);
		data.put("isSuccess", "1");
		return Server.reply(200, "回收完成", data);
	}

	/** Users ranked by the points of their settled box orders: type 1 today, 2 this month, 3 all. */
	static Object rank(Req q) {
		Map<String, Object> u = db.user(q);
		String type = q.get("type"), now = ShopApi.now(), from = "1".equals(type) ? now.substring(0, 10) : "2".equals(type) ? now.substring(0, 7) : "";
		Map<String, Double> sum = new LinkedHashMap<>();
		for (Map<String, Object> o : db.table("boxOrders")) {
			if (Db.num(o.get("status")) == 2 && Db.text(o.get("createDate")).startsWith(from)) {
				sum.merge(Db.text(o.get("uid")), Db.num(o.get("points")), Double::sum);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map.Entry<String, Double> e : sum.entrySet()) {
			Map<String, Object> who = db.find("users", "uid", e.getKey());
			rows.add(Server.map("uid", e.getKey(), "img", who == null ? null : who.get("logo"),
					"loginName", who == null ? e.getKey() : who.get("loginName"), "points", Db.text(ShopApi.n(e.getValue()))));
		}
		rows.sort(Comparator.comparingDouble(r -> -Db.num(r.get("points"))));
		Map<String, Object> page = Server.page(rows, q.getInt("pageIndex", 0), 0, 10);
		int at = 0;
		for (int i = 0; u != null && i < rows.size(); i++) {
			at = Db.same(rows.get(i).get("uid"), u.get("uid")) ? i + 1 : at;
		}
		page.putAll(Server.map("userLoginName", u == null ? "" : u.get("loginName"), "userImg", u == null ? "" : u.get("logo"),
				"userRank", String.valueOf(at), "userPoints", u == null ? "0" : Db.text(ShopApi.n(sum.getOrDefault(Db.text(u.get("uid")), 0.0)))));
		return Server.ok(page);
	}

	// ---- recycling pickups, transfers, deposit

	static Object pickups(Req q, int state) {
		Map<String, Object> u = db.user(q);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : u == null ? new ArrayList<Map<String, Object>>() : db.where("pickupOrders", "uid", u.get("uid"))) {
			if (state < 0 || Db.num(o.get("recycleOrderState")) == state) {
				rows.add(0, o);
			}
		}
		return rows;
	}

	/** A pickup request; the app sends no user id, so the user is the one with that phone when the request names none. */
	static Object startService(Req q) {
		Map<String, Object> u = db.user(q);
		u = u != null ? u : db.find("users", "cellPhone", q.get("phoneNumber"));
		u = u != null ? u : db.find("users", "loginName", q.get("phoneNumber"));
		if (empty(q.get("address")) || empty(q.get("phoneNumber"))) {
			return Server.map("state", "0001", "msg", "请填写地址和电话");
		}
		db.insert("pickupOrders", "id", Server.map("uid", u == null ? null : u.get("uid"), "time", empty(q.get("time")) ? ShopApi.now() : q.get("time"),
				"siteName", q.get("address"), "name", q.get("name"), "phoneNumber", q.get("phoneNumber"), "lng", q.get("lng"), "lat", q.get("lat"),
				"itemInfo", Server.map("itemInfoName", q.get("params")), "emploee", Server.map("name", "待分配"), "recycleOrderState", 0));
		return Server.map("state", "0000", "msg", "预约成功");
	}

	static Object transfer(Req q) {
		Map<String, Object> u = db.user(q), to = db.find("users", "uid", q.get("userIdr"));
		double pts = q.getDouble("points", 0);
		if (u == null || to == null || to == u) {
			return Server.map("state", "0001", "msg", "转赠对象不存在");
		}
		if (pts != Math.rint(pts)) {
			return Server.map("state", "0001", "msg", "请输入整数积分");
		}
		if (pts <= 0 || !ShopApi.take(u, "points", pts)) {
			return Server.map("state", "0001", "msg", "贡献奖不足");
		}
		ShopApi.give(to, "points", pts);
		db.insert("transfers", "phId", Server.map("points", Db.text(ShopApi.n(pts)), "userIds", u.get("uid"), "userIdr", to.get("uid"),
				"timestamp", System.currentTimeMillis()));
		return Server.map("state", "0000", "msg", "转赠成功");
	}

	static Object deposit(Req q, boolean wx) {
		Map<String, Object> u = db.user(q);
		double money = q.getDouble("money", 0);
		if (u == null || money <= 0) {
			return Server.map("state", "0001", "msg", "请输入充值金额");
		}
		String no = "YJ" + db.nextId();
		db.insert("depositOrders", "out_trade_no", Server.map("out_trade_no", no, "uid", u.get("uid"), "money", ShopApi.n(money),
				"fund", Math.round(money * 100), "channel", wx ? "wx" : "alipay", "paid", false, "createTime", ShopApi.now()));
		Map<String, Object> r = ShopApi.payReply(no, money, "押金充值");
		Map<String, Object> out = new LinkedHashMap<>((Map<String, Object>) ((Map<String, Object>) r.get("data")).get("weChatObj"));
		out.putAll(Server.map("state", "0000", "msg", "下单成功", "out_trade_no", no, "orderInfo", r.get("MyorderInfo")));
		return out;
	}
}
