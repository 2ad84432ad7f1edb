// Stand-in for the game's logon server: answers logon (by account, by game ID, guest), register
// and sends the update notice and the server list. Not the game's code.
package standin;

import java.io.IOException;

/** Main command 100 (MDM_MB_LOGON), laid out as the client's PlazaPack packets. */
public class LogonService implements StandInServer.Handler {
	public static final int MDM_MB_LOGON = 100;
	public static final int SUB_MB_LOGON_GAMEID = 1;
	public static final int SUB_MB_LOGON_ACCOUNTS = 2;
	public static final int SUB_MB_REGISTER_ACCOUNTS = 3;
	public static final int SUB_MB_LOGON_SUCCESS = 100;
	public static final int SUB_MB_LOGON_FAILURE = 101;
	public static final int SUB_MB_UPDATE_NOTIFY = 200;
	public static final int MDM_MB_SERVER_LIST = 101;
	public static final int SUB_MB_LIST_SERVER = 101;
	public static final int SUB_MB_LIST_FINISH = 200;

	private final StandInServer m_Server;

	public LogonService(StandInServer server) {
		m_Server = server;
	}

	@Override
	public boolean onFrame(StandInServer.Session session, Frame f) throws IOException {
		if (f.nMainCmd != MDM_MB_LOGON)
			return false;
		// Every request starts WORD module ID, DWORD plaza version, BYTE device type.
		long lPlazaVersion = f.dword(2);
		if (lPlazaVersion < m_Server.lVersion) {
			StandInServer.log("update notice for version " + lPlazaVersion);
			// CMD_MB_UpdateNotify: BYTE must update, BYTE advice update, DWORD current version
			session.send(MDM_MB_LOGON, SUB_MB_UPDATE_NOTIFY,
				new Frame.Out().b(1).b(1).dword(m_Server.lVersion).toBytes());
			return true;
		}
		Users users = m_Server.users;
		switch (f.nSubCmd) {
		case SUB_MB_LOGON_GAMEID: {	// CMD_MB_LogonGameID: 7 DWORD game ID, 11 password[66]
			Users.User u = users.byGameID(f.dword(7));
			logon(session, u, f.str(11, 66));
			return true;
		}
		case SUB_MB_LOGON_ACCOUNTS: {	// CMD_MB_LogonAccounts: 7 accounts[64], 71 password[66]
			String strAccounts = f.str(7, 64);
			String strPassword = f.str(71, 66);
			Users.User u = strAccounts.isEmpty() ? users.addGuest(strPassword) : users.byAccounts(strAccounts);
			logon(session, u, strPassword);
			return true;
		}
		case SUB_MB_REGISTER_ACCOUNTS: {	// CMD_MB_RegisterAccounts: 7 logon pass[66], 141 gender, 142 accounts[64], 206 nickname[64]
			Users.User u = users.add(f.str(142, 64), f.str(7, 66), f.str(206, 64), f.cbBody[141]);
			if (u == null)
				failure(session, 2, "帐号已存在");
			else
				logon(session, u, u.strPassword);
			return true;
		}
		default:
			return false;
		}
	}

	private void logon(StandInServer.Session session, Users.User u, String strPassword) throws IOException {
		if (u == null || !u.strPassword.equalsIgnoreCase(strPassword)) {
			failure(session, 1, "帐号或密码错误");
			return;
		}
		StandInServer.log("logon " + u.strAccounts + " (user " + u.lUserID + ", game " + u.lGameID + ")");
		session.m_User = u;
		// CMD_MB_LogonSuccess, 179 bytes
		Frame.Out out = new Frame.Out();
		out.word(0).b(u.cbGender);						// face ID, gender
		out.dword(u.lUserID).dword(u.lGameID).dword(u.lAgencyID);
		out.dword(0).dword(0).dword(0);					// medal, experience, loveliness
		out.int64(u.lUserScore).int64(0).int64(0);		// gold, insure, check
		out.str(u.strAccounts, 64).str(u.strNickName, 64);
		session.send(MDM_MB_LOGON, SUB_MB_LOGON_SUCCESS, out.toBytes());
		session.send(MDM_MB_SERVER_LIST, SUB_MB_LIST_SERVER, Rooms.listBody());
		session.send(MDM_MB_SERVER_LIST, SUB_MB_LIST_FINISH, new byte[0]);
	}

	private void failure(StandInServer.Session session, int nErrorCode, String strDescribe) throws IOException {
		StandInServer.log("logon failure: " + strDescribe);
		// CMD_MB_LogonFailure: DWORD error code, then the description to the end of the body
		session.send(MDM_MB_LOGON, SUB_MB_LOGON_FAILURE, new Frame.Out().dword(nErrorCode).str(strDescribe).toBytes());
	}
}
