/*
 * Hosts the tab fragments and routes launch intents. onCreate and onNewIntent both go through
 * doIntent, which selects a tab and may open another screen from push data. changeFragment keeps
 * mFragments, mCurrent and the tab buttons' selected state in step, all within one fragment
 * transaction. Fragments are tagged "tab" plus their index, so initDatas can pick up any the
 * system restored. onResume refreshes the cart badge from the cart table.
 */
package com.ellaza.zchs.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.constants.AppConfig;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.database.CartHandler;
import com.ellaza.zchs.app.database.DBManager;

/**
 * The main screen: the tabs of AppConfig.MAIN_TAB_FRAGMENTS (0 home, 1 cart, 2 orders, 3 me) in
 * R.id.contanierMain. A tab's fragment is made on its first visit and then kept, hidden while
 * another tab shows.
 */
public class MainActivity extends BaseActivity {

	private static final int[] TAB_IDS = { R.id.Tab_home, R.id.Tab_cart, R.id.Tab_order,
			R.id.Tab_user };
	/**
	 * Indexed like TAB_IDS, and changeFragment's loop reads TAB_IDS at every index of this array,
	 * so AppConfig.MAIN_TAB_FRAGMENTS must have exactly four entries.
	 */
	public Fragment[] mFragments = new Fragment[AppConfig.MAIN_TAB_FRAGMENTS.length];
	/**
	 * The orders sub-tab to open (KEY_CHILD_ACTION), -1 for none; OrderFragment resets it.
	 */
	public int childAction = -1;
	/**
	 * Starts at -1 so the first changeFragment call always runs.
	 */
	private int mCurrent = -1;
	private TextView cartNumTxt;
	private CartHandler CartDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		initDatas();
		doIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new launch data.
		setIntent(intent);
		doIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateCartNum();
	}

	@Override
	protected void initViews() {
		cartNumTxt = (TextView) findViewById(R.id.Tab_cartNum);
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment(index);
				}
			});
		}
	}

	@Override
	protected void initDatas() {
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		// tabs the system kept across a re-creation
		for (int i = 0; i < mFragments.length; i++) {
			// These tags match the ones given in changeFragment. Without this lookup, a restored
			// fragment would stay in the container while a second copy was added.
			mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
	}

	/**
	 * KEY_ACTION picks the tab (home when absent), KEY_CHILD_ACTION the orders sub-tab. Push
	 * notifications add KEY_TYPE: 2 opens the page KEY_WEB_URL; 1 opens the property item
	 * KEY_ORDER_ID of the kind KEY_TYPE_CHECHK (5 fee payment without a bill, 6 repair, 9 bill).
	 */
	private void doIntent(Intent intent) {
		childAction = intent.getIntExtra("KEY_CHILD_ACTION", -1);
		// KEY_ACTION must be a tab index from 0 to 3.
		changeFragment(intent.getIntExtra("KEY_ACTION", 0));
		Intent next = null;
		int type = intent.getIntExtra("KEY_TYPE", 0);
		// The order id is read as an int and passed on as its string form; when absent it becomes
		// "0".
		String id = String.valueOf(intent.getIntExtra("KEY_ORDER_ID", 0));
		if (type == 2) {
			next = AppIntent.getInnerWebActivity(mContext);
			next.putExtra("KEY_URL", intent.getStringExtra("KEY_WEB_URL"));
		} else if (type == 1) {
			// Any other value of KEY_TYPE_CHECHK opens only the tab.
			switch (intent.getIntExtra("KEY_TYPE_CHECHK", 0)) {
			case 5:
				next = AppIntent.getPropertyFeeActivity(mContext);
				break;
			case 6:
				next = AppIntent.getRepairDetailActivity(mContext).putExtra("KEY_ID", id);
				break;
			case 9:
				next = AppIntent.getRepairFeeDetailActivity(mContext).putExtra("KEY_ID", id);
				break;
			}
		}
		if (next != null) {
			startActivity(next);
		}
	}

	private void changeFragment(int index) {
		// Choosing the current tab again does nothing, so a repeated intent for the same tab
		// leaves the fragment untouched.
		if (index == mCurrent) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mFragments[index] == null) {
			try {
				// The fragment class needs a public no-argument constructor; any reflection
				// failure is rethrown as an unchecked exception.
				mFragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ft.add(R.id.contanierMain, mFragments[index], "tab" + index);
		}
		for (int i = 0; i < mFragments.length; i++) {
			if (mFragments[i] != null) {
				if (i == index) {
					ft.show(mFragments[i]);
				} else {
					ft.hide(mFragments[i]);
				}
			}
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		ft.commit();
		mCurrent = index;
	}

	/**
	 * Shows on the cart tab how many items the cart holds, hidden when none.
	 */
	public void updateCartNum() {
		int num = CartDB.getCount();
		cartNumTxt.setText(String.valueOf(num));
		cartNumTxt.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}
}
