/*
 * Runs the login and registration screens and the connection to the login server. onCreate shows
 * LogonView and registers this activity with the shared game plaza as its plaza and server-list
 * sink. Plaza callbacks are turned into messages posted to m_ActivityHandler and handled in
 * onMessageSink. LG_APPLY_CONN_SERVER connects to the address at m_nServerIndex in
 * GameConfig.LOGON_ADDR, and the link callback then sends login or registration data depending on
 * m_enCtView, or moves on to the next address. Server list items are collected in m_serverItems
 * and handed to GlobalManager when the list finishes, after which LobbyActivity starts and this
 * activity finishes.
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

import com.veldario.gameplaza.GlobalContext;
import com.veldario.gameplaza.GamePlazaSink;
import com.veldario.gameplaza.ServerListSink;
import com.veldario.gameplaza.ServerData;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;
import com.widget.UpdateManager;

import java.util.ArrayList;

/**
 * 游戏登录主Activity
 */
public class LogonActivity extends Activity implements MessageSink,GamePlazaSink,ServerListSink
{
    //登录信息
    public static final int LG_SWITCH_LOGON_VIEW = 1;    //切换登录模式
    public static final int LG_SWITCH_REG_VIEW   = 2;    //切换注册
    public static final int LG_QUIT_MSG          = 3;    //退出消息
    public static final int LG_ENTER_LOBBY_ACTIVITY = 4; //登录大厅
    public static final int LG_LOGON_FAIL           = 5; //登录失败
    public static final int LG_APPLY_CONN_SERVER    = 6;//申请连接服务器
    public static final int LG_NOTIFY_COMBOX   = 7;//刷新下拉框

    public static final int LG_SHOW_ALERT_DIALOG   = 10;//显示提示框
    public static final int LG_VERSIONUP_DATA   = 11;//更新数据



    /**
     * The screen being shown. It decides what is sent once a link is made, which title alert
     * dialogs get, and what the back key and onResume do.
     */
    enum enCurrentView
    {
        enLogonView,
        enRegView
    }


    //消息通讯句柄
    GlobalManager.ActivityHandler m_ActivityHandler = new GlobalManager.ActivityHandler(this,this);
    //游戏列表信息
    private ArrayList<ServerData> m_serverItems = new ArrayList<ServerData>();

    /**
     * Position in GameConfig.LOGON_ADDR. It moves forward on each failed link and goes back to 0
     * after the last address, so the next attempt starts again at the first.
     */
    private int m_nServerIndex=0;//服务器访问下标

    private UpdateManager  mUpdateManager = null;

    private LogonView   m_LogonView    = null; //登录页面

    private RegisterView  m_RegView      = null; //注册页面


    enCurrentView m_enCtView = enCurrentView.enLogonView;
    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GlobalManager.setFullScreen(this);

        m_LogonView = new LogonView(this,this);

        m_RegView = new RegisterView(this);
        m_RegView.setServiceMessage(this);


        setContentView(m_LogonView);

        mUpdateManager = new UpdateManager(this);

        m_enCtView = enCurrentView.enLogonView;

        // The plaza is stored globally, where GameActivity later finds it to get its room. This
        // activity is registered for all three sink roles before any connect is attempted.
        GlobalManager.getGlobalManager().g_GamePlaza = GlobalContext.getGamePlaza();
        GlobalManager.getGlobalManager().g_GamePlaza.setGamePlazeSink(this,this,this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logon, menu);
        return true;
    }

    @Override
    public boolean onMessageSink(Message msg)
    {
        // Defaults to true, so the view-switch and update cases report the message as handled even
        // when no view could be set; only the default case and the cases that assign a helper's
        // result can make it false.
        boolean bHandler = true;
        switch(msg.what)
        {
            case LG_APPLY_CONN_SERVER:
            {
                 bHandler = applyConnServer();
                 break;
            }
            //登录页面为空时切换到注册页面
            case LG_SWITCH_LOGON_VIEW:
            // The end of the start video also switches to the login view.
            case StartVideoView.START_VIDEO_COMPLETE:
            {
                if(setLogonView(m_LogonView) == true)
                {
                    m_enCtView = enCurrentView.enLogonView;
                    break;
                }
            }
            case LG_SWITCH_REG_VIEW:
            {
                if(setLogonView(m_RegView) == true)
                {
                    m_enCtView = enCurrentView.enRegView;
                }
                break;
            }
            case LG_QUIT_MSG:
            {
                bHandler = safeExitInstance();
                break;
            }
            case LG_ENTER_LOBBY_ACTIVITY:
            {
                bHandler = startLobbyActivity();
                break;
            }

            //登录页面为空时检查更新
            case LG_NOTIFY_COMBOX:
            {
                if(m_LogonView!=null)
                {
                    bHandler = m_LogonView.showCombox();
                    break;
                }
            }
            case LG_VERSIONUP_DATA:
            {
                if(mUpdateManager!=null)
                {
                    mUpdateManager.checkUpdateInfo();
                }
                break;
            }
            case LG_SHOW_ALERT_DIALOG:
            {
                bHandler = showAlertDialog(msg);
                break;
            }
            default:
            {
                bHandler = false;
                break;
            }
        }

        return bHandler;
    }

    /**
     * Returns false for a null view and leaves the current content in place, which is what lets
     * the switch cases above fall through.
     */
    private boolean setLogonView(View vi)
    {
        boolean bHandler = false;
        if(vi != null)
        {
            this.setContentView(vi);
            bHandler = true;
        }
        return bHandler;
    }


    private boolean startLobbyActivity()
    {
        // The global field is given this same list object, not a copy.
        GlobalManager.getGlobalManager().g_ServerItemArray = m_serverItems;

        if(m_LogonView.m_ProgressBar!=null)
        {
            m_LogonView.onGameListFinish();
        }

        Intent intent = new Intent();
        intent.setClass(this,LobbyActivity.class);

        // If a LobbyActivity is already in the task, the activities above it are removed instead
        // of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        this.finish();
        return true;
    }

    public void postMessage(Message msg) {

        if(m_ActivityHandler!=null)
            m_ActivityHandler.sendMessage(msg);
    }
    public void postEmptyMessage(int nWhat) {
        if(m_ActivityHandler!=null)
            m_ActivityHandler.sendEmptyMessage(nWhat);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean bHandler = false;
        // In the registration view, back returns to the login view. handleMessage is called
        // directly, so the switch happens now rather than from the queue. In the login view, back
        // gets the default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK && m_enCtView==enCurrentView.enRegView)
        {
            Message msg = Message.obtain();
            msg.what = LG_SWITCH_LOGON_VIEW;
            m_ActivityHandler.handleMessage(msg);
            bHandler = true;
        }
        else
        {
            bHandler = super.onKeyUp(keyCode, event);
        }
        return bHandler;
    }

    @Override
    protected void onResume() {
        // Coming back always shows the login view. The collected server list is emptied so items
        // from an earlier login are not kept when onGameItemInsert fills it again.
        if(m_enCtView==enCurrentView.enRegView)
        {
            Message msg = Message.obtain();
            msg.what = LG_SWITCH_LOGON_VIEW;
            m_ActivityHandler.handleMessage(msg);
        }
        if(m_serverItems!=null)m_serverItems.clear();

        super.onResume();
    }

/////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onEventTCPSocketRead(int nMainCmdID, int nSubCmdID, byte[] data, int nDataSize)
    {
        // Socket data is only logged here and reported as handled.
        Log.d("LogonAcitivity网络消息读取","nMainCmdID"+nMainCmdID + " nSubCmdID:"+nSubCmdID);

        return true;
    }


    @Override
    public boolean onEventTCPSocketShut(byte cbShutReason)
    {
        // The shut reason byte is appended to the alert text as a decimal number.
        Message msg = Message.obtain();
        msg.what = LG_SHOW_ALERT_DIALOG;
        Bundle bundle = new Bundle();
        bundle.putString("title","登陆提示");
        bundle.putString("content","网络关闭:"+cbShutReason);
        msg.setData(bundle);

        postMessage(msg);

        return true;
    }

    //登陆失败
    @Override
    public boolean  onGameLogonFailure(int nLogonCode,String strDesc)
    {
        //显示提示
        Message msg = Message.obtain();
        // The title follows the current view. The method returns false after queuing the alert.
        msg.what = LG_SHOW_ALERT_DIALOG;
        Bundle bundle = new Bundle();
        if(m_enCtView==enCurrentView.enRegView)
        {
            bundle.putString("title","注册提示");
        }
        else
        {
            bundle.putString("title","登陆提示");
        }
        bundle.putString("content",strDesc);
        msg.setData(bundle);

        postMessage(msg);
        return false;
    }

    @Override
    public boolean  onGameLogonSuccess(int nLogonCode, String strDesc)
    {

        // A nonzero code on success still shows strDesc in an alert; a zero code shows nothing.
        // Entering the lobby waits for onGameListFinish.
        if(nLogonCode!=0)
        {
            //显示提示
            Message msg = Message.obtain();
            msg.what = LG_SHOW_ALERT_DIALOG;
            Bundle bundle = new Bundle();
            if(m_enCtView==enCurrentView.enRegView)
            {
                bundle.putString("title","注册提示");
            }
            else
            {
                bundle.putString("title","登陆提示");
            }
            bundle.putString("content",strDesc);
            msg.setData(bundle);

            postMessage(msg);
        }

        return true;
    }

    //更新提示
    @Override
    public boolean   onUpdateNotify(byte cbMustUpdate, byte cbAdviceUpdate, long lCurrentVersion)
    {
        //处理更新逻辑
        Message msg = Message.obtain();
        // The version arguments are not read; the message only makes UpdateManager check for
        // updates on the handler.
        msg.what = LG_VERSIONUP_DATA;
        postMessage(msg);
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDeleteAllItem()
    {
    }


    @Override
    public void onGameItemDelete(ServerData listItem)
    {
        if(listItem!=null)
        {
            // ArrayList.remove removes only the first element equal to listItem; null items are
            // ignored on both insert and delete.
            m_serverItems.remove(listItem);
        }

    }

    @Override
    public void onGameItemInsert(ServerData listItem)
    {
        if(listItem!=null)
        {
            m_serverItems.add(listItem);
        }
    }

    @Override
    public void onGameItemUpdate(ServerData listItem)
    {
    }

    @Override
    public void onGameItemUpdateFinish()
    {
    }

    @Override
    public void onGameListFinish()
    {
        // Sent on the handler, so startLobbyActivity runs from the queue.
        m_ActivityHandler.sendEmptyMessage(LG_ENTER_LOBBY_ACTIVITY);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCheckVerifCodeResult(long lErrorCode, String strDesc)
    {

    }
/////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onEventTCPSocketLink(int nErrorCode)
    {

        // Link results are ignored while either view is missing.
        if(m_LogonView==null || m_RegView==null)
        {
            return true;
        }
        // On a successful link, login or registration data is sent depending on the current view.
        // On failure, the next address is tried first, and the dialog appears only after every
        // address in GameConfig.LOGON_ADDR has failed.
        if(nErrorCode==0)
        {
            //发送网络数据
            if(m_enCtView == enCurrentView.enLogonView && m_LogonView!=null)
            {
                m_LogonView.sendLogonInfo(nErrorCode);
            }
            else if(m_enCtView == enCurrentView.enRegView && m_RegView!=null)
            {
                m_RegView.sendRegisiterInfo(nErrorCode);
            }
        }
        else
        {
            //连接当前服务器失败
            if(!onNotifyConnFail())
            {
                //显示提示
                Message msg = Message.obtain();
                msg.what = LG_SHOW_ALERT_DIALOG;
                Bundle bundle = new Bundle();
                if(m_enCtView==enCurrentView.enRegView)
                {
                    bundle.putString("title","注册提示");
                }
                else
                {
                    bundle.putString("title","登陆提示");
                }
                bundle.putString("content","连接服务器失败");
                msg.setData(bundle);

                postMessage(msg);
            }
        }

        return true;
    }

    private boolean applyConnServer()
    {
        // The progress bar is shown before connecting and hidden again in showAlertDialog.
        if (m_LogonView.m_ProgressBar != null)
        {
            m_LogonView.m_ProgressBar.setVisibility(View.VISIBLE);
        }

        // Any existing socket is closed before a new connect, so only one link attempt is open at
        // a time.
        GlobalManager.getGlobalManager().g_GamePlaza.closeSocket(false);

        // Connects to the current address on port 8300. The boolean result is only logged, and the
        // outcome arrives later through onEventTCPSocketLink. When the index is past the end, no
        // connect is attempted, yet true is still returned.
        if(m_nServerIndex<GameConfig.LOGON_ADDR.length)
        {
            boolean bConnect = GlobalManager.getGlobalManager().g_GamePlaza.connect(GameConfig.LOGON_ADDR[m_nServerIndex], 8300);
            Log.d("Connect=", bConnect?"Connect======TRUE":"Connect======FALSE");
        }

        return true;
    }

    /**
     * With two addresses: a failure at index 0 moves it to 1, queues another connect and returns
     * true, so no alert is shown. A failure at index 1 moves it to 2, which is not below 2, so the
     * index resets to 0 and false is returned, and the caller shows the connect-failed alert.
     */
    private boolean onNotifyConnFail()
    {
        boolean bHandler = false;
        //尝试下一个服务器
        m_nServerIndex++;

        if(m_nServerIndex<GameConfig.LOGON_ADDR.length)
        {
            m_ActivityHandler.sendEmptyMessage(LG_APPLY_CONN_SERVER);
            bHandler =true;
        }
        else
        {
            m_nServerIndex=0;
        }
        return bHandler;
    }

    public boolean showAlertDialog(Message msg)
    {
        // The progress bar is hidden even when no dialog follows because the Bundle is missing.
        if (m_LogonView.m_ProgressBar != null)
        {
            m_LogonView.m_ProgressBar.setVisibility(View.INVISIBLE);
        }
        Bundle bundle = msg.getData();
        if(bundle==null || (m_enCtView != enCurrentView.enLogonView && m_enCtView != enCurrentView.enRegView))
        {
            return true;
        }

        String szTitle   = bundle.getString("title");
        String szContent = bundle.getString("content");
        GlobalManager.alertDefaultMessageBox(this,szTitle,szContent);
        return true;
    }

    private boolean safeExitInstance()
    {
        System.gc();
        finish();
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Both views are released and their fields cleared before the platform's onDestroy runs.
        if(m_LogonView!=null)
        {
            m_LogonView.release();
            m_LogonView = null;

        }
        if(m_RegView != null)
        {
            m_RegView.release();
            m_RegView = null;
        }
        System.gc();
        super.onDestroy();
    }
}
