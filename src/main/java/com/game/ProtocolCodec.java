/*
 * Defines the protocol constants and fixed-layout binary packets for a three-player card game. It
 * decodes server messages from byte arrays and encodes client messages into them. Each nested
 * packet implements PacketObject. CMD_S_ classes fill their fields in setBuffer by walking a
 * running offset through the buffer with the little-endian getValue_ readers. CMD_C_ classes write
 * fields in getBuffer through the setValue_ writers, each of which returns the offset just past
 * what it stored. getPackSize gives the byte count that most decoders compare with nSize before
 * reading and every encoder compares with the free space before writing.
 */
package com.game;

import com.veldario.gameplaza.PacketObject;

public class ProtocolCodec {
	public static final int BRIGHT_CARD_TIME	= 4;
	public static final int BRIGHT_START_TIME	= 8;
	
	public static final int CSD_NORMAL			= 0;
	public static final int CSD_SNATCHLAND		= 1;
	public static final int CSD_BRIGHTCARD		= 2;
	public static final int CSD_GAMESTART		= 3;
	
	/**
	 * Per-seat arrays in the packets below are sized with a literal 3 rather than this constant,
	 * and their hard-coded pack sizes count three entries each, so the two must agree.
	 */
	public static final int GAME_PLAYERS		= 3;	//游戏人数
	
	/**
	 * Server-to-client sub-command ids run from 100 to 109 and the client-to-server ids below run
	 * from 1 to 7, so the two sets share no value.
	 */
	public static final int	SUB_S_SEND_CARD		= 100;	//发送扑克
	public static final int SUB_S_LAND_SCORE	= 101;	//用户叫分
	public static final int	SUB_S_GAME_START	= 102;	//游戏开始
	public static final int	SUB_S_OUT_CARD		= 103;	//用户出牌
	public static final int SUB_S_PASS_CARD		= 104;	//用户放弃
	public static final int	SUB_S_GAME_END		= 105;	//游戏结束
	public static final int	SUB_S_BRIGHT_START	= 106;	//叫牌开始
	public static final int SUB_S_BRIGHT_CARD	= 107;	//明牌
	public static final int SUB_S_DOUBLE_SCORE	= 108;	//加倍
	public static final int SUB_S_USER_DOUBLE	= 109;	//用户加倍
	
	public static final int	SUB_C_LAND_SCORE	= 1;	//用户叫分
	public static final int SUB_C_OUT_CART		= 2;	//用户出牌
	public static final int SUB_C_PASS_CARD		= 3;	//用户放弃
	public static final int SUB_C_TRUSTEE		= 4;	//用户托管
	public static final int SUB_C_BRIGHT_START	= 5;	//叫牌开始
	public static final int SUB_C_BRIGHT		= 6;	//叫牌
	public static final int SUB_C_DOUBLE_SCORE	= 7;	//加倍
	
	/**
	 * The idle state is 0 and the other three states take consecutive values from 100.
	 */
	public static final int	GS_WK_FREE			= 0;	//等待开始
	public static final int GS_WK_SCORE			= 100;	//叫牌状态
	public static final int GS_WK_DOUBLE_SCORE	= 101;	//加倍状态
	public static final int GS_WK_PLAYING		= 102;	//游戏进行
	
	/**
	 * Hand and turn arrays are sized with this value, and the getPackSize literals below count it,
	 * for example 60 hand bytes (3 × 20) inside 77, 78, 84 and 110. Changing it means recomputing
	 * those sizes.
	 */
	public static final int MAX_COUNT			= 20;	//最大数目
	
	/**
	 * The packet classes are inner, non-static classes, so creating one needs an enclosing
	 * ProtocolCodec. This shared static instance can fill that role, as in createCmd_Land.new
	 * CMD_C_OutCard().
	 */
	public static ProtocolCodec createCmd_Land=new ProtocolCodec();
	
	/**
	 * Returns the raw signed byte, so card values of 128 and above come back negative; callers
	 * wanting 0 to 255 must mask with 0xFF.
	 */
	protected byte getValue_byte(byte[] data, int nPos)
	{
		return data[nPos];
	}
	
	/**
	 * Java bytes are signed, so only bytes 1 to 127 read as true, while 0 and any byte with its
	 * high bit set read as false.
	 */
	protected boolean getValue_boolean(byte[] data, int nPos)
	{
		return (data[nPos] > 0);
	}

	//小端字节序读取
	public static int getValue_WORD(byte[] data, int nPos)
	{
		// Masking with 0xFF stops a negative byte from sign-extending, so the result is always 0
		// to 65535; the bytes 0x34, 0x12 give (0x12 << 8) | 0x34 = 4660.
		int nL = data[nPos] & 0xFF;
		int nH = data[nPos + 1] & 0xFF;
		return ((nH << 8) | nL);
	}

	/**
	 * Builds a four-byte value least significant byte first with no sign extension, so the result
	 * lies in 0 to 4294967295; four 0xFF bytes give 4294967295, not -1.
	 */
	public static long getValue_long(byte[] data, int nPos)
	{
		long llL1 = data[nPos + 0] & 0xFF;
		long llL2 = data[nPos + 1] & 0xFF;
		long llL3 = data[nPos + 2] & 0xFF;
		long llL4 = data[nPos + 3] & 0xFF;

		return (((((llL4 << 8) | llL3) << 8) | llL2) << 8) | llL1;
	}

	/**
	 * Reads eight bytes least significant first. The top byte lands in bit 63, so the full signed
	 * 64-bit range is covered; eight 0xFF bytes give -1.
	 */
	protected long getValue_longlong(byte[] data, int nPos)
	{
		long llL1 = data[nPos + 0] & 0xFF;
		long llL2 = data[nPos + 1] & 0xFF;
		long llL3 = data[nPos + 2] & 0xFF;
		long llL4 = data[nPos + 3] & 0xFF;
		long llL5 = data[nPos + 4] & 0xFF;
		long llL6 = data[nPos + 5] & 0xFF;
		long llL7 = data[nPos + 6] & 0xFF;
		long llL8 = data[nPos + 7] & 0xFF;

		// Shift binds tighter than bitwise OR, so the last term places llL1 in the lowest byte
		// just as the bracketed terms place the others.
		return ((((((((((((llL8 << 8) | llL7) << 8) | llL6) << 8) | llL5) << 8) | llL4) << 8) | llL3) << 8) | llL2) << 8 | llL1;
	}

	/**
	 * Stores 1 or 0 and returns the offset after that byte. Every setValue_ writer keeps this
	 * contract, so calls chain by feeding each return into the next call.
	 */
	protected int setValue_boolean(byte[] data, int nPos, boolean bValue)
	{
		if (bValue)
			data[nPos++] = 1;
		else
			data[nPos++] = 0;
		return nPos;
	}
	protected int setValue_byte(byte[] data, int nPos, byte cbValue)
	{
		data[nPos++] = (byte) (cbValue & 0xFF);
		return nPos;
	}
	
	/**
	 * The inverse of getValue_longlong: eight bytes, lowest first, with unsigned shifts so each
	 * masked byte is independent of the sign.
	 */
	protected int setValue_longlong(byte[] data, int nPos, long llValue)
	{
		data[nPos++] = (byte) ( llValue & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 8) & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 16) & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 24) & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 32) & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 40) & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 48) & 0xFF);
		data[nPos++] = (byte) ((llValue >>> 56) & 0xFF);
		return nPos;
	}
	
	/**
	 * Only the low 32 bits of lValue are stored and higher bits are dropped; getValue_long reads
	 * these bytes back as an unsigned value, so -1 returns as 4294967295.
	 */
	protected int setValue_long(byte[] data, int nPos, long lValue)
	{
		data[nPos++] = (byte) ( lValue & 0xFF);
		data[nPos++] = (byte) ((lValue >>> 8) & 0xFF);
		data[nPos++] = (byte) ((lValue >>> 16) & 0xFF);
		data[nPos++] = (byte) ((lValue >>> 24) & 0xFF);

		return nPos;
	}
	
	/**
	 * Keeps the low 16 bits, low byte first; 300 is stored as 0x2C then 0x01, and nPos + 2 is
	 * returned.
	 */
	protected int setValue_WORD(byte[] data, int nPos, int wValue)
	{
		data[nPos++] = (byte) ( wValue & 0xFF);
		data[nPos++] = (byte) ((  wValue >>> 8) & 0xFF);

		return nPos;
	}

	/**
	 * Same four-byte little-endian layout as setValue_long, taking an int.
	 */
	protected int setValue_int(byte[] data, int nPos, int nValue)
	{
		data[nPos++] = (byte) ( nValue & 0xFF);
		data[nPos++] = (byte) ((nValue >>> 8) & 0xFF);
		data[nPos++] = (byte) ((nValue >>> 16) & 0xFF);
		data[nPos++] = (byte) ((nValue >>> 24) & 0xFF);

		return nPos;
	}
	
	/**
	 * Decodes a 19-byte message made of a current-seat WORD followed by 17 card bytes; its
	 * getBuffer writes nothing and returns 0.
	 */
	public class CMD_S_SendCard implements PacketObject
	{
		int	 wCurrentUser;		//当前玩家
		byte [] cbCardData=new byte[17];	//扑克列表
		
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			// A buffer shorter than the pack size is rejected before any field is assigned, so a
			// false return leaves the values from the previous decode intact.
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			wCurrentUser=getValue_WORD(Buffer,nPos);
			nPos+=2;
			for(int i=0;i<17;i++)
			{
				cbCardData[i]=getValue_byte(Buffer, nPos++);
			}
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 19;
		}
	} 

	public class CMD_S_LandScore implements PacketObject			//用户叫分
	{
		int wCurrentUser;				//叫分玩家
		int wLandUser;				//地主玩家
		byte cbCurrentScore;				//当前叫分
		byte cbLandScore;					//上次叫分
		byte cbPreCallScorePhase;			//上次叫分阶段
		byte cbCallScorePhase;				//当前叫分阶段
		boolean[] bBrightCardUser=new boolean[3];		// 玩家明牌状态
		
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// The wire order differs from the field order. It runs land user WORD, current user
			// WORD, previous score, current score, previous phase, current phase, then three seat
			// flags, for 11 bytes.
			wLandUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			cbLandScore=getValue_byte(Buffer, nPos++);
			cbCurrentScore=getValue_byte(Buffer, nPos++);
			cbPreCallScorePhase=getValue_byte(Buffer, nPos++);
			cbCallScorePhase=getValue_byte(Buffer, nPos++);
			for(int i=0;i<3;i++)
			{
				bBrightCardUser[i] = getValue_boolean(Buffer, nPos++);
			}
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 11;
		}
	}
	
	public class CMD_S_BrightCard implements PacketObject			//叫牌玩家
	{
		int wBrightUser;				//叫牌玩家
		byte cbBrightTime;				//叫牌次数
		byte cbCurrenBrightTime;		//当前叫牌次数
		byte cbCallScorePhase;			//当前抢地主阶段
		
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// Five bytes in field order: the seat WORD, then three single-byte counters and phase.
			wBrightUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			cbBrightTime=getValue_byte(Buffer, nPos++);
			cbCurrenBrightTime=getValue_byte(Buffer, nPos++);
			cbCallScorePhase=getValue_byte(Buffer, nPos++);
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 5;
		}
	}
	public class CMD_S_BrightStart implements PacketObject   //叫牌开始
	{
		int wBrightUser;	//用户
		boolean bBright;		//抢地主标识
		
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// Three bytes: the seat WORD at offset 0 and the flag at offset 2.
			wBrightUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			bBright=getValue_boolean(Buffer, nPos++);
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 3;
		}
	}

	public class CMD_S_GameStart implements PacketObject			//游戏开始
	{
		int wLandUser;					//地主玩家
		int wCurrentUser;					//当前玩家
		byte cbLandScore;					//地主分数
		boolean []bUserBrightCard=new boolean[3];			//明牌状态
		byte cbBackCardData[]=new byte[3];		//底牌扑克
		byte cbBrightCard;					//明牌倍数
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			
			// The score byte sits between the two seat WORDs, unlike the field order. The full
			// layout is land user, land score, current user, cbBrightCard, three bright flags and
			// three bottom cards, for 12 bytes.
			wLandUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			cbLandScore=getValue_byte(Buffer, nPos++);
			wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			cbBrightCard=getValue_byte(Buffer, nPos++);
			for (int i = 0; i < 3; i++)
			{
				bUserBrightCard[i] = getValue_boolean(Buffer, nPos++);
			}
			for (int i = 0; i < 3; i++)
			{
				cbBackCardData[i] = getValue_byte(Buffer, nPos++);
			}
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 12;
		}
	}


	public class CMD_S_OutCard implements PacketObject			//用户出牌
	{
		byte cbCardCount;						//出牌数目
		int wCurrentUser;						//当前玩家
		int wOutCardUser;						//出牌玩家
		byte cbCardData[]=new byte[MAX_COUNT];	//扑克列表
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			int nPos=0;
			int nCount=MAX_COUNT;
			
			this.cbCardCount=getValue_byte(Buffer, nPos++);
			this.wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			this.wOutCardUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			
			// nCount is the smaller of the count byte and MAX_COUNT, so at most 20 cards are read,
			// starting at offset 5 after the five header bytes. A count of 5 reads offsets 5 to 9.
			// A count byte with its high bit set is negative in Java and reads no cards. Slots
			// past nCount keep values from an earlier decode, so readers should go by cbCardCount.
			if(this.cbCardCount<MAX_COUNT)nCount=this.cbCardCount;
			for(int i=0;i<nCount;i++)
				this.cbCardData[i]=getValue_byte(Buffer, nPos++);
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			// 5 header bytes plus room for all MAX_COUNT cards.
			return 25;
		}
	}
	public class CMD_S_PassCard implements PacketObject			//用户放弃
	{
		byte cbNewTurn;							//一轮开始
		int wCurrentUser;						//当前玩家
		int wPassCardUser;							//放弃玩家
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// The passing seat's WORD comes before the current seat's, the reverse of the field
			// order.
			cbNewTurn=getValue_byte(Buffer, nPos++);
			wPassCardUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 5;
		}
	}
	
	public class CMD_S_SendAllCard implements PacketObject			//发送扑克
	{
		long llBaseScore;							//底分
		int wCurrentUser;						//当前玩家
		byte cbCardData[][]=new byte[3][MAX_COUNT];							//扑克列表
		byte cbBackCardData[]=new byte[3];					//底牌扑克
		boolean[] bUserBrightCard=new boolean[3];			//明牌状态
		byte cbMissionType;							//任务类型
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// 77 bytes in all: current user WORD, three hands of MAX_COUNT bytes each (60), three
			// bottom cards, three bright flags and the mission byte, then the base score as an
			// eight-byte signed value at offset 69.
			wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			for(int i=0;i<3;i++)
				for(int j=0;j<MAX_COUNT;j++)
				{
					cbCardData[i][j]=getValue_byte(Buffer, nPos++);
				}
			for (int i = 0; i < 3; i++)
			{
				cbBackCardData[i] = getValue_byte(Buffer, nPos++);
			}
			for (int i = 0; i < 3; i++)
			{
				bUserBrightCard[i] = getValue_boolean(Buffer, nPos++);
			}
			cbMissionType=getValue_byte(Buffer, nPos++);
			llBaseScore=getValue_longlong(Buffer, nPos);
			nPos+=8;
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 77;
		}
	}
	public class CMD_S_DoubleScore implements PacketObject			//加倍
	{
		byte cbCurrentScore;							//游戏底分
		int wLandUser;							//地主玩家
		byte cbBackCard[]=new byte[3];			//底牌扑克
		boolean bAllowDouble;						//是否加倍标识
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// The flag is at offset 0, the bottom cards at 1 to 3, the land user WORD at 4 and the
			// score at 6. As the last field, the score read leaves nPos unadvanced.
			bAllowDouble=getValue_boolean(Buffer, nPos++);
			for(int i=0;i<3;i++)
			{
				cbBackCard[i]=getValue_byte(Buffer, nPos++);
			}
			
			wLandUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			cbCurrentScore=getValue_byte(Buffer, nPos);
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 7;
		}
		
	}

	public class CMD_S_GameEnd implements PacketObject			//游戏结束
	{
		long	llGameTax[]=new long[3];					//游戏税收
		long	llGameScore[]=new long[3];				//游戏积分
		byte cbCardCount[]=new byte[3];				//扑克数目
		byte cbCardData[]=new byte[54];		//扑克列表
		byte cbLastBYTE;
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// The ProtocolCodec.this prefix reaches the same enclosing-instance helpers that other
			// packets call unqualified. The layout is three tax and three score values as
			// eight-byte signed integers (48 bytes), three card counts, 54 card bytes and one
			// trailing byte, 106 in total.
			this.llGameTax[0]=ProtocolCodec.this.getValue_longlong(Buffer, nPos);
			nPos+=8;
			this.llGameTax[1]=ProtocolCodec.this.getValue_longlong(Buffer, nPos);
			nPos+=8;
			this.llGameTax[2]=ProtocolCodec.this.getValue_longlong(Buffer, nPos);
			nPos+=8;
			
			
			this.llGameScore[0]=ProtocolCodec.this.getValue_longlong(Buffer, nPos);
			nPos+=8;
			this.llGameScore[1]=ProtocolCodec.this.getValue_longlong(Buffer, nPos);
			nPos+=8;
			this.llGameScore[2]=ProtocolCodec.this.getValue_longlong(Buffer, nPos);
			nPos+=8;
			
			this.cbCardCount[0]=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			this.cbCardCount[1]=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			this.cbCardCount[2]=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			
			for(int i=0;i<54;i++)this.cbCardData[i]=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			
			cbLastBYTE=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize(){			
			return 106;
		}
	}
	
	public class CMD_S_StatusScore implements PacketObject
	{
		byte cbLandScore;					//地主分数
		long lBaseScore;							//基本分数
		int wCurrentUser;						//当前玩家
		byte cbScoreInfo[]=new byte[3];				//叫分信息
		byte cbCardData[][]=new byte[3][MAX_COUNT];					//手上扑克
		boolean bUserTrustee[]=new boolean[3];			//是否托管
		byte cbCallScorePhase;				//当前叫分状态
		byte cbBrightTime;				//可以明牌次数
		boolean bUserBrightCard[]=new boolean[3];		// 玩家明牌状态
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// The base score here is a four-byte unsigned read at offset 1, unlike the eight-byte
			// one in CMD_S_SendAllCard. The 78 bytes are a 10-byte header, 60 hand bytes, 3
			// trustee flags, the phase, the bright count and 3 bright flags.
			this.cbLandScore=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			this.lBaseScore=getValue_long(Buffer, nPos);
			nPos+=4;
			this.wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			for(int i=0;i<3;i++)
				this.cbScoreInfo[i]=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			
			for(int i=0;i<3;i++)
				for(int j=0;j<MAX_COUNT;j++)
					this.cbCardData[i][j]=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			
			for(int i=0;i<3;i++)
				this.bUserTrustee[i]=ProtocolCodec.this.getValue_boolean(Buffer, nPos++);
			this.cbCallScorePhase=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			this.cbBrightTime=ProtocolCodec.this.getValue_byte(Buffer, nPos++);
			for (int i = 0; i < 3; i++)
			{
				this.bUserBrightCard[i]=ProtocolCodec.this.getValue_boolean(Buffer, nPos++);
			}
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize(){			
			return 78;
		}
	}
	public class CMD_S_StatusFree implements PacketObject
	{
		// 游戏变量
		long				lBaseScore= 0;						//基础积分
		boolean[]				bBrightStart = new boolean[3];					//开始变量
		boolean				bUserTrustee[] = new boolean[3];	//是否托管
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			lBaseScore=getValue_long(Buffer, nPos);
			nPos+=4;
			for(int i=0;i<3;i++)
			{
				// These flags are read by absolute index, not through nPos: offsets 4 to 6 hold
				// the start flags and 7 to 9 the trustee flags, and the > 0 test matches
				// getValue_boolean, so bytes with the high bit set read as false.
				if(Buffer[i+4]>0) bBrightStart[i] = true;
				else  bBrightStart[i] = false;
			}
			nPos+=3;
			
			for (int i = 0; i < 3; i++)
			{
				if (Buffer[i + 7] > 0)
					bUserTrustee[i] = true;
				else
					bUserTrustee[i] = false;
			}
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize(){			
			return 10;
		}
	}
	public class CMD_S_StatusDoubleScore implements PacketObject			//加倍状态
	{
		// 加倍信息
		byte				cbBackCard[] = new byte[3];				//底牌扑克
		int					wLandUser;							//地主用户
		boolean				bAllowDouble ;					//加倍标识
		boolean				bDoubleUser[] = new boolean[3];					//加倍标识
		// 游戏信息
		long				lBaseScore;							//基础积分
		byte				cbLandScore;						//地主分数
		byte				cbCardCount[]=new byte[3];							//扑克数目
		byte				cbCardData[][]=new byte[3][MAX_COUNT];		//手上扑克
		byte				cbBrightTime;						//可以明牌次数
		boolean				bUserTrustee[] = new boolean[3];			//是否托管
		boolean				bUserBrightCard[] = new boolean[3];		// 玩家明牌状态
		
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// The wire order is land user, four-byte base score, land score, bottom cards, hands,
			// then card counts, trustee flags, the allow flag, three double flags, the bright
			// count and the bright flags, for 84 bytes. The counts follow the hands here.
			wLandUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			lBaseScore=getValue_long(Buffer, nPos);
			nPos+=4;
			cbLandScore=getValue_byte(Buffer, nPos++);
			for(int i=0;i<3;i++)
			{
				cbBackCard[i]=getValue_byte(Buffer, nPos++);
			}
			for(int i=0;i<3;i++)
				for(int j=0;j<MAX_COUNT;j++)
				{
					cbCardData[i][j]=getValue_byte(Buffer, nPos++);
				}
			for(int i=0;i<3;i++)
			{
				cbCardCount[i]=getValue_byte(Buffer, nPos++);
			}
			for(int i=0;i<3;i++)
			{
				bUserTrustee[i]=getValue_boolean(Buffer, nPos++);
			}
			bAllowDouble=getValue_boolean(Buffer, nPos++);
			for(int i=0;i<3;i++)
				bDoubleUser[i]=getValue_boolean(Buffer, nPos++);
			cbBrightTime=getValue_byte(Buffer, nPos++);
			for (int i = 0; i < 3; i++)
			{
				bUserBrightCard[i] = getValue_boolean(Buffer, nPos++);
			}
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize(){			
			return 84;
		}
	}

	public class CMD_S_StatusPlay implements PacketObject
	{
		// 加倍信息
		byte				cbBackCard[] = new byte[3];				//底牌扑克
		int					wLandUser;							//地主用户
		int					wBombTime;							//炸弹倍数
		// 游戏变量
		long				lBaseScore;							//基础积分
		byte				cbLandScore;						//地主分数
		int					wLastOutUser;						//上一个用户
		int					wCurrentUser;						//当前玩家
		byte				cbCardCount[] = new byte[3];				//扑克数目
		byte				cbCardData[][]=new byte[3][MAX_COUNT];	//手上扑克
		
		// 出牌信息
		byte				cbTurnCardCount;					//出牌数目
		byte				cbTurnCardData[] = new byte[MAX_COUNT];	//出牌数据
		byte				cbBrightTime;						//可以明牌次数
		boolean				bUserTrustee[] = new boolean[3];			//是否托管
		boolean				bDoubleUser[] = new boolean[3];			//是否加倍
		boolean				bUserBrightCard[] = new boolean[3];		// 玩家明牌状态
		
		@Override
		public boolean setBuffer(byte[] Buffer, int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// 110 bytes in all: a 16-byte header (land user, bomb WORD, four-byte base score, land
			// score, last and current user WORDs, three bottom cards), 60 hand bytes, 3 counts,
			// the turn count and 20 turn cards, then trustee, double, bright-count and bright-flag
			// bytes.
			wLandUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			wBombTime=getValue_WORD(Buffer, nPos);
			nPos+=2;
			lBaseScore=getValue_long(Buffer, nPos);
			nPos+=4;
			cbLandScore=getValue_byte(Buffer, nPos++);
			wLastOutUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			wCurrentUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			for(int i=0;i<3;i++)
			{
				cbBackCard[i]=getValue_byte(Buffer, nPos++);
			}
			for(int i=0;i<3;i++)
				for(int j=0;j<MAX_COUNT;j++)
					cbCardData[i][j]=getValue_byte(Buffer, nPos++);
			for(int i=0;i<3;i++)
				cbCardCount[i]=getValue_byte(Buffer, nPos++);
			
			cbTurnCardCount=getValue_byte(Buffer, nPos++);
			// All MAX_COUNT turn bytes are consumed whatever cbTurnCardCount says, which keeps the
			// offsets of the following fields fixed.
			for(int i=0;i<MAX_COUNT;i++)
				cbTurnCardData[i]=getValue_byte(Buffer, nPos++);
			for(int i=0;i<3;i++)
				bUserTrustee[i]=getValue_boolean(Buffer, nPos++);
			for(int i=0;i<3;i++)	// the double flags, after the trustee flags as in the doubling scene
				bDoubleUser[i]=getValue_boolean(Buffer, nPos++);
			cbBrightTime=getValue_byte(Buffer, nPos++);
			for (int i = 0; i < 3; i++)
			{
				bUserBrightCard[i] = getValue_boolean(Buffer, nPos++);
			}
			
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize(){			
			return 110;
		}
	}
	public class CMD_S_UserDouble implements PacketObject			//用户加倍
	{
		int wDoubleUser;							//加倍玩家
		boolean bDoubleScore;						//加倍标识
		byte cbCurrentScore;						//当前底分
		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			// Four bytes: the seat WORD, the flag at offset 2 and the score at offset 3.
			wDoubleUser=getValue_WORD(Buffer, nPos);
			nPos+=2;
			bDoubleScore=getValue_boolean(Buffer, nPos++);
			cbCurrentScore=getValue_byte(Buffer, nPos++);
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize) {
			return 0;
		}

		@Override
		public int getPackSize()
		{
			return 4;
		}
	}
	public class CMD_C_LandScore implements PacketObject			//用户叫分
	{
		byte cbLandScore;					//地主分数

		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			// Client packets of this kind only encode: setBuffer returns false without touching
			// any field.
			return false;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize)
		{
			// When the packet does not fit between nPos and nMaxSize, the offset comes back
			// unchanged, so a caller detects failure by comparing the return with the nPos it
			// passed; nPos 10 with nMaxSize 10 returns 10, while nMaxSize 11 writes one byte and
			// returns 11.
			if(getPackSize()+nPos>nMaxSize)return nPos;
			
			nPos=setValue_byte(Buffer,nPos,cbLandScore);
			return nPos;
		}

		@Override
		public int getPackSize()
		{
			return 1;
		}
	}
	
	public class CMD_C_CallScore implements PacketObject			//用户叫分
	{
		byte cbCallScore;					//叫分

		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			return false;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize)
		{
			if(getPackSize()+nPos>nMaxSize)return nPos;
			
			// Same one-byte layout and fit rule as CMD_C_LandScore.
			nPos=setValue_byte(Buffer,nPos,cbCallScore);
			return nPos;
		}

		@Override
		public int getPackSize()
		{
			return 1;
		}
	}
	public class CMD_C_DoubleScore implements PacketObject			//用户加倍
	{
		boolean bDoubleScore;					//加倍标识

		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			return false;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize)
		{
			if(getPackSize()+nPos>nMaxSize)return nPos;
			
			// The flag goes out as 1 or 0, so a receiver reading it with getValue_boolean gets the
			// same value back.
			nPos=setValue_boolean(Buffer,nPos,bDoubleScore);
			return nPos;
		}

		@Override
		public int getPackSize()
		{
			return 1;
		}
	}
	
	public class CMD_C_BrightCard implements PacketObject			//用户明牌
	{
		byte cbBrightCardTime;					//明牌次数

		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			return false;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize)
		{
			if(getPackSize()+nPos>nMaxSize)return nPos;
			
			nPos=setValue_byte(Buffer,nPos,cbBrightCardTime);
			return nPos;
		}

		@Override
		public int getPackSize()
		{
			return 1;
		}
	}
	
	public class CMD_C_OutCard implements PacketObject			//用户出牌
	{
		byte cbCardCount;						//出牌数目
		byte cbCardData[]=new byte[MAX_COUNT];	//扑克列表

		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			return false;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize)
		{
			// The fit check reserves all 21 bytes, but only the count byte and cbCardCount cards
			// are written; with 3 cards the return is nPos + 4 and the unused slots are not sent.
			if(getPackSize()+nPos>nMaxSize)return nPos;
			
			nPos=setValue_byte(Buffer,nPos,cbCardCount);
			// cbCardCount is a signed byte, so a count with its high bit set ends the loop at once
			// and only the count byte is written.
			for(int i=0;i<cbCardCount;i++)
				nPos=setValue_byte(Buffer,nPos,cbCardData[i]);
			
			return nPos;
		}

		@Override
		public int getPackSize()
		{
			return 21;
		}
	}
	
	public class CMD_C_UserTrustee implements PacketObject			//用户托管
	{
		/**
		 * The chair defaults to 255 and trustee to false until setBuffer or the caller sets them.
		 */
		int wUserChairID=255;						
		boolean bTrustee=false;

		@Override
		public boolean setBuffer(byte[] Buffer,int nSize)
		{
			// Unlike the other CMD_C_ classes, this one also decodes, from the same 3-byte layout
			// it encodes: the chair WORD at offset 0 and the flag at offset 2.
			if(nSize<getPackSize())return false;
			
			int nPos=0;
			wUserChairID=getValue_WORD(Buffer, nPos);
			nPos+=2;
			bTrustee=getValue_boolean(Buffer, nPos);	
			return true;
		}

		@Override
		public int getBuffer(byte[] Buffer, int nPos, int nMaxSize)
		{
			if(getPackSize()+nPos>nMaxSize)return nPos;
			
			nPos=setValue_WORD(Buffer,nPos,wUserChairID);
			nPos=setValue_boolean(Buffer,nPos,bTrustee);
			return nPos;
		}

		@Override
		public int getPackSize()
		{
			return 3;
		}
	}
}
