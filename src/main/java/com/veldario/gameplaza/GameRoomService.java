/*
 * Contract of a game room, implemented by the GameRoomClient that GamePlaza hands out through
 * getGameRoom. initGameRoom binds a server item, table frame and sink; closeGameRoom ends it. Seat
 * actions take a table and a chair. The other calls request user, ranking and insure data, send
 * raw commands, or start and close the game client whose events go to the kernel sink.
 */
package com.veldario.gameplaza;

/** A game room as the room screen and the kernel use it. */
public interface GameRoomService
{
	public boolean initGameRoom(ServerData.GameServerItem gameServerItem, TableFrame tableFrame, GameRoomSink gameRoomSink);
	public void closeGameRoom();
	public IClientUserItem getMyselftUserItem();
	public ClientUserManager getClientUserManager();
	public boolean performLookonAction(int nTableID, int nChairID);
	public boolean performStandUpAction(int nTableID, int nChairID);
	public boolean performSitDownAction(int nTableID, int nChairID, String strTablePass);
	public boolean userInfoReq(int nTablePos, long lUserIDReq);
	public boolean userChairReq();
	public boolean chairUserInfoReq(int nTableID, int nChairID);
	public boolean rankingQueryInfo(long lAgencyID, byte cbPageID);
	public boolean insureQueryInfo();
	public boolean insureSaveScore(long lSaveScore);
	public boolean insureTakeScore(long lTakeScore, String strInsurePass);
	public boolean insureTransferQueryUser(byte cbByNickName, String strNickName);
	public boolean insureTransferScore(byte cbByNickName, String strNickName, long lTransferScore, String strInsurePass);
	public boolean insureCheckAndGoldExchange(long lExchangeNum, String strInsurePass, int nExchangeType);
	/**
	 * The two overloads differ only in payload: this one sends a command with no data.
	 */
	public int sendData(int nMainCmdID, int nSubCmdID);
	public int sendData(int nMainCmdID, int nSubCmdID, byte[] cbData, int nDataSize);
	public enServiceStatus getServiceStatus();
	public void setClientKernelSink(ClientKernelSink clientKernelSink);
	public boolean startGameClient();
	public void closeGameClient();
}
