package com.veldario.gameplaza;

/** The logon screen's side of the plaza kernel: the link, the logon answers and the shut. */
public interface GamePlazaSink
{
	public boolean onEventTCPSocketLink(int nErrorCode);
	public boolean onEventTCPSocketRead(int nMainCmdID, int nSubCmdID, byte[] data, int nDataSize);
	public boolean onEventTCPSocketShut(byte cbShutReason);
	public boolean onGameLogonSuccess(int nLogonCode, String strDesc);
	public boolean onGameLogonFailure(int nLogonCode, String strDesc);
	public boolean onUpdateNotify(byte cbMustUpdate, byte cbAdviceUpdate, long lCurrentVersion);
	public void onCheckVerifCodeResult(long lErrorCode, String strDesc);
}
