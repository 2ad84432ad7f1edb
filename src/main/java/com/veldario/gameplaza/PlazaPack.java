/*
 * Defines the client side of a binary, little-endian message protocol: numeric command codes,
 * field-type and item IDs, and fixed-layout message classes that implement PacketObject. Outgoing
 * classes fill a caller-supplied byte array through getBuffer and return the advanced offset.
 * Incoming classes decode fields at fixed positions from index 0 through setBuffer and report
 * success as a boolean. SendPacketHelper and RecvPacketHelper build and walk a stream of
 * length-prefixed entries, each framed by a 4-byte DataDescribe header. All inner classes are
 * non-static, so they are created through an enclosing instance such as createPlazaPack. All text
 * goes through CharEncoding.
 */
package com.veldario.gameplaza;

import java.util.Date;

public class PlazaPack {
	/**
	 * Shared enclosing instance; the inner classes are non-static, so code outside PlazaPack needs
	 * an instance like this to write createPlazaPack.new DataDescribe() and the like.
	 */
	public static PlazaPack createPlazaPack=new PlazaPack();	
	
	//常量定义
	public static final int PT_ISSUE_AREA_WEB                  			=1;		  								  //WEB标志
	/**
	 * The three area values 1, 2 and 4 are distinct single bits.
	 */
	public static final int PT_ISSUE_AREA_GAME                 			=2;		  								  //游戏标志
	public static final int PT_ISSUE_AREA_SERVER					    =4;		  								  //房间标志

	//字段类型
	public static final int DTP_NULL								    =0;		   		  						  //无效字段
	/**
	 * DTP_NULL (0) is the only type addPacket refuses, and it is the marker getData leaves in a
	 * descriptor when no entry could be read. The user-info types from here on are all positive.
	 */
	public static final int DTP_GP_UI_NICKNAME						    =1;		   		  						  //用户昵称
	public static final int DTP_GP_UI_USER_NOTE 					    =2;		   		  						  //用户说明
	public static final int DTP_GP_UI_UNDER_WRITE					    =3;		   		  						  //个性签名
	public static final int DTP_GP_UI_QQ								=4;		   		  						  //Q Q 号码
	public static final int DTP_GP_UI_EMAIL							    =5;		   		  						  //电子邮件
	public static final int DTP_GP_UI_SEAT_PHONE					    =6;		   		  						  //固定电话
	public static final int DTP_GP_UI_MOBILE_PHONE					    =7;		   		  						  //移动电话
	public static final int DTP_GP_UI_COMPELLATION				        =8;		   		  						  //真实名字
	public static final int DTP_GP_UI_DWELLING_PLACE				    =9;		   		  						  //联系地址
	public static final int DTP_GP_UI_PASSPORT_ID					    =10;	   		  						  //证件号码

	//扩展字段
	public static final int DTP_GP_MEMBER_INFO					        =2;		   		  						  //会员资料
	/**
	 * These numbers overlap the user-info types above (1 to 5 appear in both sets), so a
	 * descriptor's type only means something together with the set the reader expects.
	 */
	public static final int DTP_GP_UNDER_WRITE					        =3;		   		  						  //个性签名
	public static final int DTP_GP_STATION_URL					        =4;		   		  						  //站点信息
	public static final int DTP_GP_GROUP_INFO					        =1;		   		  						  //社团信息
	public static final int DTP_GP_AGENCY_URL					        =5;		   		  						  //代理信息

	//道具标识
	public static final int PROPERTY_ID_TWO_CARD        			  	=14;		  							  //双倍积分卡
	/**
	 * Item identifiers run consecutively from 14 to 28 across both groups. PROPERTY_ID_TRUMPET and
	 * PROPERTY_ID_TYPHON carry the same label but differ in value.
	 */
	public static final int PROPERTY_ID_FOUR_CARD             		  	=15;		 							  //四倍积分卡
	public static final int PROPERTY_ID_SCORE_CLEAR                   	=16;		 							  //负分清零卡
	public static final int PROPERTY_ID_ESCAPE_CLEAR                  	=17;		 							  //逃跑清零卡
	public static final int PROPERTY_ID_TRUMPET                         =18;		 							  //游戏喇叭
	public static final int PROPERTY_ID_TYPHON                        	=19;		 						 	  //游戏喇叭
	public static final int PROPERTY_ID_GUARDKICK_CARD               	=20;		 						 	  //防踢卡
	public static final int PROPERTY_ID_POSSESS                      	=21;		 						 	  //附身卡

	public static final int PROPERTY_ID_BLUERING_CARD                	=22;		 							  //蓝钻会员
	public static final int PROPERTY_ID_YELLOWRING_CARD               	=23;		 							  //黄钻会员
	public static final int PROPERTY_ID_WHITERING_CARD               	=24;		 						      //白钻会员
	public static final int PROPERTY_ID_REDRING_CARD                	=25;		 							      //红钻会员
	public static final int PROPERTY_ID_PURPLERING_CARD              	=26;		 						      //紫钻会员
	public static final int PROPERTY_ID_GREENRING_CARD              	=27;		 						      //绿钻会员
	public static final int PROPERTY_ID_VIPROOM_CARD              		=28;									  //VIP房间

	public static final int HFJ=0x02F3;	
	/**
	 * Main and sub command codes. Sub values such as 100, 101 and 200 repeat across groups, and
	 * MDM_MB_SERVER_LIST equals SUB_MB_LOGON_FAILURE, so a sub code is only distinct within its
	 * own group.
	 */
	public static final int MDM_MB_LOGON			=100;       
	public static final int SUB_MB_LOGON_GAMEID		=1;									//I D 登录
	public static final int SUB_MB_LOGON_ACCOUNTS	=2;
	public static final int SUB_MB_REGISTER_ACCOUNTS=3;
	public static final int SUB_MB_LOGON_SUCCESS	=100;								//登录成功
	public static final int SUB_MB_LOGON_FAILURE	=101;								//登录失败
	public static final int MDM_MB_SERVER_LIST		=101;								//列表信息
	public static final int SUB_MB_LIST_KIND		=100;								//种类列表
	public static final int SUB_MB_LIST_SERVER		=101;								//房间列表
	public static final int SUB_MB_LIST_FINISH		=200;								//列表完成
	public static final int MDM_MB_RECHARGE			=102;                   
	public static final int SUB_MB_SMS_STYLE_ORDER	=100;
	public static final int SUB_MB_SMS_RECHARGE_RESULT=101;                 
	public static final int SUB_MB_UPMP_STYLE_ORDER		=102;               
	public static final int SUB_MB_UPMP_RECHARGE_RESULT	=103;               

	public static final int SUB_MB_UPDATE_NOTIFY	=200;								//更新提示


	//购买房间物品
	public static final int MDM_MB_BUY	                =	202;					    //购买信息
	/**
	 * The buy group follows the same scheme; 250 and 251 are reply codes.
	 */
	public static final int SUB_MB_BUY_PROPERTY         =   203;		  			//购买物品
	public static final int DBO_GP_BUY_SUCCESS          =   250;					//购买成功
	public static final int DBO_GP_BUY_FAILURE          =   251;					//购买失败

	public static final int SUB_MB_LIST_UPDATE_FINISH				    =201;
	public static final int SUB_MB_UPDATE_SERVER				    =202;	

	//用户服务
	public static final int MDM_GP_USER_SERVICE					=3;
	/**
	 * User-service sub codes. Requests and their replies share the numeric spaces 101–102,
	 * 301–305, 400–410, 501–502 and 900–901.
	 */
	public static final int SUB_GP_MODIFY_LOGON_PASS			=101;				//修改登录密码
	public static final int SUB_GP_MODIFY_INSURE_PASS			=102;				//修改银行密码
	public static final int SUB_GP_USER_INDIVIDUAL				=301;				//个人资料
	public static final int SUB_GP_QUERY_INDIVIDUAL				=302;				//查询资料
	public static final int SUB_GP_MODIFY_INDIVIDUAL			=303;				//修改资料
	public static final int SUB_GP_USER_FEEDBACK				=305;				//用户反馈
	public static final int SUB_GP_USER_SAVE_SCORE				=400;				//存入游戏豆
	public static final int SUB_GP_USER_TAKE_SCORE				=401;				//取出游戏豆
	public static final int SUB_GP_USER_TRANSFER_SCORE			=402;				//转账游戏豆
	public static final int SUB_GP_USER_INSURE_INFO				=403;				//银行资料
	public static final int SUB_GP_QUERY_INSURE_INFO			=404;				//查询银行
	public static final int SUB_GP_USER_INSURE_SUCCESS			=405;				//银行成功
	public static final int SUB_GP_USER_INSURE_FAILURE			=406;				//银行失败
	public static final int SUB_GP_QUERY_USER_INFO_REQUEST		=407;				//查询用户
	public static final int SUB_GP_QUERY_USER_INFO_RESULT		=408;				//用户信息
	public static final int SUB_GP_USER_EXCHANGE_CHECK			=409;				//兑换礼券
	public static final int SUB_GP_USER_EXCHANGE_RESULT			=410;				//兑换结果
	public static final int SUB_GP_QUERY_BACKPACK				=501;				//查询背包
	public static final int SUB_GP_APPLY_EXCHANGE				=502;				//申请兑换
	public static final int SUB_GP_OPERATE_SUCCESS				=900;				//操作成功
	public static final int SUB_GP_OPERATE_FAILURE				=901;				//操作失败

	/**
	 * The order-list group has its own main code (5), and its two sub codes reuse 100 and 101.
	 */
	public static final int MDM_GP_ORDER_LIST					=5;
	public static final int SUB_GP_ORDER_LOVELINESS				=100;				//魅力排行
	public static final int SUB_GP_ACTIVITY_LIST				=101;				//活动列表


	/**
	 * Appends descriptor-framed entries to a byte array owned by the caller. Each entry is a
	 * 4-byte DataDescribe header (size, then type) followed by the payload. nDataSize is the write
	 * cursor and also the number of valid bytes. Because it is an inner class, its DataDescribe
	 * objects are created against the same outer instance.
	 */
	class SendPacketHelper
	{
		/**
		 * The array is held by reference. Writes go straight into the caller's array and are
		 * visible there without copying.
		 */
		protected byte[]	 cbBuffer;		//缓冲指针
		/**
		 * The capacity limit that addPacket checks against. It can be smaller than
		 * cbBuffer.length, which lets a caller reserve space.
		 */
		protected int		 nMaxBytes;		//缓冲区大小
		protected int        nDataSize =0;
		
		/**
		 * The cursor starts at 0, so the first entry lands at index 0 of cbBuffer.
		 */
		public SendPacketHelper(byte[] cbBuffer,int nMaxBytes)
		{
			this.nMaxBytes = nMaxBytes;
			this.cbBuffer = cbBuffer;
		}
		/**
		 * Only rewinds the cursor. Earlier bytes stay in the array, but getDataSize bounds the
		 * valid part, so the next entries overwrite from index 0.
		 */
		public void cleanData(){nDataSize =0;}
		
		public int getDataSize()
		{
			return nDataSize;
		}
		/**
		 * Returns the live array rather than a trimmed copy. Pair it with getDataSize to know how
		 * many bytes are valid.
		 */
		public byte[] getDataBuffer()
		{			
			return cbBuffer;
		}
		/**
		 * Convenience overload. The string is converted by CharEncoding and the whole encoded
		 * length becomes the payload size, so strData must be non-null for .length to be read.
		 */
		public boolean addPacket(String strData,int nDataType){
			byte[]cbData = CharEncoding.sendCharEncoding(strData);
			return addPacket(cbData,cbData.length,nDataType);
		}
		/**
		 * Returns false without writing anything when the entry would not fit. On success the
		 * cursor advances by 4 plus nDataSize.
		 */
		public boolean addPacket(byte[] cbData,int nDataSize,int nDataType)
		{
			// A zero nDataSize is allowed and produces a header-only entry. A negative size, a
			// null array or the DTP_NULL type is refused.
			if ((nDataType == DTP_NULL)||(nDataSize<0)||(cbData==null)) return false;
			
			// Built only to learn the header width (4) and to serialize the header.
			DataDescribe dataDescribe = new DataDescribe();		

			//效验空间
			if(dataDescribe.getPackSize()+nDataSize+this.nDataSize>nMaxBytes) return false;

			//构造数据
			dataDescribe.nDataSize = nDataSize;
			dataDescribe.nDataDescribe = nDataType;
			// Space was checked above, so DataDescribe.getBuffer always writes here and returns
			// the cursor 4 bytes later. Example: nMaxBytes 64 and cursor 50 accept a 10-byte
			// payload (4+10+50=64), leaving the cursor at 64. A 12-byte payload is refused
			// (66>64).
			this.nDataSize = dataDescribe.getBuffer(cbBuffer,this.nDataSize,nMaxBytes);

			//拷贝数据
			if (nDataSize>0)
			{
				// The payload goes right after the header. Only the first nDataSize bytes of
				// cbData are taken, so a larger array may be passed.
				System.arraycopy(cbData,0,cbBuffer,this.nDataSize,nDataSize);				
				this.nDataSize +=nDataSize;
			}			
			return true;
		}
	}
	
	/**
	 * Reads back a stream built the way SendPacketHelper builds it. nDataPos is the read cursor
	 * and nDataSize is the count of valid bytes. Callers pass a fresh DataDescribe to getData
	 * repeatedly until it returns null.
	 */
	class RecvPacketHelper 
	{
		protected byte[]cbBuffer;
		/**
		 * Starts at 0 and only moves forward, by header plus payload each time an entry is read
		 * successfully.
		 */
		protected int nDataPos=0;
		protected int nDataSize;
		public RecvPacketHelper(byte[] cbBuffer,int nDataSize)
		{
			this.nDataSize =nDataSize;
			this.cbBuffer = cbBuffer;
		}
		/**
		 * The DataDescribe argument is filled in as an out value with the entry's size and type.
		 * The return value is a new array holding only the payload.
		 */
		public byte[] getData(DataDescribe dataDescribe)
		{
			byte[] cbData=null;
			// The first guard: fewer than 4 bytes remain, so no header can be read. The descriptor
			// is reset to size 0 and DTP_NULL, null is returned, and the cursor does not move.
			if(nDataPos+dataDescribe.getPackSize()>nDataSize)
			{
				dataDescribe.nDataSize = 0;
				dataDescribe.nDataDescribe = DTP_NULL;
			}
			else
			{
				// The header is copied into a 4-byte scratch array because setBuffer always
				// decodes from index 0.
				byte[] cbDataTemp=new byte[dataDescribe.getPackSize()];				
				System.arraycopy(cbBuffer,nDataPos,cbDataTemp,0,dataDescribe.getPackSize());
				dataDescribe.setBuffer(cbDataTemp,dataDescribe.getPackSize());
				
				// The second guard: the header claims more payload than remains. Example: 10 valid
				// bytes with the cursor at 0 and a claimed size of 8 gives 0+4+8=12>10, so the
				// descriptor is cleared, null is returned and the cursor stays put.
				if((nDataPos+dataDescribe.getPackSize()+dataDescribe.nDataSize)>nDataSize)
				{
					dataDescribe.nDataSize = 0;
					dataDescribe.nDataDescribe = DTP_NULL;
				}
				else
				{
					// The position moves past header and payload; a zero-size entry gives an empty
					// payload.
					cbData=new byte[dataDescribe.nDataSize];
					System.arraycopy(cbBuffer,nDataPos+dataDescribe.getPackSize(),cbData,0,dataDescribe.nDataSize);
					
					nDataPos+=dataDescribe.getPackSize()+dataDescribe.nDataSize;
				}				
			}
			// Null means the end of the stream or a truncated entry. A non-null empty array is a
			// valid zero-size entry.
			return cbData;
		}
	}
	
	/**
	 * The 4-byte entry header. The payload size comes first and the type second, each as an
	 * unsigned little-endian 16-bit value, so a size or type above 65535 keeps only its low 16
	 * bits.
	 */
	public class DataDescribe implements PacketObject
	{
		int nDataSize;
		int nDataDescribe;
		
		/**
		 * Writes nothing and returns nOffset unchanged when fewer than 4 bytes remain before
		 * nMaxBytes. Otherwise it returns nOffset+4.
		 */
		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				// Low byte first. For example, a size of 300 (0x012C) is written as 0x2C then
				// 0x01.
				cbBuffer[nOffset++] = (byte) (nDataSize&0xFF);
				cbBuffer[nOffset++] = (byte) ((nDataSize>>>8)&0xFF);
				
				cbBuffer[nOffset++] = (byte) (nDataDescribe&0xFF);
				cbBuffer[nOffset++] = (byte) ((nDataDescribe>>>8)&0xFF);
			}
			
			return nOffset;
		}

		/**
		 * Fixed width, used by both helpers for capacity and position arithmetic.
		 */
		@Override
		public int getPackSize() {
			return 4;
		}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			
			// Here nSize is the number of bytes available, not a position. Decoding always
			// starts at index 0 and needs at least 4 bytes.
			if(nSize<getPackSize())
				return false;
			else
			{
				// Bytes are masked with 0xFF before being combined, so both fields come out in the
				// range 0 to 65535 and never negative.
				nDataSize = cbBuffer[1]&0xFF;
				nDataSize =(nDataSize << 8)|(cbBuffer[0]&0xFF);
				
				nDataDescribe = cbBuffer[3]&0xFF;
				nDataDescribe =(nDataDescribe << 8)|(cbBuffer[2]&0xFF);
			}
			
			return true;
		}
		
	}	
	
	//登录命令

	public class CMD_MB_LogonGameID  implements PacketObject  //I D 登录
	{
		int       nModuleID;
		long      lPlazaVersion;
		byte      cbDeviceType;
		long      lGameID;
		String    strPassword;
		String    strMachineID;
		String    strMobilePhone;
		String    strGUID;
		String    strSMSCode;

		/**
		 * Outgoing only. Decoding is not supported and always reports failure.
		 */
		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		/**
		 * When the whole 257-byte record does not fit before nMaxBytes, nothing is written and
		 * nOffset comes back unchanged. A caller can compare the return value with its input to
		 * detect this.
		 */
		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (nModuleID&0xFF);
				cbBuffer[nOffset++] = (byte) ((nModuleID>>>8)&0xFF);

				// Only the low 32 bits of the long fields are sent. lGameID is encoded the same
				// way below.
				cbBuffer[nOffset++] = (byte) (lPlazaVersion&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>24)&0xFF);

				cbBuffer[nOffset++] =cbDeviceType;

				cbBuffer[nOffset++] = (byte) (lGameID&0xFF);
				cbBuffer[nOffset++] = (byte) ((lGameID>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lGameID>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lGameID>>>24)&0xFF);

				// A string shorter than its slot fills only its own length. The rest of the slot
				// keeps whatever the array already held, so the caller should pass a zeroed buffer
				// to get zero padding.
				int nLen=66;
				byte[]cbTemp;
				cbTemp = CharEncoding.sendCharEncoding(strPassword);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				// The 14-byte slot after the password receives a single zero in its first byte.
				// Its other 13 bytes are skipped over without being written.
				nLen=14;
				cbBuffer[nOffset]=0;
				nOffset+=nLen;

				nLen=66;
				cbTemp = CharEncoding.sendCharEncoding(strMachineID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=24;
				cbTemp = CharEncoding.sendCharEncoding(strMobilePhone);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=76;
				cbTemp = CharEncoding.sendCharEncoding(strGUID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			// 2+4+1+4+66+14+66+24+76 = 257. This must equal the sum of the nOffset steps in
			// getBuffer, or the room check would be wrong.
			return 2+4+1+4+66+14+66+24+76;
		}
	}

	/**
	 * Outgoing account logon, laid out like the game-ID logon except that a 64-byte account slot
	 * replaces the 4-byte game ID.
	 */
	public class CMD_MB_LogonAccounts implements PacketObject  //帐号登录
	{
		int       nModuleID;
		long      lPlazaVersion;
		byte      cbDeviceType;
		String    strAccounts;
		String    strPassword;
		String    strMachineID;
		String    strMobilePhone;
		String    strGUID;
		String    strSMSCode;

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			// On success the returned offset is nOffset+317.
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (nModuleID&0xFF);
				cbBuffer[nOffset++] = (byte) ((nModuleID>>>8)&0xFF);

				cbBuffer[nOffset++] = (byte) (lPlazaVersion&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>24)&0xFF);

				cbBuffer[nOffset++] =cbDeviceType;
	
				// Accounts longer than 64 encoded bytes are cut off at 64, and the bytes after a
				// shorter name keep what the array already held.
				int nLen=64;
				byte[]cbTemp;
				cbTemp = CharEncoding.sendCharEncoding(strAccounts);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=66;
				cbTemp = CharEncoding.sendCharEncoding(strPassword);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				// As in the game-ID logon, only the first byte of this 14-byte slot is zeroed.
				nLen=14;
				cbBuffer[nOffset]=0;
				nOffset+=nLen;

				nLen=66;
				cbTemp = CharEncoding.sendCharEncoding(strMachineID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=24;
				cbTemp = CharEncoding.sendCharEncoding(strMobilePhone);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=76;
				cbTemp = CharEncoding.sendCharEncoding(strGUID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			// 2+4+1+64+66+14+66+24+76 = 317.
			return 2+4+1+64+66+14+66+24+76;
		}
	}

	/**
	 * Outgoing registration request of 506 bytes, written in the order system info, logon info,
	 * connection info.
	 */
	public class CMD_MB_RegisterAccounts implements PacketObject
	{
		//系统信息
		int			  nModuleID;
		long          lPlazaVersion;
		byte		  cbDeviceType;
		String		  strLogonPass;
		String		  strInsurePass;

		//登录信息
		int			  nFaceID;
		byte		  cbGender;
		String        strAccounts;
		String		  strNickName;
		String 		  strUserPortID;
		String        strCompellation;

		//连接信息
		String        strMachineID;
		String        strMobilePhone;
		String        strGUID;

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (nModuleID&0xFF);
				cbBuffer[nOffset++] = (byte) ((nModuleID>>>8)&0xFF);

				cbBuffer[nOffset++] = (byte) (lPlazaVersion&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lPlazaVersion>>>24)&0xFF);
				cbBuffer[nOffset++] =cbDeviceType;

				// nLen stays 66 for the second password below, so both password slots are 66 bytes
				// wide.
				int nLen=66;
				byte[]cbTemp;
				cbTemp = CharEncoding.sendCharEncoding(strLogonPass);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				cbTemp = CharEncoding.sendCharEncoding(strInsurePass);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				// Face ID as 16 bits, then one byte for gender.
				cbBuffer[nOffset++] = (byte) (nFaceID&0xFF);
				cbBuffer[nOffset++] = (byte) ((nFaceID>>>8)&0xFF);
				cbBuffer[nOffset++] =cbGender;

				nLen=64;				
				cbTemp = CharEncoding.sendCharEncoding(strAccounts);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=64;
				cbTemp = CharEncoding.sendCharEncoding(strNickName);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				// The remaining slot widths are 38, 32, 66, 24 and 76 bytes, in field order.
				nLen=38;
				cbTemp = CharEncoding.sendCharEncoding(strUserPortID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=32;
				cbTemp = CharEncoding.sendCharEncoding(strCompellation);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=66;
				cbTemp = CharEncoding.sendCharEncoding(strMachineID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=24;
				cbTemp = CharEncoding.sendCharEncoding(strMobilePhone);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;

				nLen=76;
				cbTemp = CharEncoding.sendCharEncoding(strGUID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
				nOffset+=nLen;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			// 2+4+1+66+66+2+1+64+64+38+32+66+24+76 = 506.
			return 2+4+1+66+66+2+1+64+64+38+32+66+24+76;
		}
	}	
	
	/**
	 * Incoming logon-success reply, decoded from index 0 through the static getValue_* helpers.
	 */
	public class CMD_MB_LogonSuccess implements PacketObject
	{
		//用户属性
		int           nFaceID;                           		//头像索引
		byte          cbGender;                         		//用户性别
		/**
		 * The 4-byte ID fields are read with getValue_long and so come out unsigned (0 to
		 * 4294967295). nLoveLiness uses getValue_int and can be negative.
		 */
		long          lUserID;          		   				//用户 I D
		long          lGameID;          		   			//游戏 I D
		long          lAgencyID;        		   			//代理 I D
		long          lUserMedal;       		   			//用户奖牌
		long	      lExperience;			   			//用户经验
		int			  nLoveLiness;						 	//用户魅力
		/**
		 * The three 8-byte amounts are read as signed 64-bit values.
		 */
		long          lUserScore;                        	//用户游戏豆
		long          lUserInsure;                       	//银行游戏豆
		long		  lUserCheck;							//用户礼券

		//用户信息
		String        strAccounts;						//登录帐号
		String        strNickName;                       	//用户昵称

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			
			boolean bSuccess = false;
			// nSize is the received length, and all 179 bytes must be present. Fields sit at
			// fixed positions from index 0: the account name starts at 51 and the nickname at 115.
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				nFaceID = getValue_WORD(cbBuffer,nPacketPos);
				nPacketPos += 2;
				cbGender = cbBuffer[nPacketPos];
				nPacketPos ++;
				lUserID = getValue_long(cbBuffer,nPacketPos);
				nPacketPos += 4;
				lGameID = getValue_long(cbBuffer,nPacketPos);
				nPacketPos += 4;
				lAgencyID = getValue_long(cbBuffer,nPacketPos);
				nPacketPos += 4;
				lUserMedal = getValue_long(cbBuffer,nPacketPos);
				nPacketPos += 4;
				lExperience = getValue_long(cbBuffer,nPacketPos);
				nPacketPos += 4;
				nLoveLiness = getValue_int(cbBuffer,nPacketPos);
				nPacketPos += 4;
				lUserScore = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos += 8;
				lUserInsure = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos += 8;
				lUserCheck = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos += 8;
				strAccounts = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,64);
				nPacketPos += 64;
				strNickName = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,64);

				bSuccess = true;
			}
			return bSuccess;
		}

		/**
		 * Incoming only. Encoding writes nothing and returns the offset unchanged.
		 */
		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			// Adds up to 179. Both names are decoded from fixed 64-byte slots.
			return 2+1+4+4+4+4+4+4+8+8+8+64+64;
		}
	}
	
	/**
	 * Incoming logon failure: a 4-byte code followed by a description of variable length.
	 */
	public class CMD_MB_LogonFailure  implements PacketObject
	{
		int 	nErrorCode;
		String  strDescribe;

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			
			boolean bSuccess = false;
			// The minimum is just the 4-byte code, so a reply of exactly 4 bytes succeeds with an
			// empty description.
			if(nSize>=getPackSize())
			{
				// Assembled from byte 3 down to byte 0 in an int, so the code is signed. For
				// example, FF FF FF FF gives -1.
				nErrorCode = cbBuffer[3]&0xFF;
				nErrorCode =(nErrorCode << 8)|(cbBuffer[2]&0xFF);
				nErrorCode =(nErrorCode << 8)|(cbBuffer[1]&0xFF);
				nErrorCode =(nErrorCode << 8)|(cbBuffer[0]&0xFF);
				
				int nPacketPos = 4;
				//剩余数据为描述信息
				int nLen = nSize-4;
				if(nLen>0) 
					strDescribe = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
				else strDescribe = new String("");
				bSuccess = true;
			}
			return bSuccess;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4;
		}		
	}	
	
	
	/**
	 * Incoming update notice of 6 bytes: two flag bytes, then a 4-byte version.
	 */
	public class CMD_MB_UpdateNotify  implements PacketObject
	{
		//版本标志
		byte          cbMustUpdate;                         	//强行升级
		byte          cbAdviceUpdate;			  	  			//建议升级
		long          lCurrentVersion;			 	 		   	//当前版本

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			boolean bSuccess = false;
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				cbMustUpdate = cbBuffer[nPacketPos];
				nPacketPos++;
				cbAdviceUpdate = cbBuffer[nPacketPos];
				nPacketPos++;
				// The version is built in a long from masked bytes, so it is unsigned. Bytes 04 03
				// 02 01 at positions 2 to 5 give 0x01020304.
				lCurrentVersion = (cbBuffer[nPacketPos + 3]&0xFF);
				lCurrentVersion = (cbBuffer[nPacketPos + 2]&0xFF)|lCurrentVersion << 8;
				lCurrentVersion = (cbBuffer[nPacketPos + 1]&0xFF)|lCurrentVersion << 8;
				lCurrentVersion = (cbBuffer[nPacketPos + 0]&0xFF)|lCurrentVersion << 8;
				bSuccess = true;
			}
			return bSuccess;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+4;
		}
	}		
	
	/**
	 * Outgoing SMS order request of 96 bytes. getBuffer writes without checking nMaxBytes, so the
	 * caller must supply at least 96 bytes from nOffset.
	 */
	public class CMD_MB_SmsStyle implements PacketObject  //短信充值
	{
		//订单信息
		long						dwOperateUserID;			   //操作用户
		int							nOrderType;					   //订单类型
		long						dwShareID;				   //关联编号				
		String						szAccounts;					   //充值用户
		long						dwAgencyID;				   //代理编号
		long						dwCardTypeID;			   //卡类型 I D
		long				        dwCardTotal;		   	  	   //充值点数
		long				        lOrderAmount;		   	       //支付金额

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			
			cbBuffer[nOffset++] = (byte) (dwOperateUserID&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwOperateUserID>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwOperateUserID>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwOperateUserID>>>24)&0xFF);

			// The order type is written as 4 bytes although it is an int. The ID fields around it
			// also take 4 bytes each.
			cbBuffer[nOffset++] = (byte) (nOrderType&0xFF);
			cbBuffer[nOffset++] = (byte) ((nOrderType>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((nOrderType>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((nOrderType>>>24)&0xFF);

			cbBuffer[nOffset++] = (byte) (dwShareID&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwShareID>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwShareID>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwShareID>>>24)&0xFF);

			int nLen=64;
			byte[]cbTemp;
			// szAccounts must be non-null, because equals is called on it. When it is empty the
			// 64-byte slot is skipped and not written.
			if(!szAccounts.equals("")&&!szAccounts.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szAccounts);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;

			cbBuffer[nOffset++] = (byte) (dwAgencyID&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwAgencyID>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwAgencyID>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwAgencyID>>>24)&0xFF);

			cbBuffer[nOffset++] = (byte) (dwCardTypeID&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwCardTypeID>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwCardTypeID>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwCardTypeID>>>24)&0xFF);

			cbBuffer[nOffset++] = (byte) (dwCardTotal&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwCardTotal>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwCardTotal>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((dwCardTotal>>>24)&0xFF);

			// The amount is the only 8-byte field, written low byte first in all its bytes.
			cbBuffer[nOffset++] = (byte) (lOrderAmount&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>8)&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>16)&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>24)&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>32)&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>40)&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>48)&0xFF);
			cbBuffer[nOffset++] = (byte) ((lOrderAmount>>>56)&0xFF);
			
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+4+4+64+4+4+4+8;
		}
	}	
	

	/**
	 * Incoming SMS order result. Fields are read at fixed positions from index 0 and the second
	 * argument is not consulted, so the array must hold 338 bytes.
	 */
	public class CMD_MB_ApplySmsOrderResult implements PacketObject
	{
		public int							nCode;				
		public String						szDescribe;			
		public String						szOrderID;				
		public long				        dwCardTotal;		   	  	
		public long				        lOrderAmount;		        

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset) {
			
			int nPacketPos=0;
			// The wire order is code, 66-byte order ID, 4-byte card total, 8-byte amount, then a
			// 256-byte description. The describe field is declared before the order ID, but it is
			// read last.
			nCode = getValue_int(cbBuffer,nPacketPos);
			nPacketPos=nPacketPos+4;

			int nLen=66;
			if(nLen>0)
				szOrderID = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szOrderID = new String("");
			nPacketPos=nPacketPos+nLen;

			// The card total is unsigned 32-bit; the amount that follows is signed 64-bit.
			dwCardTotal = getValue_long(cbBuffer,nPacketPos);
			nPacketPos=nPacketPos+4;

			lOrderAmount = getValue_longlong(cbBuffer,nPacketPos);
			nPacketPos=nPacketPos+8;

			nLen=256;
			if(nLen>0)
				szDescribe = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szDescribe = new String("");
			
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 4+66+4+8+256;}
	}	
	
	/**
	 * Incoming fill result: a signed 32-bit code and a 256-byte message read from index 0.
	 */
	public class CMD_MB_SmsFillResult implements PacketObject
	{
		public int							nErrCode;				
		public String						szErrDescripte;			

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset) {

			int nPacketPos=0;
			nErrCode = getValue_int(cbBuffer,nPacketPos);
			nPacketPos=nPacketPos+4;

			int nLen=256;
			if(nLen>0)
				szErrDescripte = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szErrDescripte = new String("");

			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {return 0;}

		@Override
		public int getPackSize() {return 4+256;}
	}	

	/**
	 * Outgoing recharge report built only from strings in fixed slots of 40, 20, 60, 60 and 40
	 * bytes, 220 in total, written without a room check.
	 */
	public class CMD_MB_SmsRechargeResult implements PacketObject
	{
		public String szCode;
		public String szPoint;
		public String szExtraInfo;
		public String szTradeId;
		public String szAmount;

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes)
		{
			int nLen=40;
			byte[]cbTemp;
			// Every string must be non-null. An empty one leaves its slot as the buffer had it,
			// though the offset still advances by the full slot width.
			if(!szCode.equals("")&&!szCode.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szCode);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;

			nLen=20;
			if(!szPoint.equals("")&&!szPoint.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szPoint);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;

			nLen=60;
			if(!szExtraInfo.equals("")&&!szExtraInfo.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szExtraInfo);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;

			nLen=60;
			if(!szTradeId.equals("")&&!szTradeId.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szTradeId);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;

			nLen=40;
			if(!szAmount.equals("")&&!szAmount.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szAmount);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;
			
			return nOffset;
		}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset){return true;}

		@Override
		public int getPackSize()
		{
			int nSize=40+20+60+60+40;
			return nSize;
		}
	}

	//道具命令
	public class CMD_GR_PropertyBuy implements PacketObject
	{
		//请求信息
		public byte						  cbRequestArea;					  //请求范围
		public byte						  cbConsumeScore;					  //积分消费
		public int						  wItemCount;						  //购买数目
		public int						  wPropertyIndex;					  //道具索引
		public int						  wPropertyPrice;					  //道具价格
		public long				          dwTargetUserID;					  //使用对象

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset) {
			return true;
		}

		@Override
		public int getPackSize() {
			return 1+1+2+2+2+4;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			// setValue_byte masks with 0xFF and so writes the byte unchanged.
			setValue_byte(cbBuffer,nOffset,cbRequestArea);
			nOffset+=1;
			setValue_byte(cbBuffer,nOffset,cbConsumeScore);
			nOffset+=1;
			// Count, index and price are 16-bit. Values above 65535 keep only their low 16 bits.
			setValue_WORD(cbBuffer,nOffset,wItemCount);
			nOffset+=2;
			setValue_WORD(cbBuffer,nOffset,wPropertyIndex);
			nOffset+=2;
			setValue_WORD(cbBuffer,nOffset,wPropertyPrice);
			nOffset+=2;
			setValue_long(cbBuffer,nOffset,dwTargetUserID);
			nOffset+=4;
			return nOffset;
		}
	}

	/**
	 * Incoming purchase failure: a signed 32-bit area, an unsigned 32-bit error code and a
	 * 256-byte description, 264 bytes in all.
	 */
	public class CMD_GR_PropertyFailure implements PacketObject
	{
		public int							wRequestArea;				  //请求区域
		public long							lErrorCode;					  //错误代码
		public String						szDescribeString = new String();  //描述信息

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return 0;
		}

		@Override
		public int getPackSize() {
			return 4+4+256;
		}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset) {
			boolean bSuccess=false;
			// Here nOffset plays the role of the received length. Anything shorter than 264
			// returns false and leaves the fields as they were.
			if(nOffset>=getPackSize())
			{
				int nPacketPos=0;
				wRequestArea = getValue_int(cbBuffer,nPacketPos);
				nPacketPos+=4;
				lErrorCode = getValue_long(cbBuffer,nPacketPos);
				nPacketPos+=4;
				szDescribeString = getValue_String(cbBuffer,nPacketPos,256);
				bSuccess=true;
			}
			return bSuccess;
		}
	}

	/**
	 * Incoming purchase success, decoded from index 0.
	 */
	public class CMD_GR_PropertySuccess implements PacketObject
	{
		public long							lConsumeGold;				  //消耗金币
		public long							dwSourceUserID;				  //购买对象
		public long							dwTargetUserID;				  //使用对象
		public int							wItemCount;					  //购买数目
		public int							wPropertyIndex;				  //道具索引
		public byte							cbMemberOrder;				  //会员等级

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return 0;
		}

		@Override
		public int getPackSize() {
			return 24;
		}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nOffset) {
			boolean bSuccess=false;
			// The required length is 24, while the fields read take the first 21 bytes
			// (8+4+4+2+2+1).
			if(nOffset>=getPackSize())
			{
				int nPacketPos=0;
				// The gold amount is signed 64-bit. Both user IDs are unsigned 32-bit held in
				// longs.
				lConsumeGold = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos+=8;
				dwSourceUserID = getValue_long(cbBuffer,nPacketPos);
				nPacketPos+=4;
				dwTargetUserID = getValue_long(cbBuffer,nPacketPos);
				nPacketPos+=4;
				wItemCount = getValue_WORD(cbBuffer,nPacketPos);
				nPacketPos+=2;
				wPropertyIndex = getValue_WORD(cbBuffer,nPacketPos);
				nPacketPos+=2;
				cbMemberOrder = getValue_byte(cbBuffer,nPacketPos);
				bSuccess=true;
			}
			return bSuccess;
		}
	}

	/**
	 * Returns the raw signed byte. Callers mask with 0xFF when they need 0 to 255.
	 */
	public static byte getValue_byte(byte[] cbBuffer,int nOffset)
	{		
		return cbBuffer[nOffset];
	}
	
	/**
	 * Unsigned 16-bit little-endian read. Bytes 34 12 give 0x1234 (4660), and FF FF gives 65535
	 * rather than -1.
	 */
	public static int getValue_WORD(byte[] cbBuffer,int nOffset)
	{		
		int nValue = (cbBuffer[nOffset+1]&0xFF);
		nValue =(nValue << 8)|(cbBuffer[nOffset+0]&0xFF);
		return nValue;
	}
	
	/**
	 * Signed 64-bit little-endian read. Eight FF bytes give -1.
	 */
	public static long getValue_longlong(byte[] cbBuffer,int nOffset)
	{
		long llValue = (cbBuffer[nOffset+7]&0xFF);
		llValue = (llValue << 8)|(cbBuffer[nOffset+6]&0xFF);
		llValue = (llValue << 8)|(cbBuffer[nOffset+5]&0xFF);
		llValue = (llValue << 8)|(cbBuffer[nOffset+4]&0xFF);

		llValue = (llValue << 8)|(cbBuffer[nOffset+3]&0xFF);
		llValue = (llValue << 8)|(cbBuffer[nOffset+2]&0xFF);
		llValue = (llValue << 8)|(cbBuffer[nOffset+1]&0xFF);
		llValue = (llValue << 8)|(cbBuffer[nOffset+0]&0xFF);	
		return llValue;
	}

	/**
	 * Builds the value in a long from masked bytes, so the result is unsigned. FF FF FF FF gives
	 * 4294967295, where getValue_int gives -1.
	 */
	public static long getValue_long(byte[] cbBuffer,int nOffset)
	{
		long lValue = (cbBuffer[nOffset+3]&0xFF);
		lValue = (lValue << 8)|(cbBuffer[nOffset+2]&0xFF);
		lValue = (lValue << 8)|(cbBuffer[nOffset+1]&0xFF);
		lValue = (lValue << 8)|(cbBuffer[nOffset+0]&0xFF);
		return lValue;
	}
	
	/**
	 * The same byte order as getValue_long, but it is built in an int, so the top bit becomes the
	 * sign.
	 */
	public static int getValue_int(byte[] cbBuffer,int nOffset)
	{
		int nValue = (cbBuffer[nOffset+3]&0xFF);
		nValue = (nValue << 8)|(cbBuffer[nOffset+2]&0xFF);
		nValue = (nValue << 8)|(cbBuffer[nOffset+1]&0xFF);
		nValue = (nValue << 8)|(cbBuffer[nOffset+0]&0xFF);
		return nValue;
	}
	
	/**
	 * Writes 1 for true and 0 for false in one byte and returns the offset after it.
	 */
	public static int setValue_boolean(byte[] cbBuffer,int nOffset,boolean bValue)
	{
		int cbValue=0;
		if(bValue){cbValue=1;}
		cbBuffer[nOffset++]=(byte) (cbValue&0xFF);
		return nOffset;
	}
	
	public static int setValue_byte(byte[] cbBuffer,int nOffset,byte cbValue)
	{			
		cbBuffer[nOffset++] = (byte) (cbValue&0xFF);		
		return nOffset;
	}
	
	/**
	 * Each setValue_* writes low byte first and returns the offset just past what it wrote. Widths
	 * are 8 bytes here, 4 for long and int, 2 for WORD and 1 for byte.
	 */
	public static int setValue_longlong(byte[] cbBuffer,int nOffset,long llValue)
	{
		cbBuffer[nOffset++] = (byte) (llValue&0xFF);			
		cbBuffer[nOffset++] = (byte) ((llValue >>>8)&0xFF);
		cbBuffer[nOffset++] = (byte) ((llValue >>>16)&0xFF);
		cbBuffer[nOffset++] = (byte) ((llValue >>>24)&0xFF);

		cbBuffer[nOffset++] = (byte) ((llValue >>>32)&0xFF);
		cbBuffer[nOffset++] = (byte) ((llValue >>>40)&0xFF);
		cbBuffer[nOffset++] = (byte) ((llValue >>>48)&0xFF);
		cbBuffer[nOffset++] = (byte) ((llValue >>>56)&0xFF);
		
		return nOffset;
	}
	
	/**
	 * Only the low 32 bits of the long are stored, so a value of 0x1_0000_0001 is written as 1.
	 */
	public static int setValue_long(byte[] cbBuffer,int nOffset,long lValue)
	{
		cbBuffer[nOffset++] = (byte) (lValue&0xFF);		
		cbBuffer[nOffset++] = (byte) ((lValue >>>8)&0xFF);		
		cbBuffer[nOffset++] = (byte) ((lValue >>>16)&0xFF);
		cbBuffer[nOffset++] = (byte) ((lValue >>>24)&0xFF);
		return nOffset;
	}
	
	public static int setValue_WORD(byte[] cbBuffer,int nOffset,int wValue)
	{
		cbBuffer[nOffset++] = (byte) (wValue&0xFF);				
		cbBuffer[nOffset++] = (byte) ((wValue >>>8)&0xFF);	
		return nOffset;
	}
	
	public static int setValue_int(byte[] cbBuffer,int nOffset,int nValue)
	{
		cbBuffer[nOffset++] = (byte) (nValue&0xFF);
		cbBuffer[nOffset++] = (byte) ((nValue >>>8)&0xFF);
		cbBuffer[nOffset++] = (byte) ((nValue >>>16)&0xFF);
		cbBuffer[nOffset++] = (byte) ((nValue >>>24)&0xFF);
		return nOffset;
	}
	
	/**
	 * Decodes exactly nLen bytes starting at nOffset. How trailing padding is handled is up to
	 * CharEncoding.
	 */
	public static String getValue_String(byte[] cbBuffer,int nOffset,int nLen){
		
		return CharEncoding.recvCharEncoding(cbBuffer,nOffset,nLen);
	}
	
	/**
	 * Returns the number of bytes written, min(encoded length, nLen), not a new offset. Example: a
	 * name that encodes to 10 bytes in a 64-byte slot returns 10. The callers in this file ignore
	 * the result and advance by the full slot width.
	 */
	public static int setValue_String(byte[] cbBuffer,int nOffset,String szValue,int nLen)
	{
		byte[]cbTemp = CharEncoding.sendCharEncoding(szValue);
		if(cbTemp.length>nLen)
			System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
		else
		{
			System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			nLen = cbTemp.length;
		}
		return nLen;
	}

	/**
	 * Activity query code of 4 bytes, which can both be sent and be decoded.
	 */
	public class CMD_GP_ActivityList implements PacketObject
	{
		//变量定义
		int							nQueryCode;

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes)
		{
			// When there is too little room, nothing is written and nOffset is returned unchanged.
			if((nOffset+getPackSize())<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (nQueryCode&0xFF);
				cbBuffer[nOffset++] = (byte) ((nQueryCode>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((nQueryCode>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((nQueryCode>>>24)&0xFF);
			}
			
			return nOffset;
		}		
		@Override
		public int getPackSize(){return 4;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			
			int nOffset = 0;
			// nSize is the received length, and the code is always read from index 0.
			if(nSize>=getPackSize())
			{
				// Assembled in an int, so the decoded code is signed.
				nQueryCode=cbBuffer[nOffset+3]&0xFF;
				nQueryCode =(nQueryCode << 8)|(cbBuffer[nOffset+2]&0xFF);
				nQueryCode =(nQueryCode << 8)|(cbBuffer[nOffset+1]&0xFF);
				nQueryCode =(nQueryCode << 8)|(cbBuffer[nOffset+0]&0xFF);
				
				return true;
			}
			
			return false;			
		}
	}

	/**
	 * Outgoing exchange application of 30 bytes: user ID, prize ID and a 22-byte phone slot.
	 */
	public class CMD_GP_ApplyExchange implements PacketObject
	{
		public long						dwUserID;					  //用户 I D
		public int						dwPrizeID;					  //奖品 I D
		public String					szPhone;					  //联系电话

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				setValue_long(cbBuffer,nOffset,dwUserID);
				nOffset+=4;
				// The int prize ID is widened to long and written as 4 bytes, so a negative ID
				// keeps its two's-complement bits.
				setValue_long(cbBuffer,nOffset,dwPrizeID);
				nOffset+=4;
				setValue_String(cbBuffer,nOffset,szPhone,22);
				nOffset+=22;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 30;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return false;}
	}

	/**
	 * Outgoing profile change of 71 bytes: gender, a 4-byte user ID and a 66-byte password slot.
	 */
	public class CMD_GP_ModifyIndividual implements PacketObject
	{
		public byte						cbGender;					  //用户性别
		public int						dwUserID;					  //用户 I D
		public String					szPassword;					  //用户密码

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				setValue_byte(cbBuffer,nOffset,cbGender);
				nOffset++;
				setValue_int(cbBuffer,nOffset,dwUserID);
				nOffset+=4;
				setValue_String(cbBuffer,nOffset,szPassword,66);
				nOffset+=66;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 1+4+66;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return false;}
	}

	/**
	 * Outgoing password change of 136 bytes. szDesPassword fills the first 66-byte slot and
	 * szScrPassword the second.
	 */
	public class CMD_GP_ModifyLogonPass implements PacketObject
	{
		long						dwUserID;					  //用户 I D
		String						szDesPassword;				  //用户密码
		String						szScrPassword;				  //用户密码

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				setValue_long(cbBuffer,nOffset,dwUserID);
				nOffset+=4;
				setValue_String(cbBuffer,nOffset,szDesPassword,66);
				nOffset+=66;
				setValue_String(cbBuffer,nOffset,szScrPassword,66);
				nOffset+=66;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+66+66;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return false;}
	}

	/**
	 * Incoming operation failure: a 4-byte code and a 256-byte message.
	 */
	public class CMD_GP_OperateFailure implements PacketObject
	{
		long						lResultCode;				  //错误代码
		String						szDescribeString;			  //描述消息

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {return 0;}

		@Override
		public int getPackSize() {return 4+256;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			int nPacketPos=0;
			// The code is decoded as signed 32-bit before widening to long, so FF FF FF FF gives
			// -1. 260 bytes are read whatever nSize says.
			lResultCode = getValue_int(cbBuffer,nPacketPos);
			nPacketPos+=4;
			int nLen=256;
			if(nLen>0)
				szDescribeString = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szDescribeString = new String("");
			return true;
		}
	}

	/**
	 * Incoming operation success, with the same 260-byte layout as the failure reply.
	 */
	public class CMD_GP_OperateSuccess implements PacketObject
	{
		long						lResultCode;				  //操作代码
		String						szDescribeString;			  //成功消息

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {return 0;}

		@Override
		public int getPackSize() {return 4+256;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			int nPacketPos=0;
			// Signed 32-bit code widened to long, then a 256-byte message, read without checking
			// nSize.
			lResultCode = getValue_int(cbBuffer,nPacketPos);
			nPacketPos+=4;
			int nLen=256;
			if(nLen>0)
				szDescribeString = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szDescribeString = new String("");
			return true;
		}
	}

	/**
	 * Outgoing ranking-page request of 5 bytes: the low 32 bits of the agency ID, then the page
	 * byte.
	 */
	public class CMD_GP_OrderList implements PacketObject
	{
		long						lAgencyID;					  //代理 I D
		byte						cbPageID;					  //页码

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return true;}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (lAgencyID&0xFF);
				cbBuffer[nOffset++] = (byte) ((lAgencyID>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lAgencyID>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((lAgencyID>>>24)&0xFF);

				cbBuffer[nOffset++] = cbPageID;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+1;}
	}

	/**
	 * Incoming ranking-page header of 2 bytes: the page byte, then the entry count.
	 */
	public class CMD_GP_OrderListResult implements PacketObject
	{
		byte						cbPageID;					  //页码
		byte						cbCount;					  //数目

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			boolean bSuccess=false;
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				cbPageID = cbBuffer[nPacketPos++];
				// Both are kept as signed Java bytes, so a count above 127 reads negative unless
				// masked with 0xFF.
				cbCount = cbBuffer[nPacketPos];
				bSuccess=true;
			}
			return bSuccess;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 2;}
	}

	/**
	 * Outgoing bank-info query carrying only the low 32 bits of the user ID.
	 */
	public class CMD_GP_QueryInsureInfo implements PacketObject
	{
		public long						dwUserID;					  //用户 I D

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (dwUserID&0xFF);
				cbBuffer[nOffset++] = (byte) ((dwUserID>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((dwUserID>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((dwUserID>>>24)&0xFF);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return false;}
	}

	/**
	 * Incoming exchange result of 280 bytes: two unsigned 32-bit values, two signed 64-bit amounts
	 * and a 256-byte message.
	 */
	public class CMD_GP_UserCheckExchangeResult implements PacketObject
	{
		long						dwResultCode;				  //结果代码
		long						dwUserID;					  //用户 I D
		long						lUserInsure;				  //银行游戏豆
		long						lUserCheck;					  //用户礼券
		String						szDescribeString;			  //描述消息

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 280;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			int nPacketPos=0;
			// Fields are read from index 0 whatever nSize is, so the array must hold 280 bytes.
			dwResultCode = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			dwUserID = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lUserInsure = getValue_longlong(cbBuffer,nPacketPos);
			nPacketPos+=8;
			lUserCheck = getValue_longlong(cbBuffer,nPacketPos);
			nPacketPos+=8;
			int nLen=256;
			if(nLen>0)
				szDescribeString = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szDescribeString = new String("");
			return true;
		}
	}

	/**
	 * Outgoing feedback of 516 bytes. Text that encodes to more than 512 bytes is cut off at 512.
	 */
	public class CMD_GP_UserFeedback implements PacketObject
	{
		public long						dwUserID;					  //用户 I D
		public String					szFeedbackInfo;				  //反馈内容

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				setValue_long(cbBuffer,nOffset,dwUserID);
				nOffset+=4;
				setValue_String(cbBuffer,nOffset,szFeedbackInfo,512);
				nOffset+=512;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+512;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return false;}
	}

	/**
	 * Outgoing profile query carrying the low 32 bits of the user ID.
	 */
	public class CMD_GP_UserIndividual implements PacketObject
	{
		public long						dwUserID;					  //用户 I D

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = (byte) (dwUserID&0xFF);
				cbBuffer[nOffset++] = (byte) ((dwUserID>>>8)&0xFF);
				cbBuffer[nOffset++] = (byte) ((dwUserID>>>16)&0xFF);
				cbBuffer[nOffset++] = (byte) ((dwUserID>>>24)&0xFF);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return false;}
	}

	/**
	 * Incoming bank failure, with the same layout as the operation failure.
	 */
	public class CMD_GP_UserInsureFailure implements PacketObject
	{
		long						lResultCode;				  //错误代码
		String						szDescribeString;			  //描述消息

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 4+256;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			int nPacketPos=0;
			// Unlike the operation replies, the code here is read unsigned. FF FF FF FF gives
			// 4294967295, not -1.
			lResultCode = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			int nLen=256;
			if(nLen>0)
				szDescribeString = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szDescribeString = new String("");
			return true;
		}
	}

	/**
	 * Incoming bank info of 38 bytes: three unsigned 16-bit values, then four signed 64-bit
	 * amounts.
	 */
	public class CMD_GP_UserInsureInfo implements PacketObject
	{
		int							wRevenueTake;				  //取款税收
		int							wRevenueTransfer;			  //转账税收
		int							wServerID;					  //房间标识
		long						lUserScore;					  //用户游戏豆
		long						lUserInsure;				  //银行游戏豆
		long						lUserCheck;					  //用户礼券
		long						lTransferPrerequisite;		  //转账条件

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 2+2+2+8+8+8+8;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			boolean bSuccess=false;
			// A reply shorter than 38 bytes returns false and leaves the fields unchanged.
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				wRevenueTake = getValue_WORD(cbBuffer,nPacketPos);
				nPacketPos+=2;
				wRevenueTransfer = getValue_WORD(cbBuffer,nPacketPos);
				nPacketPos+=2;
				wServerID = getValue_WORD(cbBuffer,nPacketPos);
				nPacketPos+=2;
				lUserScore = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos+=8;
				lUserInsure = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos+=8;
				lUserCheck = getValue_longlong(cbBuffer,nPacketPos);
				nPacketPos+=8;
				lTransferPrerequisite = getValue_longlong(cbBuffer,nPacketPos);
				bSuccess=true;
			}
			return bSuccess;
		}
	}

	/**
	 * Incoming bank success of 276 bytes: the user ID, two 64-bit amounts and a 256-byte message,
	 * read from index 0.
	 */
	public class CMD_GP_UserInsureSuccess implements PacketObject
	{
		long						dwUserID;					  //用户 I D
		long						lUserScore;					  //用户游戏豆
		long						lUserInsure;				  //银行游戏豆
		String						szDescribeString;			  //描述消息

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 4+8+8+256;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			int nPacketPos=0;
			// The user ID is read signed through getValue_int and stored in a long, so IDs of 2^31
			// and above come out negative.
			dwUserID = getValue_int(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lUserScore = getValue_longlong(cbBuffer,nPacketPos);
			nPacketPos+=8;
			lUserInsure = getValue_longlong(cbBuffer,nPacketPos);
			nPacketPos+=8;
			int nLen=256;
			if(nLen>0)
				szDescribeString = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szDescribeString = new String("");
			return true;
		}
	}

	/**
	 * Outgoing deposit of 78 bytes, written without a room check.
	 */
	public class CMD_GP_UserSaveScore implements PacketObject
	{
		long						dwUserID;					  //用户 I D
		long						lSaveScore;					  //存入游戏豆
		String						szMachineID;				  //机器序列

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			setValue_long(cbBuffer,nOffset,dwUserID);
			nOffset+=4;
			setValue_longlong(cbBuffer,nOffset,lSaveScore);
			nOffset+=8;
			int nLen=66;
			// An empty machine ID leaves its 66-byte slot unwritten, but the offset still moves
			// past it.
			if(!szMachineID.equals("")||!szMachineID.isEmpty()){
				byte[]cbTemp = CharEncoding.sendCharEncoding(szMachineID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+8+66;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return true;}
	}

	/**
	 * Outgoing withdrawal of 144 bytes: user ID, a 64-bit amount, then password and machine ID in
	 * 66-byte slots.
	 */
	public class CMD_GP_UserTakeScore implements PacketObject
	{
		long						dwUserID;					  //用户 I D
		long						lTakeScore;					  //提取游戏豆
		String						szPassword;					  //银行密码
		String						szMachineID;				  //机器序列

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			setValue_long(cbBuffer,nOffset,dwUserID);
			nOffset+=4;
			setValue_longlong(cbBuffer,nOffset,lTakeScore);
			nOffset+=8;
			int nLen=66;
			byte[]cbTemp;
			// Both strings must be non-null. An empty one leaves its slot as it was.
			if(!szPassword.equals("")&&!szPassword.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szPassword);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;

			if(!szMachineID.equals("")&&!szMachineID.isEmpty()){
				cbTemp = CharEncoding.sendCharEncoding(szMachineID);
				if(cbTemp.length>nLen)
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,nLen);
				else
					System.arraycopy(cbTemp,0,cbBuffer,nOffset,cbTemp.length);
			}
			nOffset+=nLen;
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+8+66+66;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return true;}
	}

	public class CMD_GP_QueryUserInfoRequest implements PacketObject
	{
		byte						cbByNickName;				  //昵称赠送
		String						szNickName;					  //目标用户

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			// 65 bytes without a room check: the flag, then the nickname (or the game ID as text)
			// in 64 bytes.
			cbBuffer[nOffset++] = cbByNickName;
			setValue_String(cbBuffer,nOffset,szNickName,64);
			nOffset+=64;
			return nOffset;
		}

		@Override
		public int getPackSize() {return 1+64;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return true;}
	}

	public class CMD_GP_UserTransferScore implements PacketObject
	{
		long						dwUserID;					  //用户 I D
		byte						cbByNickName;				  //昵称赠送
		long						lTransferScore;				  //转账游戏豆
		String						szNickName;					  //目标用户
		String						szPassword;					  //银行密码
		String						szMachineID;				  //机器序列

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			// 209 bytes without a room check: the target as in the transfer query, then the
			// password and machine ID in 66 bytes each.
			setValue_long(cbBuffer,nOffset,dwUserID);
			nOffset+=4;
			cbBuffer[nOffset++] = cbByNickName;
			setValue_longlong(cbBuffer,nOffset,lTransferScore);
			nOffset+=8;
			setValue_String(cbBuffer,nOffset,szNickName,64);
			nOffset+=64;
			setValue_String(cbBuffer,nOffset,szPassword,66);
			nOffset+=66;
			setValue_String(cbBuffer,nOffset,szMachineID,66);
			nOffset+=66;
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+1+8+64+66+66;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return true;}
	}

	public class CMD_GP_UserCheckExchange implements PacketObject
	{
		long						dwUserID;					  //用户 I D
		int							nExchangeType;				  //兑换类型
		long						lExchangeNum;				  //兑换数目
		String						szPassword;					  //银行密码
		String						szMachineID;				  //机器序列

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			// 148 bytes without a room check. The password and machine ID take 66 bytes each.
			setValue_long(cbBuffer,nOffset,dwUserID);
			nOffset+=4;
			setValue_long(cbBuffer,nOffset,nExchangeType);
			nOffset+=4;
			setValue_longlong(cbBuffer,nOffset,lExchangeNum);
			nOffset+=8;
			setValue_String(cbBuffer,nOffset,szPassword,66);
			nOffset+=66;
			setValue_String(cbBuffer,nOffset,szMachineID,66);
			nOffset+=66;
			return nOffset;
		}

		@Override
		public int getPackSize() {return 4+4+8+66+66;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {return true;}
	}

	/**
	 * Incoming transfer-target info of 68 bytes: an unsigned 32-bit game ID, then a 64-byte
	 * nickname.
	 */
	public class CMD_GP_UserTransferUserInfo implements PacketObject
	{
		long						dwTargetGameID;				  //目标用户
		String						szNickName;					  //目标昵称

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 4+64;}

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			int nPacketPos=0;
			dwTargetGameID = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			int nLen=64;
			if(nLen>0)
				szNickName = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,nLen);
			else
				szNickName = new String("");
			return true;
		}
	}

	/**
	 * Plain holder for profile text fields and gender. It has no encoding or decoding of its own.
	 */
	public class tagUserIndividual
	{
		public byte							cbGender;					  //用户性别
		public String							strNickName;                  //用户昵称
		public String							strUserNote; 				  //用户说明
		public String							strQQ;						  //Q Q 号码
		public String							strEMail;					  //电子邮件
		public String							strSeatPhone;				  //固定电话
		public String							strMobilePhone;				  //移动电话
		public String							strCompellation;		      //真实名字
		public String							strDwellingPlace;		      //联系地址
		public String   						strPassPortID;		          //证件号码
	};

	/**
	 * Incoming activity entry of 320 bytes: a 64-byte name followed by 256 bytes of text.
	 */
	public class tagGPActivityList implements PacketObject
	{
		//变量定义
		public String							strName;					  //活动名字
		public String							strContext;					  //变更内容

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) 
		{
			boolean bSuccess=false;
			// Entries shorter than 320 bytes return false and leave both strings as they were.
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				strName = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,64);	
				nPacketPos += 64;
				strContext = CharEncoding.recvCharEncoding(cbBuffer,nPacketPos,256);			
				bSuccess=true;
			}
			
			return bSuccess;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {return nOffset;}

		@Override
		public int getPackSize() {return 64+256;}		
	}	

	/**
	 * Incoming charm-ranking entry of 76 bytes, decoded inline rather than through the static
	 * helpers.
	 */
	public class tagGPLoveLinessOrder implements PacketObject
	{
		public long						lUserID;					  //用户 I D
		public long				        lGameID;					  //游戏 I D  
		public int						nLoveLiness;				  //用户魅力
		public String					strNickName;                  //用户昵称
		
		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			
			boolean bSuccess=false;
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				// The two IDs are built in longs from masked bytes, so they are unsigned.
				// nLoveLiness is built in an int and is signed.
				lUserID=cbBuffer[nPacketPos+3]&0xFF;
				lUserID =(lUserID << 8)|(cbBuffer[nPacketPos+2]&0xFF);
				lUserID =(lUserID << 8)|(cbBuffer[nPacketPos+1]&0xFF);
				lUserID =(lUserID << 8)|(cbBuffer[nPacketPos+0]&0xFF);
				nPacketPos+=4;
				lGameID=cbBuffer[nPacketPos+3]&0xFF;
				lGameID =(lGameID << 8)|(cbBuffer[nPacketPos+2]&0xFF);
				lGameID =(lGameID << 8)|(cbBuffer[nPacketPos+1]&0xFF);
				lGameID =(lGameID << 8)|(cbBuffer[nPacketPos+0]&0xFF);
				nPacketPos+=4;
				nLoveLiness=cbBuffer[nPacketPos+3]&0xFF;
				nLoveLiness =(nLoveLiness << 8)|(cbBuffer[nPacketPos+2]&0xFF);
				nLoveLiness =(nLoveLiness << 8)|(cbBuffer[nPacketPos+1]&0xFF);
				nLoveLiness =(nLoveLiness << 8)|(cbBuffer[nPacketPos+0]&0xFF);
				nPacketPos+=4;
				strNickName = CharEncoding.recvCharEncoding(cbBuffer, nPacketPos, 64);
				bSuccess=true;				
			}
			return bSuccess;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			
			return nOffset;
		}

		@Override
		public int getPackSize() {
			
			return 4+4+4+64;
		}		
	}
	
	/**
	 * Incoming match-detail entry of 260 bytes: a 4-byte server ID and 256 bytes of text.
	 */
	public class tagGPMatchDetailsList implements PacketObject
	{
		public int							dwServerID;						//服务器 I D
		public String						strContext;						  //变更内容		
		
		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			
			boolean bSuccess=false;
			if(nSize>=getPackSize())
			{
				int nPacketPos=0;
				// dwServerID is an int, so a server ID with the top bit set decodes as negative.
				dwServerID=cbBuffer[nPacketPos+3]&0xFF;
				dwServerID =(dwServerID << 8)|(cbBuffer[nPacketPos+2]&0xFF);
				dwServerID =(dwServerID << 8)|(cbBuffer[nPacketPos+1]&0xFF);
				dwServerID =(dwServerID << 8)|(cbBuffer[nPacketPos+0]&0xFF);
				nPacketPos+=4;				
				strContext=CharEncoding.recvCharEncoding(cbBuffer, nPacketPos, 256);				
				bSuccess=true;				
			}
			return bSuccess;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset,int nMaxBytes) {
			
			return nOffset;
		}

		@Override
		public int getPackSize() {
			
			return 4+256;
		}		
	}
	
	/**
	 * Plain holder with no encoding or decoding. The ID is kept in a long.
	 */
	public class DTP_GP_GroupInfo
	{
		long						dwGroupID;					  //社团索引
		String                      strGroupName;                 //社团名字		
	}
	
	/**
	 * Plain holder pairing a member level byte with a java.util.Date expiry.
	 */
	public class DTP_GP_MemberInfo
	{
		byte						cbMemberOrder;				  //会员等级
		Date					    MemberOverDate;				  //到期时间	
	}	
	
}
