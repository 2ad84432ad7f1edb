/*
 * Reads single bits from a user-rights long, with each method ANDing the word with one mask. The
 * low bits 0x01 to 0x20 are prohibitions, 0x100 to 0x800 are grants, and 0x10000000 and 0x20000000
 * are read by the two is methods.
 */
package com.veldario.gameplaza;

public class UserRights {
	//Ö¸ÄÏÕÊºÅ
		public static final long UR_CANNOT_PLAY=0x00000001L;				//½ûÖ¹¿ªÍæ
		public static final long UR_CANNOT_LOOKON=0x00000002L;				//½ûÖ¹¹Û¿´
		public static final long UR_CANNOT_WISPER=0x00000004L;				//½ûÖ¹ËÄÌì
		public static final long UR_CANNOT_ROOM_CHAT=0x00000008L;			//½ûÖ¹ÁÄÌì
		public static final long UR_CANNOT_GAME_CHAT=0x00000010L;			//½ûÖ¹ÁÄÌì
		public static final long UR_CANNOT_BUGLE=0x00000020L;			//²»ÄÜ·¢ÀÈ°È
		
		//ÀÜÎñÕÊºÅ
		public static final long UR_GAME_DOUBLE_SCORE=0x00000100L;			//×Ô¶¯Ë«±¶
		public static final long UR_GAME_KICK_OUT_USER=0x00000200L;			//ÉÁÌßÌßÈË
		public static final long UR_GAME_ENTER_VIP_ROOM=0x00000400L;		//½øÈëVIP·¿¼ä
		public static final long UR_GAME_PRESENT_SCORE=0x00000800L;			//ËÍ½ð±Ò
		
		
		//±ÈÈüÕÊºÅ
		public static final long UR_GAME_MATCH_USER=0x10000000L;	//±ÈÈüÕÊºÅ
		/**
		 * No mask here uses 0x40, 0x80, or any bit from 0x1000 through 0x8000000.
		 */
		public static final long UR_GAME_CHEAT_USER=0x20000000L;	//ÃÒÏóÕÊºÅ

		public static boolean canPlay( long lUserRight )
		{
			// Prohibition tests return true when the bit is clear, so a rights word of 0 makes
			// each of them true and every grant and is test false.
			return (lUserRight & UR_CANNOT_PLAY) == 0;
		}
		public static boolean canLookon( long lUserRight )
		{
			return (lUserRight & UR_CANNOT_LOOKON) == 0;
		}
		public static boolean canWisper( long lUserRight )
		{
			return (lUserRight & UR_CANNOT_WISPER) == 0;
		}
		public static boolean canRoomChat( long lUserRight )
		{
			return (lUserRight & UR_CANNOT_ROOM_CHAT) == 0;
		}
		public static boolean canGameChat( long lUserRight )
		{
			return (lUserRight & UR_CANNOT_GAME_CHAT) == 0;
		}
		public static boolean canEnterVipRoom( long lUserRight )
		{
			return (lUserRight & UR_GAME_ENTER_VIP_ROOM) != 0;
		}
		/**
		 * Grant tests, canEnterVipRoom above among them, return true only when the bit is set,
		 * the opposite sense from the prohibition tests.
		 */
		public static boolean canDoubleScore( long lUserRight )
		{
			return (lUserRight & UR_GAME_DOUBLE_SCORE) != 0;
		}
		public static boolean canKickOutUser( long lUserRight )
		{
			return (lUserRight & UR_GAME_KICK_OUT_USER) != 0;
		}
		public static boolean canPresentScore( long lUserRight)
		{
			return (lUserRight & UR_GAME_PRESENT_SCORE) != 0;
		}
		public static boolean isGameMatchUser( long lUserRight )
		{
			return (lUserRight & UR_GAME_MATCH_USER) != 0;
		}
		public static boolean isGameCheatUser( long lUserRight )
		{
			return (lUserRight & UR_GAME_CHEAT_USER) != 0;
		}
}
