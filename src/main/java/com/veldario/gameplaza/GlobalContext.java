/*
 * Process-wide static holders. The user data is created eagerly; the plaza kernel is created
 * lazily inside a synchronized method, so concurrent first calls build one GamePlaza.
 */
package com.veldario.gameplaza;

/** The process-wide plaza kernel and logged-on user. */
public class GlobalContext
{
	/**
	 * Public, so GamePlaza writes logon results into it directly.
	 */
	public static GlobalUserData globalUserData = new GlobalUserData();
	private static GamePlaza gamePlaza;

	public static GlobalUserData getGlobalUserData()
	{
		return globalUserData;
	}

	public static synchronized GamePlaza getGamePlaza()
	{
		if (gamePlaza == null) gamePlaza = new GamePlaza();
		return gamePlaza;
	}

	public static String recvCharEncoding(byte[] cbBuffer)
	{
		return CharEncoding.recvCharEncoding(cbBuffer);
	}
}
