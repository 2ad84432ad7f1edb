/*
 * Implemented by the room screen; the room reads its settings through the getters and reports
 * events through the other methods. There are three event groups: the logon and socket stages,
 * user item changes, and replies such as messages, invites, insure, ranking and update notices.
 */
package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserAttrib;
import com.veldario.gameplaza.GamePlazaTypes.UserInsureInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

/** The room screen's side of a room: its settings, and the room's events. */
public interface GameRoomSink
{
	/**
	 * The room reads these values from the screen when it needs them.
	 */
	public long getGameVersion();
	public int getBehaviorFlags();
	public int getPageTableCount();
	public int getViewTableNo();
	public String getRoomPassword();
	public GameParameters getParameterGlobal();
	public GameParameters.ParameterGame getParameterGame();
	/**
	 * ParameterGame and ParameterServer are inner classes, so an implementation needs a
	 * GameParameters instance to create them.
	 */
	public GameParameters.ParameterServer getParameterServer();

	/**
	 * Logon to the room is reported in stages: success or failure, then finish, before
	 * onConfigFinish.
	 */
	public boolean onGameLogonSuccess(int nLogonCode, String strDesc);
	public boolean onGameLogonFailure(int nErrorCode, String strDesc);
	public boolean onGameLogonFinish(int nLogonCode, String strDesc);
	public boolean onConfigFinish();
	public boolean onEventTCPSocketLink(int nErrorCode);
	public boolean onEventTCPSocketRead(int nMainCmdID, int nSubCmdID, byte[] data, int nDataSize);
	public boolean onEventTCPSocketShut(byte cbShutReason);

	public void onUserItemAcitve(IClientUserItem clientUserItem);
	public void onUserItemDelete(IClientUserItem clientUserItem);
	public void onUserFaceUpdate(IClientUserItem clientUserItem);
	/**
	 * The three overloads are told apart by their second argument: the previous score, the
	 * previous status, or the changed attributes.
	 */
	public void onUserItemUpdate(IClientUserItem clientUserItem, MobileUserScore lastScore);
	public void onUserItemUpdate(IClientUserItem clientUserItem, UserStatus lastStatus);
	public void onUserItemUpdate(IClientUserItem clientUserItem, UserAttrib userAttrib);

	public boolean onSystemMessage(int nType, String strMessage);
	public boolean onActionMessage(int nType, long lButtonType, String strMessage, byte[] actionData, int nDataSize);
	public boolean onConfigUserRight(long lUserRight);
	public boolean onUserInvite(IClientUserItem userItem, int nTableID);
	public boolean onInsureInfo(UserInsureInfo insureInfo);
	public boolean onInsureSuccess(long lInsureScore, long lUserScore, String strDesc);
	public boolean onInsureFailure(int nErrorCode, String strDesc);
	public boolean onUpdateNotify(byte cbMustUpdatePlaza, byte cbMustUpdateClient, byte cbAdviceUpdateClient);
	public boolean onInsureTransferUserInfo(long lTargetGameID, String strNickName);
	/**
	 * The result is typed Object, so the implementation must cast it according to nRankType.
	 */
	public boolean onRankingResult(int nRankType, Object rankResult);
	public boolean onRankingFinish();
	/**
	 * Reports an exchange's result code together with the user's new insure and check amounts.
	 */
	public boolean onInsureExchangeResult(long lResultCode, long lUserID, long lInsureScore, long lUserCheck, String strDesc);
	public boolean onStartGameClient();
}
