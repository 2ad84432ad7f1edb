/*
 * Callbacks a game implements toward its IClientKernel: kernel setup and close, message payloads
 * passed as a buffer with a byte count and split into frame, game, scene and match channels, and
 * user events carrying UserInfo, chair number and a lookon flag.
 */
package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.UserInfo;

/** The game's side of the kernel: frame, game, scene and match messages and the table's users. */
public interface ClientKernelSink
{
	public boolean onInitClientKernel(IClientKernel clientKernel);
	public boolean onCloseClientKernel();
	public void OnEventLookonMode(boolean bLookonUser, byte[] data, int nDataSize);
	public boolean onEventGameMessage(int nSubCmdID, byte[] data, int nDataSize);
	/**
	 * Unlike plain game messages, scene messages also carry the game status byte and the lookon
	 * flag.
	 */
	public boolean onEventGameSceneMessage(byte cbGameStatus, boolean bLookonUser, byte[] data, int nDataSize);
	public boolean addGameTableMessage(String strMessage, int nType);
	public boolean onEventMatchMessage(int nSubCmdID, byte[] data, int nDataSize);
	public void onEventUserEnter(UserInfo userInfo, int nChairID, boolean bLookonUser);
	public void onEventUserLeave(UserInfo userInfo, int nChairID, boolean bLookonUser);
	public void onEventUserScore(UserInfo userInfo, int nChairID, boolean bLookonUser);
	public void onEventUserStatus(UserInfo userInfo, int nChairID, boolean bLookonUser);
	public void onEventUserMemberOrder(UserInfo userInfo, int nChairID, boolean bLookonUser);
	public void onEventTableStatus(byte cbTableStatus);
	public void resetGameFrame();
	public boolean onMessage(int nType, String strMessage);
	public boolean getAllowLookon();
	public boolean onEventFrameMessage(int nSubCmdID, byte[] data, int nDataSize);
}
