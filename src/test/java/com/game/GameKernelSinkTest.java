package com.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.veldario.gameplaza.GamePlazaTypes;
import com.veldario.gameplaza.ServerData;
import com.veldario.gameplaza.IClientKernel;
import com.veldario.gameplaza.IClientUserItem;
import com.widget.CardControl;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** GameKernelSink joined to GameView as GameActivity joins them, fed with the server's packets. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class GameKernelSinkTest {
	/** The local player's 17 cards as the server deals them, and the same cards sorted by the rules. */
	private static final byte[] DEALT = c(0x03, 0x14, 0x05, 0x16, 0x07, 0x21, 0x12, 0x4F, 0x09, 0x19, 0x0B, 0x1C, 0x2D, 0x33, 0x34, 0x0A, 0x28);
	private static final byte[] SORTED = c(0x4F, 0x12, 0x21, 0x2D, 0x1C, 0x0B, 0x0A, 0x19, 0x09, 0x28, 0x07, 0x16, 0x05, 0x34, 0x14, 0x33, 0x03);

	private final List<int[]> sentCmds = new ArrayList<int[]>();
	private final List<byte[]> sentBodies = new ArrayList<byte[]>();
	private GameView view;
	private GameKernelSink sink;

	private static byte[] c(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
		return b;
	}

	/** A seated user whose every getter returns 0 (or null), score included. */
	private static IClientUserItem user() {
		return (IClientUserItem) Proxy.newProxyInstance(IClientUserItem.class.getClassLoader(), new Class<?>[] { IClientUserItem.class },
				(p, method, a) -> method.getReturnType().isPrimitive() ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
	}

	/** The room's kernel: the local player sits on chair 0; sends are recorded. */
	private final IClientKernel kernel = new IClientKernel() {
		private final IClientUserItem[] users = { user(), user(), user() };
		public boolean closeClientKernel(boolean b) { return true; }
		public int getMeChairID() { return 0; }
		public IClientUserItem getMeUserItem() { return users[0]; }
		public IClientUserItem getTableUserItem(int chair) { return users[chair]; }
		public IClientUserItem searchUserByUserID(long id) { return null; }
		public boolean isAllowLookon() { return false; }
		public boolean isLookonMode() { return false; }
		public boolean sendUserReady(byte[] data, int size) { return true; }
		public int sendData(int main, int sub, byte[] data, int size) {
			sentCmds.add(new int[] { main, sub });
			sentBodies.add(Arrays.copyOf(data, size));
			return size;
		}
		public int sendData(int main, int sub) { return sendData(main, sub, new byte[0], 0); }
	};

	private final MessageSink host = new MessageSink() {
		public void postEmptyMessage(int what) { }
		public void postMessage(Message msg) { }
		public boolean onMessageSink(Message msg) { return true; }
	};

	@Before
	public void joinSinkAndView() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		GlobalManager.setFullScreen(activity);
		ServerData.GameServerItem room = ServerData.createItem.new GameServerItem();
		room.strServerName = "101-新手场";
		GlobalManager.getGlobalManager().g_EnterServerItem = room;
		GlobalManager.getGlobalManager().initSound(activity);
		view = new GameView(activity);
		view.setServiceMessage(host);
		view.surfaceCreated(view.getHolder());	// the host's part: the surface is there
		sink = new GameKernelSink();
		sink.setServiceMessage(host);
		view.setGameKernelSink(sink);
		sink.setGameView(view);
		sink.onInitClientKernel(kernel);	// what ClientKernel.initClientKernel does
		sink.onGameViewStartFinish();
		for (int chair = 0; chair < 3; chair++)
			sink.onEventUserEnter(GamePlazaTypes.createUserInfo.new UserInfo(), chair, false);
	}

	@After
	public void stopView() {
		view.surfaceDestroyed(view.getHolder());
		view.destroy();
	}

	/** CMD_S_SendAllCard: WORD current, 3x20 cards, 3 back, 3 bright, mission, int64 base score. */
	private void deal() {
		byte[] p = new byte[77];
		System.arraycopy(DEALT, 0, p, 2, 17);
		p[62] = 0x4E; p[63] = 0x02; p[64] = 0x31;	// back cards
		p[68] = 3; p[69] = 10;	// mission type 3, base score 10
		assertTrue(sink.onEventGameMessage(100, p, p.length));
	}

	private byte[] hand() throws Exception {
		CardControl h = view.getHandCard();
		Field f = CardControl.class.getDeclaredField("m_cbCardData");
		f.setAccessible(true);
		return Arrays.copyOf((byte[]) f.get(h), h.getCardCount());
	}

	@Test
	public void dealPutsSeventeenSortedCardsInTheHand() throws Exception {
		deal();
		assertArrayEquals(SORTED, hand());
	}

	@Test
	public void selectionJudgedByVerdictIsSentAsOutCard() throws Exception {
		deal();
		// CMD_S_GameStart: WORD land, BYTE land score, WORD current, BYTE bright, 3 bright flags, 3 back cards
		assertTrue(sink.onEventGameMessage(102, c(0, 0, 3, 0, 0, 1, 0, 0, 0, 0x4E, 0x02, 0x31), 12));
		view.getHandCard().setShootCard(c(0x03, 0x05), (byte) 2);
		assertFalse(sink.verdictOutCard());
		view.getHandCard().setShootCard(c(0x03, 0x14, 0x05, 0x16, 0x07), (byte) 5);
		assertTrue(sink.verdictOutCard());
		view.onEventGameClock(0, GameView.IDI_OUT_CARD, 29);	// the clock's tick enables the out button by the verdict
		sink.onOutCard(0, 0);
		assertEquals(1, sentCmds.size());
		assertArrayEquals(new int[] { 200, 2 }, sentCmds.get(0));
		assertArrayEquals(c(5, 0x07, 0x16, 0x05, 0x14, 0x03), sentBodies.get(0));
		assertArrayEquals(c(0x4F, 0x12, 0x21, 0x2D, 0x1C, 0x0B, 0x0A, 0x19, 0x09, 0x28, 0x34, 0x33), hand());
	}

	@Test
	public void aSceneShorterThanItsLayoutIsRefused() {
		// CMD_S_StatusDoubleScore is 84 bytes and CMD_S_StatusPlay 110, as the decoders read them
		assertFalse(sink.onEventGameSceneMessage((byte) 101, false, new byte[83], 83));
		assertFalse(sink.onEventGameSceneMessage((byte) 102, false, new byte[109], 109));
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void aSpringShowsOnTheSheetTheMultipleTheGoldMovedBy() throws Exception {
		deal();
		// chair 1 calls and the others had passed: CMD_S_LandScore, then the doubling and the start with chair 1 landlord
		assertTrue(sink.onEventGameMessage(101, c(1, 0, 1, 0, 3, 1, 0, 2, 0, 0, 0), 11));
		assertTrue(sink.onEventGameMessage(108, c(1, 0x4E, 0x02, 0x31, 1, 0, 1), 7));
		assertTrue(sink.onEventGameMessage(102, c(1, 0, 1, 1, 0, 1, 0, 0, 0, 0x4E, 0x02, 0x31), 12));
		// CMD_S_OutCard: the landlord plays out his 20 cards (four triples with four pairs), nobody else played
		assertTrue(sink.onEventGameMessage(103, c(20, 0xFF, 0xFF, 1, 0, 0x15, 0x25, 0x35, 0x06, 0x26, 0x36, 0x17, 0x27, 0x37,
				0x08, 0x18, 0x38, 0x13, 0x23, 0x1B, 0x2B, 0x0C, 0x2C, 0x0D, 0x1D), 25));
		// CMD_S_GameEnd: the gold moved by base score 10 x 2 (called 1, spring x2); the landlord wins double
		byte[] end = new byte[106];
		long[] scores = { -20, 40, -20 };
		for (int i = 0; i < 3; i++)
			for (int b = 0; b < 8; b++) end[24 + 8 * i + b] = (byte) (scores[i] >> (8 * b));
		end[48] = 17; end[50] = 17;
		assertTrue(sink.onEventGameMessage(105, end, end.length));
		assertEquals(1, field(view.m_DlgScores, "m_chuntian"));
		assertEquals((int) -scores[0] / 10, field(view.m_DlgScores, "m_cbSumScore"));	// the base score is 10
		assertEquals(2, field(view.m_gameMenu, "m_nMultiple"));
	}
}
