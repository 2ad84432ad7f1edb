package com.melvivex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import java.util.*;
import java.util.function.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import com.ant.liao.GifView;
import com.game.GameView;
import com.game.GameLogic;
import com.garrodor.R;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.veldario.gameplaza.DataEncrypt;
import com.widget.*;

import standin.StandInServer;
import standin.Users;

/** Playing cards, chat, the menu bar and leaving (J19, J21-J23), as a user does them in the stand-in's room 101. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GamePlayTest
{
	StandInServer server;
	Users.User alice;
	LobbyActivity lobby;
	GameActivity game;
	GameView view;
	final Canvas screen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() throws Exception
	{
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		alice = server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		lobby = Screens.logOnToLobby("alice", "secret");
		game = Screens.enterRoom(lobby, 1, 101);
		view = Screens.gameView(game);
		until(() -> button("m_btnStart").isControlVisible());
	}

	@After
	public void tearDown()
	{
		if (game != null && !game.isDestroyed())	// the plaza holds the room until the game screen goes
			ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
		server.stop();
	}

	static <T> T get(Object object, String strField) { return ReflectionHelpers.getField(object, strField); }
	ButtonControl button(String strField) { return get(view, strField); }

	/** Draws frames (the host's draw thread; the deal cartoon runs on them) until the condition holds; 30 s at most. */
	void until(BooleanSupplier condition)
	{
		for (long lEnd = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); sleep(20))
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			view.onDrawView(screen, new Paint());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void sleep(long lMillis) { try { Thread.sleep(lMillis); } catch (InterruptedException e) { throw new RuntimeException(e); } }

	/** A finger down at x0, moved to x1 and lifted, at height y; taps within 600 ms of the last one are ignored. */
	static void touch(Consumer<MotionEvent> target, float x0, float x1, float y)
	{
		sleep(650);
		long t = SystemClock.uptimeMillis();
		target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		target.accept(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y, 0));
		target.accept(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x1, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void press(float x, float y) { touch(view::dispatchTouchEvent, x, x, y); }
	void tap(String strButton) { press(button(strButton).getRect().centerX(), button(strButton).getRect().centerY()); }

	/** Where card n of the hand shows, as last drawn; its left edge is not under the next card. */
	RectF card(int n)
	{
		view.onDrawView(screen, new Paint());
		return new RectF(view.getHandCard().getControlCardArea((byte) n));
	}

	void tapCard(int n) { press(card(n).left + 4, card(n).centerY()); }

	/** The cards a row shows (none when hidden), or with bShot the hand's raised cards. */
	static List<Byte> cards(CardControl row, boolean bShot)
	{
		byte[] cbCards = bShot ? new byte[30] : get(row, "m_cbCardData");
		int n = bShot ? row.getShootCard(cbCards) : ((byte) get(row, "m_btnStyle") & 1) == 1 ? row.getCardCount() : 0;
		List<Byte> list = new ArrayList<Byte>();
		for (int i = 0; i < n; i++)
			list.add(cbCards[i]);
		return list;
	}

	@Test
	public void cardsAreChosenHintedPlayedAndPassedRobotsAnswerAndTrusteePlaysAlone()
	{
		tap("m_btnStart");		// then call the landlord, or snatch it after a robot called, no show, no double: the player leads
		until(() -> {
			for (String s : new String[] { "m_btnCallLand", "m_btnSnatchLand", "m_btnDisBright", "m_btnDisMultScore" })
				if (button(s).isControlVisible() && !((CardCartoonView) get(view, "m_drawCartoon")).isRunCartoon())
					tap(s);
			return button("m_btnOutCard").isControlVisible();
		});
		CardControl hand = view.getHandCard(), mine = ((CardControl[]) get(view, "m_OutCards"))[1], next = ((CardControl[]) get(view, "m_OutCards"))[2];
		ButtonControl out = button("m_btnOutCard");
		Object sink = get(view, "m_GameKernelSink");
		byte cbLowest = cards(hand, false).get(19);
		assertEquals(20, hand.getCardCount());
		assertFalse(out.isControlEnabled());	// nothing chosen
		tapCard(19);
		until(() -> out.isControlEnabled());	// a tick of the clock (4095 -> onEventGameClock) judged the single
		tapCard(0);
		until(() -> !out.isControlEnabled());	// the highest and the lowest card: no set
		tap("m_btnOutCard");
		assertTrue(hand.getCardCount() == 20 && cards(hand, true).size() == 2 && cards(mine, false).isEmpty());
		tap("m_btnRSelect");
		assertEquals(0, cards(hand, true).size());
		tap("m_btnTip");						// the lowest group
		assertTrue(cards(hand, true).contains(cbLowest) && out.isControlEnabled());
		tap("m_btnRSelect");
		touch(view::dispatchTouchEvent, card(19).left + 4, card(15).left + 4, card(19).centerY());	// a set among the five lowest
		assertTrue(cards(hand, false).subList(15, 20).containsAll(cards(hand, true)) && out.isControlEnabled());
		tap("m_btnRSelect");
		tapCard(19);
		until(() -> out.isControlEnabled());	// as above: reselecting leaves the button to the next tick
		tap("m_btnOutCard");
		assertTrue(hand.getCardCount() == 19 && !cards(hand, false).contains(cbLowest) && cards(mine, false).equals(List.of(cbLowest)));
		until(() -> out.isControlVisible());	// the next robot beat the single (it holds a higher card)
		assertTrue(cards(next, false).size() == 1 && new GameLogic().getCardLogicValue(cards(next, false).get(0)) > new GameLogic().getCardLogicValue(cbLowest));
		tap("m_btnDisOutCard");
		int nMe = ReflectionHelpers.callInstanceMethod(sink, "getMeChairID");
		assertTrue(((boolean[]) get(sink, "m_bDisout"))[nMe] && !out.isControlVisible());	// 不出 shows
		BooleanSupplier trusteeShown = () -> get(((Object[]) get(view, "m_UserInfos"))[1], "m_bTrustee");	// as the stand-in answers
		press(400 + 129, 32);					// the menu bar's trustee button
		until(() -> trusteeShown.getAsBoolean() && hand.getCardCount() < 19);	// on the player's turn a tick plays for him
		press(400, 240);						// touching the screen ends trustee
		until(() -> !trusteeShown.getAsBoolean());
		until(() -> out.isControlVisible());
		int nCount = hand.getCardCount();
		long lEnd = System.currentTimeMillis() + 3000;			// no tick plays for him now
		until(() -> System.currentTimeMillis() > lEnd);
		assertTrue(!(boolean) get(sink, "m_bTrustee") && out.isControlVisible() && hand.getCardCount() == nCount);
	}

	/** What a measured bubble or history shows: its texts, "[表情]" for an expression with a size, "/" after a history line. */
	static String shows(View view)
	{
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		String s = view instanceof GifView && view.getMeasuredWidth() > 0 ? "[表情]" : "";
		for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++)
			s += shows(((ViewGroup) view).getChildAt(n)) + (view.getId() == R.id.history_chat_layout ? "/" : "");
		return s;
	}

	Dialog open(String strButton)
	{
		tap(strButton);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the n-th bubble (ChatToast) and tells what it shows. */
	static String bubble(int n)
	{
		Screens.await(() -> ShadowToast.shownToastCount() == n);
		ShadowToast.getLatestToast().getView().measure(0, 0);
		return shows(ShadowToast.getLatestToast().getView());
	}

	@Test
	public void anExpressionAPhraseAndTypedTextComeBackAsBubblesAndStandInTheHistory()
	{
		Dialog express = open("m_btnExpression");
		Screens.tap(((ViewGroup) ((ViewGroup) express.findViewById(R.id.express_table_layout)).getChildAt(0)).getChildAt(0));
		assertEquals("[表情]", bubble(1));
		express = open("m_btnExpression");
		Screens.tap(express.findViewById(R.id.expres_btn_send));	// nothing typed: nothing sent
		assertTrue(express.isShowing());
		((EditText) express.findViewById(R.id.express_et_input)).setText("你好");
		Screens.tap(express.findViewById(R.id.expres_btn_send));
		assertEquals("你好", bubble(2));
		Dialog quick = open("m_btnRapidSpeench");
		touch(quick::dispatchTouchEvent, 2, 2, 2);		// a blank spot by its top left corner keeps it, one left of it closes it
		assertTrue(quick.isShowing());
		touch(quick::dispatchTouchEvent, -2, -2, 2);
		assertFalse(quick.isShowing());
		quick = open("m_btnRapidSpeench");
		Screens.tap(((ViewGroup) quick.findViewById(R.id.quick_chat_layout)).getChildAt(0));
		assertEquals("快点吧，等到花儿都谢了", bubble(3));
		Dialog history = open("m_btnHistoryChat");
		((EditText) history.findViewById(R.id.history_chat_et_input)).setText("大家好");
		Screens.tap(history.findViewById(R.id.history_chat_btn_send));
		assertEquals("大家好", bubble(4));
		assertFalse(express.isShowing() || quick.isShowing() || history.isShowing());
		assertEquals(history, open("m_btnHistoryChat"));
		View lines = history.findViewById(R.id.history_chat_layout);
		lines.measure(0, 0);
		assertEquals("爱丽丝 说：[表情]/爱丽丝 说：你好/爱丽丝 说：快点吧，等到花儿都谢了/爱丽丝 说：大家好/", shows(lines));
	}

	@Test
	public void theMenuBarOpensTheSoundSettingsWhoseSlidersSetTheVolumes()
	{
		press(400 + 129, 32);					// trustee: not before the play
		assertFalse(get(get(view, "m_GameKernelSink"), "m_bTrustee"));
		press(400 + 83, 32);					// settings
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings instanceof SettingDialog && settings.isShowing());
		View sliders = get(settings, "m_InstallView");
		sliders.draw(screen);					// the thumbs take their places when drawn
		RectF rcSound = get(sliders, "m_rfGameSound"), rcMusic = get(sliders, "m_rfBgrdSound");
		touch(settings::dispatchTouchEvent, rcSound.centerX(), GlobalManager.getFloatUISize(262), rcSound.centerY());	// step 10 of 20
		touch(settings::dispatchTouchEvent, rcMusic.centerX(), GlobalManager.getFloatUISize(187), rcMusic.centerY());	// step 5
		SoundPlayer sound = GlobalManager.getGlobalManager().g_soundPlayer;
		assertEquals(0.5f, sound.m_sLeftVolume, 0.001f);
		assertEquals(0.25f, sound.m_mLeftVolume, 0.001f);
		touch(settings::dispatchTouchEvent, 600, 600, 400);
		assertFalse(settings.isShowing());
	}

	/** The table the stand-in's room 101 seats alice at (65535: none, or gone from the room). */
	int standInTable()
	{
		Object room = ((Object[]) get(((List<?>) get(server, "m_Listeners")).get(1), "m_Handlers"))[0];
		for (Object player : (List<?>) get(room, "m_Players"))
			if (get(player, "user") == alice)
				return get(player, "nTableID");
		return 65535;
	}

	@Test
	public void backOffersTheBoxWhoseLobbyButtonStandsUpAndReturnsToTheLobby()
	{
		assertEquals(0, standInTable());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box instanceof OftenBoxDialog && box.isShowing() && (byte) get(box, "m_type") == OftenBoxDialog.TYPE_GAMEING);
		touch(box::dispatchTouchEvent, GlobalManager.getFloatUISize(140), GlobalManager.getFloatUISize(140), GlobalManager.getFloatUISize(190));	// 返回大厅
		assertTrue(game.isFinishing() && !box.isShowing());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
		Screens.await(() -> standInTable() == 65535);	// the stand-in got the stand-up
		assertFalse(lobby.isFinishing());
		((OftenBoxDialog) box).release();
		((OftenBoxDialog) box).release();			// a second release finds the bitmap gone

	}
}
