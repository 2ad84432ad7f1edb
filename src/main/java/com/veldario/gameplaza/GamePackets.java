package com.veldario.gameplaza;

import static com.veldario.gameplaza.PlazaPack.getValue_WORD;
import static com.veldario.gameplaza.PlazaPack.getValue_int;
import static com.veldario.gameplaza.PlazaPack.getValue_long;
import static com.veldario.gameplaza.PlazaPack.getValue_longlong;
import static com.veldario.gameplaza.PlazaPack.setValue_WORD;
import static com.veldario.gameplaza.PlazaPack.setValue_long;
import static com.veldario.gameplaza.PlazaPack.setValue_longlong;

import java.util.ArrayList;

/**
 * Room-server and game-frame packets. Integers are little-endian (BYTE 1, WORD 2, DWORD 4, SCORE
 * 8 bytes); strings are UTF-16LE in fixed TCHAR fields, cut to the width or left short, and a
 * field ends at its first 0 char. A "describe" string at the end of a received packet takes the
 * rest of the body.
 */
public class GamePackets {
	/**
	 * Shared outer instance. The packet classes are inner and not static, so each one is created
	 * through an instance, as in createGamePack.new CMD_GR_LogonMobile().
	 */
	public static GamePackets createGamePack = new GamePackets();

	//登录命令

	/**
	 * Main 1, sub 2. WORD nGameID, DWORD lProcessVersion, BYTE cbDeviceType, WORD nBehaviorFlags,
	 * WORD nPageTableCount, DWORD lUserID, TCHAR[33] strPassword, TCHAR[33] strMachineID,
	 * TCHAR[33] strRoomPwd, TCHAR[7] strSMSCode: 227 bytes.
	 */
	public class CMD_GR_LogonMobile implements PacketObject
	{
		int			nGameID;							//游戏标识
		long		lProcessVersion;					//进程版本
		byte		cbDeviceType;						//设备类型
		int			nBehaviorFlags;						//行为标识
		int			nPageTableCount;					//分页桌数
		long		lUserID;							//用户 I D
		String		strPassword;						//登录密码
		String		strMachineID;						//机器标识
		String		strRoomPwd;							//房间密码
		String		strSMSCode;							//短信验证码

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_WORD(cbBuffer,nOffset,nGameID);
				nOffset = setValue_long(cbBuffer,nOffset,lProcessVersion);
				cbBuffer[nOffset++] = cbDeviceType;
				nOffset = setValue_WORD(cbBuffer,nOffset,nBehaviorFlags);
				nOffset = setValue_WORD(cbBuffer,nOffset,nPageTableCount);
				nOffset = setValue_long(cbBuffer,nOffset,lUserID);
				nOffset = setValue_Field(cbBuffer,nOffset,strPassword,66);
				nOffset = setValue_Field(cbBuffer,nOffset,strMachineID,66);
				nOffset = setValue_Field(cbBuffer,nOffset,strRoomPwd,66);
				nOffset = setValue_Field(cbBuffer,nOffset,strSMSCode,14);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+4+1+2+2+4+66+66+66+14;
		}
	}

	/**
	 * Main 1, sub 100. DWORD lUserRight, DWORD lMasterRight: 8 bytes.
	 */
	public class CMD_GR_LogonSuccess implements PacketObject
	{
		long		lUserRight;							//用户权限
		long		lMasterRight;						//管理权限

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lUserRight = getValue_long(cbBuffer,0);
			lMasterRight = getValue_long(cbBuffer,4);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+4;
		}
	}

	/**
	 * Main 1, sub 101. Signed DWORD nErrorCode, then the describe string in the rest of the body.
	 */
	public class CMD_GR_LogonFailure implements PacketObject
	{
		int			nErrorCode;							//错误代码
		String		strDescribe;						//描述消息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nErrorCode = getValue_int(cbBuffer,0);
			strDescribe = CharEncoding.recvCharEncoding(cbBuffer,4,nSize-4);
			return true;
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
	 * Main 1, sub 200. BYTE cbMustUpdatePlaza, BYTE cbMustUpdateClient, BYTE
	 * cbAdviceUpdateClient: 3 bytes.
	 */
	public class CMD_GR_UpdateNotify implements PacketObject
	{
		byte		cbMustUpdatePlaza;					//强行升级
		byte		cbMustUpdateClient;					//强行升级
		byte		cbAdviceUpdateClient;				//建议升级

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			cbMustUpdatePlaza = cbBuffer[0];
			cbMustUpdateClient = cbBuffer[1];
			cbAdviceUpdateClient = cbBuffer[2];
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 3;
		}
	}

	//配置命令

	/**
	 * Main 2, sub 101. WORD nTableCount, WORD nChairCount, WORD nServerType, DWORD lServerRule:
	 * 10 bytes.
	 */
	public class CMD_GR_ConfigServer implements PacketObject
	{
		int			nTableCount;						//桌子数目
		int			nChairCount;						//椅子数目
		int			nServerType;						//房间类型
		long		lServerRule;						//房间规则

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nTableCount = getValue_WORD(cbBuffer,0);
			nChairCount = getValue_WORD(cbBuffer,2);
			nServerType = getValue_WORD(cbBuffer,4);
			lServerRule = getValue_long(cbBuffer,6);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2+2+4;
		}
	}

	/**
	 * Main 2, sub 104. DWORD lUserRight: 4 bytes.
	 */
	public class CMD_GR_ConfigUserRight implements PacketObject
	{
		long		lUserRight;							//用户权限

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lUserRight = getValue_long(cbBuffer,0);
			return true;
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

	//用户命令

	/**
	 * Main 3, sub 1. BYTE cbRuleMask, WORD nMinWinRate, WORD nMaxFleeRate, SCORE lMaxGameScore,
	 * SCORE lMinGameScore: 21 bytes. The caller may append a DataDescribe block (type 1, table
	 * password) after it.
	 */
	public class CMD_GR_UserRule implements PacketObject
	{
		byte		cbRuleMask;							//规则掩码
		int			nMinWinRate;						//最低胜率
		int			nMaxFleeRate;						//最高逃率
		long		lMaxGameScore;						//最高分数
		long		lMinGameScore;						//最低分数

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbRuleMask;
				nOffset = setValue_WORD(cbBuffer,nOffset,nMinWinRate);
				nOffset = setValue_WORD(cbBuffer,nOffset,nMaxFleeRate);
				nOffset = setValue_longlong(cbBuffer,nOffset,lMaxGameScore);
				nOffset = setValue_longlong(cbBuffer,nOffset,lMinGameScore);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+2+2+8+8;
		}
	}

	/**
	 * Main 3, sub 2. WORD nTableID, WORD nChairID: 4 bytes.
	 */
	public class CMD_GR_UserLookon implements PacketObject
	{
		int			nTableID;							//桌子位置
		int			nChairID;							//椅子位置

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_WORD(cbBuffer,nOffset,nTableID);
				nOffset = setValue_WORD(cbBuffer,nOffset,nChairID);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2;
		}
	}

	/**
	 * Main 3, sub 3. WORD nTableID, WORD nChairID, TCHAR[33] strPassword: 70 bytes.
	 */
	public class CMD_GR_UserSitDown implements PacketObject
	{
		int			nTableID;							//桌子位置
		int			nChairID;							//椅子位置
		String		strPassword;						//桌子密码

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_WORD(cbBuffer,nOffset,nTableID);
				nOffset = setValue_WORD(cbBuffer,nOffset,nChairID);
				nOffset = setValue_Field(cbBuffer,nOffset,strPassword,66);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2+66;
		}
	}

	/**
	 * Main 3, sub 4. WORD nTableID, WORD nChairID, BYTE cbForceLeave: 5 bytes.
	 */
	public class CMD_GR_UserStandUp implements PacketObject
	{
		int			nTableID;							//桌子位置
		int			nChairID;							//椅子位置
		byte		cbForceLeave;						//强行离开

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_WORD(cbBuffer,nOffset,nTableID);
				nOffset = setValue_WORD(cbBuffer,nOffset,nChairID);
				cbBuffer[nOffset++] = cbForceLeave;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2+1;
		}
	}

	/**
	 * Main 3, sub 9. DWORD lUserIDReq, WORD nTablePos: 6 bytes.
	 */
	public class CMD_GR_UserInfoReq implements PacketObject
	{
		long		lUserIDReq;							//请求用户
		int			nTablePos;							//桌子位置

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_long(cbBuffer,nOffset,lUserIDReq);
				nOffset = setValue_WORD(cbBuffer,nOffset,nTablePos);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+2;
		}
	}

	/**
	 * Main 3, sub 11. WORD nTableID, WORD nChairID: 4 bytes.
	 */
	public class CMD_GR_ChairUserInfoReq implements PacketObject
	{
		int			nTableID;							//桌子号码
		int			nChairID;							//椅子位置

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_WORD(cbBuffer,nOffset,nTableID);
				nOffset = setValue_WORD(cbBuffer,nOffset,nChairID);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2;
		}
	}

	/**
	 * Main 3, sub 100. DWORD lGameID, DWORD lUserID, WORD nFaceID, DWORD lCustomID, BYTE cbGender,
	 * BYTE cbMemberOrder, WORD nTableID, WORD nChairID, BYTE cbUserStatus, SCORE lScore, DWORD
	 * lWinCount, DWORD lLostCount, DWORD lDrawCount, DWORD lFleeCount, DWORD lExperience, DWORD
	 * nBindingMobile: 53 bytes, then DataDescribe blocks (type 10 = nickname).
	 */
	public class CMD_GR_MobileUserInfoHead implements PacketObject
	{
		long		lGameID;							//游戏 I D
		long		lUserID;							//用户 I D
		int			nFaceID;							//头像索引
		long		lCustomID;							//自定标识
		byte		cbGender;							//用户性别
		byte		cbMemberOrder;						//会员等级
		int			nTableID;							//桌子索引
		int			nChairID;							//椅子索引
		byte		cbUserStatus;						//用户状态
		long		lScore;								//用户分数
		long		lWinCount;							//胜利盘数
		long		lLostCount;							//失败盘数
		long		lDrawCount;							//和局盘数
		long		lFleeCount;							//逃跑盘数
		long		lExperience;						//用户经验
		int			nBindingMobile;						//手机绑定

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			int nPacketPos=0;
			lGameID = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lUserID = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			nFaceID = getValue_WORD(cbBuffer,nPacketPos);
			nPacketPos+=2;
			lCustomID = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			cbGender = cbBuffer[nPacketPos++];
			cbMemberOrder = cbBuffer[nPacketPos++];
			nTableID = getValue_WORD(cbBuffer,nPacketPos);
			nPacketPos+=2;
			nChairID = getValue_WORD(cbBuffer,nPacketPos);
			nPacketPos+=2;
			cbUserStatus = cbBuffer[nPacketPos++];
			lScore = getValue_longlong(cbBuffer,nPacketPos);
			nPacketPos+=8;
			lWinCount = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lLostCount = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lDrawCount = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lFleeCount = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			lExperience = getValue_long(cbBuffer,nPacketPos);
			nPacketPos+=4;
			nBindingMobile = getValue_int(cbBuffer,nPacketPos);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+4+2+4+1+1+2+2+1+8+4+4+4+4+4+4;
		}
	}

	/**
	 * Main 3, sub 101. DWORD lUserID, then userScore: SCORE lScore, DWORD lWinCount, lLostCount,
	 * lDrawCount, lFleeCount, lExperience: 32 bytes.
	 */
	public class CMD_GR_MobileUserScore implements PacketObject
	{
		long		lUserID;							//用户 I D
		GamePlazaTypes.MobileUserScore userScore = GamePlazaTypes.createUserInfo.new MobileUserScore();	//积分信息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lUserID = getValue_long(cbBuffer,0);
			userScore.lScore = getValue_longlong(cbBuffer,4);
			userScore.lWinCount = getValue_long(cbBuffer,12);
			userScore.lLostCount = getValue_long(cbBuffer,16);
			userScore.lDrawCount = getValue_long(cbBuffer,20);
			userScore.lFleeCount = getValue_long(cbBuffer,24);
			userScore.lExperience = getValue_long(cbBuffer,28);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+userScore.getPackSize();
		}
	}

	/**
	 * Main 3, sub 102. DWORD lUserID, then userStatus: WORD nTableID, WORD nChairID, BYTE
	 * cbUserStatus: 9 bytes.
	 */
	public class CMD_GR_UserStatus implements PacketObject
	{
		long		lUserID;							//用户 I D
		GamePlazaTypes.UserStatus userStatus = GamePlazaTypes.createUserInfo.new UserStatus();	//用户状态

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lUserID = getValue_long(cbBuffer,0);
			userStatus.nTableID = getValue_WORD(cbBuffer,4);
			userStatus.nChairID = getValue_WORD(cbBuffer,6);
			userStatus.cbUserStatus = cbBuffer[8];
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+userStatus.getPackSize();
		}
	}

	/**
	 * Main 3, sub 103. The whole body is the describe string.
	 */
	public class CMD_GR_RequestFailure implements PacketObject
	{
		String		strDescribe;						//描述信息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			strDescribe = CharEncoding.recvCharEncoding(cbBuffer,0,nSize);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 0;
		}
	}

	/**
	 * Main 3, sub 5. WORD nTableID, DWORD lUserID (the inviter): 6 bytes.
	 */
	public class CMD_GR_UserInvite implements PacketObject
	{
		int			nTableID;							//桌子号码
		long		lUserID;							//用户 I D

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nTableID = getValue_WORD(cbBuffer,0);
			lUserID = getValue_long(cbBuffer,2);
			return true;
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

	//状态命令

	/**
	 * Main 4, sub 100. WORD nTableCount, then per table BYTE cbTableLock, BYTE cbPlayStatus; the
	 * size follows the count: 2+2*nTableCount bytes.
	 */
	public class CMD_GR_TableInfo implements PacketObject
	{
		int			nTableCount;						//桌子数目
		ArrayList<GamePlazaTypes.TableStatus> tableStatusArray = new ArrayList<GamePlazaTypes.TableStatus>();	//桌子状态

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<2) return false;
			nTableCount = getValue_WORD(cbBuffer,0);
			if(nSize<getPackSize()) return false;
			tableStatusArray.clear();
			for(int n=0;n<nTableCount;n++)
			{
				GamePlazaTypes.TableStatus tableStatus = GamePlazaTypes.createUserInfo.new TableStatus();
				tableStatus.cbTableLock = cbBuffer[2+n*2];
				tableStatus.cbPlayStatus = cbBuffer[3+n*2];
				tableStatusArray.add(tableStatus);
			}
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2*nTableCount;
		}
	}

	/**
	 * Main 4, sub 101. WORD nTableID, BYTE cbTableLock, BYTE cbPlayStatus: 4 bytes.
	 */
	public class CMD_GR_TableStatus implements PacketObject
	{
		int			nTableID;							//桌子号码
		GamePlazaTypes.TableStatus tableStatus = GamePlazaTypes.createUserInfo.new TableStatus();	//桌子状态

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nTableID = getValue_WORD(cbBuffer,0);
			tableStatus.cbTableLock = cbBuffer[2];
			tableStatus.cbPlayStatus = cbBuffer[3];
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+tableStatus.getPackSize();
		}
	}

	//银行命令

	/**
	 * Main 5, sub 1. BYTE cbActivityGame: 1 byte.
	 */
	public class CMD_GR_C_QueryInsureInfoRequest implements PacketObject
	{
		byte		cbActivityGame;						//游戏动作

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbActivityGame;
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1;
		}
	}

	/**
	 * Main 5, sub 2. BYTE cbActivityGame, SCORE lSaveScore: 9 bytes.
	 */
	public class CMD_GR_C_SaveScoreRequest implements PacketObject
	{
		byte		cbActivityGame;						//游戏动作
		long		lSaveScore;							//存入数目

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbActivityGame;
				nOffset = setValue_longlong(cbBuffer,nOffset,lSaveScore);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+8;
		}
	}

	/**
	 * Main 5, sub 3. BYTE cbActivityGame, SCORE lTakeScore, TCHAR[33] strInsurePass: 75 bytes.
	 */
	public class CMD_GR_C_TakeScoreRequest implements PacketObject
	{
		byte		cbActivityGame;						//游戏动作
		long		lTakeScore;							//提取数目
		String		strInsurePass;						//银行密码

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbActivityGame;
				nOffset = setValue_longlong(cbBuffer,nOffset,lTakeScore);
				nOffset = setValue_Field(cbBuffer,nOffset,strInsurePass,66);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+8+66;
		}
	}

	/**
	 * Main 5, sub 4. BYTE cbActivityGame, BYTE cbByNickName, SCORE lTransferScore, TCHAR[32]
	 * strNickName, TCHAR[33] strInsurePass: 140 bytes.
	 */
	public class CMD_GP_C_TransferScoreRequest implements PacketObject
	{
		byte		cbActivityGame;						//游戏动作
		byte		cbByNickName;						//昵称赠送
		long		lTransferScore;						//转账数目
		String		strNickName;						//目标用户
		String		strInsurePass;						//银行密码

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbActivityGame;
				cbBuffer[nOffset++] = cbByNickName;
				nOffset = setValue_longlong(cbBuffer,nOffset,lTransferScore);
				nOffset = setValue_Field(cbBuffer,nOffset,strNickName,64);
				nOffset = setValue_Field(cbBuffer,nOffset,strInsurePass,66);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+1+8+64+66;
		}
	}

	/**
	 * Main 5, sub 5. BYTE cbActivityGame, BYTE cbByNickName, TCHAR[32] strNickName: 66 bytes.
	 */
	public class CMD_GR_C_QueryUserInfoRequest implements PacketObject
	{
		byte		cbActivityGame;						//游戏动作
		byte		cbByNickName;						//昵称赠送
		String		strNickName;						//目标用户

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbActivityGame;
				cbBuffer[nOffset++] = cbByNickName;
				nOffset = setValue_Field(cbBuffer,nOffset,strNickName,64);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+1+64;
		}
	}

	/**
	 * Main 5, sub 6. BYTE cbActivityGame, DWORD nExChangeType, SCORE lExChangeNum, TCHAR[33]
	 * strInsurePass: 79 bytes.
	 */
	public class CMD_GR_C_CheckAndGoldExchange implements PacketObject
	{
		byte		cbActivityGame;						//游戏动作
		int			nExChangeType;						//兑换类型
		long		lExChangeNum;						//兑换数目
		String		strInsurePass;						//银行密码

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = cbActivityGame;
				nOffset = setValue_long(cbBuffer,nOffset,nExChangeType);
				nOffset = setValue_longlong(cbBuffer,nOffset,lExChangeNum);
				nOffset = setValue_Field(cbBuffer,nOffset,strInsurePass,66);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+4+8+66;
		}
	}

	/**
	 * Main 5, sub 100. WORD nRevenueTake, WORD nRevenueTransfer, WORD nServerID, SCORE lUserScore,
	 * SCORE lUserInsure, SCORE lTransferPrerequisite, SCORE lUserCheck: 38 bytes.
	 */
	public class CMD_GR_S_UserInsureInfo implements PacketObject
	{
		int			nRevenueTake;						//税收比例(取款)
		int			nRevenueTransfer;					//税收比例(转账)
		int			nServerID;							//房间标识
		long		lUserScore;							//用户分数
		long		lUserInsure;						//银行分数
		long		lTransferPrerequisite;				//转账条件
		long		lUserCheck;							//用户礼券

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nRevenueTake = getValue_WORD(cbBuffer,0);
			nRevenueTransfer = getValue_WORD(cbBuffer,2);
			nServerID = getValue_WORD(cbBuffer,4);
			lUserScore = getValue_longlong(cbBuffer,6);
			lUserInsure = getValue_longlong(cbBuffer,14);
			lTransferPrerequisite = getValue_longlong(cbBuffer,22);
			lUserCheck = getValue_longlong(cbBuffer,30);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2+2+8+8+8+8;
		}
	}

	/**
	 * Main 5, sub 101. SCORE lUserScore, SCORE lUserInsure, then the describe string in the rest
	 * of the body.
	 */
	public class CMD_GR_S_UserInsureSuccess implements PacketObject
	{
		long		lUserScore;							//身上分数
		long		lUserInsure;						//银行分数
		String		strDescribe;						//描述消息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lUserScore = getValue_longlong(cbBuffer,0);
			lUserInsure = getValue_longlong(cbBuffer,8);
			strDescribe = CharEncoding.recvCharEncoding(cbBuffer,16,nSize-16);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 8+8;
		}
	}

	/**
	 * Main 5, sub 102. Signed DWORD nErrorCode, then the describe string in the rest of the body.
	 */
	public class CMD_GR_S_UserInsureFailure implements PacketObject
	{
		int			nErrorCode;							//错误代码
		String		strDescribe;						//描述消息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nErrorCode = getValue_int(cbBuffer,0);
			strDescribe = CharEncoding.recvCharEncoding(cbBuffer,4,nSize-4);
			return true;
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
	 * Main 5, sub 103. DWORD lTargetGameID, TCHAR[32] strNickName: 68 bytes.
	 */
	public class CMD_GR_S_UserTransferUserInfo implements PacketObject
	{
		long		lTargetGameID;						//目标用户
		String		strNickName;						//目标用户

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lTargetGameID = getValue_long(cbBuffer,0);
			strNickName = CharEncoding.recvCharEncoding(cbBuffer,4,64);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+64;
		}
	}

	/**
	 * Main 5, sub 104. Signed DWORD lResultCode (0 = success), DWORD lUserID, SCORE lUserInsure,
	 * SCORE lUserCheck, then the describe string in the rest of the body.
	 */
	public class CMD_GR_UserCheckExchangeResult implements PacketObject
	{
		long		lResultCode;						//结果代码
		long		lUserID;							//用户 I D
		long		lUserInsure;						//银行分数
		long		lUserCheck;							//用户礼券
		String		strDescribe;						//描述消息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lResultCode = getValue_int(cbBuffer,0);
			lUserID = getValue_long(cbBuffer,4);
			lUserInsure = getValue_longlong(cbBuffer,8);
			lUserCheck = getValue_longlong(cbBuffer,16);
			strDescribe = CharEncoding.recvCharEncoding(cbBuffer,24,nSize-24);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+4+8+8;
		}
	}

	//排行命令

	/**
	 * Main 8, sub 100. DWORD lAgencyID, BYTE cbPageID, WORD wServerID, WORD wKindID: 9 bytes.
	 */
	public class CMD_GR_OrderList implements PacketObject
	{
		long		lAgencyID;							//代理 I D
		byte		cbPageID;							//页码
		int			wServerID;							//房间标识
		int			wKindID;							//类型标识

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_long(cbBuffer,nOffset,lAgencyID);
				cbBuffer[nOffset++] = cbPageID;
				nOffset = setValue_WORD(cbBuffer,nOffset,wServerID);
				nOffset = setValue_WORD(cbBuffer,nOffset,wKindID);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+1+2+2;
		}
	}

	/**
	 * Main 8, sub 100 (answer). BYTE cbPageID, BYTE cbCount: 2 bytes, then cbCount
	 * tagGRLoveLinessOrder entries, as in the plaza's ranking answer.
	 */
	public class CMD_GR_OrderListResult implements PacketObject
	{
		byte		cbPageID;							//页码
		int			cbCount;							//数目

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			cbPageID = cbBuffer[0];
			cbCount = cbBuffer[1]&0xFF;
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2;
		}
	}

	/**
	 * One ranking entry, laid out like the plaza's tagGPLoveLinessOrder: DWORD lUserID, DWORD
	 * lGameID, signed DWORD nLoveLiness, TCHAR[32] strNickName: 76 bytes.
	 */
	public class tagGRLoveLinessOrder implements PacketObject
	{
		public long		lUserID;						//用户 I D
		public long		lGameID;						//游戏 I D
		public int		nLoveLiness;					//用户魅力
		public String	strNickName;					//用户昵称

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lUserID = getValue_long(cbBuffer,0);
			lGameID = getValue_long(cbBuffer,4);
			nLoveLiness = getValue_int(cbBuffer,8);
			strNickName = CharEncoding.recvCharEncoding(cbBuffer,12,64);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+4+4+64;
		}
	}

	//系统命令

	/**
	 * Main 1000, sub 1, and main 100, sub 200. WORD nType, WORD nLength (chars), TCHAR[nLength]
	 * strContent; the size follows the text: 4+2*nLength bytes.
	 */
	public class CMD_CM_SystemMessage implements PacketObject
	{
		int			nType;								//消息类型
		int			nLength;							//消息长度
		String		strContent;							//消息内容

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<4) return false;
			nType = getValue_WORD(cbBuffer,0);
			nLength = getValue_WORD(cbBuffer,2);
			if(nSize<getPackSize()) return false;
			strContent = CharEncoding.recvCharEncoding(cbBuffer,4,nLength*2);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+nLength*2;
		}
	}

	/**
	 * Main 1000, sub 2. WORD nType, WORD nLength (chars), DWORD lButtonType, TCHAR[nLength]
	 * strContent, then action data to the end of the body. getPackSize() is the 8-byte head
	 * only: the caller adds 2*nLength to find the action data.
	 */
	public class CMD_CM_ActionMessage implements PacketObject
	{
		int			nType;								//消息类型
		int			nLength;							//消息长度
		long		lButtonType;						//按钮类型
		String		strContent;							//消息内容

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			nType = getValue_WORD(cbBuffer,0);
			nLength = getValue_WORD(cbBuffer,2);
			lButtonType = getValue_long(cbBuffer,4);
			if(nSize<getPackSize()+nLength*2) return false;
			strContent = CharEncoding.recvCharEncoding(cbBuffer,8,nLength*2);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+2+4;
		}
	}

	//框架命令

	/**
	 * Main 100, sub 1. BYTE _cbAllowLookon, DWORD _dwFrameVersion, DWORD _dwClientVersion: 9
	 * bytes.
	 */
	public class CMD_GF_GameOption implements PacketObject
	{
		byte		_cbAllowLookon;						//旁观标志
		long		_dwFrameVersion;					//框架版本
		long		_dwClientVersion;					//游戏版本

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				cbBuffer[nOffset++] = _cbAllowLookon;
				nOffset = setValue_long(cbBuffer,nOffset,_dwFrameVersion);
				nOffset = setValue_long(cbBuffer,nOffset,_dwClientVersion);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1+4+4;
		}
	}

	/**
	 * Main 100, sub 100. BYTE _cbGameStatus, BYTE _cbAllowLookon: 2 bytes.
	 */
	public class CMD_GF_GameStatus implements PacketObject
	{
		byte		_cbGameStatus;						//游戏状态
		byte		_cbAllowLookon;						//旁观标志

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			_cbGameStatus = cbBuffer[0];
			_cbAllowLookon = cbBuffer[1];
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2;
		}
	}

	/**
	 * Main 100, sub 102. BYTE _cbAllowLookon: 1 byte.
	 */
	public class CMD_GF_LookonStatus implements PacketObject
	{
		byte		_cbAllowLookon;						//旁观标志

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			_cbAllowLookon = cbBuffer[0];
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 1;
		}
	}

	/**
	 * Main 100, sub 10 (client to server). WORD wChatLength (chars), DWORD dwChatColor, DWORD
	 * dwTargetUserID, TCHAR[wChatLength] szChatString; the size follows wChatLength:
	 * 10+2*wChatLength bytes.
	 */
	public class CMD_GF_C_UserChat implements PacketObject
	{
		public int		wChatLength;					//信息长度
		public long		dwChatColor;					//信息颜色
		public long		dwTargetUserID;					//目标用户
		public String	szChatString;					//聊天信息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			if(nOffset+getPackSize()<=nMaxBytes)
			{
				nOffset = setValue_WORD(cbBuffer,nOffset,wChatLength);
				nOffset = setValue_long(cbBuffer,nOffset,dwChatColor);
				nOffset = setValue_long(cbBuffer,nOffset,dwTargetUserID);
				nOffset = setValue_Field(cbBuffer,nOffset,szChatString,wChatLength*2);
			}
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+4+4+wChatLength*2;
		}
	}

	/**
	 * Main 100, sub 10 (server to client). WORD wChatLength (chars), DWORD dwSendUserID,
	 * TCHAR[wChatLength] szChatString; the size follows wChatLength: 6+2*wChatLength bytes.
	 */
	public class CMD_GF_S_UserChat implements PacketObject
	{
		public int		wChatLength;					//信息长度
		public long		dwSendUserID;					//发送用户
		public String	szChatString;					//聊天信息

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<6) return false;
			wChatLength = getValue_WORD(cbBuffer,0);
			dwSendUserID = getValue_long(cbBuffer,2);
			if(nSize<getPackSize()) return false;
			szChatString = CharEncoding.recvCharEncoding(cbBuffer,6,wChatLength*2);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+4+wChatLength*2;
		}
	}

	//比赛命令

	/**
	 * Main 100, sub 403. TCHAR[32] strTitle x4, WORD nGameCount: 258 bytes.
	 */
	public class CMD_GR_Match_Info implements PacketObject
	{
		public String[]	strTitle = new String[4];		//信息标题
		public int		nGameCount;						//游戏局数

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			for(int n=0;n<strTitle.length;n++)
				strTitle[n] = CharEncoding.recvCharEncoding(cbBuffer,n*64,64);
			nGameCount = getValue_WORD(cbBuffer,strTitle.length*64);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4*64+2;
		}
	}

	/**
	 * Main 100, sub 404. SCORE lScore, WORD nRank, WORD nUserCount: 12 bytes.
	 */
	public class CMD_GR_Match_Wait_Tip implements PacketObject
	{
		public long		lScore;							//当前积分
		public int		nRank;							//当前名次
		public int		nUserCount;						//当前人数

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lScore = getValue_longlong(cbBuffer,0);
			nRank = getValue_WORD(cbBuffer,8);
			nUserCount = getValue_WORD(cbBuffer,10);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 8+2+2;
		}
	}

	/**
	 * Main 7, sub 401. DWORD lTotal, DWORD lWaitting: 8 bytes.
	 */
	public class CMD_GR_Match_Num implements PacketObject
	{
		public long		lTotal;							//总人数
		public long		lWaitting;						//等待人数

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lTotal = getValue_long(cbBuffer,0);
			lWaitting = getValue_long(cbBuffer,4);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 4+4;
		}
	}

	/**
	 * Main 100, sub 405. SCORE lGold, TCHAR[128] strDescribe (parts split by ","): 264 bytes.
	 */
	public class CMD_GR_MatchResult implements PacketObject
	{
		public long		lGold;							//奖励金币
		public String	strDescribe;					//得奖描述

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			lGold = getValue_longlong(cbBuffer,0);
			strDescribe = CharEncoding.recvCharEncoding(cbBuffer,8,256);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 8+256;
		}
	}

	/**
	 * Main 7, sub 501. TCHAR[64] szRewardDesc x3: 384 bytes.
	 */
	public class CMD_GR_MatchRewardDesc implements PacketObject
	{
		public String[]	szRewardDesc = new String[3];	//奖励描述

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			if(nSize<getPackSize()) return false;
			for(int n=0;n<szRewardDesc.length;n++)
				szRewardDesc[n] = CharEncoding.recvCharEncoding(cbBuffer,n*128,128);
			return true;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 3*128;
		}
	}

	/**
	 * Main 7, sub 409, read by GameView.setMatchRankInfo itself. WORD wUserCount, then entries of
	 * DWORD dwUserID, WORD wRank; the first 6 entries (38 bytes in all) are kept here, and any
	 * further entries follow at getPackSize().
	 */
	public class CMD_GR_Match_Rank implements PacketObject
	{
		public int		wUserCount;						//用户数目
		public long[]	dwUserID = new long[6];			//用户 I D
		public int[]	wRank = new int[6];				//用户名次

		@Override
		public boolean setBuffer(byte[] cbBuffer, int nSize) {
			return false;
		}

		@Override
		public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes) {
			return nOffset;
		}

		@Override
		public int getPackSize() {
			return 2+6*(4+2);
		}
	}

	/**
	 * Writes a string into a fixed field of nLen bytes: a longer encoding is cut to the width, a
	 * shorter one leaves the rest of the field as the buffer held it. Returns the offset past the
	 * whole field.
	 */
	private static int setValue_Field(byte[] cbBuffer,int nOffset,String strValue,int nLen)
	{
		byte[] cbTemp = CharEncoding.sendCharEncoding(strValue);
		System.arraycopy(cbTemp,0,cbBuffer,nOffset,Math.min(cbTemp.length,nLen));
		return nOffset+nLen;
	}
}
