package com.veldario.gameplaza;

/** The logged-on user, as the logon server reported it. */
public class GlobalUserData
{
	public long lUserID;
	public long lGameID;
	public String strAccounts;
	public String strNickName;
	public String strPassword;
	public String strMachineID;
	public byte cbGender;
	public byte cbMemberOrder;
	public long lUserScore;
	public long lUserInsure;
	public long lAgencyID;
}
