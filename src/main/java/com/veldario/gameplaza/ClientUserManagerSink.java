package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserAttrib;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

/** Told by the ClientUserManager of each user it adds, removes or changes. */
public interface ClientUserManagerSink
{
	public void onUserItemAcitve(m clientUserItem);
	public void onUserItemDelete(m clientUserItem);
	public void onUserFaceUpdate(m clientUserItem);
	public void onUserItemUpdate(m clientUserItem, MobileUserScore lastScore);
	public void onUserItemUpdate(m clientUserItem, UserStatus lastStatus);
	public void onUserItemUpdate(m clientUserItem, UserAttrib userAttrib);
}
