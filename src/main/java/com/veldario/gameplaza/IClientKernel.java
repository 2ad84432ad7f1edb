/*
 * Calls a game makes to the kernel: closing it, finding its own chair and user, looking up users
 * by chair or ID, checking lookon state, and sending ready or game commands.
 */
package com.veldario.gameplaza;

/** The game kernel as the game sees it. */
public interface IClientKernel
{
	public boolean closeClientKernel(boolean bNotifyServer);
	public int getMeChairID();
	public IClientUserItem getMeUserItem();
	/**
	 * Gives the user seated at the given chair of the player's own table.
	 */
	public IClientUserItem getTableUserItem(int nChariID);
	public IClientUserItem searchUserByUserID(long lUserID);
	public boolean isAllowLookon();
	public boolean isLookonMode();
	public boolean sendUserReady(byte[] pData, int wDataSize);
	public int sendData(int wMainCmdID, int wSubCmdID, byte[] pData, int wDataSize);
	public int sendData(int wMainCmdID, int wSubCmdID);
}
