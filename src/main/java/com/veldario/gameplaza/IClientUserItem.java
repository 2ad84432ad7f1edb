package com.veldario.gameplaza;

import com.veldario.gameplaza.GamePlazaTypes.UserInfo;

/** A user of the room, as the room, the kernel and the game see it. */
public interface IClientUserItem
{
	public UserInfo getUserInfo();
	public long getUserID();
	public long getGameID();
	public String getNickName();
	public byte getMemberOrder();
	public int getTableID();
	public int getChairID();
	public byte getUserStatus();
	public long getUserScore();
	public long getUserPlayCount();
	public float getUserWinRate();
	public float getUserFleeRate();
}
