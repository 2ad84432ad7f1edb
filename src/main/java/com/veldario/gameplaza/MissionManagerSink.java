/*
 * Callbacks the lobby implements for answers from MissionManager: connection, insure, ranking,
 * activity, recharge and order, user query, property, exchange and room-info results.
 */
package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.UserInsureInfo;

/** The lobby's side of the MissionManager: one answer per request. */
public interface MissionManagerSink
{
	public boolean onEventTCPSocketShut(byte cbShutReason);
	public boolean onMissionConnectFailure(int nErrorCode, String strDesc);
	public boolean onMissionConnectSuccess(int nLogonCode, String strDesc);
	public boolean onInsureInfo(UserInsureInfo insureInfo);
	public boolean onInsureSuccess(long lInsureScore, long lUserScore, String strDesc);
	public boolean onInsureFailure(int nErrorCode, String strDesc);
	public boolean onInsureTransferUserInfo(long lTargetGameID, String strNickName);
	public boolean onInsureExchangeResult(long lResultCode, long lUserID, long lInsureScore, long lUserCheck, String strDesc);
	/**
	 * Rankings come one entry at a time with its index, followed by onRankingFinish.
	 */
	public boolean onRankingResult(int nIndex, PlazaPack.tagGPLoveLinessOrder loveLinessOrder);
	public boolean onRankingFinish();
	/**
	 * The two onActivityResult overloads differ in what they carry: an activity list or match
	 * details.
	 */
	public boolean onActivityResult(PlazaPack.tagGPActivityList activityList);
	public boolean onActivityResult(PlazaPack.tagGPMatchDetailsList matchDetails);
	public boolean onActivityFinish();
	/**
	 * The order, recharge, backpack, purchase and exchange results hand over raw packet bytes for
	 * the lobby to parse.
	 */
	public boolean onApplySmsOrderFinish(byte[] data, int nSize);
	public boolean onSmsRechargeFinish(byte[] data, int nDataSize);
	public boolean onApplyUpmpOrderFinish(byte[] data, int nDataSize);
	public boolean onUpmpRechargeFinish(byte[] data, int nDataSize);
	public boolean onQueryUserInvidival(Object object);
	public boolean onQueryUserBackpack(byte[] data, int nDataSize);
	public boolean onOperateResult(long lCode, String szDescripte);
	public boolean onBuyPropertyResult(int nSubCmdID, byte[] data, int nDataSize);
	public boolean onApplyExchangeFinish(byte[] data, int nDataSize);
	/**
	 * Room info arrives one server item at a time, followed by onUpdateRoomInfoFinish.
	 */
	public boolean onUpdateRoomInfo(ServerData.GameServerItem gameServerItem);
	public boolean onUpdateRoomInfoFinish();
}
