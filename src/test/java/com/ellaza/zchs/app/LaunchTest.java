/*
 * Robolectric tests of start-up: each starts the test server, builds SplashActivity, follows every
 * screen it starts with TestSupport.follow, and checks where the user lands and what is saved. The
 * nested Application classes, picked per test through @Config, prepare a position or a saved
 * choice before MyApp starts. show prints the screen's texts and writes an image of it.
 */
package com.ellaza.zchs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ellaza.zchs.app.activity.DistrictActivity;
import com.ellaza.zchs.app.activity.LocationActivity;
import com.ellaza.zchs.app.activity.MainActivity;
import com.ellaza.zchs.app.activity.SplashActivity;
import com.ellaza.zchs.app.activity.VillageActivity;
import com.ellaza.zchs.app.bean.CityBean;
import com.ellaza.zchs.app.util.SharedPreferencesUtil;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start, as on a phone: the launcher SplashActivity with MyApp, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	/** MyApp started on a phone the location stand-in puts in 北京市, the seeded city the server serves. */
	public static class InBeijing extends TestMyApp {
		@Override
		public void onCreate() {
			// Set only around super.onCreate and cleared in finally, so later tests in the same
			// JVM start without a position even if start-up throws.
			System.setProperty("zchs.location", "116.40,39.90,北京市");
			try {
				super.onCreate();
			} finally {
				System.clearProperty("zchs.location");
			}
		}
	}

	/** MyApp started again after an earlier launch had shown the intro and chosen 幸福小区 (village 180). */
	public static class Returning extends InBeijing {
		@Override
		public void onCreate() {
			// Writes the intro flag and a full city choice before MyApp starts, so the app finds
			// them as if an earlier launch had saved them.
			SharedPreferencesUtil.writeBoolean(this, "SILDE_KEY", true);
			// The stored city bean is changed and written back, keeping any of its other fields as
			// they were.
			CityBean.CityLocationBean c = SharedPreferencesUtil.getCity(this);
			c.setTitle("北京市");
			c.setCid(1);
			c.setBid(11);
			c.setXid(180);
			c.setVTitle("幸福小区");
			SharedPreferencesUtil.writeCity(this, c);
			super.onCreate();
		}
	}

	@Test
	public void firstLaunchShowsTheIntro() throws Exception {
		TestSupport.server();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity shown = TestSupport.follow(splash);
		show(shown);
		// The class name is also the failure message, so a wrong screen is named in the report.
		assertTrue(shown.getClass().getSimpleName(), shown.getClass().getSimpleName().equals("SlideActivity"));

		// the user pages to the last slide and taps it: no position is known (zchs.location unset), so the
		// server serves no city (404) and the city list opens
		tapLastSlide(shown);
		LocationActivity cities = TestSupport.follow(shown);
		// The city list arrives from the server asynchronously; waiting for a city name makes sure
		// it has loaded.
		TestSupport.waitFor(() -> TestSupport.texts(cities.getWindow().getDecorView()).contains("长沙市"));
		show(cities);
		String list = TestSupport.texts(cities.getWindow().getDecorView());
		// The hot-city section must come before the city entries, and letter headings must show as
		// their own text lines, C among them.
		assertTrue(list, list.indexOf("热门") < list.indexOf("北京市") && list.contains("\nC\n"));

		// a hot city, or a city under its letter, opens the districts of that city
		ListView rows = (ListView) cities.findViewById(R.id.ListView_proList);
		// Row 1 of the city list adapter is taken to be the hot-city grid; its second entry is
		// expected to open 上海市 with id 2.
		GridView hot = (GridView) rows.getAdapter().getView(1, null, rows);
		hot.performItemClick(null, 1, hot.getAdapter().getItemId(1));
		assertEquals("上海市 2", opened(cities));
		// Scans every row and clicks the one whose only text is the city, since its position
		// depends on the served list.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (TestSupport.texts(rows.getAdapter().getView(i, null, rows)).equals("长沙市\n")) {
				rows.performItemClick(null, i, i);
			}
		}
		assertEquals("长沙市 3", opened(cities));
	}

	/** The city a DistrictActivity was started for. */
	private static String opened(Activity from) {
		// getNextStartedActivity consumes the intent, so each call looks at the next screen
		// started since the last call.
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(DistrictActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("KEY_CITY_NAME") + " " + i.getIntExtra("KEY_CITY_ID", -1);
	}

	@Test
	@Config(application = InBeijing.class)
	public void servedCityLeadsThroughDistrictAndVillageToMain() {
		TestSupport.server();
		Activity slide = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// the position arrived while the intro showed
		tapLastSlide(slide);
		DistrictActivity district = TestSupport.follow(slide);
		ListView list = (ListView) district.findViewById(R.id.district_list);
		// Waits for the two districts the server serves for this city before reading the screen.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		String shown = TestSupport.texts(district.getWindow().getDecorView());
		assertTrue(shown, shown.contains("北京市") && shown.contains("朝阳区") && shown.contains("海淀区"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		VillageActivity village = TestSupport.follow(district);
		ViewGroup zone = (ViewGroup) village.findViewById(R.id.district_zone);
		TestSupport.waitFor(() -> zone.getChildCount() == 2);
		assertEquals("幸福小区\n阳光花园\n", TestSupport.texts(zone));
		village.findViewById(R.id.Btn_search).performClick();
		// Searching with an empty field only shows a toast.
		TestSupport.waitForToast("请输入小区名称");
		((EditText) village.findViewById(R.id.zone_input)).setText("学府");
		village.findViewById(R.id.Btn_search).performClick();
		TestSupport.waitFor(() -> TestSupport.texts(zone).equals("学府小区\n"));
		((EditText) village.findViewById(R.id.zone_input)).setText("");
		// Clearing the field restores the full list without another search click.
		assertEquals("幸福小区\n阳光花园\n", TestSupport.texts(zone));
		zone.getChildAt(0).performClick();

		Activity main = TestSupport.follow(village);
		assertTrue(main instanceof MainActivity);
		CityBean.CityLocationBean c = SharedPreferencesUtil.getCity(main);
		// The village choice saves city, district and village ids together with the village name.
		assertEquals("1 11 180 幸福小区", c.getCid() + " " + c.getBid() + " " + c.getXid() + " " + c.getVTitle());
		assertEquals(180, MyApp.xid);
	}

	@Test
	@Config(application = Returning.class)
	public void laterLaunchWithAChosenVillageOpensMain() {
		TestSupport.server();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(TestSupport.follow(splash) instanceof MainActivity);
		// The saved city id is also readable under CID_KEY, checked from the splash screen's
		// context.
		assertEquals(1, SharedPreferencesUtil.readInt(splash, "CID_KEY", -1));
	}

	/** Pages the intro to its last slide and taps it, as the user does. */
	private static void tapLastSlide(Activity slide) {
		ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
		// false skips the page animation; idle then lets the pager lay out the last page before
		// its children are searched for a click listener.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		TestSupport.idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
	}

	/** Prints which screen shows and its texts, and saves it as target/screen.png. */
	static void show(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("Screen: " + a.getClass().getName() + "\n" + TestSupport.texts(root));
		// A bitmap must be at least 1×1, so a view that was never laid out still yields a file.
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
