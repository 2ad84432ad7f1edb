package com.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import com.global.GameConfig;
import com.melvivex.*;
import com.veldario.gameplaza.*;
import com.widget.ButtonControl;

import standin.StandInServer;
import standin.Users;

/** Match rooms (J24) and rejoining a running game (J25), played on the game screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MatchAndRejoinTest
{
	static final String DOUBLED = "[310,102][372,137]";	// where GameView cuts the "加倍" label from game_element

	StandInServer server;
	Users.User alice;
	LobbyActivity lobby;
	GameActivity game;
	GameView view;
	final List<String> drawn = new ArrayList<String>();	// the texts of the last frame
	final List<String> parts = new ArrayList<String>();	// and the parts of bitmaps it drew
	final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
		@Override public void drawText(String text, float x, float y, Paint paint) { drawn.add(text); }
		@Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) { parts.add(src == null ? "" : src.toShortString()); }
	};

	@Before public void setUp() throws Exception
	{
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		alice = server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		lobby = Screens.logOnToLobby("alice", "secret");
	}

	@After public void tearDown()
	{
		if (game != null)
			leave();	// the room client lives on: the next test enters a closed room
		server.stop();
	}

	/** The game screen ends (the host's part: its surface goes); the room closes with it. */
	void leave()
	{
		view.surfaceDestroyed(view.getHolder());
		game.finish();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
	}

	/** Draws a frame as the draw thread would (it has no surface here); the cartoons move on frames. */
	void frame()
	{
		drawn.clear(); parts.clear();
		synchronized (view.getHolder()) { view.onDrawView(canvas, new Paint()); }
	}

	static void pause(long lMillis) { try { Thread.sleep(lMillis); } catch (InterruptedException e) { throw new RuntimeException(e); } }

	/** Runs the main looper and draws frames until the condition holds. */
	void until(long lMillis, BooleanSupplier condition)
	{
		long lEnd = System.currentTimeMillis() + lMillis;
		for (frame(); !condition.getAsBoolean(); frame())
		{
			assertTrue("timed out " + drawn, System.currentTimeMillis() < lEnd);
			shadowOf(Looper.getMainLooper()).idle();
			pause(30);
		}
	}

	void until(BooleanSupplier condition) { until(10000, condition); }

	/** A finger down and up; the game screen ignores a tap within 600 ms of the last one. */
	void touch(float x, float y)
	{
		pause(650);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void press(ButtonControl button) { touch(button.getRect().centerX(), button.getRect().centerY()); }

	/** The cards held: left, own, right. */
	int[] hands() { return new int[] { view.m_UserCard[0].getCardCount(), view.m_HandCard.getCardCount(), view.m_UserCard[1].getCardCount() }; }

	void enter(int nServerID, int nRoomFlag) { view = Screens.gameView(game = Screens.enterRoom(lobby, nServerID, nRoomFlag)); }

	/** As a user does: calls or snatches, then declines showing cards and doubling, and plays the hint, until the condition holds. */
	void playUntil(BooleanSupplier done)
	{
		long lEnd = System.currentTimeMillis() + 120000;
		while (!done.getAsBoolean())
		{
			until(lEnd - System.currentTimeMillis(), () -> done.getAsBoolean() || view.m_btnCallLand.isControlVisible() || view.m_btnSnatchLand.isControlVisible()
				|| view.m_btnDisBright.isControlVisible() || view.m_btnDisMultScore.isControlVisible() || view.m_btnTip.isControlVisible());
			for (ButtonControl button : new ButtonControl[] { view.m_btnCallLand, view.m_btnSnatchLand, view.m_btnDisBright, view.m_btnDisMultScore, view.m_btnTip, view.m_btnOutCard })
				if (!done.getAsBoolean() && button.isControlVisible() && !view.m_drawCartoon.isRunCartoon())
					press(button);
		}
	}

	@Test
	public void aMatchRoomSignsUpShowsTheMatchAndItsResultAndContinueSitsAgain()
	{
		view = Screens.gameView(game = Screens.openRoom(lobby, 5, 501));	// "501-比赛场"
		until(() -> drawn.contains("报名人数：1/3  返回大厅则取消报名，费用返还！"));	// signed up, seated when the match starts
		until(() -> view.m_bLoginFinish);
		assertTrue(view.m_bMatch);
		GameRoomService room = GlobalContext.getGamePlaza().getGameRoom();
		int nTable = room.getMyselftUserItem().getTableID();
		press(view.m_btnMatchInfo);
		until(() -> drawn.containsAll(Arrays.asList("第1局", "积分最高者得奖")));
		touch(400, 240);	// closes the match info

		long lGold = alice.lUserScore;
		playUntil(() -> view.m_btnContinueMatch.isControlVisible());
		until(() -> drawn.contains("恭喜您在比赛场中"));
		long lWon = alice.lUserScore - lGold;	// he called or snatched, so he is the landlord: first or third
		String strRank = lWon > 0 ? "1" : "3";
		assertTrue(String.join("|", drawn).contains("|" + strRank + "|/3|恭喜您在比赛场中|获得第" + strRank + "名|奖励：|" + Math.max(lWon, 0) + "|金币|"));

		touch(400, 240);	// closes the result
		press(view.m_btnMatchInfo);
		until(() -> drawn.containsAll(Arrays.asList("第1局", "爱丽丝")));
		List<String> top = drawn.subList(drawn.indexOf("积分最高者得奖") + 1, drawn.size());
		assertEquals(9, top.size());	// rank, nickname and gold of the table's three players, best first
		assertEquals("1", top.get(0));
		assertTrue(top.get(3).compareTo(top.get(0)) >= 0 && top.get(6).compareTo(top.get(3)) >= 0);
		int nAlice = top.indexOf("爱丽丝");
		assertEquals(Arrays.asList(strRank, "爱丽丝", "" + alice.lUserScore), top.subList(nAlice - 1, nAlice + 2));

		touch(400, 240);
		press(view.m_btnContinueMatch);
		until(() -> room.getMyselftUserItem().getTableID() != nTable && room.getMyselftUserItem().getTableID() != 0xFFFF
			&& view.m_HandCard.getCardCount() == 17);	// seated at another table, dealt again
		assertFalse(view.m_btnContinueMatch.isControlVisible());
	}

	/** The connection drops (the room socket closes, the screen ends); the room card enters the room again. */
	void dropAndRejoin()
	{
		GlobalContext.getGamePlaza().getGameRoom().closeGameRoom();
		leave();
		enter(1, 101);
		until(() -> view.m_HandCard.getCardCount() > 0);
		assertFalse(view.m_btnTradeTable.isControlVisible());	// no changing tables in a running game
	}

	@Test
	public void aPlayerWhoseConnectionDropsComesBackToHisRunningGame()
	{
		enter(1, 101);	// "101-新手场"
		press(view.m_btnStart);
		until(() -> (view.m_btnCallLand.isControlVisible() || view.m_btnSnatchLand.isControlVisible()) && !view.m_drawCartoon.isRunCartoon());
		press(view.m_btnCallLand.isControlVisible() ? view.m_btnCallLand : view.m_btnSnatchLand);	// called or snatched: he is the landlord
		until(() -> view.m_btnDisBright.isControlVisible());
		pause(3000);		// the robots decline to show their cards, each within 1.3 s of the other

		dropAndRejoin();	// scene 100, showing cards
		until(() -> view.m_btnDisBright.isControlVisible() && view.m_btnBright.isControlVisible());
		assertArrayEquals(new int[] { 17, 17, 17 }, hands());
		press(view.m_btnDisBright);
		until(() -> view.m_btnMultScore.isControlVisible());
		pause(3000);		// the robots decline to double, each within 1.3 s of the other

		dropAndRejoin();	// scene 101, doubling
		until(() -> view.m_btnMultScore.isControlVisible() && view.m_btnDisMultScore.isControlVisible());
		assertArrayEquals(new int[] { 17, 20, 17 }, hands());	// the back cards are his
		assertTrue(view.m_UserInfos[1].getLandowner());
		press(view.m_btnMultScore);
		until(() -> view.m_btnTip.isControlVisible());	// he leads
		RectF low = view.m_HandCard.getControlCardArea((byte) (view.m_HandCard.getCardCount() - 1));
		touch(low.centerX(), low.centerY());	// his lowest card, alone: a robot beats it
		press(view.m_btnOutCard);
		until(() -> view.m_btnTip.isControlVisible() && view.m_btnDisOutCard.isControlEnabled());	// his turn, with cards to beat
		int[] nCards = hands();
		int[] nOut = { view.m_OutCards[0].getCardCount(), view.m_OutCards[1].getCardCount(), view.m_OutCards[2].getCardCount() };

		dropAndRejoin();	// scene 102, playing
		until(() -> view.m_btnTip.isControlVisible());
		assertArrayEquals(nCards, hands());
		int nLast = view.m_OutCards[0].getCardCount() > 0 ? 0 : 2;	// the turn: the last play on the table
		assertTrue(view.m_OutCards[nLast].getCardCount() > 0 && view.m_OutCards[nLast].getCardCount() == nOut[nLast]);
		assertTrue(view.m_UserInfos[1].getLandowner());
		assertTrue(parts.contains(DOUBLED));
		assertTrue(view.m_btnOutCard.isControlVisible() && view.m_btnDisOutCard.isControlEnabled() && view.m_btnRSelect.isControlVisible());
		press(view.m_btnTip);
		press(view.m_btnOutCard);	// play goes on
		until(() -> view.m_HandCard.getCardCount() < nCards[1] && view.m_OutCards[1].getCardCount() > 0);
	}
}
