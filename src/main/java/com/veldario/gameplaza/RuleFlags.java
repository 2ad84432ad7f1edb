/*
 * Server rule options packed as single bits into one long, with a static test and a static setter
 * for each bit. Each test ANDs the word with its mask and reports a nonzero result. Each setter
 * returns a new word with that bit ORed in or masked out, leaving every other bit as it was.
 * Callers read flags through the tests and build or change a rule word by chaining setters.
 */
package com.veldario.gameplaza;

public class RuleFlags {
	// ¿ªÆôÑ¡Ïî
	public static final long SR_FORFEND_GAME_CHAT=0x0000000000000001L;			//½ûÖ¹ÁÄÌì
	/**
	 * Each mask holds one distinct bit, so flags combine with OR without overlapping; the masks
	 * are grouped by hex digit, and no constant here uses 0x80 or 0x8000.
	 */
	public static final long SR_FORFEND_ROOM_CHAT=0x0000000000000002L;			//½ûÖ¹ÁÄÌì
	public static final long SR_FORFEND_WISPER_CHAT=0x0000000000000004L;		//½ûÖ¹ËÄÌì
	public static final long SR_FORFEND_WISPER_ON_GAME=0x0000000000000008L;		//½ûÖ¹ÓÎÏ·ËÄÌì
																
	/**
	 * This group has only three masks, 0x10, 0x20 and 0x40; the fourth bit of the digit, 0x80, is
	 * left unassigned.
	 */
	public static final long SR_ALLOW_DYNAMIC_JOIN=0x0000000000000010L;			//¿ªÆôËæ½ø
	public static final long SR_ALLOW_OFFLINE_TRUSTEE=0x0000000000000020L;		//¿ªÆôÅÐÇó
	public static final long SR_ALLOW_AVERT_CHEAT_MODE=0x0000000000000040L;		//¿ªÆôÃÒÏó
																
	public static final long SR_RECORD_GAME_SCORE=0x0000000000000100L;			//¼ÇÂ¼³É¼¨
	public static final long SR_RECORD_GAME_TRACK=0x0000000000000200L;			//¼ÇÂ¼¹ý³Ì
	public static final long SR_DYNAMIC_CELL_SCORE=0x0000000000000400L;			//¶¯Ì¬µ×·Ö
	public static final long SR_IMMEDIATE_WRITE_SCORE=0x0000000000000800L;		//Á¢¼´Ð´·Ö
																
	public static final long SR_FORFEND_ROOM_ENTER=0x0000000000001000L;			//½ûÖ¹½øÈë
	public static final long SR_FORFEND_GAME_ENTER=0x0000000000002000L;			//½ûÖ¹½øÈë
	public static final long SR_FORFEND_GAME_LOOKON=0x0000000000004000L;		//½ûÖ¹¹Û¿´
	public static final long SR_FORFEND_TAKE_IN_ROOM=0x0000000000010000L;		//½ûÖ¹È¡Ç®
	public static final long SR_FORFEND_TAKE_IN_GAME=0x0000000000020000L;		//½ûÖ¹È¡Ç®
	public static final long SR_FORFEND_SAVE_IN_ROOM=0x0000000000040000L;		//½ûÖ¹´æÇ®
	public static final long SR_FORFEND_SAVE_IN_GAME=0x0000000000080000L;		//½ûÖ¹´æÇ®
	public static final long SR_FORFEND_GAME_RULE=0x0000000000100000L;			//½ûÖ¹¹æÔò
	public static final long SR_FORFEND_LOCK_TABLE=0x0000000000200000L;			//½ûÖ¹Ëø×À
																					
	/**
	 * These are the two highest masks; no constant here sets a bit above 0x800000, so the tests
	 * ignore any higher bits in the word.
	 */
	public static final long SR_ALLOW_ANDROID_ATTEND=0x0000000000400000L;		//¿ªÆô»úÆ÷
	public static final long SR_ALLOW_ANDROID_SIMULATE=0x0000000000800000L;		//¿ªÆôÄ£Äâ
	

	
	///////////////////////////////////////////////
	// external access
	///////////////////////////////////////////////
	public static boolean isForfendGameChat(long lServerRule) 
	{ 
		// The mask isolates one bit whatever else is set: isForfendGameEnter(0x3000) sees 0x3000 &
		// 0x2000 = 0x2000 and returns true, while isForfendRoomEnter(0x2000) sees 0 and returns
		// false.
		return (lServerRule & SR_FORFEND_GAME_CHAT) != 0; 
	}
	public static boolean isForfendRoomChat(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_ROOM_CHAT) != 0; 
	}
	public static boolean isForfendWisperChat(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_WISPER_CHAT) != 0; 
	}
	public static boolean isForfendWisperOnGame(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_WISPER_ON_GAME) != 0; 
	}

	/**
	 * ALLOW and RECORD tests read the same way as the FORFEND ones, with a set bit meaning true,
	 * so a rule word of 0 makes every test in this class return false.
	 */
	public static boolean isAllowDynamicJoin(long lServerRule) 
	{ 
		return (lServerRule & SR_ALLOW_DYNAMIC_JOIN) != 0; 
	}
	public static boolean isAllowOffLineTrustee(long lServerRule) 
	{ 
		return (lServerRule & SR_ALLOW_OFFLINE_TRUSTEE) != 0; 
	}
	public static boolean isAllowAvertCheatMode(long lServerRule) 
	{ 
		return (lServerRule & SR_ALLOW_AVERT_CHEAT_MODE) != 0; 
	}

	public static boolean isRecordGameScore(long lServerRule) 
	{ 
		return (lServerRule & SR_RECORD_GAME_SCORE) != 0; 
	}
	public static boolean isRecordGameTrack(long lServerRule) 
	{ 
		return (lServerRule & SR_RECORD_GAME_TRACK) != 0; 
	}
	public static boolean isDynamicCellScore(long lServerRule) 
	{ 
		return (lServerRule & SR_DYNAMIC_CELL_SCORE) != 0; 
	}
	public static boolean isImmediateWriteScore(long lServerRule) 
	{ 
		return (lServerRule & SR_IMMEDIATE_WRITE_SCORE) != 0; 
	}

	/**
	 * The masks tested from here to isForfendSaveInGame all lie between 0x1000 and 0x80000, and
	 * 0x8000 between them has no test.
	 */
	public static boolean isForfendRoomEnter(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_ROOM_ENTER) != 0; 
	}
	public static boolean isForfendGameEnter(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_GAME_ENTER) != 0; 
	}
	public static boolean isForfendGameLookon(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_GAME_LOOKON) != 0; 
	}
	public static boolean isForfendTakeInRoom(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_TAKE_IN_ROOM) != 0; 
	}
	public static boolean isForfendTakeInGame(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_TAKE_IN_GAME) != 0; 
	}
	public static boolean isForfendSaveInRoom(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_SAVE_IN_ROOM) != 0; 
	}
	public static boolean isForfendSaveInGame(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_SAVE_IN_GAME) != 0; 
	}
	public static boolean isForfendGameRule(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_GAME_RULE) != 0; 
	}
	public static boolean isForfendLockTable(long lServerRule) 
	{ 
		return (lServerRule & SR_FORFEND_LOCK_TABLE) != 0; 
	}

	public static boolean isAllowAndroidAttend(long lServerRule) 
	{ 
		return (lServerRule & SR_ALLOW_ANDROID_ATTEND) != 0; 
	}
	public static boolean isAllowAndroidSimulate(long lServerRule) 
	{ 
		return ( lServerRule & SR_ALLOW_ANDROID_SIMULATE ) != 0; 
	}
	
	
	
	/**
	 * Setters never change their argument, since the long is passed by value, so callers must
	 * store the result. SetForfendRoomChat(0x3, false) gives 0x3 & ~0x2 = 0x1, and
	 * SetAllowDynamicJoin(0x1, true) gives 0x11.
	 */
	public static long SetForfendGameChat(long lServerRule, boolean bEnable)
	{
		// For a FORFEND flag, bEnable true turns the prohibition on, so afterwards the paired test
		// returns exactly the bEnable that was passed.
		return bEnable ? (lServerRule|SR_FORFEND_GAME_CHAT) : (lServerRule & (~SR_FORFEND_GAME_CHAT));
	}
	public static long SetForfendRoomChat(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_ROOM_CHAT) : (lServerRule & (~SR_FORFEND_ROOM_CHAT));
	}
	public static long SetForfendWisperChat(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_WISPER_CHAT) : (lServerRule & (~SR_FORFEND_WISPER_CHAT));
	}
	public static long SetForfendWisperOnGame(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_WISPER_ON_GAME) : (lServerRule & (~SR_FORFEND_WISPER_ON_GAME));
	}
	/**
	 * Calling a setter twice with the same bEnable gives the same word as calling it once, because
	 * OR with a set bit and AND NOT with a clear bit change nothing.
	 */
	public static long SetAllowDynamicJoin(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_ALLOW_DYNAMIC_JOIN) : (lServerRule & (~SR_ALLOW_DYNAMIC_JOIN));
	}
	public static long SetAllowOffLineTrustee(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_ALLOW_OFFLINE_TRUSTEE) : (lServerRule & (~SR_ALLOW_OFFLINE_TRUSTEE));
	}
	public static long SetAllowAvertCheatMode(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_ALLOW_AVERT_CHEAT_MODE) : (lServerRule & (~SR_ALLOW_AVERT_CHEAT_MODE));
	}
	public static long SetRecordGameScore(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_RECORD_GAME_SCORE) : (lServerRule & (~SR_RECORD_GAME_SCORE));
	}
	public static long SetRecordGameTrack(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_RECORD_GAME_TRACK) : (lServerRule & (~SR_RECORD_GAME_TRACK));
	}
	public static long SetDynamicCellScore(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_DYNAMIC_CELL_SCORE) : (lServerRule & (~SR_DYNAMIC_CELL_SCORE));
	}
	public static long SetImmediateWriteScore(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_IMMEDIATE_WRITE_SCORE) : (lServerRule & (~SR_IMMEDIATE_WRITE_SCORE));
	}
	/**
	 * Building a word from 0 works in any order: SetForfendGameEnter(SetForfendRoomEnter(0, true),
	 * true) gives 0x3000, which both entry tests then report as set.
	 */
	public static long SetForfendRoomEnter(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_ROOM_ENTER) : (lServerRule & (~SR_FORFEND_ROOM_ENTER));
	}
	public static long SetForfendGameEnter(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_GAME_ENTER) : (lServerRule & (~SR_FORFEND_GAME_ENTER));
	}
	public static long SetForfendGameLookon(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_GAME_LOOKON) : (lServerRule & (~SR_FORFEND_GAME_LOOKON));
	}
	public static long SetForfendTakeInRoom(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_TAKE_IN_ROOM) : (lServerRule & (~SR_FORFEND_TAKE_IN_ROOM));
	}
	public static long SetForfendTakeInGame(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_TAKE_IN_GAME) : (lServerRule & (~SR_FORFEND_TAKE_IN_GAME));
	}
	public static long SetForfendSaveInRoom(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_SAVE_IN_ROOM) : (lServerRule & (~SR_FORFEND_SAVE_IN_ROOM));
	}
	public static long SetForfendSaveInGame(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_SAVE_IN_GAME) : (lServerRule & (~SR_FORFEND_SAVE_IN_GAME));
	}
	public static long SetForfendGameRule(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_GAME_RULE) : (lServerRule & (~SR_FORFEND_GAME_RULE));
	}
	public static long SetForfendLockTable(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_FORFEND_LOCK_TABLE) : (lServerRule & (~SR_FORFEND_LOCK_TABLE));
	}
	public static long SetAllowAndroidAttend(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_ALLOW_ANDROID_ATTEND) : (lServerRule & (~SR_ALLOW_ANDROID_ATTEND));
	}
	/**
	 * Clearing with AND NOT keeps every other bit: SetAllowAndroidSimulate(0xC00000, false) gives
	 * 0x400000, so isAllowAndroidAttend still returns true.
	 */
	public static long SetAllowAndroidSimulate(long lServerRule, boolean bEnable)
	{
		return bEnable ? (lServerRule|SR_ALLOW_ANDROID_SIMULATE) : (lServerRule & (~SR_ALLOW_ANDROID_SIMULATE));
	}
}
