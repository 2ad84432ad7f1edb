// Stand-in for the game's logon server: the rooms its server list names (the room servers
// themselves are stand-ins too, added later). Not the game's code.
package standin;

/** The rooms, and their GameServerItem records (166 bytes each) for the server list 101/101. */
public class Rooms {
	public static final int KIND_ID = 402;
	public static final String ADDRESS = System.getProperty("logon.addr", "127.0.0.1");	// a loopback address

	public static class Room {
		public final int nServerID, nServerPort;
		public final long lOnLineCount, lFullCount, lMinEnterScore, lMaxEnterScore, lApplyScore;
		public final String strServerName;

		public Room(int nServerID, int nServerPort, String strServerName, long lOnLineCount, long lFullCount,
				long lMinEnterScore, long lMaxEnterScore, long lApplyScore) {
			this.nServerID = nServerID;
			this.nServerPort = nServerPort;
			this.strServerName = strServerName;
			this.lOnLineCount = lOnLineCount;
			this.lFullCount = lFullCount;
			this.lMinEnterScore = lMinEnterScore;
			this.lMaxEnterScore = lMaxEnterScore;
			this.lApplyScore = lApplyScore;
		}

		/** WORD kind, WORD server ID, WORD port, DWORD online, DWORD full, INT64 min, max, apply, TCHAR addr[32], name[32]. */
		public void write(Frame.Out out) {
			out.word(KIND_ID).word(nServerID).word(nServerPort).dword(lOnLineCount).dword(lFullCount)
				.int64(lMinEnterScore).int64(lMaxEnterScore).int64(lApplyScore)
				.str(ADDRESS, 64).str(strServerName, 64);
		}
	}

	public static final Room[] ROOMS = {
		new Room(1, 8301, "101-新手场", 128, 300, 0, 100000, 0),
		new Room(2, 8302, "201-初级场", 86, 300, 10000, 1000000, 0),
		new Room(3, 8303, "301-中级场", 42, 300, 50000, 5000000, 0),
		new Room(4, 8304, "401-高级场", 17, 300, 200000, 0, 0),
		new Room(5, 8305, "501-比赛场", 24, 99, 0, 0, 1000),
		new Room(6, 8306, "502-大奖赛", 9, 99, 0, 0, 5000),
	};

	/** The body of 101/101: every room back to back. */
	public static byte[] listBody() {
		Frame.Out out = new Frame.Out();
		for (Room r : ROOMS)
			r.write(out);
		return out.toBytes();
	}
}
