/*
 * Renders a three-seat card table on a SurfaceView and turns touches, button clicks and clock
 * ticks into calls on the game state. The constructors load every bitmap and lay out every control
 * before the surface exists. A thread started in surfaceCreated then calls onDrawView about every
 * m_nSleepTime ms while holding the surface holder lock; surfaceDestroyed clears bLoop under that
 * same lock and joins the thread. GameKernelSink holds the game state that drawing reads and that
 * clicks and timers change, and MessageSink carries numbered messages out to the host. Match rooms
 * replace the start and chat buttons with match buttons and add rank, result and waiting panels.
 */
package com.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.veldario.gameplaza.GamePackets;
import com.veldario.gameplaza.GlobalContext;
import com.veldario.gameplaza.IClientKernel;
import com.veldario.gameplaza.IClientUserItem;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;
import com.widget.CartoonPlayer;
import com.widget.HistoryChatDialog;
import com.widget.ChatToast;
import com.widget.ScoreDialog;
import com.widget.SettingDialog;
import com.widget.CardCartoonView;
import com.widget.ExpressionDialog;
import com.widget.MenuBar;
import com.widget.GameClock;
import com.widget.QuickChatDialog;
import com.widget.UserAvatar;
import com.widget.ButtonControl;
import com.widget.CardControl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own surface callback, draw-thread body and touch listener, so one object owns the
 * drawing loop, its start and stop, and all input on the table.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	/**
	 * Timer IDs given to GameClock.setGameTimer and handed back to onEventGameClock, where each ID
	 * selects what a seat's countdown does while it ticks and when it runs out.
	 */
	public static final int IDI_OUT_CARD = 200;
	public static final int IDI_MOST_CARD = 201;
	public static final int IDI_START_GAME = 202;
	public static final int IDI_LAND_SCORE = 203;
	public static final int IDI_DISPATCH_CARD = 204;
	public static final int  IDI_DOUBLE_SCORE=205;		//加倍倒计时
	/**
	 * Message codes for the host's queue; onMsgPlay matches GAME_VIEW_MSG_PLAY and onMsgScence
	 * matches GAME_VIEW_MSG_SCENCE in msg.what, and onMsgPlay matches GAME_HIT_HAND_CARD in
	 * msg.arg1.
	 */
	public static final int GAME_VIEW_START_FINISH = 48;
	public static final int UPDATE_GAME_VIEW = 49;
	public static final int GAME_HIT_HAND_CARD = 50;		// 手牌上打动画结束消息
	public static final int GAME_VIEW_MSG_PLAY = 62;
	public static final int GAME_VIEW_MSG_SCENCE = 63;
	/**
	 * The avatar sheet is cut into a grid of 9 columns by 4 rows; initGameView divides the sheet's
	 * pixel size by these counts to get AVATARS_WIDTH and AVATARS_HEIGHT.
	 */
	public static final int AVATAR_H_SPRITE = 9;
	public static final int AVATAR_V_SPRITE = 4;
	/**
	 * Default milliseconds per frame. Animations lower m_nSleepTime through setTickTime, and
	 * resetTickTime puts this value back once no animation is running.
	 */
	public static final int NORMAL_TICK_TIME = 120;
	
	/**
	 * Set by the draw thread the first time it runs, so message 17 is posted once per view even
	 * when the surface is destroyed and created again.
	 */
	public boolean m_gameSatrt=false;  

	/**
	 * Created by InitHandler; on message 1 it calls destroy on the thread that created it.
	 */
	public Handler handler;

	SurfaceHolder surfaceHolder = null;
	/**
	 * Mirror matrix built in initSurfaceHolder: x is scaled by -1 and then shifted right by the
	 * screen width, so x maps to SCREEN_WIDTH - x. With a 1280 wide screen a point at x 100 lands
	 * at 1180. drawUserAvatars draws seat 2 through it.
	 */
	Matrix matrix = new Matrix();
	/**
	 * The draw loop runs while this is true; surfaceCreated sets it before starting the thread and
	 * surfaceDestroyed clears it while holding the surfaceHolder lock.
	 */
	boolean bLoop = false;
	Thread m_DrawThread = null;
	/**
	 * Current frame interval in ms; setTickTime keeps it at 10 or more.
	 */
	int m_nSleepTime = NORMAL_TICK_TIME;
	/**
	 * Start time of the current frame in ms, written by the draw thread. Timed banners such as the
	 * roll strings and the trustee tip measure their display time against it rather than against
	 * the wall clock.
	 */
	public static long m_lCurrentTickCount = 0;

	public boolean m_bMatch = false;
	// 比赛资源
	private Bitmap m_matchBmp = null;
	public ButtonControl		m_btnContinueMatch = null;					// 继续游戏
	private int m_nRank = 0;									// 排名
	private long m_lTotal = 0;									// 总数
	private long m_lWaitting = 0;								// 等待数
	public boolean m_bShowMatchInfo = false;					// 比赛信息
	/**
	 * setMatchInfo replaces the whole array, and drawGameMatch reads index 3, so any array passed
	 * in needs at least four entries.
	 */
	private String[] m_strTitle = { "", "", "", "" };			// 比赛标题	
	/**
	 * Created only in match rooms by loadResources; setMatchRankInfo fills it and drawGameMatch
	 * reads it, both only in match mode.
	 */
	private GamePackets.CMD_GR_Match_Rank matchRank = null;				// 排名
	private int m_nGameCount = 0;								// 游戏局数
	private Bitmap		m_matchInfoBmp = null;

	private long m_lRollTimeStart = 0;								// 滚动复制时间
	/**
	 * Queue of text pieces added by addRollStr; darwRollString shows the first one or two and
	 * drops the head after about 1.5 s.
	 */
	List<String> m_strMatch = new ArrayList<String>();			// 滚动字串
	private boolean bShowResult = false;						// 是否显示结算界面
	/**
	 * Replaced by splitting the result text on commas in showMatchResult; drawGameMatch reads
	 * indexes 0 to 2, so a result text needs at least three comma-separated parts.
	 */
	private String[] m_strDescribe = {"","",""};				// 描述
	private long    m_lGoid = 0l;								// 金币
	// 资源
	private Bitmap m_bmpBackground = null;
	private Bitmap m_progressBmp = null;
	private Bitmap m_lngotBmp = null;
	/**
	 * Shared sprite sheet: buttons, seat status tags, the clock, the trustee banner and the digit
	 * strips are all cut from it by the rcSrc rectangles used below.
	 */
	private Bitmap bmpGameElement = null;						// 游戏资源
	private Bitmap m_bmpCommonFigure = null;					// 头像
	private Bitmap m_bmpUserInfoBk = null;						// 用户信息背景
	private Bitmap m_bmpSpriteCard = null;						// 扑克牌
	
	private Bitmap m_bmpTask = null;							// 游戏任务
	public boolean m_bShowTask = false;							// 是否显示任务
	/**
	 * Toggled from outside through setShowCardCount; drawSurplusNumber draws the other players'
	 * card counts only while it is true.
	 */
	private boolean m_bShowCardCount = false;					// 是否显示剩余牌数
	// 动画资源
	private Bitmap m_bmpCartoon = null;								// 卡通资源
	/**
	 * Goes true while the main cartoon runs, so drawCartoon can run its finishing step once, on
	 * the first frame after the cartoon stops.
	 */
	public boolean m_cartoonEnd = false;
	// 游戏参数
	public final int GAME_PLAYERS = 3; // 游戏人数
	private GameKernelSink m_GameKernelSink = null; 		// 游戏回调
	GameClock m_GameTimer = null; 					//计时器
	// 游戏视图
	UserAvatar[] m_UserInfos = null;	//用户信息
	CardControl m_HandCard = null;						//手上牌
	/**
	 * Hands of the two other players: index 0 is laid out on the left half of the screen, index 1
	 * on the right half.
	 */
	CardControl[] m_UserCard = new CardControl[2];					//显示所有玩家手上牌
	/**
	 * Cards last played by each view seat; recitifyControl places them left, centre bottom and
	 * right.
	 */
	CardControl[] m_OutCards = new CardControl[GAME_PLAYERS];			//出牌

	MenuBar m_gameMenu = null;		//游戏设置界面

	// 动画
	CardCartoonView m_drawCartoon = null;
	/**
	 * Pool of cartoon players reused by setCartoon; a finished player is taken again instead of
	 * adding a new one.
	 */
	List<CartoonPlayer> m_Cartoons = new ArrayList<CartoonPlayer>();
	

	// 控制界面
	ButtonControl m_btnMatchInfo = null;				//比赛信息
	ButtonControl m_btnStart = null;					//开始游戏
	ButtonControl m_btnOpenStart = null;				//明牌开始
	ButtonControl m_btnTradeTable = null;				//换桌
	ButtonControl m_btnCallLand = null;				//叫地主
	ButtonControl m_btnDisCallLand = null;				//不叫地主
	ButtonControl m_btnSnatchLand = null;				//抢地主
	ButtonControl m_btnDisnatchLand = null;			//不抢地主
	ButtonControl m_btnBright = null;					//明牌
	ButtonControl m_btnDisBright = null;				//不明牌
	ButtonControl m_btnMultScore = null;				//加倍
	ButtonControl m_btnDisMultScore= null;				//不加倍
	ButtonControl m_btnDisOutCard = null;				//不出牌
	ButtonControl m_btnTip = null;						//提示
	ButtonControl m_btnRSelect = null;					//重选
	ButtonControl m_btnOutCard = null;					//出牌
	ButtonControl m_btnHistoryChat = null;				//聊天记录
	ButtonControl m_btnRapidSpeench = null;			//快速聊天
	ButtonControl m_btnExpression = null;				//表情

	
	// 组件定义
	ExpressionDialog m_ExpressView = null;		//表情
	QuickChatDialog m_QuickChatView = null;		//快速聊天
	HistoryChatDialog m_HistoryView = null;		//聊天记录
	//
	public Bitmap m_bmpOftenBox = null;		//常用语聊天背景
	public ScoreDialog m_DlgScores = null;
	public SettingDialog m_DlgSet = null;        //游戏中设置界面
	
	// 静态成员
	public static Matrix m_matrix = new Matrix();
	// 其他界面资源
	private PointF[] m_pfTimer = new PointF[GAME_PLAYERS];

	private PointF[] m_pfReady = new PointF[GAME_PLAYERS];
	private PointF[] m_pfCallLand = new PointF[GAME_PLAYERS];
	private PointF[] m_pfSnatch = new PointF[GAME_PLAYERS];
	private PointF[] m_pfDisOut = new PointF[GAME_PLAYERS];
	private PointF[] m_pfMultScore = new PointF[GAME_PLAYERS];
	/**
	 * State of the rising banner shown when cards cannot be played: it starts at m_pfDisable,
	 * climbs by m_nDisableUpFrame steps, and onDrawView stops it after a fixed count of frames.
	 */
	private PointF m_pfDisable = new PointF();
	boolean m_bDisableAnimate = false;
	private int m_nDisableUpFrame = 0;

	//头像信息
	public static int AVATARS_WIDTH = 0;
	public static int AVATARS_HEIGHT = 0;
	/**
	 * Extra height share used when placing seat 1's avatar at the bottom edge.
	 */
	public static float AVATARS_SCALE = 0.2f;
	/**
	 * Frame counters of the loading screen: the ingot strip cycles 0 to 4 and the spinner angle
	 * steps by 45 degrees.
	 */
	private int m_lngotIndex = 0;
	private int m_angle = 0;

	private Context m_Context = null;	
	private MessageSink m_ServiceMessage = null; //消息发送器		
	/**
	 * onDrawView shows only the loading screen until both flags are true; m_bLoadFinish is set at
	 * the end of initSurfaceHolder, and m_bLoginFinish is public and set from outside.
	 */
	private  boolean  m_bLoadFinish = false;
	public	boolean  	m_bLoginFinish = false;	
	private boolean  m_bVisible = false;	
	
	/**
	 * Counts this player's out-card timeouts; the third sets trustee mode, and resetGameView
	 * clears it.
	 */
	int  m_wTimeOutCount = 0;
	boolean [] m_bUserTrustee = new boolean[2];
	/**
	 * Start time of the trustee tip banner; 0 means the banner has not started its display time
	 * yet.
	 */
	private long  m_lTipNTimeStart = 0;
	/**
	 * Own paint for the user info popup, kept apart from the per-frame paint so its size and
	 * colour are set fresh each time it is used.
	 */
	private Paint textPaint = new Paint();
	/**
	 * When true and the main cartoon is idle, drawCartoon shows the call buttons to the current
	 * player and clears the flag.
	 */
	public boolean m_startCallLand;   //是否开始播放开始的动画


	/**
	 * Each constructor sets m_Context before initSurfaceHolder because resource loading and the
	 * dialogs built there need it.
	 */
	public GameView(Context context) {
		super(context);

		m_Context = context;
		initSurfaceHolder();
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;

		initSurfaceHolder();
	}
	
	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_Context = context;
		initSurfaceHolder();
	}

	/**
	 * Does all setup when the view is built: touch and surface callbacks, the mirror matrix,
	 * bitmaps and control layout. The matrix and every layout read GlobalManager.SCREEN_WIDTH,
	 * SCREEN_HEIGHT and its scale helpers, so those must hold real values before the view is
	 * constructed.
	 */
	protected void initSurfaceHolder() {
		setOnTouchListener(this);
		m_bLoadFinish = false;
		m_bLoginFinish = false;

		surfaceHolder = this.getHolder();
		// Row-major 3x3 values: scaleX is -1 and all other terms are those of identity, which
		// flips x around 0; the translate then moves the flipped image back onto the screen.
		matrix.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
		matrix.postTranslate(GlobalManager.SCREEN_WIDTH, 0);
		
		// Registers this view for surfaceCreated and surfaceDestroyed, which start and stop the
		// draw thread.
		surfaceHolder.addCallback(GameView.this); 
		setFocusable(true);  //设置焦点， 为了可接受触屏消息

		textPaint.setAntiAlias(true);

        // Bitmaps must be loaded first because initGameView sizes avatars and controls from them.
        loadResources();

        initGameView();

        // Set last, so a frame drawn before setup completes shows only the loading screen.
        m_bLoadFinish = true;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
	 * , int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new draw thread starts each time the surface appears; bLoop is set first so the loop
		// does not end as soon as it starts.
		bLoop = true; // set loop true
		m_bVisible = true;
		(m_DrawThread = new Thread(this)).start(); /// Create Draw Thread
		// Closes any user info popup left open before the surface was lost.
		if (m_GameKernelSink != null && m_UserInfos != null ){
			for (UserAvatar userInfo: m_UserInfos) {
				userInfo.showUserInfo(false);			
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_bVisible = false;
		// Taking the holder lock blocks until the draw thread is outside its locked section; once
		// this returns, no new frame is drawn and the draw thread has ended, so a surface created
		// again starts the only one.
		synchronized (surfaceHolder) {
			bLoop = false;
		}
		// Waits for the draw thread to end; if the wait is interrupted, the exception is dropped
		// and the method returns without waiting further.
		try {
			if (m_DrawThread != null) m_DrawThread.join();
		} catch (InterruptedException e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Draw thread body: each pass sleeps so frames start about m_nSleepTime ms apart, then
		// locks the canvas, draws one frame with onDrawView and posts it. m_ServiceMessage must be
		// set before the surface is created, since the first pass uses it.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Log.d("LOADING","22222222***********");
		Log.d("TimeLOG","GameView="+(System.currentTimeMillis()-GlobalManager.enterRoomTime)+"ms");
		// Posts message 17 to the host on the first run only.
		if(!m_gameSatrt)
		{
			m_ServiceMessage.postEmptyMessage(17);
			m_gameSatrt=true;
		}
		while (bLoop) {
			// lCount is the time spent since the last frame started. With a 120 ms tick and 30 ms
			// already used it sleeps 90 ms; if drawing took the whole tick or longer it still
			// sleeps 10 ms so the thread yields.
			long lCount = System.currentTimeMillis() - m_lCurrentTickCount;
			try {
				if (lCount >= m_nSleepTime)
					Thread.sleep(10);
				else
					Thread.sleep(m_nSleepTime - lCount);
			} catch (Exception interruptedexception) {
			}

			// bLoop can be cleared during the sleep, and checking it here stops the thread before
			// it asks a destroyed surface for a canvas.
			if (bLoop == false)
				break;

			// The time is taken before drawing, so drawing time counts toward the next tick
			// instead of being added to it.
			m_lCurrentTickCount = System.currentTimeMillis();
			Canvas canvas = null;
			
			// Clears any style left on the shared frame paint by the previous frame's drawing
			// steps.
			paint.reset();
			
			try {
				// The same lock surfaceDestroyed takes, so the surface cannot be torn down in the
				// middle of a frame.
				synchronized (surfaceHolder) {
					if (surfaceHolder != null) {
						canvas = surfaceHolder.lockCanvas();
						if (canvas != null) {
							onDrawView(canvas, paint);
						}
					}
				}
			} finally {
				// Posting in finally keeps the surface from staying locked when a drawing step
				// throws.
				if (surfaceHolder != null && canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/**
	 * Clamps the frame interval to at least 10 ms: 5 becomes 10, 20 stays 20.
	 */
	public void setTickTime(int nTime){
		if(nTime > 10){
			m_nSleepTime = nTime;
		}else{
			m_nSleepTime = 10;
		}
	}
	
	public void resetTickTime(){
		m_nSleepTime = NORMAL_TICK_TIME;
	}

	public CardControl getHandCard() {
		return m_HandCard;
	}

	/**
	 * Hands the sink to every child that sends messages. m_HandCard is always built by then, while
	 * the chat dialogs exist only outside match rooms, hence their null checks.
	 */
	public void setServiceMessage(MessageSink ServiceMessage) {
		m_ServiceMessage = ServiceMessage;
		if (m_GameTimer != null) {
			m_GameTimer.setServiceMessage(m_ServiceMessage);
		}

		m_HandCard.setServiceMessage(m_ServiceMessage);
		
		if (m_gameMenu != null){
			m_gameMenu.setServiceMessage(m_ServiceMessage);
		}
		
		if(m_QuickChatView != null){
			m_QuickChatView.setServiceMessage(m_ServiceMessage);
		}
		if(m_HistoryView != null){
			m_HistoryView.setServiceMessage(m_ServiceMessage);
		}
		if(m_ExpressView != null){
			m_ExpressView.setServiceMessage(m_ServiceMessage);
		}
	}
	
	/**
	 * The menu gets the same sink so its actions reach the game state.
	 */
	public void setGameKernelSink(GameKernelSink callBack) {
		m_GameKernelSink = callBack;
		if (m_gameMenu != null){
			m_gameMenu.setGameKernelSink(m_GameKernelSink);
		}		
	}

	public boolean isVisible() {
		return m_bVisible;
	}
	
	/**
	 * Gives each touch to the first handler in a fixed chain: a shown match result, a shown match
	 * info panel, trustee cancel, the buttons, the hand, then avatars and the menu.
	 * m_GameKernelSink must be set, since the chain reads its trustee flag. Returns true unless
	 * the last branch passes the touch to the menu and the menu declines it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("进来","");
		// In a match, any touch event while the result panel is shown closes it and does nothing
		// else.
		if(bShowResult && m_bMatch){
			if(true == bShowResult)
				bShowResult = false;
			else
				bShowResult = true;
		} else if (m_bShowMatchInfo && m_bMatch && (event.getAction() == MotionEvent.ACTION_DOWN)) {
			// A down touch closes the match info panel.
			m_bShowMatchInfo = !m_bShowMatchInfo;
		} else if(m_GameKernelSink.m_bTrustee){
			m_GameKernelSink.onTrustee();
		} else if(onClickButtons(event)){
			// 按钮已处理
		} else if(null != m_HandCard && m_HandCard.onTouchEvent(event)) {
			if (null != m_UserInfos) {
				for (UserAvatar userInfo: m_UserInfos) {
					if (userInfo.isInfoShow()) {
						userInfo.showUserInfo(false);
					}
				}
			}			
		} else {
			// Only a down touch is hit-tested against the avatars. Tapping an avatar toggles its
			// popup and closes the others; tapping elsewhere closes all popups unless the touch
			// lands inside the popup area rcUserPlayInfo.
			if(m_UserInfos != null && (event.getAction() == MotionEvent.ACTION_DOWN)) {
				// 用户头像判断
				boolean bShowInfo = false;
				for (UserAvatar userInfo: m_UserInfos) {
					// Empty seats have no avatar to tap.
					if(userInfo.clientUserItem == null){
						continue;
					}
					RectF rcItemF = new RectF(0,0,0,0);
					userInfo.getAvatarArea(rcItemF);
					if(rcItemF.contains(event.getX(), event.getY())){
						userInfo.showUserInfo(!userInfo.isInfoShow());
						for(UserAvatar Info: m_UserInfos){
							if (Info != userInfo)
								Info.showUserInfo(false);
						}
						return true;
					} 
					if (userInfo.isInfoShow()) {
						bShowInfo = true;
					}
				}
				
				if (bShowInfo) {
					if(rcUserPlayInfo.contains(event.getX(), event.getY())){
						return true;
					}
					
					for(UserAvatar Info: m_UserInfos){
						Info.showUserInfo(false);
					}
				}
			}
			// Touches no handler above took reach the menu, and its answer becomes the return
			// value.
			return m_gameMenu != null && m_gameMenu.onTouchEvent(event);
		}
		return true;
	}
	
	// 按钮触摸判断
	private boolean onClickButtons(MotionEvent event) {
		// The order of checks sets which button wins where rectangles overlap; the first button
		// that takes the event stops the search. Each button is null-checked because match and
		// other rooms build different sets.
		if (m_btnHistoryChat != null && m_btnHistoryChat.onTouchEvent(event)) {
			return true;
		}
		if (m_btnRapidSpeench != null && m_btnRapidSpeench.onTouchEvent(event)) {
			return true;
		}
		if (m_btnExpression != null && m_btnExpression.onTouchEvent(event)) {
			return true;
		}
		if (m_btnMatchInfo != null && m_btnMatchInfo.onTouchEvent(event)) {
			return true;
		}
		if (m_btnStart != null && m_btnStart.onTouchEvent(event)) {
			return true;
		}
		if (m_btnOpenStart != null && m_btnOpenStart.onTouchEvent(event)) {
			return true;
		}
		if (m_btnTradeTable != null && m_btnTradeTable.onTouchEvent(event)) {
			return true;
		}
		if (m_btnCallLand != null && m_btnCallLand.onTouchEvent(event)) {
			return true;
		}
		if (m_btnDisCallLand != null && m_btnDisCallLand.onTouchEvent(event)) {
			return true;
		}
		if (m_btnSnatchLand != null && m_btnSnatchLand.onTouchEvent(event)) {
			return true;
		}
		if (m_btnDisnatchLand != null && m_btnDisnatchLand.onTouchEvent(event)) {
			return true;
		}
		if (m_btnBright != null && m_btnBright.onTouchEvent(event)) {
			return true;
		}
		if (m_btnDisBright != null && m_btnDisBright.onTouchEvent(event)) {
			return true;
		}
		if (m_btnMultScore != null && m_btnMultScore.onTouchEvent(event)) {
			return true;
		}
		if (m_btnDisMultScore!= null && m_btnDisMultScore.onTouchEvent(event)) {
			return true;
		}
		if (m_btnOutCard!= null && m_btnOutCard.onTouchEvent(event)) {
			return true;
		}
		if (m_btnTip!= null && m_btnTip.onTouchEvent(event)) {
			return true;
		}
		if (m_btnDisOutCard!= null && m_btnDisOutCard.onTouchEvent(event)) {
			return true;
		}
		if (m_btnRSelect!= null && m_btnRSelect.onTouchEvent(event)) {
			return true;
		}
		if (m_btnContinueMatch!= null && m_btnContinueMatch.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Picks the table background from the room name: when the fourth character is '-', the first
	 * three characters are read as a number. A name starting "301-" selects game_back_2, and 501
	 * also turns on match mode, which the rest of setup branches on. A prefix that is not a number
	 * makes Integer.parseInt throw out of the constructor.
	 */
	private void loadResources(){
		String szViewBK = "game_back_0";
		if (GlobalManager.getGlobalManager().g_EnterServerItem.strServerName.length() > 3 && GlobalManager.getGlobalManager().g_EnterServerItem.strServerName.charAt(3) == '-') {
			int roomFlag = Integer.parseInt(GlobalManager.getGlobalManager().g_EnterServerItem.strServerName.substring(0, 3));			
			if (roomFlag == 201) {
				szViewBK = "game_back_1";
			} else if (roomFlag == 301) {
				szViewBK = "game_back_2";
			} else if (roomFlag == 401) {
				szViewBK = "game_back_3";
			} else if (roomFlag == 501) {
				szViewBK = "game_back_4";
				m_bMatch = true;
			} else {
				szViewBK = "game_back_0";
			}
		}

		m_bmpBackground = GlobalManager.loadImageFromAssets(m_Context,szViewBK);
		// srcBack is created on first use and keeps the crop of the background used by every
		// frame.
		if (srcBack == null) {
			srcBack = new Rect(0, 0, 0, 0);
		}
		// nSize is the screen width in image pixels. A wider image gives a centred strip, e.g. a
		// 1400 wide image on a 1280 screen at scale 1 gives left 60 and right 1340; a narrower
		// image is used at full width. The full height is always used.
		int nSize = (int)(GlobalManager.SCREEN_WIDTH / GlobalManager.g_fScale);
		if (nSize >= m_bmpBackground.getWidth()) {
			srcBack.left = 0;
			srcBack.right = m_bmpBackground.getWidth();
		} else {
			srcBack.left = (m_bmpBackground.getWidth() - nSize) >> 1;
			srcBack.right = srcBack.left + nSize;
		}
		srcBack.top = 0;
		srcBack.bottom = m_bmpBackground.getHeight();
		// Match rooms load the rank and info sheets and create the rank packet; other rooms load
		// the task panel instead, so m_bmpTask is null in match rooms and m_matchBmp elsewhere.
		if (m_bMatch) {
			m_matchBmp = GlobalManager.loadImageFromAssets(m_Context,"game_match");
			m_matchInfoBmp = GlobalManager.loadImageFromAssets(m_Context, "match_info");
			// CMD_GR_Match_Rank is an inner class, so it is created through the
			// GamePackets.createGamePack instance.
			matchRank = GamePackets.createGamePack.new CMD_GR_Match_Rank();
		} else {
			m_bmpTask = GlobalManager.loadImageFromAssets(m_Context,"game_task");
		}
		// Bitmaps loaded in every room kind.
		m_progressBmp = GlobalManager.loadImageFromAssets(m_Context,"game_progress");
		m_lngotBmp= GlobalManager.loadImageFromAssets(m_Context,"game_lngot");
		bmpGameElement = GlobalManager.loadImageFromAssets(m_Context,"game_element");
		m_bmpUserInfoBk = GlobalManager.loadImageFromAssets(m_Context,"user_info_bk");
		m_bmpCommonFigure = GlobalManager.loadImageFromAssets(m_Context,"commonfigure");
		m_bmpSpriteCard = GlobalManager.loadImageFromAssets(m_Context,"card_sprite");
		m_bmpCartoon = GlobalManager.loadImageFromAssets(m_Context,"bmpcartoon");
		m_bmpOftenBox = GlobalManager.loadImageFromAssets(m_Context,"often_box");
	}
	
	/**
	 * viewID indexes m_UserInfos directly and must be 0 to 2.
	 */
	public void loadUserInfoHero(byte viewID){
		m_UserInfos[viewID].loadHero(m_Context);
	}

	/**
	 * Builds every control from the loaded bitmaps, then places them all in recitifyControl.
	 * Avatars come first because AVATARS_WIDTH and AVATARS_HEIGHT, computed here, feed later
	 * layout.
	 */
	private void initGameView() {
		
		// 玩家信息
		m_UserInfos = new UserAvatar[GAME_PLAYERS];
		for (int n = 0; n < GAME_PLAYERS; n++) {
			m_UserInfos[n] = new UserAvatar();
			m_UserInfos[n].setUserInfo(null, n);
			m_UserInfos[n].loadResource(m_bmpCommonFigure, m_bmpUserInfoBk);			
		}
		// Cell size from the 9 by 4 grid: a 900 by 400 sheet gives cells 100 by 100.
		AVATARS_WIDTH = m_bmpCommonFigure.getWidth() / AVATAR_H_SPRITE;
		AVATARS_HEIGHT = m_bmpCommonFigure.getHeight() / AVATAR_V_SPRITE;

		// 游戏计时器
		rcSrc.set(464, 38, 624, 57);
		// rcSrc is a shared scratch rectangle that is set right before each control or cartoon
		// gets it.
		m_GameTimer = new GameClock(m_Context, GAME_PLAYERS, bmpGameElement, new Rect(574, 58, 574+67, 58+74),rcSrc);
		m_GameTimer.setServiceMessage(m_ServiceMessage);

		// 控制按钮 
		m_btnCallLand = new ButtonControl(m_Context, 227,(byte)2);	//叫地主
		// Every button shares m_ClickListener, which tells them apart by comparing v.getId() with
		// each button's getControlID().
		m_btnCallLand.setOnClickListener(m_ClickListener);
		m_btnDisCallLand = new ButtonControl(m_Context, 228,(byte)2); //不叫地主
		m_btnDisCallLand.setOnClickListener(m_ClickListener);
		m_btnSnatchLand = new ButtonControl(m_Context, 229,(byte)2);	//抢地主
		m_btnSnatchLand.setOnClickListener(m_ClickListener);
		m_btnDisnatchLand = new ButtonControl(m_Context, 230,(byte)2); //不抢地主
		m_btnDisnatchLand.setOnClickListener(m_ClickListener);
		m_btnBright = new ButtonControl(m_Context, 231,(byte)2);	//明牌
		m_btnBright.setOnClickListener(m_ClickListener);
		m_btnDisBright = new ButtonControl(m_Context, 232,(byte)2);	//暗牌
		m_btnDisBright.setOnClickListener(m_ClickListener);
		m_btnMultScore = new ButtonControl(m_Context, 233,(byte)2);	//加倍
		m_btnMultScore.setOnClickListener(m_ClickListener);
		m_btnDisMultScore= new ButtonControl(m_Context, 234,(byte)2);	//不加倍
		m_btnDisMultScore.setOnClickListener(m_ClickListener);
		m_btnOutCard= new ButtonControl(m_Context, 235,(byte)2);		//出牌
		m_btnOutCard.setOnClickListener(m_ClickListener);
		m_btnTip= new ButtonControl(m_Context, 236,(byte)2);		//提示
		m_btnTip.setOnClickListener(m_ClickListener);
		m_btnDisOutCard= new ButtonControl(m_Context, 237,(byte)2);		//不出牌
		m_btnDisOutCard.setOnClickListener(m_ClickListener);
		m_btnRSelect= new ButtonControl(m_Context, 238,(byte)2);	//重选
		m_btnRSelect.setOnClickListener(m_ClickListener);

		// Only one of these two sets is built, so the buttons of the other set stay null for the
		// life of the view.
		if (m_bMatch) {
			m_btnMatchInfo= new ButtonControl(m_Context, 245, (byte)1);
			m_btnMatchInfo.setOnClickListener(m_ClickListener);
			m_btnContinueMatch = new ButtonControl(m_Context, 246, (byte)2);
			m_btnContinueMatch.setOnClickListener(m_ClickListener);
		} else {
			m_btnStart = new ButtonControl(m_Context, 225,(byte)1);
			m_btnStart.setOnClickListener(m_ClickListener);
			m_btnOpenStart = new ButtonControl(m_Context, 226,(byte)1);
			m_btnOpenStart.setOnClickListener(m_ClickListener);
			m_btnTradeTable = new ButtonControl(m_Context, 248,(byte)1);
			m_btnTradeTable.setOnClickListener(m_ClickListener);
			m_btnHistoryChat = new ButtonControl(m_Context, 242, (byte)1);
			m_btnHistoryChat.setOnClickListener(m_ClickListener);
			m_btnRapidSpeench = new ButtonControl(m_Context, 243, (byte)1);
			m_btnRapidSpeench.setOnClickListener(m_ClickListener);
			m_btnExpression = new ButtonControl(m_Context, 244, (byte)1);
			m_btnExpression.setOnClickListener(m_ClickListener);
		}

		// 我的手牌view	
		m_HandCard = new CardControl(0,(byte)1);		
		m_HandCard.ShowContorl(false);
		m_HandCard.setBright(true);
		
		m_gameMenu = new MenuBar(m_Context, m_bmpSpriteCard,bmpGameElement);

		//动画
		m_drawCartoon = new CardCartoonView(m_bmpSpriteCard);
		m_drawCartoon.setParentView(this);

		// The user info popup is the info background grown by 1.4 and centred on screen; onTouch
		// keeps the popup open when a tap lands inside it.
		float fWidth = GlobalManager.getFloatUISize(m_bmpUserInfoBk.getWidth() * 1.4f);
		float fHeight = GlobalManager.getFloatUISize(m_bmpUserInfoBk.getHeight() * 1.4f);
		rcUserPlayInfo.left = (GlobalManager.SCREEN_WIDTH - fWidth) / 2;
		rcUserPlayInfo.top = (GlobalManager.SCREEN_HEIGHT - fHeight) / 2;
		rcUserPlayInfo.right = rcUserPlayInfo.left + fWidth;
		rcUserPlayInfo.bottom = rcUserPlayInfo.top + fHeight;

		// Registers cartoons 12, 11, 6, 5 and 4 as regions of the cartoon sheet with start and,
		// where given, end points; setCartoon and the main cartoon view start them later by these
		// IDs.
		rcSrc.set(0, 0, 1260, 270);
		m_drawCartoon.addCartoonInfo(12, m_bmpCartoon, rcSrc, new PointF(GlobalManager.getScreenCenterX(),GlobalManager.getScreenCenterY()-GlobalManager.getFloatUISize(40)), null,
				7, 2, 80, 14,0.2f,1);
		rcSrc.set(0, 270, 1080, 580);
		m_drawCartoon.addCartoonInfo(11, m_bmpCartoon, rcSrc,
				new PointF(GlobalManager.getScreenWidth(), GlobalManager.getScreenHeight()/2f),
				new PointF(GlobalManager.getScreenWidth()/2f,GlobalManager.getScreenHeight()/5f* 3f),
				7, 2, 80, 14,0,1);

		rcSrc.set(1080, 270, 1232, 876);
		m_drawCartoon.addCartoonInfo(6, m_bmpCartoon, rcSrc,
				new PointF(GlobalManager.getFloatUISize(800), GlobalManager.getFloatUISize(243)),
				new PointF(GlobalManager.getFloatUISize(0), GlobalManager.getFloatUISize(243)),
				1, 3,80, 18,0,1);

		rcSrc.set(0, 709, 785, 814);
		m_drawCartoon.addCartoonInfo(5, m_bmpCartoon, rcSrc,
				new PointF(GlobalManager.getScreenCenterX(),GlobalManager.getScreenCenterY()-GlobalManager.getFloatUISize(rcSrc.height()/2)),null,
				5, 1, 80, 10,0,1);
		rcSrc.set(0, 814, 785, 919);
		m_drawCartoon.addCartoonInfo(4, m_bmpCartoon, rcSrc,
				new PointF(GlobalManager.getScreenCenterX(),GlobalManager.getScreenCenterY()-GlobalManager.getFloatUISize(rcSrc.height()/2)),null,
				5, 1, 80, 10,0,1);

		// The two other hands are drawn but do not react to touch.
		for  (int n = 0; n < 2; n++)
		{
			m_UserCard[n] = new CardControl(0,(byte)1);		
			m_UserCard[n].EnableControl(false);
		}

		// 其他用户卡牌显示,包括上轮
		for (int n = 0; n < GAME_PLAYERS; n++) {
			m_OutCards[n] = new CardControl(0,(byte)1);		
			m_OutCards[n].ShowContorl(false);
			m_OutCards[n].setBright(true);
			m_OutCards[n].EnableControl(false);
		}
		
		// Anchor points are created here and given their values in recitifyControl.
		for (int n = 0; n < GAME_PLAYERS; n++) {		
			m_pfTimer[n] = new PointF();
			m_pfReady[n] = new PointF();
			m_pfCallLand[n] = new PointF();
			m_pfSnatch[n] = new PointF();
			m_pfDisOut[n] = new PointF();
			m_pfMultScore[n] = new PointF();
		}
		
		// The chat dialogs exist only outside match rooms; the show methods and destroy check each
		// one for null.
		if (!m_bMatch) {
			m_ExpressView = new ExpressionDialog(m_Context, R.style.defineDlg);
			m_QuickChatView = new QuickChatDialog(m_Context, R.style.defineDlg);
			m_HistoryView = new HistoryChatDialog(m_Context, R.style.defineDlg);
			
		}
		
		// The settings and score dialogs are built in every room kind.
		m_DlgSet = new SettingDialog(m_Context, R.style.defineDlg, m_bmpOftenBox);
		m_DlgScores = new ScoreDialog(m_Context, R.style.defineDlg);
		
		// Runs last because it places the timer, buttons, hands and cartoons built above.
		recitifyControl();
	}

	/**
	 * Computes every position in screen pixels through GlobalManager.getFloatUISize, so each
	 * layout number is in design units. Seats 0 and 2 share the same top, 155 units down, and seat
	 * 1 sits on the bottom edge.
	 */
	private void recitifyControl() {
		//用户头像
		m_UserInfos[0].rectifyAvatar(0,GlobalManager.getFloatUISize(155));
		// Seat 1 is lifted by its avatar height grown by AVATARS_SCALE plus 5: a 100-unit avatar
		// sits 125 units above the bottom edge.
		m_UserInfos[1].rectifyAvatar(0,GlobalManager.SCREEN_HEIGHT-GlobalManager.getFloatUISize(AVATARS_HEIGHT* (1+ AVATARS_SCALE) + 5));
		m_UserInfos[2].rectifyAvatar(0,GlobalManager.getFloatUISize(155));

		// Clock positions: left and right seats sit above centre at fixed offsets, and this
		// player's clock is centred horizontally.
		m_pfTimer[0].x = GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(266);
		m_pfTimer[0].y = GlobalManager.getScreenCenterY() - 1.5f * m_GameTimer.getHeight();
		m_pfTimer[1].x = GlobalManager.getScreenCenterX() - m_GameTimer.getWidth()/2;
		m_pfTimer[1].y = GlobalManager.getScreenCenterY() - 1.0f * m_GameTimer.getHeight();
		m_pfTimer[2].x = GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(220);
		m_pfTimer[2].y = GlobalManager.getScreenCenterY() - 1.5f * m_GameTimer.getHeight();
		for (int n = 0; n < m_pfTimer.length; n++) {
			m_GameTimer.setPos(n, m_pfTimer[n].x, m_pfTimer[n].y);	
		}
		
		// All action buttons share one row 231 units above the bottom and 73 units high. Pairs
		// shown together sit either side of the centre x, one button width each.
		float centX = GlobalManager.getScreenCenterX();
		float y = GlobalManager.SCREEN_HEIGHT - GlobalManager.getFloatUISize(231);
		float h = y + GlobalManager.getFloatUISize(73);
		// Each button gets its region of the element sheet and its place on screen in the same
		// call.
		rcSrc.set(0,351,129,424);
		rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()),y,centX , h);
		m_btnCallLand.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(129, 205, 258, 278);
		rcDst.set(centX,y,centX+GlobalManager.getFloatUISize(rcSrc.width()),h);
		m_btnDisCallLand.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(129, 351, 258, 424);
		rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()),y,centX , h);
		m_btnSnatchLand.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(0, 278, 129, 351);
		rcDst.set(centX,y,centX + GlobalManager.getFloatUISize(rcSrc.width()),h);
		m_btnDisnatchLand.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(387, 351, 516, 424);
		rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()),y,centX , h);
		m_btnBright.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(258, 351, 387, 424);
		rcDst.set(centX,y, centX+GlobalManager.getFloatUISize(rcSrc.width()),h);
		m_btnDisBright.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(258, 205, 387, 278);
		rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()),y,centX , h);
		m_btnMultScore.SetBitmap(rcDst, bmpGameElement, rcSrc,1);

		rcSrc.set(387, 278, 516, 351);
		rcDst.set(centX,y, centX + GlobalManager.getFloatUISize(rcSrc.width()),h);
		m_btnDisMultScore.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		// The play phase uses four slots from the centre: pass spans two widths to one width left,
		// reselect one width left, tip one width right, and play one to two widths right.
		rcSrc.set(0, 205, 129, 278);
		rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()*2),y,centX - GlobalManager.getFloatUISize(rcSrc.width()) , h);
		m_btnDisOutCard.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(809, 0,938, 73);
		rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()),y,centX , h);
		m_btnRSelect.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(680, 0,809, 73);
		rcDst.set(centX,y,centX+GlobalManager.getFloatUISize(rcSrc.width()),h);
		m_btnTip.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		
		rcSrc.set(129, 278, 258, 351);
		rcDst.set(centX+GlobalManager.getFloatUISize(rcSrc.width()),y,centX + GlobalManager.getFloatUISize(2*rcSrc.width()),h);
		m_btnOutCard.SetBitmap(rcDst, bmpGameElement, rcSrc,1);

		// 我的手牌
		// 背景图
		rcSrc.set(0, 0, 480, 256); // 备用
		// This player's hand starts 110 units from the left and 158 units above the bottom, is 128
		// units high, and spans the screen width less 115 units.
		rcDst.left = GlobalManager.getFloatUISize(110);
		rcDst.top = GlobalManager.SCREEN_HEIGHT - GlobalManager.getFloatUISize(158);
		rcDst.right = rcDst.left + GlobalManager.SCREEN_WIDTH - GlobalManager.getFloatUISize(115);
		rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(128);
		// The card centre is given relative to the hand's own rectangle.
		m_HandCard.setCardCenter(rcDst.width() / 2, rcDst.height() / 2);
		m_HandCard.initUIData(m_bmpSpriteCard, rcSrc, rcDst, 35, 30);
		// Match rooms place the match info button just below the hand and the continue button left
		// of centre, vertically centred.
		if (m_bMatch) { 
			rcSrc.set(388, 384, 498, 418);
			rcDst.left = GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(270);
			rcDst.top = m_HandCard.getRect().bottom;
			rcDst.right = rcDst.left + GlobalManager.getFloatUISize(110);
			rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(34);
			m_btnMatchInfo.SetBitmap(rcDst, m_matchBmp, rcSrc,1);
			rcSrc.set(645, 351, 793, 424);
			rcDst.left = GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(rcSrc.width());
			rcDst.top = GlobalManager.getScreenCenterY() - GlobalManager.getFloatUISize(rcSrc.height() / 2);
			rcDst.right = GlobalManager.getScreenCenterX();
			rcDst.bottom = GlobalManager.getScreenCenterY() + GlobalManager.getFloatUISize(rcSrc.height() / 2);
			m_btnContinueMatch.SetBitmap(rcDst, bmpGameElement, rcSrc, 1);
		} else {
			// Other rooms put the start, open-start and change-table buttons in the action row,
			// and the chat buttons just below the hand.
			rcSrc.set(258, 278, 387, 351);
			rcDst.set(centX - GlobalManager.getFloatUISize(rcSrc.width()),y,centX , h);
			m_btnStart.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
			
			rcSrc.set(372, 132, 520, 205);
			rcDst.set(centX,y,centX+GlobalManager.getFloatUISize(148),h);
			m_btnOpenStart.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
			
			rcSrc.set(516, 351, 645, 424);
			rcDst.set(centX + GlobalManager.getFloatUISize(148),y,centX + GlobalManager.getFloatUISize(rcSrc.width() + 148),h);
			m_btnTradeTable.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
			
			rcSrc.set(464, 92, 574, 126);
			rcDst.set(GlobalManager.getFloatUISize(485),m_HandCard.getRect().bottom,GlobalManager.getFloatUISize(595),m_HandCard.getRect().bottom + GlobalManager.getFloatUISize(34));
			m_btnHistoryChat.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
			rcSrc.set(464, 58, 574, 92);
			rcDst.set(GlobalManager.getFloatUISize(615), m_HandCard.getRect().bottom,GlobalManager.getFloatUISize(725),m_HandCard.getRect().bottom + GlobalManager.getFloatUISize(34));
			m_btnRapidSpeench.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
			rcSrc.set(634, 0, 670, 36);
			rcDst.left = GlobalManager.getFloatUISize(746);
			rcDst.top = m_HandCard.getRect().bottom - GlobalManager.getFloatUISize(8);
			rcDst.right = rcDst.left + GlobalManager.getFloatUISize(48);
			rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(45);
			m_btnExpression.SetBitmap(rcDst, bmpGameElement, rcSrc,1);
		}

		// 电脑的手牌view
		rcSrc.set(0, 0, 480, 256); // 备用
		// The other two hands take the left and right halves of a band from 102 to 162 units down,
		// with a 20-unit gap at the centre.
		rcDst.set(0, GlobalManager.getFloatUISize(102), GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(20), GlobalManager.getFloatUISize(162) );
		m_UserCard[0].setCardCenter(rcDst.width() / 2, rcDst.height() / 2);
		m_UserCard[0].initUIData(m_bmpSpriteCard, rcSrc, rcDst, 33 ,0);

		rcDst.set(GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(20), GlobalManager.getFloatUISize(102), GlobalManager.getScreenWidth(), GlobalManager.getFloatUISize(162) );
		m_UserCard[1].setCardCenter(rcDst.width()  / 2, rcDst.height()  / 2);
		m_UserCard[1].initUIData(m_bmpSpriteCard, rcSrc, rcDst, 33 , 0);

		// 出牌 电脑左
		rcDst.left = GlobalManager.getFloatUISize(10 + AVATARS_WIDTH);
		rcDst.top = GlobalManager.getFloatUISize(170);
		rcDst.right = rcDst.left + GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(AVATARS_WIDTH);
		rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(55);
		m_OutCards[0].setCardCenter(0, rcDst.height()/2);
		m_OutCards[0].initUIData(m_bmpSpriteCard, rcSrc, rcDst, 33, 0);

		// 出牌 我的
		rcDst.left = GlobalManager.getFloatUISize(AVATARS_WIDTH * 2);
		rcDst.top = GlobalManager.getScreenCenterY() + GlobalManager.getFloatUISize(25);
		rcDst.right = rcDst.left + GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(AVATARS_WIDTH);
		rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(55);
		m_OutCards[1].setCardCenter(rcDst.width()/2, rcDst.height()/2);
		m_OutCards[1].initUIData(m_bmpSpriteCard, rcSrc, rcDst, 33, 0);
		
		//出牌 电脑右
		rcDst.left = GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(50);
		rcDst.top = GlobalManager.getFloatUISize(170);
		rcDst.right = rcDst.left + GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(AVATARS_WIDTH);
		rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(55);
		m_OutCards[2].setCardCenter(0, rcDst.height()/2);
		m_OutCards[2].initUIData(m_bmpSpriteCard, rcSrc, rcDst, 33, 0);

		// Gives the cartoon view the centres of this player's hand and the two other hands.
		m_drawCartoon.setCenterPt(new PointF(m_HandCard.getRect().centerX(), m_HandCard.getRect().centerY()),
				new PointF(m_UserCard[0].getRect().centerX(), m_UserCard[0].getRect().centerY()),
				new PointF(m_UserCard[1].getRect().centerX(),m_UserCard[1].getRect().centerY()));

		// 准备
		rcSrc.set(0, 580, 875, 709);
		// Registers ready cartoons 100 to 102 at the centre of each seat's avatar.
		RectF rcItemF = new RectF(0,0,0,0);
		m_UserInfos[0].getAvatarArea(rcItemF);
		m_drawCartoon.addCartoonInfo(100, m_bmpCartoon, rcSrc,
					new PointF(rcItemF.centerX(), rcItemF.centerY()), null,
					7, 1, 80, 7,0,1);
		// Ready tags sit h below the avatar top; seats 0 and 1 put them right of the avatar, seat
		// 2 puts them h to the left of it.
		h = GlobalManager.getFloatUISize(62);
		m_pfReady[0].x = rcItemF.right;
		m_pfReady[0].y = rcItemF.top + h;
		m_UserInfos[1].getAvatarArea(rcItemF);
		m_drawCartoon.addCartoonInfo(101, m_bmpCartoon, rcSrc,
				new PointF(rcItemF.centerX(), rcItemF.centerY()), null,
				7, 1, 80, 7,0,1);
		m_pfReady[1].x = rcItemF.right;
		m_pfReady[1].y = rcItemF.top + h;

		m_UserInfos[2].getAvatarArea(rcItemF);
		m_drawCartoon.addCartoonInfo(102, m_bmpCartoon, rcSrc,
				new PointF(rcItemF.centerX(), rcItemF.centerY()), null,
				7, 1, 80, 7,0,1);
		m_pfReady[2].x = rcItemF.left - h;
		m_pfReady[2].y = rcItemF.top + h;

		// Call tags share the ready tag's x and sit h higher.
		for (int n = 0; n < GAME_PLAYERS; n++) {
			m_pfCallLand[n].x = m_pfReady[n].x ;
			if (n == GAME_PLAYERS) {
				m_pfCallLand[n].x -= m_pfReady[n].x/2;
			}
			m_pfCallLand[n].y = m_pfReady[n].y - h;
		}

		m_pfSnatch[0].x = 0;
		m_pfSnatch[0].y = 0;	

		m_pfSnatch[1].x = 0;
		m_pfSnatch[1].y = 0;	

		m_pfSnatch[2].x = 0;
		m_pfSnatch[2].y = 0;
		
		m_pfDisOut[0].x = 0;
		m_pfDisOut[0].y = 0;	

		m_pfDisOut[1].x = 0;
		m_pfDisOut[1].y = 0;	

		m_pfDisOut[2].x = 0;
		m_pfDisOut[2].y = 0;
		
		m_pfMultScore[0].x = 0;
		m_pfMultScore[0].y = 0;	
		m_pfMultScore[1].x = 0;
		m_pfMultScore[1].y = 0;	
		m_pfMultScore[2].x = 0;
		m_pfMultScore[2].y = 0;
		
		// The banner for cards that cannot be played starts 186 units left of centre, a third of
		// the hand's height above its bottom.
		m_pfDisable.x = GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(186);
		m_pfDisable.y = m_HandCard.getRect().bottom - m_HandCard.getRect().height()/3;
		
	}
	

	/**
	 * Reports false while the sink or avatars are missing and true otherwise.
	 */
	public boolean updateUserInfo(int nChairID) {
		if (m_GameKernelSink == null || m_UserInfos == null)
			return false;
		
		return true;
	}

	/**
	 * View IDs of GAME_PLAYERS or more are ignored; hiding keeps the cards already set.
	 */
	public void showUserOutCard(int nViewID, byte[] cbCardData, byte cbCardCount, boolean bShow) {
		if (nViewID < GAME_PLAYERS) {
			if (bShow) {
				m_OutCards[nViewID].setCardData(cbCardData, cbCardCount);
				m_OutCards[nViewID].ShowContorl(true);
			} else {
				m_OutCards[nViewID].ShowContorl(false);
			}
		}
	}

	/**
	 * Shared scratch rectangles; every setup and drawing step sets them right before use, so no
	 * value is expected to last from one step to the next.
	 */
	Rect  rcSrc = new Rect();
	RectF rcDst = new RectF();
	/**
	 * 绘制游戏界面
	 * @param canvas
	 * @param paint
	 */
	public void onDrawView(Canvas canvas,Paint paint) {
		// Draws one frame back to front, so later steps cover earlier ones: background, avatars,
		// hands, played cards, status tags, banner, clock, buttons, cartoons, gold, task, menu,
		// match panels, card counts, user popup and finally the trustee overlay. The frame stays
		// white when the background is missing or recycled.
		canvas.drawColor(Color.WHITE);
		if (m_bmpBackground == null || m_bmpBackground.isRecycled())
			return;
		
		// The background crop is stretched over the whole screen.
		rcDst.set(0,0,GlobalManager.SCREEN_WIDTH,GlobalManager.SCREEN_HEIGHT);
		
		canvas.drawBitmap(m_bmpBackground, srcBack, rcDst,paint);
		
		// Until loading and login both finish, only the loading animation is drawn over the
		// background.
		if (!m_bLoadFinish || !m_bLoginFinish) {
			drawLoading(canvas, GlobalManager.g_textPaint);	
			return;
		}
		
		// 绘制头像
		drawUserAvatars(canvas, paint);
		//绘制手牌
		
		if (m_HandCard != null) {
			m_HandCard.onDrawView(canvas, paint);				
		}
		//绘制剩余电脑用户牌
		if (m_UserCard != null){
			for  (int n = 0; n < 2; n++)
			{
				if(m_UserCard[n] != null){
					m_UserCard[n].onDrawView(canvas, paint);
				}
			}	 
		}
		// 绘制其他用户出牌	
		for(int n = 0; n < GAME_PLAYERS; n++){			
			if(m_OutCards[n] != null)
			{
				m_OutCards[n].onDrawView(canvas, paint);		
			} 
		}		

		//绘制准备，抢地主等
		drawUserStatus(canvas, paint);		
		// 绘制不可出牌提示上浮动画
		if (m_bDisableAnimate) {
			// Each frame draws the banner 2 units higher: frame 0 at m_pfDisable.y and frame 5 at
			// 10 units up. After frame 10 is drawn the counter reaches 11 and the banner stops.
			rcSrc.set(0, 137, 310, 172);
			rcDst.left = m_pfDisable.x;
			rcDst.top = m_pfDisable.y - m_nDisableUpFrame* GlobalManager.getFloatUISize(2);
			rcDst.right = rcDst.left + GlobalManager.getFloatUISize(310);
			rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(35);
			canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);
			
			m_nDisableUpFrame++;
			if (m_nDisableUpFrame > 10) {
				startDisableOutAnimate(false);
			}
		}
		
		// 绘制时钟
		if (null != m_GameTimer)
			m_GameTimer.draw(canvas, paint);
		// 绘制按钮状态
		drawButtons(canvas, paint);

		//绘制动画
		drawCartoon(canvas,paint);
		//绘制多个动画
		drawCartoons(canvas,paint);
		
		//player金币和倍数
		drawGoldInfo(canvas, paint);
		
		//绘制任务系统
		if (!m_bMatch) {
			drawGameTask(canvas, paint);
		}
		
		//绘制游戏菜单
		m_gameMenu.onDrawView(canvas, paint);
		
		// Gets the shared GlobalManager.g_textPaint, not the frame paint; drawGameMatch changes its bold,
		// size and colour.
		drawGameMatch(canvas, GlobalManager.g_textPaint);
		//绘制剩余牌数
		drawSurplusNumber(canvas,paint);
		
		//绘制玩家点击后的玩家状况
        drawUserPlayInfo(canvas, paint);
		
		//绘制托管
        drawTrustee(canvas, paint);
	}

	/**
	 * Draws only in non-match rooms with the task shown and a mission type of 1 or more. The type
	 * is 1-based, so type 1 reads entry 0 of g_gameTask and g_gameTaskExperience. The first line
	 * draws the task name in red between two black pieces, measuring each piece to place the next;
	 * the second line shows the percentage.
	 */
	private void drawGameTask(Canvas canvas, Paint paint) {
		if (!m_bShowTask || m_GameKernelSink.m_cbMissionType < 1 || m_bMatch)
			return;

		rcSrc.set(0, 0, m_bmpTask.getWidth(), m_bmpTask.getHeight());
		rcDst.set(0, 0, GlobalManager.getFloatUISize(m_bmpTask.getWidth())*0.7f, GlobalManager.getFloatUISize(m_bmpTask.getHeight())*0.7f);
		canvas.drawBitmap(m_bmpTask, rcSrc, rcDst,paint);

		float tX = GlobalManager.getFloatUISize(24);
		float tY = GlobalManager.getFloatUISize(40);	
		// Changes the colour and size of the shared GlobalManager.g_textPaint; later users of it set their
		// own.
		GlobalManager.g_textPaint.setColor(Color.BLACK);
		GlobalManager.g_textPaint.setTextSize(GlobalManager.getFloatUISize(14));
		canvas.drawText("以", tX, tY, GlobalManager.g_textPaint);
		tX += GlobalManager.g_textPaint.measureText("以");
		GlobalManager.g_textPaint.setColor(Color.RED);
		canvas.drawText(GlobalManager.g_gameTask[m_GameKernelSink.m_cbMissionType-1], tX, tY, GlobalManager.g_textPaint);
		GlobalManager.g_textPaint.setColor(Color.BLACK);
		tX += GlobalManager.g_textPaint.measureText(GlobalManager.g_gameTask[m_GameKernelSink.m_cbMissionType-1]);
		canvas.drawText("结尾,", tX, tY, GlobalManager.g_textPaint);
		tX = GlobalManager.getFloatUISize(22);
		canvas.drawText("所赢的金币增加" + GlobalManager.g_gameTaskExperience[m_GameKernelSink.m_cbMissionType-1] + "%。", tX , tY + GlobalManager.getFloatUISize(20), GlobalManager.g_textPaint);
	}
	
	// 绘制比赛
	private void drawGameMatch(Canvas canvas, Paint paint) {
		// Called with the shared g_textPaint, and sets fake bold on it in any room. In match rooms
		// it draws the rank as m_nRank over wUserCount at top right, then the result panel, the
		// info panel and the roll strings as their flags allow.
		paint.setFakeBoldText(true);
		if (m_bMatch) {
			rcSrc.set(388, 322, 530, 384);
			rcDst.top = 0;			
			rcDst.bottom = GlobalManager.getFloatUISize(rcSrc.height());
			rcDst.right = GlobalManager.getScreenWidth();
			rcDst.left = rcDst.right - GlobalManager.getFloatUISize(rcSrc.width());
			canvas.drawBitmap(m_matchBmp, rcSrc, rcDst, paint);
			float x = GlobalManager.getScreenWidth() - GlobalManager.getFloatUISize(rcSrc.width() - 10);
			float y = GlobalManager.getFloatUISize(56);
			paint.setTextSize(GlobalManager.getFloatUISize(20));
			paint.setARGB(255, 101, 201, 255);
			canvas.drawText("" + m_nRank, x, y, paint);
			paint.setColor(Color.WHITE);
			x += paint.measureText("" + m_nRank);
			canvas.drawText("/" + matchRank.wUserCount, x, y, paint);
			// Result panel: two description lines, then the third description followed by the gold
			// amount in red and a unit, then today's date from the calendar.
			if (bShowResult) {
				paint.setColor(Color.rgb(100, 24, 6));
				rcSrc.set(0, 0, 533, 322);
				rcDst.left = GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(rcSrc.width() / 2);
				rcDst.right = rcDst.left + GlobalManager.getFloatUISize(rcSrc.width());
				rcDst.top = GlobalManager.getScreenCenterY() - GlobalManager.getFloatUISize(rcSrc.height() / 2);
				rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(rcSrc.height());
				canvas.drawBitmap(m_matchBmp, rcSrc, rcDst, paint);
				x = rcDst.left + GlobalManager.getFloatUISize(38);
				y = rcDst.top + GlobalManager.getFloatUISize(128);
				float h = GlobalManager.getFloatUISize(34);
				paint.setColor(Color.rgb(100, 24, 6));
				paint.setTextSize(GlobalManager.getFloatUISize(22));
				canvas.drawText(m_strDescribe[0], x, y, paint);
				y += h;
				paint.setTextSize(GlobalManager.getFloatUISize(18));
				canvas.drawText(m_strDescribe[1], x + GlobalManager.getFloatUISize(30), y, paint);
				y += h;
				paint.setColor(Color.rgb(100, 24, 6));
				canvas.drawText(m_strDescribe[2], x, y, paint);
				x += paint.measureText(m_strDescribe[2]);
				paint.setColor(Color.RED);
				canvas.drawText(m_lGoid + "", x, y, paint);
				x += paint.measureText(m_lGoid + "");
				paint.setColor(Color.rgb(100, 24, 6));
				canvas.drawText("金币", x, y, paint);
				paint.setTextSize(GlobalManager.getFloatUISize(18));	
				canvas.drawText(Calendar.getInstance().get(Calendar.YEAR) + "/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), rcDst.left + GlobalManager.getFloatUISize(392), rcDst.top + GlobalManager.getFloatUISize(275), paint);				
			}
			
			// When the info bitmap is missing this returns early and the roll strings are skipped
			// for the frame.
			if (m_bShowMatchInfo) {
				if (null == m_matchInfoBmp) {
					return;
				}
				rcSrc.set(0, 0, m_matchInfoBmp.getWidth(), m_matchInfoBmp.getHeight());
				rcDst.bottom  = m_HandCard.getRect().bottom;
				rcDst.right = GlobalManager.getScreenWidth();			
				rcDst.left = rcDst.right - GlobalManager.getFloatUISize(rcSrc.width());
				rcDst.top = rcDst.bottom - GlobalManager.getFloatUISize(rcSrc.height());
				canvas.drawBitmap(m_matchInfoBmp, rcSrc, rcDst, paint);
				x = rcDst.left + GlobalManager.getFloatUISize(42);
				y = rcDst.top + GlobalManager.getFloatUISize(36);
				float h = GlobalManager.getFloatUISize(36);
				paint.setARGB(255, 200, 15, 15);
				paint.setTextSize(GlobalManager.getFloatUISize(22));
				canvas.drawText("第" + m_nGameCount + "局", x, y, paint);
				x += paint.measureText("第" + m_nGameCount + "局：");
				canvas.drawText(m_strTitle[3], x, y, paint);
				paint.setTextSize(GlobalManager.getFloatUISize(22));
				x = rcDst.left + GlobalManager.getFloatUISize(71);
				y += h;
				// Lists up to six ranked users and stops at the first rank of 0. Users not found
				// in the room are skipped but keep their row, leaving a gap. A name wider than a
				// fixed reference string is cut to 5 characters plus "..", and a score above
				// 10,000,000 keeps its first 8 digits, so 123456789 shows as 12345678 followed by
				// "..".
				for (int i = 0; i < 6; i++) {
					if (matchRank.wRank[i] == 0) {
						break;
					}
					IClientUserItem userItem = GlobalContext.getGamePlaza().getGameRoom().getClientUserManager().searchUserByUserID(matchRank.dwUserID[i]);
					if (null != userItem) {
						canvas.drawText("" + matchRank.wRank[i], x, y + i * h, paint);
						String sz = userItem.getNickName();						
						if (paint.measureText(sz) > paint.measureText("疯狂斗地主地地")) {
							sz = sz.subSequence(0, 5) + "..";
						}
						canvas.drawText(sz, x + GlobalManager.getFloatUISize(43), y + i * h, paint);
						sz = "" + userItem.getUserScore();
						if (userItem.getUserScore() > 10000000) {					
							sz = sz.substring(0, 8) + "..";
						}
						canvas.drawText(sz, x + GlobalManager.getFloatUISize(202), y + i * h, paint);
					}
				}
			}
			// 比赛滚动
			darwRollString(canvas, paint);
		}
	}
	
	/**
	 * Null or empty text leaves the current result alone; "A,B,C" sets three lines and shows the
	 * panel.
	 */
	public void showMatchResult(String str, long gold) {
		if (str != null && !str.isEmpty()) {
			bShowResult = true;
			m_strDescribe = str.split(",");
			m_lGoid = gold;
		}
	}
	
	/**
	 * Stores the counts shown on the match waiting screen as waiting over total.
	 */
	public void setMatchNum(long lTotal, long lWaitting) {
		Log.d("sdfsf", "xxxxxxxxx");
		m_lWaitting = lWaitting;
		m_lTotal  = lTotal;
	}
	
	/**
	 * Splits the text into pieces of nCount characters with a shorter last piece: "abcdefg" with 3
	 * gives "abc", "def" and "g". nCount must be positive; with 0 the index never advances.
	 */
	public void addRollStr(String str, int nCount) {
		if (str != null && !str.isEmpty()) {
			for (int n = 0; n < str.length(); n += nCount) {
				m_strMatch.add(str.substring(n, n + nCount < str.length() ? n + nCount: str.length()));
			}
		}
	}
	
	/**
	 * One piece is drawn centred; with two or more the first two are stacked, both starting at the
	 * first piece's centred x. The head piece is dropped about 1.5 s after it first appeared, so
	 * three pieces show as 1 and 2, then 2 and 3, then 3 alone.
	 */
	public void darwRollString(Canvas canvas, Paint paint) {
		if (m_strMatch != null && !m_strMatch.isEmpty()) {
			float h = GlobalManager.getFloatUISize(28);
			paint.setTextSize(GlobalManager.getFloatUISize(26));
			paint.setColor(Color.WHITE);
			if (m_strMatch.size() < 2) {
				float x = (GlobalManager.getScreenCenterX() - paint.measureText(m_strMatch.get(0))/2);
				float y = GlobalManager.getScreenCenterY() - h/2;
				canvas.drawText(m_strMatch.get(0), x, y, paint);
			}
			
			if (m_strMatch.size() > 1) {
				float x = GlobalManager.getScreenCenterX() - paint.measureText(m_strMatch.get(0))/2;
				float y = GlobalManager.getScreenCenterY() - h;
				canvas.drawText(m_strMatch.get(0), x, y, paint);
				canvas.drawText(m_strMatch.get(1), x, y + h, paint);
			}
			
			// A m_lRollTimeStart of 0 means the current head has not started its display time yet.
			if (m_lRollTimeStart == 0l) {
				m_lRollTimeStart = m_lCurrentTickCount;
			} else {
				if (m_lCurrentTickCount - m_lRollTimeStart > 1500) {
					m_strMatch.remove(0);
					m_lRollTimeStart = 0;
				} 
			}
		}
	}
	
	public void showMatchWaitTip(Long lScore, int nRank, int nUserCount) {
		m_nRank = nRank;
	}
	
	/**
	 * Reads little-endian fields: a 2-byte user count, then up to six entries of a 4-byte user ID
	 * and a 2-byte rank. Bytes 03 00 give a count of 3, and ID bytes 01 02 00 00 give 513. Reads
	 * stop at the smaller of nDataSize and the array length, and an entry that would pass it ends
	 * the table. Returns false without a rank packet, with null data or with under two bytes, and
	 * true otherwise, found or not.
	 */
	public boolean setMatchRankInfo(byte[] pData, int nDataSize) {
		if (matchRank != null) {
			if (pData == null) {
				return false;
			}
			int nLimit = Math.min(nDataSize, pData.length);
			if (nLimit < 2) {
				return false;
			}
			int nPos = 0;
			int wUserCount = pData[nPos + 1] & 0xFF;
			wUserCount = (wUserCount << 8) | (pData[nPos] & 0xFF);
			nPos += 2;
			matchRank.wUserCount = wUserCount;
			int i = 0;
			for (i = 0; i < 6; i++) {
				if (i < wUserCount) {
					if (nPos + 6 > nLimit) {
						break;
					}
					long userID = pData[nPos + 3] & 0xFF;
					userID = (userID << 8) | (pData[ nPos + 2] & 0xFF);
					userID = (userID << 8) | (pData[ nPos + 1] & 0xFF);
					userID = (userID << 8) | (pData[ nPos] & 0xFF);
					matchRank.dwUserID[i] = userID;
					nPos += 4;
					
					int rank = pData[nPos + 1] & 0xFF;
					rank = (rank << 8) | (pData[nPos] & 0xFF);
					matchRank.wRank[i] = rank;
					nPos += 2;
				}
			}
			
			// A stored entry with the local user's ID sets m_nRank and ends the parse.
			for (i = 0; i < matchRank.dwUserID.length; i++) {
				if (matchRank.dwUserID[i] == GlobalContext.getGlobalUserData().lUserID) {
					Log.d("" + matchRank.dwUserID[i], GlobalContext.getGlobalUserData().lUserID + "");
					m_nRank = matchRank.wRank[i];
					return true;
				}
			}
			// When no stored entry matches, the scan goes on past the table: reading restarts at
			// getPackSize() with i continuing from the table length, and only the ID of each later
			// entry is compared, up to wUserCount.
			nPos = matchRank.getPackSize();
			for (; i < matchRank.wUserCount; i++){
				if (nPos < 0 || nPos + 6 > nLimit) {
					break;
				}
				long userID = pData[nPos + 3] & 0xFF;
				userID = (userID << 8) | (pData[ nPos + 2] & 0xFF);
				userID = (userID << 8) | (pData[ nPos + 1] & 0xFF);
				userID = (userID << 8) | (pData[ nPos] & 0xFF);
				nPos += 4;
				if (userID == GlobalContext.getGlobalUserData().lUserID) {
					m_nRank = pData[nPos + 1] & 0xFF;
					m_nRank = (m_nRank << 8) | (pData[nPos] & 0xFF);
					return true;
				} else {
					nPos += 2;
				}
			}
			return true;
		}		
		
		return false;
	}
	
	/**
	 * Sets the titles and game number shown on the match info panel.
	 */
	public void setMatchInfo(String[] strTitle, int nGameCount) {
		m_strTitle = strTitle;
		m_nGameCount = nGameCount;
	}
	
	/**
	 * Takes the reward text without storing it and reports success.
	 */
	public boolean setMatchReward(String[] str) {
		return true;
	}
	
	/**
	 * Ingot frames come from an 86-pixel strip cycling 0 to 4, so frame 3 reads x 258 to 344. The
	 * spinner turns 45 degrees per frame, one full turn in eight frames, which is 960 ms at the
	 * normal tick.
	 */
	private void drawLoading(Canvas canvas,Paint paint) {	
		// 进度条
		m_lngotIndex %= 5;
		rcSrc.set(m_lngotIndex*86, 0, m_lngotIndex*86 +86, 86);
		rcDst.left = GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(86/2);
		rcDst.top = GlobalManager.getScreenCenterY() - GlobalManager.getFloatUISize(86/2);
		rcDst.right = GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(86/2);
		rcDst.bottom = GlobalManager.getScreenCenterY() + GlobalManager.getFloatUISize(86/2);
		canvas.drawBitmap(m_lngotBmp, rcSrc, rcDst, paint);		
		m_lngotIndex++;

		//进度条旋转
		rcSrc.set(0, 0, 160, 160);
		rcDst.set(GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(m_progressBmp.getWidth() / 2), 
				GlobalManager.getScreenCenterY() - GlobalManager.getFloatUISize(m_progressBmp.getHeight() / 2), 
				GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(m_progressBmp.getWidth() / 2),
				GlobalManager.getScreenCenterY() + GlobalManager.getFloatUISize(m_progressBmp.getHeight() / 2));
		m_matrix.setRotate(m_angle, GlobalManager.getScreenCenterX(), GlobalManager.getScreenCenterY());
		canvas.save();
		
		// setMatrix replaces the canvas matrix instead of adding to it; the save and restore
		// around it bring back the previous state.
		canvas.setMatrix(m_matrix);	
		canvas.drawBitmap(m_progressBmp, rcSrc, rcDst, paint);	
		
		m_angle += 45;
		if (m_angle == 360) {
			m_angle = 0;
		}
		canvas.restore();
		
		// Match waiting banner: its background is the text width plus 5 units on each side, with
		// the sign-up counts centred on a second line above.
		if (m_bMatch && null != m_matchBmp) {
			paint.setTextSize(GlobalManager.getFloatUISize(20));
			paint.setARGB(255, 101, 201, 255);
			String sz = "报名成功，请等待比赛开始，系统自动为您安排座位！";
			paint.setTextSize(GlobalManager.getFloatUISize(18));
			float h = paint.measureText(sz);
			rcSrc.set(0, 535, 404, 599);
			rcDst.left = GlobalManager.getScreenCenterX() - (h/2 + GlobalManager.getFloatUISize(5));
			rcDst.right = GlobalManager.getScreenCenterX() + (h/2 + GlobalManager.getFloatUISize(5));
			rcDst.top = GlobalManager.getScreenCenterY() - GlobalManager.getFloatUISize(20)*2;
			rcDst.bottom = GlobalManager.getScreenCenterY() + GlobalManager.getFloatUISize(20);
			canvas.drawBitmap(m_matchBmp, rcSrc, rcDst, paint);
			canvas.drawText(sz, rcDst.left + GlobalManager.getFloatUISize(8), rcDst.bottom - GlobalManager.getFloatUISize(12), paint);
			sz = "报名人数：" + m_lWaitting + "/" + m_lTotal + "  返回大厅则取消报名，费用返还！";
			h = paint.measureText(sz);
			canvas.drawText(sz, rcDst.left + ((rcDst.width() - h) / 2), rcDst.top + GlobalManager.getFloatUISize(20), paint);
		}
	}
	
	// 绘制用户状态
	private void drawUserStatus(Canvas canvas,Paint paint){
		// Walks server chairs, maps each to a view seat, and draws at most two tags: ready when
		// the user status is 3, plus one call tag. Call tags are checked in order, so a pass flag
		// hides any score tag, a score of -1 is split by the user's phase, a score of 4 comes
		// next, then the double flag, then a default tag. A seat with score 3 gets the default
		// tag, and the same seat after doubling gets the double tag.
		if (bmpGameElement == null) {
			return;
		}		

		for (int n = 0; n < GAME_PLAYERS; n++) {
			IClientUserItem clientUserItem = m_GameKernelSink.getUserItem(n);
			if(null == clientUserItem){
				continue;
			}
			int nViewID = m_GameKernelSink.switchViewChairID(n);
			if(nViewID < GAME_PLAYERS){
				// 准备开始
				if(clientUserItem.getUserStatus() == 3){
					rcSrc.set(62, 102, 124, 137);
					rcDst.set(m_pfReady[nViewID].x, m_pfReady[nViewID].y,m_pfReady[nViewID].x + GlobalManager.getFloatUISize(62), m_pfReady[nViewID].y+ GlobalManager.getFloatUISize(35));
					canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);				
				}				
					
				// 抢地主
				byte cbScore = m_GameKernelSink.m_cbScore[n];
				boolean bDisout = m_GameKernelSink.m_bDisout[n];
				boolean bMultScore = m_GameKernelSink.m_doubleScore[n];
				byte cbUserPhase = m_GameKernelSink.m_cbUserPhase[n];
				// 不出		
				if(cbScore != 0 || bDisout || bMultScore){				
					if(bDisout){
						rcSrc.set(248, 102, 310, 137);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(62), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);
					}else
					if(cbScore == -1  && cbUserPhase == ProtocolCodec.CSD_SNATCHLAND){
						rcSrc.set(186, 102, 248, 137);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(62), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);
					}else
					if(cbScore == -1  && cbUserPhase == ProtocolCodec.CSD_BRIGHTCARD){
						rcSrc.set(186, 67, 279, 102);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(93), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);
					}else
					if(cbScore == -1){
						rcSrc.set(124, 102, 186, 137);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(62), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);
					}else
					if(cbScore == 4){
						rcSrc.set(93, 67, 186, 102);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(93), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);						
					}else
					if(bMultScore){
						rcSrc.set(310, 102, 372, 137);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(62), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);						
					}					
					else{
						rcSrc.set(0, 67, 93, 102);
						rcDst.set(m_pfCallLand[nViewID].x, m_pfCallLand[nViewID].y,m_pfCallLand[nViewID].x + GlobalManager.getFloatUISize(93), m_pfCallLand[nViewID].y + GlobalManager.getFloatUISize(35));
						canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);						
					} 						
				}
			}
		}	
	}	
	   
	/**
	 * Empty seats are skipped; each filled avatar advances its animation before drawing, and seat
	 * 2 is drawn through the mirror matrix inside save and restore.
	 */
	private void drawUserAvatars(Canvas canvas,Paint paint) {
		// 绘制用户
		if (this.m_UserInfos != null) {
			for (int i = 0; i < GAME_PLAYERS; i++) {
				if (m_UserInfos[i].clientUserItem == null)
				{
					continue;
				}
				// 头像动画
				m_UserInfos[i].AvatarsMovie();
				if (i == 2) {
					canvas.save();					
					canvas.setMatrix(matrix);
					m_UserInfos[i].drawUserAvatars(canvas, paint);	
					canvas.restore();
				} else { 
					m_UserInfos[i].drawUserAvatars(canvas, paint);
				}			
			}
		}
		
	}

	/**
	 * Popup rectangle placed by initGameView; onTouch also uses it for hit tests.
	 */
	RectF rcUserPlayInfo = new RectF();
	/**
	 * Draws the popup for the first seat whose info is shown and then stops. A name wider than a
	 * fixed reference string is cut to 6 characters plus "..", and win and flee rates stay blank
	 * for a user with no games played.
	 */
	private void drawUserPlayInfo(Canvas canvas,Paint paint){
		if (this.m_UserInfos == null)
			return ;
		if (m_bmpUserInfoBk == null || m_bmpUserInfoBk.isRecycled())
			return;
		for (UserAvatar userInfo: m_UserInfos) {
			if(userInfo.clientUserItem == null)
				continue;
			if (userInfo.isInfoShow()) {
				rcSrc.set(0, 0, m_bmpUserInfoBk.getWidth(), m_bmpUserInfoBk.getHeight());
				canvas.drawBitmap(m_bmpUserInfoBk, rcSrc, rcUserPlayInfo, paint);
				textPaint.setTextSize(GlobalManager.getFloatUISize(28));
				textPaint.setARGB(255, 101, 201, 255);
				String szName = userInfo.clientUserItem.getNickName();
				if (textPaint.measureText(szName) > textPaint.measureText("疯狂斗地主中")) {
					szName = userInfo.clientUserItem.getNickName().substring(0, 6) + "..";
				}				
				UserAvatar.drawTextString(canvas, szName, rcUserPlayInfo.left + GlobalManager.getFloatUISize(120), rcUserPlayInfo.top + GlobalManager.getFloatUISize(60), textPaint);
				String szScore = "" + userInfo.clientUserItem.getUserScore();
				UserAvatar.drawTextString(canvas, szScore, rcUserPlayInfo.left + GlobalManager.getFloatUISize(120), rcUserPlayInfo.top + GlobalManager.getFloatUISize(100), textPaint);
				String szWin = "";
				String szFlee = "";
				if (userInfo.clientUserItem.getUserPlayCount() != 0) {
					szWin = userInfo.clientUserItem.getUserWinRate() + "%";
					szFlee = userInfo.clientUserItem.getUserFleeRate() + "%";
				}				
				UserAvatar.drawTextString(canvas, szWin, rcUserPlayInfo.left + GlobalManager.getFloatUISize(120), rcUserPlayInfo.top + GlobalManager.getFloatUISize(142), textPaint);
				UserAvatar.drawTextString(canvas, szFlee, rcUserPlayInfo.left + GlobalManager.getFloatUISize(120), rcUserPlayInfo.top + GlobalManager.getFloatUISize(188), textPaint);
				break;
			}
		}
	}
	/**
	 * Mode-specific buttons are drawn in any state, while action buttons are not drawn at all
	 * during trustee mode.
	 */
	private void drawButtons(Canvas canvas, Paint paint) {
		if (m_bMatch) {
			drawButton(m_btnMatchInfo, canvas, paint);
			drawButton(m_btnContinueMatch, canvas, paint);
		} else {
			drawButton(m_btnTradeTable, canvas, paint);
			drawButton(m_btnHistoryChat, canvas, paint);
			drawButton(m_btnRapidSpeench, canvas, paint);
			drawButton(m_btnExpression, canvas, paint);
		}
		if (!m_GameKernelSink.m_bTrustee) {
			drawButton(m_btnStart, canvas, paint);		
			drawButton(m_btnOpenStart, canvas, paint);
			drawButton(m_btnCallLand, canvas, paint);		
			drawButton(m_btnDisCallLand, canvas, paint);
			drawButton(m_btnSnatchLand, canvas, paint);		
			drawButton(m_btnDisnatchLand, canvas, paint);
			drawButton(m_btnBright, canvas, paint);		
			drawButton(m_btnDisBright, canvas, paint);
			drawButton(m_btnMultScore, canvas, paint);		
			drawButton(m_btnDisMultScore, canvas, paint);
			drawButton(m_btnOutCard, canvas, paint);		
			drawButton(m_btnTip, canvas, paint);			
			drawButton(m_btnDisOutCard, canvas, paint);
			drawButton(m_btnRSelect, canvas, paint);
		}
	}
	
	private void drawButton(ButtonControl button, Canvas canvas, Paint paint) {
		if (button != null) {
			button.onDrawView(canvas, paint);
		}
	}

	/**
	 * 消息队列消息处理方法
	 * 
	 * @param msg
	 * @return
	 */
	public boolean onMsgPlay(Message msg){
		// Returns true only for a hand-card hit message with a sink present, after calling
		// onDealWithHitCard.
		if(msg.what == GAME_VIEW_MSG_PLAY){
			//动画消息处理
			switch(msg.arg1){		
			case GAME_HIT_HAND_CARD:
				if (m_GameKernelSink != null) {
					m_GameKernelSink.onDealWithHitCard(0,0);
					return true;
				}
				break;
			default:
				break;
			}
		}
		return  false;
	}

	/**
	 * 消息队列消息处理方法
	 * 
	 * @param msg
	 * @return
	 */
	public boolean onMsgScence(Message msg){
		// Any scene message marks the game view as started once a sink exists, and only the free
		// scene is acted on.
		if(msg.what == GAME_VIEW_MSG_SCENCE){			
			if (m_GameKernelSink == null) {
				return false;
			}
			m_GameKernelSink.m_bGameViewStart = true;
			switch(msg.arg1){
			case ProtocolCodec.GS_WK_FREE:
				return onScenceFree();
			default:
				break;
			}
		}

		return false;
	}
	/**
	 * Free scene: clears every landowner mark, starts a start-game timer of 30 on this player's
	 * seat and, outside match rooms, shows and enables the start, open-start and change-table
	 * buttons.
	 */
	protected boolean onScenceFree(){
		if(m_GameTimer==null)
		{
			return false;
		}
		for (int n=0;n<GAME_PLAYERS;n++){
			// 玩家信息
		  updateUserInfo(n);
		  m_UserInfos[n].setLandowner((byte)0);
		}

		// 游戏时间
		m_GameTimer.setGameTimer(m_GameKernelSink.getMeChairID(), m_GameKernelSink.getMeViewChairID(), IDI_START_GAME, 30);
		m_GameTimer.setVisible(true);

		// 设置准备消息
		if (m_btnStart != null && m_btnOpenStart != null && !m_bMatch) {	
			m_btnTradeTable.ShowContorl(true);
			m_btnTradeTable.EnableControl(true);
			m_btnStart.ShowContorl(true);
			m_btnStart.EnableControl(true);
			m_btnOpenStart.ShowContorl(true);
			m_btnOpenStart.EnableControl(true);
		}
		
		return true;
	}	
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one.
	 */
	@SuppressLint("HandlerLeak")
	public void InitHandler() {
		// 主线程Handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					destroy();		// 释放资源
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// 复位
	private void reset() {
		// Hides and clears every card control, marks the game view as not started, then stops the
		// timer and hides the action buttons through resetGameView.
		if (m_HandCard != null) {
			m_HandCard.ShowContorl(false);
			m_HandCard.reset();
		}

		for (CardControl userCard:m_UserCard) {
			if (userCard != null) {
				userCard.ShowContorl(false);
				userCard.reset();
			}
		}
		for (CardControl outCard:m_OutCards) {
			if (outCard != null) {
				outCard.ShowContorl(false);
				outCard.reset();
			}	
		}
		if (m_GameKernelSink != null) {
			m_GameKernelSink.m_bGameViewStart = false;
		}
		resetGameView();
	}

	/**
	 * 游戏事件定时器
	 */
	public boolean onEventGameClock(int wChairID, int nTimerID, int nElapse) {
		// 定时器处理函数

		if (null == m_GameTimer || null == m_ServiceMessage || null == m_GameKernelSink) 
			return false;
		
		// Returns false while the timer, message sink or game sink is missing, and true from every
		// case except one early exit below.
		switch (nTimerID) {
		// Each tick refreshes whether play is allowed. The action fires when time runs out, or in
		// trustee mode once elapse drops below 29, since && binds tighter than ||; a 30 timer in
		// trustee mode acts at 28.
		case IDI_OUT_CARD: 
			m_btnOutCard.EnableControl(m_GameKernelSink.verdictOutCard());
			m_btnTip.EnableControl(true);					
			if(nElapse == 0 || m_GameKernelSink.m_bTrustee &&nElapse < 29 )							
			{
				if(wChairID == m_GameKernelSink.getMeChairID())
				{			
					// A timeout outside trustee counts; the third one turns trustee on locally and
					// tells the server.
					if(!m_GameKernelSink.isLookonMode() && !m_GameKernelSink.m_bTrustee){
						m_wTimeOutCount +=1;
						if(m_wTimeOutCount >= 3){									                					                    				
								m_wTimeOutCount = 0;
								m_GameKernelSink.m_bTrustee = true;
								// Builds the trustee command, writes it into a buffer of its pack
								// size and sends it under main command 200.
								ProtocolCodec.CMD_C_UserTrustee userTrustee = ProtocolCodec.createCmd_Land.new CMD_C_UserTrustee();
								userTrustee.bTrustee = true;						
								userTrustee.wUserChairID = m_GameKernelSink.getMeChairID();
								byte[] data = new byte[userTrustee.getPackSize()];
								int nSize = userTrustee.getPackSize();
								userTrustee.getBuffer(data, 0, nSize);
								m_GameKernelSink.sendData(200, ProtocolCodec.SUB_C_TRUSTEE, data, nSize);	
						}
					}
					// If the start button is still up, the timeout readies the player; otherwise
					// it plays the suggested cards.
					if(m_btnStart != null  && m_btnStart.isControlVisible()){
						m_GameKernelSink.onStart(0, 0);
					}
					else{
				    	m_GameKernelSink.onOutCardTip();
				    	m_GameKernelSink.onOutCard(0, 0);
					}
					// A chair ID outside the table ends the event with false.
					int wMeChairID = m_GameKernelSink.getMeChairID();
					if(wMeChairID >= GAME_PLAYERS){
						return false;
					}
					if(!m_GameKernelSink.isLookonMode() && m_GameKernelSink.m_cbCardCount[wMeChairID] < m_GameKernelSink.m_cbTurnCardCount){
						return true;
					}
					return true;
				}
			}
			break;
		case IDI_MOST_CARD: {
			// 最大出牌
			if(m_GameKernelSink.m_wMostUser != m_GameKernelSink.INVALID_CHAIR){
				int wCurrentUser = m_GameKernelSink.m_wMostUser;
				m_GameKernelSink.m_wMostUser = m_GameKernelSink.INVALID_CHAIR;

				for (int n=0;n<GAME_PLAYERS;n++){
					m_GameKernelSink.m_bDisout[n] = false;	
				}
				m_GameTimer.stopGameTimer();

				for(int n = 0;n < GAME_PLAYERS;n++)
					m_OutCards[n].ShowContorl(false);
				
				// When this player leads the new round, the play buttons appear with pass
				// disabled.
				if(!m_GameKernelSink.isLookonMode() && wCurrentUser == m_GameKernelSink.getMeChairID())
				{
					m_btnOutCard.ShowContorl(true);				
					m_btnOutCard.EnableControl(m_GameKernelSink.verdictOutCard());				
					m_btnTip.ShowContorl(true);
					m_btnTip.EnableControl(true);			
					m_btnDisOutCard.ShowContorl(true);
					m_btnDisOutCard.EnableControl(false);			
					m_btnRSelect.ShowContorl(true);
					m_btnRSelect.EnableControl(true);	
				}			
				m_GameTimer.setGameTimer(wCurrentUser, m_GameKernelSink.switchViewChairID(wCurrentUser), IDI_OUT_CARD, 30);
			}
		}
			break;
		case IDI_START_GAME: {
			// 开始游戏
			if (nElapse == 0) {
				// When the start timer runs out, message 3 goes to the host.
				m_ServiceMessage.postEmptyMessage(3);
			}
			
		}
			break;
		case IDI_LAND_SCORE:{
			// When time runs out, or in trustee mode at elapse 27 or less, this player's turn
			// declines with -1.
			if(nElapse == 0 || nElapse <= 27 && m_GameKernelSink.m_bTrustee)
			{	
				if(!m_GameKernelSink.isLookonMode() && wChairID == m_GameKernelSink.getMeChairID()){
					m_GameKernelSink.onLandScore((byte)-1,(byte)-1);
				}
			}
		}
		break;
		case IDI_DOUBLE_SCORE:{
			// Same rule as the call timer: the double choice is declined automatically.
			if(nElapse == 0 || nElapse <= 27 && m_GameKernelSink.m_bTrustee)
			{
				if(!m_GameKernelSink.isLookonMode() && wChairID == m_GameKernelSink.getMeChairID()){
					m_GameKernelSink.onMultScore(false);	
				}															
			}		
		}		
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * One listener for every button. Each block runs only when the clicked ID matches and the
	 * button, or both buttons of its pair, are visible; after a choice the pair is hidden and
	 * disabled, so a second tap cannot send it again. Calls are ignored without a sink or when
	 * GlobalManager reports a fast double click.
	 */
	private View.OnClickListener m_ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// GlobalManager.isFastDoubleClick() drops rapid repeated clicks.
			if (null == m_GameKernelSink || GlobalManager.isFastDoubleClick()) {
				return;
			}

			// The start pair only: open start first sends SUB_C_BRIGHT_START and hides change
			// table; both then send ready, stop the timer, reset the menu and clear the table.
			if (m_btnStart != null  && m_btnStart.isControlVisible() &&
					m_btnOpenStart != null && m_btnOpenStart.isControlVisible() &&
					(v.getId() == m_btnStart.getControlID() || v.getId() == m_btnOpenStart.getControlID())) {
				if (v.getId() == m_btnOpenStart.getControlID()){					
					m_btnTradeTable.ShowContorl(false);
					m_btnTradeTable.EnableControl(false);
				}
				boolean bReturn = false;
				boolean bOpenStart = false;
				if (m_btnStart.getControlID() == v.getId()) {
					bReturn = true;
				} else if (m_btnOpenStart.getControlID() == v.getId()) {
					bReturn = true;
					bOpenStart = true;
				}

				if (bReturn) {
					if (bOpenStart) {
						m_GameKernelSink.sendData(200, ProtocolCodec.SUB_C_BRIGHT_START);
					}
					// 发送准备
					m_GameKernelSink.sendUserReady();
					resetGameView();
					m_GameTimer.stopGameTimer();
					m_gameMenu.reset();
					reset();					
					return ;
				}
			}
			
			if (m_btnCallLand != null && m_btnCallLand.isControlVisible() &&
					m_btnDisCallLand != null && m_btnDisCallLand.isControlVisible() &&
					(v.getId() == m_btnCallLand.getControlID() || v.getId() == m_btnDisCallLand.getControlID())) {

				if (m_btnCallLand.getControlID() == v.getId()) {
					// Call sends 3, snatch 4 and show cards 5, and every decline sends -1, each
					// passed twice to onLandScore; drawUserStatus picks its tags from these same
					// scores.
					m_GameKernelSink.onLandScore((byte)3,(byte)3);			
				} else if (m_btnDisCallLand.getControlID() == v.getId()){
					m_GameKernelSink.onLandScore((byte)-1,(byte)-1);
				}
				m_btnCallLand.ShowContorl(false);
				m_btnCallLand.EnableControl(false);

				m_btnDisCallLand.ShowContorl(false);
				m_btnDisCallLand.EnableControl(false);
			}

			if (m_btnSnatchLand != null && m_btnSnatchLand.isControlVisible() &&
					m_btnDisnatchLand != null && m_btnDisnatchLand.isControlVisible() &&
					(v.getId() == m_btnSnatchLand.getControlID() || v.getId() == m_btnDisnatchLand.getControlID())) {

				if (m_btnSnatchLand.getControlID() == v.getId()) {
					m_GameKernelSink.onLandScore((byte)4,(byte)4);			
				} else if (m_btnDisnatchLand.getControlID() == v.getId()){
					m_GameKernelSink.onLandScore((byte)-1,(byte)-1);
				}
				m_btnSnatchLand.ShowContorl(false);
				m_btnSnatchLand.EnableControl(false);

				m_btnDisnatchLand.ShowContorl(false);
				m_btnDisnatchLand.EnableControl(false);
			}

			if (m_btnBright != null && m_btnBright.isControlVisible() &&
					m_btnDisBright != null && m_btnDisBright.isControlVisible() &&
					(v.getId() == m_btnBright.getControlID() || v.getId() == m_btnDisBright.getControlID())) {

				if (m_btnBright.getControlID() == v.getId()) {
					m_GameKernelSink.onLandScore((byte)5,(byte)5);	
				} else if (m_btnDisBright.getControlID() == v.getId()){
					m_GameKernelSink.onLandScore((byte)-1,(byte)-1);
				}
				m_btnBright.ShowContorl(false);
				m_btnBright.EnableControl(false);

				m_btnDisBright.ShowContorl(false);
				m_btnDisBright.EnableControl(false);				
			}

			if (m_btnMultScore != null && m_btnMultScore.isControlVisible() &&
					m_btnDisMultScore != null && m_btnDisMultScore.isControlVisible() &&
					(v.getId() == m_btnMultScore.getControlID() || v.getId() == m_btnDisMultScore.getControlID())) {

				if (m_btnMultScore.getControlID() == v.getId()) {
					m_GameKernelSink.onMultScore(true);	
				} else if (m_btnDisMultScore.getControlID() == v.getId()){
					m_GameKernelSink.onMultScore(false);
				}							
				
				m_btnMultScore.ShowContorl(false);
				m_btnMultScore.EnableControl(false);

				m_btnDisMultScore.ShowContorl(false);
				m_btnDisMultScore.EnableControl(false);	
			}

			// Play, pass, tip and reselect leave their buttons as they are; the game sink decides
			// what changes next.
			if (m_btnOutCard != null && m_btnOutCard.isControlVisible()
					&& v.getId() == m_btnOutCard.getControlID()) {
				m_GameKernelSink.onOutCard(1,1);
			}

			if (m_btnDisOutCard != null && m_btnDisOutCard.isControlVisible()
					&& v.getId() == m_btnDisOutCard.getControlID()){			
				m_GameKernelSink.onPassOutCard(1,1);		
			}

			if (m_btnTip != null && m_btnTip.isControlVisible()
					&& v.getId() == m_btnTip.getControlID()){			
				m_GameKernelSink.onOutCardTip();		
			}

			if (m_btnRSelect != null && m_btnRSelect.isControlVisible()
					&& v.getId() == m_btnRSelect.getControlID()){
				m_GameKernelSink.onReset();
			}

			// Chat buttons post messages 8, 9 and 10. Change table clears seats 0 and 2 and posts
			// 16, continue match posts 16 and hides itself, and match info opens the panel and
			// shows both other hands face up.
			if (m_btnExpression != null && v.getId() == m_btnExpression.getControlID()) {
				m_ServiceMessage.postEmptyMessage(8);
			} else if (m_btnRapidSpeench != null && v.getId() == m_btnRapidSpeench.getControlID()) {
				m_ServiceMessage.postEmptyMessage(9);
			} else if (m_btnHistoryChat != null && v.getId() == m_btnHistoryChat.getControlID()) {
				m_ServiceMessage.postEmptyMessage(10);
			} else if (m_btnTradeTable != null && v.getId() == m_btnTradeTable.getControlID()) {
				m_UserInfos[0].setUserInfo(null, m_GameKernelSink.INVALID_CHAIR);
				m_UserInfos[2].setUserInfo(null, m_GameKernelSink.INVALID_CHAIR);
				m_ServiceMessage.postEmptyMessage(16);
			} else if (m_btnContinueMatch != null && v.getId() == m_btnContinueMatch.getControlID()) {
				m_ServiceMessage.postEmptyMessage(16);
				m_btnContinueMatch.EnableControl(false);
				m_btnContinueMatch.ShowContorl(false);
			} else if (m_btnMatchInfo != null && v.getId() == m_btnMatchInfo.getControlID()) {
				m_bShowMatchInfo = true;
				m_UserCard[0].ShowContorl(true);
				m_UserCard[0].setBright(true);
				m_UserCard[1].ShowContorl(true);
				m_UserCard[1].setBright(true);
			}
		}
	};

	// 释放资源
	public void destroy() {

		// The draw thread ends first, so no frame reads the parts released below. Dialogs are
		// dismissed before their references are dropped, and bitmaps are recycled last.
		surfaceDestroyed(surfaceHolder);
		
		// Once this runs, the fields released here are null and the bitmaps recycled, so
		// onDrawView stops after clearing to white because the background is recycled.
		if (null != m_GameTimer) {
			m_GameTimer.release();
			m_GameTimer = null;
		}
		
		if (m_UserInfos != null) {
			for (UserAvatar userInfo: m_UserInfos) {
				userInfo.release();
			}
			m_UserInfos = null;
		}

		if (m_UserCard != null) {
			for  (CardControl userCard: m_UserCard) {

			}
			m_UserCard = null;
		}
		m_HandCard = null;
		
		// 释放表情

		if (null != m_ExpressView) {
			if (m_ExpressView.isShowing()) {
				m_ExpressView.dismiss();
			}
			m_ExpressView = null;
		}
		
		//释放快速聊天
		if (null != m_QuickChatView) {
			if (m_QuickChatView.isShowing()) {
				m_QuickChatView.dismiss();
			}
			m_QuickChatView = null;
		}
		
		//释放聊天记录
		if (null != m_HistoryView) {
			if (m_HistoryView.isShowing()) {
				m_HistoryView.dismiss();
			}
			m_HistoryView = null;
		}

		//释放设置面板
		if (null != m_DlgSet) {
			if (m_DlgSet.isShowing()) {
				m_DlgSet.dismiss();
			}
			m_DlgSet = null;
		}
		
		//释放分数面板
		if (null != m_DlgScores) {
			if (m_DlgScores.isShowing()) {
				m_DlgScores.dismiss();
			}
			m_DlgScores = null;
		}
		
		// 释放菜单
		if (m_gameMenu != null) {
			m_gameMenu.Release();
		}
		m_gameMenu = null;

		recycleButtons();
		recycleBitmap();
	}
	
	private void recycleButtons() {
		safeReleaseButton(m_btnMatchInfo);
		safeReleaseButton(m_btnStart);		
		safeReleaseButton(m_btnOpenStart);
		safeReleaseButton(m_btnCallLand);		
		safeReleaseButton(m_btnDisCallLand);
		safeReleaseButton(m_btnSnatchLand);		
		safeReleaseButton(m_btnDisnatchLand);
		safeReleaseButton(m_btnBright);		
		safeReleaseButton(m_btnDisBright);
		safeReleaseButton(m_btnMultScore);		
		safeReleaseButton(m_btnDisMultScore);
		safeReleaseButton(m_btnOutCard);		
		safeReleaseButton(m_btnTip);			
		safeReleaseButton(m_btnDisOutCard);
		safeReleaseButton(m_btnRSelect);
		safeReleaseButton(m_btnExpression);
		safeReleaseButton(m_btnHistoryChat);
		safeReleaseButton(m_btnRapidSpeench);
		safeReleaseButton(m_btnContinueMatch);
		safeReleaseButton(m_btnTradeTable);
	}
	
	/**
	 * Each bitmap goes through safeReleaseBitmap, which skips nulls such as the bitmaps of the
	 * other room kind and skips bitmaps already recycled, so calling it twice is harmless.
	 */
	private void recycleBitmap() {
		safeReleaseBitmap(m_bmpBackground);
		safeReleaseBitmap(m_bmpUserInfoBk);
		safeReleaseBitmap(m_bmpCommonFigure);
		safeReleaseBitmap(bmpGameElement);
		safeReleaseBitmap(m_bmpCartoon);
		safeReleaseBitmap(m_bmpSpriteCard);
		safeReleaseBitmap(m_bmpTask);
		safeReleaseBitmap(m_matchBmp);
		safeReleaseBitmap(m_matchInfoBmp);
		safeReleaseBitmap(m_progressBmp);
		safeReleaseBitmap(m_lngotBmp);
	}
	
	public void safeReleaseButton(ButtonControl btn) {
	}
	
	public static void safeReleaseBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
	
	/**
	 * Does nothing without a sink; the posted Message carries only its what code.
	 */
	public void sendMessage(int nWhat) {
		if (m_ServiceMessage != null) {
			Message msg = new Message();
			msg.what = nWhat;
			m_ServiceMessage.postMessage(msg);
		}
	}
	
	/**
	 * The three chat dialogs are exclusive: opening one dismisses the other two. In match rooms
	 * none exist and nothing opens.
	 */
	public void showExpressView() {
		if (m_QuickChatView != null && m_QuickChatView.isShowing()) {
			m_QuickChatView.dismiss();
		}
		
		if (m_HistoryView != null && m_HistoryView.isShowing()) {
			m_HistoryView.dismiss();
		}
		
		if (m_ExpressView != null && !m_ExpressView.isShowing()) {
			m_ExpressView.show();
		}
	}
	
	// 显示快速聊天界面
	public void showQuickChatView() {
		if (m_ExpressView != null && m_ExpressView.isShowing()) {
			m_ExpressView.dismiss();
		}
		
		if (m_HistoryView != null && m_HistoryView.isShowing()) {
			m_HistoryView.dismiss();
		}
		if (m_QuickChatView != null && !m_QuickChatView.isShowing()) {
			m_QuickChatView.show();
		}
	}
	
	//显示聊天记录界面
	public void showHistoryChatView() {
		if (m_ExpressView != null && m_ExpressView.isShowing()) {
			m_ExpressView.dismiss();
		}
		
		if (m_QuickChatView != null && m_QuickChatView.isShowing()) {
			m_QuickChatView.dismiss();
		}
		
		if (m_HistoryView != null && !m_HistoryView.isShowing()) {
			m_HistoryView.show();
		}
	}
	
	/**
	 * Resets the frame count whether it starts or stops the banner, so each start climbs from the
	 * bottom.
	 */
	public void startDisableOutAnimate(boolean bStart) {
		m_bDisableAnimate = bStart;
		m_nDisableUpFrame = 0;
	}

	/**
	 * 绘制动画
	 * @param canvas
	 * @param paint
	 */
	public void drawCartoon(Canvas canvas,Paint paint) {				
		// While the main cartoon runs, frames come every 20 ms. On the first idle frame after it,
		// the normal tick returns and the three hands switch on trends distance. m_drawCartoon and
		// m_GameKernelSink must be set, since later steps use them without checks.
		if (null != m_drawCartoon && m_drawCartoon.isRunCartoon()){
			m_drawCartoon.onDrawView(canvas, paint);					
			if(m_nSleepTime!=20)
			{
				setTickTime(20);
				Log.d("XGSJ", "当前时间=="+m_nSleepTime);
			}
			m_cartoonEnd = true;
		}		
		if(m_cartoonEnd && !m_drawCartoon.isRunCartoon()){
			if(m_nSleepTime!=NORMAL_TICK_TIME)
			{
				resetTickTime();
				Log.d("XGSJ", "当前时间=="+m_nSleepTime);
			}
			m_HandCard.setTrendsDistance(true);
			m_UserCard[0].setTrendsDistance(true);
			m_UserCard[1].setTrendsDistance(true);
			m_cartoonEnd = false;
		}
		
		// Shows the call buttons once the opening cartoon is done, only on this player's turn,
		// then clears the flag so it happens once.
		if(!m_drawCartoon.isRunCartoon() && m_startCallLand)
		{
			Log.v("111", "n");
			if (m_GameKernelSink.m_wCurrentUser == m_GameKernelSink.getMeChairID()) {
				m_btnCallLand.ShowContorl(true);
				m_btnCallLand.EnableControl(true);
				m_btnDisCallLand.ShowContorl(true);
				m_btnDisCallLand.EnableControl(true);
			}		
			m_startCallLand = !m_startCallLand;
		}
		
		// The trustee tip shows for a little over 1.5 s: the first frame records its start, and
		// the flag clears on the first frame past 1500 ms, so a steady 120 ms tick draws it on 14
		// frames.
		if (m_GameKernelSink.m_bTipNTrustee) {
			rcSrc.set(520, 184, 520+391, 184+72);
			rcDst.set(GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(195), GlobalManager.getScreenCenterY() - GlobalManager.getFloatUISize(72), GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(195), GlobalManager.getScreenCenterY());
			canvas.drawBitmap(bmpGameElement,rcSrc, rcDst, paint);
			if ( m_lTipNTimeStart == 0) {
				m_lTipNTimeStart = m_lCurrentTickCount;				
			} else {
				if(m_lCurrentTickCount-m_lTipNTimeStart>1500)
				{
					m_lTipNTimeStart = 0;
					m_GameKernelSink.m_bTipNTrustee = false;
				}
			}
		}
	}
	/**
	 * Background crop set in loadResources.
	 */
	Rect srcBack = null;
	// 动画轨迹
	public void setCartoon(int cartoonID){
		// Reuses the first idle player for the new cartoon and adds a player only when all are
		// busy; with two players running, a third is created. An empty pool gets one player first,
		// which the loop then takes. Frames then come every 60 ms.
		if(m_Cartoons != null){
			if(m_Cartoons.isEmpty()){
				m_Cartoons.add(new CartoonPlayer(m_drawCartoon));
			}
			boolean bDispose = false;
			for( int i=0;i<m_Cartoons.size();i++){
				if(! m_Cartoons.get(i).isRun()){
					m_Cartoons.get(i).setCartoonStart(cartoonID);
					bDispose = true;
					break;
				}			
			}

			if(!bDispose){
				m_Cartoons.add(new CartoonPlayer(m_drawCartoon));
				m_Cartoons.get(m_Cartoons.size()-1).setCartoonStart(cartoonID);
			}
			if(m_nSleepTime!=60)
			{
				setTickTime(60);
				Log.d("XGSJ", "当前时间=="+m_nSleepTime);
			}
		}
	}
	
	/**
	 * Closes every running player with this ID, not just the first, and returns true if any was
	 * closed.
	 */
	public boolean closeCartoon(int cartoonID){
		boolean  brun =false;
		if(m_Cartoons != null && !m_Cartoons.isEmpty()){
			for( int i=0;i<m_Cartoons.size();i++){
				if(m_Cartoons.get(i).isRun() && m_Cartoons.get(i).getRunId()==cartoonID){
					m_Cartoons.get(i).closeCartoon();
					brun= true;
				}
				
			}
		}
		return  brun;
	}
	
	/**
	 * Advances and draws each running player. The tick goes back to normal only when no player
	 * runs and the main cartoon is idle too, so the faster tick drawCartoon set is kept while that
	 * cartoon plays.
	 */
	public void drawCartoons(Canvas canvas,Paint paint){
		if(m_Cartoons != null && !m_Cartoons.isEmpty()){
			boolean bShowCartoons = false;
			for( int i=0;i<m_Cartoons.size();i++){
				if(m_Cartoons.get(i).isRun()){
					bShowCartoons = true;
					m_Cartoons.get(i).CartoonMovie();
					m_Cartoons.get(i).drawCartoonView(canvas, paint);
				}
			}
			// The tick goes back to normal while no slot is running and the main cartoon is idle.
			if(!bShowCartoons && !m_drawCartoon.isRunCartoon() && m_nSleepTime!=NORMAL_TICK_TIME)
			{
				resetTickTime();
				Log.d("XGSJ", "当前时间=="+m_nSleepTime);
			}
			
		}
	}
	
	/**
	 * Sets the same visibility and visible-card count on this player's hand and both other hands.
	 */
	public void cartoonUpData(boolean bVisible , int count){
		m_HandCard.ShowContorl(bVisible);
		m_HandCard.setShowCardCount((byte)count);
		m_UserCard[0].ShowContorl(bVisible);
		m_UserCard[0].setShowCardCount((byte)count);
		m_UserCard[1].ShowContorl(bVisible);
		m_UserCard[1].setShowCardCount((byte)count);
	}
	
	/**
	 * Drawn last in each frame: the whole screen is dimmed with black at alpha 90, and the trustee
	 * banner, 384 units wide, is centred just above the hand.
	 */
	public void drawTrustee(Canvas canvas, Paint paint) {
		if ( null != m_GameKernelSink) {
			if (m_GameKernelSink.m_bTrustee) {
				canvas.drawARGB(90, 0, 0, 0);
				rcSrc.set(520, 256, 868, 315);
				rcDst.set(m_HandCard.getRect().left + (m_HandCard.getRect().width() - GlobalManager.getFloatUISize(384)) / 2, 
						m_HandCard.getRect().top - GlobalManager.getFloatUISize(59), 
						m_HandCard.getRect().left + (m_HandCard.getRect().width() - GlobalManager.getFloatUISize(384)) / 2 + GlobalManager.getFloatUISize(384) , 
						m_HandCard.getRect().top);
				canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);
			}
		}
	}
	
	/**
	 * Draws the gold icon from the sheet of the room kind, then this player's score as digits next
	 * to it; a negative score is not drawn, and missing kernel or user stops after the icon.
	 */
	public void drawGoldInfo(Canvas canvas, Paint paint){
		if (null == bmpGameElement) {
			return;
		}
		
		if (m_bMatch){
			rcSrc.set(498, 384, 498 + 29, 384 + 29);
			rcDst.set(GlobalManager.getFloatUISize(96), m_HandCard.getRect().bottom - GlobalManager.getFloatUISize(8), GlobalManager.getFloatUISize(96 + 29), m_HandCard.getRect().bottom + GlobalManager.getFloatUISize(29));
		}else{
			rcSrc.set(765, 135, 765 + 62, 135 + 40);
			rcDst.set(GlobalManager.getFloatUISize(96), m_HandCard.getRect().bottom - GlobalManager.getFloatUISize(8), GlobalManager.getFloatUISize(158), m_HandCard.getRect().bottom + GlobalManager.getFloatUISize(36));
		}
		canvas.drawBitmap(m_bMatch ? m_matchBmp : bmpGameElement, rcSrc, rcDst, paint);	
		
		if (null == m_GameKernelSink) {
			return;
		}
		
		IClientKernel clientKernel = m_GameKernelSink.getClientKernel();
		if (null == clientKernel) {
			return;
		}
		
		IClientUserItem userItem = clientKernel.getMeUserItem();
		if (null == userItem) {
			return;
		}
		
		long Scores = userItem.getUserScore();
		if (Scores >= 0) {		
			rcSrc.set(688,115, 878, 135);		
			MenuBar.drawNumber(canvas,paint,bmpGameElement, rcSrc,Scores , GlobalManager.getFloatUISize(156), m_HandCard.getRect().bottom + GlobalManager.getFloatUISize(3));
		}	
	}
	
	/**
	 * Hidden while the main cartoon runs. Both badges sit above the other hands, and the digits
	 * move when a count reaches two digits: the left count goes from 250 to 257 units left of
	 * centre, and the right from 238 to 228 units right of it.
	 */
	public void drawSurplusNumber(Canvas canvas, Paint paint) {
		if (null == bmpGameElement) {
			return;
		}
		
		if (m_drawCartoon.isRunCartoon()) {
			return;
		}
		if(m_bShowCardCount){
			rcSrc.set(716, 135, 716+49, 135+49);
			rcDst.left = GlobalManager.getScreenCenterX() - GlobalManager.getFloatUISize(3+263);			
			rcDst.top =	m_UserCard[0].getRect().top + GlobalManager.getFloatUISize(5-rcSrc.height());
			rcDst.right = rcDst.left + GlobalManager.getFloatUISize(49);
			rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(rcSrc.height());		
			canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);	
			
			rcSrc.set(464, 38, 464+160, 38+19);
			MenuBar.drawNumber(canvas, paint,bmpGameElement, rcSrc,m_UserCard[0].getCardCount() , GlobalManager.getScreenCenterX() -
					(m_UserCard[0].getCardCount() <= 9 ? GlobalManager.getFloatUISize(250) : GlobalManager.getFloatUISize(257)), 
					m_UserCard[0].getRect().top + GlobalManager.getFloatUISize(-34));
			
			rcSrc.set(716, 135, 716+49, 135+49);
			rcDst.left = GlobalManager.getScreenCenterX() + GlobalManager.getFloatUISize(211+9);
			rcDst.top =	m_UserCard[0].getRect().top + GlobalManager.getFloatUISize(5-rcSrc.height());
			rcDst.right = rcDst.left + GlobalManager.getFloatUISize(49);
			rcDst.bottom = rcDst.top + GlobalManager.getFloatUISize(rcSrc.height());
			canvas.drawBitmap(bmpGameElement, rcSrc, rcDst, paint);	
			
			rcSrc.set(464, 38, 464+160, 38+19);
			MenuBar.drawNumber(canvas, paint,bmpGameElement, rcSrc,m_UserCard[1].getCardCount() , GlobalManager.getScreenCenterX() + 
					(m_UserCard[1].getCardCount() <= 9 ? GlobalManager.getFloatUISize(238) : GlobalManager.getFloatUISize(228)),
					m_UserCard[1].getRect().top + GlobalManager.getFloatUISize(-34));		
		}
	}
	/**
	 * Switches the card-count badges drawn by drawSurplusNumber on or off.
	 */
	public void setShowCardCount(boolean isShow){
		 m_bShowCardCount = isShow;
	}
	
	/**
	 * 复位controlView
	 */
	public void resetGameView(){
		
		// 停掉所有定时器	
		if (null != m_GameTimer) {
			// Stops all timers, clears the timeout count and hides the action buttons; cards and
			// match or chat buttons are left as they are.
			m_GameTimer.stopGameTimer();
		}
		m_wTimeOutCount = 0;
		resetButton();
	}
	
	public void resetButton(){
		// The start pair exists only outside match rooms; the action buttons exist in both kinds.
		if (!m_bMatch) {
			m_btnStart.ShowContorl(false);
			m_btnStart.EnableControl(false);
			
			m_btnOpenStart.ShowContorl(false);
			m_btnOpenStart.EnableControl(false);
		}
		
		m_btnCallLand.ShowContorl(false);
		m_btnCallLand.EnableControl(false);

		m_btnDisCallLand.ShowContorl(false);
		m_btnDisCallLand.EnableControl(false);

		m_btnSnatchLand.ShowContorl(false);
		m_btnSnatchLand.EnableControl(false);

		m_btnDisnatchLand.ShowContorl(false);
		m_btnDisnatchLand.EnableControl(false);

		m_btnBright.ShowContorl(false);
		m_btnBright.EnableControl(false);

		m_btnDisBright.ShowContorl(false);
		m_btnDisBright.EnableControl(false);

		m_btnMultScore.ShowContorl(false);
		m_btnMultScore.EnableControl(false);

		m_btnDisMultScore.ShowContorl(false);
		m_btnDisMultScore.EnableControl(false);

		m_btnOutCard.ShowContorl(false);
		m_btnOutCard.EnableControl(false);

		m_btnTip.ShowContorl(false);
		m_btnTip.EnableControl(false);

		m_btnDisOutCard.ShowContorl(false);
		m_btnDisOutCard.EnableControl(false);

		m_btnRSelect.ShowContorl(false);
		m_btnRSelect.EnableControl(false);
	}
	 
	/**
	 * 消息处理
	 * @param msg
	 */
	public boolean showChatToast(Message msg){
		// msg.obj must be a CMD_GF_S_UserChat; a sender not found in the room returns false. Seats
		// 0 and 1 get the bubble right of the avatar, and seat 2 gets the right-side background,
		// placed left of it. The text is also added to the chat history when that dialog exists.
		if (m_GameKernelSink == null || m_GameKernelSink.m_clientKernel == null || 
				msg == null) {
			return false;
		}
		boolean bShow = false;
		GamePackets.CMD_GF_S_UserChat userChat = (GamePackets.CMD_GF_S_UserChat)msg.obj;
		
		IClientUserItem userItem = m_GameKernelSink.m_clientKernel.searchUserByUserID(userChat.dwSendUserID);
		if (userItem != null) {
			int nViewID = m_GameKernelSink.switchViewChairID(userItem.getChairID());
			// 显示泡泡
			ChatToast chatToast = new ChatToast(m_Context);
			
			RectF rcFaceF = new RectF(0,0,0,0);
			m_UserInfos[nViewID].getAvatarArea(rcFaceF);
			if( nViewID < 2){
				chatToast.setPosition((int)(rcFaceF.right - GlobalManager.getFloatUISize(10)) ,
						(int)(rcFaceF.top - GlobalManager.getFloatUISize(25)) );
			}else{
				chatToast.setBackgroundDrawable(R.drawable.game_chat_right_bk);
				chatToast.setPosition((int)(rcFaceF.left - GlobalManager.getFloatUISize(40)) ,
						(int)(rcFaceF.top - GlobalManager.getFloatUISize(25)) );
			}
			chatToast.showChatToast(userChat.szChatString);		
			if (m_HistoryView != null) {
				m_HistoryView.addChat(userItem.getNickName(), userChat.szChatString);
			}
			bShow = true;
		}
	
		return bShow;
	}
	
	public boolean onSendChatMsg(Message msg) {
		if (m_GameKernelSink == null || m_GameKernelSink.m_clientKernel == null) {
			return false;
		}
		
		// Builds a chat packet from msg.obj's text with target 0, colour 0 and a fixed length
		// field of 128. The buffer has 10 spare bytes, but only the pack size is sent, under
		// command 100, sub-command 10.
		GamePackets.CMD_GF_C_UserChat userChat = GamePackets.createGamePack.new CMD_GF_C_UserChat();
		
		
		userChat.dwTargetUserID = 0;
		userChat.szChatString = msg.obj.toString();
		userChat.wChatLength = 128;
		userChat.dwChatColor = 0;
	
		int nSizeLen = userChat.getPackSize();
		byte[] data = new byte[nSizeLen + 10];
				
		userChat.getBuffer(data, 0,nSizeLen);
		m_GameKernelSink.m_clientKernel.sendData(100, 10, data, nSizeLen);
		
		return true;
	}
}
