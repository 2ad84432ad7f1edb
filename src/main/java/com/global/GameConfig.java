/*
 * Fixed client settings: logon hosts, local file names for stored user data, and the game's
 * identifier, player count and version.
 */
package com.global;

public class GameConfig {
	
	/**
	 * The first entry can be overridden by the logon.addr system property.
	 */
	public final static String[] LOGON_ADDR = {System.getProperty("logon.addr", "203.0.113.10"),"127.0.0.1"};
	
	
	
    /////////////////
    //文件路径
    public final static String szFile_ID = "users_ID";
    public final static String szFile_Accounts = "users_accounts";
    public final static String szFile_Password = "users_passwords";
    public final static String szFile_LastLogon = "users_lastlogon";
    
    
 // 游戏信息
    //游戏配置
    public static final int GAME_ID=402;		//游戏标识
    public static final int GAME_PLAYERS=3;
    public static long GAME_VERSION()		
    {
    	return 101056768;
    }
}
