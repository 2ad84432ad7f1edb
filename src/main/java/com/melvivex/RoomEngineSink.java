/*
 * Adapts the game room engine's callback interface into Android Message objects posted to one
 * MessageSink, and answers the engine's queries for client settings with fixed values. Login
 * failure and finish, socket link errors and shutdowns, user activation, deletion and status
 * changes, system and action messages, and the request to start the game client each become a
 * Message. Its `what` is one of this class's ROOM_ENGINE_* codes or a GameActivity code. The
 * remaining callbacks only log or return a constant. The sink reference is the only state; it is
 * fixed by the constructor, and the receiver must dispatch on `what` and read `obj`, `arg1` or the
 * Bundle as each callback fills them.
 */
package com.melvivex;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veldario.gameplaza.GamePlazaTypes;
import com.veldario.gameplaza.IClientUserItem;
import com.veldario.gameplaza.GameRoomSink;
import com.veldario.gameplaza.GameParameters;
import com.global.GameConfig;
import com.global.MessageSink;

/**
 * Receives room engine callbacks and forwards some of them as Message objects to the MessageSink given at
 * construction. With a null MessageSink, events are only logged, or the method returns false.
 */
public class RoomEngineSink implements GameRoomSink {
	/**
	 * The four codes run consecutively from 0x100 to 0x103, which keeps them apart from
	 * StartVideoView's 0xf0 and 0xf1.
	 */
	public static final int ROOM_ENGINE_SERVER_NETWORK_SHUT = 0x100;
	public static final int ROOM_ENGINE_USER_ACTIVITY = ROOM_ENGINE_SERVER_NETWORK_SHUT+1;
	public static final int ROOM_ENGINE_USER_DELETE = ROOM_ENGINE_SERVER_NETWORK_SHUT+2;
	public static final int ROOM_ENGINE_USER_UPDATE = ROOM_ENGINE_SERVER_NETWORK_SHUT+3;
	/**
	 * Each forwarding callback checks this before posting, so a null sink turns forwarding into
	 * logging only.
	 */
	private MessageSink m_ServiceMessage= null;
	//-------------------------------------------
	public RoomEngineSink(MessageSink ServiceMessage){
		m_ServiceMessage = ServiceMessage;
	}
	//-------------------------------------------
	public long getGameVersion(){
		// The version comes from GameConfig, so changing it there changes what the engine is told.
		return GameConfig.GAME_VERSION();
	}
	
	/**
	 * These four getters return constants: behavior flags 1, page table count 12, view table
	 * number 0 and an empty room password.
	 */
	public int getBehaviorFlags(){
		return 1;
	}
	
	public int getPageTableCount(){
		return 12;
    }

	public int getViewTableNo(){
        return 0;
    }
	
	public String getRoomPassword(){
        return "";
    }
	
	public GameParameters getParameterGlobal(){
		// These fields are overwritten on every call, on the object GameParameters.getInstance returns.
		GameParameters ParameterGlobal = GameParameters.getInstance();
		ParameterGlobal.bLogonAuto = true;
		ParameterGlobal.bRemberPassword = true;
		ParameterGlobal.cbInviteMode = 0;
		ParameterGlobal.cbMessageMode = 0;
		ParameterGlobal.cbActionHitAutoJoin = 0;
		ParameterGlobal.nIntermitTime = 0;
		ParameterGlobal.nOnLineCountTime = 0;
		ParameterGlobal.bLimitDetest = false;
		ParameterGlobal.bLimitSameIP = false;
		ParameterGlobal.bAllowSound = true;
		ParameterGlobal.bAllowBackMusic = true;
		ParameterGlobal.bAutoSitDown =false;
		ParameterGlobal.bShowServerStatus = false;
		return ParameterGlobal;
	}
	
	public  GameParameters.ParameterGame getParameterGame(){
		// A new inner object is built through GameParameters.parameterGlobal on each call.
		GameParameters.ParameterGame ParameterGame = GameParameters.parameterGlobal.new ParameterGame();
		ParameterGame.bLimitFleeRate = false;
		ParameterGame.bLimitGameScore = false;
		ParameterGame.bLimitWinRate = false;
		ParameterGame.nMinWinRate = 0;
		ParameterGame.nMaxFleeRate = 0;
		ParameterGame.lMaxGameScore = 0;
		ParameterGame.lMinGameScore = 0;
		
		return ParameterGame;
	}
	
	public  GameParameters.ParameterServer getParameterServer(){
		// Like the game parameters, a new ParameterServer is built on each call; it requires no
		// password.
		GameParameters.ParameterServer ParameterServer = GameParameters.parameterGlobal.new ParameterServer();
		ParameterServer.bTakePassword = false;
		ParameterServer.strPassword="";
		
		return ParameterServer;
	}
	
	//登录成功
	public boolean onGameLogonSuccess(int nLogonCode,String strDesc){
		Log.d("RoomEngineSink 登录成功",strDesc);
		return true;
	}
	
	//登陆失败
	public boolean onGameLogonFailure(int nErrorCode,String strDesc)	{	
		Log.d("RoomEngineSink 登录失败",strDesc);
		if (m_ServiceMessage != null)	{
			//发送消息
			Message msg = Message.obtain();
			// Message.obtain takes a Message from the platform pool, and the engine's description
			// string travels in obj.
			msg.what = GameActivity.NETWORK_MSG_LOGON_FAILURE;
			msg.obj= strDesc;
			m_ServiceMessage.postMessage(msg);			
		}
		return true;
	}
	
	//登陆完成
	public boolean onGameLogonFinish(int nLogonCode,String strDesc)	{
		Log.d("RoomEngineSink","登陆完成");
		if (m_ServiceMessage != null)	{
			//发送消息
			Message msg = Message.obtain();
			msg.what = GameActivity.NETWORK_MSG_LOGON_FINISH;
			msg.obj = strDesc;
			m_ServiceMessage.postMessage(msg);			
		}
		return true;
	}
		
	//配置完成 
	public boolean onConfigFinish() {
		Log.d("RoomEngineSink","配置完成");
		return true;
	}
	
	//网络连接消息
	public boolean onEventTCPSocketLink(int nErrorCode)	{
		Log.d("RoomEngineSink ","网络连接消息" + Integer.toString(nErrorCode));
		// Unlike the login callbacks, which return true with or without a sink, this one returns
		// false when there is nowhere to post.
		if (m_ServiceMessage == null){
			return false;
		}		
		// A zero code posts nothing and returns true; only a nonzero code posts.
		if (nErrorCode != 0){
			//发送消息
			Message msg = new Message();
			msg.what = ROOM_ENGINE_SERVER_NETWORK_SHUT;
			// Link failure and socket shutdown post the same `what` and `arg1`, and differ only in
			// the text placed in obj.
			msg.arg1 = 65535;
			msg.obj = "网络连接失败: " + nErrorCode;
			m_ServiceMessage.postMessage(msg);
		}

		return true;
	}
	
	//网络读取消息
	public boolean onEventTCPSocketRead(int nMainCmdID,int nSubCmdID,byte[] data,int nDataSize){
		// The payload is neither parsed nor forwarded; only the main command id is logged.
		Log.d("RoomEngineSink", "网络读取消息:" +Integer.toString(nMainCmdID));
				
		return true;
	}
	
	//网络关闭消息
	public boolean onEventTCPSocketShut(byte cbShutReason)	{
		// Returns true only when a message was actually posted.
		if (m_ServiceMessage != null)	{			
			//发送消息
			Message msg = new Message();
			msg.what = ROOM_ENGINE_SERVER_NETWORK_SHUT;
			msg.arg1 = 65535;
			// The reason is concatenated as a signed byte, so a reason byte of 0x81 appears in the
			// text as -127.
			msg.obj = "网络关闭" + cbShutReason;
			m_ServiceMessage.postMessage(msg);
			return true;
		}
		return false;
	}
	
	//用户激活
	public void onUserItemAcitve(IClientUserItem clientUserItem) {
		Log.d("RoomEngineSink","用户激活");
		if (m_ServiceMessage != null){
			//发送消息
			Message msg = new Message();
			// The engine's user item reference itself goes into obj, so the receiver reads the
			// live object rather than a snapshot.
			msg.obj = clientUserItem;
			msg.what = ROOM_ENGINE_USER_ACTIVITY;
			m_ServiceMessage.postMessage(msg);
		}
	}

	
	//用户删除
	public void onUserItemDelete(IClientUserItem clientUserItem) {
		Log.d("RoomEngineSink","用户删除");
		if (m_ServiceMessage != null){
			//发送消息
			Message msg = new Message();
			msg.obj = clientUserItem;
			msg.what = ROOM_ENGINE_USER_DELETE;
			m_ServiceMessage.postMessage(msg);
		}
	}
	
	//更新用户头像
	public void onUserFaceUpdate(IClientUserItem clientUserItem){
		Log.d("RoomEngineSink","用户更新");
	}
		
	/**
	 * The score and attribute overloads only log; the status overload below is the only update
	 * that posts.
	 */
	public void onUserItemUpdate(IClientUserItem clientUserItem,
			   					 GamePlazaTypes.MobileUserScore lastScore) {
		Log.d("RoomEngineSink","用户更新(更新前的积分)");    			
	}
	
	public void onUserItemUpdate(IClientUserItem clientUserItem,
								 GamePlazaTypes.UserStatus lastStatus){
		Log.d("RoomEngineSink","用户更新 xxx");   
		if (m_ServiceMessage != null){
			//发送消息
			Message msg = new Message();
			msg.what = ROOM_ENGINE_USER_UPDATE;			
			msg.obj = clientUserItem;
			// The Bundle carries the user's previous table, chair, status byte and pack size under
			// these exact keys, which the receiver must read back by name; lastStatus must be
			// non-null because its fields are read here.
			Bundle bundle = new Bundle();
			bundle.putInt("UserStatus_nTableID", lastStatus.nTableID);//序列化旧的用户状态
			bundle.putInt("UserStatus_nChairID", lastStatus.nChairID);
			bundle.putByte("UserStatus_cbUserStatus", lastStatus.cbUserStatus);
			bundle.putInt("UserStatus_PackSize", lastStatus.getPackSize());
			msg.setData(bundle);
			m_ServiceMessage.postMessage(msg);
		}
	}
	
	public void onUserItemUpdate(IClientUserItem clientUserItem, GamePlazaTypes.UserAttrib userAttrib){
		Log.d("RoomEngineSink","yyyy");
	}
	//系统消息
	public boolean onSystemMessage(int nType,String strMessage){
		//显示信息
		Message msg = Message.obtain();
		msg.what = GameActivity.GAME_MSG_SERVER_ACTION;
		msg.arg1 = nType;
		msg.obj = strMessage;
		if (m_ServiceMessage != null)
			m_ServiceMessage.postMessage(msg);
		return true;
	}
	//动作消息
	public boolean onActionMessage(int nType, long lButtonType, String strMessage, byte[] actionData, int nDataSize){
		//显示信息
		Message msg = Message.obtain();
		msg.what = GameActivity.GAME_MSG_SERVER_ACTION;
		msg.arg1 = nType;
		msg.obj = strMessage;
		if (m_ServiceMessage != null)
			m_ServiceMessage.postMessage(msg);
		return true;
	}

	//配置用户权限
	public boolean onConfigUserRight(long lUserRight){
		Log.d("RoomEngineSink","权限配置");
		return true;
	}

	//邀请用户
	public boolean onUserInvite(IClientUserItem userItem,int nTableID){
			
		return true;
	}

	//用户保险柜
	public boolean onInsureInfo(GamePlazaTypes.UserInsureInfo insureInfo){
		return true;
	}

	//用户保险柜
	public boolean onInsureSuccess(long lInsureScore,long lUserScore,String strDesc){
		return true;
	}

	//用户保险柜
	public boolean onInsureFailure(int nErrorCode, String strDesc){
		return true;
	}
	
	//游戏升级
	public boolean onUpdateNotify(byte cbMustUpdatePlaza,
			byte cbMustUpdateClient,
			byte cbAdviceUpdateClient){
		Log.d("RoomEngineSink 游戏升级",Integer.toString(cbMustUpdatePlaza)
				+Integer.toString(cbMustUpdateClient)+Integer.toString(cbAdviceUpdateClient));

		return true;
	}

	//转账用户信息
	public boolean onInsureTransferUserInfo(long lTargetGameID, String strNickName)
	{
		return true;
	}

	//显示排行
	public boolean onRankingResult(int nRankType, Object rankResult){
		// Both ranking callbacks return false, while the other unhandled callbacks here return
		// true.
		return false;		
	}

	//显示排行
	public boolean onRankingFinish(){
		return false;
	}

	public boolean onInsureExchangeResult(long lResultCode, long lUserID, long lInsureScore , long lUserCheck, String strDesc){

		return true;
	}
	
	public boolean onStartGameClient(){
		
		// Without a sink this returns false instead of true.
		if(m_ServiceMessage == null)
		{
			return false;
		}
		Message msg = Message.obtain();
		// The message carries only `what`; the receiver gets no other data with the switch
		// request.
		msg.what = GameActivity.ROOM_MSG_SWITCH_GAME_VIEW; 
		m_ServiceMessage.postMessage(msg);
        return true;
	}
	
}
