/*
 * Runs a keyword search from the home tab's search button through NewSearchActivity against the
 * test server, then reopens the search screen to check the stored history. History is kept by
 * DBManager, so it outlives a single activity and is wiped first to make the count of 1 exact.
 * Result rows are rendered through the adapter, offset by getHeaderViewsCount, so no scrolling is
 * needed. The same word is searched twice to show it is stored once, then a search with no match
 * and the clear button finish the flow.
 */
package com.ellaza.zchs.app.activity;

import static com.ellaza.zchs.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

	@Test
	public void searchFromHomeShowsTheServersResultsAndKeepsTheHistory() {
		server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The history is wiped first so that words left by earlier runs cannot change the counts
		// asserted below.
		DBManager.getInstance(main).getSSearchHandler().DelAll();
		main.mFragments[0].getView().findViewById(R.id.Nav_search).performClick();
		NewSearchActivity search = follow(main);
		((EditText) search.findViewById(R.id.keyEdit)).setText("超市");
		search.findViewById(R.id.submitBtn).performClick();
		ListView results = (ListView) search.findViewById(R.id.xlistview);
		// The adapter count includes header and footer views, so equality means exactly one result
		// row.
		waitFor(() -> results.getAdapter().getCount() == results.getHeaderViewsCount() + 1 + results.getFooterViewsCount());
		// The first data row sits at position getHeaderViewsCount.
		String row = texts(results.getAdapter().getView(results.getHeaderViewsCount(), null, results));
		assertEquals(row, true, row.contains("惠民超市"));
		// a store result opens the seller's page
		results.performItemClick(null, results.getHeaderViewsCount(), 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		// The last segment of the class name and the SID_KEY extra are checked in one string, so
		// both the target screen and seller "1" must match.
		assertEquals("TSellerHotActivity 1", next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("SID_KEY"));

		// the next search screen lists the word, and a tap on it searches again
		NewSearchActivity again = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.HistoryList);
		assertEquals("超市\n", texts(history.getAdapter().getView(0, null, history)));
		assertEquals(1, history.getAdapter().getCount());
		history.getAdapter().getView(0, null, history).performClick();
		ListView results2 = (ListView) again.findViewById(R.id.xlistview);
		waitFor(() -> results2.getAdapter().getCount() == results2.getHeaderViewsCount() + 1 + results2.getFooterViewsCount());
		assertEquals("超市", ((EditText) again.findViewById(R.id.keyEdit)).getText().toString());
		// Searching the same word again from history still leaves one entry, so a repeated word is
		// not stored twice.
		assertEquals(1, DBManager.getInstance(main).getSSearchHandler().getSearchHistory().size());

		// nothing found shows the empty view; clearing empties the history
		((EditText) again.findViewById(R.id.keyEdit)).setText("没有这个");
		again.findViewById(R.id.submitBtn).performClick();
		// The empty view appears only after the server's reply, so it is polled for.
		waitFor(() -> again.findViewById(R.id.contanierEmpty).getVisibility() == android.view.View.VISIBLE);
		again.findViewById(R.id.clearBtn).performClick();
		// The clear shows at once in the adapter, with no wait needed.
		assertEquals(0, history.getAdapter().getCount());
	}
}
