package com.melvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import com.garrodor.R;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.veldario.gameplaza.DataEncrypt;
import com.veldario.gameplaza.GlobalContext;
import com.veldario.gameplaza.ServerData;
import com.widget.*;

import standin.Rooms;
import standin.StandInServer;
import standin.Users;

/** The lobby's jobs, as a user does them after logging on, against the stand-in logon server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LobbyActivityTest
{
	StandInServer server;
	Users.User alice;
	LobbyActivity lobby;
	/**
	 * Filled by the create listener set up in setUp, in creation order; the back-key test takes
	 * index 0 as the lobby's music player.
	 */
	List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();	// the music

	@Before
	public void setUp() throws Exception
	{
		// An empty MediaInfo for any source lets every shadowed player get through setup and
		// start, whatever file the lobby plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Registered before logon, so the player the lobby creates while starting is captured.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		alice = server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		lobby = Screens.logOnToLobby("alice", "secret");
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/** A finger pressed and lifted at (x, y); the screens ignore a tap within 600 ms of the last one. */
	static void press(Consumer<MotionEvent> target, float x, float y)
	{
		// 650 ms clears the screens' 600 ms guard, so two taps in a row are both handled.
		try { Thread.sleep(650); } catch (InterruptedException e) { throw new RuntimeException(e); }
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t and the same point, so the screen sees a tap and not a
		// drag.
		target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		target.accept(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps buttons LobbyView draws: tiers 10-14, user 20, more 23, feedback 24, ranking 25, help 26, switch 27. */
	void touch(int... nIDs)
	{
		// Each ID is tapped in the order given, so (23, 25) opens "more" before "ranking"; an ID
		// with no matching button taps nothing.
		for (int nID : nIDs)
			for (ButtonControl button : lobby.m_LobbyView.uiRoomBt)
				if (button.getControlID() == nID)
					press(lobby.m_LobbyView::dispatchTouchEvent, button.getRect().centerX(), button.getRect().centerY());
	}

	/** Taps the buttons, then waits for the dialog they open. */
	Dialog open(Class<? extends Dialog> cls, int... nIDs)
	{
		touch(nIDs);
		// Called with no IDs, as the back-key test does, this only waits for a dialog already
		// being opened.
		Screens.await(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static void awaitToast(String strText)
	{
		Screens.await(() -> strText.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting matters because the user centre test expects "修改资料成功" twice; without it the
		// second wait would match the first toast at once.
		ShadowToast.reset();
	}

	static void type(Dialog dialog, int[] nIDs, String... strTexts)
	{
		// strTexts[n] goes into view nIDs[n], so the two arrays must be the same length.
		for (int n = 0; n < nIDs.length; n++)
			((EditText) dialog.findViewById(nIDs[n])).setText(strTexts[n]);
	}

	/** The texts of the views nIDs under view, space-separated. */
	static String texts(View view, int... nIDs)
	{
		// For example the user centre reads "100001 alice 50000 爱丽丝" from four views.
		return Arrays.stream(nIDs).mapToObj(nID -> ((TextView) view.findViewById(nID)).getText().toString()).collect(Collectors.joining(" "));
	}

	/** The room picker's cells (rows of a table in a scroller). */
	static List<RoomItemView> cells(Dialog picker)
	{
		List<RoomItemView> cells = new ArrayList<RoomItemView>();
		// room_dlg's first child is the table; its children are rows and their children are the
		// cells.
		ViewGroup table = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.room_dlg)).getChildAt(0);
		for (int n = 0; n < table.getChildCount(); n++)
			for (int m = 0; m < ((ViewGroup) table.getChildAt(n)).getChildCount(); m++)
				cells.add((RoomItemView) ((ViewGroup) table.getChildAt(n)).getChildAt(m));
		return cells;
	}

	/** The room names the picker's cells show (the first text each cell draws). */
	static List<String> names(Dialog picker)
	{
		List<String> names = new ArrayList<String>();
		for (RoomItemView cell : cells(picker))
		{
			// nCount is the list size before this cell draws, so the drawText override keeps only
			// the first string the cell draws and ignores any later ones.
			int nCount = names.size();
			cell.draw(new Canvas(Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String s, float x, float y, Paint paint) { if (names.size() == nCount) names.add(s); }
			});
		}
		return names;
	}

	/** Opens tier nID and taps "enter" on its first room. */
	Dialog enter(int nID)
	{
		Dialog picker = open(RoomListDialog.class, nID);
		// The point is scaled by getFloatUISize and measured from the cell's own top left, because
		// the events go straight to that cell.
		press(cells(picker).get(0)::dispatchTouchEvent, GlobalManager.getFloatUISize(319), GlobalManager.getFloatUISize(85));
		return picker;
	}

	@Test
	public void eachTierOpensItsRoomsAndAnEmptyTierIsRefreshedFirst()
	{
		// Row n holds the names tier 10 + n should show.
		String[][] rooms = {{"新手场", "大奖赛"}, {"初级场"}, {"中级场"}, {"高级场"}, {"比赛场"}};
		for (int n = 0; n < rooms.length; n++)
		{
			Dialog picker = open(RoomListDialog.class, 10 + n);
			assertEquals(Arrays.asList(rooms[n]), names(picker));
			// The fast-join button is hidden only while the tier 14 picker is open.
			assertEquals(n == 4 ? View.INVISIBLE : View.VISIBLE, lobby.findViewById(R.id.lobby_btn_fast).getVisibility());
			Screens.tap(picker.findViewById(R.id.dlg_store_btn_lobby));
		}
		assertEquals(View.VISIBLE, lobby.findViewById(R.id.lobby_btn_fast).getVisibility());

		// A lobby whose list lacks the primary room asks the server for the list first.
		GlobalManager.getGlobalManager().g_ServerItemArray.removeIf(item -> ((ServerData.GameServerItem) item).nServerID == 2);
		lobby = Robolectric.buildActivity(LobbyActivity.class).setup().get();
		Dialog picker = open(RoomListDialog.class, 11);
		assertEquals(Arrays.asList("初级场"), names(picker));
		// After the fetch the list holds 6 rooms again, the removed one included.
		assertEquals(6, GlobalManager.getGlobalManager().g_ServerItemArray.size());

		// A tier the refreshed list still lacks opens its picker empty.
		Screens.tap(picker.findViewById(R.id.dlg_store_btn_lobby));
		Rooms.Room expert = Rooms.ROOMS[3];
		Rooms.ROOMS[3] = Rooms.ROOMS[0];
		try
		{
			GlobalManager.getGlobalManager().g_ServerItemArray.removeIf(item -> ((ServerData.GameServerItem) item).nServerID == 4);
			lobby = Robolectric.buildActivity(LobbyActivity.class).setup().get();
			// The fetched list still has no tier 13 room, so the picker opens with no cells.
			assertEquals(0, cells(open(RoomListDialog.class, 13)).size());
		}
		finally
		{
			Rooms.ROOMS[3] = expert;
		}
	}

	@Test
	public void aRoomNamedWithoutATierPrefixShowsInTheFirstTierAndOpens()
	{
		Rooms.Room freshman = Rooms.ROOMS[0];
		// Same server ID and port as the freshman room, but the name has no tier prefix.
		Rooms.ROOMS[0] = new Rooms.Room(1, freshman.nServerPort, "新手", 128, 300, 0, 100000, 0);
		try
		{
			// A fresh logon makes the lobby receive the list with the renamed room.
			lobby = Screens.logOnToLobby("alice", "secret");
			Dialog picker = open(RoomListDialog.class, 10);
			assertEquals(Arrays.asList("新手", "大奖赛"), names(picker));
			Screens.tap(picker.findViewById(R.id.dlg_store_btn_lobby));
			// Destroying the game screen releases the room on the plaza.
			ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(Screens.enterRoom(lobby, 1, 101));
		}
		finally
		{
			Rooms.ROOMS[0] = freshman;
		}
	}

	@Test
	public void enoughGoldEntersTheRoomOtherwiseTheLobbySaysWhy()
	{
		// alice holds 50000 gold, so quick join picks 初级场.
		Screens.tap(lobby.findViewById(R.id.lobby_btn_fast));	// quick join: the highest tier 50000 gold allows
		Screens.awaitStarted(lobby, GameActivity.class);
		assertEquals("201-初级场", GlobalManager.getGlobalManager().g_EnterServerItem.strServerName);
		Dialog picker = enter(13);		// 高级场: from 200000
		// 高级场 starts at 200000, above alice's 50000, so the lobby shows an alert and starts no
		// game.
		assertEquals("房间提示:您金币不够，不能进入", Screens.awaitAlert());
		Screens.tap(picker.findViewById(R.id.dlg_store_btn_lobby));
		picker = enter(12);		// 中级场: 50000 to 5000000
		Screens.awaitStarted(lobby, GameActivity.class);
		assertEquals("301-中级场", GlobalManager.getGlobalManager().g_EnterServerItem.strServerName);
		assertFalse(picker.isShowing());

		// 1500000 is above 初级场's 1000000 cap; the new logon carries the new score to the client.
		alice.lUserScore = 1500000;
		lobby = Screens.logOnToLobby("alice", "secret");
		// Cleared so that awaitAlert reports the new alert and not the earlier one.
		ShadowAlertDialog.reset();
		enter(11);		// 初级场: 10000 to 1000000
		assertEquals("房间提示:您的账户金币量大于该房间金币限制", Screens.awaitAlert());
	}

	@Test
	public void userCentreShowsTheUserAndItsChangesReachTheServer()
	{
		Dialog centre = open(UserInfoDialog.class, 20);
		assertEquals("100001 alice 50000 爱丽丝", texts(centre.getWindow().getDecorView(), R.id.baseinfo_id, R.id.baseinfo_account, R.id.baseinfo_glod, R.id.baseinfo_nick_et));
		assertTrue(((RadioButton) centre.findViewById(R.id.baseinfo_checkBox_boy)).isChecked());
		type(centre, new int[] {R.id.baseinfo_nick_et}, "小爱");
		Screens.tap(centre.findViewById(R.id.baseinfo_checkBox_girl));
		Screens.tap(centre.findViewById(R.id.baseinfo_btn_validate));
		awaitToast("修改资料成功");
		assertEquals("小爱 0 小爱", alice.strNickName + " " + alice.cbGender + " " + GlobalContext.globalUserData.strNickName);

		Screens.tap(centre.findViewById(R.id.dlg_btn_moreinfo));
		int[] nMoreInfo = {R.id.moreinfo_et_realname, R.id.moreinfo_et_phone, R.id.moreinfo_et_idcard};
		type(centre, nMoreInfo, "王爱", "13800138000", "110105194912310021");
		Screens.tap(centre.findViewById(R.id.moreinfo_btn_save));
		awaitToast("身份证错误");
		// The two ID card numbers differ only in their last character; the client refuses the
		// first and sends the second.
		type(centre, nMoreInfo, "王爱", "13800138000", "11010519491231002X");
		Screens.tap(centre.findViewById(R.id.moreinfo_btn_save));
		awaitToast("修改资料成功");
		assertEquals("王爱 13800138000 11010519491231002X", alice.strCompellation + " " + alice.strMobilePhone + " " + alice.strPassPortID);

		centre = open(UserInfoDialog.class, 20);
		Screens.tap(centre.findViewById(R.id.baseinfo_btn_passd));
		int[] nPassd = {R.id.validate_old_passd_et, R.id.validate_new_passd_et, R.id.validate_ennew_passd_et};
		type(centre, nPassd, "wrong", "pw2", "pw2");
		Screens.tap(centre.findViewById(R.id.validate_btn_save));
		awaitToast("原密码错误");
		// The wrong old password leaves the session's stored password as it was.
		assertEquals(alice.strPassword, GlobalContext.globalUserData.strPassword);
		type(centre, nPassd, "secret", "pw2", "pw2");
		Screens.tap(centre.findViewById(R.id.validate_btn_save));
		awaitToast("修改密码成功");
		assertEquals(DataEncrypt.getMD5ExString("pw2".getBytes()), alice.strPassword);

		// The same session's next room logon sends the new password: the player is seated.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(Screens.enterRoom(lobby, 1, 101));
	}

	/** The ranking's rows as the user reads them: place, nickname, loveliness. */
	static List<String> rows(Dialog ranking)
	{
		ViewGroup table = (ViewGroup) ((ViewGroup) ranking.findViewById(R.id.dlg_ranking_item)).getChildAt(0);
		return IntStream.range(0, table.getChildCount()).mapToObj(n -> texts(table.getChildAt(n), R.id.ranking_index,
			R.id.ranking_user_name, R.id.ranking_love_liness)).collect(Collectors.toList());
	}

	@Test
	public void rankingListsTheUsersByLovelinessEachTimeItOpens()
	{
		alice.nLoveLiness = 5;
		// bob is added after alice and has a higher loveliness, so he is listed first.
		server.users.add("bob", "", "鲍勃", (byte) 1).nLoveLiness = 9;
		Dialog ranking = open(RankingDialog.class, 23, 25);
		assertEquals(Arrays.asList("第1名 鲍勃 9", "第2名 爱丽丝 5"), rows(ranking));
		Screens.tap(ranking.findViewById(R.id.dlg_ranking_btn_quit));

		server.users.add("carol", "", "卡罗尔", (byte) 0).nLoveLiness = 20;
		// carol is added after the first opening and shows in the reopened ranking at the top with
		// 20.
		assertEquals(Arrays.asList("第1名 卡罗尔 20", "第2名 鲍勃 9", "第3名 爱丽丝 5"), rows(open(RankingDialog.class, 23, 25)));
	}

	@Test
	public void feedbackIsSentUnlessEmpty()
	{
		Dialog feedback = open(FeedbackDialog.class, 23, 24);
		Screens.tap(feedback.findViewById(R.id.dlg_feedback_btn_send));
		// With empty text, send leaves the dialog open and no feedback reaches the server.
		assertTrue(feedback.isShowing());
		type(feedback, new int[] {R.id.dlg_feedback_info}, "出牌太慢");
		Screens.tap(feedback.findViewById(R.id.dlg_feedback_btn_send));
		assertFalse(feedback.isShowing());
		awaitToast("感谢您的反馈");
		assertEquals(Arrays.asList("出牌太慢"), alice.lstFeedback);
	}

	@Test
	public void helpShowsTheRulesAndCloses()
	{
		Dialog help = open(HelpDialog.class, 23, 26);
		assertTrue(((TextView) ((ViewGroup) help.findViewById(R.id.lobby_helpview)).getChildAt(0)).getText().toString().startsWith("斗地主由三人"));
		Screens.tap(help.findViewById(R.id.dlg_store_btn_quit));
		assertFalse(help.isShowing());
	}

	@Test
	public void backOffersTheExitBoxSwitchAccountReturnsToLogonAndTheMusicFollowsTheLobby()
	{
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		host.callActivityOnPause(lobby);
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
		host.callActivityOnResume(lobby);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog box = open(OftenBoxDialog.class);
		// The point is scaled by getFloatUISize and is measured within the box.
		press(box::dispatchTouchEvent, GlobalManager.getFloatUISize(336), GlobalManager.getFloatUISize(190));	// 取消 (退出 would end the process)
		assertFalse(box.isShowing() || lobby.isFinishing());

		// Taps "more", then "switch".
		touch(23, 27);
		Screens.awaitStarted(lobby, LogonActivity.class);
		assertTrue(lobby.isFinishing());
		host.callActivityOnDestroy(lobby);
		// Destroying the lobby ends its music player.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}
}
