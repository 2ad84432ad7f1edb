/*
 * Users are added from UserInfo, removed, updated in score or status, and read back by index or
 * user ID, while a registered ClientUserManagerSink hears of the changes.
 */
package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

/** The users a room knows of. */
public interface ClientUserManager
{
	public void setUserManagerSink(ClientUserManagerSink userManagerSink);
	public IClientUserItem activeUserItem(UserInfo userInfo);
	public boolean deleteUserItem(IClientUserItem clientUserItem);
	public void deleteAllUserItem();
	public boolean updateUserItemScore(IClientUserItem clientUserItem, MobileUserScore userScore);
	public boolean updateUserItemStatus(IClientUserItem clientUserItem, UserStatus userStatus);
	public IClientUserItem enumUserItem(int nIndex);
	public int getActiveUserCount();
	public IClientUserItem searchUserByUserID(long lUserID);
}
