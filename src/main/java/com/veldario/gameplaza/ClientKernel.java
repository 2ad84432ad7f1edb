/*
 * Keeps the client's view of one game table: who sits in each chair, who is watching, the local
 * player's item, the game status and whether watching is allowed. Incoming packets enter through
 * onEventTCPSocketRead. It first offers each packet to onEventSocket, which passes main 200 and
 * some main 100 sub-commands to the sink, and only on a false result does it run the kernel's own
 * handlers for status, scene, lookon status and ready. initClientKernel must run before traffic
 * arrives, because most paths call the sink, and onConfigServerInfo must run before users enter,
 * because seat checks read the server's chair count. Outgoing sendData is refused with -1 until
 * startFinish turns service on, and closeClientKernel turns it off and clears every user list.
 */
package com.veldario.gameplaza;

import java.util.ArrayList;

import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.UserInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

public class ClientKernel implements IClientKernel
{
    /**
     * Length of the seat array and the bound of the loops that clear or search it; deleteUserItem
     * stops at the server's chair count instead.
     */
    public static final int MAX_CHAIRS = 200;//最大椅子数
	
	protected GameRoomService m_gameRoom; //房间接口
	protected ClientKernelSink m_clientKernelSink;//游戏接口
	protected GamePlazaTypes.UserAttribute m_userAttribute;//玩家属性	
	protected GamePlazaTypes.ServerAttribute m_serverAttribute;//房间属性
	/**
	 * Set in onGameUserEnter when the entering user's ID equals m_lUserID and null until then;
	 * isLookonMode treats null as watching.
	 */
	protected IClientUserItem m_mySelfUserItem;//玩家属性指针
	/**
	 * True from startFinish until closeClientKernel; while false both sendData overloads return -1
	 * and score and status updates are accepted without being forwarded.
	 */
	protected boolean m_bService;//服务状态
	protected boolean m_bAllowLookon;//允许旁观
	protected boolean m_bLookonMode;//旁观模式
	/**
	 * Last status from a game-status packet or setGameStatus, passed to the sink with each scene
	 * packet; set to 0 when the local player leaves and to 1 on close.
	 */
	protected byte m_cbGameStatus;
	/**
	 * Copied from the user attribute in onConfigServerInfo and compared with entering and changing
	 * users to find the local player; 0 until then.
	 */
	protected long m_lUserID;
	
	/**
	 * Indexed by chair ID; holds seated users only, with null for empty chairs.
	 */
	protected IClientUserItem[] m_UserItem;//用户列表
	/**
	 * Watchers (status 4) in arrival order; they get no slot in m_UserItem.
	 */
	protected ArrayList<IClientUserItem>m_clientLookonUserArray;//旁观列表
	
	public ClientKernel()
	{
		m_gameRoom = null;
		m_clientKernelSink = null;
		m_userAttribute = null;
		m_serverAttribute = null;
		m_mySelfUserItem = null;
		m_cbGameStatus = 0;
		m_lUserID = 0;
		m_bService = false;
		m_bAllowLookon = false;
		m_bLookonMode = false;

		m_clientLookonUserArray = new ArrayList<IClientUserItem>();		
		m_UserItem = new IClientUserItem[MAX_CHAIRS];
	}
	
	/**
	 * A null room returns false and stores nothing; the sink is not checked, so a null sink throws
	 * on the notify call below.
	 */
	public boolean initClientKernel(GameRoomService gameRoom, ClientKernelSink clientKernelSink)
	{
		if (gameRoom == null)
		{
			return false;
		}
		else
		{
			m_gameRoom = gameRoom;
			m_clientKernelSink = clientKernelSink;
			
			// Notified only after both fields are stored.
			m_clientKernelSink.onInitClientKernel(this);
			return true;
		}
	}

	
	// 配置信息
	public boolean onConfigServerInfo(GamePlazaTypes.UserAttribute userAttribute, GamePlazaTypes.ServerAttribute serverAttribute)
	{
		//用户属性
		m_userAttribute = userAttribute;
		// This ID becomes the key for spotting the local player; userAttribute must not be null.
		m_lUserID = userAttribute.lUserID;
		m_serverAttribute = serverAttribute;

		return true;
	}
	
	// 网络接口
	public boolean onEventTCPSocketRead(int nMainCmdID, int nSubCmdID, byte [] data, int nDataSize)
	{
		//成功标志
		boolean bSuccess = onEventSocket(nMainCmdID, nSubCmdID, data, nDataSize);

		// The kernel's own handlers run only on packets that onEventSocket did not claim. For
		// example, main 100 sub 200 with nType 0x11 is shown as a table message there, returns
		// false, then lands in default here and is reported handled.
		if (!bSuccess)
		{
			// Unclaimed packets under any other main command are reported unhandled.
			if (nMainCmdID != 100) return false;

			switch (nSubCmdID)
			{
			case 100:			//游戏状态
				{
					bSuccess = onSocketSubGameStatus(data, nDataSize);
					break;
				}
			case 101:			//游戏场景
				{

					bSuccess = onSocketSubGameScene(data, nDataSize);
					break;
				}
			case 102:			//旁观状态
				{
					bSuccess = onSocketSubLookonStatus(data, nDataSize);
					break;
				}
			case 2:
				{
					bSuccess = onUserReady(data, nDataSize);
					break;
				}
			// Unknown sub-commands under main 100 count as handled.
			default:
				{
					bSuccess = true;
					break;
				}
			}
		}
		return bSuccess;
	}
	
	// 网络接口
	boolean onEventSocket(int nMainCmdID, int nSubCmdID, byte [] data, int nDataSize)
	{
		boolean bResult = false;
		if (nMainCmdID == 200) {
			// The assert runs only when assertions are enabled; the check below covers the case
			// without them.
			assert (m_clientKernelSink != null);
			if (m_clientKernelSink != null) {
                bResult = m_clientKernelSink.onEventGameMessage(nSubCmdID, data, nDataSize);
            }

			return bResult;
		}
		if( nMainCmdID == 5){
			bResult = true;
		}
		else if (nMainCmdID == 100) {
			switch(nSubCmdID){
			case 200:
			{
				GamePackets.CMD_CM_SystemMessage msg = GamePackets.createGamePack.new CMD_CM_SystemMessage();
				if (msg.setBuffer(data, nDataSize))
				{
					
					// Only types with bit 0x10 are shown at the table. nType 0x10 alone ends here
					// with true; with extra bits, or with no sink, it breaks and returns false.
					if(((msg.nType & 0x10)!=0))
					{
						// 桌面消息
						if (m_clientKernelSink!=null)
						{
							m_clientKernelSink.addGameTableMessage(msg.strContent, msg.nType);
							
							if((msg.nType&(~0x10))==0) 
								return true;							
						}	
					}
				}
				break;
			}
			// With no sink these sub-commands break and return false.
			case 10:
				if (m_clientKernelSink!=null) return m_clientKernelSink.onEventFrameMessage(nSubCmdID, data, nDataSize);
				break;
			case 404:
				if (m_clientKernelSink!=null) return m_clientKernelSink.onEventMatchMessage(nSubCmdID, data, nDataSize);  //赛制游戏
				break;
			case 405:
				if (m_clientKernelSink!=null) return m_clientKernelSink.onEventMatchMessage(nSubCmdID, data, nDataSize);  //赛制游戏
				break;
			case 403:
				if (m_clientKernelSink!=null) return m_clientKernelSink.onEventMatchMessage(nSubCmdID, data, nDataSize);  //赛制游戏
				break;
			}
			
		}
		
		return bResult;
	}

	/**
	 * Returns false and keeps the old values when the buffer does not parse.
	 */
	private boolean onSocketSubGameStatus(byte [] data, int nDataSize)
	{
		boolean bResult = false;
		GamePackets.CMD_GF_GameStatus gameStatus = GamePackets.createGamePack.new CMD_GF_GameStatus();
		if (gameStatus.setBuffer(data, nDataSize))
		{
			// onSocketSubGameScene passes this value to the sink, so it is current only if the
			// status packet came first.
			m_cbGameStatus = gameStatus._cbGameStatus;

			// Any positive cbAllowLookon allows lookers-on. bResult is true because parsing
			// succeeded.
			m_bAllowLookon = (gameStatus._cbAllowLookon > 0?true:false);
			
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Without a local player the scene is dropped and false returned.
	 */
	private boolean onSocketSubGameScene(byte [] data, int nDataSize)
	{
		boolean bLookonMode = false;
		if (m_mySelfUserItem != null)
		{
			// 状态 4 为旁观
			bLookonMode = (m_mySelfUserItem.getUserStatus() == 4);
			// The variable is reused: after this line it holds the sink's result, which becomes
			// the return value.
			bLookonMode = m_clientKernelSink.onEventGameSceneMessage(m_cbGameStatus, bLookonMode, data, nDataSize);
		}

		return bLookonMode;
	}
	
	// 旁观状态
    private boolean onSocketSubLookonStatus(byte[] data, int nDataSize)
	{
		// Returns true only when the packet parses and a local player exists. The sink is always
		// told lookon mode is true, and it gets a type-3 message when watching is now forbidden.
		boolean bResult = false;
		GamePackets.CMD_GF_LookonStatus lookonStatus = GamePackets.createGamePack.new CMD_GF_LookonStatus();
		if (lookonStatus.setBuffer(data,nDataSize)) {
			m_bAllowLookon = (lookonStatus._cbAllowLookon > 0 ? true:false);
			if (m_mySelfUserItem != null) {
				m_clientKernelSink.OnEventLookonMode(true, data, nDataSize);

				if (!m_bAllowLookon) {
					m_clientKernelSink.onMessage(3, "您被禁止观看玩家游戏");
				}

				bResult = true;
			}
		}
		return bResult;
	}	
	
	// 准备
	private boolean onUserReady(byte []data, int nDataSize) {
        // Accepts sub-command 2 without reading the payload.
        return true;
	}
	/**
	 * Requires onConfigServerInfo first, since m_userAttribute is null until then.
	 */
	public boolean onGameUserRight(long lUserRight)
	{
		//设置信息
		m_userAttribute.lUserRight = lUserRight;

		return true;
	}
	
	
	// 用户进入
	public boolean onGameUserEnter(IClientUserItem clientUserItem)
	{
		// Returns false, stores nothing and sends no event unless the item is non-null, has a
		// table other than 65535 and has a chair below the server's chair count.
		boolean bResult = false;
		
		System.out.println("qlog: 游戏内核 用户进入 --- ");
		if (clientUserItem != null){
			//用户属性
			UserInfo userInfo = clientUserItem.getUserInfo();
			System.out.println("qlog: 游戏内核 用户进入 --- nTableID= "+userInfo.nTableID+"nChairID="+userInfo.nChairID);
            // Example: table 3, chair 2 with a chair count of 4 is stored; chair 4 is rejected.
            if ((userInfo.nTableID != 65535) && (userInfo.nChairID < m_serverAttribute.nChairCount)) {
                //加入处理
                boolean bLookonMode;
                if (userInfo.cbUserStatus == 4)
                    bLookonMode = true;
                else
                    bLookonMode = false;

                //处理
                if (!bLookonMode) {
                    // A seated user overwrites whatever was in that chair, with no leave event for
                    // the replaced item.
                    m_UserItem[userInfo.nChairID] = clientUserItem;
                } else {
                    // No duplicate check, so a watcher entering twice is listed twice.
                    m_clientLookonUserArray.add(clientUserItem);
                }

                if (m_lUserID == userInfo.lUserID) {
                    m_mySelfUserItem = clientUserItem;
                    // isLookonMode ignores this flag and reads the live status instead.
                    m_bLookonMode = bLookonMode;
                }

                //事件通知
                m_clientKernelSink.onEventUserEnter(userInfo, userInfo.nChairID, bLookonMode);

                bResult = true;
            }
        }
		else
		{
			System.out.println("qlog: 游戏内核 用户进入 --- null ");
		}
		return bResult;
	}
	
	// 用户分数
	public boolean onGameUserScore(IClientUserItem clientUserItem, MobileUserScore serverUserScore)
	{
		// clientUserItem must be non-null once service is on.
		if (m_bService == false) return true;

		//用户属性
		UserInfo userInfo = clientUserItem.getUserInfo();
		
        // ClientUserItem's getUserInfo creates a record instead of returning null.
        if (userInfo == null) return false;
		if (m_clientKernelSink != null)
		{
			boolean bLookonMode = (userInfo.cbUserStatus == 4?true:false);
			m_clientKernelSink.onEventUserScore(userInfo, userInfo.nChairID, bLookonMode);
		}

		return true;
	}
	
	// 用户状态
	public boolean onGameUserStatus(IClientUserItem clientUserItem, UserStatus pUserStatus)
	{
		if (m_bService == false) return true;

		//用户属性
		if (pUserStatus.cbUserStatus < 2)
		{
			// Status below 2 removes the user. For the local player every seated and watching user
			// is dropped and the game status is reset, with no leave events sent.
			if (clientUserItem.getUserID() == m_lUserID)
			{
                // 清理自己
				// 玩家信息
				m_clientLookonUserArray.removeAll(m_clientLookonUserArray);
				for (int i=0; i < MAX_CHAIRS; i++) {
                    m_UserItem[i] = null;
                }

				m_bLookonMode = true;
				m_cbGameStatus = 0;
				if (m_clientKernelSink!=null) m_clientKernelSink.resetGameFrame();
				return true;
			}

			// Other users leave through deleteUserItem, which fires a leave event.
			if (clientUserItem != null)
			{
                //删除处理
				deleteUserItem(clientUserItem.getUserID());
			}
		}
		else
		{
            // Status 2 and above is only forwarded; a seated user whose status becomes 4 stays in
            // the seat array.
            UserInfo userInfo = clientUserItem.getUserInfo();
            if (userInfo == null) return false;
			if (m_clientKernelSink != null)
			{
				boolean bLookonMode = (userInfo.cbUserStatus == 4?true:false);
				m_clientKernelSink.onEventUserStatus(userInfo, userInfo.nChairID, bLookonMode);
			}	
		}
		return true;
	}

	/**
	 * m_gameRoom must be a GameClientControl or the casts throw.
	 */
	public boolean startFinish()
	{
		//变量定义
		GamePackets.CMD_GF_GameOption gameOption = GamePackets.createGamePack.new CMD_GF_GameOption();
		gameOption._dwFrameVersion = ((GameClientControl)m_gameRoom).getGameVerision();
		gameOption._dwClientVersion = ((GameClientControl)m_gameRoom).getGameVerision();

		//发送数据
		byte cbLookon = 0;
		if (m_clientKernelSink.getAllowLookon())
			cbLookon = 1;
		gameOption._cbAllowLookon = cbLookon;
		// The buffer has 10 bytes spare; the count returned by getBuffer, not the buffer length,
		// is sent.
		int wPacketSize = gameOption.getPackSize()+10;
		byte[] cbBuffer = new byte[wPacketSize];
		wPacketSize = gameOption.getBuffer(cbBuffer, 0, wPacketSize);
		//发送数据
		m_bService = true;
		sendData(100, 1, cbBuffer, wPacketSize);

		return true;
	}
	
	
	// 其他接口
	// 服务状态
	public boolean isServiceStatus()
	{
		return m_bService;
	}
	
	//发送函数
	public int sendData(int wMainCmdID, int wSubCmdID, byte[] pData, int wDataSize) {
        if (!m_bService) {
            return -1;
        }
        m_gameRoom.sendData(wMainCmdID, wSubCmdID, pData, wDataSize);
        return 0;
	}
	
	//发送函数
	public int sendData(int wMainCmdID, int wSubCmdID)
	{
		if (!m_bService) return -1;
        m_gameRoom.sendData(wMainCmdID, wSubCmdID);
        return 0;
	}

	//用户准备
	public boolean sendUserReady(byte[] pData, int wDataSize)
	{
		//效验数据
		if ((m_mySelfUserItem == null) ||
			(m_mySelfUserItem.getUserStatus() >= 3)) {
            return false;
        }

        // Refused with no local player or a status of 3 or above; the sendData result is ignored,
        // so true is returned even when service is off.
        sendData(100, 2, pData, wDataSize);

        return true;
	}
	
	
	//游戏类型
	public int getServerType()
	{
	    // Requires onConfigServerInfo first.
	    return m_serverAttribute.nServerType;
	}

	//获取状态
	public byte getGameStatus()
	{
		return m_cbGameStatus;
	}
	//设置状态
	public void setGameStatus(byte cbGameStatus)
	{
		m_cbGameStatus = cbGameStatus;
	}
	
	//关闭内核
	public boolean closeClientKernel(boolean bNotifyServer)
	{
		// Turned off first, so any send made during the sink's close callback returns -1.
		m_bService = false;

		//事件通知
		if (m_clientKernelSink!=null) 
		{
			m_clientKernelSink.onCloseClientKernel();
			// initClientKernel must run again before any path that uses the sink.
			m_clientKernelSink=null;
		}

		//清理用户
		m_clientLookonUserArray.removeAll(m_clientLookonUserArray);
        for (int i=0; i < MAX_CHAIRS; i++){
            m_UserItem[i] = null;
        }

		//玩家属性
		m_bLookonMode = false;
		// Close leaves status 1, unlike the 0 set when the local player leaves.
		m_cbGameStatus = 1;
		if (bNotifyServer)
			((GameClientControl)m_gameRoom).onClientKernelClose();

		return true;
	}
	
	public boolean isLookonMode()
	{
		// With no local player this reports watching.
		return m_mySelfUserItem == null || m_mySelfUserItem.getUserStatus() == 4;
	}
	public boolean isAllowLookon()
	{
		// Any member order above 0 allows watching even when the flag is off; this reads the
		// room's user item, not m_mySelfUserItem.
		return m_gameRoom.getMyselftUserItem().getUserInfo().cbMemberOrder > 0||m_bAllowLookon;
	}
	
	//是否允许旁观
	public boolean isAllowUserLookon()
	{
		return (m_bAllowLookon) ;
	}
	
	//同意旁观
	public boolean allowUserLookon(long dwUserID, boolean bAllowLookon)
	{
		//设置变量
		if (dwUserID == 0)
		{
            // Only user ID 0 changes the table-wide flag; other IDs change nothing but still
            // return true.
            m_bAllowLookon = bAllowLookon;
        }

        return true;
	}
	
	//获取自己椅子位置
	public int getMeChairID()
	{
		// Throws before the local player has entered.
		return m_mySelfUserItem.getChairID();
	}
	
	//获取自己信息
	public IClientUserItem getMeUserItem() 
	{
		return m_mySelfUserItem;
	}
	
	public IClientUserItem getTableUserItem(int nChariID)
	{
		// Valid chairs are 0 to MAX_CHAIRS-1; others throw ArrayIndexOutOfBoundsException.
		return m_UserItem[nChariID];
	}

	//用户查找
	public IClientUserItem searchUserByUserID(long lUserID)
	{
		//搜索用户
		for (int i=0; i < MAX_CHAIRS; i++)
		{
			// Seats are scanned before watchers, so a user in both lists is returned from the
			// seats; seated records are assumed non-null.
			if (m_UserItem[i] != null)
			{
				UserInfo userInfo = m_UserItem[i].getUserInfo();
				if (userInfo.lUserID == lUserID)
				{
					return m_UserItem[i];
				}
			}
		}

		//搜索旁观用户
		for (int i=0;i<m_clientLookonUserArray.size();i++)
		{
			//获取用户
			IClientUserItem pIClientUserItem=m_clientLookonUserArray.get(i);

			//对象判断
			UserInfo userInfo=pIClientUserItem.getUserInfo();
			if (userInfo==null)
			{
				continue;
			}

			//标识判断
			if (userInfo.lUserID==lUserID)
			{
				return m_clientLookonUserArray.get(i);
			}
		}

		return null;
	}

	//用户查找
    public IClientUserItem searchUserByGameID(long lGameID)
	{
		//搜索用户
		for (int i=0; i < MAX_CHAIRS; i++)
		{
			// Same order as searchUserByUserID, matched on game ID.
			if (m_UserItem[i] != null)
			{
				UserInfo userInfo = m_UserItem[i].getUserInfo();
				if (userInfo.lGameID == lGameID)
				{
					return m_UserItem[i];
				}
			}
		}

		//搜索旁观用户
		for (int i=0;i<m_clientLookonUserArray.size();i++)
		{
			//获取用户
			IClientUserItem pIClientUserItem=m_clientLookonUserArray.get(i);

			//对象判断
			UserInfo userInfo=pIClientUserItem.getUserInfo();
			if (userInfo==null)
			{
				continue;
			}

			//标识判断
			if (userInfo.lGameID==lGameID)
			{
				return m_clientLookonUserArray.get(i);
			}
		}

		return null;
	}

	//搜索用户
    public IClientUserItem searchUserByNickName(String pszNickName)
	{
		//搜索用户
		for (int i=0; i < MAX_CHAIRS; i++)
		{
			if (m_UserItem[i] != null)
			{
				UserInfo userInfo = m_UserItem[i].getUserInfo();
				// String.equals returns false for a null argument, so a null name finds nothing.
				if (userInfo.strNickName.equals(pszNickName))
				{
					return m_UserItem[i];
				}
			}
		}

		//搜索旁观用户
		for (int i=0;i<m_clientLookonUserArray.size();i++)
		{
			//获取用户
			IClientUserItem pIClientUserItem=m_clientLookonUserArray.get(i);

			//对象判断
			UserInfo userInfo=pIClientUserItem.getUserInfo();
			if (userInfo==null)
			{
				continue;
			}

			//标识判断
			if (userInfo.strNickName.equals(pszNickName))
			{
				return m_clientLookonUserArray.get(i);
			}
		}

		return null;
	}
	
	//枚举旁观用户
	public IClientUserItem enumLookonUserItem(int nEnumIndex)
	{
		//数目判断
		if (nEnumIndex >= m_clientLookonUserArray.size()) return null;

		//获取用户
		return m_clientLookonUserArray.get(nEnumIndex);
	}
	
	//删除用户
	private boolean deleteUserItem(long lUserID)
	{
		//查找用户
		for (int i = 0; i < m_serverAttribute.nChairCount; i++)
		{
			// Only chairs below the server's chair count are scanned, so a user seated at or above
			// it is not removed from the seat array.
			if (m_UserItem[i] != null)
			{
				//获取信息
				UserInfo userInfo = m_UserItem[i].getUserInfo();
				
				//用户判断
				if (userInfo.lUserID == lUserID)
				{
					//删除用户
					m_UserItem[i] =null;

					//事件通知
					if (m_clientKernelSink != null)
						m_clientKernelSink.onEventUserLeave(userInfo, i, false);
					// Stops at the first match; the event uses the array index as the chair and
					// false for watching.
					return true;
				}
			}
		}

		//旁观用户处理
		for (int i=0;i<m_clientLookonUserArray.size();i++)
		{
			//获取用户
			IClientUserItem pIClientUserItem=m_clientLookonUserArray.get(i);

			//对象判断
			UserInfo userInfo=pIClientUserItem.getUserInfo();
			if (userInfo==null) continue;
				
			//用户判断
			if (userInfo.lUserID==lUserID)
			{
				//删除用户
				m_clientLookonUserArray.remove(i);

				//事件通知
				if (m_clientKernelSink!=null) 
					m_clientKernelSink.onEventUserLeave(userInfo, userInfo.nChairID, true);
				// Watchers are reported with their stored chair and true; false means the ID was
				// in neither list.
				return true;
	        }
        }

        return false;
	}
}
