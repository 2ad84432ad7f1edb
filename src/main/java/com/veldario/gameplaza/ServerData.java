package com.veldario.gameplaza;

import java.util.ArrayList;

/** An item of the server list; rooms are the items of genre 4. */
public class ServerData
{
	public static final int ITEM_GENRE_SERVER = 4;
	public static ServerData createItem = new ServerData();

	public int getItemGenre()
	{
		return 0;
	}

	/**
	 * A room, 166 bytes on the wire, little-endian: WORD kind, WORD server ID, WORD port,
	 * DWORD online count, DWORD full count, SCORE min enter, SCORE max enter, SCORE apply fee,
	 * TCHAR[32] address, TCHAR[32] name.
	 */
	public class GameServerItem extends ServerData
	{
		public int nKindID;
		public int nServerID;
		public int nServerPort;
		public long lOnLineCount;
		public long lFullCount;
		public long lMinEnterScore;
		public long lMaxEnterScore;
		public long lApplyScore;
		public String strServerAddr;
		public String strServerName;

		@Override
		public int getItemGenre()
		{
			return ITEM_GENRE_SERVER;
		}

		public int getPackSize()
		{
			return 2 + 2 + 2 + 4 + 4 + 8 + 8 + 8 + 64 + 64;
		}

		public boolean setBuffer(byte[] cbBuffer, int nPos, int nSize)
		{
			if (nPos + getPackSize() > nSize) return false;
			nKindID = PlazaPack.getValue_WORD(cbBuffer, nPos);
			nServerID = PlazaPack.getValue_WORD(cbBuffer, nPos + 2);
			nServerPort = PlazaPack.getValue_WORD(cbBuffer, nPos + 4);
			lOnLineCount = PlazaPack.getValue_long(cbBuffer, nPos + 6);
			lFullCount = PlazaPack.getValue_long(cbBuffer, nPos + 10);
			lMinEnterScore = PlazaPack.getValue_longlong(cbBuffer, nPos + 14);
			lMaxEnterScore = PlazaPack.getValue_longlong(cbBuffer, nPos + 22);
			lApplyScore = PlazaPack.getValue_longlong(cbBuffer, nPos + 30);
			strServerAddr = CharEncoding.recvCharEncoding(cbBuffer, nPos + 38, 64);
			strServerName = CharEncoding.recvCharEncoding(cbBuffer, nPos + 102, 64);
			return true;
		}
	}

	/** The rooms the logon server listed, kept for the plaza and its sink. */
	public class ServerListData
	{
		protected ArrayList<GameServerItem> m_ServerItems = new ArrayList<GameServerItem>();
		protected ServerListSink m_ServerListSink;

		public void setServerListSink(ServerListSink serverListSink)
		{
			m_ServerListSink = serverListSink;
		}

		public void insertServerItem(GameServerItem serverItem)
		{
			GameServerItem oldItem = searchServerItem(serverItem.nServerID);
			if (oldItem != null)
			{
				m_ServerItems.remove(oldItem);
				if (m_ServerListSink != null) m_ServerListSink.onGameItemDelete(oldItem);
			}
			m_ServerItems.add(serverItem);
			if (m_ServerListSink != null) m_ServerListSink.onGameItemInsert(serverItem);
		}

		public GameServerItem searchServerItem(int nServerID)
		{
			for (GameServerItem serverItem : m_ServerItems)
			{
				if (serverItem.nServerID == nServerID) return serverItem;
			}
			return null;
		}

		public void setServerOnLineCount(int nServerID, int nOnLineCount)
		{
			GameServerItem serverItem = searchServerItem(nServerID);
			if (serverItem == null) return;
			serverItem.lOnLineCount = nOnLineCount;
			if (m_ServerListSink != null) m_ServerListSink.onGameItemUpdate(serverItem);
		}

		public void deleteAllItem()
		{
			m_ServerItems.clear();
			if (m_ServerListSink != null) m_ServerListSink.onDeleteAllItem();
		}
	}
}
