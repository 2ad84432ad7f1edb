package com.melvivex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.*;
import android.view.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import com.game.GameView;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.veldario.gameplaza.DataEncrypt;
import com.veldario.gameplaza.GlobalContext;
import com.widget.*;

import standin.*;

/** The game room's jobs, as a user plays them in 101-新手场 (base score 100) against the stand-in's two robots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameActivityTest
{
	StandInServer server;
	Users.User alice;
	GameActivity game;
	GameView view;
	long lLastTap;

	@Before
	public void setUp() throws Exception
	{
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		alice = server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		game = Screens.enterRoom(Screens.logOnToLobby("alice", "secret"), 1, 101);
		view = Screens.gameView(game);
		awaitFrames(() -> (Integer) get(sink(), "m_llBaseScore") == 100);	// the room's scene of the free table came
		lLastTap = System.currentTimeMillis();		// the lobby's last tap was before
	}

	@After
	public void tearDown()
	{
		if (game != null && !game.isDestroyed())
			ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);	// closes the app's one room client
		server.stop();
	}

	@Test
	public void enteringSitsDownChangeTableMovesAndLeavingStandsUp()
	{
		assertTrue(shown(225, 226, 248));
		assertEquals("1/202", clock());				// the start clock on the player's own seat
		assertEquals("0/0/2", standInSeat());		// table 0, chair 0, sitting
		assertEquals("向问天 任盈盈", names());		// the robots on the left and on the right

		tap(248);
		awaitFrames(() -> "1/0/2".equals(standInSeat()) && "岳灵珊 林平之".equals(names()));
		assertEquals(1, game.m_GameRoom.getMyselftUserItem().getTableID());
		assertTrue(shown(225, 226, 248));

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Screens.await(() -> ShadowDialog.getLatestDialog() instanceof OftenBoxDialog && ShadowDialog.getLatestDialog().isShowing());
		OftenBoxDialog box = (OftenBoxDialog) ShadowDialog.getLatestDialog();
		RectF rc = ((ButtonControl) get(get(box, "m_OftenBoxView"), "m_btReturnLobby")).getRect();
		press(box::dispatchTouchEvent, rc.centerX(), rc.centerY());
		Screens.await(game::isFinishing);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
		Screens.await(() -> !standInSeat().startsWith("1/"));		// stood up: free, or gone from the room once a send to him fails
	}

	@Test
	public void changeTableAsksOnlyForAFreeChairAtAnotherTable()
	{
		List<Integer> posts = new ArrayList<>();
		TableFrame frame = new TableFrame(game);
		frame.setServiceMessage(new com.global.MessageSink() {
			public void postEmptyMessage(int nWhat) { posts.add(nWhat); }
			public void postMessage(Message msg) { }
			public boolean onMessageSink(Message msg) { return true; }
		});
		com.veldario.gameplaza.IClientUserItem item = game.m_GameRoom.getMyselftUserItem();
		frame.configTableFrame(1, 3, 0, 1, 1);
		frame.configTableFrame(2, 3, 0, 1, 1);		// the room's options again, with more tables
		for (int nChair = 0; nChair < 3; nChair++)
			frame.setClientUserItem(1, nChair, item);	// table 1 is full
		frame.applySitDown();							// entering: table 0, chair 0
		frame.setClientUserItem(0, 0, item);
		frame.applySitDown();							// change table: no other table has a free chair
		assertEquals(Arrays.asList(4), posts);
		assertEquals("0/0", frame.getEnterTableID() + "/" + frame.getEnterChairID());
	}

	@Test
	public void readyDealCallShowCardsAndDouble()
	{
		tap(225);
		assertFalse(button(225).isControlVisible() || button(226).isControlVisible());
		CardCartoonView cartoon = (CardCartoonView) get(view, "m_drawCartoon");
		Screens.await(cartoon::isRunCartoon);			// the deal; its cartoon runs as frames are drawn
		assertFalse(button(248).isControlVisible());	// no change of table once dealt
		assertEquals("0/0/5", standInSeat());
		awaitFrames(() -> hand().getCardCount() < 17);	// the cards come one by one
		awaitFrames(() -> !cartoon.isRunCartoon());
		assertEquals(17, new String(cards(hand()), StandardCharsets.ISO_8859_1).chars().filter(c -> c != 0).distinct().count());

		int nCall = callOrSnatch();						// he is the landlord
		awaitFrames(() -> shown(231, 232));				// nobody else snatched: show the cards or not, 10 s
		tap(231);
		awaitFrames(() -> multiple() == 2 * nCall);		// called 1 (snatched x2), shown x2

		awaitFrames(() -> shown(233, 234));				// double or not, 10 s
		assertEquals("1/205", clock());
		assertEquals(20, hand().getCardCount());			// the landlord took the back cards, shown on the bar
		String strHand = new String(cards(hand()), StandardCharsets.ISO_8859_1);
		for (byte cbCard : cards((CardControl) get(get(view, "m_gameMenu"), "m_BackCard")))
			assertTrue(cbCard != 0 && strHand.indexOf(cbCard & 0xFF) >= 0);
		tap(233);
		awaitFrames(() -> multiple() == 4 * nCall);
		assertTrue(((boolean[]) get(sink(), "m_doubleScore"))[0]);	// the 加倍 label

		awaitFrames(() -> shown(236, 238) && button(235).isControlVisible());	// the landlord leads: no pass
		assertFalse(button(235).isControlEnabled());			// nothing chosen yet
		assertFalse(button(237).isControlEnabled());
		assertTrue(seat(1).getLandowner());
		assertEquals("1/200", clock());
	}

	@Test
	public void gameEndShowsTheScoreSheetUpdatesGoldAndStartsAgain()
	{
		tap(225);
		int nCall = callOrSnatch();
		for (int[] nIDs : new int[][] { {232, 231}, {234, 233} })	// hide, no double
		{
			awaitFrames(() -> shown(nIDs));
			tap(nIDs[0]);
		}
		ScoreDialog sheet = playToTheEnd();
		Screens.await(() -> GlobalContext.getGlobalUserData().lUserScore != Users.START_GOLD);
		long lScore = alice.lUserScore - Users.START_GOLD;		// the stand-in's record, the app's and the player's own gold
		assertArrayEquals(new long[] {alice.lUserScore, alice.lUserScore}, new long[] {GlobalContext.getGlobalUserData().lUserScore, game.m_GameRoom.getMyselftUserItem().getUserScore()});

		assertArrayEquals(new String[] {"爱丽丝", "任盈盈", "向问天"}, (String[]) get(sheet, "m_UserName"));
		String[] strScores = (String[]) get(sheet, "m_lSores");
		assertEquals(Long.toString(lScore), strScores[0]);
		int nMultiple = (Integer) get(sheet, "m_cbSumScore"), nSpring = (Integer) get(sheet, "m_chuntian");
		CardControl[] others = (CardControl[]) get(view, "m_UserCard");
		assertEquals(others[0].getCardCount() == 17 && others[1].getCardCount() == 17 ? 1 : 0, nSpring);
		assertEquals((Integer) get(sheet, "m_cBombCount") * nCall * (nSpring != 0 ? 2 : 1), nMultiple);	// no show, no double
		long lUnit = 100L * nMultiple;
		if (lScore > 0)
			assertArrayEquals(new String[] {"-" + lUnit, "-" + lUnit}, Arrays.copyOfRange(strScores, 1, 3));
		else
			assertEquals(-2 * lUnit, lScore);
		assertEquals("1/202", clock());

		// On a screen 720 high (scale 1.5) the total stands where the scale puts it, as every other figure does.
		List<RectF> digits = new ArrayList<RectF>();
		float fScale = GlobalManager.g_fScale;
		GlobalManager.g_fScale = 1.5f;
		try
		{
			((View) get(sheet, "m_ScoreView")).draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawBitmap(Bitmap bmp, Rect src, RectF dst, Paint paint) { if (src.left >= 244 && src.top == 0) digits.add(new RectF(dst)); }
			});
		}
		finally
		{
			GlobalManager.g_fScale = fScale;
		}
		RectF rcTotal = digits.get(digits.size() - Integer.toString(nMultiple).length());	// the strip's last figures
		assertArrayEquals(new float[] {137 * 1.5f, 238 * 1.5f}, new float[] {rcTotal.left, rcTotal.top}, 0.01f);

		int nWidth = sheet.getWindow().getAttributes().width, nHeight = sheet.getWindow().getAttributes().height;
		press(sheet::dispatchTouchEvent, nWidth * 0.75f, nHeight * 0.75f);	// a tap on the sheet keeps it
		assertTrue(sheet.isShowing());
		press(sheet::dispatchTouchEvent, nWidth + 10, nHeight + 10);		// a tap off it closes it
		assertFalse(sheet.isShowing());
		tap(226);										// start again, the cards shown
		Screens.await(((CardCartoonView) get(view, "m_drawCartoon"))::isRunCartoon);
		assertTrue(((boolean[]) get(sink(), "m_bBrightUser"))[0]);
	}

	@Test
	public void afterARobotCalledThePlayerSnatchesOrLeavesItTheLandlord()
	{
		tap(225);
		awaitSnatch();
		assertEquals("1/203", clock());					// snatch or not, 10 s
		tap(230);										// 不抢: the robot who called is the landlord
		for (int[] nIDs : new int[][] { {232, 231}, {234, 233} })
		{
			awaitFrames(() -> shown(nIDs));
			tap(nIDs[0]);
		}
		awaitFrames(() -> seat(0).getLandowner() || seat(2).getLandowner());
		assertFalse(seat(1).getLandowner());
		assertEquals(1, multiple());
		ScoreDialog sheet = playToTheEnd();						// play goes on to the end

		press(sheet::dispatchTouchEvent, sheet.getWindow().getAttributes().width + 10, 0);
		tap(225);
		awaitSnatch();
		tap(229);										// 抢地主: call score 2, multiple 2
		awaitFrames(() -> shown(231, 232));
		assertEquals(2, multiple());
		tap(232);
		awaitFrames(() -> shown(233, 234));
		assertEquals(20, hand().getCardCount());			// the back cards are his
	}

	/** Asked to call or not (30 s), or after a robot called to snatch or not (10 s), the deal's cartoon over. */
	boolean asked() { return !((CardCartoonView) get(view, "m_drawCartoon")).isRunCartoon() && (shown(227, 228) || shown(229, 230)); }

	/** Calls when asked first in the deal, or else snatches after a robot called; returns the call score. */
	int callOrSnatch()
	{
		awaitFrames(this::asked);
		assertEquals("1/203", clock());
		int nCall = shown(229, 230) ? 2 : 1;
		tap(nCall == 2 ? 229 : 227);
		return nCall;
	}

	/** Passes the call while asked first (nobody calls, the stand-in deals again) until a robot called. */
	void awaitSnatch()
	{
		for (awaitFrames(this::asked); !shown(229, 230); awaitFrames(this::asked))
			tap(228);
	}

	/** Plays the hint on each of the player's turns until the score sheet shows. */
	ScoreDialog playToTheEnd()
	{
		ScoreDialog sheet = view.m_DlgScores;
		for (long lEnd = System.currentTimeMillis() + 90000; !sheet.isShowing() && System.currentTimeMillis() < lEnd; )
		{
			awaitFrames(() -> shown(236) || sheet.isShowing());	// the player's turn: the hint, then play it
			if (shown(236)) tap(236);
			if (shown(235)) tap(235);
		}
		assertTrue(sheet.isShowing());
		return sheet;
	}

	static Object get(Object o, String strField)
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try { Field f = c.getDeclaredField(strField); f.setAccessible(true); return f.get(o); }
			catch (ReflectiveOperationException e) { }
		throw new AssertionError("no field " + strField);
	}

	/** A finger pressed and lifted at (x, y); the screens ignore a tap within 600 ms of the last one. */
	void press(Consumer<MotionEvent> target, float x, float y)
	{
		try { Thread.sleep(Math.max(0, lLastTap + 650 - System.currentTimeMillis())); } catch (InterruptedException e) { throw new RuntimeException(e); }
		long t = SystemClock.uptimeMillis();
		target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		target.accept(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		lLastTap = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button GameView draws, through its onTouch. */
	void tap(int nID) { RectF rc = button(nID).getRect(); press(view::dispatchTouchEvent, rc.centerX(), rc.centerY()); }

	ButtonControl button(int nID)
	{
		for (Field f : GameView.class.getDeclaredFields())
			if (get(view, f.getName()) instanceof ButtonControl && ((ButtonControl) get(view, f.getName())).getControlID() == nID) return (ButtonControl) get(view, f.getName());
		throw new AssertionError("no button " + nID);
	}

	boolean shown(int... nIDs) { return Arrays.stream(nIDs).allMatch(n -> button(n).isControlVisible() && button(n).isControlEnabled()); }

	/**
	 * Waits (60 s at most) while the host draws GameView's frames, as a device's surface lets the view's thread;
	 * each on a new canvas, as Robolectric's keeps a record of all drawn on it, which slows every next frame.
	 */
	void awaitFrames(BooleanSupplier condition)
	{
		for (long lEnd = System.currentTimeMillis() + 60000; ; )
			try { Screens.await(() -> { view.onDrawView(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)), new Paint()); return condition.getAsBoolean(); }); return; }
			catch (AssertionError e) { if (System.currentTimeMillis() > lEnd) throw e; }
	}

	Object sink() { return get(view, "m_GameKernelSink"); }
	CardControl hand() { return (CardControl) get(view, "m_HandCard"); }
	UserAvatar seat(int nViewID) { return ((UserAvatar[]) get(view, "m_UserInfos"))[nViewID]; }
	int multiple() { return (Integer) get(get(view, "m_gameMenu"), "m_nMultiple"); }
	static byte[] cards(CardControl row) { return Arrays.copyOf((byte[]) get(row, "m_cbCardData"), row.getCardCount()); }
	String name(int nViewID) { return seat(nViewID).clientUserItem == null ? null : seat(nViewID).clientUserItem.getNickName(); }
	/** The names on the left and on the right seat. */
	String names() { return name(0) + " " + name(2); }

	/** The clock that runs: "view/timer ID". */
	String clock()
	{
		Object[] timers = (Object[]) get(get(view, "m_GameTimer"), "m_Timers");
		for (int n = 0; n < timers.length; n++)
			if ((Boolean) get(timers[n], "m_bShow")) return n + "/" + get(timers[n], "m_nTimerID");
		return "none";
	}

	/** The stand-in room's record of alice: "table/chair/status". */
	String standInSeat()
	{
		for (Object listener : (List<?>) get(server, "m_Listeners"))
			for (Object handler : (Object[]) get(listener, "m_Handlers"))
				if (handler instanceof RoomService && get(handler, "m_Room") == Rooms.ROOMS[0])
					for (Object p : (List<?>) get(handler, "m_Players"))
						if (get(p, "user") == alice) return get(p, "nTableID") + "/" + get(p, "nChairID") + "/" + get(p, "cbStatus");
		return "none";
	}
}
