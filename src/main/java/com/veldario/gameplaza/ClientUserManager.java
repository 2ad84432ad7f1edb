package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

/** The users a room knows of. */
public interface ClientUserManager
{
	public void setUserManagerSink(ClientUserManagerSink userManagerSink);
	public m activeUserItem(UserInfo userInfo);
	public boolean deleteUserItem(m clientUserItem);
	public void deleteAllUserItem();
	public boolean updateUserItemScore(m clientUserItem, MobileUserScore userScore);
	public boolean updateUserItemStatus(m clientUserItem, UserStatus userStatus);
	public m enumUserItem(int nIndex);
	public int getActiveUserCount();
	public m searchUserByUserID(long lUserID);
}
