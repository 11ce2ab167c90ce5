package com.ellaza.zchs.app.withdraw;

import static com.ellaza.zchs.app.TestSupport.click;
import static com.ellaza.zchs.app.TestSupport.clickIn;
import static com.ellaza.zchs.app.TestSupport.follow;
import static com.ellaza.zchs.app.TestSupport.giveBack;
import static com.ellaza.zchs.app.TestSupport.loginAs;
import static com.ellaza.zchs.app.TestSupport.newUser;
import static com.ellaza.zchs.app.TestSupport.server;
import static com.ellaza.zchs.app.TestSupport.texts;
import static com.ellaza.zchs.app.TestSupport.type;
import static com.ellaza.zchs.app.TestSupport.waitFor;
import static com.ellaza.zchs.app.TestSupport.waitForToast;
import static com.ellaza.zchs.app.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ellaza.zchs.app.R;
import com.ellaza.zchs.app.constants.AppIntent;
import com.ellaza.zchs.app.dialog.LoadingDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zchs.server.Db;
import zchs.server.Server;

/** Withdrawals to a bank card (我的余额: withdraw, records, bill details) and the cards. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
	private Map<String, Object> user;
	private ActivityController<MyWithdrawActivity> withdraw;

	@Before
	public void setUp() {
		server();
		user = newUser();
		user.put("money", 100L);
		loginAs(Db.text(user.get("uid")));
		// nothing in the program starts this screen; AppIntent names it
		withdraw = Robolectric.buildActivity(MyWithdrawActivity.class,
				AppIntent.getMyWithDrawActivity(RuntimeEnvironment.getApplication())).setup();
		waitFor(() -> texts(root(withdraw.get())).contains("￥100"));
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private List<Map<String, Object>> cashes() {
		return server().db.where("cashes", "uid", user.get("uid"));
	}

	private Map<String, Object> card(String bank, String number, String isDef) {
		Map<String, Object> b = server().db.find("banks", "bankName", bank);
		return server().db.insert("bankCards", "bindId", Server.map("uid", user.get("uid"), "bindName", "李四",
				"bankId", b.get("bankId"), "bankName", bank, "bindAccount", number, "bindType", "1", "isDef", isDef));
	}

	/** Opens the card list from the withdraw tab, for a card to be picked. */
	private Intent openCards() {
		click(withdraw.get(), "选择账户");
		return waitStarted(withdraw.get());
	}

	/** Picks the card showing this number in the card list and hands it back to the withdraw tab. */
	private void pick(Activity cards, String number) {
		click(cards, number);
		giveBack(withdraw.get(), cards);
	}

	/** Fills the card form: holder, bank (from the bank list) and number, and saves it. */
	private static void fillCard(EditAccountActivity edit, String bank, String number) {
		type(edit, R.id.user_input, "李四");
		type(edit, R.id.card_input, number);
		click(edit, "选择银行");
		Activity banks = Robolectric.buildActivity(BankCateActivity.class, waitStarted(edit)).setup().get();
		click(banks, bank);
		giveBack(edit, banks);
		click(edit, "确定");
		waitFor(edit::isFinishing);
	}

	@Test
	public void withdrawToACardAddedOnTheWay() {
		MyWithdrawActivity w = withdraw.get();
		type(w, R.id.withdraw_input, "30");
		click(w, "确定");
		waitForToast("请绑定银行卡");
		Intent open = openCards();
		ActivityController<MyBankAccountActivity> cards = Robolectric.buildActivity(MyBankAccountActivity.class, open).setup();
		click(cards.get(), "新增");
		fillCard(follow(cards.get()), "中国建设银行", "6217000011112222");
		Map<String, Object> card = server().db.where("bankCards", "uid", user.get("uid")).get(0);
		assertEquals("6217000011112222", card.get("bindAccount"));
		cards.pause().resume(); // back on the list, which reloads
		pick(cards.get(), "6217000011112222");
		click(w, "确定");
		// the request runs behind a loading dialog, so a second tap can't send it again
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		waitFor(() -> w.mViewPager.getCurrentItem() == 1);
		assertFalse(loading.isShowing());
		waitFor(() -> texts(root(w)).contains("提现金额：30元"));
		assertEquals(70.0, Db.num(user.get("money")), 0);
		assertEquals(1, cashes().size());
		assertEquals(Db.text(card.get("bindId")), Db.text(cashes().get(0).get("bindId")));
		click(w, "账单明细");
		waitFor(() -> texts(root(w)).contains("提现到中国建设银行"));
	}

	@Test
	public void aPickedCardIsKeptAndAnEditedCardSaved() {
		card("中国工商银行", "6222000011112222", "1");
		Map<String, Object> other = card("招商银行", "6225000011112222", "0");
		withdraw.pause().resume();
		waitFor(() -> texts(root(withdraw.get())).contains("中国工商银行\n6222000011112222"));
		Intent open = openCards();
		MyBankAccountActivity cards = Robolectric.buildActivity(MyBankAccountActivity.class, open).setup().get();
		// the edit button of a card opens its form, which saves over that card
		clickIn(cards, "6225000011112222", R.id.Btn_item_edit);
		EditAccountActivity edit = follow(cards);
		fillCard(edit, "招商银行", "6225000099998888");
		assertEquals("6225000099998888", other.get("bindAccount"));
		assertEquals(2, server().db.where("bankCards", "uid", user.get("uid")).size());
		// picking the other card: it stays picked when the withdraw tab shows again
		ActivityController<MyBankAccountActivity> again = Robolectric.buildActivity(MyBankAccountActivity.class, open).setup();
		pick(again.get(), "6225000099998888");
		withdraw.pause().resume();
		waitFor(() -> texts(root(withdraw.get())).contains("招商银行\n6225000099998888"));
		type(withdraw.get(), R.id.withdraw_input, "100");
		click(withdraw.get(), "确定");
		waitFor(() -> cashes().size() == 1);
		assertEquals(Db.text(other.get("bindId")), Db.text(cashes().get(0).get("bindId")));
	}
}
