/*
 * Exercises calls of GameRoomClient and MissionManager that no screen uses, with alice logged on
 * through the lobby and bob added as a second user of the StandInServer. listening wraps a sink in
 * a dynamic proxy that records each call's name and arguments before passing the call on. heard
 * polls the main looper until a matching call is recorded, then removes it and returns its
 * arguments. The room test seats bob over a socket of his own and enters alice into the same room.
 * It then checks watching, standing up, user lookups, rankings and bank calls against the server's
 * records. The mission-manager tests go through the logon server instead, and one also round-trips
 * the plaza packet writer and reader.
 */
package com.veldario.gameplaza;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import com.game.GameView;
import com.global.GameConfig;
import com.melvivex.GameActivity;
import com.melvivex.LobbyActivity;
import com.melvivex.Screens;

import standin.Rooms;
import standin.StandInServer;
import standin.Users;

/** The public calls with no screen yet (J26): the room's and the mission manager's, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PublicCallsTest
{
	StandInServer server;
	Users.User alice, bob;
	LobbyActivity lobby;
	GameActivity game;
	/**
	 * bob's own connection to the room, separate from alice's kernel, and closed in tearDown.
	 */
	ITCPClientSocket bobSocket;
	final List<Object[]> calls = new ArrayList<Object[]>();	// what reached a sink: method name, arguments

	@Before
	public void setUp() throws Exception
	{
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		// alice and bob are set up as separate accounts, so transfers and rankings have two
		// parties.
		alice = server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		bob = server.users.add("bob", DataEncrypt.getMD5ExString("bobby".getBytes()), "鲍勃", (byte) 0);
		alice.lUserInsure = 3000;	// and 50000 gold
		lobby = Screens.logOnToLobby("alice", "secret");
	}

	@After
	public void tearDown()
	{
		if (game != null)
		{	// the screen ends and the room closes with it: the next test enters a closed room
			// The host's part of shutting down, matching the surfaceCreated call in
			// Screens.openRoom.
			GameView view = Screens.gameView(game);
			view.surfaceDestroyed(view.getHolder());
			ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
		}
		if (bobSocket != null)
			bobSocket.closeSocket(false);
		server.stop();
	}

	/** The sink as it was, and each call that reaches it written down. */
	<T> T listening(Class<T> type, T sink)
	{
		// The proxy records each call first and then invokes the wrapped sink, so the lobby or
		// room still handles the call as before.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// A call with no arguments arrives with a null args, which is recorded as an empty
			// array so heard always has an array to return.
			calls.add(new Object[] { method.getName(), args == null ? new Object[0] : args });
			return method.invoke(sink, args);
		}));
	}

	/** Waits for a call to reach the sink and returns its arguments; each call is taken once. */
	Object[] heard(String strMethod)
	{
		// A one-slot array lets the lambda hand the arguments back out.
		Object[][] args = new Object[1][];
		Screens.await(() -> {
			for (Object[] call : calls)
				if (call[0].equals(strMethod) && calls.remove(call))
					return (args[0] = (Object[]) call[1]) != null;
			return false;
		});
		return args[0];
	}

	static void send(ITCPClientSocket socket, int nMainCmd, int nSubCmd, PacketObject pack)
	{
		// The buffer is sized by getPackSize, and the length returned by getBuffer is the length
		// sent.
		byte[] data = new byte[pack.getPackSize()];
		socket.sendData(nMainCmd, nSubCmd, data, pack.getBuffer(data, 0, data.length));
	}

	/** Bob logs on to the first room over a socket of his own and sits down wherever there is room. */
	void bobSitsDown()
	{
		bobSocket = new TCPClientSocket();
		bobSocket.connect(Rooms.ADDRESS, Rooms.ROOMS[0].nServerPort);
		// Waits for the connection before sending, so the logon packet is not sent on an
		// unconnected socket.
		Screens.await(() -> bobSocket.getSocketStatus() == ITCPClientSocket.socketSTATUS_CONNECT);
		GamePackets.CMD_GR_LogonMobile logon = GamePackets.createGamePack.new CMD_GR_LogonMobile();
		logon.lUserID = bob.lUserID;
		logon.strPassword = bob.strPassword;
		logon.strMachineID = logon.strRoomPwd = logon.strSMSCode = "";
		send(bobSocket, 1, 2, logon);
		GamePackets.CMD_GR_UserSitDown sitDown = GamePackets.createGamePack.new CMD_GR_UserSitDown();
		// 0xFFFF for both table and chair, as the method's comment has it: sit wherever there is
		// room.
		sitDown.nTableID = sitDown.nChairID = 0xFFFF;
		sitDown.strPassword = "";
		send(bobSocket, 3, 3, sitDown);
	}

	@Test
	public void theRoomsCallsReachTheRoomAndItsAnswersFromTheUserRecordsReachTheClient()
	{
		bobSitsDown();
		game = Screens.enterRoom(lobby, 1, 101);	// "101-新手场"
		GameRoomClient room = (GameRoomClient) GlobalContext.getGamePlaza().getGameRoom();
		// Wrapped after entering the room, so only the calls made from here on are recorded.
		room.gameRoomSink = listening(GameRoomSink.class, room.gameRoomSink);
		ClientUserManager users = room.getClientUserManager();
		// Waits until alice's client both knows bob and sees him at a table, which is any table ID
		// other than 0xFFFF.
		Screens.await(() -> users.searchUserByUserID(bob.lUserID) != null && users.searchUserByUserID(bob.lUserID).getTableID() != 0xFFFF);
		int nTable = users.searchUserByUserID(bob.lUserID).getTableID(), nChair = users.searchUserByUserID(bob.lUserID).getChairID();

		assertTrue(room.performLookonAction(nTable, nChair));	// 3/2: she watches bob
		// Waits until alice is at bob's table with status 4.
		Screens.await(() -> room.getMyselftUserItem().getTableID() == nTable && room.getMyselftUserItem().getUserStatus() == 4);
		room.performStandUpAction(nTable, nChair);	// 3/4
		Screens.await(() -> room.getMyselftUserItem().getTableID() == 0xFFFF);

		// 3/9 and 3/11: the room answers with bob as its records have him, once the client has forgotten him
		bob.lUserScore = 12345;
		// bob is deleted from the client first, so the answer has to re-create him. The changed
		// score (12345, then 23456) shows the answer comes from the server's records.
		users.deleteUserItem(users.searchUserByUserID(bob.lUserID));
		assertTrue(room.userInfoReq(0xFFFF, bob.lUserID));
		assertEquals(bob.lUserID, ((IClientUserItem) heard("onUserItemAcitve")[0]).getUserID());
		assertEquals(12345, users.searchUserByUserID(bob.lUserID).getUserScore());
		bob.lUserScore = 23456;
		users.deleteUserItem(users.searchUserByUserID(bob.lUserID));
		assertTrue(room.chairUserInfoReq(nTable, nChair));
		assertEquals(bob.lUserID, ((IClientUserItem) heard("onUserItemAcitve")[0]).getUserID());
		assertEquals(23456, users.searchUserByUserID(bob.lUserID).getUserScore());

		alice.nLoveLiness = 7;
		bob.nLoveLiness = 9;
		assertTrue(room.rankingQueryInfo(0, (byte) 0));	// 8/100: the room's players by loveliness
		// The finish call is taken first, so both result calls have been recorded. heard then
		// takes them in arrival order.
		heard("onRankingFinish");
		GamePackets.tagGRLoveLinessOrder first = (GamePackets.tagGRLoveLinessOrder) heard("onRankingResult")[1];
		GamePackets.tagGRLoveLinessOrder second = (GamePackets.tagGRLoveLinessOrder) heard("onRankingResult")[1];
		// Loveliness 9 beats 7, so bob comes before alice.
		assertEquals("鲍勃 9 爱丽丝 7", first.strNickName + " " + first.nLoveLiness + " " + second.strNickName + " " + second.nLoveLiness);

		assertTrue(room.insureQueryInfo());	// 5/1
		GamePlazaTypes.UserInsureInfo info = (GamePlazaTypes.UserInsureInfo) heard("onInsureInfo")[0];
		// The answer reports 50000 gold and 3000 in the bank, and GlobalContext's copy matches the
		// bank figure.
		assertEquals("50000 3000 3000", info.lUserScore + " " + info.lUserInsure + " " + GlobalContext.globalUserData.lUserInsure);
		assertTrue(room.insureSaveScore(1000));	// 5/2
		// Saving 1000 gives a bank of 3000 + 1000 = 4000 and gold of 50000 - 1000 = 49000. Taking
		// out 500 then gives 3500 and 49500.
		assertArrayEquals(new Object[] { 4000L, 49000L, "存入成功" }, heard("onInsureSuccess"));
		assertTrue(room.insureTakeScore(500, ""));	// 5/3
		assertArrayEquals(new Object[] { 3500L, 49500L, "取出成功" }, heard("onInsureSuccess"));
		assertTrue(room.insureTransferQueryUser((byte) 1, "鲍勃"));	// 5/5, by nickname
		assertArrayEquals(new Object[] { bob.lGameID, "鲍勃" }, heard("onInsureTransferUserInfo"));
		assertTrue(room.insureTransferScore((byte) 1, "鲍勃", 200, ""));	// 5/4
		// Transferring 200 takes the bank from 3500 to 3300 and leaves the gold at 49500. bob's
		// bank goes from 0 to 200.
		assertArrayEquals(new Object[] { 3300L, 49500L, "转账成功" }, heard("onInsureSuccess"));
		assertEquals(3300, GlobalContext.globalUserData.lUserInsure);
		assertEquals(200, bob.lUserInsure);
		assertTrue(room.insureCheckAndGoldExchange(100, "", 1));	// 5/6: nobody here holds gift checks
		assertArrayEquals(new Object[] { 1L, alice.lUserID, 3300L, 0L, "您的礼券不足！" }, heard("onInsureExchangeResult"));
	}

	@Test
	public void theMissionManagersBankCallsReachTheLogonServerAndItsAnswersTheLobby()
	{
		MissionManager missions = MissionManager.getMissionManager();	// as the lobby set it up
		// Wraps the sink the lobby installed, so its calls are both recorded and handled.
		missions.m_MissionManagerSink = listening(MissionManagerSink.class, missions.m_MissionManagerSink);
		assertTrue(missions.insureQueryInfo());
		GamePlazaTypes.UserInsureInfo info = (GamePlazaTypes.UserInsureInfo) heard("onInsureInfo")[0];
		assertEquals("50000 3000", info.lUserScore + " " + info.lUserInsure);
		assertTrue(missions.insureSaveScore(1000));
		assertArrayEquals(new Object[] { 4000L, 49000L, "存入成功" }, heard("onInsureSuccess"));
		assertTrue(missions.insureTakeScore(500, "wrong"));
		// A wrong bank password is refused by the server, and the failure text is the second
		// argument.
		assertEquals("银行密码错误", heard("onInsureFailure")[1]);
		assertTrue(missions.insureTakeScore(500, alice.strPassword));	// the bank password is the logon one
		assertArrayEquals(new Object[] { 3500L, 49500L, "取出成功" }, heard("onInsureSuccess"));
		assertEquals(3500, alice.lUserInsure);

		// An empty name, a zero amount and a zero exchange are each refused by the client, which
		// returns false.
		assertFalse(missions.insureTransferQueryUser((byte) 1, ""));	// refused here, before anything is sent
		assertFalse(missions.insureTransferScore((byte) 1, "鲍勃", 0, alice.strPassword));
		assertFalse(missions.insureCheckAndGoldExchange(0, alice.strPassword, 1));
		assertTrue(missions.insureTransferQueryUser((byte) 1, "鲍勃"));	// 3/407 -> 3/408
		assertArrayEquals(new Object[] { bob.lGameID, "鲍勃" }, heard("onInsureTransferUserInfo"));
		assertTrue(missions.insureTransferQueryUser((byte) 1, "卡萝尔"));
		assertEquals("您要转账的用户不存在", heard("onInsureFailure")[1]);
		// Type 0 names the receiver by game ID, given as text.
		assertTrue(missions.insureTransferScore((byte) 0, Long.toString(bob.lGameID), 200, alice.strPassword));	// 3/402, by game ID
		assertArrayEquals(new Object[] { 3300L, 49500L, "转账成功" }, heard("onInsureSuccess"));
		assertEquals("3300 200", alice.lUserInsure + " " + bob.lUserInsure);
		assertTrue(missions.insureTransferScore((byte) 1, "鲍勃", 5000, alice.strPassword));
		// 5000 is more than the 3300 left in the bank, so the transfer is refused.
		assertEquals("银行金币不足", heard("onInsureFailure")[1]);
		assertTrue(missions.insureCheckAndGoldExchange(100, alice.strPassword, 1));	// 3/410: nobody holds gift checks
		assertArrayEquals(new Object[] { 1L, alice.lUserID, 3300L, 0L, "您的礼券不足！" }, heard("onInsureExchangeResult"));
	}

	@Test
	public void theMissionManagersUserInformationWithAnEmptyFieldAndSecondChannelOrderReachTheLobby()
	{
		// user information laid out as the client's own writer lays it out, the real name left empty:
		// each entry is read once, in turn, up to the end
		byte[] cbBuffer = new byte[128];
		// The writer fills cbBuffer, and the reader then reads back exactly getDataSize bytes of
		// it.
		PlazaPack.SendPacketHelper written = PlazaPack.createPlazaPack.new SendPacketHelper(cbBuffer, cbBuffer.length);
		written.addPacket("爱丽丝", 1);
		written.addPacket("", 8);
		written.addPacket("13800138000", 7);
		PlazaPack.RecvPacketHelper read = PlazaPack.createPlazaPack.new RecvPacketHelper(cbBuffer, written.getDataSize());
		PlazaPack.DataDescribe describe = PlazaPack.createPlazaPack.new DataDescribe();
		List<String> entries = new ArrayList<String>();
		// Four reads for three entries: past the end, the describe code is 0 and the data is null.
		for (int n = 0; n < 4; n++)
		{
			byte[] data = read.getData(describe);
			// An empty entry comes back as data that decodes to an empty string, unlike the null
			// returned past the end.
			entries.add(describe.nDataDescribe + (data == null ? "" : ":" + CharEncoding.recvCharEncoding(data)));
		}
		assertEquals(Arrays.asList("1:爱丽丝", "8:", "7:13800138000", "0"), entries);

		MissionManager missions = MissionManager.getMissionManager();
		missions.m_MissionManagerSink = listening(MissionManagerSink.class, missions.m_MissionManagerSink);
		alice.strCompellation = "";
		alice.strMobilePhone = "13800138000";
		// The server is given an empty real name, and the answer must carry it through as an empty
		// field.
		assertTrue(missions.queryUserInvidival());	// 3/302 -> 3/301 with the empty real name as an empty entry
		PlazaPack.tagUserIndividual individual = (PlazaPack.tagUserIndividual) heard("onQueryUserInvidival")[0];
		assertEquals("[] 13800138000", "[" + individual.strCompellation + "] " + individual.strMobilePhone);

		assertTrue(missions.applyUpmpOrder("alice", 0, 100000, 10, 0));	// the second channel's order: 102/102 -> 102/102
		Object[] answer = heard("onApplyUpmpOrderFinish");
		PlazaPack.CMD_MB_ApplySmsOrderResult order = PlazaPack.createPlazaPack.new CMD_MB_ApplySmsOrderResult();
		// The answer's raw bytes and their size are parsed back into an order result so its code
		// and text can be checked.
		assertTrue(order.setBuffer((byte[]) answer[0], (Integer) answer[1]));
		assertEquals("0 订单已生成", order.nCode + " " + order.szDescribe);
	}
}
