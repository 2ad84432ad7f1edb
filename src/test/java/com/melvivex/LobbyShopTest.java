/*
 * Drives the lobby as a logged-on user would, against a StandInServer set up anew for each test,
 * and checks both the screens and the server's own user record. setUp adds alice with 150000 gold,
 * logs her on through the logon screen and closes the gift dialog the lobby opens, so each test
 * starts at the bare lobby with no toasts recorded. The helpers tap drawn lobby buttons by control
 * ID, read toasts and list columns, and sample the avatar colour from a rendered bitmap. The tests
 * then compare the gold and cards in alice's server record before and after each action. tearDown
 * clears the paid flag on MiLiSmsPay, so a paid state set by one test is gone before the next.
 */
package com.melvivex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garrodor.R;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.renrania.dreampay.pay.MiLiSmsPay;
import com.veldario.gameplaza.DataEncrypt;
import com.widget.GiftDialog;
import com.widget.RoomItemView;
import com.widget.ButtonControl;

import standin.StandInServer;
import standin.Users;

/** The lobby's shop jobs (recharge, membership, backpack, activity lists), as a user does them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LobbyShopTest
{
	/**
	 * Started in setUp and stopped in tearDown; its users table is where the assertions read gold
	 * and cards.
	 */
	StandInServer server;
	/**
	 * The server's record for alice, not the client's copy, so the assertions see what the server
	 * charged or credited.
	 */
	Users.User alice;
	LobbyActivity lobby;

	@Before
	public void setUp() throws Exception
	{
		// Started with the client's own version, so the logon is answered normally and not with an
		// update notice.
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		// Stored as the MD5Ex hash the client sends, so logging on with the plain "secret"
		// matches.
		alice = server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		// The base every gold assertion counts from: a 10000 recharge gives 160000, and a 100000
		// membership leaves 50000.
		alice.lUserScore = 150000;
		lobby = Screens.logOnToLobby("alice", "secret");
		Screens.await(() -> dialog() instanceof GiftDialog && dialog().isShowing());	// the gift dialog greets every entry
		// Closed so each test starts from the bare lobby.
		Screens.tap(dialog().findViewById(R.id.dlg_gift_btn_close));
		// Cleared so the first awaitToast in a test does not return a toast left over from the
		// logon.
		ShadowToast.reset();
	}

	@After
	public void tearDown()
	{
		// Payment is driven by a static flag on MiLiSmsPay, so it has to be reset by hand after
		// each test.
		MiLiSmsPay.setPaidForTest(false);
		server.stop();
	}

	/**
	 * Returns the last dialog shown. The tests call it right after a tap, so it gives the dialog
	 * that tap opened.
	 */
	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a drawn lobby button: a press and a release at the middle of its rect. */
	void tapControl(int nID)
	{
		// Finds the control by ID in uiRoomBt and touches the centre of its rect. An ID with no
		// control does nothing, so a wrong ID only shows up as a later timeout.
		for (ButtonControl control : lobby.m_LobbyView.uiRoomBt)
			if (control.getControlID() == nID)
				touch(lobby.m_LobbyView, control.getRect().centerX(), control.getRect().centerY());
	}

	static void touch(View view, float x, float y)
	{
		// Waits past the screens' 600 ms guard against repeated taps, as Screens.tap does, so this
		// touch is not ignored.
		try { Thread.sleep(650); } catch (InterruptedException e) { throw new RuntimeException(e); }
		long lTime = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(lTime, lTime, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event is stamped 80 ms after the down event at the same point, so the pair
		// arrives as one short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(lTime, lTime + 80, MotionEvent.ACTION_UP, x, y, 0));
		// Runs what the touch posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String awaitToast()
	{
		// Polls until any toast is shown. The reset afterwards makes the next call wait for a new
		// one.
		Screens.await(() -> ShadowToast.shownToastCount() > 0);
		String strText = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return strText;
	}

	/** The text of one view in each row of a dialog's scrolled list. */
	static List<String> column(Dialog dialog, int nListID, int nTextID)
	{
		// The list's first child is taken as the table, and each of its children is a row whose
		// nTextID view is read in order.
		ViewGroup table = (ViewGroup) ((ViewGroup) dialog.findViewById(nListID)).getChildAt(0);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++)
			texts.add(((TextView) table.getChildAt(i).findViewById(nTextID)).getText().toString());
		return texts;
	}

	/** The colour the lobby shows inside its avatar button. */
	int avatarColour()
	{
		// Renders the whole 800x480 lobby at mdpi, the size the class's qualifiers give.
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		lobby.m_LobbyView.draw(new Canvas(bitmap));
		// uiRoomBt[5] is used as the avatar button, and the pixel is sampled at its horizontal
		// centre, one eighth of its height below the top.
		RectF rc = lobby.m_LobbyView.uiRoomBt[5].getRect();
		return bitmap.getPixel((int) rc.centerX(), (int) (rc.top + rc.height() / 8));
	}

	@Test
	public void rechargeAsksForAnOrderAndOnlyAPaidOrderAddsGold()
	{
		// Control 30 opens the gift dialog. The pay flag is still false, so buying through it
		// fails and no gold moves.
		tapControl(30);
		Screens.tap(dialog().findViewById(R.id.dlg_gift_btn_buy));
		assertEquals("用户取消支付", awaitToast());		// the pay stand-in answers unpaid
		// The unpaid order leaves the gold at 150000.
		assertEquals(150000, alice.lUserScore);

		// From here on, payment reports success, so each recharge adds gold: 150000 + 10000 =
		// 160000 through the recharge dialog (21), then + 100000 = 260000 through the store's 10w
		// gold item (29).
		MiLiSmsPay.setPaidForTest(true);
		tapControl(21);
		Screens.tap(dialog().findViewById(R.id.dlg_recharge_btn_ok));
		assertEquals("充值成功，等候短信", awaitToast());
		assertEquals(160000, alice.lUserScore);

		tapControl(29);
		Screens.tap(dialog().findViewById(R.id.store_gold_item10w).findViewById(R.id.store_golditem_btn_buy));
		assertEquals("充值成功，等候短信", awaitToast());
		assertEquals(260000, alice.lUserScore);
	}

	@Test
	public void membershipIsBoughtWithGoldAndShowsInTheLobbyAndBackpack()
	{
		// Sampled before the purchase, so the change that membership makes can be compared.
		int nAvatar = avatarColour();
		tapControl(29);
		Dialog store = dialog();
		// Switches the store to its membership page, whose items share the gold-item buy button
		// ID.
		Screens.tap(store.findViewById(R.id.dlg_store_btn_buy_hero));
		Screens.tap(store.findViewById(R.id.store_hero_liubei).findViewById(R.id.store_golditem_btn_buy));
		assertEquals("本次消费：100000金币:恭喜您购买1个月蓝钻会员成功！", Screens.awaitAlert());
		// Membership is paid in gold: 150000 - 100000 = 50000.
		assertEquals(50000, alice.lUserScore);
		assertNotEquals(nAvatar, avatarColour());

		// Cleared so awaitAlert waits for the next alert instead of returning the last one.
		ShadowAlertDialog.reset();
		Screens.tap(store.findViewById(R.id.store_hero_caocao).findViewById(R.id.store_golditem_btn_buy));
		// A second membership would need another 100000 while only 50000 is left, so it is refused
		// and the gold stays as it was.
		assertEquals("购买失败：:金币不足，购买失败", Screens.awaitAlert());
		assertEquals(50000, alice.lUserScore);

		Screens.tap(store.findViewById(R.id.dlg_store_btn_quit));
		// Control 28 opens the backpack, where the bought membership is listed ahead of the two
		// phone-credit cards.
		tapControl(28);
		Screens.await(() -> lobby.m_DlgBackpack != null);
		assertEquals(asList("刘备", "10元话费", "5元话费"), column(lobby.m_DlgBackpack, R.id.dlg_userinfo_item, R.id.store_golditem_name));
	}

	@Test
	public void backpackShowsTheCardsHeldAndExchangesAFullSetForAPhoneNumber()
	{
		tapControl(28);
		Screens.await(() -> lobby.m_DlgBackpack != null && lobby.m_DlgBackpack.isShowing());
		Dialog backpack = lobby.m_DlgBackpack;
		// alice starts with two card kinds, and the name and count columns line up row by row.
		assertEquals(asList("10元话费", "5元话费"), column(backpack, R.id.dlg_userinfo_item, R.id.store_golditem_name));
		assertEquals(asList("当前5张", "当前30张"), column(backpack, R.id.dlg_userinfo_item, R.id.store_golditem_price));

		ViewGroup table = (ViewGroup) ((ViewGroup) backpack.findViewById(R.id.dlg_userinfo_item)).getChildAt(0);
		// Row 1 is the second card, the one held 30 times.
		Screens.tap(table.getChildAt(1).findViewById(R.id.store_golditem_btn_buy));
		Dialog exchange = dialog();
		assertEquals("兑换5元话费", ((TextView) exchange.findViewById(R.id.dlg_exchange_txt_prize)).getText().toString());
		Screens.tap(exchange.findViewById(R.id.dlg_exchange_btn_ok));
		// An empty phone number is refused with a toast before anything is exchanged.
		assertEquals("电话号码不能为空", awaitToast());
		assertTrue(exchange.isShowing());

		((EditText) exchange.findViewById(R.id.dlg_exchange_edit_phone)).setText("13800000000");
		Screens.tap(exchange.findViewById(R.id.dlg_exchange_btn_ok));
		assertEquals("兑换成功：:话费将在24小时内充值，请耐心等待..", Screens.awaitAlert());
		// The server's count for that card drops to 0 once the exchange is accepted.
		assertEquals(0, alice.nCards[5]);
	}

	@Test
	public void activitiesAndMatchDetailsAreListed()
	{
		// Control 22 opens the activity list.
		tapControl(22);
		Screens.await(() -> lobby.m_activityDlg.isShowing());
		assertEquals(asList("话费兑换", "钻石会员"), column(lobby.m_activityDlg, R.id.dlg_activity_item, R.id.activity_name));
		// The activity dialog closes with its quit button, which carries the ranking dialog's ID.
		Screens.tap(lobby.m_activityDlg.findViewById(R.id.dlg_ranking_btn_quit));

		tapControl(10);		// the first tier lists 101-新手场, then 502-大奖赛 in the second row
		// The room dialog's first child holds the rows, and the first card in row 1 is the
		// second-tier room.
		ViewGroup rows = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.room_dlg)).getChildAt(0);
		RoomItemView card = (RoomItemView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
		// The point goes through GlobalManager.getFloatUISize, the same scaling the UI sizes use.
		touch(card, GlobalManager.getFloatUISize(319), GlobalManager.getFloatUISize(46));	// its details button
		Screens.await(() -> lobby.m_activityDlg.isShowing());
		// The same m_activityDlg is reused to show the match's details.
		assertEquals(asList("比赛场", "大奖赛"), column(lobby.m_activityDlg, R.id.dlg_activity_item, R.id.activity_name));
		assertEquals("       报名费5000金币，满99人开赛，按积分排名，前三名按名次分得报名费奖池", column(lobby.m_activityDlg, R.id.dlg_activity_item, R.id.activity_context).get(1));
	}
}
