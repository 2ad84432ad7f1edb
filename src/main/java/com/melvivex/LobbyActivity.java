/*
 * Runs the lobby screen of a game client. Button clicks and replies from the mission manager both
 * become what-codes posted to the activity's handler, and onMessageSink turns each code into a
 * dialog, a server request or entry into a room. The global server list is split into five room
 * tiers by the number before the dash in each server name, and every server is also kept in a map
 * by its ID so the room dialog and room entry can look it up. SMS recharge is a chain of calls:
 * onMsgApplySmsRecharge saves the product bundle and pay ID, the order reply fills the pay map and
 * posts LOBBY_MSG_MILI_RECHARGE, payUpaySms starts the SDK, and payCallback reports a success back
 * to the server. Profile and password edits are saved before they are sent, and onOperateResult
 * copies them into global user data only when the result code is 0.
 */
package com.melvivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.veldario.gameplaza.DataEncrypt;
import com.veldario.gameplaza.GamePlazaTypes;
import com.veldario.gameplaza.PlazaPack;
import com.veldario.gameplaza.GlobalContext;
import com.veldario.gameplaza.GlobalUserData;
import com.veldario.gameplaza.MissionManagerSink;
import com.veldario.gameplaza.MissionManager;
import com.veldario.gameplaza.ServerData;
import com.game.ProtocolCodec;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;
import com.widget.BackpackDialog;
import com.widget.FeedbackDialog;
import com.widget.HelpDialog;
import com.widget.OftenBoxDialog;
import com.widget.RankingDialog;
import com.widget.RechargeDialog;
import com.widget.RoomListDialog;
import com.widget.StoreDialog;
import com.widget.UserInfoDialog;
import com.widget.ActivityListDialog;
import com.widget.GiftDialog;
import com.widget.ExchangeDialog;
import com.renrania.dreampay.date.Result;
import com.renrania.dreampay.listen.OnResultClickListener;
import com.renrania.dreampay.listen.PayCallback;
import com.renrania.dreampay.pay.MiLiSmsPay;
import com.renrania.dreampay.pay.MiLiSmsPaySDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 大厅处理activity
 * @ClassName:   LobbyActivity
 */
public class LobbyActivity extends Activity implements MessageSink, MissionManagerSink 
{
	/**
	 * What-codes for messages sent through m_ActivityHandler and matched in onMessageSink. The
	 * switch there selects on these values, so each one must stay distinct.
	 */
	public static final int LOBBY_MSG_APPLY_ROOM = 0x01;
	public static final int LOBBY_MSG_SHOW_STORE = 0x04;
	public static final int LOBBY_MSG_SHOW_USER_CENTER = 0x03;
	public static final int LOBBY_MSG_SHOW_RECHARGE = 0x06;
	public static final int LOBBY_MSG_APPLY_SMS_RECHARGE = 0x02;
	public static final int LOBBY_MSG_MODIFY_LOGON_PASSD = 0x07;
	public static final int LOBBY_MSG_MODIFY_INDIVIDUAL = 0x08;
	public static final int LOBBY_MSG_SHOW_TOAST = 0x09;
	public static final int LOBBY_MSG_GAME_EXIT = 0x0A;
	public static final int lOBBY_MSG_OFTENBOX_SHOW = 0x0b;
	public static final int LOBBY_MSG_SHOW_BACKPACK = 0x0c;
	public static final int LOBBY_MSG_BUY = 0x0d;
	public static final int LOBBY_MSG_SHOW_BUY = 0x0e;
	public static final int LOBBY_MSG_SHOW_ACTIVITY = 0x0f;
	public static final int LOBBY_MSG_SHOW_HELP = 0x10;
	public static final int LOBBY_MSG_SHOW_RANKING = 0x11;
	public static final int LOBBY_MSG_PRIZE_EXCHANGE = 0x12;
	public static final int LOBBY_MSG_APPLY_EXCHANGE = 0x13;
	public static final int LOBBY_MSG_SHOW_ROOM = 0x14;
	public static final int LOBBY_MSG_RESET_LOBBY = 0x15;
	public static final int LOBBY_MSG_BUY_GIFT = 0x16;
	public static final int LOBBY_MSG_QUERY_ACTIVITY = 0x17;
	public static final int LOBBY_MSG_sHOW_FEEDBACK = 0x18;
	public static final int LOBBY_MSG_INSERT_FEEDBACK = 0x19;
	public static final int LOBBY_MSG_MILI_RECHARGE = 0x1A;
	final int BASE_ROOM = 160;
	
	/**
	 * SMS payment object. onCreate creates it after MiLiSmsPaySDK.init and gives it its result
	 * texts and listener. Only payUpaySms uses it.
	 */
	MiLiSmsPay dreamPay = null;
    /**
     * Pay point taken from the "payID" key of the recharge bundle. While it is 0, payUpaySms sends
     * nothing and returns false.
     */
    private int _payId = 0;
    /**
     * Order fields filled by onApplySmsOrderFinish. When payment succeeds, payCallback reads
     * "point" and "extraInfo" back from this map.
     */
    HashMap<String,String> m_UpayHashMap = new HashMap<String, String>();
    /**
     * Amount sent as "point". Each successful order reply overwrites it with the float order
     * amount as a string, so 6.0f becomes "6.0".
     */
    String m_szUpayPoint = "0.01";
	LobbyView m_LobbyView = null;
	Button btn_fast = null;
	/**
	 * Tier index, 0 to 4, of a room button that was pressed while its list was empty.
	 * onUpdateRoomInfoFinish sends this index as arg1 once the room refresh ends. It is -1 until
	 * such a click happens.
	 */
	private int RoomIndex= -1;
	/**
	 * Server IDs as decimal strings, one list per tier, rebuilt by initGameListView. When no room
	 * is chosen, onMsgApplyRoom enters the first ID in the list.
	 */
	List<String> roomID_freshman = new ArrayList<String>();
	List<String> roomID_primary = new ArrayList<String>();
	List<String> roomID_advanced = new ArrayList<String>();
	List<String> roomID_expert = new ArrayList<String>();
	List<String> roomID_sports = new ArrayList<String>();
	/**
	 * Maps every server ID string, whatever its tier, to its server item. Room entry, the room
	 * dialog and match details all look up servers here.
	 */
	HashMap<String, ServerData.GameServerItem> m_GameServerItemHashMap = new HashMap<String, ServerData.GameServerItem>();
	/**
	 * Created with this activity as both arguments. postMessage and postEmptyMessage send through
	 * it, and each of them skips the send if it is null.
	 */
	GlobalManager.ActivityHandler m_ActivityHandler = new GlobalManager.ActivityHandler(this, this);
	MissionManager m_MissionManager = MissionManager.getMissionManager();
	/**
	 * Bundle shared by the recharge, exchange and buy-result flows. onApplySmsOrderFinish needs
	 * the recharge bundle to still be here. If showBuyMsg runs in between, it sets the bundle to
	 * null, and the order reply then ends with a failure toast.
	 */
	Bundle m_productBundle = null;
	HelpDialog m_help = null;
	RankingDialog m_ranking = null;
	ExchangeDialog prizeExchange = null;
	ActivityListDialog m_activityDlg = null;
	UserInfoDialog m_DlgUserCenter = null;
	BackpackDialog m_DlgBackpack = null;
	OftenBoxDialog m_oftenBox = null;
	RoomListDialog m_roomDlg = null;
	FeedbackDialog m_feedback = null;
    
	GiftDialog dlgGift = null;
	
	/**
	 * Profile from the last modify request or the last profile query. On code 0, onOperateResult
	 * copies its nickname and gender into global user data.
	 */
	PlazaPack.tagUserIndividual m_UserIndividualBackup = null;
	/**
	 * Set just before the password request is sent. onOperateResult writes it to the global
	 * password only on code 0, and clears it after every result.
	 */
	String m_strPassdBackup = null;	// 修改中的新密码（加密）
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		GlobalManager.setFullScreen(this);
		setContentView(R.layout.activity_lobby);
		// The SDK is initialised here, before the MiLiSmsPay object is built further down.
		MiLiSmsPaySDK.init(this);//初始化
		m_LobbyView = (LobbyView)findViewById(R.id.lobby_view_back);
		
		// Attaches the shared click listener to each room and function button. Empty slots in the
		// array are skipped.
		for(int n=0; n<m_LobbyView.uiRoomBt.length; n++)
			if(m_LobbyView.uiRoomBt[n] != null)
		        m_LobbyView.uiRoomBt[n].setOnClickListener(m_OnRoomListener);
		
		btn_fast = (Button)findViewById(R.id.lobby_btn_fast);
		GlobalManager.setTextPaint(this);
		
		// The avatar shown depends on the member level held in global user data.
		m_LobbyView.setAvt(GlobalContext.getGlobalUserData().cbMemberOrder);
		
		dreamPay = new MiLiSmsPay(this);
		dreamPay.setResultText("确定", "返回", "支付成功!", "订购失败!");
		dreamPay.setResultListener(onResultClickListener);
		dlgGift = new GiftDialog(this, R.style.defineDlg);
		dlgGift.setServiceMessage(this);
		// The gift dialog is not shown at once. The message is queued, and the dialog appears once
		// the handler processes it, after the activity has been built.
		postEmptyMessage(LOBBY_MSG_BUY_GIFT);
		m_oftenBox = new OftenBoxDialog(this, R.style.defineDlg);
		m_oftenBox.setServiceMessage(this);
		m_oftenBox.setType((byte)2);
		m_activityDlg = new ActivityListDialog(this, R.style.defineDlg);
		m_help = new HelpDialog(this, R.style.defineDlg);
		m_ranking = new RankingDialog(this, R.style.defineDlg);
		m_roomDlg = new RoomListDialog(this, R.style.defineDlg);
		m_roomDlg.setServiceMessage(this);
		m_feedback = new FeedbackDialog(this, R.style.defineDlg);
		m_feedback.setServiceMessage(this);
		prizeExchange = new ExchangeDialog(this, R.style.defineDlg);
		prizeExchange.setServiceMessage(this);

		// Starts the mission manager for this game with this activity as its sink, the first logon
		// address and 8300. Its replies arrive through the On... callbacks below.
		m_MissionManager.initMissionManager(GameConfig.GAME_ID, this, GameConfig.LOGON_ADDR[0], 8300);
		GlobalManager.getGlobalManager().initSound(this);
		// Sound is set up before the music starts. onPause, onResume and onDestroy later pause,
		// resume and release the same player.
		GlobalManager.getGlobalManager().g_soundPlayer.startMusic();		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lobby, menu);
		return true;
	}

    /**
     * Rebuilds the five tier lists and the ID map from the global server array. A name with a dash
     * at index 3, such as "201-x", splits to the prefix 201, which selects the second tier. Names
     * without that dash, and prefixes other than 101, 201, 301, 401 and 501, go to the first tier.
     * A prefix that is not numeric, such as "ab1-", makes parseInt throw NumberFormatException. If
     * the global array is null, the old lists are kept as they were.
     */
    private void initGameListView( )
    {
    	ArrayList<ServerData> serverListItems = GlobalManager.getGlobalManager().g_ServerItemArray;
    	String []tempSz = new String[2];
    	
    	if( serverListItems != null )
    	{
    		roomID_freshman.clear();
    		roomID_primary.clear();
    		roomID_advanced.clear();
    		roomID_expert.clear();
    		roomID_sports.clear();
    		m_GameServerItemHashMap.clear();
    		
    		for (int n = 0; n < serverListItems.size(); n++)
    		{
    			// The two slots are reset for every item. A name that does not match keeps
    			// roomFlag at -1 and never reads tempSz.
    			tempSz[0] = "";
        		tempSz[1] = "";
    			// Only entries of the server genre are sorted. Other genres in the array are
    			// skipped.
    			if( serverListItems.get(n).getItemGenre() == ServerData.ITEM_GENRE_SERVER )
    			{
    				ServerData.GameServerItem gameServerItem = (ServerData.GameServerItem)serverListItems.get(n);
    				if( gameServerItem != null )
    				{ 
    					int roomFlag = -1;
    					if(gameServerItem.strServerName.length() > 3 && gameServerItem.strServerName.charAt(3)=='-')
    					{
        				    tempSz = gameServerItem.strServerName.split("-");
                            roomFlag = Integer.parseInt(tempSz[0]);                          
    					}
                        if (roomFlag == 101) 
                        {
                            roomID_freshman.add(Integer.toString(gameServerItem.nServerID));
                        } else if (roomFlag == 201) 
                        {
                            roomID_primary.add(Integer.toString(gameServerItem.nServerID));
                        } else if (roomFlag == 301) 
                        {
                            roomID_advanced.add(Integer.toString(gameServerItem.nServerID));
                        } else if (roomFlag == 401) 
                        {
                            roomID_expert.add(Integer.toString(gameServerItem.nServerID));
                        } else if (roomFlag == 501) 
                        {
                            roomID_sports.add(Integer.toString(gameServerItem.nServerID));
                        }else
                        {
                        	roomID_freshman.add(Integer.toString(gameServerItem.nServerID));
                        }
                        m_GameServerItemHashMap.put(Integer.toString(gameServerItem.nServerID), gameServerItem);
    				}
    			}
    		}
    	}
    }

	@Override
	public void postMessage( Message msg )
	{
		if( m_ActivityHandler != null ) m_ActivityHandler.sendMessage(msg);
	}
	
	@Override
	public void postEmptyMessage( int nWhat )
	{
		if( m_ActivityHandler != null ) m_ActivityHandler.sendEmptyMessage(nWhat);
	}

	@Override
	public boolean onMessageSink( Message msg )
	{
		// Cases that do not set a value return true. The default case and some null-dialog paths
		// return false.
		boolean result = true;
	    switch(msg.what)
	    { 
	    case LOBBY_MSG_APPLY_ROOM:
	    	result  = onMsgApplyRoom(msg);
	    	break;
	    case LOBBY_MSG_APPLY_SMS_RECHARGE:
	    	result = onMsgApplySmsRecharge(msg);
	        break;
	    case LOBBY_MSG_SHOW_USER_CENTER:
	    	result = onMsgShowUserCenter(msg);
	        break;
	    case LOBBY_MSG_SHOW_STORE:
	    	result = onMsgShowStore(msg);
	        break;
	    case LOBBY_MSG_SHOW_RECHARGE:
	    	result = onMsgShowRecharge(msg);
	        break;
	    case LOBBY_MSG_MODIFY_LOGON_PASSD:
	    	result = onMsgModifyLogonPassd(msg);
	        break;
	    case LOBBY_MSG_MODIFY_INDIVIDUAL:
	    	result = onMsgModifyIndifidual(msg);
	        break;
	    case LOBBY_MSG_SHOW_TOAST:
	    	result = onMsgShowToast(msg);
	    	break;
	    case LOBBY_MSG_GAME_EXIT:
	    	result = onMsgExit();
	        break;
	    case lOBBY_MSG_OFTENBOX_SHOW:
	    	if( m_oftenBox != null ) {m_oftenBox.show();}
	    	break;
	    case LOBBY_MSG_SHOW_BACKPACK:
	    	result = onMsgShowBackpack(msg);
	    	break;
	    case LOBBY_MSG_BUY:
	    	result = onMsgBuyProperty(msg);
	    	break;
	    case LOBBY_MSG_SHOW_BUY:
	    	result = showBuyMsg(msg);
	    	break;
	    case LOBBY_MSG_SHOW_ACTIVITY:
	        // The item list is refreshed before the dialog is shown, and m_bForm is cleared after
	        // showing.
	        if( m_activityDlg != null ) {m_activityDlg.updataItem(); m_activityDlg.show(); m_activityDlg.m_bForm = false;}
	        else result = false;
	    	break;
	    case LOBBY_MSG_SHOW_HELP:
	    	if( m_roomDlg != null && m_roomDlg.isShowing() ) m_roomDlg.dismiss();
	    	if( m_help != null ) {m_help.show();}
	    	result = false;
	    	break;
	    case LOBBY_MSG_SHOW_RANKING:
	    	if( m_ranking != null ) {m_ranking.show(); m_ranking.m_bForm = false;}
	    	else result = false;
	    	break;
	    case LOBBY_MSG_PRIZE_EXCHANGE:
	    	if( prizeExchange != null ) {prizeExchange.setPrizeID(msg.arg1); prizeExchange.show();}
	    	else result = false;
	    	break;
	    case LOBBY_MSG_APPLY_EXCHANGE:
	    	result = onMsgApplyExchang(msg);
	    	break;
	    case LOBBY_MSG_SHOW_ROOM:
	    	if( m_roomDlg != null )
	    	{
	    		// arg1 selects the tier list, from 0 (first tier) to 4 (match tier). Tier 4 also
	    		// puts the view in match mode and hides the quick-start button;
	    		// LOBBY_MSG_RESET_LOBBY undoes both. Any other arg1 shows the dialog with the list
	    		// it already had.
	    		if(msg.arg1 == 0)
	    			m_roomDlg.setRoomID(roomID_freshman, m_GameServerItemHashMap);
	    		else if(msg.arg1 == 1)
	    			m_roomDlg.setRoomID(roomID_primary, m_GameServerItemHashMap);
	    		else if(msg.arg1 == 2)
	    			m_roomDlg.setRoomID(roomID_advanced, m_GameServerItemHashMap);
	    		else if(msg.arg1 == 3)
	    			m_roomDlg.setRoomID(roomID_expert, m_GameServerItemHashMap);
	    		else if(msg.arg1 == 4)
	    		{
	    			m_LobbyView.setShowMatch(true);
	    			if(btn_fast != null)
	    				btn_fast.setVisibility(View.INVISIBLE);
	    			m_roomDlg.setRoomID(roomID_sports, m_GameServerItemHashMap);
	    		}
	    		m_roomDlg.updateMoreInfo();
	    		m_roomDlg.show(); 
	    	}
	    	else result = false;
	    	break;
	    case LOBBY_MSG_RESET_LOBBY:
	    	m_LobbyView.setShowMatch(false);
	    	if(btn_fast != null)
	    		btn_fast.setVisibility(View.VISIBLE);
	    	break;
	    case LOBBY_MSG_BUY_GIFT:
	    	result = onMsgShowBuyGift();
	    	break;
	    case LOBBY_MSG_QUERY_ACTIVITY:
	    	// The query is sent first. Then arg1 1 or 2 picks the title image of the dialog that
	    	// the reply will fill.
	    	m_MissionManager.activityQueryInfo(msg.arg1);
	    	if(msg.arg1 == 1)
	    		m_activityDlg.setDlgName(R.drawable.lobby_activity);
	    	if(msg.arg1 == 2)
	    		m_activityDlg.setDlgName(R.drawable.lobby_details);
	    	break;
	    case LOBBY_MSG_sHOW_FEEDBACK:
	    	if( m_feedback != null ) {m_feedback.show(); }
	    	break;
	    case LOBBY_MSG_INSERT_FEEDBACK:
	    	result = onMsgFeedback(msg);
	    	break;
	    // Posted by onApplySmsOrderFinish once the server accepts the SMS order.
	    case LOBBY_MSG_MILI_RECHARGE:
	    	result = payUpaySms();
	    	break;
	    default:
	    	result = false;
	    	break;
	    }
		
		return result;
	}
	
	private boolean onMsgFeedback(Message msg)
	{
		m_MissionManager.userFeedback((String)msg.obj);
		return true;
	}
	
	private boolean onMsgShowToast( Message msg )
	{
		 // A null obj falls back to a fixed error text, so the toast never receives null.
		 String szMsg = (msg.obj != null) ? msg.obj.toString() : null; 
		 if( szMsg == null ) szMsg = "获取提示信息失败";
		 Log.d("U",szMsg);
		 GlobalManager.showDefaultToast(this, szMsg);
		 return true;
	}

	private boolean onMsgBuyProperty(Message msg)
	{
		// An arg1 of 0 carries no property ID, so no request is sent.
		if( msg.arg1 == 0 ) return false;
		m_MissionManager.applyBuyProperty( msg.arg1 );
		return true;
	}
	
	private boolean onMsgExit()
	{
		// After finish, System.exit ends the whole process, so the return after it is never
		// reached.
		finish();
		System.gc();
		System.exit(0);
		return true;
	}
	
	private boolean onMsgApplyExchang(Message msg)
	{
		m_productBundle = msg.getData();
    	if( m_productBundle != null )
        {
    		// Matches the prizeID value against this table and sends its 1-based position. For
    		// example, prizeID 30 matches n=2, so applyExchange(3, phone) is sent. A value not in
    		// the table, such as 25, sends nothing and returns false.
    		int []prize = {100,50,30,20,10,5};
    		int prizeID = m_productBundle.getInt("prizeID");
    		for(int n=0; n<6; n++)
    		{
    			if(prize[n] == prizeID)
    			{
    				 m_MissionManager.applyExchange(n+1,m_productBundle.getString("Phone"));
    				 return true;
    			}
    		}
        }
		return false;
	}
	
	private boolean onMsgModifyIndifidual(Message msg )
	{
		if( msg == null ) return false;
		
		// The profile is saved before the request so that onOperateResult can apply it if the
		// server accepts the change.
		m_UserIndividualBackup = (PlazaPack.tagUserIndividual)msg.obj;
		if( m_MissionManager != null )
		{
			m_MissionManager.applyModifyInvidual( m_UserIndividualBackup );
		}
		return true;
	}
	
	private boolean onMsgModifyLogonPassd( Message msg )
	{
		boolean result = false;
		
		if( msg != null )
		{
			Bundle bundle = msg.getData();
			if( bundle != null )
			{
				// The hashed new password is saved before the request, while the plain old and new
				// passwords are sent. A missing key makes toString throw NullPointerException.
				m_strPassdBackup = DataEncrypt.getMD5ExString(bundle.get("newPassd").toString().getBytes());
				result = m_MissionManager.applyModifyLogonPassd(bundle.get("srcPassd").toString(), bundle.get("newPassd").toString());
			}
		}
		
		return result;
	}
	
	private boolean onMsgShowRecharge( Message msg )
	{
		// A new dialog is built on each request and is not kept in a field.
		RechargeDialog dlgRecharge = new RechargeDialog(this, R.style.defineDlg);
		dlgRecharge.setServiceMessage(this);
		dlgRecharge.show();
		return true;
	}
	
	private boolean onMsgShowBuyGift()
	{
		dlgGift.show();
		return true;
	}

	private boolean onMsgShowStore( Message msg )
	{
		StoreDialog dlgStore = new StoreDialog(this, R.style.defineDlg);
		dlgStore.setServiceMessage(this);
		dlgStore.show();
		return true;
	}
	
	private boolean onMsgShowUserCenter( Message msg )
	{
		if( m_MissionManager != null )
		{
			// The query goes out before the dialog exists. onQueryUserInvidival fills the dialog
			// only if m_DlgUserCenter is set by the time the reply arrives.
			m_MissionManager.queryUserInvidival();
		}
	    
		m_DlgUserCenter = new UserInfoDialog(this, R.style.defineDlg);
		m_DlgUserCenter.setServiceMessage(this);
		m_DlgUserCenter.show();
		return true;
	}
	
	private boolean onMsgShowBackpack ( Message msg )
	{
		m_DlgBackpack = new BackpackDialog(this, R.style.defineDlg);
		m_DlgBackpack.setServiceMessage(this);
		// msg.obj holds the raw reply bytes posted by onQueryUserBackpack.
		m_DlgBackpack.setPropertyInfo(msg.obj);
		m_DlgBackpack.show();
		return true;
	}

	public boolean payUpaySms() 
	{
		boolean result = false;
        // A payment starts only after onMsgApplySmsRecharge has stored a non-zero pay ID.
        if (_payId != 0) 
        {
            dreamPay.Pay(payCallback, Integer.toString(_payId),false);
            result = true;
        }
        return result;
	}
	
	private boolean onMsgApplySmsRecharge( Message msg )
	{
		boolean result = false;
		if( m_MissionManager != null )
		{
			GlobalUserData userData = GlobalContext.globalUserData;
			m_productBundle = msg.getData();
        	if( m_productBundle != null )
        	{
        		// If "payID" is missing, Bundle.getInt returns 0, which later blocks payUpaySms.
        		_payId = 0;
        		_payId = m_productBundle.getInt("payID");
        		// The cast to long truncates the float amount, so 9.9 becomes 9.
        		Long s = (long)m_productBundle.getFloat("lOrderAmount");
        		m_MissionManager.applySmsOrder( GlobalContext.globalUserData.strAccounts, userData.lAgencyID, m_productBundle.getLong("dwCardTotal"), s, msg.arg1);
        		result = true;
        	}
		}
		return result;
	}
	
	/**
	 * arg2 holds the tier code, with -1 meaning choose by score. arg1 holds a chosen server ID,
	 * with -1 meaning the first ID in the tier's list. A chosen arg1 is looked up in the map of
	 * all servers and is not checked against the tier list.
	 */
	private boolean onMsgApplyRoom( Message msg )
	{
		boolean result = false;
		ServerData.GameServerItem serverItem = null;
		String roomKey = "";
		int roomType = msg.arg2;
		long lScore = GlobalContext.globalUserData.lUserScore;//账户金币
		switch( roomType ) 
		{
		// The checks run in rising order, so the last tier that passes wins. With all lists
		// filled, a score of 150000 passes 101, 201 and 301 and ends at 301, while 600000 ends at
		// 401. The 501 tier is never picked here.
		case -1: // 根据金币自动分配房间
			if( !roomID_freshman.isEmpty() && lScore >= 1000 )
			{
				roomType = 101;
			}
			if( !roomID_primary.isEmpty() && lScore >= 10000 )
			{
				roomType = 201;
			}
			if( !roomID_advanced.isEmpty() && lScore >= 100000 )
			{
				roomType = 301;
			}
			if( !roomID_expert.isEmpty() && lScore >= 500000 )
			{
				roomType = 401;
			}
			msg.arg2 = roomType;
			// Calls itself once with the chosen tier. If no tier qualified, such as with a score
			// below 1000, roomType stays -1 and control falls into the 101 case.
			if( roomType != -1 ) return onMsgApplyRoom( msg );
			// 继续执行 101 分支
			
		case 101:
			if( roomID_freshman.isEmpty() )
			{
				return false;
			}
			if(msg.arg1 != -1)    //已选择房间
			{
				roomKey = Integer.toString(msg.arg1);
			}
			else
			{
				roomKey = roomID_freshman.get(0);
			}
			
			break;
		case 201:
			if( roomID_primary.isEmpty() ) 
			{
				return false;
			}
			if(msg.arg1 != -1)
			{
				roomKey = Integer.toString(msg.arg1);
			}
			else
			{
				roomKey = roomID_primary.get(0);
			}
			break;
		case 301:
			if( roomID_advanced.isEmpty()) 
			{
				return false;
			}
			if(msg.arg1 != -1)
			{
				roomKey = Integer.toString(msg.arg1);
			}
			else
			{
				roomKey = roomID_advanced.get(0);
			}

			break;
		case 401:
			if( roomID_expert.isEmpty() ) 
			{
				return false;
			}
			if(msg.arg1 != -1)
			{
			 	roomKey = Integer.toString(msg.arg1);
			}
			else
			{
				roomKey = roomID_expert.get(0);
			}
			break;
		case 501:
			if( roomID_sports.isEmpty() ) 
			{
				return false;
			}
			if(msg.arg1 != -1)
			{
			 	roomKey = Integer.toString(msg.arg1);
			}
			else
			{
				roomKey = roomID_sports.get(0);
			}
			break;
		default:
			GlobalManager.alertDefaultMessageBox(this, "房间提示", "暂无可用房间");
			return false;
		}
		
		// The key found above is looked up here. Before entering, the score must meet the room's
		// minimum, and it must not pass the maximum unless both limits are non-zero and the tier
		// is not 501.
		serverItem = m_GameServerItemHashMap.get(roomKey);
		if( serverItem != null )
		{
			if( lScore < serverItem.lMinEnterScore )
			{
				GlobalManager.alertDefaultMessageBox(this, "房间提示", "您金币不够，不能进入");
				return false;
			}
			// For example, with a minimum of 1000 and a maximum of 50000, a score of 60000 is
			// refused. If either limit is 0, or the tier is 501, there is no upper check.
			if(roomType != 501 && serverItem.lMinEnterScore != 0 && serverItem.lMaxEnterScore != 0 && lScore > serverItem.lMaxEnterScore)
			{
				GlobalManager.alertDefaultMessageBox(this, "房间提示", "您的账户金币量大于该房间金币限制");
				return false;
			}
			// The room to enter is left in the global manager for GameActivity to read. onResume
			// and onDestroy clear it again.
			GlobalManager.getGlobalManager().g_EnterServerItem = serverItem;
			if(m_roomDlg.isShowing())
			{
				m_roomDlg.dismiss();
			}
			GlobalManager.enterRoomTime = System.currentTimeMillis();
			Intent intent = new Intent();
			intent.setClass(this, GameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
		}
		else
		{
			GlobalManager.alertDefaultMessageBox(this, "房间提示", "该房间暂未解锁");
			result = false;
		}
		
		return result;
	}
	
    @Override
    protected void onResume()
    {
    	// When returning from a game, the entered room is cleared and the tier lists are rebuilt
    	// from the current server array.
    	GlobalManager.getGlobalManager().g_EnterServerItem = null;
    	initGameListView();
    	if( GlobalManager.getGlobalManager().g_soundPlayer != null )
    	{
    		GlobalManager.getGlobalManager().g_soundPlayer.onResume();
    	}
        super.onResume();
    }
    
	@Override
	protected void onDestroy()
	{
		GlobalManager.getGlobalManager().g_EnterServerItem = null;
		// Releases sound and the kept dialogs. Each dialog field is dismissed only if it is
		// showing, and is then set to null.
		GlobalManager.getGlobalManager().g_soundPlayer.pauseMusic();
		GlobalManager.getGlobalManager().g_soundPlayer.releaseMediaPlay();
		
		if( m_LobbyView != null ) { m_LobbyView.release(); m_LobbyView = null; }
		
		if( dlgGift != null )
		{
			if( dlgGift.isShowing() ) dlgGift.dismiss();
			dlgGift.release();
			dlgGift = null;
		}
		
		if( m_DlgUserCenter != null ) 
		{
			if( m_DlgUserCenter.isShowing() ) m_DlgUserCenter.dismiss();
			m_DlgUserCenter = null;
		}
		
		
		if( m_help != null ) 
		{
			if( m_help.isShowing() ) m_help.dismiss();
			m_help = null;
		}
		
		if( prizeExchange != null ) 
		{
			if( prizeExchange.isShowing() ) prizeExchange.dismiss();
			prizeExchange = null;
		}
		
		if( m_activityDlg != null ) 
		{
			if( m_activityDlg.isShowing() ) m_activityDlg.dismiss();
			m_activityDlg = null;
		}
		
		if( m_DlgBackpack != null ) 
		{
			if( m_DlgBackpack.isShowing() ) m_DlgBackpack.dismiss();
			m_DlgBackpack = null;
		}
		
		if( m_ranking != null ) 
		{
			if( m_ranking.isShowing() ) m_ranking.dismiss();
			m_ranking = null;
		}
		
		if( m_oftenBox != null ) 
		{
			if( m_oftenBox.isShowing() ) m_oftenBox.dismiss();
			m_oftenBox = null;
		}
		
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	public boolean onApplySmsOrderFinish( byte[] datas, int nSize )
	{
		boolean result = false;
		// The reply is parsed only when its size equals the packet size. On a mismatch, the method
		// returns false without posting anything.
		PlazaPack.CMD_MB_ApplySmsOrderResult applySmsOrderResult = PlazaPack.createPlazaPack.new CMD_MB_ApplySmsOrderResult();
		if( applySmsOrderResult.getPackSize() == nSize )
		{
			result = applySmsOrderResult.setBuffer(datas, nSize);
			if( result )
			{
				// Code 0 means the order was accepted. The pay map is built from the saved product
				// bundle and the order ID, and then the recharge message is posted. Any other code
				// shows the server's description as a toast.
				if( applySmsOrderResult.nCode == 0 )
				{
					if(m_productBundle == null)
					{
						GlobalManager.showDefaultToast(this, "申请短信支付失败");
						return false;
					}
					m_szUpayPoint = Float.toString(m_productBundle.getFloat("lOrderAmount"));
		            m_UpayHashMap.clear();
		            m_UpayHashMap.put("productName", m_productBundle.getString("productName"));
		            m_UpayHashMap.put("point",m_szUpayPoint);
		            m_UpayHashMap.put("extraInfo", applySmsOrderResult.szOrderID);
		            m_UpayHashMap.put("timeout", "30000");
		            m_UpayHashMap.put("description", m_productBundle.getString("description"));
		            postEmptyMessage(LOBBY_MSG_MILI_RECHARGE);
				}
				else
				{
					Message msg = Message.obtain();
					msg.what = LOBBY_MSG_SHOW_TOAST;
					msg.obj = applySmsOrderResult.szDescribe;
					postMessage(msg);
				}
			}
		}
		return result;
	}
	
	/**
	 * Connection, bank and socket callbacks do nothing and return true. onInsureFailure is the
	 * only one that returns false.
	 */
	@Override
	public boolean onEventTCPSocketShut( byte cbShutReason )
	{
		return true;
	}
	
	@Override
	public boolean onInsureExchangeResult( long lResultCode, long lUserID, long lInsureScore, long lUserCheck, String strDesc )
	{
		return true;
	}
	
	@Override
	public boolean onInsureFailure( int nErrorCode, String strDesc )
	{
		return false;
	}
	
	@Override
	public boolean onInsureInfo( GamePlazaTypes.UserInsureInfo insureInfo )
	{
		return true;
	}
	
	@Override
	public boolean onInsureSuccess( long lInsureScore, long lUserScore, String strDesc )
	{
		return true;
	}
	
	@Override
	public boolean onInsureTransferUserInfo( long lTargetGameID, String strNickName )
	{
		return true;
	}
	
	@Override
	public boolean onMissionConnectFailure( int nErrorCode, String strDesc )
	{
		return true;
	}
	
	@Override
	public boolean onMissionConnectSuccess( int nLogonCode, String strDesc )
	{
		return true;
	}
	
	
	@Override
	public boolean onRankingFinish()
	{
		// Ranking rows have already been added one by one through onRankingResult, so this only
		// posts the message that shows the ranking.
		Message msg = Message.obtain();
		msg.what = LOBBY_MSG_SHOW_RANKING;
		postMessage( msg );
		
		return true;
	}
	
	@Override
	public boolean onRankingResult( int nIndex, PlazaPack.tagGPLoveLinessOrder loveLinessOrder )
	{
		m_ranking.addItemInfo(nIndex, loveLinessOrder.nLoveLiness, loveLinessOrder.strNickName);
		return true;
	}
	
	@Override
	public boolean onSmsRechargeFinish( byte[] data, int nDataSize )
	{
		boolean result = false;
		// The reply is parsed only when its size equals the packet size. A non-zero error code
		// shows the server's text, and 0 shows the fixed success text.
		PlazaPack.CMD_MB_SmsFillResult  smsFillResult  =PlazaPack.createPlazaPack.new  CMD_MB_SmsFillResult() ;
		if( smsFillResult.getPackSize() == nDataSize )
		{
			result = smsFillResult.setBuffer(data, nDataSize);
			if( result )
			{
				if( smsFillResult.nErrCode != 0 )
				{
					Message msg = Message.obtain();
					msg.what = LOBBY_MSG_SHOW_TOAST;
					msg.obj  = smsFillResult.szErrDescripte;
					postMessage( msg );
				}
				else
				{
					Message msg = Message.obtain();
					msg.what = LOBBY_MSG_SHOW_TOAST;
					msg.obj  = "充值成功，等候短信";
					postMessage( msg );
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean onApplyUpmpOrderFinish( byte[] data, int nDataSize )
	{
		return true;
	}
	
	@Override
	public boolean onUpmpRechargeFinish( byte[] data, int nDataSize )
	{
		return true;
	}
	
	@Override
	public boolean onQueryUserInvidival( Object object )
	{
		if( object == null ) return false;
		
		// The received profile becomes the saved copy, so a later code-0 onOperateResult writes it
		// into global user data.
		m_UserIndividualBackup = (PlazaPack.tagUserIndividual)object;
		if( m_DlgUserCenter != null ) m_DlgUserCenter.setUserInvidival( object );
		
		return true;
	}
	
	@Override
	public boolean onQueryUserBackpack( byte[] data, int nDataSize )
	{
		 // The raw bytes go to the handler, which builds the backpack dialog from them.
		 Message msg = new Message();
		 msg.what = LOBBY_MSG_SHOW_BACKPACK;
		 msg.obj = data;
		 postMessage( msg );
		 return true;
	}
	
	@Override
	public boolean onOperateResult( long lCode, String szDescripte )
	{
		// Handles results of both profile and password changes. The saved profile is not cleared
		// here, so any later code-0 result applies it again. The saved password is cleared after
		// every result.
		if( lCode == 0 && m_UserIndividualBackup != null )
		{
			if( m_UserIndividualBackup.strNickName != null
		        && !m_UserIndividualBackup.strNickName.equals(GlobalContext.globalUserData.strNickName) )
			{
				GlobalContext.globalUserData.strNickName = m_UserIndividualBackup.strNickName;
			}
			if( m_UserIndividualBackup.cbGender != GlobalContext.globalUserData.cbGender )
			{
				GlobalContext.globalUserData.cbGender = m_UserIndividualBackup.cbGender;
			}
		}
		if( lCode == 0 && m_strPassdBackup != null )
		{
			GlobalContext.globalUserData.strPassword = m_strPassdBackup;
		}
		m_strPassdBackup = null;
		
		Message msg = Message.obtain();
		msg.what = LOBBY_MSG_SHOW_TOAST;
		msg.obj  = szDescripte;
		postMessage( msg );
		
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		// The back key shows the often box dialog instead of leaving the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK)           //按下的如果是BACK
	    {
			postEmptyMessage( lOBBY_MSG_OFTENBOX_SHOW );
	        result = true;
	    }
		else result = super.onKeyUp(keyCode, event);
	    return result;
	}
	
	public void clickHandler(View v)
	{
		if(GlobalManager.isFastDoubleClick())
	        return;
		// Quick start sends -1 for both arg1 and arg2, so onMsgApplyRoom picks a tier by score and
		// enters the first room of that tier. It does nothing while the view is in match mode.
		if(v.getId() == R.id.lobby_btn_fast)
		{
			if(m_LobbyView.m_bMatch)
				return;
			Message msg = Message.obtain();
			msg.what = LOBBY_MSG_APPLY_ROOM;
			msg.arg1 = -1;
			msg.arg2 = -1;
			postMessage(msg);
		}
    }
	/**
	 * Shared listener for room and function buttons, which are told apart by view ID. It sends a
	 * message only if msg.what was set away from -1, so IDs with no case and direct actions such
	 * as logout or backpack send nothing.
	 */
	View.OnClickListener m_OnRoomListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			 if(GlobalManager.isFastDoubleClick()||m_LobbyView == null)
	            return;
			
 			Message msg = Message.obtain();
 			msg.what = -1;
 			// ID 小于 20 的是房间按钮，其余为功能按钮
 			if(v.getId()<20)
 			{
 				msg.what = LOBBY_MSG_SHOW_ROOM;
 	 			// Room buttons map to tier indexes from LobbyView.LOBBY_ROOM_BTN_START. If the
 	 			// tier's list is empty, the index is saved and a room refresh is requested;
 	 			// onUpdateRoomInfoFinish then shows the dialog.
 	 			msg.arg1 = v.getId()-LobbyView.LOBBY_ROOM_BTN_START;
 	 			boolean bNull = true;
 	 			if(msg.arg1 == 0)
 	 				bNull = roomID_freshman.isEmpty();
 	 		    else if(msg.arg1 == 1)
 	 		    	bNull = roomID_primary.isEmpty();
 	 		    else if(msg.arg1 == 2)
 	 		    	bNull = roomID_advanced.isEmpty();
 	 		    else if(msg.arg1 == 3)
 	 		    	bNull = roomID_expert.isEmpty();
 	 		    else if(msg.arg1 == 4)
 	 		    	bNull = roomID_sports.isEmpty();
 	 			if(bNull)
 	 			{
 	 				RoomIndex = msg.arg1;
 	 				m_MissionManager.updateRoomInfo(GameConfig.GAME_ID);
 	 				return;
 	 			}
 			}
 			else if(v.getId() == 20)
 				msg.what = LOBBY_MSG_SHOW_USER_CENTER;
 			else if(v.getId() == 21)
 				msg.what = LOBBY_MSG_SHOW_RECHARGE;
 			else if(v.getId() == 22)
 			{
 				msg.what = LOBBY_MSG_QUERY_ACTIVITY;
 				msg.arg1 = 1;
 			}
 			else if(v.getId() == 24)
 				msg.what = LOBBY_MSG_sHOW_FEEDBACK;
 			else if(v.getId() == 23)
 			{
 				// Buttons 23, 25 and 26 each flip the "more operations" panel.
 				m_LobbyView.m_bShowMoreOperate = (m_LobbyView.m_bShowMoreOperate?false:true);
 				m_LobbyView.showMoreOperate(m_LobbyView.m_bShowMoreOperate);
 			}
 			else if(v.getId() == 25)
 			{
 				// Ranking rows and the end of the ranking come back through onRankingResult and
 				// onRankingFinish.
 				m_MissionManager.rankingQueryInfo(GlobalContext.getGlobalUserData().lAgencyID,(byte)0);
 				m_LobbyView.m_bShowMoreOperate = (m_LobbyView.m_bShowMoreOperate?false:true);
 				m_LobbyView.showMoreOperate(m_LobbyView.m_bShowMoreOperate);
 			}
 			else if(v.getId() == 26)
 			{
 				msg.what = LOBBY_MSG_SHOW_HELP;
 				m_LobbyView.m_bShowMoreOperate = (m_LobbyView.m_bShowMoreOperate?false:true);
 				m_LobbyView.showMoreOperate(m_LobbyView.m_bShowMoreOperate);
 			}
 			else if(v.getId() == 27)
 			{
 				Intent intent = new Intent();
				intent.setClass(LobbyActivity.this, LogonActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent); 
				finish();
 			}
 			else if(v.getId() == 28)
 			{
 				// The result comes back through onQueryUserBackpack.
 				m_MissionManager.queryBackpack();
 			}
 			else if(v.getId() == 29)
 			{
 				msg.what = LOBBY_MSG_SHOW_STORE;
 			}
 			else if(v.getId() == 30)
 			{
 				msg.what = LOBBY_MSG_BUY_GIFT;
 			}
 			if(msg.what != -1)
 	            postMessage(msg);
		}
	};
	
	@Override
	public boolean onBuyPropertyResult( int nSubCmdID, byte[] data, int ndataSize )
	{
		// Sub-command 250 is handled as a success and 251 as a failure. Both are parsed only when
		// the size matches, and both show their prompt through LOBBY_MSG_SHOW_BUY. The method
		// returns false in every case.
		switch( nSubCmdID )
		{
		case 250:
			{
				 PlazaPack.CMD_GR_PropertySuccess propertySuccess = PlazaPack.createPlazaPack.new CMD_GR_PropertySuccess();
		         if (propertySuccess.getPackSize() == ndataSize)
		         {
		            if( propertySuccess.setBuffer(data, ndataSize) )
		            {
		            	 if( m_LobbyView != null )
		            	 {
		            		// The avatar, gold and member level are updated only while the view
		            		// exists.
		            		m_LobbyView.setAvt(propertySuccess.cbMemberOrder);
		        			GlobalContext.globalUserData.lUserScore -= propertySuccess.lConsumeGold;
		        			GlobalContext.globalUserData.cbMemberOrder = propertySuccess.cbMemberOrder;
		            	 }
		            	 String []sz = {"蓝","黄","白"};
		            	 Message msg = Message.obtain();
						msg.what = LOBBY_MSG_SHOW_BUY;
						Bundle bundle = new Bundle();
						bundle.putString("prompt", "本次消费："+propertySuccess.lConsumeGold+"金币");
						// wPropertyIndex minus 22 picks the label: 22 gives the first of the three
						// labels and 24 the last. Any other index throws
						// ArrayIndexOutOfBoundsException.
						bundle.putString("promptConText","恭喜您购买"+propertySuccess.wItemCount+"个月"+sz[propertySuccess.wPropertyIndex-22]+"钻会员成功！");
						msg.setData(bundle);
						postMessage(msg);
		            }
		         }
			}
			break;
		case 251:
			{
				PlazaPack.CMD_GR_PropertyFailure propertyFailure = PlazaPack.createPlazaPack.new CMD_GR_PropertyFailure();
				if( propertyFailure.getPackSize() == ndataSize )
				{
					if( propertyFailure.setBuffer(data, ndataSize) )
					{
						Message msg = Message.obtain();
						msg.what = LOBBY_MSG_SHOW_BUY;
						Bundle bundle = new Bundle();
						bundle.putString("prompt", "购买失败：");
						bundle.putString("promptConText", propertyFailure.szDescribeString);
						msg.setData(bundle);
						postMessage( msg );
					}
				}
			}
			break;
		}
		return false;
	}
	
	public boolean showBuyMsg( Message msg )
	{
		// Reads the prompt title and text from the message bundle, then clears the shared bundle.
		// Redrawing the view shows the new avatar or score.
		m_productBundle = msg.getData();
		if( m_productBundle == null ) return false;
		GlobalManager.alertDefaultMessageBox(this, m_productBundle.getString("prompt"),m_productBundle.getString("promptConText"));
		m_productBundle = null;
		m_LobbyView.invalidate();
		return true;
	}
	/**
	 * Shows a toast with the pay ID, the event name and the success flag when the SDK's pay page
	 * is clicked or closed.
	 */
	OnResultClickListener onResultClickListener  = new OnResultClickListener() //短信页面操作监听
	{
        @Override
        public void onclose(String payid, boolean isSuccess) {
            // 支付页面关闭监听器
            Toast.makeText(LobbyActivity.this,
                    payid + "onclose" + isSuccess,
                    Toast.LENGTH_LONG).show();
        }
        @Override
        public void onclick(String payid, boolean isSuccess) {
            // 支付页面点击支付监听器
            Toast.makeText(LobbyActivity.this,
                    payid + "onclick" + isSuccess,
                    Toast.LENGTH_LONG).show();
        }
    }; 
    
    /**
     * Code 9000 is handled as success. The saved point is reported as both point and amount, and
     * the order ID as both extra info and trade ID. Any other code shows the SDK's error text for
     * 4006, whatever the code was.
     */
    PayCallback payCallback = new PayCallback()  // 米粒平台支付回调
    {
    	@Override
        public void pay(int code) {
            if (code == 9000)
            {
            	 PlazaPack.CMD_MB_SmsRechargeResult smsRechargeResult = PlazaPack.createPlazaPack.new CMD_MB_SmsRechargeResult();
            	 smsRechargeResult.szCode = Integer.toString(code);
            	 smsRechargeResult.szPoint = m_UpayHashMap.get("point");
            	 smsRechargeResult.szExtraInfo = m_UpayHashMap.get("extraInfo");
            	 smsRechargeResult.szTradeId   = m_UpayHashMap.get("extraInfo");  
            	 smsRechargeResult.szAmount = m_UpayHashMap.get("point");
            	 m_MissionManager.applySmsRechargeFinish( smsRechargeResult);
            }else
            {
            	Toast.makeText(LobbyActivity.this, Result.getPayErrorLog(4006), Toast.LENGTH_LONG).show();
            }
        }
	};

	@Override
	public boolean onApplyExchangeFinish( byte[] data, int dataSize )
	{
		boolean result = false;
		// A first long of 0 in the reply means the exchange succeeded. That path dismisses the
		// backpack dialog before showing the result.
		if( ProtocolCodec.getValue_long(data, 0) == 0 )
		{
	    	if( m_DlgBackpack.isShowing() )
	    		m_DlgBackpack.dismiss();
	    	Message msg = Message.obtain();
			msg.what = LOBBY_MSG_SHOW_BUY;
			Bundle bundle = new Bundle();
			bundle.putString("prompt", "兑换成功：");
			bundle.putString("promptConText", "话费将在24小时内充值，请耐心等待..");
			msg.setData(bundle);
			postMessage(msg);
	    	result = true;
		}
		else 
    	{
			Message msg = Message.obtain();
			msg.what = LOBBY_MSG_SHOW_BUY;
			Bundle bundle = new Bundle();
			bundle.putString("prompt", "兑换失败：");
			bundle.putString("promptConText", "请重新兑换一次..");
			msg.setData(bundle);
			postMessage( msg );
    	}
		
		return result;
	}
	@Override
	protected void onPause()
    {
    	if( GlobalManager.getGlobalManager().g_soundPlayer != null )
    	{
    		GlobalManager.getGlobalManager().g_soundPlayer.onPause();
    	}
        super.onPause();
    }
	@Override
	public boolean onActivityFinish()
	{
		// Posted after onActivityResult has added all list items, so the dialog opens with them
		// filled in.
		Message msg = Message.obtain();
		msg.what = LOBBY_MSG_SHOW_ACTIVITY;
		postMessage( msg );
		return false;
	}
	@Override
	public boolean onActivityResult(PlazaPack.tagGPActivityList activityList) {
		if( m_activityDlg != null )
			m_activityDlg.addItemInfo(activityList.strName,activityList.strContext);
		return true;
	}
	@Override
	public boolean onActivityResult(PlazaPack.tagGPMatchDetailsList matchDetails) {
		if( m_activityDlg != null )
		{
			// The server name is looked up by the match's server ID and loses its "NNN-" prefix,
			// so "301-Final" becomes "Final".
			String szServerName = m_GameServerItemHashMap.get(Integer.toString(matchDetails.dwServerID)).strServerName;
			// 去掉房间名中的类型前缀
			if(szServerName.length() > 3 && szServerName.charAt(3) == '-')
				szServerName = szServerName.substring(4);
			m_activityDlg.addItemInfo(szServerName,matchDetails.strContext);
		}
		return true;
	}
	@Override
	public boolean onUpdateRoomInfo(ServerData.GameServerItem gameServerItem) {
		boolean bAddData = true;
		// Appends the item only if no entry in the global array has the same server ID. Each entry
		// is cast to GameServerItem during the scan.
		for(int n=0; n<GlobalManager.getGlobalManager().g_ServerItemArray.size(); n++)
		{
			if(gameServerItem.nServerID == ((ServerData.GameServerItem)GlobalManager.getGlobalManager().g_ServerItemArray.get(n)).nServerID)
			{
				bAddData = false;
				break;
			}
		}
		if(bAddData)
		{
			GlobalManager.getGlobalManager().g_ServerItemArray.add(gameServerItem);
		}
		return true;
	}
	@Override
	public boolean onUpdateRoomInfoFinish() 
	{
		// Sorts the refreshed array into tiers, then shows the tier saved in RoomIndex by the
		// room-button click.
		initGameListView();

		Message msg = Message.obtain();
		msg.what = LOBBY_MSG_SHOW_ROOM;
 		msg.arg1 = RoomIndex;
		postMessage(msg);
		return true;
	}
}
