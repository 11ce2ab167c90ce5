/*
 * Walks the group-buy flow from the home tile as a new user in village 180. It covers the seller
 * list for 美食, its sort and category filters, a seller's detail with favourite and share, and a
 * product's favourite. The public helpers sellers, clickTile and shows are also used by
 * VoucherPayTest. Favourites are checked in the server's collects rows, where type 1 holds sellers
 * and type 2 holds products.
 */
package com.ellaza.zchs.app.integrate;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.ellaza.zchs.app.MyApp;
import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.integrate.activity.IProductDetailActivity;
import com.ellaza.zchs.app.integrate.activity.ISellerDetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import zchs.server.Db;
import zchs.server.Server;

/** Group buy from the home tile: categories, sellers with their filters, seller and product detail, favourites, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h2000dp")
public class GroupBuyTest {

	@Test
	public void browseCategoriesSellersAndDetails() {
		server();
		Object uid = newUser().get("uid");
		loginAs(Db.text(uid));
		// The guard keeps a repeated run on the same server from inserting this seller twice.
		if (server().db.find("sellers", "sname", "阳光涮肉") == null) {
			Map<String, Object> there = new LinkedHashMap<>(server().db.find("sellers", "sid", 5));
			// A null sid lets the insert assign one. This copy of seller 5 with ccid 181 must not
			// appear in the 美食 list.
			there.putAll(Server.map("sid", null, "ccid", 181, "sname", "阳光涮肉"));
			server().db.insert("sellers", "sid", there);
		}
		Activity list = sellers();
		// 美食 and every category below it in this neighbourhood, most sold first, all of them shown (no "more" to load)
		waitFor(() -> shows(list, "海鲜自助"));
		String t = texts(list.getWindow().getDecorView());
		// By default 老北京涮肉 comes before 海鲜自助, and the product 双人涮肉套餐 is listed. Sellers of other
		// categories, such as 欢唱KTV, and the inserted 阳光涮肉 must be absent.
		assertTrue(t, t.indexOf("老北京涮肉") < t.indexOf("海鲜自助") && t.contains("双人涮肉套餐") && !t.contains("欢唱KTV") && !t.contains("阳光涮肉"));
		assertFalse(shows(list, "查看更多"));
		// sort: lowest average price first
		list.findViewById(R.id.Btn_sort).performClick();
		click(list, "人均最低");
		// 人均最低 reverses the pair, so 海鲜自助 moves ahead of 老北京涮肉.
		waitFor(() -> texts(list.getWindow().getDecorView()).indexOf("海鲜自助") < texts(list.getWindow().getDecorView()).indexOf("老北京涮肉"));
		// filter: another category, then its sub-category
		list.findViewById(R.id.Btn_cate).performClick();
		click(list, "休闲娱乐");
		click(list, "KTV");
		waitFor(() -> shows(list, "欢唱KTV") && !shows(list, "老北京涮肉"));
		// the seller: detail, favourite on and off, share
		click(list, "欢唱KTV");
		ISellerDetailActivity seller = follow(list);
		waitFor(() -> shows(seller, "小包3小时欢唱"));
		seller.findViewById(R.id.collectIcon).performClick();
		waitForToast("收藏成功");
		assertTrue(collected(uid, 1, 6));
		seller.findViewById(R.id.collectIcon).performClick();
		// The second tap removes the favourite row; the wait covers the server's reply.
		waitFor(() -> !collected(uid, 1, 6));
		seller.findViewById(R.id.Nav_Share).performClick();
		// Share writes to the OnekeyShare log tag, and its first entry carries the seller's name.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("欢唱KTV"));
		// one of its products: detail and favourite
		click(seller, "小包3小时欢唱");
		IProductDetailActivity product = follow(seller);
		waitFor(() -> shows(product, "周一至周五13:00-19:00，含果盘"));
		product.findViewById(R.id.collectIcon).performClick();
		waitForToast("收藏成功");
		assertTrue(collected(uid, 2, 203));
	}

	/** From the home tile 团购优惠 in 幸福小区 (village 180) to the sellers of its first category, 美食. */
	public static Activity sellers() {
		// The village is set before MainActivity is built, so the tile's requests use 180.
		MyApp.xid = 180;
		Activity cates = follow(clickTile("团购优惠"));
		click(cates, "美食");
		return follow(cates);
	}

	public static Activity clickTile(String tile) {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, tile);
		return main;
	}

	public static boolean shows(Activity a, String text) {
		// Wrapping in newlines matches whole lines only, so shows(a, "KTV") does not match a line
		// reading 欢唱KTV.
		return ("\n" + texts(a.getWindow().getDecorView())).contains("\n" + text + "\n");
	}

	private static boolean collected(Object uid, int type, int itemId) {
		// Any collects row of the user with the given type and itemId counts, so duplicate rows
		// make no difference.
		for (Map<String, Object> c : server().db.where("collects", "uid", uid)) {
			if (Db.num(c.get("type")) == type && Db.num(c.get("itemId")) == itemId) {
				return true;
			}
		}
		return false;
	}
}
