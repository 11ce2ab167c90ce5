/*
 * Checks the cart and search-history handlers of the app's SQLite database on their own, with no
 * server or screens. Cart items are added, read back, updated and deleted both by product id and
 * by seller id. Search terms are stored newest first, with no repeats.
 */
package com.ellaza.zchs.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaza.zchs.app.bean.CartItemBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local cart and search history, through the SQL as the first commit wrote it. */
@RunWith(RobolectricTestRunner.class)
public class CartAndSearchHandlerTest {

	private static CartItemBean item(int id, int sellerId, int num) {
		CartItemBean d = new CartItemBean();
		d.setId(id);
		d.setSellerId(sellerId);
		d.setNum(num);
		d.setPrice("2.5");
		d.setTitle("p" + id);
		return d;
	}

	@Test
	public void cartKeepsItemsBySellerAndQuantity() {
		CartHandler cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
		// Clearing first means only the three items added below are counted.
		cart.clearCart();
		cart.addCartItem(item(1, 7, 1));
		cart.addCartItem(item(2, 7, 1));
		cart.addCartItem(item(3, 8, 1));
		CartItemBean one = cart.getCartItem(1);
		one.setNum(3);
		// updateCartItem is expected to report 1, the one row it changed.
		assertEquals(1, cart.updateCartItem(one));
		assertEquals(3, cart.getCartItem(1).getNum());
		assertEquals(2, cart.getCartItemSeller("7").size());
		assertTrue(cart.delCartItemSeller("7"));
		assertNull(cart.getCartItem(1));
		assertFalse(cart.isExist(2));
		assertTrue(cart.delCartItem(3));
		// A second delete of the same id finds nothing and returns false.
		assertFalse(cart.delCartItem(3));
		assertTrue(cart.getCart().isEmpty());
	}

	@Test
	public void searchHistoryIsNewestFirstWithoutRepeats() throws Exception {
		SSearchHandler history = DBManager.getInstance(RuntimeEnvironment.getApplication()).getSSearchHandler();
		history.DelAll();
		history.AddSearchHistory("rice");
		Thread.sleep(5);
		history.AddSearchHistory("milk");
		Thread.sleep(5);
		// Re-adding rice moves it ahead of milk instead of listing it twice; the pauses space the
		// three adds apart in time.
		history.AddSearchHistory("rice");
		assertEquals(Arrays.asList("rice", "milk"), history.getSearchHistory());
		history.DelAll();
		assertTrue(history.getSearchHistory().isEmpty());
	}
}
