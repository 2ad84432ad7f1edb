/*
 * Builds logon and registration packets, sends them on the plaza socket and dispatches the
 * server's replies. setGamePlazeSink should run before any request, because it sets the sinks and
 * the machine ID that each packet carries. Then connect, then gameLogon, gameLogonByID or
 * userRegister, all of which go through sendPacket, which saves the password. Replies arrive in
 * onEventTCPSocketRead: logon success fills GlobalContext.globalUserData and clears the server
 * list, the server-list packets refill it, and list finish closes the socket and tells the list
 * sink.
 */
package com.veldario.gameplaza;

import android.content.Context;
import android.provider.Settings;

import com.global.GameConfig;

/**
 * The plaza kernel: logs on to (or registers with) the logon server on socket 1, keeps the
 * logged-on user in GlobalContext.globalUserData, takes the server list, and owns the game room.
 */
public class GamePlaza implements ITCPClientSocketSink
{
	/**
	 * Sent as the device type in every logon and registration packet built here.
	 */
	static final byte DEVICE_TYPE = 16;

	/**
	 * The socket is created while fields are initialised, so the constructor can give it its ID
	 * and sink straight away.
	 */
	protected ITCPClientSocket m_PlazaSocket = gamePlazaDevice.getNewClientSocket();
	protected GameRoomClient m_GameRoom = new GameRoomClient();
	protected ServerData.ServerListData m_ServerListData = ServerData.createItem.new ServerListData();
	protected GamePlazaSink m_PlazaSink;
	/**
	 * Stays empty until setGamePlazeSink runs, so a request sent earlier carries no machine ID.
	 */
	protected String m_strMachineID = "";
	/**
	 * Password of the most recent request sent. It is copied into the global user data on logon
	 * success, so a second request sent before the answer arrives replaces it.
	 */
	protected String m_strPassword;

	/**
	 * Package-private: GlobalContext.getGamePlaza creates the single shared instance.
	 */
	GamePlaza()
	{
		// The ID 1 comes back as nSocketID in every callback; this class does not read it.
		m_PlazaSocket.SetSocketID(1);
		m_PlazaSocket.setTCPSocketSink(this);
	}

	public void setGamePlazeSink(Context context, GamePlazaSink plazaSink, ServerListSink serverListSink)
	{
		m_PlazaSink = plazaSink;
		m_ServerListData.setServerListSink(serverListSink);
		// If ANDROID_ID is null, the "" + concatenation below hashes the text "null" instead of
		// throwing.
		String strAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		m_strMachineID = DataEncrypt.getMD5ExString(("" + strAndroidID).getBytes());
	}

	public boolean connect(String strServerIP, int nPort)
	{
		// Only the success code counts; every other connect result gives false.
		return m_PlazaSocket.connect(strServerIP, nPort) == ITCPClientSocket.socketCONNECT_SUCCESS;
	}

	public void closeSocket(boolean bNotify)
	{
		m_PlazaSocket.closeSocket(bNotify);
	}

	/** Account logon; a null account and password log on as a new guest. */
	public boolean gameLogon(int nModuleID, String strAccounts, String strPassword)
	{
		PlazaPack.CMD_MB_LogonAccounts pack = PlazaPack.createPlazaPack.new CMD_MB_LogonAccounts();
		pack.nModuleID = nModuleID;
		pack.lPlazaVersion = GameConfig.GAME_VERSION();
		pack.cbDeviceType = DEVICE_TYPE;
		// A null account and password both become "", which is the guest logon described above.
		pack.strAccounts = strAccounts == null ? "" : strAccounts;
		pack.strPassword = strPassword == null ? "" : strPassword;
		pack.strMachineID = m_strMachineID;
		// pack.strPassword is passed, not the argument, so the remembered password is "" rather
		// than null.
		return sendPacket(PlazaPack.SUB_MB_LOGON_ACCOUNTS, pack, pack.strPassword);
	}

	/** Game-ID logon, filled as gameLogon fills the account logon. */
	public boolean gameLogonByID(int nModuleID, long lGameID, String strPassword)
	{
		PlazaPack.CMD_MB_LogonGameID pack = PlazaPack.createPlazaPack.new CMD_MB_LogonGameID();
		pack.nModuleID = nModuleID;
		pack.lPlazaVersion = GameConfig.GAME_VERSION();
		pack.cbDeviceType = DEVICE_TYPE;
		pack.lGameID = lGameID;
		pack.strPassword = strPassword == null ? "" : strPassword;
		pack.strMachineID = m_strMachineID;
		return sendPacket(PlazaPack.SUB_MB_LOGON_GAMEID, pack, pack.strPassword);
	}

	public boolean userRegister(int nModuleID, String strAccounts, String strPassword, String strNickName, byte cbGender, String strUserPortID, String strCompellation)
	{
		PlazaPack.CMD_MB_RegisterAccounts pack = PlazaPack.createPlazaPack.new CMD_MB_RegisterAccounts();
		pack.nModuleID = nModuleID;
		pack.lPlazaVersion = GameConfig.GAME_VERSION();
		pack.cbDeviceType = DEVICE_TYPE;
		// The one password fills both the logon and insure fields, with no null mapping as in the
		// logon methods.
		pack.strLogonPass = strPassword;
		pack.strInsurePass = strPassword;
		pack.cbGender = cbGender;
		pack.strAccounts = strAccounts;
		pack.strNickName = strNickName;
		pack.strUserPortID = strUserPortID;
		pack.strCompellation = strCompellation;
		pack.strMachineID = m_strMachineID;
		return sendPacket(PlazaPack.SUB_MB_REGISTER_ACCOUNTS, pack, strPassword);
	}

	protected boolean sendPacket(int nSubCmdID, PacketObject pack, String strPassword)
	{
		// Saved before sending, so it is replaced even when the send fails.
		m_strPassword = strPassword;
		byte[] cbBuffer = new byte[pack.getPackSize()];
		// Under the PacketObject contract, nSize is the offset after the written packet; from
		// offset 0 it equals the bytes written, or 0 if the packet did not fit.
		int nSize = pack.getBuffer(cbBuffer, 0, cbBuffer.length);
		return m_PlazaSocket.sendData(PlazaPack.MDM_MB_LOGON, nSubCmdID, cbBuffer, nSize) > 0;
	}

	public GameRoomService getGameRoom()
	{
		return m_GameRoom;
	}

	public ServerData.ServerListData getServerListData()
	{
		return m_ServerListData;
	}

	@Override
	public boolean onEventTCPSocketLink(int nSocketID, int nErrorCode)
	{
		// With no sink set, link events report false.
		return m_PlazaSink != null && m_PlazaSink.onEventTCPSocketLink(nErrorCode);
	}

	@Override
	public boolean onEventTCPSocketShut(int nSocketID, byte cbShutReason)
	{
		return m_PlazaSink != null && m_PlazaSink.onEventTCPSocketShut(cbShutReason);
	}

	@Override
	public boolean onEventTCPSocketRead(int nSocketID, int nMainCmdID, int nSubCmdID, byte[] data, int nDataSize)
	{
		// The sink sees every packet, including main commands this class ignores, before dispatch;
		// its return value is discarded.
		if (m_PlazaSink != null) m_PlazaSink.onEventTCPSocketRead(nMainCmdID, nSubCmdID, data, nDataSize);
		if (nMainCmdID == PlazaPack.MDM_MB_LOGON) return onSocketMainLogon(nSubCmdID, data, nDataSize);
		if (nMainCmdID == PlazaPack.MDM_MB_SERVER_LIST) return onSocketMainServerList(nSubCmdID, data, nDataSize);
		// Unknown main commands are accepted, so they do not fail the read.
		return true;
	}

	protected boolean onSocketMainLogon(int nSubCmdID, byte[] data, int nDataSize)
	{
		switch (nSubCmdID)
		{
		case PlazaPack.SUB_MB_LOGON_SUCCESS:
		{
			PlazaPack.CMD_MB_LogonSuccess pack = PlazaPack.createPlazaPack.new CMD_MB_LogonSuccess();
			// A packet that does not parse returns false to the socket instead of touching the
			// user data.
			if (!pack.setBuffer(data, nDataSize)) return false;
			GlobalUserData userData = GlobalContext.globalUserData;
			userData.lUserID = pack.lUserID;
			userData.lGameID = pack.lGameID;
			userData.lAgencyID = pack.lAgencyID;
			userData.cbGender = pack.cbGender;
			userData.cbMemberOrder = 0;	// not in the logon packet: known once bought in the lobby
			userData.lUserScore = pack.lUserScore;
			userData.lUserInsure = pack.lUserInsure;
			userData.strAccounts = pack.strAccounts;
			userData.strNickName = pack.strNickName;
			userData.strPassword = m_strPassword;
			userData.strMachineID = m_strMachineID;
			// Clears the old list so that the server-list packets that follow this logon rebuild
			// it from empty.
			m_ServerListData.deleteAllItem();
			return m_PlazaSink.onGameLogonSuccess(0, "");
		}
		case PlazaPack.SUB_MB_LOGON_FAILURE:
		{
			PlazaPack.CMD_MB_LogonFailure pack = PlazaPack.createPlazaPack.new CMD_MB_LogonFailure();
			if (!pack.setBuffer(data, nDataSize)) return false;
			// Closed with notification off, then the failure is reported directly to the sink.
			m_PlazaSocket.closeSocket(false);
			return m_PlazaSink.onGameLogonFailure(pack.nErrorCode, pack.strDescribe);
		}
		case PlazaPack.SUB_MB_UPDATE_NOTIFY:
		{
			PlazaPack.CMD_MB_UpdateNotify pack = PlazaPack.createPlazaPack.new CMD_MB_UpdateNotify();
			if (!pack.setBuffer(data, nDataSize)) return false;
			// Also closed, because an update notice ends this logon attempt.
			m_PlazaSocket.closeSocket(false);
			return m_PlazaSink.onUpdateNotify(pack.cbMustUpdate, pack.cbAdviceUpdate, pack.lCurrentVersion);
		}
		}
		// Other logon sub-commands are accepted without action.
		return true;
	}

	protected boolean onSocketMainServerList(int nSubCmdID, byte[] data, int nDataSize)
	{
		switch (nSubCmdID)
		{
		case PlazaPack.SUB_MB_LIST_SERVER:
		{
			// Parses items placed back to back. If each item is S bytes and nDataSize is 3S, items
			// parse at 0, S and 2S, and parsing at 3S fails and ends the loop. Any trailing bytes
			// too short for an item are dropped.
			for (int nPos = 0; ; )
			{
				ServerData.GameServerItem serverItem = ServerData.createItem.new GameServerItem();
				if (!serverItem.setBuffer(data, nPos, nDataSize)) break;
				m_ServerListData.insertServerItem(serverItem);
				nPos += serverItem.getPackSize();
			}
			return true;
		}
		case PlazaPack.SUB_MB_LIST_FINISH:
		{
			// The logon is done: the lobby and the rooms use their own sockets.
			m_PlazaSocket.closeSocket(false);
			// Logon has finished by now; the list sink is told only if one was set.
			if (m_ServerListData.m_ServerListSink != null) m_ServerListData.m_ServerListSink.onGameListFinish();
			return true;
		}
		}
		return true;
	}
}
