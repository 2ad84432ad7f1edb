// Stand-in for the game's logon server: its user store, kept in memory only. Not the game's code.
package standin;

import java.util.ArrayList;
import java.util.List;

/** The users the stand-in knows. Thread-safe; every method locks the store. */
public class Users {
	public static final long START_GOLD = 50000;
	public static final int[] START_CARDS = {0, 0, 0, 0, 5, 30};	// phone-credit cards of 100, 50, 30, 20, 10, 5 yuan

	public static class User {
		public String strAccounts;
		public String strPassword;		// 32-char hex MD5, as the client sends it
		public String strNickName;
		public byte cbGender;
		public long lUserID;
		public long lGameID;
		public long lUserScore = START_GOLD;	// gold
		public byte cbMemberOrder;
		public long lAgencyID;
		public long lUserInsure;		// gold in the bank
		public int nLoveLiness;
		public String strCompellation, strPassPortID, strMobilePhone;	// real name, ID number, phone
		public int[] nCards = START_CARDS.clone();	// backpack, by prize ID - 1
		public final List<String> lstFeedback = new ArrayList<String>();
	}

	private final List<User> m_Users = new ArrayList<User>();
	private int m_nGuests;

	public synchronized User byAccounts(String strAccounts) {
		for (User u : m_Users)
			if (u.strAccounts.equals(strAccounts))
				return u;
		return null;
	}

	public synchronized User byUserID(long lUserID) {
		for (User u : m_Users)
			if (u.lUserID == lUserID)
				return u;
		return null;
	}

	public synchronized List<User> all() {
		return new ArrayList<User>(m_Users);
	}

	public synchronized User byGameID(long lGameID) {
		for (User u : m_Users)
			if (u.lGameID == lGameID)
				return u;
		return null;
	}

	/** By nickname, or by game ID written as text. */
	public synchronized User find(boolean bByNickName, String strName) {
		for (User u : m_Users)
			if (bByNickName ? strName.equals(u.strNickName) : strName.equals(Long.toString(u.lGameID)))
				return u;
		return null;
	}

	/** A new user, or null when the account exists already. */
	public synchronized User add(String strAccounts, String strPassword, String strNickName, byte cbGender) {
		if (byAccounts(strAccounts) != null)
			return null;
		User u = new User();
		u.strAccounts = strAccounts;
		u.strPassword = strPassword;
		u.strNickName = strNickName;
		u.cbGender = cbGender;
		u.lUserID = 1000 + m_Users.size() + 1;
		u.lGameID = 100000 + m_Users.size() + 1;
		m_Users.add(u);
		return u;
	}

	/** A new guest "guest<N>" / "游客<N>" with the password the client sent (usually empty). */
	public synchronized User addGuest(String strPassword) {
		User u;
		do {
			m_nGuests++;
			u = add("guest" + m_nGuests, strPassword, "游客" + m_nGuests, (byte) 0);
		} while (u == null);
		return u;
	}
}
