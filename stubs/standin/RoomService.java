// Stand-in for the game's room server: one room of the server list on its own port (logon, config,
// users, seats, table status, bank, ranking, the game frame), laid out as the client's GamePackets.
// Not the game's code.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Main 1 logon, 3 users and seats, 5 bank, 8 ranking, 100 game frame, 200 game (to the Table).
 * Every user of the room (robots too) is told to every connected player, so the client's table
 * frame knows which chairs are taken. A player whose connection fails is dropped at the next send.
 * The timer thread (daemon) lives only while a move is due and ends 1 s after the last one; after
 * stop() a game still running is played out for the players who left (nothing is sent), then it ends.
 */
public class RoomService implements StandInServer.Handler {
	public static final int TABLE_COUNT = 20;
	static final int MATCH_DELAY = 1000;		// ms from a match sign-up to the seat
	static final int INVALID = Table.INVALID_CHAIR;
	static final String[] ROBOT_NAMES = { "风清扬", "令狐冲", "任盈盈", "向问天", "田伯光", "林平之",
		"岳灵珊", "东方白", "曲非烟", "莫大", "仪琳", "桃谷六仙" };

	/** A user in the room: a player with his connection, or a robot. */
	static class Player {
		volatile StandInServer.Session session;	// null for a robot
		final Users.User user;						// null for a robot
		final long lUserID, lGameID;
		private final String strRobotName;
		private long lRobotScore;
		int nWin, nLost;
		volatile int nTableID = INVALID, nChairID = INVALID;
		volatile byte cbStatus = Table.US_FREE;
		volatile boolean bGone;						// the connection failed

		Player(StandInServer.Session session, Users.User user) {
			this.session = session;
			this.user = user;
			lUserID = user.lUserID;
			lGameID = user.lGameID;
			strRobotName = null;
		}

		Player(long lUserID, long lGameID, String strName, long lScore) {
			session = null;
			user = null;
			this.lUserID = lUserID;
			this.lGameID = lGameID;
			strRobotName = strName;
			lRobotScore = lScore;
		}

		boolean isRobot() {
			return user == null;
		}

		String nickName() {
			return user == null ? strRobotName : user.strNickName;
		}

		long score() {
			if (user == null)
				return lRobotScore;
			synchronized (user) {
				return user.lUserScore;
			}
		}

		void addScore(long lScore) {
			if (lScore > 0)
				nWin++;
			else if (lScore < 0)
				nLost++;
			if (user == null)
				lRobotScore += lScore;
			else
				synchronized (user) {
					user.lUserScore += lScore;
				}
		}

		void setSeat(int nTableID, int nChairID, byte cbStatus) {
			this.nTableID = nTableID;
			this.nChairID = nChairID;
			this.cbStatus = cbStatus;
		}
	}

	final StandInServer m_Server;
	final Rooms.Room m_Room;
	final boolean m_bMatch;			// "501-": the client shows match mode
	final long m_lBaseScore;
	final Table[] m_Tables = new Table[TABLE_COUNT];
	final List<Player> m_Players = new CopyOnWriteArrayList<Player>();
	private final ScheduledThreadPoolExecutor m_Timer;

	public RoomService(StandInServer server, Rooms.Room room) {
		m_Server = server;
		m_Room = room;
		m_bMatch = room.strServerName.startsWith("501-");
		m_lBaseScore = Math.max(100, room.lMinEnterScore / 20);
		for (int i = 0; i < TABLE_COUNT; i++)
			m_Tables[i] = new Table(this, i);
		m_Timer = new ScheduledThreadPoolExecutor(1, r -> {
			Thread t = new Thread(r, "standin-" + room.nServerPort + "-timer");
			t.setDaemon(true);
			return t;
		});
		m_Timer.setKeepAliveTime(1, TimeUnit.SECONDS);
		m_Timer.allowCoreThreadTimeOut(true);
	}

	void schedule(Runnable task, long lDelayMillis) {
		m_Timer.schedule(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				StandInServer.log(m_Room.nServerPort + ": timer task failed: " + e);
			}
		}, lDelayMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public boolean onFrame(StandInServer.Session session, Frame f) throws IOException {
		if (f.nMainCmd == 1) {
			if (f.nSubCmd == 2)
				logon(session, f);
			return true;
		}
		Player p = bySession(session);
		if (p == null)
			return f.nMainCmd == 3 || f.nMainCmd == 5 || f.nMainCmd == 7 || f.nMainCmd == 8 || f.nMainCmd == 100 || f.nMainCmd == 200;
		Table t = p.nTableID < TABLE_COUNT ? m_Tables[p.nTableID] : null;
		switch (f.nMainCmd) {
		case 3:
			onUser(p, f);
			return true;
		case 5:
			onInsure(p, f);
			return true;
		case 7:		// 7/400 comes back as it was sent
			return true;
		case 8:
			onRanking(p, f);
			return true;
		case 100:
			if (t != null && f.nSubCmd == 1)
				t.onGameOption(p);
			else if (t != null && f.nSubCmd == 2)
				t.onReady(p);
			else if (t != null && f.nSubCmd == 10)
				t.onChat(p, f);
			return true;
		case 200:
			if (t != null)
				t.onGameMessage(p, f);
			return true;
		default:
			return false;
		}
	}

	private Player bySession(StandInServer.Session session) {
		for (Player p : m_Players)
			if (p.session == session)
				return p;
		return null;
	}

	private Player byUserID(long lUserID) {
		for (Player p : m_Players)
			if (p.lUserID == lUserID)
				return p;
		return null;
	}

	// ---------------------------------------------------------------- logon (main 1)

	/** CMD_GR_LogonMobile: 11 DWORD user ID, 15 password[66]. */
	private void logon(StandInServer.Session s, Frame f) throws IOException {
		Users.User u = f.cbBody.length >= 81 ? m_Server.users.byUserID(f.dword(11)) : null;
		if (u == null || !u.strPassword.equalsIgnoreCase(f.str(15, 66))) {
			logonFailure(s, 3, "帐号或密码错误，请重新登录！");
			return;
		}
		Player old = byUserID(u.lUserID);
		Table t = old != null && old.nTableID < TABLE_COUNT ? m_Tables[old.nTableID] : null;
		boolean bRejoin = false;
		if (old != null) {
			if (old.session != null && old.session != s)
				old.session.close();
			if (t != null)
				synchronized (t) {
					bRejoin = t.isPlaying() && old.nChairID < Table.GAME_PLAYERS && t.getChair(old.nChairID) == old;
				}
			if (!bRejoin) {
				if (t != null)
					t.standUp(old);
				leave(old);
			}
		}
		if (!bRejoin && u.lUserScore < m_Room.lMinEnterScore) {
			logonFailure(s, 4, "抱歉，您的金币少于 " + m_Room.lMinEnterScore + "，不能进入此房间！");
			return;
		}
		StandInServer.log(m_Room.nServerPort + ": room logon " + u.strAccounts + (bRejoin ? " (back to table " + old.nTableID + ")" : ""));
		s.m_User = u;
		s.send(1, 100, new Frame.Out().dword(0).dword(0).toBytes());		// CMD_GR_LogonSuccess: rights
		// CMD_GR_ConfigServer: WORD tables, WORD chairs, WORD server type, DWORD rule
		s.send(2, 101, new Frame.Out().word(TABLE_COUNT).word(Table.GAME_PLAYERS).word(m_bMatch ? 4 : 1).dword(0).toBytes());
		s.send(2, 103, new byte[0]);
		Player p;
		if (bRejoin) {		// his own 3/100 goes first, then he hears the table again
			p = old;
			synchronized (t) {
				s.send(3, 100, userInfo(p));
				p.session = s;
				p.bGone = false;
				t.rejoin(p);
			}
		} else {
			p = new Player(s, u);
			s.send(3, 100, userInfo(p));
			enter(p);
		}
		for (Player q : m_Players)
			if (q != p)
				send(p, 3, 100, userInfo(q));
		// CMD_GR_TableInfo: WORD count, per table BYTE lock, BYTE playing
		Frame.Out out = new Frame.Out().word(TABLE_COUNT);
		for (Table table : m_Tables)
			out.b(0).b(table.isPlaying() ? 1 : 0);
		send(p, 4, 100, out.toBytes());
		send(p, 1, 103, new byte[0]);
	}

	private void logonFailure(StandInServer.Session s, int nErrorCode, String strDescribe) throws IOException {
		StandInServer.log(m_Room.nServerPort + ": room logon failure: " + strDescribe);
		s.send(1, 101, new Frame.Out().dword(nErrorCode).str(strDescribe).toBytes());	// CMD_GR_LogonFailure
	}

	// ---------------------------------------------------------------- users (main 3)

	private void onUser(Player p, Frame f) {
		switch (f.nSubCmd) {
		case 2:		// CMD_GR_UserLookon: WORD table, WORD chair
		case 3: {	// CMD_GR_UserSitDown: WORD table, WORD chair, password
			if (f.cbBody.length < 4)
				return;
			int nTableID = f.word(0), nChairID = f.word(2);
			if (nTableID >= TABLE_COUNT)
				nTableID = freeTable();
			if (m_bMatch && f.nSubCmd == 3) {	// a sign-up: the match seats him where there is room when it starts
				sendMatchNum(p);
				schedule(() -> {
					if (m_Players.contains(p))
						takeSeat(p, freeTable(), INVALID, false);
				}, MATCH_DELAY);
			} else
				takeSeat(p, nTableID, nChairID, f.nSubCmd == 2);
			return;
		}
		case 4: {	// CMD_GR_UserStandUp: WORD table, WORD chair, BYTE force
			Table t = p.nTableID < TABLE_COUNT ? m_Tables[p.nTableID] : null;
			if (t == null)
				return;
			if (p.cbStatus == Table.US_PLAYING && (f.cbBody.length < 5 || f.cbBody[4] == 0))
				requestFailure(p, "您正在游戏中，暂时不能离开，请先结束当前游戏！");
			else
				t.standUp(p);
			return;
		}
		case 9: {	// CMD_GR_UserInfoReq: DWORD user ID, WORD table
			Player q = f.cbBody.length >= 4 ? byUserID(f.dword(0)) : null;
			if (q != null)
				send(p, 3, 100, userInfo(q));
			return;
		}
		case 10:	// chair request: any free chair
			takeSeat(p, freeTable(), INVALID, false);
			return;
		case 11: {	// CMD_GR_ChairUserInfoReq: WORD table, WORD chair
			Player q = f.cbBody.length >= 4 && f.word(0) < TABLE_COUNT ? m_Tables[f.word(0)].getChair(f.word(2)) : null;
			if (q != null)
				send(p, 3, 100, userInfo(q));
			return;
		}
		default:	// 3/1 user rule and the rest: nothing to answer
			return;
		}
	}

	private int freeTable() {
		for (Table t : m_Tables)
			if (t.freeChair() != INVALID)
				return t.m_nTableID;
		return INVALID;
	}

	private void takeSeat(Player p, int nTableID, int nChairID, boolean bLookon) {
		if (p.cbStatus >= Table.US_PLAYING) {
			requestFailure(p, "您正在游戏中，暂时不能离开，请先结束当前游戏！");
			return;
		}
		if (nTableID >= TABLE_COUNT) {
			requestFailure(p, "没有空的座位了，请稍后再试！");
			return;
		}
		Table t = m_Tables[nTableID];
		if (!bLookon && nChairID < Table.GAME_PLAYERS && t.getChair(nChairID) != null) {
			requestFailure(p, "座位已经有人了，请换个位置！");
			return;
		}
		if (p.nTableID < TABLE_COUNT)
			m_Tables[p.nTableID].standUp(p);
		if (bLookon)
			t.lookon(p, nChairID);
		else
			t.sitDown(p, nChairID);
	}

	// ---------------------------------------------------------------- bank (main 5) and ranking (main 8)

	private void onInsure(Player p, Frame f) {
		Users.User u = p.user;
		byte[] cb = f.cbBody;
		switch (f.nSubCmd) {
		case 1:		// query -> CMD_GR_S_UserInsureInfo
			synchronized (u) {
				send(p, 5, 100, new Frame.Out().word(0).word(0).word(m_Room.nServerID)
					.int64(u.lUserScore).int64(u.lUserInsure).int64(10000).int64(0).toBytes());
			}
			return;
		case 2:		// save: BYTE, SCORE
		case 3: {	// take: BYTE, SCORE, password[66]
			long lAmount = cb.length >= 9 ? f.int64(1) : 0;
			boolean bSave = f.nSubCmd == 2;
			if (p.cbStatus >= Table.US_PLAYING) {
				insureFailure(p, "您正在游戏中，不能存取金币！");
				return;
			}
			synchronized (u) {
				if (lAmount < 1 || lAmount > (bSave ? u.lUserScore : u.lUserInsure)) {
					insureFailure(p, bSave ? "您身上的金币不足！" : "您银行里的金币不足！");
					return;
				}
				u.lUserScore += bSave ? -lAmount : lAmount;
				u.lUserInsure += bSave ? lAmount : -lAmount;
				insureSuccess(p, bSave ? "存入成功" : "取出成功");
			}
			broadcastScore(p);
			return;
		}
		case 5: {	// transfer target: BYTE, BYTE by nickname, TCHAR[32]
			Users.User target = cb.length >= 66 ? m_Server.users.find(cb[1] != 0, f.str(2, 64)) : null;
			if (target == null)
				insureFailure(p, "您要转账的用户不存在！");
			else	// CMD_GR_S_UserTransferUserInfo
				send(p, 5, 103, new Frame.Out().dword(target.lGameID).str(target.strNickName, 64).toBytes());
			return;
		}
		case 4: {	// transfer: BYTE, BYTE by nickname, SCORE, TCHAR[32], password[66]
			Users.User target = cb.length >= 74 ? m_Server.users.find(cb[1] != 0, f.str(10, 64)) : null;
			long lAmount = cb.length >= 10 ? f.int64(2) : 0;
			if (target == null || target == u) {
				insureFailure(p, "您要转账的用户不存在！");
				return;
			}
			synchronized (u) {
				if (lAmount < 1 || lAmount > u.lUserInsure) {
					insureFailure(p, "您银行里的金币不足！");
					return;
				}
				u.lUserInsure -= lAmount;
				synchronized (target) {
					target.lUserInsure += lAmount;
				}
				insureSuccess(p, "转账成功");
			}
			return;
		}
		case 6:		// gift-check exchange: nobody holds checks here -> CMD_GR_UserCheckExchangeResult
			synchronized (u) {
				send(p, 5, 104, new Frame.Out().dword(1).dword(u.lUserID).int64(u.lUserInsure).int64(0).str("您的礼券不足！").toBytes());
			}
			return;
		default:
			return;
		}
	}

	/** CMD_GR_S_UserInsureSuccess: SCORE gold, SCORE bank, text (the caller holds the user's lock). */
	private void insureSuccess(Player p, String strDescribe) {
		send(p, 5, 101, new Frame.Out().int64(p.user.lUserScore).int64(p.user.lUserInsure).str(strDescribe).toBytes());
	}

	private void insureFailure(Player p, String strDescribe) {
		send(p, 5, 102, new Frame.Out().dword(1).str(strDescribe).toBytes());	// CMD_GR_S_UserInsureFailure
	}

	/** 8/100 CMD_GR_OrderList -> CMD_GR_OrderListResult: the room's players by loveliness, 10 at most. */
	private void onRanking(Player p, Frame f) {
		if (f.nSubCmd != 100)
			return;
		List<Users.User> users = new ArrayList<Users.User>();
		for (Player q : m_Players)
			if (!q.isRobot())
				users.add(q.user);
		users.sort((a, b) -> Integer.compare(b.nLoveLiness, a.nLoveLiness));
		int nCount = Math.min(10, users.size());
		Frame.Out out = new Frame.Out().b(f.cbBody.length >= 5 ? f.cbBody[4] : 0).b(nCount);
		for (int i = 0; i < nCount; i++) {
			Users.User u = users.get(i);
			out.dword(u.lUserID).dword(u.lGameID).dword(u.nLoveLiness).str(u.strNickName, 64);
		}
		send(p, 8, 100, out.toBytes());
	}

	// ---------------------------------------------------------------- sending

	/** Sends to a player; a failed connection drops him (on the timer thread, outside any lock). */
	void send(Player p, int nMainCmd, int nSubCmd, byte[] cbBody) {
		StandInServer.Session s = p.session;
		if (s == null || p.bGone)
			return;
		try {
			s.send(nMainCmd, nSubCmd, cbBody);
		} catch (IOException e) {
			p.bGone = true;
			schedule(() -> onGone(p, s), 0);
		}
	}

	private void onGone(Player p, StandInServer.Session s) {
		if (!p.bGone || p.session != s || !m_Players.contains(p))
			return;
		StandInServer.log(m_Room.nServerPort + ": connection of " + p.nickName() + " lost");
		if (p.nTableID < TABLE_COUNT && m_Tables[p.nTableID].standUp(p))
			return;		// offline in a running game: he leaves at its end
		leave(p);
	}

	private void broadcast(int nMainCmd, int nSubCmd, byte[] cbBody) {
		for (Player q : m_Players)
			if (!q.isRobot())
				send(q, nMainCmd, nSubCmd, cbBody);
	}

	/** A user joins the room: everybody hears of him (3/100). */
	void enter(Player p) {
		m_Players.add(p);
		byte[] cbInfo = userInfo(p);
		for (Player q : m_Players)
			if (!q.isRobot() && q != p)
				send(q, 3, 100, cbInfo);
	}

	/** A user leaves the room: status 0 deletes him on every client. */
	void leave(Player p) {
		if (!m_Players.remove(p))
			return;
		p.setSeat(INVALID, INVALID, Table.US_NULL);
		broadcastStatus(p);
	}

	Player newRobot(int nTableID, int nChairID) {
		int n = nTableID * Table.GAME_PLAYERS + nChairID;
		Player r = new Player(900000000L + m_Room.nServerID * 100000L + n, 800000L + m_Room.nServerID * 1000L + n,
			ROBOT_NAMES[(n + m_Room.nServerID) % ROBOT_NAMES.length], 100000 + 1000 * ((n * 37) % 500));
		r.setSeat(nTableID, nChairID, Table.US_READY);
		return r;
	}

	/** CMD_GR_MobileUserInfoHead (53 bytes), then the nickname as DataDescribe block 10. */
	byte[] userInfo(Player p) {
		byte[] cbNick = (p.nickName() + "\0").getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
		return new Frame.Out().dword(p.lGameID).dword(p.lUserID).word(0).dword(0)
			.b(p.user == null ? (int) (p.lUserID % 2) : p.user.cbGender).b(p.user == null ? 0 : p.user.cbMemberOrder)
			.word(p.nTableID).word(p.nChairID).b(p.cbStatus).int64(p.score())
			.dword(p.nWin).dword(p.nLost).dword(0).dword(0).dword(0).dword(0)
			.word(cbNick.length).word(10).bytes(cbNick).toBytes();
	}

	/** 3/102 CMD_GR_UserStatus: DWORD user ID, WORD table, WORD chair, BYTE status. */
	void broadcastStatus(Player p) {
		broadcast(3, 102, new Frame.Out().dword(p.lUserID).word(p.nTableID).word(p.nChairID).b(p.cbStatus).toBytes());
	}

	/** 3/101 CMD_GR_MobileUserScore: DWORD user ID, SCORE, DWORD win, lost, draw, flee, experience. */
	void broadcastScore(Player p) {
		broadcast(3, 101, new Frame.Out().dword(p.lUserID).int64(p.score()).dword(p.nWin).dword(p.nLost)
			.dword(0).dword(0).dword(0).toBytes());
	}

	/** 4/101 CMD_GR_TableStatus: WORD table, BYTE lock, BYTE playing. */
	void broadcastTableStatus(Table t) {
		broadcast(4, 101, new Frame.Out().word(t.m_nTableID).b(0).b(t.m_nStatus != Table.GS_FREE ? 1 : 0).toBytes());
	}

	/** 3/103 CMD_GR_RequestFailure: the text is the whole body. */
	void requestFailure(Player p, String strDescribe) {
		send(p, 3, 103, new Frame.Out().str(strDescribe).toBytes());
	}

	// ---------------------------------------------------------------- match room ("501-")

	/** 100/403 CMD_GR_Match_Info: 4 titles of 32 chars, WORD number of the game he plays next. */
	void sendMatchInfo(Player p) {
		send(p, 100, 403, new Frame.Out().str("斗地主比赛", 64).str("打满局数", 64).str("按积分排名", 64)
			.str("积分最高者得奖", 64).word(p.nWin + p.nLost + 1).toBytes());
	}

	/** 7/401 CMD_GR_Match_Num: DWORD players a match table needs, DWORD players of the room waiting for one. */
	void sendMatchNum(Player p) {
		int nWaiting = 0;
		for (Player q : m_Players)
			if (!q.isRobot() && q.cbStatus < Table.US_PLAYING)
				nWaiting++;
		send(p, 7, 401, new Frame.Out().dword(Table.GAME_PLAYERS).dword(nWaiting).toBytes());
	}

	/** After a match game: 7/409 rank list (best first), 100/404 wait tip and 100/405 result to the table's players. */
	void sendMatchResult(Table t, long[] lScore) {
		Frame.Out rank = new Frame.Out().word(Table.GAME_PLAYERS);
		int[] nRank = new int[Table.GAME_PLAYERS];
		for (int i = 0; i < Table.GAME_PLAYERS; i++) {
			nRank[i] = 1;
			for (int j = 0; j < Table.GAME_PLAYERS; j++)
				if (lScore[j] > lScore[i])
					nRank[i]++;
		}
		for (int r = 1; r <= Table.GAME_PLAYERS; r++)
			for (int i = 0; i < Table.GAME_PLAYERS; i++)
				if (nRank[i] == r)
					rank.dword(t.m_Chair[i].lUserID).word(nRank[i]);
		for (int i = 0; i < Table.GAME_PLAYERS; i++) {
			Player q = t.m_Chair[i];
			if (q.isRobot())
				continue;
			long lGold = lScore[i] > 0 ? lScore[i] : 0;
			send(q, 7, 409, rank.toBytes());
			send(q, 100, 404, new Frame.Out().int64(q.score()).word(nRank[i]).word(Table.GAME_PLAYERS).toBytes());
			send(q, 100, 405, new Frame.Out().int64(lGold).str("恭喜您在" + m_Room.strServerName.substring(4) + "中,"
				+ "获得第" + nRank[i] + "名,奖励：", 256).toBytes());
		}
	}
}
