/*
 * Runs the in-game screen. onCreate only builds and shows a GameView; everything after that
 * happens in onMessageSink, which switches on the what code of messages queued through postMessage
 * and postEmptyMessage by this class, the views, dialogs and engine sinks it wires up. Room setup
 * waits for GAME_MSG_INIT_GAMEACTIVITY, which builds the room engine, table frame, phrase dialog
 * and kernel sink and then binds them to the game room taken from GlobalManager's plaza. From then
 * on, server text, chat, clock, scene and play messages are forwarded to the GameView. onDestroy
 * closes the kernel, releases sound and tears the objects down in recycle.
 */
package com.melvivex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;

import com.veldario.gameplaza.IClientUserItem;
import com.veldario.gameplaza.GameRoomService;
import com.veldario.gameplaza.ServerData;
import com.game.GameKernelSink;
import com.game.GameView;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;
import com.widget.OftenBoxDialog;

/**
 * 游戏房间
 */
public class GameActivity extends Activity implements MessageSink {

    /**
     * Message codes handled by onMessageSink. Cases 49, 62, 63, 256 and 4095 are codes that other
     * classes post, so new codes here must not reuse them.
     */
    public static final int ROOM_MSG_SWITCH_GAME_VIEW  = 2;        //切换游戏界面

    public static final int ROOM_MSG_FINISH_ACTIVITY   = 3;        //关闭游戏界面

    public static final int ROOM_MSG_APPLY_GAME         = 4;        //进入游戏消息

    public static final int NETWORK_MSG_LOGON_FINISH    = 5;        //网络登陆成功

    public static final int NETWORK_MSG_LOGON_FAILURE   = 6;        //网络登陆失败
    //游戏消息
    public static final int ROOM_MSG_SWTTCH_SCORE_VIEW = 7;        //显示积分详细

    public static final int GAME_MSG_SHOW_CHAT_EXPRESS = 8;       //显示聊天表情
    public static final int GAME_MSG_SHOW_CHAT_QUICK   = 9;       //快捷语
    public static final int GAME_MSG_SHOW_CHAT_HISTORY = 10;      //聊天记录
    public static final int GAME_MSG_SERVER_ACTION     = 11;      //服务器行为

    public static final int GAME_MSG_REC_USER_CHAT     = 12;      //接收玩家聊天信息
    public static final int GAME_MSG_SEND_USER_CHAT    = 13;      //发送玩家聊天信息

    public static final int GAME_MSG_USER_SETOPTION    = 14;      //用户选项

    public static final int GAME_MSG_USER_EXIT        = 15;       //用户退出

    public static final int GAME_MSG_USER_SWITCH_CHAIR = 16;      //换座位

    public static final int GAME_MSG_INIT_GAMEACTIVITY  = 17;     //初始化


    /**
     * Queue for every message posted through postMessage and postEmptyMessage; it is given this
     * activity both as the Activity and as the MessageSink.
     */
    GlobalManager.ActivityHandler m_ActivityHandler = new GlobalManager.ActivityHandler(this,this);

    /**
     * Taken from the plaza the first time initPlaza runs; kept for later inits and closed and
     * cleared in recycle.
     */
    GameRoomService   m_GameRoom = null;                       //房间信息

    private RoomEngineSink      m_RoomEngine = null;         //房间引擎

    private TableFrame       m_RoomView = null;          //房间视图

    private GameKernelSink      m_GameKernelSink = null;     //游戏内核接收器

    private GameView       m_GameView = null;          //游戏视图

    OftenBoxDialog   m_oftenBox     = null;                   //常用语

    /**
     * Incremented once for every GAME_MSG_SERVER_ACTION message, whatever flags it carries,
     * including ones that end up neither scrolled nor shown.
     */
    public int m_nServerActionCount = 0;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        GlobalManager.setFullScreen(this);
        // Only the GameView exists after onCreate; the room objects are built later because
        // onGameActivityInit reads m_GameView.m_bmpOftenBox and links the kernel sink to this
        // view.
        m_GameView = new GameView(this);
        m_GameView.setServiceMessage(this);

        this.setContentView(m_GameView);

        super.onCreate(savedInstanceState);

    }

    /**
     * Must run after onCreate has created m_GameView. Everything initPlaza checks or passes on
     * (m_RoomView, m_RoomEngine, m_GameKernelSink) is created here first, so initPlaza is called
     * last.
     */
    private void onGameActivityInit()
    {
        //构建房间接口
        m_RoomEngine  = new RoomEngineSink(this);
        m_RoomView   = new TableFrame(this);
        m_RoomView.setServiceMessage(this);
        // The table frame stays hidden. It is the room view handed to initGameRoom, and
        // onApplyStartGame reads the table and chair IDs it records.
        m_RoomView.setVisible(false);

        m_oftenBox = new OftenBoxDialog(this,R.style.defineDlg,m_GameView.m_bmpOftenBox);
        m_oftenBox.setServiceMessage(this);
        m_oftenBox.setType((byte) 1);

        //初始化声音
        GlobalManager.getGlobalManager().g_soundPlayer.initSound();

        //构建中层接口
        m_GameKernelSink = new GameKernelSink();
        // The kernel sink and the GameView hold references to each other; both links are set
        // before initPlaza registers the sink with the room.
        m_GameKernelSink.setServiceMessage(this);
        m_GameView.setGameKernelSink(m_GameKernelSink);
        m_GameKernelSink.setGameView(m_GameView);
        initPlaza();
    }

    /**
     * Each failure shows a toast with a step number and returns, leaving the room unbound: 0 means
     * a view is missing, 1 means the plaza gave no room, 2 means no server item was chosen, 3
     * means initGameRoom refused.
     */
    private void initPlaza()
    {
        if(m_RoomView==null || m_GameView==null)
        {
            GlobalManager.showDefaultToast(this,"加载房间信息失败 0");
            return;
        }

        if(m_GameRoom==null)
        {
            if(GlobalManager.getGlobalManager().g_GamePlaza!=null)
            {
                m_GameRoom = GlobalManager.getGlobalManager().g_GamePlaza.getGameRoom();
            }
            if(m_GameRoom==null)
            {
                GlobalManager.showDefaultToast(this,"加载房间信息失败 1");
                return;
            }

        }
        else
        {
            // A room object already held from an earlier init is reused, but its client and room
            // are closed before initGameRoom is called on it again.
            m_GameRoom.closeGameClient();
            m_GameRoom.closeGameRoom();
        }

        ServerData.GameServerItem gameServer = GlobalManager.getGlobalManager().g_EnterServerItem;
        if(gameServer==null)
        {
            GlobalManager.showDefaultToast(this,"加载房间信息失败 2");
            return;
        }

        Log.d("LOADING", "1111111***********");
        // Only when initGameRoom succeeds is the kernel told the view is ready and then registered
        // with the room as its client kernel sink, in that order.
        if(m_GameRoom.initGameRoom(gameServer,m_RoomView,m_RoomEngine)!=true)
        {
            GlobalManager.showDefaultToast(this, "加载房间信息失败 3");
        }
        else
        {
            m_GameKernelSink.onGameViewStartFinish();
            m_GameRoom.setClientKernelSink(m_GameKernelSink);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plaza, menu);
        return true;
    }

    @Override
    public void postMessage(Message msg) {
        // Messages are dropped, not thrown, when the handler field is null.
        if(m_ActivityHandler!=null)
            m_ActivityHandler.sendMessage(msg);
    }

    @Override
    public void postEmptyMessage(int nWhat) {
        if(m_ActivityHandler!=null)
            m_ActivityHandler.sendEmptyMessage(nWhat);
    }

    @Override
    public boolean onMessageSink(Message msg)
    {
        // Stays false and is returned for any what code that no case matches, so the caller sees
        // the message as unhandled.
        boolean bHandler = false;

        switch (msg.what)
        {
            //游戏界面加载完成
            case ROOM_MSG_SWITCH_GAME_VIEW:
            {
                // Elapsed milliseconds since GlobalManager.enterRoomTime. For example, 1000 then and 3500 now
                // logs "StartGame=2500ms".
                long lElapsed = System.currentTimeMillis() - GlobalManager.enterRoomTime;
                Log.d("TimeLOG", "StartGame=" + lElapsed + "ms");
                m_GameView.m_bLoginFinish = true;
                return true;
            }

            //关闭窗口
            case ROOM_MSG_FINISH_ACTIVITY:
            {
                return onMsgDestroy();
            }

            //申请进入游戏
            case ROOM_MSG_APPLY_GAME:
            {
                return onApplyStartGame(msg);
            }
            //网络登陆成功
            case NETWORK_MSG_LOGON_FINISH:
            {
                return onNetworkLogonFinish(msg);
            }
            //网络登陆失败
            case NETWORK_MSG_LOGON_FAILURE:
            {
                return onNetworkLogonFailure(msg);
            }
            case ROOM_MSG_SWTTCH_SCORE_VIEW:
            {
                // The score dialog is preferred; if the GameView has none, the common-phrase
                // dialog is shown instead.
                if(m_GameView.m_DlgScores!=null)
                {
                    m_GameView.m_DlgScores.show();
                }
                else if(m_oftenBox!=null)
                {
                    m_oftenBox.show();
                }
                return true;
            }

            case GAME_MSG_SHOW_CHAT_EXPRESS:
            {
                if(m_GameView!=null)
                {
                    m_GameView.showExpressView();
                }
                return true;
            }
            case GAME_MSG_SHOW_CHAT_QUICK:
            {
                if(m_GameView!=null)
                {
                    m_GameView.showQuickChatView();
                }
                return true;
            }
            case GAME_MSG_SHOW_CHAT_HISTORY:
            {
                if(m_GameView!=null)
                {
                    m_GameView.showHistoryChatView();
                }
                return true;
            }
            case GAME_MSG_SERVER_ACTION:
            {
                // arg1 is a flag mask, and msg.obj must be non-null because toString is called on
                // it. Any bit of 0x11 sends the text to the rolling banner; otherwise any bit of
                // 0x702 opens a dialog whose OK button closes the activity through
                // ROOM_MSG_FINISH_ACTIVITY. The banner test wins when both match: for arg1 = 0x12,
                // 0x12 & 0x11 = 0x10, so the text scrolls and no dialog appears. Flags that match
                // neither mask do nothing beyond the count.
                m_nServerActionCount++;
                String szString = msg.obj.toString();
                //滚动消息
                if((msg.arg1&0x11)!=0)
                {
                    m_GameView.addRollStr(szString,10);
                }
                //弹框消息
                else if((msg.arg1&0x702)!=0)
                {
                    new AlertDialog.Builder(GameActivity.this).setTitle("游戏提示").setMessage(szString).setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            postEmptyMessage(ROOM_MSG_FINISH_ACTIVITY);
                        }}).show();
                }

                return true;
            }
            case GAME_MSG_REC_USER_CHAT:
            {
                if(m_GameView==null)
                {
                    return false;
                }
                return m_GameView.showChatToast(msg);
            }
            case GAME_MSG_SEND_USER_CHAT:
            {
                if(m_GameView==null)
                {
                    return false;
                }
                return m_GameView.onSendChatMsg(msg);
            }
            case GAME_MSG_USER_SETOPTION:
            {
                if(m_GameView.m_DlgSet!=null)
                {
                    m_GameView.m_DlgSet.show();
                }
                else if(m_GameView!=null)
                {
                    m_GameView.showExpressView();
                }
                return true;
            }
            case GAME_MSG_USER_EXIT:
            {
                // The back key posts this code, so leaving the game shows the phrase dialog
                // instead of finishing the activity.
                if(m_oftenBox!=null)
                {
                    m_oftenBox.show();
                }
                return true;
            }

            case GAME_MSG_USER_SWITCH_CHAIR:
            {
                // Posted by onNetworkLogonFinish when the user has no table, and it asks the table
                // frame to sit down.
                m_RoomView.applySitDown();
                return false;
            }

            case GAME_MSG_INIT_GAMEACTIVITY:
            {
                onGameActivityInit();
                return true;
            }

            //更新游戏视图
            case GameView.UPDATE_GAME_VIEW:
            {
                return onUpdateGameView(msg);
            }

            //游戏网络关闭事件
            case RoomEngineSink.ROOM_ENGINE_SERVER_NETWORK_SHUT:
            {
                return onEventRoomServerNetworkShut(msg);
            }
            //游戏场景消息
            case GameView.GAME_VIEW_MSG_SCENCE:
            {
                // Scene and play messages return false while the GameView is missing or hidden.
                if(m_GameView==null || !m_GameView.isVisible())
                {
                    return false;
                }
                 return m_GameView.onMsgScence(msg);
            }
            //游戏进行消息
            case GameView.GAME_VIEW_MSG_PLAY:
            {
                if(m_GameView==null || !m_GameView.isVisible())
                {
                    return false;
                }
               return m_GameView.onMsgPlay(msg);
            }

            //游戏时钟消息
            case 4095:
            {
                if(m_GameView==null || !m_GameView.isVisible())
                {
                    return false;
                }
                //组合数据
                Bundle bundle = msg.getData();
                // The clock values are read from the Bundle under the keys wChairID, nElapse and
                // nTimerID. When no Bundle is present, the message is reported as unhandled.
                if(bundle==null)
                {
                    return false;
                }
                int wChair = bundle.getInt("wChairID");
                int nTimeCount = bundle.getInt("nElapse");
                int nTimeID = bundle.getInt("nTimerID");
                //回调分发
                return m_GameView.onEventGameClock(wChair,nTimeID,nTimeCount);

            }

        }
        return bHandler;
    }

    /**
     * msg.obj must be non-null. The dialog's OK button calls finish directly instead of going
     * through the message queue.
     */
    private boolean onEventRoomServerNetworkShut(Message msg) {

        String szMsg = msg.obj.toString();
        new AlertDialog.Builder(GameActivity.this).setTitle("网络提示").setMessage(szMsg).setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }}).show();

        return true;
    }

    /**
     * 更新用户信息
     * @return
     */
    private boolean onUpdateGameView(Message msg)
    {
        // For arg1 = 2 only chair 2 is refreshed and its result returned. For any arg1 of 65535 or
        // more, every seat from 0 to GameConfig.GAME_PLAYERS - 1 is refreshed, and the method
        // returns true whatever each update returns. Nothing is updated while the view is missing
        // or hidden.
        boolean bHandler = false;
        if(m_GameView != null && m_GameView.isVisible())
        {
            int wChair = msg.arg1;
            //无效椅子号时更新全部玩家
            if(wChair>=65535)
            {
                for(int i=0;i<GameConfig.GAME_PLAYERS;i++)
                {
                    m_GameView.updateUserInfo(i);
                }
                bHandler = true;
            }
            else
            {
                bHandler = m_GameView.updateUserInfo(wChair);
            }

        }
        return bHandler;
    }

    /**
     * 网络登录成功响应函数
     * @param msg
     * @return
     */
    private boolean onNetworkLogonFinish(Message msg)
    {
        if(msg == null)
        {
            return false;
        }

        IClientUserItem myUserItem = m_GameRoom.getMyselftUserItem();
        // A missing user item or a table ID of 65535 is taken as not seated, so a switch-chair
        // message is queued rather than calling applySitDown directly.
        if(myUserItem==null || myUserItem.getTableID()==65535)
        {
            Message MsgSitDown = Message.obtain();
            MsgSitDown.what = GAME_MSG_USER_SWITCH_CHAIR;
            postMessage(MsgSitDown);
        }

        return true;


    }

    /**
     * 网络登录失败响应函数
     * @param msg
     * @return
     */
    private boolean onNetworkLogonFailure(Message msg)
    {
        if(msg == null)
        {
            return false;
        }

        // msg.obj must be non-null. OK posts ROOM_MSG_FINISH_ACTIVITY, so closing goes through
        // onMsgDestroy on the queue.
        String szText = msg.obj.toString();

        new AlertDialog.Builder(GameActivity.this).setTitle("房间提示").setMessage(szText).setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = Message.obtain();
                msg.what = ROOM_MSG_FINISH_ACTIVITY;
                postMessage(msg);
            }}).show();

        return true;
    }

    /**
     * 申请游戏
     * @param msg
     * @return
     */
    private boolean onApplyStartGame(Message msg)
    {
        if(m_GameRoom==null || m_RoomView==null)
        {
            return false;
        }
        // An arg1 of 1 asks the room to pick a chair. Any other value sits at the table and chair
        // recorded by the table frame, with an empty string as the third argument.
        if(msg.arg1==1)//快速加入
        {
            return m_GameRoom.userChairReq();
        }
        else
        {
            return m_GameRoom.performSitDownAction(m_RoomView.getEnterTableID(),m_RoomView.getEnterChairID(),"");
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean bHandler = false;
        // The back key is consumed here and routed to GAME_MSG_USER_EXIT; other keys go to the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            postEmptyMessage(GAME_MSG_USER_EXIT);
            bHandler = true;
        }
        else
        {
            bHandler = super.onKeyUp(keyCode, event);
        }
        return bHandler;
    }

    @Override
    protected void onResume()
    {
        // The sound player is resumed and paused along with the activity only when the global
        // player exists.
        if(GlobalManager.getGlobalManager().g_soundPlayer !=null)
        {
            GlobalManager.getGlobalManager().g_soundPlayer.onResume();
        }
        super.onResume();
    }

    private boolean onMsgDestroy()
    {
        finish();
        return true;
    }


    @Override
    protected void onDestroy()
    {
        // The kernel is closed first, then the sound pool is released, then recycle frees the
        // views and room before the platform's onDestroy.
        if(m_GameKernelSink!=null)
        {
            m_GameKernelSink.closeGameKernel();
        }
        //关闭声音资源
        GlobalManager.getGlobalManager().g_soundPlayer.releaseSoundPool();
        recycle();
        System.gc();
        super.onDestroy();
    }

    /**
     * Releases the GameView, the room, the table frame and the phrase dialog in that order,
     * dismissing the dialog only if it is showing. Each field is set to null after release.
     */
    private void recycle()
    {
        if(m_GameView != null)
        {
            m_GameView.destroy();
            m_GameView = null;
        }

        if(m_GameRoom!=null)
        {
            m_GameRoom.closeGameRoom();
            m_GameRoom = null;
        }

        if(m_RoomView != null)
        {
            m_RoomView.destroy();
            m_RoomView = null;
        }

        if(m_oftenBox!=null)
        {
            if(m_oftenBox.isShowing())
            {
                m_oftenBox.dismiss();
            }

            m_oftenBox = null;
        }

    }

    @Override
    protected void onPause()
    {
        if(GlobalManager.getGlobalManager().g_soundPlayer !=null)
        {
            GlobalManager.getGlobalManager().g_soundPlayer.onPause();
        }
        super.onPause();
    }
}
