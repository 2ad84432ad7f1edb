/*
 * Wraps one UserInfo record and gives its fields, falling back to 0, an empty name, or 65535 for
 * table and chair when no record exists. getUserInfo creates an empty record on first call, and
 * the getters read it from then on; cleanData resets only the IDs and the name.
 */
package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.UserInfo;

class ClientUserItem implements IClientUserItem
{
	/**
	 * Null until getUserInfo is first called or the field is set; every getter checks it.
	 */
	UserInfo userInfo = null;
	
	public UserInfo getUserInfo()
	{
		if( userInfo == null )
		{
			userInfo = GamePlazaTypes.createUserInfo.new UserInfo();
		}
		return userInfo;
	}
	public int getFaceID()
	{
		return (userInfo == null)?0:userInfo.nFaceID;
	}
	public long getCustomID()
	{
		return (userInfo == null)?0:userInfo.lCustomID;
	}
	public byte getGender()
	{
		return (userInfo == null)?0:userInfo.cbGender;
	}
	public long getUserID()
	{
		return (userInfo == null)?0:userInfo.lUserID;
	}
	public long getGameID()
	{
		return (userInfo == null)?0:userInfo.lGameID;
	}
	public String getNickName()
	{
		// The fallback is a new empty string, not null.
		return (userInfo == null)?(new String("")):userInfo.strNickName;
	}
	public long getUserExperience()
	{
		return (userInfo == null)?0:userInfo.lExperience;
	}
	public int getUserLoveLiness()
	{
		return (userInfo == null)?0:userInfo.nLoveLiness;
	}
	public byte getMemberOrder()
	{
		return (userInfo == null)?0:userInfo.cbMemberOrder;
	}
	// 65535 为无效桌子/椅子
	public int getTableID()
	{
		return (userInfo == null)?65535:userInfo.nTableID;
	}
	public int getChairID()
	{
		return (userInfo == null)?65535:userInfo.nChairID;
	}
	public byte getUserStatus()
	{
		return (userInfo == null)?0:userInfo.cbUserStatus;
	}
	public long getUserScore()
	{
		return (userInfo == null)?0:userInfo.lScore;
	}
	public long getUserGrade()
	{
		// Always 0; no field backs grade or insure.
		return 0;
	}
	public long getUserInsure()
	{
		return 0;
	}
	public long getUserWinCount()
	{
		return (userInfo == null)?0:userInfo.lWinCount;
	}
	public long getUserLostCount()
	{
		return (userInfo == null)?0:userInfo.lLostCount;
	}
	public long getUserDrawCount()
	{
		return (userInfo == null)?0:userInfo.lDrawCount;
	}
	public long getUserFleeCount()
	{
		return (userInfo == null)?0:userInfo.lFleeCount;
	}
	public long getUserPlayCount()
	{
		// Sum of the four counts, e.g. 6 wins, 3 losses, 1 draw, 0 flees gives 10.
		return (userInfo == null)?0:userInfo.lWinCount+userInfo.lLostCount+userInfo.lDrawCount+userInfo.lFleeCount;
	}
	public float getUserWinRate()
	{
		long lPlayCount = getUserPlayCount();
		// Percent of games played, e.g. 6 of 10 gives 60.0; a total of 0 returns 0, and userInfo
		// is read only when the total is above 0, which needs a record.
		return (lPlayCount > 0)?userInfo.lWinCount*100.f/lPlayCount:0;
	}
	public float getUserLostRate()
	{
		long lPlayCount = getUserPlayCount();
		return (lPlayCount > 0)?userInfo.lLostCount*100.f/lPlayCount:0;
	}
	public float getUserDrawRate()
	{
		long lPlayCount = getUserPlayCount();
		return (lPlayCount > 0)?userInfo.lDrawCount*100.f/lPlayCount:0;
	}
	public float getUserFleeRate()
	{
		long lPlayCount = getUserPlayCount();
		return (lPlayCount > 0)?userInfo.lFleeCount*100.f/lPlayCount:0;
	}
	
	/**
	 * Status, seat and counts are kept; only the IDs and nickname are reset.
	 */
	protected void cleanData(){
		if( userInfo != null ){
			userInfo.lUserID = 0;
			userInfo.lGameID = 0;
			userInfo.strNickName = "";
		}
	}
}
