/*
 * Active users sit in an ArrayList in the order added. Each add, removal, score or status change
 * edits the list or the user's UserInfo and then reports it to the sink when one is set. Updates
 * copy the old values into a new object before overwriting, so the sink gets the previous score or
 * status while the item already holds the new one.
 */
package com.veldario.gameplaza;

import java.util.ArrayList;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

class ClientUserManagerImpl implements ClientUserManager
{
	protected ArrayList<ClientUserItem> m_UserItemActive = new ArrayList<ClientUserItem>();
	protected ClientUserManagerSink m_UserManagerSink;

	public void setUserManagerSink(ClientUserManagerSink userManagerSink)
	{
		m_UserManagerSink = userManagerSink;
	}

	public IClientUserItem activeUserItem(UserInfo userInfo)
	{
		// No check for duplicates is made: a second call with the same user adds another entry.
		ClientUserItem userItem = new ClientUserItem();
		userItem.userInfo = userInfo;
		m_UserItemActive.add(userItem);
		if (m_UserManagerSink != null) m_UserManagerSink.onUserItemAcitve(userItem);
		return userItem;
	}

	public boolean deleteUserItem(IClientUserItem clientUserItem)
	{
		// Returns false without telling the sink when the item is not in the list.
		if (!m_UserItemActive.remove(clientUserItem)) return false;
		if (m_UserManagerSink != null) m_UserManagerSink.onUserItemDelete(clientUserItem);
		return true;
	}

	public void deleteAllUserItem()
	{
		// Unlike deleteUserItem, this does not tell the sink.
		m_UserItemActive.clear();
	}

	public boolean updateUserItemScore(IClientUserItem clientUserItem, MobileUserScore userScore)
	{
		UserInfo userInfo = clientUserItem.getUserInfo();
		// MobileUserScore is an inner class, so it needs an enclosing GamePlazaTypes instance,
		// which the static createUserInfo supplies.
		MobileUserScore lastScore = GamePlazaTypes.createUserInfo.new MobileUserScore();
		lastScore.lScore = userInfo.lScore;
		lastScore.lWinCount = userInfo.lWinCount;
		lastScore.lLostCount = userInfo.lLostCount;
		lastScore.lDrawCount = userInfo.lDrawCount;
		lastScore.lFleeCount = userInfo.lFleeCount;
		lastScore.lExperience = userInfo.lExperience;

		userInfo.lScore = userScore.lScore;
		userInfo.lWinCount = userScore.lWinCount;
		userInfo.lLostCount = userScore.lLostCount;
		userInfo.lDrawCount = userScore.lDrawCount;
		userInfo.lFleeCount = userScore.lFleeCount;
		userInfo.lExperience = userScore.lExperience;
		if (m_UserManagerSink != null) m_UserManagerSink.onUserItemUpdate(clientUserItem, lastScore);
		return true;
	}

	public boolean updateUserItemStatus(IClientUserItem clientUserItem, UserStatus userStatus)
	{
		UserInfo userInfo = clientUserItem.getUserInfo();
		UserStatus lastStatus = GamePlazaTypes.createUserInfo.new UserStatus();
		lastStatus.nTableID = userInfo.nTableID;
		lastStatus.nChairID = userInfo.nChairID;
		lastStatus.cbUserStatus = userInfo.cbUserStatus;

		userInfo.nTableID = userStatus.nTableID;
		userInfo.nChairID = userStatus.nChairID;
		userInfo.cbUserStatus = userStatus.cbUserStatus;
		if (m_UserManagerSink != null) m_UserManagerSink.onUserItemUpdate(clientUserItem, lastStatus);
		return true;
	}

	public IClientUserItem enumUserItem(int nIndex)
	{
		// Out-of-range indexes give null, so callers can loop from 0 to getActiveUserCount.
		return (nIndex >= 0 && nIndex < m_UserItemActive.size()) ? m_UserItemActive.get(nIndex) : null;
	}

	public int getActiveUserCount()
	{
		return m_UserItemActive.size();
	}

	public IClientUserItem searchUserByUserID(long lUserID)
	{
		for (ClientUserItem userItem : m_UserItemActive)
		{
			// Linear scan; the first item with that ID is returned.
			if (userItem.getUserID() == lUserID) return userItem;
		}
		return null;
	}
}
