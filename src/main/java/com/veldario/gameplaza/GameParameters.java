/*
 * Room options live as plain public fields on one shared static instance, which getInstance
 * returns. Two inner classes group per-game entry limits and per-server password settings. Nothing
 * here checks or stores the values.
 */
package com.veldario.gameplaza;

/** Room options the room screen hands to the room. */
public class GameParameters
{
	/**
	 * The field is public and not final, so assigning it changes what getInstance returns from
	 * then on.
	 */
	public static GameParameters parameterGlobal = new GameParameters();

	public boolean bLogonAuto;
	public boolean bRemberPassword;
	public byte cbInviteMode;
	public byte cbMessageMode;
	public byte cbActionHitAutoJoin;
	public int nIntermitTime;
	public int nOnLineCountTime;
	public boolean bLimitDetest;
	public boolean bLimitSameIP;
	public boolean bAllowSound;
	public boolean bAllowBackMusic;
	public boolean bAutoSitDown;
	public boolean bShowServerStatus;

	public static GameParameters getInstance()
	{
		return parameterGlobal;
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing instance, for example
	 * parameterGlobal.new ParameterGame(); ParameterServer works the same way.
	 */
	public class ParameterGame
	{
		public boolean bLimitWinRate;
		public boolean bLimitFleeRate;
		public boolean bLimitGameScore;
		public int nMinWinRate;
		public int nMaxFleeRate;
		public long lMaxGameScore;
		public long lMinGameScore;
	}

	public class ParameterServer
	{
		public boolean bTakePassword;
		public String strPassword;
	}
}
