// Stand-in for the game's room server: one table of a room, its three chairs, its lookers-on and a
// plain 斗地主 game with ProtocolCodec's packets on main 200. Not the game's code.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Every method runs under the table's lock (synchronized). Robots, and players who are offline or in
 * trustee, act through RoomService's timer; each such task carries a token and acts only if it is
 * still the one asked for.
 *
 * Table status: GS_FREE -> (all three ready) GS_SCORE phase 0 call, 1 snatch, 2 show cards ->
 * GS_DOUBLE -> GS_PLAYING -> game end -> GS_FREE. Nobody calls: deal again.
 */
class Table {
	static final int GAME_PLAYERS = 3;
	static final int INVALID_CHAIR = 0xFFFF;
	static final int GS_FREE = 0, GS_SCORE = 100, GS_DOUBLE = 101, GS_PLAYING = 102;
	// user status, as GameRoomClient reads it
	static final byte US_NULL = 0, US_FREE = 1, US_SIT = 2, US_READY = 3, US_LOOKON = 4, US_PLAYING = 5, US_OFFLINE = 6;

	static final int ROBOT_DELAY = 700;		// ms, plus up to 600 at random
	static final int DEAL_DELAY = 2500;		// the deal cartoon runs first
	static final int TRUSTEE_DELAY = 4000;	// a client in trustee plays by itself before this
	static final byte JOKER_S = 0x4E, JOKER_B = 0x4F;

	private static final Random s_Random = new SecureRandom();

	final RoomService m_Room;
	final int m_nTableID;
	final RoomService.Player[] m_Chair = new RoomService.Player[GAME_PLAYERS];
	final List<RoomService.Player> m_Lookon = new ArrayList<RoomService.Player>();

	int m_nStatus = GS_FREE;
	private final int[] m_nAsk = new int[GAME_PLAYERS];	// token of the last auto action asked per chair
	private int m_nGame;								// counts deals
	// the game
	private final byte[][] m_cbHand = new byte[GAME_PLAYERS][20];
	private final int[] m_nCount = new int[GAME_PLAYERS];
	private final byte[] m_cbBack = new byte[3];
	private byte m_cbMission;
	private final boolean[] m_bBrightStart = new boolean[GAME_PLAYERS];	// 明牌开始 (sub 5)
	private final boolean[] m_bBrightCard = new boolean[GAME_PLAYERS];	// showed cards (sub 6)
	private final boolean[] m_bTrustee = new boolean[GAME_PLAYERS];
	private final byte[] m_cbScoreInfo = new byte[GAME_PLAYERS];		// last call action: 3, 4, -1
	private final boolean[] m_bPassCall = new boolean[GAME_PLAYERS];
	private final boolean[] m_bAnswered = new boolean[GAME_PLAYERS];	// phase 2 and doubling
	private final boolean[] m_bDouble = new boolean[GAME_PLAYERS];
	private final int[] m_nPlays = new int[GAME_PLAYERS];
	private final LinkedList<Integer> m_Snatch = new LinkedList<Integer>();
	private int m_nPhase, m_nCallScore, m_wFirstUser, m_wCaller, m_wLandUser, m_wCurrentUser;
	private boolean m_bSnatched, m_bCallerAsked;
	private final byte[] m_cbTurn = new byte[20];
	private int m_nTurnCount, m_wTurnUser, m_nBombs;

	Table(RoomService room, int nTableID) {
		m_Room = room;
		m_nTableID = nTableID;
	}

	// ---------------------------------------------------------------- seats

	synchronized boolean isPlaying() {
		return m_nStatus != GS_FREE;
	}

	synchronized RoomService.Player getChair(int nChairID) {
		return nChairID < GAME_PLAYERS ? m_Chair[nChairID] : null;
	}

	synchronized int freeChair() {
		if (m_nStatus != GS_FREE)
			return INVALID_CHAIR;
		for (int i = 0; i < GAME_PLAYERS; i++)
			if (m_Chair[i] == null)
				return i;
		return INVALID_CHAIR;
	}

	/** 3/3: seats a player (standing up elsewhere is the caller's job), then robots fill the table. */
	synchronized void sitDown(RoomService.Player p, int nChairID) {
		if (m_nStatus != GS_FREE) {
			m_Room.requestFailure(p, "此游戏桌已经开始游戏了，暂时不能加入！");
			return;
		}
		if (nChairID >= GAME_PLAYERS)
			nChairID = freeChair();
		if (nChairID == INVALID_CHAIR || m_Chair[nChairID] != null) {
			m_Room.requestFailure(p, "座位已经有人了，请换个位置！");
			return;
		}
		m_Chair[nChairID] = p;
		m_bTrustee[nChairID] = false;
		m_bBrightStart[nChairID] = false;
		p.setSeat(m_nTableID, nChairID, US_SIT);
		m_Room.broadcastStatus(p);
		for (RoomService.Player q : m_Chair)
			if (q != null && q != p)
				m_Room.send(p, 3, 100, m_Room.userInfo(q));
		for (int i = 0; i < GAME_PLAYERS; i++) {
			if (m_Chair[i] == null) {
				m_Chair[i] = m_Room.newRobot(m_nTableID, i);	// ready at once
				m_Room.enter(m_Chair[i]);
			}
		}
	}

	/** 3/2: watch a chair somebody sits on. */
	synchronized void lookon(RoomService.Player p, int nChairID) {
		if (nChairID >= GAME_PLAYERS || m_Chair[nChairID] == null) {
			m_Room.requestFailure(p, "这个位置没有玩家，不能旁观！");
			return;
		}
		m_Lookon.add(p);
		p.setSeat(m_nTableID, nChairID, US_LOOKON);
		m_Room.broadcastStatus(p);
		for (RoomService.Player q : m_Chair)
			m_Room.send(p, 3, 100, m_Room.userInfo(q));
	}

	/**
	 * 3/4, a lost connection, or a move to another seat. Returns true when the player stays: seated
	 * in a running game, he goes offline and the stand-in plays for him until the game ends.
	 */
	synchronized boolean standUp(RoomService.Player p) {
		if (m_Lookon.remove(p)) {
			p.setSeat(INVALID_CHAIR, INVALID_CHAIR, US_FREE);
			m_Room.broadcastStatus(p);
			return false;
		}
		int nChairID = p.nChairID;
		if (nChairID >= GAME_PLAYERS || m_Chair[nChairID] != p)
			return false;
		if (m_nStatus != GS_FREE) {
			if (p.cbStatus != US_OFFLINE) {
				p.cbStatus = US_OFFLINE;
				m_Room.broadcastStatus(p);
				scheduleAuto();
			}
			return true;
		}
		m_Chair[nChairID] = null;
		p.setSeat(INVALID_CHAIR, INVALID_CHAIR, US_FREE);
		m_Room.broadcastStatus(p);
		clearIfNoPlayer();
		return false;
	}

	/** The same user logged on again while his game runs: back on his chair. */
	synchronized void rejoin(RoomService.Player p) {
		if (p.cbStatus == US_OFFLINE) {
			m_nAsk[p.nChairID]++;	// he acts for himself again: an auto action still due is void
			p.cbStatus = US_PLAYING;
			m_Room.broadcastStatus(p);
		}
	}

	/** No player left on a chair: the robots leave and the lookers-on stand up. */
	private void clearIfNoPlayer() {
		for (RoomService.Player q : m_Chair)
			if (q != null && !q.isRobot())
				return;
		for (int i = 0; i < GAME_PLAYERS; i++) {
			if (m_Chair[i] != null) {
				m_Room.leave(m_Chair[i]);
				m_Chair[i] = null;
			}
		}
		for (RoomService.Player q : new ArrayList<RoomService.Player>(m_Lookon))
			standUp(q);
	}

	private boolean isHuman(int nChairID) {
		return m_Chair[nChairID] != null && !m_Chair[nChairID].isRobot();
	}

	private void sendTable(int nMainCmd, int nSubCmd, byte[] cbBody) {
		for (RoomService.Player q : m_Chair)
			if (q != null && !q.isRobot())
				m_Room.send(q, nMainCmd, nSubCmd, cbBody);
		for (RoomService.Player q : m_Lookon)
			m_Room.send(q, nMainCmd, nSubCmd, cbBody);
	}

	// ---------------------------------------------------------------- frame (main 100)

	/** 100/1: game status and the scene of the current status. */
	synchronized void onGameOption(RoomService.Player p) {
		m_Room.send(p, 100, 100, new Frame.Out().b(m_nStatus).b(1).toBytes());
		m_Room.send(p, 100, 101, scene(p));
		if (m_Room.m_bMatch && p.cbStatus == US_SIT) {
			m_Room.sendMatchInfo(p);
			onReady(p);	// match rooms start by themselves
		}
	}

	/** 100/2 */
	synchronized void onReady(RoomService.Player p) {
		if (m_nStatus != GS_FREE || p.cbStatus != US_SIT || p.nChairID >= GAME_PLAYERS || m_Chair[p.nChairID] != p)
			return;
		p.cbStatus = US_READY;
		m_Room.broadcastStatus(p);
		for (RoomService.Player q : m_Chair)
			if (q == null || q.cbStatus != US_READY)
				return;
		for (RoomService.Player q : m_Chair) {
			q.cbStatus = US_PLAYING;
			m_Room.broadcastStatus(q);
		}
		m_nStatus = GS_SCORE;
		m_Room.broadcastTableStatus(this);
		deal();
	}

	/** 100/10 CMD_GF_C_UserChat (WORD length, DWORD colour, DWORD target, text) -> CMD_GF_S_UserChat. */
	synchronized void onChat(RoomService.Player p, Frame f) {
		if (f.cbBody.length < 10)
			return;
		String strChat = f.str(10, f.cbBody.length - 10);
		byte[] cbText = (strChat + "\0").getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
		sendTable(100, 10, new Frame.Out().word(cbText.length / 2).dword(p.lUserID).bytes(cbText).toBytes());
	}

	// ---------------------------------------------------------------- game (main 200)

	synchronized void onGameMessage(RoomService.Player p, Frame f) {
		int c = p.nChairID;
		if (c >= GAME_PLAYERS || m_Chair[c] != p)
			return;		// lookers-on do not play
		switch (f.nSubCmd) {
		case 1:		// CMD_C_LandScore: 3 call, 4 snatch, -1 pass
			if (f.cbBody.length >= 1)
				onLandScore(c, f.cbBody[0]);
			break;
		case 2: {	// CMD_C_OutCard: BYTE count, cards
			int n = f.cbBody.length >= 1 ? f.cbBody[0] & 0xFF : 0;
			if (n < 1 || n > 20 || f.cbBody.length < 1 + n || m_nStatus != GS_PLAYING || m_wCurrentUser != c)
				break;
			byte[] cbCards = new byte[n];
			System.arraycopy(f.cbBody, 1, cbCards, 0, n);
			if (!inHand(c, cbCards))
				StandInServer.log("table " + m_nTableID + ": chair " + c + " played cards it does not hold");
			else
				outCard(c, cbCards);
			break;
		}
		case 3:		// pass
			if (m_nStatus == GS_PLAYING && m_wCurrentUser == c && m_nTurnCount > 0)
				passCard(c);
			break;
		case 4:		// CMD_C_UserTrustee: WORD chair, BYTE flag (the chair is the sender's own)
			if (f.cbBody.length >= 3) {
				m_bTrustee[c] = f.cbBody[2] > 0;
				sendTable(200, 4, new Frame.Out().word(c).b(m_bTrustee[c] ? 1 : 0).toBytes());
				scheduleAuto();
			}
			break;
		case 5:		// bright start, before the ready
			if (m_nStatus == GS_FREE && !m_bBrightStart[c]) {
				m_bBrightStart[c] = true;
				sendTable(200, 106, new Frame.Out().word(c).b(1).toBytes());	// CMD_S_BrightStart
			}
			break;
		case 6:		// CMD_C_BrightCard: 4 during the deal, 5 or -1 in phase 2
			if (f.cbBody.length >= 1)
				onBrightCard(c, f.cbBody[0]);
			break;
		case 7:		// CMD_C_DoubleScore
			if (f.cbBody.length >= 1)
				onDoubleScore(c, f.cbBody[0] > 0);
			break;
		default:
			break;
		}
	}

	private void deal() {
		m_nGame++;
		List<Byte> deck = new ArrayList<Byte>();
		for (int nSuit = 0; nSuit < 4; nSuit++)
			for (int nRank = 1; nRank <= 13; nRank++)
				deck.add((byte) ((nSuit << 4) | nRank));
		deck.add(JOKER_S);
		deck.add(JOKER_B);
		Collections.shuffle(deck, s_Random);
		for (int i = 0; i < GAME_PLAYERS; i++) {
			java.util.Arrays.fill(m_cbHand[i], (byte) 0);
			for (int j = 0; j < 17; j++)
				m_cbHand[i][j] = deck.get(i * 17 + j);
			m_nCount[i] = 17;
			m_bBrightCard[i] = false;
			m_cbScoreInfo[i] = 0;
			m_bPassCall[i] = false;
			m_bAnswered[i] = false;
			m_bDouble[i] = false;
			m_nPlays[i] = 0;
		}
		for (int i = 0; i < 3; i++)
			m_cbBack[i] = deck.get(51 + i);
		m_cbMission = (byte) (13 + s_Random.nextInt(13));	// "带A" .. "带K": the last play holds that rank
		m_nPhase = 0;
		m_nCallScore = 0;
		m_Snatch.clear();
		m_bSnatched = false;
		m_bCallerAsked = false;
		m_wLandUser = INVALID_CHAIR;
		m_wFirstUser = m_wCurrentUser = s_Random.nextInt(GAME_PLAYERS);
		m_nTurnCount = 0;
		m_wTurnUser = INVALID_CHAIR;
		m_nBombs = 0;
		// CMD_S_SendAllCard, 77 bytes
		Frame.Out out = new Frame.Out().word(m_wCurrentUser);
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.bytes(m_cbHand[i]);
		out.bytes(m_cbBack);
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.b(m_bBrightStart[i] ? 1 : 0);
		out.b(m_cbMission).int64(m_Room.m_lBaseScore);
		sendTable(200, 100, out.toBytes());
		scheduleAuto();
	}

	private boolean isBright(int c) {
		return m_bBrightStart[c] || m_bBrightCard[c];
	}

	private void onLandScore(int c, byte cbAction) {
		if (m_nStatus != GS_SCORE || m_nPhase > 1 || m_wCurrentUser != c)
			return;
		int nPrePhase = m_nPhase;
		boolean bYes = cbAction >= 0;
		m_cbScoreInfo[c] = bYes ? (byte) (m_nPhase == 0 ? 3 : 4) : (byte) -1;
		Integer next;
		if (m_nPhase == 0) {
			if (bYes) {
				m_nCallScore = 1;
				m_wCaller = m_wLandUser = c;
				m_nPhase = 1;
				for (int k = 1; k < GAME_PLAYERS; k++)
					if (!m_bPassCall[(c + k) % GAME_PLAYERS])
						m_Snatch.add((c + k) % GAME_PLAYERS);
				next = m_Snatch.poll();
			} else {
				m_bPassCall[c] = true;
				next = (c + 1) % GAME_PLAYERS;
				if (next == m_wFirstUser) {		// nobody called: deal again
					sendLandScore(c, INVALID_CHAIR, cbAction, nPrePhase);
					final int nGame = m_nGame;
					m_wCurrentUser = INVALID_CHAIR;
					m_Room.schedule(() -> {
						synchronized (Table.this) {
							if (m_nGame == nGame && m_nStatus == GS_SCORE)
								deal();
						}
					}, 1500);
					return;
				}
			}
		} else {
			if (bYes) {
				m_nCallScore++;
				m_wLandUser = c;
				m_bSnatched = true;
			}
			if (c == m_wCaller)
				m_bCallerAsked = true;
			if (m_Snatch.isEmpty() && m_bSnatched && !m_bCallerAsked) {
				m_Snatch.add(m_wCaller);
				m_bCallerAsked = true;
			}
			next = m_Snatch.poll();
		}
		if (next == null) {		// the landlord is known: everybody may show cards
			m_nPhase = 2;
			m_wCurrentUser = m_wLandUser;
			for (int i = 0; i < GAME_PLAYERS; i++)
				m_bAnswered[i] = isBright(i);
		} else
			m_wCurrentUser = next;
		sendLandScore(c, m_wCurrentUser, cbAction, nPrePhase);
		if (m_nPhase == 2 && allAnswered())
			startDouble();
		else
			scheduleAuto();
	}

	/** CMD_S_LandScore, 11 bytes: acting user, current user, action, call score, phases, bright flags. */
	private void sendLandScore(int c, int wCurrent, byte cbAction, int nPrePhase) {
		Frame.Out out = new Frame.Out().word(c).word(wCurrent).b(cbAction).b(m_nCallScore).b(nPrePhase).b(m_nPhase);
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.b(isBright(i) ? 1 : 0);
		sendTable(200, 101, out.toBytes());
	}

	private boolean allAnswered() {
		for (boolean b : m_bAnswered)
			if (!b)
				return false;
		return true;
	}

	private void onBrightCard(int c, byte cbTime) {
		if (m_nStatus != GS_SCORE)
			return;
		if (m_nPhase == 2) {
			if (m_bAnswered[c])
				return;
			m_bAnswered[c] = true;
		} else if (cbTime == -1 || isBright(c))
			return;		// before phase 2 only a show counts
		if (cbTime != -1)
			m_bBrightCard[c] = true;
		// CMD_S_BrightCard: WORD user, BYTE time, BYTE current bright multiple, BYTE phase
		sendTable(200, 107, new Frame.Out().word(c).b(cbTime).b(brightTime()).b(m_nPhase).toBytes());
		if (m_nPhase == 2 && allAnswered())
			startDouble();
		else if (m_nPhase == 2)
			scheduleAuto();
	}

	private void startDouble() {
		m_nStatus = GS_DOUBLE;
		System.arraycopy(m_cbBack, 0, m_cbHand[m_wLandUser], 17, 3);
		m_nCount[m_wLandUser] = 20;
		for (int i = 0; i < GAME_PLAYERS; i++)
			m_bAnswered[i] = false;
		// CMD_S_DoubleScore: BOOL allow, 3 back cards, WORD landlord, BYTE call score
		sendTable(200, 108, new Frame.Out().b(1).bytes(m_cbBack).word(m_wLandUser).b(m_nCallScore).toBytes());
		scheduleAuto();
	}

	private void onDoubleScore(int c, boolean bDouble) {
		if (m_nStatus != GS_DOUBLE || m_bAnswered[c])
			return;
		m_bAnswered[c] = true;
		m_bDouble[c] = bDouble;
		// CMD_S_UserDouble: WORD user, BOOL double, BYTE call score
		sendTable(200, 109, new Frame.Out().word(c).b(bDouble ? 1 : 0).b(m_nCallScore).toBytes());
		if (!allAnswered()) {
			scheduleAuto();
			return;
		}
		m_nStatus = GS_PLAYING;
		m_wCurrentUser = m_wLandUser;
		// CMD_S_GameStart, 12 bytes
		Frame.Out out = new Frame.Out().word(m_wLandUser).b(m_nCallScore).word(m_wCurrentUser).b(brightTime());
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.b(isBright(i) ? 1 : 0);
		sendTable(200, 102, out.bytes(m_cbBack).toBytes());
		scheduleAuto();
	}

	private boolean inHand(int c, byte[] cbCards) {
		List<Byte> hand = new ArrayList<Byte>();
		for (int i = 0; i < m_nCount[c]; i++)
			hand.add(m_cbHand[c][i]);
		for (byte b : cbCards)
			if (!hand.remove((Byte) b))
				return false;
		return true;
	}

	private void outCard(int c, byte[] cbCards) {
		int n = 0;
		byte[] cbLeft = new byte[20];
		List<Byte> played = new ArrayList<Byte>();
		for (byte b : cbCards)
			played.add(b);
		for (int i = 0; i < m_nCount[c]; i++)
			if (!played.remove((Byte) m_cbHand[c][i]))
				cbLeft[n++] = m_cbHand[c][i];
		System.arraycopy(cbLeft, 0, m_cbHand[c], 0, 20);
		m_nCount[c] = n;
		m_nPlays[c]++;
		boolean bRocket = cbCards.length == 2 && logic(cbCards[0]) >= 16 && logic(cbCards[1]) >= 16;
		boolean bBomb = cbCards.length == 4 && logic(cbCards[0]) < 16;
		for (int i = 1; bBomb && i < 4; i++)
			bBomb = (cbCards[i] & 0x0F) == (cbCards[0] & 0x0F);
		if (bRocket || bBomb)
			m_nBombs++;
		java.util.Arrays.fill(m_cbTurn, (byte) 0);
		System.arraycopy(cbCards, 0, m_cbTurn, 0, cbCards.length);
		m_nTurnCount = cbCards.length;
		m_wTurnUser = c;
		m_wCurrentUser = n == 0 ? INVALID_CHAIR : (c + 1) % GAME_PLAYERS;
		// CMD_S_OutCard: BYTE count, WORD current, WORD out user, cards
		sendTable(200, 103, new Frame.Out().b(cbCards.length).word(m_wCurrentUser).word(c).bytes(cbCards).toBytes());
		if (n == 0)
			gameEnd(c, cbCards);
		else
			scheduleAuto();
	}

	private void passCard(int c) {
		int next = (c + 1) % GAME_PLAYERS;
		boolean bNewTurn = next == m_wTurnUser;
		if (bNewTurn)
			m_nTurnCount = 0;
		m_wCurrentUser = next;
		// CMD_S_PassCard: BYTE new turn, WORD pass user, WORD current
		sendTable(200, 104, new Frame.Out().b(bNewTurn ? 1 : 0).word(c).word(next).toBytes());
		scheduleAuto();
	}

	/** 明牌 multiple, as GameKernelSink works it out: x8 once for a bright start, x2 per show. */
	private int brightTime() {
		int nShow = 0;
		boolean bStart = false;
		for (int i = 0; i < GAME_PLAYERS; i++) {
			bStart |= m_bBrightStart[i];
			nShow += m_bBrightCard[i] ? 1 : 0;
		}
		if (bStart)
			return 8 * (nShow == 1 ? 2 : nShow == 2 ? 4 : 1);
		return 1 << nShow;
	}

	private void gameEnd(int wWinner, byte[] cbLast) {
		boolean bLandWin = wWinner == m_wLandUser;
		int f1 = (m_wLandUser + 1) % GAME_PLAYERS, f2 = (m_wLandUser + 2) % GAME_PLAYERS;
		boolean bSpring = bLandWin ? m_nPlays[f1] == 0 && m_nPlays[f2] == 0 : m_nPlays[m_wLandUser] == 1;
		int nDoubles = 0;
		for (boolean b : m_bDouble)
			nDoubles += b ? 1 : 0;
		long lMultiple = (1L << (m_nCallScore - 1)) * (1L << m_nBombs) * (1L << nDoubles) * brightTime() * (bSpring ? 2 : 1);
		long lUnit = m_Room.m_lBaseScore * lMultiple;
		// mission "带X": the winning side's gain grows when the last play holds rank X
		int nBonus = 0;
		for (byte b : cbLast)
			if ((b & 0x0F) == m_cbMission - 12 && b != JOKER_S && b != JOKER_B)
				nBonus = 100;	// GlobalManager.g_gameTaskExperience of "带A" .. "带K"
		long[] lScore = new long[GAME_PLAYERS];
		for (int i = 0; i < GAME_PLAYERS; i++) {
			long l = i == m_wLandUser ? 2 * lUnit : lUnit;
			boolean bWin = (i == m_wLandUser) == bLandWin;
			lScore[i] = bWin ? l + l * nBonus / 100 : -l;
			if (!bWin && isHuman(i))
				lScore[i] = -Math.min(l, Math.max(0, m_Chair[i].score()));	// never below 0 gold
		}
		// CMD_S_GameEnd, 106 bytes: taxes, scores, card counts, the cards left, one spare byte
		Frame.Out out = new Frame.Out().int64(0).int64(0).int64(0);
		for (long l : lScore)
			out.int64(l);
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.b(m_nCount[i]);
		byte[] cbCards = new byte[54];
		int n = 0;
		for (int i = 0; i < GAME_PLAYERS; i++)
			for (int j = 0; j < m_nCount[i]; j++)
				cbCards[n++] = m_cbHand[i][j];
		sendTable(200, 105, out.bytes(cbCards).b(0).toBytes());
		StandInServer.log("table " + m_nTableID + ": game end, landlord " + m_wLandUser + (bLandWin ? " wins" : " loses")
			+ ", multiple " + lMultiple + (bSpring ? " (spring)" : "") + ", scores " + lScore[0] + " " + lScore[1] + " " + lScore[2]);

		m_nStatus = GS_FREE;
		m_nGame++;
		for (int i = 0; i < GAME_PLAYERS; i++) {
			RoomService.Player q = m_Chair[i];
			q.addScore(lScore[i]);
			m_Room.broadcastScore(q);
			m_bTrustee[i] = false;
			m_bBrightStart[i] = false;
		}
		m_Room.broadcastTableStatus(this);
		if (m_Room.m_bMatch)
			m_Room.sendMatchResult(this, lScore);
		for (int i = 0; i < GAME_PLAYERS; i++) {
			RoomService.Player q = m_Chair[i];
			if (q.cbStatus == US_OFFLINE) {		// left during the game: now he is gone
				m_Chair[i] = null;
				q.setSeat(INVALID_CHAIR, INVALID_CHAIR, US_FREE);
				if (q.bGone)
					m_Room.leave(q);
				else
					m_Room.broadcastStatus(q);
			} else {
				q.cbStatus = q.isRobot() ? US_READY : US_SIT;
				m_Room.broadcastStatus(q);
			}
		}
		clearIfNoPlayer();
	}

	// ---------------------------------------------------------------- the stand-in's own moves

	private boolean mustAct(int c) {
		switch (m_nStatus) {
		case GS_SCORE:
			return m_nPhase < 2 ? m_wCurrentUser == c : !m_bAnswered[c];
		case GS_DOUBLE:
			return !m_bAnswered[c];
		case GS_PLAYING:
			return m_wCurrentUser == c;
		default:
			return false;
		}
	}

	/** Asks the timer to act for every robot, offline player or player in trustee who must act now. */
	private void scheduleAuto() {
		for (int c = 0; c < GAME_PLAYERS; c++) {
			RoomService.Player p = m_Chair[c];
			if (p == null || !mustAct(c))
				continue;
			int nDelay;
			if (p.isRobot() || p.cbStatus == US_OFFLINE)
				nDelay = ROBOT_DELAY + s_Random.nextInt(600);
			else if (m_bTrustee[c])
				nDelay = TRUSTEE_DELAY;
			else
				continue;
			if (m_nStatus == GS_SCORE && m_nPhase == 0 && c == m_wFirstUser && m_cbScoreInfo[c] == 0)
				nDelay += DEAL_DELAY;
			final int nChair = c, nToken = ++m_nAsk[c];
			m_Room.schedule(() -> {
				synchronized (Table.this) {
					if (m_nAsk[nChair] == nToken && mustAct(nChair))
						autoAct(nChair);
				}
			}, nDelay);
		}
	}

	/**
	 * A robot calls when it is the first asked in a deal and passes otherwise, and leads its lowest
	 * single; for an offline player or one in trustee the stand-in calls, leads the lowest single and
	 * passes otherwise.
	 */
	private void autoAct(int c) {
		switch (m_nStatus) {
		case GS_SCORE:
			if (m_nPhase == 2)
				onBrightCard(c, (byte) -1);
			else
				onLandScore(c, (byte) (m_nPhase == 0 && (!m_Chair[c].isRobot() || c == m_wFirstUser) ? 3 : -1));
			break;
		case GS_DOUBLE:
			onDoubleScore(c, false);
			break;
		case GS_PLAYING: {
			// the lowest single; a robot also answers a single with its lowest higher single, or
			// else nobody but the landlord would ever play
			int nOver = m_nTurnCount == 0 ? 0 : m_nTurnCount == 1 && m_Chair[c].isRobot() ? logic(m_cbTurn[0]) : 99;
			int nLow = -1;
			for (int i = 0; i < m_nCount[c]; i++)
				if (logic(m_cbHand[c][i]) > nOver && (nLow < 0 || logic(m_cbHand[c][i]) < logic(m_cbHand[c][nLow])))
					nLow = i;
			if (nLow < 0)
				passCard(c);
			else
				outCard(c, new byte[] { m_cbHand[c][nLow] });
			break;
		}
		default:
			break;
		}
	}

	/** 3 < 4 < ... < K < A < 2 < small joker < big joker. */
	static int logic(byte cbCard) {
		if (cbCard == JOKER_S)
			return 16;
		if (cbCard == JOKER_B)
			return 17;
		int v = cbCard & 0x0F;
		return v <= 2 ? v + 13 : v;
	}

	// ---------------------------------------------------------------- scenes (100/101)

	private byte[] scene(RoomService.Player p) {
		Frame.Out out = new Frame.Out();
		switch (m_nStatus) {
		case GS_FREE:	// CMD_S_StatusFree, 10 bytes
			out.dword(m_Room.m_lBaseScore);
			for (int i = 0; i < GAME_PLAYERS; i++)
				out.b(m_bBrightStart[i] ? 1 : 0);
			trustee(out);
			break;
		case GS_SCORE:	// CMD_S_StatusScore, 78 bytes
			out.b(m_nCallScore).dword(m_Room.m_lBaseScore).word(m_wCurrentUser).bytes(m_cbScoreInfo);
			for (byte[] cb : m_cbHand)
				out.bytes(cb);
			trustee(out);
			out.b(m_nPhase).b(brightTime());
			bright(out);
			break;
		case GS_DOUBLE:	// CMD_S_StatusDoubleScore as ProtocolCodec reads it: 84 bytes
			out.word(m_wLandUser).dword(m_Room.m_lBaseScore).b(m_nCallScore).bytes(m_cbBack);
			for (byte[] cb : m_cbHand)
				out.bytes(cb);
			for (int n : m_nCount)
				out.b(n);
			trustee(out);
			out.b(1);
			doubles(out);
			out.b(brightTime());
			bright(out);
			break;
		default:		// GS_PLAYING: CMD_S_StatusPlay as ProtocolCodec reads it: 110 bytes
			int nDoubles = 0;
			for (boolean b : m_bDouble)
				nDoubles += b ? 1 : 0;
			out.word(m_wLandUser).word(1 << m_nBombs).dword(m_Room.m_lBaseScore).b(m_nCallScore + nDoubles)
				.word(m_wTurnUser).word(m_wCurrentUser).bytes(m_cbBack);
			for (byte[] cb : m_cbHand)
				out.bytes(cb);
			for (int n : m_nCount)
				out.b(n);
			out.b(m_nTurnCount).bytes(m_cbTurn);
			trustee(out);
			doubles(out);
			out.b(brightTime());
			bright(out);
			break;
		}
		return out.toBytes();
	}

	private void trustee(Frame.Out out) {
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.b(m_bTrustee[i] || (m_Chair[i] != null && m_Chair[i].cbStatus == US_OFFLINE) ? 1 : 0);
	}

	private void doubles(Frame.Out out) {
		for (boolean b : m_bDouble)
			out.b(b ? 1 : 0);
	}

	private void bright(Frame.Out out) {
		for (int i = 0; i < GAME_PLAYERS; i++)
			out.b(isBright(i) ? 1 : 0);
	}
}
