/*
 * Each call names the affected item; ClientUserManagerImpl makes these calls after its list or the
 * user's data has changed.
 */
package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserAttrib;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

/** Told by the ClientUserManager of each user it adds, removes or changes. */
public interface ClientUserManagerSink
{
	public void onUserItemAcitve(IClientUserItem clientUserItem);
	public void onUserItemDelete(IClientUserItem clientUserItem);
	public void onUserFaceUpdate(IClientUserItem clientUserItem);
	/**
	 * ClientUserManagerImpl passes the values from before the update here, while the item already
	 * holds the new ones.
	 */
	public void onUserItemUpdate(IClientUserItem clientUserItem, MobileUserScore lastScore);
	public void onUserItemUpdate(IClientUserItem clientUserItem, UserStatus lastStatus);
	public void onUserItemUpdate(IClientUserItem clientUserItem, UserAttrib userAttrib);
}
