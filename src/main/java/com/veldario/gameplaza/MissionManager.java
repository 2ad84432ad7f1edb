/*
 * Runs one-shot requests to the plaza server over a single shared TCP socket. The requests cover
 * score saving, taking, transfer and exchange, profile queries and edits, rankings, activities,
 * recharge orders, item purchase, backpack, feedback and room-list refresh. Each public request
 * method packs a command struct into a pending byte buffer, sets m_MissionStyle, then calls
 * connect(). The buffer is sent at once if the socket is already up, otherwise from
 * onEventTCPSocketLink once the link succeeds, and sendDataToServer then wipes it and resets the
 * style to free. Replies come back through onEventTCPSocketRead, which routes them by main command
 * to parsers that report to the sink given in initMissionManager.
 */
package com.veldario.gameplaza;

import android.util.Log;

public class MissionManager implements ITCPClientSocketSink{
	/**
	 * Eager singleton built at class load; reached only through getMissionManager because the
	 * constructor is private.
	 */
	static MissionManager g_MissionManager = new MissionManager();
	/**
	 * Field initializers run before the constructor body, so this socket already exists when the
	 * constructor assigns its ID and sink.
	 */
	ITCPClientSocket m_MissionSocket = gamePlazaDevice.getNewClientSocket();
	/**
	 * Called without a null check in the link-failure, room-list, recharge, purchase and most
	 * user-service paths, so initMissionManager must set it before any reply arrives.
	 */
	public MissionManagerSink m_MissionManagerSink;
	//房间信息
	int m_nModuleID;							//模块标识
	/**
	 * Target of every connect(); both values stay unset until initMissionManager runs.
	 */
	String m_szServerIP;						//房间 IP
	int m_nServerPort;							//房间 端口	
	//连接信息
	MissionStyle m_MissionStyle;
	
	//查询控制
	byte[] m_cbSendInsureData;					//转账数据，不包含头
	/**
	 * Byte count actually sent from m_cbSendInsureData. It can be smaller than the array, since
	 * several builders allocate spare bytes and keep getBuffer's return as the size.
	 */
	int m_nDataSize;
	//充值控制
	byte[] m_cbRechargeData;					//充值数据，不包含头
	/**
	 * Same pairing for the recharge buffer, filled only by applySmsOrder, applyUpmpOrder and
	 * applySmsRechargeFinish; sendDataToServer clears both buffers after any send.
	 */
	int m_nRechargeDataSize;
	
	/**
	 * Selects which main/sub command pair sendDataToServer uses for the pending buffer;
	 * enMission_Free is the resting value restored after each send.
	 */
	public enum MissionStyle
	{
		enMission_Free,
		enMission_Insure_QueryInfo,
		enMission_Insure_SaveScores,
		enMission_Insure_TakeScores,
		enMission_Insure_TransferQueryUser,
		enMission_Insure_TransferScores,
		enMission_Insure_GlodExchange,
		
		enMission_Ranking_QueryInfo,
		enMission_Activity_QueryInfo,
		enMission_Sms_ApplyOrder,
		enMission_Upmp_ApplyOrder,
		enMission_Sms_Result,
		enMission_Upmp_Result,
		enMission_User_Service,
		
		enMission_Modify_LogonPassd,
		enMission_Modify_Individual,
		emMission_Buy_Property,
		emMission_QueryBackpack,
		emMission_ApplyExchange,
		
		emMission_User_Feedback,
		emMission_User_UpdateRoom
	};
	
	private MissionManager()
	{
		m_MissionSocket.SetSocketID(3);
		// Registering this object as sink routes link, read and shut events into the
		// onEventTCPSocket methods below.
		m_MissionSocket.setTCPSocketSink(this);

		m_MissionStyle = MissionStyle.enMission_Free;
		
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		m_cbRechargeData = null;
		m_nRechargeDataSize = 0;		
	}
	
	public final static MissionManager getMissionManager()
	{
		return g_MissionManager;
	}
	
	/**
	 * Stores the target and callback sink. It must run before the first request, since connect()
	 * reads the IP and port and replies go straight to the sink.
	 */
	public void initMissionManager( int nModuleID, MissionManagerSink managerSink, String szIPAddress, int nPort )
	{
		m_nModuleID = nModuleID;
		m_MissionManagerSink = managerSink;
		m_szServerIP = szIPAddress;
		m_nServerPort = nPort;
	}
	
	/**
	 * Returns true when the request was written on an open socket, or when a fresh connect attempt
	 * reports success. In the second case nothing has been sent yet; the buffer waits for
	 * onEventTCPSocketLink.
	 */
	private boolean connect()
	{
		Log.d("连接状态", "" + m_MissionSocket.getSocketStatus());
		boolean bRet = false;
		if (m_MissionSocket.getSocketStatus() == ITCPClientSocket.socketSTATUS_CONNECT)
		{
			bRet = sendDataToServer();
		}
		else
		{
			// A socket that is neither connected nor idle is closed first, so the new connect
			// starts from the idle state.
			if (m_MissionSocket.getSocketStatus() != ITCPClientSocket.socketSTATUS_IDLE)
			{
				m_MissionSocket.closeSocket(false);				
			}
			if (m_MissionSocket.connect(m_szServerIP, m_nServerPort) == ITCPClientSocket.socketCONNECT_SUCCESS)
			{
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * Sends whatever request is pending, chosen by m_MissionStyle, and returns false only when no
	 * buffer is held or both sizes are zero. A style with no branch below, such as enMission_Free
	 * or enMission_Upmp_Result, sends nothing but still clears the buffers and returns true. It is
	 * also called from onEventTCPSocketLink and on logon success, which is how a request queued
	 * while disconnected gets flushed.
	 */
	private boolean sendDataToServer()
	{
		boolean bRet = false;
	
		if ( m_cbSendInsureData != null || m_cbRechargeData != null )
		{
			if ( m_nDataSize != 0 || m_nRechargeDataSize !=0 )	
			{
				if ( m_MissionStyle == MissionStyle.enMission_Insure_QueryInfo )			/// 查询银行
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_QUERY_INSURE_INFO, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Insure_SaveScores )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_USER_SAVE_SCORE, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Insure_TakeScores )		/// 取出
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_USER_TAKE_SCORE, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Insure_TransferQueryUser )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_QUERY_USER_INFO_REQUEST, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Insure_TransferScores )	/// 转账
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_USER_TRANSFER_SCORE, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Insure_GlodExchange )	/// 兑换
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											410, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Ranking_QueryInfo )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_ORDER_LIST,
											PlazaPack.SUB_GP_ORDER_LOVELINESS,
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Activity_QueryInfo )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_ORDER_LIST, 
											PlazaPack.SUB_GP_ACTIVITY_LIST, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Sms_ApplyOrder )
				{
					// Recharge styles send m_cbRechargeData under main command 102. The sub
					// commands 100, 102 and 101 match the reply subs that onRechargeInfo maps to
					// the sms-order, upmp-order and sms-result callbacks.
					m_MissionSocket.sendData(102, 
											100, 
											m_cbRechargeData, m_nRechargeDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Upmp_ApplyOrder )
				{
					m_MissionSocket.sendData(102, 
											102, 
											m_cbRechargeData, m_nRechargeDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Sms_Result )
				{
					m_MissionSocket.sendData(102, 
											101, 
											m_cbRechargeData, m_nRechargeDataSize);					
				}
				else if ( m_MissionStyle == MissionStyle.enMission_User_Service )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_QUERY_INDIVIDUAL, 
											m_cbSendInsureData, m_nDataSize);					
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Modify_LogonPassd )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_MODIFY_LOGON_PASS, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.enMission_Modify_Individual )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_MODIFY_INDIVIDUAL, 
											m_cbSendInsureData, m_nDataSize);					
				}
				else if ( m_MissionStyle == MissionStyle.emMission_Buy_Property )
				{
					// Purchase goes out as main 202, sub 203; replies under main 202 go straight
					// to onBuyPropertyResult.
					m_MissionSocket.sendData(202, 
											203, 
											m_cbSendInsureData, m_nDataSize);
				}
				else if ( m_MissionStyle == MissionStyle.emMission_QueryBackpack )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_QUERY_BACKPACK, 
											m_cbSendInsureData, m_nDataSize);					
				}
				else if ( m_MissionStyle == MissionStyle.emMission_ApplyExchange )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_APPLY_EXCHANGE, 
											m_cbSendInsureData, m_nDataSize);					
				}
				else if ( m_MissionStyle == MissionStyle.emMission_User_Feedback )
				{
					m_MissionSocket.sendData(PlazaPack.MDM_GP_USER_SERVICE, 
											PlazaPack.SUB_GP_USER_FEEDBACK, 
											m_cbSendInsureData, m_nDataSize);					
				}
				else if ( m_MissionStyle == MissionStyle.emMission_User_UpdateRoom )
				{
					// Room refresh uses the server-list main command. Its replies are handled by
					// onSocketMBList, which keeps the socket open until the finish sub arrives.
					m_MissionSocket.sendData(PlazaPack.MDM_MB_SERVER_LIST, 
											PlazaPack.SUB_MB_LIST_SERVER, 
											m_cbSendInsureData, m_nDataSize);
				}
					
				// Each byte is overwritten with zero before the reference is dropped. Both buffers
				// are cleared whichever one was sent, so a later request cannot resend stale data.
				if ( m_cbSendInsureData != null )
				{
					for ( int i = 0; i < m_cbSendInsureData.length; i++ )
						m_cbSendInsureData[i] = 0;
					m_cbSendInsureData = null;
					m_nDataSize = 0;
				}
				if ( m_cbRechargeData != null )
				{
					for ( int i = 0; i < m_cbRechargeData.length; i++ )
						m_cbRechargeData[i] = 0;
					m_cbRechargeData = null;
					m_nRechargeDataSize = 0;
				}
				
				// With the style free and the buffers null, a second call, for example from a
				// later link event, sends nothing and returns false.
				m_MissionStyle = MissionStyle.enMission_Free;
				
				bRet = true;
			}
		}
	
		return bRet;
	}
	
	/// 查询资料
	public boolean queryUserInvidival()
	{
		// The profile query reuses the CMD_GP_QueryInsureInfo layout, which carries only the user
		// ID. It goes out under SUB_GP_QUERY_INDIVIDUAL because of the style set here.
		m_MissionStyle = MissionStyle.enMission_User_Service;
		PlazaPack.CMD_GP_QueryInsureInfo queryInfor = PlazaPack.createPlazaPack.new CMD_GP_QueryInsureInfo();
		queryInfor.dwUserID = GlobalContext.globalUserData.lUserID;

		// Here m_nDataSize is the full pack size and getBuffer's return is ignored, so the spare
		// last byte of the array is not sent.
		m_nDataSize = queryInfor.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize + 1];
		queryInfor.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	/// 查询排行信息
	public boolean rankingQueryInfo(long lAgencyID, byte cbPageID)
	{
		// The old buffer is dropped first. The size returned by getBuffer then replaces the pack
		// size, so exactly what the struct wrote is sent.
		m_MissionStyle = MissionStyle.enMission_Ranking_QueryInfo;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_OrderList queryInfor = PlazaPack.createPlazaPack.new CMD_GP_OrderList();
		queryInfor.cbPageID = cbPageID;
		queryInfor.lAgencyID = lAgencyID;

		m_nDataSize = queryInfor.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	/// 查询活动信息
	public boolean activityQueryInfo(int type)
	{		
		// type goes into nQueryCode. The reply's cbPageID later decides in onActivityInfo whether
		// entries are activities or match details.
		m_MissionStyle = MissionStyle.enMission_Activity_QueryInfo;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_ActivityList queryInfor = PlazaPack.createPlazaPack.new CMD_GP_ActivityList();
		queryInfor.nQueryCode = type;
		
		m_nDataSize = queryInfor.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	/// 查询银行资料
	public boolean insureQueryInfo()
	{
		m_MissionStyle = MissionStyle.enMission_Insure_QueryInfo;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_QueryInsureInfo queryInfor = PlazaPack.createPlazaPack.new CMD_GP_QueryInsureInfo();
		queryInfor.dwUserID = GlobalContext.globalUserData.lUserID;
		
		// The array gets ten bytes beyond the pack size, but only getBuffer's returned count is
		// sent.
		m_nDataSize = queryInfor.getPackSize() + 10;
		m_cbSendInsureData = new byte[m_nDataSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	/// 存储金币
	public boolean insureSaveScore(long lSaveScore)
	{
		// Amounts below 1 are refused before any state changes, so another pending request stays
		// intact. The same guard appears in the take, transfer and exchange methods.
		if ( lSaveScore < 1 ) return false;
		m_MissionStyle = MissionStyle.enMission_Insure_SaveScores;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_UserSaveScore queryInfor = PlazaPack.createPlazaPack.new CMD_GP_UserSaveScore();
		queryInfor.dwUserID = GlobalContext.globalUserData.lUserID;
		queryInfor.lSaveScore = lSaveScore;
		// The machine ID from the global user data travels with each of the four score-changing
		// requests built here.
		queryInfor.szMachineID = GlobalContext.globalUserData.strMachineID;
		
		m_nDataSize = queryInfor.getPackSize() + 10;
		m_cbSendInsureData = new byte[m_nDataSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	/// 取出金币
	public boolean insureTakeScore(long lTakeScore, String strInsurePass)
	{
		if ( lTakeScore < 1 ) return false;
		m_MissionStyle = MissionStyle.enMission_Insure_TakeScores;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_UserTakeScore queryInfor = PlazaPack.createPlazaPack.new CMD_GP_UserTakeScore();
		queryInfor.dwUserID = GlobalContext.globalUserData.lUserID;
		queryInfor.lTakeScore = lTakeScore;
		// The insure password is packed as given, unlike applyModifyLogonPassd, which runs its
		// passwords through DataEncrypt.getMD5ExString first.
		queryInfor.szPassword = strInsurePass;
		queryInfor.szMachineID = GlobalContext.globalUserData.strMachineID;
		
		// A local size keeps the allocation length apart from the count sent, which comes from
		// getBuffer.
		int nSendSize = queryInfor.getPackSize() + 10;
		m_cbSendInsureData = new byte[nSendSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, nSendSize);
		
		return connect();
	}
	
	/// 转账查询用户是否存在
	public boolean insureTransferQueryUser( byte cbByNickName, String strNickName )
	{
		// A null or empty name returns false with no state change; cbByNickName is passed through
		// unchecked.
		if ( strNickName == null || strNickName.length() < 1 ) return false;
		
		m_MissionStyle = MissionStyle.enMission_Insure_TransferQueryUser;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_QueryUserInfoRequest queryInfor = PlazaPack.createPlazaPack.new CMD_GP_QueryUserInfoRequest();
		queryInfor.cbByNickName = cbByNickName;
		queryInfor.szNickName = strNickName;
		
		int nSendSize = queryInfor.getPackSize() + 10;
		m_cbSendInsureData = new byte[nSendSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, nSendSize);
		
		return connect();
	}
	
	/// 转帐操作
	public boolean insureTransferScore( byte cbByNickName, String strNickName, long lTransferScore, String strInsurePass )
	{
		// Unlike insureTransferQueryUser, the target name is not checked here; only the amount is.
		if ( lTransferScore < 1 ) return false;
		m_MissionStyle = MissionStyle.enMission_Insure_TransferScores;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_UserTransferScore queryInfor = PlazaPack.createPlazaPack.new CMD_GP_UserTransferScore();
		queryInfor.dwUserID = GlobalContext.globalUserData.lUserID;
		queryInfor.cbByNickName = cbByNickName;
		queryInfor.lTransferScore = lTransferScore;
		queryInfor.szNickName = strNickName;
		queryInfor.szPassword = strInsurePass;
		queryInfor.szMachineID = GlobalContext.globalUserData.strMachineID;
		
		int nSendSize = queryInfor.getPackSize() + 10;
		m_cbSendInsureData = new byte[nSendSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, nSendSize);
		
		return connect();
	}
	
	/// 金币兑换
	public boolean insureCheckAndGoldExchange( long lExchangeNum,  String strInsurePass, int nExchangeType )
	{
		if ( lExchangeNum < 1 ) return false;
		// Sent as user-service sub 410 by sendDataToServer. The matching reply sub
		// SUB_GP_USER_EXCHANGE_RESULT is forwarded by onSocketMainInsure to
		// onInsureExchangeResult.
		m_MissionStyle = MissionStyle.enMission_Insure_GlodExchange;
		m_cbSendInsureData = null;
		m_nDataSize = 0;
		
		PlazaPack.CMD_GP_UserCheckExchange queryInfor = PlazaPack.createPlazaPack.new CMD_GP_UserCheckExchange();
		queryInfor.dwUserID = GlobalContext.globalUserData.lUserID;
		queryInfor.nExchangeType = nExchangeType;
		queryInfor.lExchangeNum = lExchangeNum;
		queryInfor.szPassword = strInsurePass;
		queryInfor.szMachineID = GlobalContext.globalUserData.strMachineID;
		
		int nSendSize = queryInfor.getPackSize() + 10;
		m_cbSendInsureData = new byte[nSendSize];
		m_nDataSize = queryInfor.getBuffer(m_cbSendInsureData, 0, nSendSize);
		
		return connect();
	}
	
	//////////////////////////////////////////////////////////////////////////
	
	@Override
	public boolean onEventTCPSocketLink(int nSocketID, int nErrorCode) {
		System.out.println("qlog: onEventTCPSocketLink ret ="+nErrorCode);
		// A failed connect reports to the sink and returns true. A successful link flushes the
		// pending request, and that send's result becomes this method's result.
		if ( nErrorCode != ITCPClientSocket.socketCONNECT_SUCCESS  )
		{
			m_MissionManagerSink.onMissionConnectFailure(nErrorCode,"网络连接失败");
			return true;
		}
		else
		{
			return sendDataToServer();
		}
	}

	@Override
	public boolean onEventTCPSocketShut(int nSocketID, byte cbShutReason) {
		System.out.println("qlog: onSocketClose 网络关闭  by server "+(cbShutReason==ITCPClientSocket.socketSHUT_REASON_REMOTE?"true":"false"));
		// Guarded by a null check, unlike the link-failure path, so a shut event arriving before
		// initMissionManager has run calls nothing.
		if (m_MissionManagerSink != null)	m_MissionManagerSink.onEventTCPSocketShut( cbShutReason );
		return true;
	}

	@Override
	public boolean onEventTCPSocketRead(int nSocketID, int nMainCmdID,
			int nSubCmdID, byte[] data, int nDataSize) {
		System.out.println("qlog: onEventTCPSocketRead  maincmd="+nMainCmdID+" subcmd="+nSubCmdID);
		// Routes by main command. For user service, order list, 102 and 202 the socket is closed
		// before parsing, so each of those is a single request/response connection. Server-list
		// replies keep it open because several messages arrive in sequence. The result is true
		// except for the server-list branch, which returns its parser's result.
		switch ( nMainCmdID )
		{
		// Logon replies can arrive here too; success triggers sending the pending buffer on this
		// same socket.
		case PlazaPack.MDM_MB_LOGON:
			onSocketMBLogon( nSubCmdID, data, nDataSize );
			break;	
		case PlazaPack.MDM_MB_SERVER_LIST:
			return onSocketMBList( nSubCmdID, data, nDataSize );
		case PlazaPack.MDM_GP_USER_SERVICE:
			if ( m_MissionSocket.getSocketStatus() != ITCPClientSocket.socketSTATUS_IDLE )
			{
				m_MissionSocket.closeSocket(false);
			}
			onSocketMainInsure(nSubCmdID,data,nDataSize);
			break;
		case PlazaPack.MDM_GP_ORDER_LIST:
			if ( m_MissionSocket.getSocketStatus() != ITCPClientSocket.socketSTATUS_IDLE )
			{
				m_MissionSocket.closeSocket(false);
			}
			// Both sub commands are tested, so an unknown sub under this main command closes the
			// socket and is otherwise dropped.
			if ( nSubCmdID == PlazaPack.SUB_GP_ORDER_LOVELINESS )
			{
				onRankingInfo( data, nDataSize );
			}
			if ( nSubCmdID == PlazaPack.SUB_GP_ACTIVITY_LIST )
			{
				onActivityInfo( data, nDataSize );
			}
			break;
		case 102:
			if ( m_MissionSocket.getSocketStatus() != ITCPClientSocket.socketSTATUS_IDLE )
			{
				m_MissionSocket.closeSocket(false);
			}
			onRechargeInfo( nSubCmdID, data, nDataSize );
			break;
		case 202:
			if ( m_MissionSocket.getSocketStatus() != ITCPClientSocket.socketSTATUS_IDLE )
			{
				m_MissionSocket.closeSocket(false);
			}
			m_MissionManagerSink.onBuyPropertyResult( nSubCmdID, data, nDataSize );
			break;
		default:
			break;
		};

		return true;
	}
	
	/**
	 * 页面选择房间 
	 * @param nSubCmdID
	 * @param data
	 * @param nDataSize
	 * @return
	 */
	protected boolean onSocketMBList( int nSubCmdID, byte[] data, int nDataSize )
	{
		// The room-list payload must be an exact multiple of one GameServerItem. If an item packs
		// to 100 bytes, 300 bytes yield three items at offsets 0, 100 and 200, while 250 bytes
		// yield none and return false.
		boolean bRet = false;
		switch ( nSubCmdID )
		{
			// 列表信息
			case PlazaPack.SUB_MB_LIST_SERVER:
			{
				ServerData.GameServerItem serverItem = ServerData.createItem.new GameServerItem();
				System.out.println("插入房间———"+(nDataSize % serverItem.getPackSize())+"数据长度："+nDataSize);
				if ( (nDataSize % serverItem.getPackSize()) == 0 )
				{
					bRet = true;
					int nPos = 0;
					while(true)
					{
						if ( (nPos + serverItem.getPackSize()) <= nDataSize )
						{
							// A fresh item per record, so the object passed to onUpdateRoomInfo is
							// not reused for the next record.
							serverItem = ServerData.createItem.new GameServerItem();
							// A record that fails to parse ends the loop with false; records
							// already delivered to the sink stay delivered.
							if ( serverItem.setBuffer( data, nPos, nDataSize ) == false )
							{
								bRet = false;
								break;
							}
							
							System.out.println("插入房间———数据长度："+nDataSize);
							m_MissionManagerSink.onUpdateRoomInfo( serverItem );
							nPos = nPos + serverItem.getPackSize();
						}
						else
						{
							break;
						}
					}
				}

				break;
			}
			case PlazaPack.SUB_MB_LIST_UPDATE_FINISH:
			{
				// The finish sub tells the sink the list is complete and is the only place this
				// path closes the socket.
				m_MissionManagerSink.onUpdateRoomInfoFinish();
				m_MissionSocket.closeSocket(false);
				bRet = true;				
				break;
			}
		};

		return bRet;
	}
	
	/**
	 * 页面登陆
	 * @param nSubCmdID
	 * @param data
	 * @param nDataSize
	 * @return
	 */
	protected boolean onSocketMBLogon( int nSubCmdID, byte[] data, int nDataSize )
	{
		// Starts true, so logon sub commands other than success and failure are accepted without
		// action.
		boolean bRet = true;
		switch ( nSubCmdID )
		{
			//登录成功
			case PlazaPack.SUB_MB_LOGON_SUCCESS:
			{
				// Logon success is the trigger to send the pending request. Its result is
				// returned, though onEventTCPSocketRead ignores it for this main command.
				bRet = sendDataToServer();
			}
			break;
			//登录失败
			case PlazaPack.SUB_MB_LOGON_FAILURE:
			{
				m_MissionSocket.closeSocket(false);
				PlazaPack.CMD_MB_LogonFailure logonFailure = PlazaPack.createPlazaPack.new CMD_MB_LogonFailure();
				// A failure body that fails to parse is still reported, with code -1 and a fixed
				// message.
				boolean bParsed = logonFailure.setBuffer( data, nDataSize );
				if ( bParsed == true )
				{
					m_MissionManagerSink.onMissionConnectFailure( logonFailure.nErrorCode, logonFailure.strDescribe );
				}
				else
				{
					m_MissionManagerSink.onMissionConnectFailure( -1, "登陆失败！" );
				}
			}
			break;
		};
		
		return bRet;
	}
	
/**
	 * 银行信息返回
	 * @param nSubCmdID
	 * @param data
	 * @param nDataSize
	 * @return
	 */
	protected boolean onSocketMainInsure( int nSubCmdID, byte[] data, int nDataSize )
	{
		// Parses replies under the user-service main command. Struct parse failures return false
		// without notifying the sink, except in the operate success and failure cases, which
		// ignore a bad parse and return true.
		switch ( nSubCmdID )
		{
		/// 用户资料
		case PlazaPack.SUB_GP_USER_INDIVIDUAL:
			{
				byte[] cbBuffer = new byte[nDataSize];
				PlazaPack.CMD_GP_UserIndividual userIndividual = PlazaPack.createPlazaPack.new CMD_GP_UserIndividual();
				System.out.println("+++++++"+nDataSize);
				System.out.println("+++++++"+userIndividual.getPackSize());
				// Payloads of four bytes or less are dropped without a callback; the caller has
				// already closed the socket.
				if ( nDataSize <= 4 )
				{
					System.out.println("nDataSize<=4");
					return true;
				}
				
				// 跳过固定头部，余下为扩展数据
				System.arraycopy(data, userIndividual.getPackSize(), cbBuffer, 0, nDataSize - userIndividual.getPackSize());
				// The described fields are read one after another from the bytes after the fixed
				// header. Each getData call fills dataDescribe with the field type and returns
				// that field's bytes.
				PlazaPack.DataDescribe dataDescribe = PlazaPack.createPlazaPack.new DataDescribe();
				PlazaPack.RecvPacketHelper recvPacketHelper = PlazaPack.createPlazaPack.new RecvPacketHelper(cbBuffer, nDataSize);
				PlazaPack.tagUserIndividual individualResult = PlazaPack.createPlazaPack.new tagUserIndividual();
				// Gender and nickname start from the logged-in user's global data, since the loop
				// only fills note, contact, name, address and ID fields.
				individualResult.cbGender = GlobalContext.globalUserData.cbGender;
				individualResult.strNickName = GlobalContext.globalUserData.strNickName;
				
				while ( true )
				{
					byte[] dataBuffer = recvPacketHelper.getData(dataDescribe);
					// DTP_NULL ends the described fields. Only then does the sink receive the
					// result, so the profile is reported once, after every field is read.
					if ( dataDescribe.nDataDescribe == PlazaPack.DTP_NULL )
					{
						m_MissionManagerSink.onQueryUserInvidival( individualResult );
						return true;
					}
					switch ( dataDescribe.nDataDescribe )
					{
					case PlazaPack.DTP_GP_UI_USER_NOTE:
						individualResult.strUserNote = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_QQ:
						individualResult.strQQ = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_EMAIL:
						individualResult.strEMail = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_SEAT_PHONE:
						individualResult.strSeatPhone = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_MOBILE_PHONE:
						individualResult.strMobilePhone = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_COMPELLATION:
						individualResult.strCompellation = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_DWELLING_PLACE:
						individualResult.strDwellingPlace = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					case PlazaPack.DTP_GP_UI_PASSPORT_ID:
						individualResult.strPassPortID = GlobalContext.recvCharEncoding(dataBuffer);
						break;
					// Unknown field types are skipped and the loop moves on to the next field.
					default:
						break;
					}
				}
			}
		/// 用户银行
		case PlazaPack.SUB_GP_USER_INSURE_INFO:
			{
				//构造银行信息
				PlazaPack.CMD_GP_UserInsureInfo userInsure = PlazaPack.createPlazaPack.new CMD_GP_UserInsureInfo();
				
				// A body that fails to parse returns false before the sink is called.
				if ( !userInsure.setBuffer(data, nDataSize) )
				{
					return false;
				}
				
				//发送回调函数
				//////////回调函数//////////
				GamePlazaTypes.UserInsureInfo insureInfo = GamePlazaTypes.createUserInfo.new UserInsureInfo();
				// Fields are copied one to one into the type the sink expects; the revenue and
				// server values land in int fields.
				insureInfo.nRevenueTake = userInsure.wRevenueTake;
				insureInfo.nRevenueTransfer = userInsure.wRevenueTransfer;
				insureInfo.nServerID = userInsure.wServerID;
				insureInfo.lUserScore = userInsure.lUserScore;
				insureInfo.lUserInsure = userInsure.lUserInsure;
				insureInfo.lUserCheck = userInsure.lUserCheck;
				insureInfo.lTransferPrerequisite = userInsure.lTransferPrerequisite;
				return m_MissionManagerSink.onInsureInfo ( insureInfo );
			}
		/// 存取成功
		case PlazaPack.SUB_GP_USER_INSURE_SUCCESS:
			{
				PlazaPack.CMD_GP_UserInsureSuccess insureSuccess = PlazaPack.createPlazaPack.new CMD_GP_UserInsureSuccess();
				if ( !insureSuccess.setBuffer(data, nDataSize) ) return false;
				//////////回调函数//////////
				return m_MissionManagerSink.onInsureSuccess( insureSuccess.lUserInsure, insureSuccess.lUserScore, insureSuccess.szDescribeString );
			}
		/// 存取失败
		case PlazaPack.SUB_GP_USER_INSURE_FAILURE:
			{
				
				PlazaPack.CMD_GP_UserInsureFailure insureFailure = PlazaPack.createPlazaPack.new CMD_GP_UserInsureFailure();
				// lResultCode is cast to int for the sink, so only its low 32 bits are passed on.
				if ( !insureFailure.setBuffer(data, nDataSize) ) return false;
				//////////回调函数//////////
				return m_MissionManagerSink.onInsureFailure( (int)insureFailure.lResultCode, insureFailure.szDescribeString );
			}
		case PlazaPack.SUB_GP_QUERY_USER_INFO_RESULT:
			{
				PlazaPack.CMD_GP_UserTransferUserInfo transferUserInfo = PlazaPack.createPlazaPack.new CMD_GP_UserTransferUserInfo();
				if ( transferUserInfo.setBuffer(data, nDataSize) == false ) return false;

				return m_MissionManagerSink.onInsureTransferUserInfo( transferUserInfo.dwTargetGameID, transferUserInfo.szNickName  );
			}
		case PlazaPack.SUB_GP_USER_EXCHANGE_RESULT:
			{
				PlazaPack.CMD_GP_UserCheckExchangeResult checkExchangeResult = PlazaPack.createPlazaPack.new CMD_GP_UserCheckExchangeResult();
				if ( checkExchangeResult.setBuffer(data, nDataSize) == false ) return false;

				return m_MissionManagerSink.onInsureExchangeResult(
					checkExchangeResult.dwResultCode,checkExchangeResult.dwUserID,checkExchangeResult.lUserInsure,checkExchangeResult.lUserCheck,checkExchangeResult.szDescribeString);
			}
		case PlazaPack.SUB_GP_QUERY_BACKPACK:
			{
				// Backpack and apply-exchange replies go to the sink as raw bytes; decoding
				// happens there.
				return m_MissionManagerSink.onQueryUserBackpack(data, nDataSize);
			}
		case PlazaPack.SUB_GP_APPLY_EXCHANGE:
			{
				return m_MissionManagerSink.onApplyExchangeFinish(data, nDataSize);
			}
		case PlazaPack.SUB_GP_OPERATE_SUCCESS://操作成功
			{
				PlazaPack.CMD_GP_OperateSuccess operateSuccess = PlazaPack.createPlazaPack.new CMD_GP_OperateSuccess();
				// A failed parse is ignored here and the method still returns true, unlike the
				// cases above.
				if ( operateSuccess.setBuffer(data, nDataSize) == false ) {}
				else
				{
					if (m_MissionManagerSink != null)
						m_MissionManagerSink.onOperateResult( operateSuccess.lResultCode, operateSuccess.szDescribeString );
				}
				break;
			}
		case PlazaPack.SUB_GP_OPERATE_FAILURE://操作失败
			{
				PlazaPack.CMD_GP_OperateFailure operateFailure = PlazaPack.createPlazaPack.new CMD_GP_OperateFailure();
				if ( operateFailure.setBuffer(data, nDataSize) == false ) {}
				else
				{
					// Success and failure both land in onOperateResult; the result code is what
					// tells them apart.
					if (m_MissionManagerSink != null)
						m_MissionManagerSink.onOperateResult( operateFailure.lResultCode, operateFailure.szDescribeString );
				}
				break;
			}
		default:
			break;
		};

		return true;
	
	}
	
	/// 排行信息
	private boolean onRankingInfo( byte[] data, int nDataSize )
	{
		// The ranking reply is a header followed by cbCount fixed-size entries. With an 8-byte
		// header, 40-byte entries, cbCount 3 and nDataSize 100, entries are read at offsets 8 and
		// 48. The third would end at 128, past 100, so the loop stops after two. onRankingFinish
		// fires whenever the header parses, even with zero entries.
		boolean bRet = false;
		PlazaPack.CMD_GP_OrderListResult orderListResult = PlazaPack.createPlazaPack.new CMD_GP_OrderListResult();
		if ( nDataSize >= orderListResult.getPackSize() && orderListResult.setBuffer(data, orderListResult.getPackSize()) )
		{
			if ( orderListResult.cbCount > 0 )
			{
				int nPos = orderListResult.getPackSize();
				for ( int n = 0; n < orderListResult.cbCount; n++ )
				{
					PlazaPack.tagGPLoveLinessOrder loveLinessOrder = PlazaPack.createPlazaPack.new tagGPLoveLinessOrder();
					if ( nPos + loveLinessOrder.getPackSize() > nDataSize || nPos + loveLinessOrder.getPackSize() > data.length )
						break;
					// Each entry is copied into its own array, one byte longer than the entry, so
					// setBuffer sees it at offset 0.
					byte[] cbOrderData = new byte[loveLinessOrder.getPackSize()+1];
					System.arraycopy(data, nPos, cbOrderData, 0, loveLinessOrder.getPackSize());
					nPos += loveLinessOrder.getPackSize();
					if ( loveLinessOrder.setBuffer(cbOrderData, loveLinessOrder.getPackSize()) && m_MissionManagerSink != null )
					{
						// n is the entry's zero-based position within this reply.
						m_MissionManagerSink.onRankingResult( n, loveLinessOrder );
					}
				}
			}
			if ( m_MissionManagerSink != null )
				m_MissionManagerSink.onRankingFinish();
			bRet = true;
		}
		return bRet;
	}
	
	/// 活动信息
	private boolean onActivityInfo( byte[] data, int nDataSize )
	{
		// Uses the same header struct as the ranking reply, and cbPageID then picks the entry
		// type. Page 1 holds tagGPActivityList items and page 2 holds tagGPMatchDetailsList items.
		// Any other page delivers no entries, yet onActivityFinish still fires.
		boolean bRet = false;
		PlazaPack.CMD_GP_OrderListResult orderListResult = PlazaPack.createPlazaPack.new CMD_GP_OrderListResult();
		if ( nDataSize >= orderListResult.getPackSize() && orderListResult.setBuffer(data, orderListResult.getPackSize()) )
		{
			if ( orderListResult.cbCount > 0 )
			{
				int nPos = orderListResult.getPackSize();
				// 第1页为活动列表，第2页为比赛详情
				if ( orderListResult.cbPageID == 1 )
				{
					for ( int n = 0; n < orderListResult.cbCount; n++ )
					{
						PlazaPack.tagGPActivityList activity = PlazaPack.createPlazaPack.new tagGPActivityList();
						if ( nPos + activity.getPackSize() > nDataSize || nPos + activity.getPackSize() > data.length )
							break;
						byte[] cbItemData = new byte[activity.getPackSize()+1];
						System.arraycopy(data, nPos, cbItemData, 0, activity.getPackSize());
						nPos += activity.getPackSize();
						if ( activity.setBuffer(cbItemData, activity.getPackSize()) && m_MissionManagerSink != null )
						{
							m_MissionManagerSink.onActivityResult( activity );
						}
					}
				}
				else if ( orderListResult.cbPageID == 2 )
				{
					for ( int n = 0; n < orderListResult.cbCount; n++ )
					{
						PlazaPack.tagGPMatchDetailsList matchDetails = PlazaPack.createPlazaPack.new tagGPMatchDetailsList();
						if ( nPos + matchDetails.getPackSize() > nDataSize || nPos + matchDetails.getPackSize() > data.length )
							break;
						byte[] cbItemData = new byte[matchDetails.getPackSize()+1];
						System.arraycopy(data, nPos, cbItemData, 0, matchDetails.getPackSize());
						nPos += matchDetails.getPackSize();
						if ( matchDetails.setBuffer(cbItemData, matchDetails.getPackSize()) && m_MissionManagerSink != null )
						{
							// Both entry types go to the same onActivityResult callback.
							m_MissionManagerSink.onActivityResult( matchDetails );
						}
					}
				}
			}
			if ( m_MissionManagerSink != null )
				m_MissionManagerSink.onActivityFinish();
			bRet = true;
		}
		return bRet;
	}
	
	/** 充值 和游戏币兑换*/
	/// 申请订单
	public boolean applySmsOrder( String szRechargeInUser, long dwShareID, long dwCardTotal, long lOrderAmount, int nOrderType )
	{
		// A null account returns false without touching state. The request goes into the recharge
		// buffer, not the insure one, and sendDataToServer sends it as main 102, sub 100. Apart
		// from the style, card type 9998 is the only field that differs from applyUpmpOrder.
		boolean bRet = false;
		
		if ( szRechargeInUser != null )
		{
			PlazaPack.CMD_MB_SmsStyle content = PlazaPack.createPlazaPack.new CMD_MB_SmsStyle();
			content.szAccounts = szRechargeInUser;
			content.nOrderType = nOrderType;	
			content.dwShareID = dwShareID;
			content.dwCardTotal = dwCardTotal;
			content.lOrderAmount = lOrderAmount;
			content.dwOperateUserID = GlobalContext.globalUserData.lUserID;
			content.dwAgencyID = GlobalContext.globalUserData.lAgencyID;
			content.dwCardTypeID = 9998;
			
			m_cbRechargeData = null;
			m_cbRechargeData = new byte[content.getPackSize()+1];
			m_nRechargeDataSize = content.getBuffer(m_cbRechargeData, 0, content.getPackSize());
			m_MissionStyle = MissionStyle.enMission_Sms_ApplyOrder;
			
			bRet = connect();
		}
		
		return bRet;
	}
	
	///申请订单
	public boolean applyUpmpOrder( String szRechargeInUser, long dwShareID, long dwCardTotal, long lOrderAmount, int nOrderType )
	{
		// Same as applySmsOrder, but with card type 10000, and sent as main 102, sub 102.
		boolean bRet = false;
		
		if ( szRechargeInUser != null )
		{
			PlazaPack.CMD_MB_SmsStyle content = PlazaPack.createPlazaPack.new CMD_MB_SmsStyle();
			content.szAccounts = szRechargeInUser;
			content.nOrderType = nOrderType;	
			content.dwShareID = dwShareID;
			content.dwCardTotal = dwCardTotal;
			content.lOrderAmount = lOrderAmount;
			content.dwOperateUserID = GlobalContext.globalUserData.lUserID;
			content.dwAgencyID = GlobalContext.globalUserData.lAgencyID;
			content.dwCardTypeID = 10000;
			
			m_cbRechargeData = null;
			m_cbRechargeData = new byte[content.getPackSize()+1];
			m_nRechargeDataSize = content.getBuffer(m_cbRechargeData, 0, content.getPackSize());
			m_MissionStyle = MissionStyle.enMission_Upmp_ApplyOrder;
			
			bRet = connect();
		}
		
		return bRet;
	}
	
	///返回充值结果
	public boolean applySmsRechargeFinish(PlazaPack.CMD_MB_SmsRechargeResult smsRechargeResult)
	{
		// Forwards a caller-built result struct as main 102, sub 101; a null struct returns false
		// and leaves state as it was.
		boolean bRet = false;
		
		if ( smsRechargeResult != null )
		{			
			m_cbRechargeData = null;
			m_cbRechargeData = new byte[smsRechargeResult.getPackSize()+1];
			m_nRechargeDataSize = smsRechargeResult.getBuffer(m_cbRechargeData, 0, smsRechargeResult.getPackSize());
			m_MissionStyle = MissionStyle.enMission_Sms_Result;
			
			bRet = connect();
		}
		
		return bRet;
	}
	
	/// 充值信息
	protected boolean onRechargeInfo( int nSubCmdID, byte[] data, int nDataSize )
	{
		// Maps recharge reply subs 100 to 103 onto the sink and returns its answer; any other sub
		// returns true with no callback.
		boolean bRet = true;
		switch ( nSubCmdID )
		{
		case 100:
			bRet = m_MissionManagerSink.onApplySmsOrderFinish( data, nDataSize );
			break;
		case 101:
			bRet = m_MissionManagerSink.onSmsRechargeFinish( data, nDataSize );
			break;
		case 102:
			bRet = m_MissionManagerSink.onApplyUpmpOrderFinish( data, nDataSize);
			break;
		case 103:
			bRet = m_MissionManagerSink.onUpmpRechargeFinish( data, nDataSize);
			break;
		default:
			break;
		}
		return bRet;
	}
	
	//申请修改密码
	public boolean applyModifyLogonPassd( String szSrcPassd, String szNewPassd )
	{
		
		// A null for either password returns false before the style or buffer is changed.
		if ( szSrcPassd == null || szNewPassd == null ) return false;
		
		m_MissionStyle = MissionStyle.enMission_Modify_LogonPassd;
		
		PlazaPack.CMD_GP_ModifyLogonPass modifyContent = PlazaPack.createPlazaPack.new CMD_GP_ModifyLogonPass();
		// Both passwords pass through DataEncrypt.getMD5ExString on their default-charset bytes
		// before packing.
		modifyContent.szScrPassword = DataEncrypt.getMD5ExString(szSrcPassd.getBytes());
		modifyContent.szDesPassword = DataEncrypt.getMD5ExString(szNewPassd.getBytes());
		modifyContent.dwUserID = GlobalContext.globalUserData.lUserID;

		m_nDataSize = modifyContent.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize+1];
		modifyContent.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	//申请修改资料
	public boolean applyModifyInvidual( PlazaPack.tagUserIndividual userInfo )
	{
		// A fixed 512-byte area holds the tagged optional fields appended after the fixed header.
		// The count sent is the header size plus all 512 bytes, however much the helper used, so
		// unused space goes out as zeros; with a 60-byte header, 572 bytes are sent.
		byte[] cbBuffer = new byte[512];
		
		PlazaPack.CMD_GP_ModifyIndividual modifyIndiviual = PlazaPack.createPlazaPack.new CMD_GP_ModifyIndividual();
		modifyIndiviual.cbGender = userInfo.cbGender;
		modifyIndiviual.dwUserID = (int)GlobalContext.globalUserData.lUserID;
		// The header carries the stored login password from global user data, not a value from
		// userInfo.
		modifyIndiviual.szPassword = GlobalContext.globalUserData.strPassword;
		
		m_MissionStyle = MissionStyle.enMission_Modify_Individual;
		m_nDataSize = cbBuffer.length + modifyIndiviual.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize+1];
		int nSize = modifyIndiviual.getBuffer(m_cbSendInsureData, 0, modifyIndiviual.getPackSize());

		PlazaPack.SendPacketHelper sendPacketHelper = PlazaPack.createPlazaPack.new SendPacketHelper( cbBuffer, cbBuffer.length );
		// Only non-null fields are added, each tagged with its DTP type; gender travels in the
		// header instead.
		if ( userInfo.strNickName != null )			sendPacketHelper.addPacket(userInfo.strNickName, PlazaPack.DTP_GP_UI_NICKNAME);
		if ( userInfo.strCompellation != null )		sendPacketHelper.addPacket(userInfo.strCompellation, PlazaPack.DTP_GP_UI_COMPELLATION);
		if ( userInfo.strMobilePhone != null )		sendPacketHelper.addPacket(userInfo.strMobilePhone, PlazaPack.DTP_GP_UI_MOBILE_PHONE);
		if ( userInfo.strEMail != null )			sendPacketHelper.addPacket(userInfo.strEMail, PlazaPack.DTP_GP_UI_EMAIL);
		if ( userInfo.strQQ != null )				sendPacketHelper.addPacket(userInfo.strQQ, PlazaPack.DTP_GP_UI_QQ);
		if ( userInfo.strPassPortID != null )		sendPacketHelper.addPacket(userInfo.strPassPortID, PlazaPack.DTP_GP_UI_PASSPORT_ID);
		
		// Tagged fields land right after the header, at the offset getBuffer returned. The copy
		// uses the helper's used size, so the rest of the 512-byte area stays zero.
		System.arraycopy( cbBuffer, 0, m_cbSendInsureData, nSize, sendPacketHelper.getDataSize() );

		return connect();
	}
	
	/**
	 * 购买道具
	 */
	public boolean applyBuyProperty( int wPropertyIndex )
	{
		boolean bRet = false;
		
		m_MissionStyle = MissionStyle.emMission_Buy_Property;
		
		PlazaPack.CMD_GR_PropertyBuy cmd = PlazaPack.createPlazaPack.new CMD_GR_PropertyBuy();
		cmd.cbRequestArea = 2;
		cmd.cbConsumeScore = 1;
		cmd.wItemCount = 1;
		
		// Prices are indexed by wPropertyIndex minus 22, so only indices 22 to 28 work: index 24
		// picks 30. Index 21 or 29 throws ArrayIndexOutOfBoundsException after the style is set
		// but before the buffer is built.
		int[] PropertyPriceTable = new int[]{1, 10, 30, 60, 120, 1000, 10};
		cmd.wPropertyPrice = PropertyPriceTable[wPropertyIndex - 22];
		cmd.wPropertyIndex = wPropertyIndex;
		cmd.dwTargetUserID = GlobalContext.globalUserData.lUserID;

		m_nDataSize = cmd.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize+1];
		cmd.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		bRet = connect();
		return bRet;
	}
	
	/**
	 * 查询背包
	 */
	public boolean queryBackpack()
	{
		m_MissionStyle = MissionStyle.emMission_QueryBackpack;
		
		// The backpack query reuses the user-ID-only struct also used for the profile and insure
		// queries, sent under SUB_GP_QUERY_BACKPACK.
		PlazaPack.CMD_GP_QueryInsureInfo cmd = PlazaPack.createPlazaPack.new CMD_GP_QueryInsureInfo();
		cmd.dwUserID = GlobalContext.globalUserData.lUserID;

		m_nDataSize = cmd.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize+1];
		cmd.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	/**
	 * 申请兑换 请求兑换实物
	 */
	public boolean applyExchange( int prizeID, String phone )
	{
		m_MissionStyle = MissionStyle.emMission_ApplyExchange;
		
		PlazaPack.CMD_GP_ApplyExchange cmd = PlazaPack.createPlazaPack.new CMD_GP_ApplyExchange();
		cmd.dwUserID = GlobalContext.globalUserData.lUserID;
		cmd.dwPrizeID = prizeID;
		cmd.szPhone = phone;

		m_nDataSize = cmd.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize+1];
		cmd.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	/**
	 * 用户反馈
	 */
	public boolean userFeedback( String info )
	{
		m_MissionStyle = MissionStyle.emMission_User_Feedback;
		
		PlazaPack.CMD_GP_UserFeedback cmd = PlazaPack.createPlazaPack.new CMD_GP_UserFeedback();
		cmd.dwUserID = GlobalContext.globalUserData.lUserID;
		cmd.szFeedbackInfo = info;

		m_nDataSize = cmd.getPackSize();
		m_cbSendInsureData = new byte[m_nDataSize+1];
		cmd.getBuffer(m_cbSendInsureData, 0, m_nDataSize);
		
		return connect();
	}
	
	/**
	 * 更新房间信息
	 * @return
	 */
	public boolean updateRoomInfo(final int gameID)
	{
		m_MissionStyle = MissionStyle.emMission_User_UpdateRoom;
		
		// The body is just the game ID as two little-endian bytes, so only its low 16 bits count.
		// 258 becomes bytes 2 and 1, and 65794 sends the same two bytes.
		m_nDataSize = 2;
		m_cbSendInsureData = new byte[m_nDataSize+1];
		m_cbSendInsureData[0] = (byte)(gameID & 0xff);
		m_cbSendInsureData[1] = (byte)((gameID >>> 8) & 0xff);
		
		return connect();
	}
	
}
