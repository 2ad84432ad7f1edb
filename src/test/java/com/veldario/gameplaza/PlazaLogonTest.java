/*
 * Drives the GamePlaza kernel directly, with the test itself acting as both the plaza sink and the
 * server-list sink. Each sink call is written to events as a short string, and each inserted room
 * is added to rooms, so a test can check what arrived and in what order. run closes any open
 * socket, connects, and waits until events holds only the link event. It then sends the given
 * request and polls the main looper until the named event arrives. One StandInServer serves the
 * whole class, so accounts registered in one test still exist in the later ones.
 */
package com.veldario.gameplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.global.GameConfig;

import standin.StandInServer;

/** The plaza kernel as LogonActivity, LogonView and RegisterView drive it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlazaLogonTest implements GamePlazaSink, ServerListSink
{
	/**
	 * Shared by every test, because it is started and stopped once for the class.
	 */
	static StandInServer server;
	/**
	 * The sink calls in arrival order: "link n", "sent", "success n", "finish", "update n", or the
	 * failure text followed by "failure".
	 */
	final List<String> events = new ArrayList<String>();
	final List<ServerData> rooms = new ArrayList<ServerData>();
	GamePlaza plaza;

	@BeforeClass
	public static void startServers() throws Exception
	{
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
	}

	@AfterClass
	public static void stopServers()
	{
		server.stop();
	}

	@Before
	public void setUp()
	{
		// The plaza comes from GlobalContext, so this points the shared kernel at the current test
		// instance.
		plaza = GlobalContext.getGamePlaza();
		plaza.setGamePlazeSink(RuntimeEnvironment.getApplication(), this, this);
	}

	/** Connects, sends what the screen sends on the link, and waits for the last event named. */
	void run(int nPort, Runnable onLink, String strLastEvent) throws InterruptedException
	{
		events.clear();
		// Closes any socket a previous run left open, so each run starts from a fresh connection.
		plaza.closeSocket(false);
		assertTrue(plaza.connect(GameConfig.LOGON_ADDR[0], nPort));
		for (int n = 0; n < 500 && !events.contains(strLastEvent); n++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			// The request is sent only once the link has succeeded. The "sent" entry stops it
			// being sent again on later passes.
			if (events.equals(List.of("link 0"))) { events.add("sent"); onLink.run(); }
			Thread.sleep(10);
		}
		// On failure, the message lists every event seen so far.
		assertTrue(events.toString(), events.contains(strLastEvent));
	}

	@Test
	public void accountLogonFillsTheUserAndDeliversTheServerList() throws Exception
	{
		String strHash = DataEncrypt.getMD5ExString("secret1".getBytes());
		// Registers alice first, so the logon that follows finds the account. run clears events,
		// so only the logon's events remain afterwards.
		run(StandInServer.LOGON_PORT, () -> plaza.userRegister(402, "alice", strHash, "爱丽丝", (byte) 1, "", ""), "finish");
		run(StandInServer.LOGON_PORT, () -> plaza.gameLogon(402, "alice", strHash), "finish");
		// A successful logon gives link, the sent marker, success code 0, then the end of the
		// server list.
		assertEquals("[link 0, sent, success 0, finish]", events.toString());
		GlobalUserData user = GlobalContext.globalUserData;
		assertEquals("alice", user.strAccounts);
		assertEquals("爱丽丝", user.strNickName);
		assertEquals(strHash, user.strPassword);
		// The client fills in a 32-character machine ID for the user.
		assertEquals(32, user.strMachineID.length());
		assertTrue(user.lUserID != 0 && user.lGameID != 0 && user.lUserScore > 0);
		ServerData.GameServerItem first = (ServerData.GameServerItem) rooms.get(0);
		assertEquals(4, first.getItemGenre());
		assertEquals(GameConfig.LOGON_ADDR[0], first.strServerAddr);
		assertTrue(first.strServerName.startsWith("101-"));
		assertEquals(402, first.nKindID);
		assertTrue(rooms.stream().anyMatch(item -> ((ServerData.GameServerItem) item).strServerName.startsWith("501-")));
		// Looking the item up by its server ID in the plaza's list returns the same item the sink
		// received.
		assertEquals(first, plaza.getServerListData().searchServerItem(first.nServerID));
	}

	@Test
	public void refusalsReachTheSinkWithTheServersText() throws Exception
	{
		run(StandInServer.LOGON_PORT, () -> plaza.gameLogon(402, "nobody", DataEncrypt.getMD5ExString("x".getBytes())), "failure");
		// onGameLogonFailure records the server's text before "failure", so the text is second to
		// last.
		assertEquals("帐号或密码错误", events.get(events.size() - 2));
		String strHash = DataEncrypt.getMD5ExString("pw".getBytes());
		run(StandInServer.LOGON_PORT, () -> plaza.userRegister(402, "bob", strHash, "鲍勃", (byte) 0, "", ""), "finish");
		// The same account registered twice is refused on the second attempt.
		run(StandInServer.LOGON_PORT, () -> plaza.userRegister(402, "bob", strHash, "鲍勃", (byte) 0, "", ""), "failure");
		assertEquals("帐号已存在", events.get(events.size() - 2));
	}

	@Test
	public void guestLogonCreatesANewUser() throws Exception
	{
		// A logon with a null account and password makes the server create a guest account.
		run(StandInServer.LOGON_PORT, () -> plaza.gameLogon(402, null, null), "finish");
		assertTrue(GlobalContext.globalUserData.strAccounts.startsWith("guest"));
		// onDeleteAllItem clears rooms before the list arrives, so this counts only this logon's
		// six items.
		assertEquals(6, rooms.size());
	}

	@Test
	public void anOlderClientGetsTheUpdateNotice() throws Exception
	{
		server.stop();
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION() + 1);
		try
		{
			// The update event carries the server's version, here one above the client's.
			run(StandInServer.LOGON_PORT, () -> plaza.gameLogon(402, null, null), "update " + (GameConfig.GAME_VERSION() + 1));
		}
		finally
		{
			// Restarts the server at the client's version, because the shared static server must
			// serve the tests that follow.
			server.stop();
			server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		}
	}

	/**
	 * Code 0 is the value run waits for before sending.
	 */
	public boolean onEventTCPSocketLink(int nErrorCode) { events.add("link " + nErrorCode); return true; }
	public boolean onEventTCPSocketRead(int nMainCmdID, int nSubCmdID, byte[] data, int nDataSize) { return true; }
	public boolean onEventTCPSocketShut(byte cbShutReason) { events.add("shut " + cbShutReason); return true; }
	public boolean onGameLogonSuccess(int nLogonCode, String strDesc) { events.add("success " + nLogonCode); return true; }
	/**
	 * The text is recorded first, so tests read it at events.size() - 2.
	 */
	public boolean onGameLogonFailure(int nLogonCode, String strDesc) { events.add(strDesc); events.add("failure"); return true; }
	public boolean onUpdateNotify(byte cbMustUpdate, byte cbAdviceUpdate, long lCurrentVersion) { events.add("update " + lCurrentVersion); return true; }
	public void onCheckVerifCodeResult(long lErrorCode, String strDesc) { }
	/**
	 * The list is cleared here so it matches only the latest delivery.
	 */
	public void onDeleteAllItem() { rooms.clear(); }
	public void onGameItemInsert(ServerData listItem) { rooms.add(listItem); }
	public void onGameItemDelete(ServerData listItem) { rooms.remove(listItem); }
	public void onGameItemUpdate(ServerData listItem) { }
	public void onGameItemUpdateFinish() { }
	public void onGameListFinish() { events.add("finish"); }
}
