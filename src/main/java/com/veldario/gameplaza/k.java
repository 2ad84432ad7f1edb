package com.veldario.gameplaza;

/** The game kernel as the game sees it. */
public interface k
{
	public boolean closeClientKernel(boolean bNotifyServer);
	public int getMeChairID();
	public m getMeUserItem();
	public m getTableUserItem(int nChariID);
	public m searchUserByUserID(long lUserID);
	public boolean isAllowLookon();
	public boolean isLookonMode();
	public boolean sendUserReady(byte[] pData, int wDataSize);
	public int sendData(int wMainCmdID, int wSubCmdID, byte[] pData, int wDataSize);
	public int sendData(int wMainCmdID, int wSubCmdID);
}
