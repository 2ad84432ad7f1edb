package com.veldario.gameplaza;

import android.util.Log;

import com.veldario.gameplaza.GamePackets.CMD_CM_ActionMessage;
import com.veldario.gameplaza.GamePackets.CMD_CM_SystemMessage;
import com.veldario.gameplaza.GamePackets.CMD_GR_ConfigServer;
import com.veldario.gameplaza.GamePackets.CMD_GR_ConfigUserRight;
import com.veldario.gameplaza.GamePackets.CMD_GR_LogonFailure;
import com.veldario.gameplaza.GamePackets.CMD_GR_LogonMobile;
import com.veldario.gameplaza.GamePackets.CMD_GR_LogonSuccess;
import com.veldario.gameplaza.GamePackets.CMD_GR_MobileUserInfoHead;
import com.veldario.gameplaza.GamePackets.CMD_GR_MobileUserScore;
import com.veldario.gameplaza.GamePackets.CMD_GR_OrderListResult;
import com.veldario.gameplaza.GamePackets.CMD_GR_RequestFailure;
import com.veldario.gameplaza.GamePackets.CMD_GR_S_UserInsureFailure;
import com.veldario.gameplaza.GamePackets.CMD_GR_S_UserInsureInfo;
import com.veldario.gameplaza.GamePackets.CMD_GR_S_UserInsureSuccess;
import com.veldario.gameplaza.GamePackets.CMD_GR_S_UserTransferUserInfo;
import com.veldario.gameplaza.GamePackets.CMD_GR_TableInfo;
import com.veldario.gameplaza.GamePackets.CMD_GR_TableStatus;
import com.veldario.gameplaza.GamePackets.CMD_GR_UpdateNotify;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserCheckExchangeResult;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserInvite;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserLookon;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserRule;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserSitDown;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserStandUp;
import com.veldario.gameplaza.GamePackets.CMD_GR_UserStatus;
import com.veldario.gameplaza.GamePackets.tagGRLoveLinessOrder;
import com.veldario.gameplaza.PlazaPack.DataDescribe;
import com.veldario.gameplaza.PlazaPack.RecvPacketHelper;
import com.veldario.gameplaza.GamePlazaTypes.MobileUserScore;
import com.veldario.gameplaza.GamePlazaTypes.ServerAttribute;
import com.veldario.gameplaza.GamePlazaTypes.TableStatus;
import com.veldario.gameplaza.GamePlazaTypes.UserAttrib;
import com.veldario.gameplaza.GamePlazaTypes.UserAttribute;
import com.veldario.gameplaza.GamePlazaTypes.UserInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserInsureInfo;
import com.veldario.gameplaza.GamePlazaTypes.UserStatus;

import static com.veldario.gameplaza.GamePackets.createGamePack;
import static com.veldario.gameplaza.PlazaPack.createPlazaPack;
import static com.veldario.gameplaza.GamePlazaTypes.createUserInfo;

/**
 * Plays three roles at once: the room service called by the UI, the sink for socket events from
 * clientSocket, and the control object handed to the game kernel in startGameClient, so every path
 * runs against the same fields.
 */
class GameRoomClient implements GameRoomService, ITCPClientSocketSink , GameClientControl {

    /**
     * Room connection, built in the constructor with socket ID 2 and this object as its sink, so
     * link, shut and read events come back through the onEventTCPSocket methods below.
     */
    protected ITCPClientSocket clientSocket = null;
    protected ServerData.GameServerItem gameServerItem = null;
    protected long gameVersion = 0 ;
    /**
     * Game-side callback object set by setClientKernelSink; startGameClient passes it to the
     * kernel, and match messages on main command 7 are handed straight to it.
     */
    protected ClientKernelSink clientKernelSink = null ;
    protected ClientKernel clientKernel = null ;
    protected GameRoomSink gameRoomSink = null;
    protected ClientUserManager clientUserManager = null;
    /**
     * Local user's item, taken from the first onUserItemAcitve after construction or after
     * closeGameRoom, and cleared again in closeGameRoom. Most seat, lookon and update paths call
     * methods on it without a null check, so they need the local user to be active before they
     * run.
     */
    protected IClientUserItem mySelfUserItem = null;
    protected TableFrame tableFrame = null ;
    /**
     * Server type from config sub 101; passed to the table frame when it is configured and to the
     * kernel inside the server attribute.
     */
    protected int nServerType ;

    // 配置信息
    protected GameParameters parameterGlobal ;
    protected GameParameters.ParameterGame parameterGame ;
    protected GameParameters.ParameterServer parameterServer ;
    /**
     * Server rule bits from config sub 101, tested through RuleFlags to decide whether other
     * users' details are hidden, whether joining a started game is allowed, whether table
     * passwords may be sent and whether the user rule packet is sent at all.
     */
    protected long lServerRule;
    /**
     * Set on logon success and replaced by config sub 104; UserRights checks it before lookon,
     * sit-down and free-chair requests, and it is passed on to the kernel.
     */
    protected long lUserRight;
    protected long lMasterRight;

    /**
     * Connection phase; see the overview for the order. Only initGameRoom, the socket callbacks,
     * the logon handler and system messages change it.
     */
    protected enServiceStatus serviceStatus = enServiceStatus.serviceStatus_Unknow ;
    /**
     * Seat or lookon request the server has not yet settled, with 65535 as none. It is cleared by
     * standing up, by a request failure, or when a status update shows the local user arriving at
     * a new seat.
     */
    protected int nReqTableID ;
    protected int nReqChairID ;
    protected int nFindTableID ;
    /**
     * Creates the socket, a new user manager and a new kernel, and starts with no pending request;
     * nothing connects until initGameRoom.
     */
    GameRoomClient()
    {
        this.clientSocket = gamePlazaDevice.getNewClientSocket();
        this.clientUserManager = new ClientUserManagerImpl();
        this.clientKernel = new ClientKernel();
        clientSocket.SetSocketID(2);
        clientSocket.setTCPSocketSink(this);
        this.nReqTableID = 65535 ;
        this.nReqChairID = 65535 ;
        this.nFindTableID = 65535;
    }
    // 初始化房间
    @Override
    public boolean initGameRoom(ServerData.GameServerItem gameServerItem , TableFrame tableFrame , GameRoomSink gameRoomSink)
    {
        // Only runs from Unknow with a sink, so a second call while a connection is in progress or
        // in use fails without touching any field.
        if (serviceStatus != enServiceStatus.serviceStatus_Unknow || gameRoomSink == null) return false ;

        this.gameServerItem = gameServerItem ;
        this.gameRoomSink = gameRoomSink;
        this.tableFrame = tableFrame;
        // The parameter objects are cached now because sendUserRulePacket and efficacyTableRule
        // read them later without going back to the sink.
        this.parameterGlobal = gameRoomSink.getParameterGlobal();
        this.parameterGame = gameRoomSink.getParameterGame();
        this.parameterServer = gameRoomSink.getParameterServer();


        // 接口设置
        this.clientUserManager.setUserManagerSink(this);


        // 连接房间
        if (gameServerItem != null && gameServerItem.nServerID != 0 )
        {
            // Entering is set before connect so that a repeated initGameRoom during the attempt is
            // refused by the guard; a failed attempt puts the status back to Unknow for a retry.
            setServiceStatus(enServiceStatus.serviceStatus_Entering);
            System.out.println("qlog: 连接房间ip " + gameServerItem.strServerAddr+"  port:" + gameServerItem.nServerPort);
            // A successful connect only starts the link; the logon packet is sent later from
            // onEventTCPSocketLink.
            if (clientSocket.connect(gameServerItem.strServerAddr, gameServerItem.nServerPort) == ITCPClientSocket.socketCONNECT_SUCCESS)
            {
                return true ;
            }
            else  setServiceStatus(enServiceStatus.serviceStatus_Unknow);
        }
        return false;
    }

    @Override
    public void closeGameRoom()
    {
        // Closes the kernel before the socket, then forgets the local user and all user items, so
        // the next activated user becomes the local user again; Unknow lets initGameRoom run once
        // more.
        this.clientKernel.closeClientKernel(false);
        this.clientSocket.closeSocket(false);
        this.mySelfUserItem = null ;
        this.clientUserManager.deleteAllUserItem();
        setServiceStatus(enServiceStatus.serviceStatus_Unknow);
    }

    // 获取自己
    @Override
    public IClientUserItem getMyselftUserItem()
    {
        return this.mySelfUserItem;
    }

    // 获取用户管理器
    @Override
    public ClientUserManager getClientUserManager()
    {
        return this.clientUserManager ;
    }

    // 旁观动作
    @Override
    public boolean performLookonAction(int nTableID,int nChairID)
    {
        // Lookon works only after logon has completed; in any other phase it returns false and
        // sends nothing.
        if (serviceStatus == enServiceStatus.serviceStatus_ServiceIng)
        {
            // Repeating the exact pending request is refused, so one click does not send two
            // packets.
            if (nReqTableID == nTableID && nReqChairID == nChairID) return false;

            // A status of 5 or above is treated as being in a game: the user is told to finish
            // first and nothing is sent.
            if (mySelfUserItem.getUserStatus() >= 5)
            {
                gameRoomSink.onSystemMessage(2, "您正在游戏中，暂时不能离开，请先结束当前游戏！");
                return false;
            }

            // 权限判断
            if (!UserRights.canLookon(lUserRight))
            {
                gameRoomSink.onSystemMessage(2, "抱歉，您暂时没有旁观游戏的权限！");
                return false;
            }
            // Removes any placement left by an earlier sit-down request: if the pending seat is a
            // real chair and the table frame still shows the local user there, it is emptied. A
            // pending chair of MAX_CHAIRS was never placed, so it is skipped.
            if ( nReqTableID != 65535 && nReqChairID != 65535 && nReqChairID != ClientKernel.MAX_CHAIRS )
            {
                IClientUserItem userItem = tableFrame.getClientUserItem(nReqTableID,nReqChairID);
                if ( userItem == mySelfUserItem )
                {
                    tableFrame.setClientUserItem(nReqTableID, nReqChairID, null);
                }
            }
            // The lookon becomes the pending request; it is cleared by onSocketSubRequestFailure
            // or by the status update that moves the local user.
            nReqTableID = nTableID ;
            nReqChairID = nChairID ;

            // The table is brought into view before the packet goes out.
            tableFrame.visibleTable(nTableID);
            sendLookonPacket(nTableID, nChairID);

            return true ;
        }
        return false ;
    }
    @Override
    public boolean performStandUpAction(int nTableID,int nChairID)
    {
        // Standing up also needs the ServiceIng phase and is refused for a request that matches
        // the pending one.
        if (serviceStatus == enServiceStatus.serviceStatus_ServiceIng)
        {
            if (nReqTableID == nTableID && nReqChairID == nChairID) return false;

            if (mySelfUserItem.getUserStatus() >= 5)
            {
                gameRoomSink.onSystemMessage(2, "您正在游戏中，暂时不能离开，请先结束当前游戏！");
                return false;
            }
            // 请求状态
            nReqTableID = 65535 ;
            nReqChairID = 65535 ;

            // 桌子更新
            tableFrame.visibleTable(nTableID);

            // 发送数据
            sendStandUpPacket(nTableID,nChairID, (byte) 0);
            return true ;
        }
        return false ;
    }


    /*____________________________________
    功能：请求坐下
    参数：nTableID桌子, nChairID椅子，strTablePass密码
    返回：是否成功
    __________________________________*/
    @Override
    public boolean performSitDownAction(int nTableID,int nChairID,String strTablePass)
    {
        if (serviceStatus == enServiceStatus.serviceStatus_ServiceIng )
        {
            // Refused when either the pending table or the pending chair equals the new one, even
            // if the other differs; for example, pending table 3 chair 2 and a new request for
            // table 4 chair 2 returns false.
            if ( (nReqTableID != 65535 && nReqTableID == nTableID ) || (nReqChairID != 65535 && nReqChairID == nChairID)) return false ;

            if (mySelfUserItem.getUserStatus() >= 5 )
            {
                gameRoomSink.onSystemMessage(2 , "您正在游戏中，暂时不能离开，请先结束当前游戏！");
                return false ;
            }

            // 权限判断
            if (UserRights.canPlay(lUserRight))
            {
                // 规则判断
                if ( nTableID != 65535 && nChairID != 65535 )
                {
                    StringBuffer strDescribe = new StringBuffer() ;
                    // efficacyTableRule appends the reason to strDescribe, and that text goes to
                    // the sink as a type 2 system message.
                    if ( nChairID != ClientKernel.MAX_CHAIRS && !efficacyTableRule(nTableID, nChairID, false, strDescribe))
                    {
                        gameRoomSink.onSystemMessage(2 , strDescribe.toString());
                        return false;
                    }
                }

                // Same cleanup as in performLookonAction, so the local user is never shown in two
                // requested seats at once.
                if ( nReqTableID != 65535 && nReqChairID != 65535 && nReqChairID != ClientKernel.MAX_CHAIRS )
                {
                    IClientUserItem userItem = tableFrame.getClientUserItem(nReqTableID,nReqChairID);
                    if ( userItem == mySelfUserItem )
                    {
                        tableFrame.setClientUserItem(nReqTableID, nReqChairID, null);
                    }
                }

                // The local user is drawn in the requested seat before the server answers; if the
                // server refuses, onSocketSubRequestFailure empties the seat again.
                if ( nChairID != ClientKernel.MAX_CHAIRS && ( nTableID != 65535 && nChairID != 65535 ) )
                {
                    tableFrame.visibleTable(nTableID);
                    tableFrame.setClientUserItem(nTableID,nChairID,mySelfUserItem);
                }
                // Recorded after the table frame update, so the duplicate check at the top
                // compares against this request next time.
                nReqTableID = nTableID ;
                nReqChairID = nChairID ;

                // 发送坐下
                sendSitDownPacket(nTableID, nChairID,strTablePass);
                return true ;
            }
            else
            {
                gameRoomSink.onSystemMessage(2 , "抱歉，您暂时没有加入游戏的权限");
                return false ;
            }
        }
        return false ;
    }


    /*____________________________________
    功能：请求用户信息
    参数：nTablePos自己的桌号， lUserIDReq请求的id
    返回：是否成功
    __________________________________*/
    @Override
    public boolean userInfoReq(int nTablePos , long lUserIDReq)
    {
        // Sent without any status check; the score and status handlers call it when a packet names
        // a user who is not yet known. The buffer has 10 bytes of slack, and the byte count that
        // getBuffer returns is what goes to the socket.
        GamePackets.CMD_GR_UserInfoReq pack = GamePackets.createGamePack.new CMD_GR_UserInfoReq() ;
        pack.lUserIDReq = lUserIDReq;
        pack.nTablePos = nTablePos ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(3, 9, data, nSendSize);
        return true ;
    }

    /*____________________________________
    功能：请求空闲座位网络包
    参数：null
    返回：是否成功
    __________________________________*/
    @Override
    public boolean userChairReq()
    {
        if (serviceStatus == enServiceStatus.serviceStatus_ServiceIng )
        {
            if (mySelfUserItem.getUserStatus() >= 5 )
            {
                gameRoomSink.onSystemMessage(2 , "您正在游戏中，暂时不能离开，请先结束当前游戏！");
                return false ;
            }

            // 权限判断
            if (UserRights.canPlay(lUserRight))
            {
                // The free-chair request has no body; the server picks the seat, and the result
                // arrives as an ordinary status update.
                clientSocket.sendData(3, 10, null, 0);
                return true ;
            }
            else
            {
                gameRoomSink.onSystemMessage(2 ,  "抱歉，您暂时没有加入游戏的权限");
                return false ;
            }

        }
        return false;
    }


    @Override
    public boolean chairUserInfoReq(int nTableID,int nChairID)
    {
        // Asks about the user in one chair; unlike the seat actions it sends in any phase.
        GamePackets.CMD_GR_ChairUserInfoReq pack = GamePackets.createGamePack.new CMD_GR_ChairUserInfoReq();

        pack.nChairID = nChairID ;
        pack.nTableID = nTableID ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(3, 11, data, nSendSize);
        return true ;
    }

    //请求排行网络包
    @Override
    public boolean rankingQueryInfo(long lAgencyID ,byte cbPageID)
    {
        // Uses server and kind IDs from gameServerItem, so initGameRoom must have run. Results
        // return on main 8 sub 100 and are handled by onSocketMainOrderList.
        GamePackets.CMD_GR_OrderList pack = GamePackets.createGamePack.new CMD_GR_OrderList() ;
        pack.cbPageID = cbPageID ;
        pack.lAgencyID = lAgencyID;
        pack.wServerID = gameServerItem.nServerID ;
        pack.wKindID = gameServerItem.nKindID;

        int nSendSize =  pack.getPackSize() ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(8, 100, data, nSendSize);
        return true ;
    }

    //请求保险箱网络包
    @Override
    public boolean insureQueryInfo()
    {
        // Bank queries use main command 5; the reply arrives as sub 100 and is handled in
        // onSocketMainInsure.
        GamePackets.CMD_GR_C_QueryInsureInfoRequest  pack = GamePackets.createGamePack.new CMD_GR_C_QueryInsureInfoRequest() ;
        pack.cbActivityGame = 0 ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(5, 1, data, nSendSize);
        return true ;
    }


    // 存入金币
    @Override
    public boolean insureSaveScore(long lSaveScore)
    {
        // Zero or negative amounts return false before any packet is built; the same rule holds
        // for take, transfer and exchange.
        if ( lSaveScore < 1 ) return false;
        GamePackets.CMD_GR_C_SaveScoreRequest  pack = GamePackets.createGamePack.new CMD_GR_C_SaveScoreRequest() ;
        pack.cbActivityGame = 0 ;
        pack.lSaveScore = lSaveScore ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(5, 2, data, nSendSize);
        return true ;
    }
    //提取金币
    @Override
    public boolean insureTakeScore(long lTakeScore,String strInsurePass)
    {
        if ( lTakeScore < 1) return false ;
        GamePackets.CMD_GR_C_TakeScoreRequest pack = GamePackets.createGamePack.new CMD_GR_C_TakeScoreRequest() ;
        pack.cbActivityGame = 0 ;
        pack.lTakeScore = lTakeScore ;
        // The bank password travels in the packet; the reply comes back as a success or failure
        // sub command on main 5.
        pack.strInsurePass = strInsurePass ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(5, 3, data, nSendSize);
        return true ;
    }

    //转账查询网络包
    @Override
    public boolean insureTransferQueryUser(byte cbByNickName , String strNickName)
    {
        // A null or empty nickname is refused; the reply with the target user's ID and nickname
        // arrives on main 5 sub 103.
        if ( strNickName == null || strNickName.length() < 1 ) return false ;
        GamePackets.CMD_GR_C_QueryUserInfoRequest pack = GamePackets.createGamePack.new CMD_GR_C_QueryUserInfoRequest() ;
        pack.cbActivityGame = 0 ;
        pack.cbByNickName = cbByNickName ;
        pack.strNickName = strNickName ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(5, 5, data, nSendSize);

        return true ;
    }
    // 转账金币
    @Override
    public boolean insureTransferScore(byte cbByNickName , String strNickName , long lTransferScore ,String strInsurePass )
    {
        // Transfers are refused for amounts below 1, but the nickname is not checked here.
        if ( lTransferScore < 1) return false  ;
        GamePackets.CMD_GP_C_TransferScoreRequest pack = GamePackets.createGamePack.new CMD_GP_C_TransferScoreRequest() ;
        pack.cbActivityGame = 0 ;
        pack.cbByNickName = cbByNickName ;
        pack.lTransferScore = lTransferScore ;
        pack.strNickName = strNickName ;
        pack.strInsurePass = strInsurePass ;
        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(5, 4, data, nSendSize);
        return true ;
    }

    /*____________________________________
    功能：检测并金币兑换
    参数：lExchangeNum兑换数量，strInsurePass保险箱密码，nExchangeType兑换类型
    返回：是否成功
    __________________________________*/
    @Override
    public boolean insureCheckAndGoldExchange(long lExchangeNum ,String strInsurePass ,int nExchangeType)
    {
        // The reply carries a result code; onSocketMainInsure updates the cached bank balance only
        // when that code is 0.
        if ( lExchangeNum < 1) return false  ;
        GamePackets.CMD_GR_C_CheckAndGoldExchange pack = GamePackets.createGamePack.new CMD_GR_C_CheckAndGoldExchange();

        pack.cbActivityGame = 0 ;
        pack.nExChangeType = nExchangeType ;
        pack.lExChangeNum = lExchangeNum ;
        pack.strInsurePass = strInsurePass ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] data = new byte[nSendSize] ;
        nSendSize = pack.getBuffer(data, 0, nSendSize);
        clientSocket.sendData(5, 6, data, nSendSize);
        return true ;
    }
    /*____________________________________
    功能：发送数据
    参数：nMainCmdID主命令，nSubCmdID子命令
    返回：是否成功
    __________________________________*/
    //发送数据
    @Override
    public int sendData(int nMainCmdID,int nSubCmdID)
    {
        // Plain pass-through so the kernel can send through the room socket; the socket's result
        // is returned unchanged.
        return clientSocket.sendData(nMainCmdID, nSubCmdID);
    }
    //发送数据
    @Override
    public int sendData(int nMainCmdID,int nSubCmdID,byte[] cbData,int nDataSize)
    {
        return clientSocket.sendData(nMainCmdID, nSubCmdID, cbData, nDataSize);
    }


    /*____________________________________
    功能：连接事件
    参数：nSocketID网络 error代码
    返回：是否成功
    __________________________________*/
    @Override
    public boolean onEventTCPSocketLink(int nSocketID,int nErrorCode)
    {
        // The sink hears every link result first, failures included; only a success goes on to the
        // logon.
        if (gameRoomSink != null)
        {
            gameRoomSink.onEventTCPSocketLink(nErrorCode);
        }

        // 连接成功
        if (nErrorCode == ITCPClientSocket.socketCONNECT_SUCCESS )
        {
            // The logon is sent before the status becomes Validate, so the status shows that the
            // packet is already out.
            sendLogonPacket();	//发送登陆链接

            // 设置状态
            setServiceStatus(enServiceStatus.serviceStatus_Validate);
        }

        return  true ;
    }

    /*____________________________________
    功能：网络关闭事件
    参数：nSocketID网络  cbShutReason关闭原因（2为服务器关闭）
    返回：是否成功
    __________________________________*/
    @Override
    public boolean onEventTCPSocketShut(int nSocketID,byte cbShutReason)
    {
        // 关闭游戏
        closeGameClient();
        System.out.println("qlog:" + " onSocketClose 网络关闭 " + " by server"+(cbShutReason == ITCPClientSocket.socketSHUT_REASON_REMOTE ? "true" : "false"));
        if ( gameRoomSink != null )
        {
            gameRoomSink.onEventTCPSocketShut(cbShutReason);
        }

        setServiceStatus(enServiceStatus.serviceStatus_NetworkDown);

        return true ;
    }

    /*____________________________________
    功能：网络读取事件
    参数：nSocketID网络，nMainCmdID，nSubCmdID
    返回：是否成功
    __________________________________*/
    @Override
    public boolean onEventTCPSocketRead(int nSocketID, int nMainCmdID, int nSubCmdID, byte[] data ,  int nDataSize)
    {
        boolean bResult = true ;
        // Each main command ID goes to one handler; whatever that handler returns becomes the
        // result of the read.
        switch (nMainCmdID)
            {
            case 100:
            // Main commands 100 and 200 share one handler, which receives the main ID so the
            // kernel can tell them apart.
            case 200:				//游戏及框架服务
                {
                    bResult = onSocketMainGameFrame(nMainCmdID,nSubCmdID,data,nDataSize);
                    break;
                }

            case 1:               //登录服务
                {
                    bResult = onSocketMainLogon(nSubCmdID, data, nDataSize);
                    break;
                }
            case 2:
            {
                bResult = onSocketMainConfig(nSubCmdID,data,nDataSize);
                break ;
            }
            case 3:
                {
                    bResult = onSocketMainUser(nSubCmdID, data, nDataSize);
                    break;
                }
            case 4:
                {
                    bResult = onSocketMainStatus(nSubCmdID, data, nDataSize);
                    break;
                }
            case 5:
                {
                    bResult = onSocketMainInsure(nSubCmdID, data, nDataSize);
                    break;
                }
            case 6:
                {
                    bResult = onSocketMainManager(nSubCmdID, data, nDataSize);
                    break;
                }
            case 1000:
                {
                    bResult = onSocketMainSystem(nSubCmdID, data, nDataSize);
                    break;
                }
            case 8:
                {
                    bResult = onSocketMainOrderList(nSubCmdID, data, nDataSize);
                    break;
                }
            case 7:
            {
                bResult = onSocketMainMatch(nSubCmdID, data, nDataSize);
                break;
            }
            default:
                {
                    // Main IDs not listed above are left to the room sink, which is called here
                    // without a null check.
                    bResult = gameRoomSink.onEventTCPSocketRead(nMainCmdID, nSubCmdID, data, nDataSize);
                    break;
                }
            }

        return bResult ;
    }

    @Override
    public void onUserItemAcitve(IClientUserItem clientUserItem)
    {
        // The first item activated while mySelfUserItem is null becomes the local user; later
        // activations never replace it.
        if (mySelfUserItem == null) mySelfUserItem = clientUserItem;

        // 用户插桌
        byte cbUserStatus = clientUserItem.getUserStatus() ;
        // Users with status 2 or higher, other than 4, are put into their seat in the table frame;
        // status 0 and 1 users and status 4 users are not placed here.
        if ( cbUserStatus >= 2 && cbUserStatus != 4 )
        {
            int nTableID = clientUserItem.getTableID();
            int nChairID = clientUserItem.getChairID();

            tableFrame.setClientUserItem(nTableID, nChairID, clientUserItem);
        }
        gameRoomSink.onUserItemAcitve(clientUserItem);

        // 用户坐下
        if ( mySelfUserItem != clientUserItem && mySelfUserItem.getTableID() == clientUserItem.getTableID() &&  clientKernel.isServiceStatus())
        {
            System.out.println("qlog: text user " + clientUserItem.getNickName() +" 进入游戏  --- 座位号 " + clientUserItem.getChairID());
            clientKernel.onGameUserEnter(clientUserItem);
        }
    }

    @Override
    public void onUserItemDelete( IClientUserItem clientUserItem)
    {
        // The seat is read before the item is gone, so the table frame and the kernel can still be
        // told where the user was.
        int nLastTableID = clientUserItem.getTableID();
        int nLastChairID = clientUserItem.getChairID();
        UserInfo meUserInfo = mySelfUserItem.getUserInfo();

        if ( nLastTableID != 65535 && nLastChairID != 65535 )
        {
            IClientUserItem oldUserItem = tableFrame.getClientUserItem(nLastTableID,nLastChairID);
            // The seat is emptied only if it still points to this item, so a user who has already
            // taken the seat is not erased.
            if ( oldUserItem == clientUserItem )
            {
                tableFrame.setClientUserItem(nLastTableID,nLastChairID,null);
            }

            // 游戏管理
            if ((clientUserItem == mySelfUserItem || nLastTableID == meUserInfo.nTableID ) && clientKernel.isServiceStatus() )
            {
                UserStatus userStatus = GamePlazaTypes.createUserInfo.new UserStatus();
                userStatus.cbUserStatus = 0 ;
                userStatus.nTableID = 65535 ;
                userStatus.nChairID = 65535 ;
                clientKernel.onGameUserStatus(clientUserItem, userStatus);
            }
        }
        // 删除用户
        gameRoomSink.onUserItemDelete(clientUserItem);
    }

    @Override
    public void onUserFaceUpdate(IClientUserItem clientUserItem)
    {
        UserInfo userInfo = clientUserItem.getUserInfo();
        // 房间桌子更新
        if ( userInfo.nTableID != 65535 && userInfo.cbUserStatus != 4 )
        {
            tableFrame.updateTableView(userInfo.nTableID);
        }

        // 游戏桌子更新
        if ( userInfo.nTableID != 65535 )
        {
            int nSelfTableID = mySelfUserItem.getTableID();
            int nOtherTableID = userInfo.nTableID;
        }

        // The sink is always told, whether or not a table view was refreshed.
        gameRoomSink.onUserFaceUpdate(clientUserItem);
    }

    @Override
    public void onUserItemUpdate( IClientUserItem clientUserItem, MobileUserScore lastScore)
    {
        // 数据定义
        UserInfo userInfo = clientUserItem.getUserInfo();
        UserInfo meUserInfo = mySelfUserItem.getUserInfo();

        // 自己判断
        if ( clientUserItem == mySelfUserItem)
        {
            // For the local user the global score changes by the difference; for example, a last
            // score of 1000 and a current score of 1250 adds 250 to globalUserData.lUserScore.
            GlobalUserData globalUserData = GlobalContext.getGlobalUserData();
            globalUserData.lUserScore += clientUserItem.getUserScore() - lastScore.lScore ;
        }

        // 游戏更新（必须判断游戏是否开始）
        if ( meUserInfo.nTableID != 65535 && userInfo.nTableID == meUserInfo.nTableID && clientKernel.isServiceStatus())
        {
            MobileUserScore userScoreEx = createUserInfo.new MobileUserScore() ;
            userScoreEx.lScore = userInfo.lScore ;
            userScoreEx.lWinCount = userInfo.lWinCount ;
            userScoreEx.lLostCount = userInfo.lLostCount ;
            userScoreEx.lDrawCount = userInfo.lDrawCount ;
            userScoreEx.lFleeCount = userInfo.lFleeCount ;
            userScoreEx.lExperience = userInfo.lExperience ;
            clientKernel.onGameUserScore(clientUserItem , userScoreEx);
        }
        // 房间更新
        gameRoomSink.onUserItemUpdate(clientUserItem,lastScore);
    }
    @Override
    public void onUserItemUpdate( IClientUserItem clientUserItem, UserStatus lastStatus)
    {
        // 定义变量
        UserInfo userInfo = clientUserItem.getUserInfo();
        UserInfo meUserInfo = mySelfUserItem.getUserInfo();
        int nNowTableID = clientUserItem.getTableID();
        int nLastTableID = lastStatus.nTableID;
        int nNowChairID = clientUserItem.getChairID();
        int nLastChairID = lastStatus.nChairID;
        byte cbNowStatus = clientUserItem.getUserStatus();
        Log.v("qlog:", "用户状态更新 userid " + userInfo.lUserID + " selfid " + meUserInfo.lUserID+ " nNowTableID "+ nNowTableID + " nNowChairID "+ nNowChairID + " nLastTableID " + nLastTableID + " nLastChairID " + nLastChairID);

        // Step one: if the user had a seat and now has a different one, the old seat is emptied if
        // it still shows this user. For example, a move from table 3 chair 1 to table 5 chair 0
        // empties 3/1.
        if (nLastTableID != 65535 && (nLastTableID != nNowTableID || nLastChairID != nNowChairID) )
        {
            IClientUserItem oldUserItem = tableFrame.getClientUserItem(nLastTableID,nLastChairID);
            if ( oldUserItem == clientUserItem )
            {
                tableFrame.setClientUserItem(nLastTableID,nLastChairID,null);
            }
        }
        // Step two: a user who has a new seat, with a status other than 4, is put in it.
        if (nNowTableID != 65535 && cbNowStatus != 4 && (nNowTableID != nLastTableID || nNowChairID != nLastChairID))
        {
            if (userInfo.lUserID != meUserInfo.lUserID && cbNowStatus == 2 && meUserInfo.nTableID == nNowTableID)
            {
                boolean bLimitDetest=parameterGlobal.bLimitDetest;
            }

            tableFrame.setClientUserItem(nNowTableID,nNowChairID,clientUserItem);
        }

        // 桌子更新
        if ( tableFrame.getChairCount()  < ClientKernel.MAX_CHAIRS && nNowTableID != 65535 && nNowTableID == nLastTableID && nNowChairID == nLastChairID )
        {
            tableFrame.updateTableView(nNowTableID);
        }

        // Branch A: the user left a seat. The kernel gets the new status and seat if the user is
        // the local user or sat at the local user's table.
        if ( nLastTableID != 65535 && (nNowTableID!=nLastTableID || nNowChairID != nLastChairID ) )
        {
            // 游戏管理(用户自己 或 之前在游戏中的用户需要处理)
            if ((clientUserItem == mySelfUserItem || nLastTableID == meUserInfo.nTableID ) && clientKernel.isServiceStatus())
            {
                UserStatus userStatus = GamePlazaTypes.createUserInfo.new UserStatus();
                userStatus.cbUserStatus = cbNowStatus ;
                userStatus.nTableID = nNowTableID ;
                userStatus.nChairID = nNowChairID ;
                clientKernel.onGameUserStatus(clientUserItem, userStatus);
            }
        }
        else if (nNowTableID != 65535 && ( nNowTableID != nLastTableID || nNowChairID != nLastChairID ) )
        {
            // 游戏管理(新用户用户,新加入游戏的否则需要处理)
            if ( mySelfUserItem != clientUserItem && meUserInfo.nTableID == nNowTableID && clientKernel.isServiceStatus() )
            {
                clientKernel.onGameUserEnter(clientUserItem);
            }

            // 游戏管理（自己）
            if (mySelfUserItem == clientUserItem )
            {
                nReqTableID = 65535 ;
                nReqChairID = 65535 ;
                if ( !startGameClient() )
                {
                    clientSocket.closeSocket(true);
                    setServiceStatus(enServiceStatus.serviceStatus_NetworkDown);
                }
            }
        }
        else if (nNowTableID != 65535 && nNowTableID == nLastTableID &&  meUserInfo.nTableID == nNowTableID && clientKernel.isServiceStatus())
        {
            UserStatus userStatus = GamePlazaTypes.createUserInfo.new UserStatus();
            userStatus.cbUserStatus = cbNowStatus ;
            userStatus.nTableID = nNowTableID ;
            userStatus.nChairID = nNowChairID ;
            clientKernel.onGameUserStatus(clientUserItem, userStatus);
        }
        else
        {
            // Only this last branch tells the room sink; status changes handled in branches A, B
            // and C go to the table frame and the kernel only.
            gameRoomSink.onUserItemUpdate(clientUserItem, lastStatus);
        }

    }
    @Override
    public void onUserItemUpdate(IClientUserItem clientUserItem, UserAttrib userAttrib)
    {
        // 自己判断
        int nSelfTableID = mySelfUserItem.getTableID();
        int nOtherTableID = clientUserItem.getTableID();

        // Attribute changes are only passed to the room sink; the table frame and the kernel are
        // left as they are.
        gameRoomSink.onUserItemUpdate(clientUserItem, userAttrib);
    }





    /*____________________________________
    功能：登陆消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainLogon(int nSubCmdID , byte[] bArrayData , int nSize )
    {
        boolean bResult = true ;

        switch (nSubCmdID)
        {
        // Logon success stores both rights and moves to RecvInfo; configuration and user lists
        // follow before sub 103 completes the logon.
        case 100:	// 登录成功
            {
                CMD_GR_LogonSuccess pack = createGamePack.new CMD_GR_LogonSuccess() ;
                if ( !pack.setBuffer(bArrayData, nSize) ) return false ;

                // 保存信息
                this.lUserRight = pack.lUserRight ;
                this.lMasterRight = pack.lMasterRight ;
                // 发送请求
                setServiceStatus(enServiceStatus.serviceStatus_RecvInfo);
                gameRoomSink.onGameLogonSuccess(0 ,  "登录成功");

                break;
            }
        case 101:	// 登录失败
            {
                // The socket is closed and the status set to NetworkDown before the body is read,
                // so the connection ends even when the failure packet is malformed.
                clientSocket.closeSocket(false);
                setServiceStatus(enServiceStatus.serviceStatus_NetworkDown);

                // 变量定义
                CMD_GR_LogonFailure pack = createGamePack.new CMD_GR_LogonFailure() ;
                // A body that does not parse ends the read with false, and the sink is not told.
                if ( !pack.setBuffer(bArrayData, nSize) ) return false ;

                if ( pack.setBuffer(bArrayData, nSize) )
                {
                    gameRoomSink.onGameLogonFailure(pack.nErrorCode ,  pack.strDescribe);
                }
                else
                {
                    gameRoomSink.onGameLogonFailure(-1 ,  "登陆失败！");
                }
                break;
            }
        case 103:	// 登录完成
            {
                // ServiceIng is set first because startGameClient, efficacyTableRule and the seat
                // actions all need it.
                setServiceStatus(enServiceStatus.serviceStatus_ServiceIng);
                // The user rule packet is skipped when the server rule forbids game rules.
                if ( !RuleFlags.isForfendGameRule(lServerRule))
                {
                    sendUserRulePacket();
                }
                gameRoomSink.onGameLogonFinish(0 , "登录完成");
                // If the local user already holds a table when logon completes, the game client
                // starts at once instead of waiting for a seat change.
                if (mySelfUserItem != null && mySelfUserItem.getTableID() !=  65535 )
                {
                    if ( !startGameClient() )
                    {
                        clientSocket.closeSocket(true);
                        setServiceStatus(enServiceStatus.serviceStatus_NetworkDown);
                    }
                }
                break;
            }
        case 200:	// 更新提示
            {
                // The socket is closed before the notice is read; a body that does not parse is
                // treated as all three flags set to 0xFF. Returning false ends the read as failed.
                clientSocket.closeSocket(false);

                CMD_GR_UpdateNotify pack = createGamePack.new CMD_GR_UpdateNotify();
                if (!pack.setBuffer(bArrayData, nSize) )
                {
                    pack.cbMustUpdatePlaza = (byte) 0xff;
                    pack.cbMustUpdateClient = (byte) 0xFF;
                    pack.cbAdviceUpdateClient = (byte) 0xFF;
                }
                gameRoomSink.onUpdateNotify(pack.cbMustUpdatePlaza, pack.cbMustUpdateClient, pack.cbAdviceUpdateClient);
                return false;
            }

        default:
            break;
        }
        return bResult;
    }
    /*____________________________________
    功能：配置消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainConfig( int nSubCmdID, byte[] bArrayData, int nSize)
    {
        // Starting from false makes a parse failure on sub 101 or 104 fail the read; listed no-op
        // subs and unknown subs return true.
        boolean bResult = false ;
        switch (nSubCmdID)
        {
        case 100:
            {
                bResult = true ;
                break;
            }
        case 101:
            {
                // 效验参数
                CMD_GR_ConfigServer pack = GamePackets.createGamePack.new CMD_GR_ConfigServer();
                if ( !pack.setBuffer(bArrayData, nSize) )  break ;

                // 保存信息
                this.nServerType = pack.nServerType ;
                this.lServerRule = pack.lServerRule ;
                tableFrame.configTableFrame(pack.nTableCount, pack.nChairCount, lServerRule, nServerType, gameServerItem.nServerID);
                bResult = true ;
                break;
            }
        case 102:
            {

                bResult = true ;
                break;
            }
        case 103:
            {
                // The sink decides the result of config completion.
                bResult = gameRoomSink.onConfigFinish();
                break;
            }
        case 104:
            {
                // 效验参数
                CMD_GR_ConfigUserRight pack = GamePackets.createGamePack.new CMD_GR_ConfigUserRight();
                if ( !pack.setBuffer(bArrayData, nSize) ) break ;

                // 保存信息
                this.lUserRight = pack.lUserRight ;
                bResult = true ;
                gameRoomSink.onConfigUserRight(lUserRight);

                if (isGameClientReady())
                {
                    clientKernel.onGameUserRight(lUserRight);
                }
                break;
            }
        default:
            {
                bResult = true ;
                break ;
            }
        }
        return bResult ;
    }

    /*____________________________________
    功能：用户消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainUser( int nSubCmdID , byte[] bArrayData , int nSize)
    {
        // Starts false, but every listed sub assigns its handler's result, and unknown subs return
        // true.
        boolean bResult = false ;
        switch (nSubCmdID)
        {
        case 100:			// 用户进入
            {
                bResult = onSocketSubUserEnter(bArrayData ,nSize );
                break;
            }
        case 101:	// 用户分数
            {
                bResult = onSocketSubUserScore(bArrayData,nSize);
                break;
            }
        case 102:	// 用户状态
            {
                bResult = onSocketSubUserStatus(bArrayData,nSize);
                break;
            }
        case 103:	// 请求失败
            {
                bResult = onSocketSubRequestFailure(bArrayData,nSize);
                break;
            }
        case 201:
            {
                // Sub 201 goes to the room sink under main command 3, as if it had arrived
                // unhandled.
                bResult = gameRoomSink.onEventTCPSocketRead(3,201,bArrayData,nSize);
                break;
            }
        case 5:
            {
                bResult = onSocketSubUserInvite(bArrayData,nSize);
                break;
            }
        case 304:
            {
                bResult = onSocketSubPropertyEffect(bArrayData,nSize);
                break;
            }
        case 203:	{
                bResult = onSocketSubWisperUserChat(bArrayData, nSize);
                break;
            }
        case 204:	{
                bResult = onSocketSubWisperExpression(bArrayData, nSize);
                break;
            }
        case 301:	{
                bResult = onSocketSubPropertySuccess(bArrayData,nSize);
                break;
            }
        case 302:	{
                bResult = onSocketSubPropertyFailure(bArrayData,nSize);
                break;
            }
        case 303:
            bResult = onSocketPropertyMessage(bArrayData, nSize);
            break;
        case 305:
            bResult = onSocketPropertyTrumpet(bArrayData, nSize);
            break;
        default:
            {
                bResult = true ;
                break;
            }
        }
        return bResult ;
    }

    /*____________________________________
    功能：状态消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainStatus( int nSubCmdID , byte[] bArrayData , int nSize)
    {
        boolean bResult = true ;
        switch (nSubCmdID)
        {
            case 100:			// 桌子信息
            {
                CMD_GR_TableInfo tableinfo = GamePackets.createGamePack.new CMD_GR_TableInfo();
                if ( !tableinfo.setBuffer( bArrayData, nSize) ) {bResult = false ;break;}

                // The index into the status array is the table ID; for example, cbPlayStatus 1
                // with cbTableLock 0 marks that table as playing and unlocked.
                for ( int nIndex = 0; nIndex < tableinfo.nTableCount ; nIndex++)
                {
                    TableStatus tableStatus = tableinfo.tableStatusArray.get(nIndex);
                    tableFrame.setTableStatus(nIndex, ( tableStatus.cbPlayStatus != 0 ), ( tableStatus.cbTableLock != 0 ));
                }
                break;
            }
            case 101:			// 桌子状态
            {
                // A single table's status change, using the same nonzero-means-true rule.
                CMD_GR_TableStatus tableStatus = GamePackets.createGamePack.new CMD_GR_TableStatus();
                if ( !tableStatus.setBuffer(bArrayData, nSize) ) {bResult = false ; break ;}
                tableFrame.setTableStatus(tableStatus.nTableID, tableStatus.tableStatus.cbPlayStatus != 0, tableStatus.tableStatus.cbTableLock != 0 ? true:false);
                break;
            }

            default:
                break;
        }

        return bResult ;
    }

    /*____________________________________
    功能：排行信息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainOrderList( int nSubCmdID , byte[] bArrayData , int nSize )
    {

        boolean bResult = true ;
        switch (nSubCmdID)
        {
        case 100:
            {
                // 变量定义
                CMD_GR_OrderListResult rankingList  = GamePackets.createGamePack.new CMD_GR_OrderListResult();


                // The packet must at least hold the fixed header, which carries cbCount; the
                // header alone is parsed before the records.
                if (nSize < rankingList.getPackSize())
                {
                    bResult = false ;break;
                }
                if ( !rankingList.setBuffer(bArrayData, rankingList.getPackSize()) ) {bResult = false; break;}

                if (rankingList.cbCount > 0)
                {
                    // 获取排行信息
                    int nPos = rankingList.getPackSize();
                    // Records follow the header back to back; for example, with a header of 4
                    // bytes, records of 20 bytes and cbCount 3, they start at 4, 24 and 44 and
                    // need nSize of at least 64.
                    for (int n = 0; n < rankingList.cbCount; n++)
                    {
                        tagGRLoveLinessOrder loveLinessOrder = GamePackets.createGamePack.new tagGRLoveLinessOrder();
                        // A record that would run past nSize stops the loop and makes the result
                        // false, but onRankingFinish is still called below.
                        if (nPos + loveLinessOrder.getPackSize() > nSize)
                        {
                            bResult = false ;
                            break;
                        }
                        // 获取数据
                        byte[] cbTagLinessOrderData = new byte[loveLinessOrder.getPackSize() + 1] ;
                        System.arraycopy(bArrayData, nPos, cbTagLinessOrderData, 0, loveLinessOrder.getPackSize());
                        // nPos moves on before the parse, so a record that fails to parse is
                        // skipped without shifting the ones after it.
                        nPos += loveLinessOrder.getPackSize();
                        if (loveLinessOrder.setBuffer(cbTagLinessOrderData , loveLinessOrder.getPackSize()))
                        {
                            if ( gameRoomSink != null ) gameRoomSink.onRankingResult(n , loveLinessOrder);
                        }
                    }
                    if ( gameRoomSink != null ) gameRoomSink.onRankingFinish() ;
                    return bResult ;
                }
                else
                {
                    // An empty list still ends with onRankingFinish, so the sink always sees the
                    // end of a ranking reply.
                    if ( gameRoomSink != null ) gameRoomSink.onRankingFinish() ;
                }
                break;
            }
        default:
            break;
        }
        return bResult ;
    }

    /*____________________________________
    功能：保险箱消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainInsure( int nSubCmdID , byte[] bArrayData, int nSize )
    {
        boolean bResult = true ;
        switch (nSubCmdID)
        {
            case 100:	{
                // 变量定义
                CMD_GR_S_UserInsureInfo insureInfo = GamePackets.createGamePack.new CMD_GR_S_UserInsureInfo();

                // 效验数据
                if (!insureInfo.setBuffer(bArrayData, nSize)) {
                    bResult = false;
                    break ;
                }

                // 变量定义
                UserInsureInfo userInsureInfo = GamePlazaTypes.createUserInfo.new UserInsureInfo();
                // The reply is copied into a UserInsureInfo for the sink, and the cached global
                // bank balance is updated before the sink runs.
                userInsureInfo.nRevenueTake = insureInfo.nRevenueTake;
                userInsureInfo.nRevenueTransfer = insureInfo.nRevenueTransfer;
                userInsureInfo.nServerID = insureInfo.nServerID;
                userInsureInfo.lUserScore = insureInfo.lUserScore;
                userInsureInfo.lUserInsure = insureInfo.lUserInsure;
                userInsureInfo.lUserCheck = insureInfo.lUserCheck ;
                userInsureInfo.lTransferPrerequisite = insureInfo.lTransferPrerequisite;

                GlobalContext.globalUserData.lUserInsure = insureInfo.lUserInsure ;

                if ( !gameRoomSink.onInsureInfo(userInsureInfo ) )  bResult = false ;

                break;
            }
            case 101:	{
                // 变量定义
                CMD_GR_S_UserInsureSuccess insureSuccess = GamePackets.createGamePack.new CMD_GR_S_UserInsureSuccess() ;

                // 效验数据
                if (!insureSuccess.setBuffer(bArrayData , nSize)){
                    bResult = false;
                    break ;
                }

                // A bank success refreshes the cached balance; the sink's return value becomes the
                // read result.
                GlobalContext.globalUserData.lUserInsure = insureSuccess.lUserInsure ;

                if ( !gameRoomSink.onInsureSuccess(insureSuccess.lUserInsure , insureSuccess.lUserScore ,  insureSuccess.strDescribe) )
                {
                    bResult = false ;
                }
                break;
            }
            case 102:	{
                // 定义变量
                CMD_GR_S_UserInsureFailure insureFailure = GamePackets.createGamePack.new CMD_GR_S_UserInsureFailure() ;

                if (!insureFailure.setBuffer(bArrayData , nSize)){
                    bResult = false;
                    break ;
                }

                // Failures change no cached values; only the sink is told.
                bResult = gameRoomSink.onInsureFailure(insureFailure.nErrorCode , insureFailure.strDescribe ) ;
                break;
            }
            case 103:
            {
                CMD_GR_S_UserTransferUserInfo transferUserInfo = GamePackets.createGamePack.new CMD_GR_S_UserTransferUserInfo();

                if (!transferUserInfo.setBuffer(bArrayData,nSize))
                {
                    bResult = false;
                    break;
                }

                bResult = gameRoomSink.onInsureTransferUserInfo(transferUserInfo.lTargetGameID , transferUserInfo.strNickName);
                break;
            }
            case 104:
            {
                CMD_GR_UserCheckExchangeResult exchangeResult = GamePackets.createGamePack.new CMD_GR_UserCheckExchangeResult() ;
                if (!exchangeResult.setBuffer(bArrayData , nSize))
                {
                    bResult = false;
                    break;
                }

                // The cached bank balance changes only when lResultCode is 0; any other code is
                // passed to the sink without touching it.
                if (exchangeResult.lResultCode == 0)
                {
                    GlobalContext.globalUserData.lUserInsure = exchangeResult.lUserInsure ;
                }

                bResult = gameRoomSink.onInsureExchangeResult(exchangeResult.lResultCode , exchangeResult.lUserID , exchangeResult.lUserInsure ,exchangeResult.lUserCheck, exchangeResult.strDescribe);

                break;
            }
            default:    {
                bResult = true;
                break;
            }
        }

        return bResult ;
    }
    /*____________________________________
    功能：管理消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainManager( int nSubCmdID , byte[] bArrayData, int nSize )
    {
        // Manager messages are accepted and ignored.
        return true ;
    }
    /*____________________________________
    功能：系统消息
    参数：nSubCmdID，bArrayData缓冲区，nSize大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketMainSystem( int nSubCmdID , byte[] bArrayData ,  int nSize )
    {
        boolean bResult = true ;

        switch (nSubCmdID)
        {
            // 系统消息
            case 1:	{
                // 参数效验
                CMD_CM_SystemMessage pack = GamePackets.createGamePack.new CMD_CM_SystemMessage();
                if ( !pack.setBuffer(bArrayData, nSize) ) {bResult = false ; break ;}

                // 断开连接
                if((pack.nType&0x500)!=0)
                {
                    clientSocket.closeSocket(false);
                    closeGameClient();
                    serviceStatus = enServiceStatus.serviceStatus_NetworkDown ;
                }

                // 关闭游戏
                if((pack.nType&0x200)!=0)
                {
                    closeGameClient();
                }

                bResult = gameRoomSink.onSystemMessage(pack.nType , pack.strContent);
                break;
            }
            // 动作消息
            case 2: {
                // 效验参数
                CMD_CM_ActionMessage pack = GamePackets.createGamePack.new CMD_CM_ActionMessage() ;
                if ( !pack.setBuffer(bArrayData, nSize)) {bResult = false ;break ;}

                // 断开连接
                if ( (pack.nType & 0x500) != 0 )
                {
                    clientSocket.closeSocket(false);
                    closeGameClient();
                    serviceStatus = enServiceStatus.serviceStatus_NetworkDown;
                }

                // 关闭游戏
                if ( (pack.nType & 0x200) != 0 )
                {
                    closeGameClient();
                }

                // The fixed header plus nLength doubled gives the end of the text; for example, a
                // header of 12 and nLength 5 gives 22, and with nSize 30 the last 8 bytes go to
                // the sink as action data.
                int nLen = pack.getPackSize() + ( pack.nLength << 1 ) ;
                if ( nLen < nSize )
                {
                    byte[] cbActionData = new byte[nSize - nLen] ;
                    System.arraycopy(bArrayData, nLen, cbActionData, 0, nSize - nLen);
                    bResult = gameRoomSink.onActionMessage(pack.nType , pack.lButtonType , pack.strContent , cbActionData , nSize - nLen) ;
                }
                else
                {
                    bResult = gameRoomSink.onActionMessage(pack.nType , pack.lButtonType , pack.strContent , null , 0) ;
                }
                break;
            }
            default: break ;
        }

        return bResult ;
    }
    /*____________________________________
    功能：框架消息
    参数：nMainCmdID，nSubCmdID，cbData缓冲区，nDataSize大小
    返回：是否成功
    __________________________________*/
    protected  boolean onSocketMainGameFrame(int nMainCmdID, int nSubCmdID, byte[] cbData, int nDataSize)
    {
        // 游戏数据
        boolean bResult =  true ;
        // Frame payloads over 16372 bytes fail the read. Smaller ones go to the kernel only while
        // it is serving and are otherwise dropped with a true result.
        if (nDataSize > 16372) bResult = false ;
        else
        {
            if (isGameClientReady())
            {
                clientKernel.onEventTCPSocketRead(nMainCmdID, nSubCmdID, cbData, nDataSize);
            }
        }

        return bResult;
    }


    protected boolean onSocketMainMatch(int nSubCmdID, byte[] data, int nDataSize)
    {
        boolean bResult = true ;
        switch (nSubCmdID)
        {
            case 400:
            {
                // Sub 400 is sent back to the server unchanged under the same main and sub IDs.
                clientSocket.sendData(7, 400, data, nDataSize);
                break ;
            }
            case 409:
            {
                bResult = clientKernelSink.onEventMatchMessage(409 , data ,nDataSize) ;
                break;
            }
            case 401:
            {
                // The result for sub 401 is ignored, so the read stays true.
                clientKernelSink.onEventMatchMessage(401 , data , nDataSize);
                break;
            }

            case 501:
            {
                bResult = clientKernelSink.onEventMatchMessage(501 , data, nDataSize);
                break;
            }
            default:
                break;
        }

        return bResult;
    }

    /*____________________________________
    功能：其他用户进入
    参数：bArrayData缓冲区，nSize缓冲区大小
    返回：是否成功
    __________________________________*/
    protected boolean onSocketSubUserEnter(byte[] bArrayData , int nSize)
    {

        // 效验参数
        CMD_GR_MobileUserInfoHead pack = GamePackets.createGamePack.new CMD_GR_MobileUserInfoHead() ;
        if ( !pack.setBuffer(bArrayData, nSize) ) return false ;

        // 变量定义
        UserInfo userInfo = createUserInfo.new UserInfo();

        // 变量定义
        GlobalUserData globalUserData = GlobalContext.getGlobalUserData();
        // When the server rule hides details, other users get a placeholder nickname and only
        // their IDs, seat, status, gender and member order; the local user always gets full data.
        boolean bHideUserInfo = RuleFlags.isAllowAvertCheatMode(lServerRule);
        boolean bMySelfUserItem = (globalUserData.lUserID == pack.lUserID);

        // 设置变量
        if ( bHideUserInfo && !bMySelfUserItem )
        {
            userInfo.lGameID = pack.lGameID;
            userInfo.lUserID = pack.lUserID;
            userInfo.strNickName = "游戏玩家";
            userInfo.nTableID = pack.nTableID;
            userInfo.nChairID = pack.nChairID;
            userInfo.cbUserStatus = pack.cbUserStatus;
            userInfo.cbGender = pack.cbGender;
            userInfo.cbMemberOrder = pack.cbMemberOrder;
        }
        else
        {
            // 变量定义
            userInfo.nFaceID = pack.nFaceID ;
            userInfo.lGameID = pack.lGameID;
            userInfo.lUserID = pack.lUserID;
            userInfo.lCustomID = pack.lCustomID ;
            userInfo.nBindingMobile = pack.nBindingMobile;
            userInfo.cbUserStatus = pack.cbUserStatus;
            userInfo.nTableID = pack.nTableID;
            userInfo.nChairID = pack.nChairID;
            userInfo.cbGender = pack.cbGender;
            userInfo.cbMemberOrder = pack.cbMemberOrder;
            userInfo.lScore = pack.lScore;
            userInfo.lWinCount = pack.lWinCount;
            userInfo.lLostCount = pack.lLostCount;
            userInfo.lDrawCount = pack.lDrawCount;
            userInfo.lFleeCount = pack.lFleeCount;
            userInfo.lExperience = pack.lExperience;

            // Bytes after the fixed header hold described extra fields, read in order until a
            // descriptor of 0.
            int nRemainSize = nSize - pack.getPackSize() ;

            // 读取信息
            if (nRemainSize>0)
            {
                byte[] cbBuffer = new byte[nRemainSize] ;
                System.arraycopy(bArrayData, pack.getPackSize(), cbBuffer, 0, nRemainSize);
                DataDescribe dataDescribe = createPlazaPack.new DataDescribe() ;
                RecvPacketHelper recvPack = createPlazaPack.new RecvPacketHelper(cbBuffer , nRemainSize) ;


                do
                {
                    byte[] data = recvPack.getData(dataDescribe);

                    if ( dataDescribe.nDataDescribe == 0 ) break ;

                    // Only descriptor 10, the nickname, is used; it is decoded with
                    // GlobalContext.recvCharEncoding, and other descriptors are read and skipped.
                    switch (dataDescribe.nDataDescribe)
                    {
                        case 10:	// 昵称
                        {
                            userInfo.strNickName = GlobalContext.recvCharEncoding(data) ;
                            break;
                        }
                        default: break;
                    }
                } while (true ) ;
            }
        }

        // 插入用户
        IClientUserItem oldUserItem = clientUserManager.searchUserByUserID(userInfo.lUserID);
        if ( oldUserItem == null )
        {
            clientUserManager.activeUserItem(userInfo);
        }

        // 更新人数
        ServerData.ServerListData serverListData = GlobalContext.getGamePlaza().getServerListData();
        // The room's online count in the server list is set from the manager's active user count
        // after each enter.
        serverListData.setServerOnLineCount( gameServerItem.nServerID , clientUserManager.getActiveUserCount());

        return true  ;
    }

    protected boolean onSocketSubUserScore(byte[] bArrayData , int nSize)
    {
        // 效验参数
        CMD_GR_MobileUserScore pack = GamePackets.createGamePack.new CMD_GR_MobileUserScore() ;
        if ( !pack.setBuffer(bArrayData, nSize) )  return false ;
        // 更新积分
        IClientUserItem userItem = clientUserManager.searchUserByUserID(pack.lUserID);
        // A score for an unknown user asks the server for that user's info, using the sink's view
        // table, and is otherwise dropped.
        if (userItem == null )
        {
            userInfoReq(gameRoomSink.getViewTableNo() ,  pack.lUserID);
            return true ;
        }

        // 游戏信息
        GlobalUserData globalUserData = GlobalContext.getGlobalUserData() ;
        boolean bHideUserInfo = RuleFlags.isAllowAvertCheatMode(lServerRule);
        // 变量定义
        boolean bMySelfUserItem = false;
        if (globalUserData.lUserID == pack.lUserID) bMySelfUserItem = true ;

        // 更新处理
        if (!bHideUserInfo || bMySelfUserItem)
        {
            clientUserManager.updateUserItemScore(userItem,pack.userScore);
        }

        return true  ;
    }

    /**
     * 用户状态
     */
    protected boolean onSocketSubUserStatus(byte[] bArrayData , int nSize)
    {
        boolean bResult = true ;
        CMD_GR_UserStatus pack = GamePackets.createGamePack.new CMD_GR_UserStatus() ;

        if ( !pack.setBuffer(bArrayData, nSize) )
        {
            bResult = false ;
        }
        else
        {
            IClientUserItem userItem = clientUserManager.searchUserByUserID(pack.lUserID);
            // The local user must already be known here, since its info is read for the log line.
            UserInfo meUserInfo = mySelfUserItem.getUserInfo();
            if(userItem == null) {
                Log.v("qlog:", "用户状态更新  null userid " + pack.lUserID + " selfid " + meUserInfo.lUserID + " update status " + pack.userStatus.cbUserStatus);
            }else
                Log.v("qlog:", "用户状态更新   userid " + pack.lUserID + " selfid " + meUserInfo.lUserID + " update status " + pack.userStatus.cbUserStatus);

            // 无效处理
            if (userItem == null )
            {
                // An unknown user with a nonzero status is requested from the server; an unknown
                // user with status 0 is ignored.
                if (pack.userStatus.cbUserStatus > 0)
                    userInfoReq(gameRoomSink.getViewTableNo() ,  pack.lUserID);
            }
            else
            {
                // Status 0 means the user left the room: the item is deleted and the online count
                // refreshed.
                if (pack.userStatus.cbUserStatus == 0)
                {
                    clientUserManager.deleteUserItem(userItem);

                    // 更新人数
                    ServerData.ServerListData serverListData = GlobalContext.getGamePlaza().getServerListData();
                    serverListData.setServerOnLineCount( gameServerItem.nServerID , clientUserManager.getActiveUserCount());
                }
                else
                {
                    // Any other status goes through the manager, whose update callback moves the
                    // user in the table frame and kernel.
                    clientUserManager.updateUserItemStatus(userItem,pack.userStatus);
                }
            }
        }
        return bResult ;
    }

    protected boolean onSocketSubRequestFailure(byte[] bArrayData , int nSize)
    {
        boolean bResult = true ;
        CMD_GR_RequestFailure pack = GamePackets.createGamePack.new CMD_GR_RequestFailure() ;
        if ( !pack.setBuffer(bArrayData, nSize) )
        {
            bResult = false ;
        }
        else
        {
            // Any placement made by performSitDownAction is undone if the table frame still shows
            // the local user in the pending seat.
            if ( nReqTableID != 65535 && nReqChairID != 65535 && nReqChairID != ClientKernel.MAX_CHAIRS )
            {
                IClientUserItem userItem = tableFrame.getClientUserItem(nReqTableID,nReqChairID);
                if ( userItem == mySelfUserItem )
                {
                    tableFrame.setClientUserItem(nReqTableID, nReqChairID, null);
                }
            }

            // The pending request is cleared so a new seat or lookon request can be sent.
            nReqTableID = 65535 ;
            nReqChairID = 65535 ;
            // 弹出消息
            if ( pack.strDescribe.length() > 0 ) gameRoomSink.onSystemMessage(2 , pack.strDescribe);
        }
        return bResult ;
    }

    /**
     * Accepted without reading the body; returning true keeps the read successful, and the
     * handlers below do the same.
     */
    protected boolean onSocketSubWisperUserChat(byte[] bArrayData , int nSize)
    {
        return true ;
    }

    protected boolean onSocketSubWisperExpression(byte[] bArrayData , int nSize)
    {
        return true ;
    }
    protected boolean onSocketSubPropertySuccess(byte[] bArrayData , int nSize)
    {
        return true ;
    }
    protected boolean onSocketSubPropertyFailure(byte[] bArrayData , int nSize)
    {
        return true ;
    }
    protected boolean onSocketSubPropertyEffect(byte[] bArrayData , int nSize)
    {
        return true ;
    }
    protected boolean onSocketSubUserInvite(byte[] bArrayData , int nSize)
    {
        boolean bResult = true ;
        CMD_GR_UserInvite pack = GamePackets.createGamePack.new CMD_GR_UserInvite() ;
        if ( !pack.setBuffer(bArrayData, nSize) )
        {
            bResult = false ;
        }
        else
        {
            // An invite is shown only for a table that is not playing and only from a known user
            // who holds a table.
            if ( !tableFrame.getPlayFlag( pack.nTableID ) )
            {
                // 构造数据
                IClientUserItem userItem = clientUserManager.searchUserByUserID( pack.lUserID );
                if (  userItem != null && userItem.getTableID() != 65535  )
                    gameRoomSink.onUserInvite(userItem , pack.nTableID);
            }
        }

        return bResult ;
    }

    protected boolean onSocketPropertyMessage(byte[] bArrayData, int nSize)
    {
        return true ;
    }

    protected boolean onSocketPropertyTrumpet(byte[] bArrayData, int nSize)
    {
        return true ;
    }

    @Override
    public enServiceStatus getServiceStatus()
    {
        return this.serviceStatus ;
    }


    /**
     * Plain assignment with no notification; the system message handler writes the field directly
     * instead.
     */
    protected void setServiceStatus(enServiceStatus status)
    {
        this.serviceStatus = status ;
    }

    /*____________________________________
    功能：发送登陆网络包
    参数：null
    返回：是否成功
    __________________________________*/
    protected boolean sendLogonPacket()
    {
        CMD_GR_LogonMobile pack = GamePackets.createGamePack.new CMD_GR_LogonMobile();
        // The logon names the game kind, the version reported by the sink, the device type and the
        // sink's behaviour flags.
        pack.nGameID = gameServerItem.nKindID;
        this.gameVersion = gameRoomSink.getGameVersion();
        pack.lProcessVersion = gameVersion;
        pack.cbDeviceType = GamePlaza.DEVICE_TYPE;
        pack.nBehaviorFlags = gameRoomSink.getBehaviorFlags();
        pack.nPageTableCount = gameRoomSink.getPageTableCount();
        // A page table count below 1 is replaced by 4.
        if ( pack.nPageTableCount < 1 ) pack.nPageTableCount = 4 ;
        // User ID, password and machine ID come from the global user data, so the plaza logon must
        // have filled them before this runs.
        pack.lUserID = GlobalContext.globalUserData.lUserID;
        pack.strPassword = GlobalContext.globalUserData.strPassword;
        pack.strMachineID = GlobalContext.globalUserData.strMachineID ;
        pack.strRoomPwd = gameRoomSink.getRoomPassword();
        pack.strSMSCode = "";


        // The buffer has 16 bytes of slack; only the byte count that getBuffer reports is sent, on
        // main 1 sub 2.
        int nMaxSize = pack.getPackSize() + 16;
        byte[] cbData = new byte[nMaxSize];
        int nSize = pack.getBuffer(cbData , 0 , nMaxSize) ;

        clientSocket.sendData(1, 2, cbData, nSize);
        return true ;
    }

    /**
     * 发送用户规则
     */
    protected boolean sendUserRulePacket()
    {
        CMD_GR_UserRule userRule = GamePackets.createGamePack.new CMD_GR_UserRule() ;
        // 132 spare bytes leave room for the optional table password block added below.
        byte[] cbBuffer = new byte[userRule.getPackSize() + 132];
        userRule.cbRuleMask = 0 ;

        // Each enabled limit sets its own bit and copies its values; for example, a same-IP limit
        // plus score limits gives a mask of 1 | 8 = 9.
        if ( parameterGlobal.bLimitSameIP )
        {
            userRule.cbRuleMask |= 1 ;
        }
        if ( parameterGame.bLimitWinRate )
        {
            userRule.cbRuleMask |= 2 ;
            userRule.nMinWinRate = parameterGame.nMinWinRate ;
        }
        if ( parameterGame.bLimitFleeRate )
        {
            userRule.cbRuleMask |= 4 ;
            userRule.nMaxFleeRate =	parameterGame.nMaxFleeRate ;
        }
        if ( parameterGame.bLimitGameScore )
        {
            userRule.cbRuleMask |= 8 ;
            userRule.lMaxGameScore = parameterGame.lMaxGameScore ;
            userRule.lMinGameScore = parameterGame.lMinGameScore ;
        }

        // The rule header is written first, and nSendSize marks where the password block goes.
        int nSendSize = userRule.getBuffer(cbBuffer,0 , cbBuffer.length);

        // 桌子密码
        if ( !RuleFlags.isForfendLockTable(lServerRule) && parameterServer.bTakePassword )
        {
            byte[] cbData = new byte[132] ;
            PlazaPack.SendPacketHelper sendPacket = PlazaPack.createPlazaPack.new SendPacketHelper(cbData , 132);
            sendPacket.addPacket(parameterServer.strPassword , 1);
            System.arraycopy(cbData , 0 , cbBuffer, nSendSize, sendPacket.getDataSize());
            nSendSize += sendPacket.getDataSize() ;
        }
        // Sent on main 3 sub 1 with header plus any password bytes.
        clientSocket.sendData(3, 1, cbBuffer, nSendSize);

        return true ;
    }

    /**
     * 发送旁观
     */
    protected boolean sendLookonPacket(int nTableID , int nChairID)
    {
        CMD_GR_UserLookon pack = GamePackets.createGamePack.new CMD_GR_UserLookon() ;
        pack.nTableID = nTableID ;
        pack.nChairID = nChairID ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] cbData = new byte[nSendSize];
        nSendSize = pack.getBuffer(cbData , 0 , nSendSize) ;

        // Lookon uses main 3 sub 2; sit-down and stand-up below use subs 3 and 4 of the same main
        // command.
        clientSocket.sendData(3, 2, cbData, nSendSize);
        return true ;
    }

    /**
     * 发送坐下
     */
    protected boolean sendSitDownPacket(int nTableID , int nChairID , String strPassword)
    {
        CMD_GR_UserSitDown pack = GamePackets.createGamePack.new CMD_GR_UserSitDown() ;
        pack.nTableID = nTableID;
        pack.nChairID = nChairID ;
        pack.strPassword = strPassword ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] cbData = new byte[nSendSize];
        nSendSize = pack.getBuffer(cbData , 0 , nSendSize) ;

        // The password may be null or empty; it is passed to the packet as given.
        clientSocket.sendData(3, 3, cbData, nSendSize);
        return true ;
    }

    /**
     * 发送起立网络包
     */
    protected boolean sendStandUpPacket(int nTableID , int nChairID , byte cbForceLeave)
    {
        CMD_GR_UserStandUp pack = GamePackets.createGamePack.new CMD_GR_UserStandUp();
        pack.nTableID = nTableID ;
        pack.nChairID = nChairID ;
        pack.cbForceLeave = cbForceLeave ;

        int nSendSize = pack.getPackSize() + 10 ;
        byte[] cbData = new byte[nSendSize];
        nSendSize = pack.getBuffer(cbData , 0 , nSendSize) ;

        clientSocket.sendData(3, 4, cbData, nSendSize);
        return true ;
    }

    /*____________________________________
    功能：效验桌规则
    参数：nTableID桌子，nChairID椅子，bReqLookon是否旁观，strDescribe无法满足规则说明
    返回：是否成功
    __________________________________*/
    protected boolean efficacyTableRule(int nTableID , int nChairID , boolean bReqLookon , StringBuffer strDescribe)
    {
        boolean bResult = true ;
        // Outside ServiceIng, and for a table or chair out of the table frame's range, the result
        // is false without any reason text.
        if (serviceStatus != enServiceStatus.serviceStatus_ServiceIng)
        {
            bResult = false ;
        }
        else if ( nTableID >= 0 && nTableID < tableFrame.getTableCount() )
        {
            if ( nChairID >= 0 && nChairID < tableFrame.getChairCount() )
            {

                TableView tableView = tableFrame.getTableViewItem(nTableID);
                // 获取状态
                boolean bGameStart = tableView.getPlayFlag();
                boolean bDynamicJoin = RuleFlags.isAllowDynamicJoin(lServerRule);
                // A table that has started refuses players unless the server allows joining a game
                // in progress; lookon requests pass this check.
                if ( bGameStart && !bDynamicJoin && !bReqLookon  )
                {
                    strDescribe.append("此游戏桌已经开始游戏了，暂时不能加入！");
                    bResult = false ;
                }
                else
                {
                    // 校验桌上其他用户
                    if (!bReqLookon)
                    {
                        // Every other user already seated at the table is checked against the
                        // local limits; empty chairs and the local user are skipped, and the first
                        // failing user ends the check with a reason.
                        for ( int nIndex = 0; nIndex < tableFrame.getChairCount() ; nIndex++ )
                        {
                            IClientUserItem userItem = tableView.getClientUserItem(nIndex);
                            if ( userItem == null ) continue ;
                            if ( userItem == mySelfUserItem ) continue ;

                            // 参数定义
                            boolean bLimitDetest = parameterGlobal.bLimitDetest;

                            //胜率限制
                            if (parameterGame.bLimitWinRate)
                            {
                                // Win rate is scaled by 1000 and truncated before the comparison;
                                // for example, a rate of 0.4567 gives 456, which fails a minimum
                                // of 500.
                                if ((int)(userItem.getUserWinRate() * 1000.0F) < parameterGame.nMinWinRate )
                                {
                                    strDescribe.append(String.format("[ %s ] 的胜率太低了，与您的设置不符！", userItem.getNickName()));
                                    return false;
                                }
                            }

                            //逃率限制
                            if (parameterGame.bLimitFleeRate)
                            {
                                // Flee rate uses the same scale; a rate of 0.2 gives 200, which
                                // fails a maximum of 150.
                                if ((int)(userItem.getUserFleeRate() * 1000.0F) > parameterGame.nMaxFleeRate )
                                {
                                    strDescribe.append(String.format("[ %s ] 的逃率太高了，与您的设置不符！", userItem.getNickName()));
                                    return false;
                                }
                            }

                            // 积分效验
                            if ( parameterGame.bLimitGameScore)
                            {
                                // Scores equal to either bound pass; only a score strictly above
                                // the maximum or below the minimum is refused.
                                if ( userItem.getUserScore() > parameterGame.lMaxGameScore )
                                {
                                    strDescribe.append(String.format("[ %s ] 的积分太高了，与您的设置不符！" , userItem.getNickName()));
                                    return false ;
                                }
                                else if ( userItem.getUserScore() < parameterGame.lMinGameScore )
                                {
                                    strDescribe.append(String.format("[ %s ] 的积分太低了，与您的设置不符！" , userItem.getNickName()));
                                    return false ;
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                bResult = false ;
            }
        }
        else
        {
            bResult = false ;
        }
        return bResult ;
    }


    /*____________________________________
    功能：游戏准备
    参数：null
    返回：游戏内核是否在服务
    __________________________________*/
    protected boolean isGameClientReady()
    {
        // Forwarded to the kernel; the room never keeps its own flag for whether the game runs.
        return clientKernel.isServiceStatus() ;
    }

    /*____________________________________
    功能：注入游戏客户端
    参数：clientKernelSink 自己的回调接口
    返回：null
    __________________________________*/
    @Override
    public void setClientKernelSink(ClientKernelSink clientKernelSink)
    {
        this.clientKernelSink = clientKernelSink ;
    }

    /*____________________________________
    功能：开启游戏客户端
    参数：null
    返回：是否成功
    __________________________________*/
    @Override
    public boolean startGameClient()
    {
        // The room sink is told first so it can prepare for the game view.
        gameRoomSink.onStartGameClient();

        // 引擎状态
        if (!clientKernel.isServiceStatus())
        {
            // The kernel is set up only when it is not already serving, so a second start reuses
            // the running kernel with its existing sink.
            clientKernel.initClientKernel(this , clientKernelSink);
        }
        // A kernel sink that differs from the one set on this room is only logged; the start goes
        // on.
        if  (clientKernelSink != clientKernel.m_clientKernelSink)
        {
            System.out.println("qlog: startGameClient  两个游戏内核钩子不一致 ");
        }

        // 发送信息
        sendServerInfo();
        sendTableUsers();
        clientKernel.startFinish();

        return true ;
    }

    @Override
    public void closeGameClient()
    {
        clientKernel.closeClientKernel(false);
    }

    /**
     * Collects the local user's rights and seat, plus chair count, server type, rule, kind, ID and
     * name, and hands them to the kernel in one call.
     */
    boolean sendServerInfo()
    {
        // 变量定义
        UserAttribute userAttribute = createUserInfo.new UserAttribute();
        ServerAttribute serverAttribute = createUserInfo.new ServerAttribute();

        // 设置变量
        userAttribute.lUserRight = this.lUserRight;
        userAttribute.lMasterRight = this.lMasterRight;
        userAttribute.lUserID = mySelfUserItem.getUserID();
        userAttribute.nTableID = mySelfUserItem.getTableID();
        userAttribute.nChairID = mySelfUserItem.getChairID();
        // 设置变量
        serverAttribute.nChairCount = tableFrame.getChairCount();
        serverAttribute.nServerType = nServerType;
        serverAttribute.lServerRule = lServerRule;
        serverAttribute.nKindID = gameServerItem.nKindID;
        serverAttribute.nServerID = gameServerItem.nServerID;
        serverAttribute.strServerName = gameServerItem.strServerName;

        clientKernel.onConfigServerInfo(userAttribute , serverAttribute);
        return true ;
    }

    boolean sendTableUsers()
    {
        int nTableID = mySelfUserItem.getTableID();
        int nChairID = mySelfUserItem.getChairID();

        // 未坐下则无需发送
        if (nTableID == 65535 || nChairID == 65535 ) return true ;

        // 发送在线用户
        for ( int nIndex = 0; ; nIndex++ )
        {
            IClientUserItem userItem = clientUserManager.enumUserItem(nIndex);
            if ( userItem == null ) break ;
            if ( userItem.getTableID() != nTableID ) continue ;
            if ( userItem.getUserStatus() == 4 ) continue ;

            clientKernel.onGameUserEnter(userItem);
        }

        // 发送断线用户
        for ( int nIndex = 0; ; nIndex++ )
        {
            IClientUserItem userItem = clientUserManager.enumUserItem(nIndex);
            if ( userItem == null ) break ;
            if ( userItem.getTableID() != nTableID ) continue ;
            if ( userItem.getUserStatus() == 4 )
            {
                clientKernel.onGameUserEnter(userItem);
            }
        }

        return true  ;
    }

    public long getGameVerision()
    {
        return this.gameVersion;
    }

    public boolean onClientKernelClose()
    {
        // When the local user is seated and the room is in ServiceIng, a stand-up with
        // cbForceLeave 1 is sent on main 3 sub 4. The result is true whenever the local user is
        // known, even if nothing was sent, and false only when it is not.
        if ( mySelfUserItem != null )
        {
            int nTableID = mySelfUserItem.getTableID() ;
            int nChairID = mySelfUserItem.getChairID();
            if ( nTableID != 65535 && serviceStatus == enServiceStatus.serviceStatus_ServiceIng )
            {
                CMD_GR_UserStandUp cmd = GamePackets.createGamePack.new CMD_GR_UserStandUp() ;
                cmd.nTableID = nTableID ;
                cmd.nChairID = nChairID ;
                cmd.cbForceLeave = 1 ;

                int nSendSize = cmd.getPackSize() + 10 ;
                byte[] data = new byte[nSendSize];
                nSendSize = cmd.getBuffer(data, 0, nSendSize) ;

                clientSocket.sendData(3, 4, data, nSendSize);
            }
            return true ;
        }
        return false ;
    }

}
