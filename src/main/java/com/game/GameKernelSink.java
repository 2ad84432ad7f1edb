/*
 * Keeps the client-side state of a three-seat card game in which one seat becomes the landlord,
 * and turns server packets into updates of a GameView. The client kernel calls onEventGameMessage
 * for each play event and onEventGameSceneMessage for a full snapshot; each handler parses a
 * ProtocolCodec packet, updates the shared hand, bidding, turn and multiplier fields, and then
 * drives buttons, timers, sounds and card widgets. Player actions go back the other way: button
 * handlers such as onLandScore, onOutCard and onPassOutCard build a packet and send it through
 * sendData under main command 200. Seat numbers are converted to screen positions by
 * switchViewChairID and getOthersSetViewID. onInitClientKernel, setGameView and setServiceMessage
 * must run before packets arrive, because the handlers use the view and the kernel directly.
 */
package com.game;

import android.os.Message;
import android.util.Log;

import com.veldario.gameplaza.GamePlazaTypes;
import com.veldario.gameplaza.GamePackets;
import com.veldario.gameplaza.IClientKernel;
import com.veldario.gameplaza.ClientKernelSink;
import com.veldario.gameplaza.IClientUserItem;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.widget.UserAvatar;

/**
 * Acts as the ClientKernelSink for one table: the kernel owns the network side and calls in here,
 * while all game state is kept in the instance fields below and is changed only from these
 * handlers.
 */
public class GameKernelSink implements ClientKernelSink {

    /*消息类型*/
    public static final int                MSG_GAME_USER_ENTER                = 100 + 413;        //用户进入
    /**
     * Message codes 513, 514 and 515, each one past the previous, starting at 100 + 413.
     */
    public static final int                MSG_GAME_USER_LEAVE                = MSG_GAME_USER_ENTER + 1;        //用户离开
    public static final int                MSG_GAME_SET_PLAYER_STATUS         = MSG_GAME_USER_LEAVE + 1;        //设置玩家状态

    /**
     * 0xFFFF marks "no seat"; switchViewChairID and getMeChairID return it when there is no
     * kernel, and a current user equal to it stops onSubSendCard and onSubOutCard from starting a
     * timer.
     */
    public final        int                INVALID_CHAIR                      = 0xFFFF;        //无效椅子号
    /**
     * Seat count used for every per-seat array and for all modulo-3 seat arithmetic;
     * switchViewChairID and the farmer lookups in onSubGameStart and onSubGameEnd assume exactly
     * three.
     */
    public final        int                GAME_PLAYERS                       = 3;
    /**
     * Slots per hand: 17 dealt cards plus the 3 back cards the landlord receives, so a landlord's
     * count is set to 20 in onSubDoubleScore.
     */
    public final        int                MAX_COUNT                          = 20;


    /*接口变量*/
    IClientKernel m_clientKernel = null;                    //服务接口
    /**
     * Receives Android Messages posted from the network thread (view updates, ranking request,
     * chat); several handlers return early when it is null.
     */
    private MessageSink                                                m_ServiceMessage = null;        //消息
    private GameView                                                m_GameView       = null;

    /*游戏变量*/
    private GameLogic                                                m_GameLogic            = new GameLogic();        //游戏逻辑
    /**
     * Set once by onGameViewStartFinish so the free-scene setup there runs only the first time the
     * view reports it has started.
     */
    boolean                                            m_bGameViewStart       = false;        //游戏视图就绪
    /**
     * Last game status from a scene message; read by onGameViewStartFinish to decide whether the
     * free-scene setup is needed.
     */
    private int                                               m_nStatus              = 0;        //游戏状态
    /**
     * Bidding phase each seat last acted in; cleared on deal, game start, doubling and game end,
     * and set to the bright phase for a seat that declines to show cards.
     */
    byte[]                                               m_cbUserPhase          = new byte[GAME_PLAYERS];   //用户喊分阶段
    /**
     * Score each seat called; onSubBrightCard writes -1 for a seat that declined to show its
     * cards.
     */
    byte[]                                               m_cbScore              = new byte[GAME_PLAYERS];   //用户叫的分数
    /**
     * Per-seat "passed this round" flag; set when a seat passes or cannot follow, cleared when
     * that seat is next to act or a new round starts.
     */
    boolean[]                                            m_bDisout              = new boolean[GAME_PLAYERS];  //选择不出
    /**
     * Row per seat, 20 slots each; only the first m_cbCardCount[seat] entries are live, and the
     * landlord's back cards go in slots 17 to 19.
     */
    byte[][]                                             m_cbCardData           = new byte[GAME_PLAYERS][MAX_COUNT]; //牌
    /**
     * Live card count per seat; a plain byte, lowered by the size of each play in onSubOutCard and
     * onOutCard.
     */
    byte[]                                               m_cbCardCount          = new byte[GAME_PLAYERS]; //牌数
    /**
     * Seats that chose to show their cards; onSubBrightStart multiplies the bright factor by 8 if
     * any entry is true.
     */
    private boolean[] m_bBrightUser         = new boolean[GAME_PLAYERS];  //明牌用户
    /**
     * The three back cards; the scene handlers replace this array with the packet's array, so
     * later writes go into that object.
     */
    private byte[]                                            m_cbBackCardData       = new byte[GAME_PLAYERS];                //底牌数据
    /**
     * Seat whose turn it is during bidding, as last set by the deal, game start or bidding
     * snapshot.
     */
    public  int                                    m_wCurrentUser         = INVALID_CHAIR;            //当前用户
    /**
     * Bidding phase from the server; onLandScore reads it to decide whether a click sends a bright
     * request or a call score.
     */
    private int                                               m_nCallScorePhase      = 0;            //喊分阶段
    /**
     * Landlord seat, or 0xFFFF before one is chosen; onSubGameEnd uses it with modulo 3 to find
     * the two farmers.
     */
    private int                                               m_wLandUser            = INVALID_CHAIR;            //地主用户
    /**
     * Cards of the play currently on the table that later plays must beat; zeroed whenever a new
     * round begins.
     */
    private byte[]                                            m_cbTurnCardData                     = new byte[MAX_COUNT];        //出牌数据
    /**
     * Size of the play on the table; 0 means the next player leads freely, which verdictOutCard
     * and the pass button use.
     */
    byte                                               m_cbTurnCardCount                    = 0;            //出牌数目
    private byte                                              m_cbTurnOutType                      = 0;            //本轮出牌类型
    int                                                m_wMostUser                          = 0;            //最大用户
    public  boolean                                           m_bTrustee             = false;        //当前托管出牌
    public  boolean                                           m_bAllowTrustee        = false;        //当前开启托管
    public  boolean                                           m_bTipNTrustee         = false;        //提示托管挂起
    byte                                               m_cbMissionType        = 0;            //论剑任务类型
    public  boolean                                           m_bBrightCard          = false;        //当前是否明牌
    int                                                m_llBaseScore          = 0;            //底注分数
    int                                                m_callScore            = 0;            //喊的分数
    /**
     * Bomb factor: starts at 1, doubles for each play of card type 11 or 12, and is set back to 1
     * at game end or taken from the snapshot.
     */
    int                                                m_cBombCount           = 1;            //当局倍数
    byte                                               m_spring               = 0;            //是否春天
    /**
     * Holds the last product computed by getCurrentMultiple; onSubGameEnd doubles this stored
     * value for a spring instead of recomputing it.
     */
    int                                                m_cbCurrentScore       = 1;           //当前倍率
    /**
     * Per-seat flag for having shown cards for extra score; the number of true entries sets the
     * bright factor in onSubBrightStart and onSubBrightCard.
     */
    boolean[]                                            m_brightScore    = new boolean[GAME_PLAYERS];//明牌加倍
    /**
     * Factor for shown cards, 1 when nobody showed; computed locally from m_bBrightUser and
     * m_brightScore, or taken from a scene snapshot.
     */
    int                                                  m_cbBrightTime    = 1;//明牌倍率
    /**
     * Per-seat doubling choice; each true entry doubles the multiple in getCurrentMultiple.
     */
    boolean[]                                            m_doubleScore    = new boolean[GAME_PLAYERS];//加倍倍率，明牌也用到了
    boolean[]                                            m_btrustee  = new boolean[GAME_PLAYERS];//托管状态
    public GameKernelSink() {

    }

    /**
     * Rebuilds the table multiple from the call score, doubling choices, bright factor and bomb
     * factor, stores it in m_cbCurrentScore and returns it. Example: call score 3, one seat
     * doubled, bright factor 1, bomb factor 2 gives 1·2·2 = 4, then ·2 for the double = 8, bright
     * 1·8 = 8, and 2·8 = 16.
     */
    public int getCurrentMultiple(){ //计算当前倍数
        // Reset first, because the field also holds the previous result and the loops below
        // multiply it in place.
        m_cbCurrentScore = 1;
        // Multiplies by 2 once per step above 1: call score 0 or 1 leaves 1, score 2 gives 2,
        // score 3 gives 4.
        for (int i=1; i<m_callScore;i++)
            m_cbCurrentScore *= 2;
        for (int j=0;j < GAME_PLAYERS;j++)
            if (m_doubleScore[j])m_cbCurrentScore *= 2;
        // Combines the bright factor with the running product: when both are nonzero it takes
        // their product, when only one is nonzero it takes that one, and when both are zero it
        // stays 0.
        int BrightTime=0;
        if (m_cbBrightTime != 0 &&m_cbCurrentScore == 0)
            BrightTime = m_cbBrightTime;
        else if (m_cbBrightTime == 0 && m_cbCurrentScore != 0)
            BrightTime = m_cbCurrentScore;
        else if (m_cbBrightTime != 0 && m_cbCurrentScore != 0)
            BrightTime = m_cbBrightTime * m_cbCurrentScore;
        // The bomb factor is applied last, so each doubling of m_cBombCount doubles the whole
        // result.
        m_cbCurrentScore = m_cBombCount * BrightTime ;
        return  m_cbCurrentScore ;
    }

    public void setServiceMessage(MessageSink msg) {
        m_ServiceMessage = msg;
    }

    public void setGameView(GameView gameView) {
        m_GameView = gameView;
    }

    //关闭内核
    public void closeGameKernel() {
        // Closes the kernel and drops the reference; afterwards getMeChairID returns 0xFFFF,
        // isLookonMode returns true and sendData does nothing.
        if (m_clientKernel != null) {
            m_clientKernel.closeClientKernel(true);
            m_clientKernel = null;
        }
    }

    /**
     * 初始化内核接口
     * 内核接口设置: 通过内核设置该接口，程序加载或者游戏重新开始时调用
     */
    @Override
    public boolean onInitClientKernel(IClientKernel clientKernel) {
        // Only stores the kernel; every seat conversion, send and lookon check depends on this
        // having been called.
        m_clientKernel = clientKernel;
        return true;
    }

    /**
     * 关闭内核接口:
     */
    @Override
    public boolean onCloseClientKernel() {
        return true;
    }

    @Override
    public void OnEventLookonMode(boolean bLookonUser, byte[] pData, int nDataSize) {
        Log.v("GameKernelSink", "旁观状态：" + bLookonUser);
    }

    public int getStatus() {
        return m_nStatus;
    }
    /**
     * 网络消息处理 这个函数运行于独立线程,主要是游戏网络消息处理
     */
    @Override
    public boolean onEventGameMessage(int nSubID, byte[] pData, int nDataSize) {
        // Runs on the network thread. Each server sub-command goes to one handler, and that
        // handler's result is returned; a sub-command not listed here returns false.
        Log.v("GameKernelSink", "网络消息 nSubID: " + nSubID);
        boolean result = false;
        switch (nSubID) {
            case ProtocolCodec.SUB_S_SEND_CARD: //发牌消息
                result = onSubSendCard(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_LAND_SCORE://用户叫分
                result = onSubLandScore(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_GAME_START://游戏开始
                result = onSubGameStart(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_OUT_CARD://用户出牌
                result = onSubOutCard(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_PASS_CARD://用户放弃
                result = onSubPassCard(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_GAME_END://游戏结束
                result = onSubGameEnd(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_BRIGHT_START://明牌开始
                result = onSubBrightStart(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_BRIGHT_CARD://玩家明牌消息
                result = onSubBrightCard(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_DOUBLE_SCORE://加倍消息
                result = onSubDoubleScore(pData, nDataSize);
                break;
            case ProtocolCodec.SUB_S_USER_DOUBLE://加倍消息
                result = onSubUserDouble(pData, nDataSize);
                break;
            // The trustee notice comes back under the same sub-command that onTrustee uses to send
            // the player's own trustee change.
            case ProtocolCodec.SUB_C_TRUSTEE://托管消息
                result = onSubPlayerTrustee(pData, nDataSize);
                break;
        }
        return result;
    }

    /**
     * 发送扑克数据包:游戏开始了服务器个玩家发牌了
     */
    private boolean onSubSendCard(byte[] pData, int nDataSize) {
        //效验数据
        boolean result = false;
        // A new deal closes any score dialog from the last game, then reset() clears hands,
        // bidding and turn state before the new cards are stored.
        if (m_GameView != null && m_GameView.m_DlgScores != null)
            m_GameView.m_DlgScores.dismiss();//关闭结算框
        reset();
        Log.d("1", "// 发送扑克");
        //用户信息
        int wMeChairID = getMeChairID();
        // A spectator or a missing kernel gives a seat of 0xFFFF, which skips the whole deal, so
        // no hand widgets are touched.
        if (wMeChairID < GAME_PLAYERS) {
            //设置界面
            m_GameView.m_HandCard.reset();
            m_GameView.m_UserCard[0].reset();
            m_GameView.m_UserCard[1].reset();
            for (int i = 0; i < GAME_PLAYERS; i++)
                m_GameView.m_OutCards[i].reset();
            m_GameView.m_gameMenu.reset();
            //定义解析变量
            ProtocolCodec.CMD_S_SendAllCard SendAllCard = ProtocolCodec.createCmd_Land.new CMD_S_SendAllCard();
            //解析数据
            if (SendAllCard.setBuffer(pData, nDataSize)) {
                //设置变量
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    // All 20 slots are copied, but the count is fixed at 17 so only the dealt
                    // cards are live and sorted until the landlord gets the back cards.
                    for (int j = 0; j < MAX_COUNT; j++)
                        m_cbCardData[i][j] = SendAllCard.cbCardData[i][j];
                    m_cbCardCount[i] = 17;
                    m_cbBackCardData[i] = SendAllCard.cbBackCardData[i];
                    m_bBrightUser[i] = SendAllCard.bUserBrightCard[i];
                    m_bDisout[i] = false;//选择不要标志
                    m_cbScore[i] = 0;//叫分
                    m_cbUserPhase[i] = 0;
                    //更新扑克
                    if (m_GameView.m_UserInfos[i] != null)
                        m_GameView.m_UserInfos[i].setLandowner((byte) 0);
                    // Sorts only the first 17 cards in mode 1; the three extra slots stay where
                    // the packet put them.
                    m_GameLogic.sortCardList(m_cbCardData[i], m_cbCardCount[i], 1);
                }

                m_cbMissionType = SendAllCard.cbMissionType; //论剑类型
                m_GameView.m_bShowTask = true;//论剑任务显示
                m_llBaseScore = (int) SendAllCard.llBaseScore;//底注

                //按钮设置
                if (m_GameView != null) {
                    if (!m_GameView.m_bMatch) {//不是比赛场
                        m_GameView.m_btnTradeTable.ShowContorl(false);
                        m_GameView.m_btnTradeTable.EnableControl(false);
                        m_GameView.m_btnStart.ShowContorl(false);
                        m_GameView.m_btnStart.EnableControl(false);
                        m_GameView.m_btnOpenStart.ShowContorl(false);
                        m_GameView.m_btnOpenStart.EnableControl(false);
                    }

                    //用户扑克
                    m_GameView.m_HandCard.setCardData(m_cbCardData[wMeChairID], m_cbCardCount[wMeChairID]);
                    m_GameView.m_HandCard.ShowContorl(true);
                    for (int i = 0; i < GAME_PLAYERS; i++) {
                        if (i != wMeChairID) {
                            int nSetID = switchViewChairID(i);
                            // Other seats map to views 0 and 2; with two card widgets, view 2
                            // becomes index 1, the same mapping getOthersSetViewID uses.
                            if (nSetID >= m_GameView.m_UserCard.length) nSetID--;
                            if (nSetID < m_GameView.m_UserCard.length) {
                                m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[i], m_cbCardCount[i]);
                                m_GameView.m_UserCard[nSetID].ShowContorl(true);
                                m_GameView.m_UserCard[nSetID].setBright(SendAllCard.bUserBrightCard[i]);
                            }
                        }
                    }

                    m_wCurrentUser = SendAllCard.wCurrentUser;
                    // With no seat to bid first, the handler stops after drawing the cards,
                    // returning false without starting the animation, timer or sound.
                    if (m_wCurrentUser == INVALID_CHAIR) return false;

                    m_GameView.m_drawCartoon.runStartCartoon(true);
                    // The first bidder gets a 30-unit bidding timer at its screen position; if
                    // that seat is this player, the view's start-bid flag is also raised.
                    m_GameView.m_GameTimer.setGameTimer(m_wCurrentUser, switchViewChairID(m_wCurrentUser), GameView.IDI_LAND_SCORE, 30);
                    if (m_wCurrentUser == getMeChairID())
                        m_GameView.m_startCallLand = true;
                }

                m_GameView.m_gameMenu.setBaseScore((int) SendAllCard.llBaseScore);
                Log.d("baseScore","***+"+ SendAllCard.llBaseScore);
                //播放声音
                GlobalManager.getGlobalManager().g_soundPlayer.playSound(84);//发牌
                m_GameView.setShowCardCount(true);
                result = true;

            }
        }
        return result;
    }

    /**
     * 用户叫分
     */
    private boolean onSubLandScore(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        Log.d("2", "// 用户叫分");
        int wMeChairID = getMeChairID();
        // Without a message sink the bid is ignored, and the check must come before any view work
        // below.
        if (m_ServiceMessage == null) return result;

        if (wMeChairID < GAME_PLAYERS) {//不是多余玩家
            //构造变量
            ProtocolCodec.CMD_S_LandScore LandScore = ProtocolCodec.createCmd_Land.new CMD_S_LandScore();

            //解析数据
            if (LandScore.setBuffer(pData, nDataSize)) {
                // Rejects a bidding seat outside 0 to 2 before it is used to index the phase and
                // score arrays.
                if (LandScore.wLandUser < 0 || LandScore.wLandUser >= GAME_PLAYERS) return result;
                //阶段判断
                m_nCallScorePhase = LandScore.cbCallScorePhase; //喊分阶段
                m_cbUserPhase[LandScore.wLandUser] = LandScore.cbPreCallScorePhase;//用户喊分阶段
                m_cbScore[LandScore.wLandUser] = LandScore.cbLandScore;//用户叫的分数

                if (m_GameView != null) {//用户按钮
                    // Buttons appear either when this non-spectating player is the current bidder
                    // outside the bright phase, or, in the bright phase, for any player who has
                    // not yet shown cards; && binds tighter than ||, so the second test is
                    // independent of whose turn it is.
                    if ((!isLookonMode() && LandScore.wCurrentUser == getMeChairID() && LandScore.cbCallScorePhase != ProtocolCodec.CSD_BRIGHTCARD) ||
                            LandScore.cbCallScorePhase == ProtocolCodec.CSD_BRIGHTCARD
                                    && !LandScore.bBrightCardUser[wMeChairID]) {
                        if (LandScore.cbCallScorePhase == ProtocolCodec.CSD_NORMAL) {
                            // Calling stays possible while the current score is 2 or less; at 3
                            // the call button shows but is disabled and only the decline button
                            // works.
                            boolean bCall = LandScore.cbCurrentScore <= 2;
                            m_GameView.m_btnCallLand.ShowContorl(true);
                            m_GameView.m_btnCallLand.EnableControl(bCall);
                            m_GameView.m_btnDisCallLand.ShowContorl(true);
                            m_GameView.m_btnDisCallLand.EnableControl(true);
                            m_GameView.m_startCallLand = true;
                        } else if (LandScore.cbCallScorePhase == ProtocolCodec.CSD_SNATCHLAND) {
                            m_GameView.m_btnSnatchLand.ShowContorl(true);
                            m_GameView.m_btnSnatchLand.EnableControl(true);
                            m_GameView.m_btnDisnatchLand.ShowContorl(true);
                            m_GameView.m_btnDisnatchLand.EnableControl(true);
                        } else if (LandScore.cbCallScorePhase == ProtocolCodec.CSD_BRIGHTCARD) {
                            m_GameView.m_btnBright.ShowContorl(true);
                            m_GameView.m_btnBright.EnableControl(true);
                            m_GameView.m_btnDisBright.ShowContorl(true);
                            m_GameView.m_btnDisBright.EnableControl(true);
                        }
                    }

                    //播放声音
                    int nEffectID = 0;
                    // A called score of -1 picks between two effects by the current score; any
                    // other called score picks by current scores 1 to 4 and also updates
                    // m_callScore and the multiple.
                    if (LandScore.cbLandScore == -1) {
                        if (LandScore.cbCurrentScore == 0)
                            nEffectID = 85;
                        else
                            nEffectID = 89;
                    } else {
                        if (LandScore.cbCurrentScore == 1)
                            nEffectID = 83;
                        if (LandScore.cbCurrentScore == 2)
                            nEffectID = 90;
                        if (LandScore.cbCurrentScore == 3)
                            nEffectID = 91;
                        if (LandScore.cbCurrentScore == 4)
                            nEffectID = 92;
                        //叫分和加倍
                        m_callScore = LandScore.cbCurrentScore;
                        // Updating the call score here is what moves the multiple during bidding,
                        // since getCurrentMultiple reads m_callScore.
                        m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());
                    }

                    if (nEffectID != 0) GlobalManager.getGlobalManager().g_soundPlayer.playSound(nEffectID);
                    System.out.println("CSD__" + LandScore.cbCallScorePhase);
                    Log.d("Call", "Call  Start");
                    //设置时间
                    if (m_GameView.m_GameTimer != null) {
                        Log.d("Call", "Call  "+"11111");
                        if (LandScore.cbCallScorePhase == ProtocolCodec.CSD_BRIGHTCARD) {
                            Log.d("Call", "Call  "+"22222");
                            Log.d("Call", "getMeChairID=="+""+getMeChairID());
                            Log.d("Call", "LandScore.wCurrentUser=="+""+LandScore.wCurrentUser);
                            // In the bright phase the 10-unit timer is started on this player's
                            // own seat only the first time, or whenever this player is the current
                            // user; m_bBrightCard then stays true until reset().
                            if (!m_bBrightCard || LandScore.wCurrentUser == getMeChairID()) {
                                Log.d("Call", "Call  "+"44444");
                                    m_GameView.m_GameTimer.setGameTimer(getMeChairID(), getMeViewChairID(), GameView.IDI_LAND_SCORE, 10);
                            m_bBrightCard = true;
                            }
                            Log.d("Call", "Call  "+"End");
                            // Returns before the general timer code, so the bright phase never
                            // starts a timer for another seat.
                            return true;
                        } else {
                            Log.d("Call", "Call  "+"33333");
                            int wViewChairID = switchViewChairID(LandScore.wCurrentUser);
                            int nTime  ;
                            // Snatching and any other non-normal phase get 10 units; normal
                            // calling gets 30.
                            if (LandScore.cbCallScorePhase != ProtocolCodec.CSD_NORMAL)
                            {   nTime = 10;
                                Log.d("Call", "Call  "+"55555");
                            }
                            else
                            {
                                nTime = 30;
                                Log.d("Call", "Call  "+"66666");
                            }
                            m_GameView.m_GameTimer.setGameTimer(LandScore.wCurrentUser, wViewChairID, GameView.IDI_LAND_SCORE, nTime);
                        }
                    }

                    Log.d("Call", "Call  "+"End");
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 游戏开始
     */
    private boolean onSubGameStart(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        // Only needs the message sink; the landlord and current seat are taken as sent, and the
        // turn is cleared so the landlord leads freely.
        Log.d("3", "// 用户叫分");
        if (m_ServiceMessage != null ) {
            //变量定义
            ProtocolCodec.CMD_S_GameStart GameStart = ProtocolCodec.createCmd_Land.new CMD_S_GameStart();
            //解析数据
            if (GameStart.setBuffer(pData, nDataSize)) {
                //变量定义
                m_cbTurnCardCount = 0;
                m_cbTurnOutType = 0;

                // The landlord seat is stored without a range check; the view updates below run
                // only when it is below 3.
                m_wLandUser = GameStart.wLandUser;
                m_wCurrentUser = GameStart.wCurrentUser;
                //变量设置
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    m_cbScore[i] = 0;
                    m_cbUserPhase[i] = 0;
                }

                //更新扑克
                if (m_wLandUser < GAME_PLAYERS && m_GameView != null) {
                    // For spectators the back cards are added here: slots 17, 18 and 19 take back
                    // cards 0, 1 and 2 through i % 17.
                    if (isLookonMode()) {
                        for (int i = 17; i < MAX_COUNT; i++)
                            m_cbCardData[m_wLandUser][i] = GameStart.cbBackCardData[i % 17];
                        // Sorts all 20 slots of the landlord's row, since the row length is used
                        // as the count.
                        m_GameLogic.sortCardList(m_cbCardData[m_wLandUser], m_cbCardData[m_wLandUser].length, 1);
                        if (m_wLandUser == getMeChairID())
                            m_GameView.m_HandCard.setCardData(m_cbCardData[m_wLandUser], (byte) m_cbCardData[m_wLandUser].length);
                        else {
                            int nSetID = getOthersSetViewID(m_wLandUser);
                            if (nSetID < 2) {
                                m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[m_wLandUser], (byte) m_cbCardData[m_wLandUser].length);
                            }
                        }
                    }


                    if (m_GameView.m_UserInfos != null && m_GameView.m_UserInfos[switchViewChairID(m_wLandUser)] != null) {
                        //地主，扑克数据
                        m_GameView.m_UserInfos[switchViewChairID(m_wLandUser)].setLandowner((byte) 3);

                        // The two farmers are the seats before and after the landlord; adding 3
                        // before the modulo keeps the previous seat non-negative, e.g. landlord 0
                        // gives seats 2 and 1.
                        UserAvatar UserInfo1 = m_GameView.m_UserInfos[switchViewChairID((m_wLandUser - 1 + GAME_PLAYERS) % GAME_PLAYERS)];
                        UserAvatar UserInfo2 = m_GameView.m_UserInfos[switchViewChairID((m_wLandUser + 1) % GAME_PLAYERS)];

                        // The farmer with the lower user score gets mark 1 and the other mark 2;
                        // on equal scores the previous seat gets 2.
                        if (UserInfo1.clientUserItem.getUserScore() < UserInfo2.clientUserItem.getUserScore()) {
                            UserInfo1.setLandowner((byte) 1);
                            UserInfo2.setLandowner((byte) 2);
                        } else {
                            UserInfo1.setLandowner((byte) 2);
                            UserInfo2.setLandowner((byte) 1);
                        }

                        // Plays cartoon ids 100, 101 and 102, one per seat view.
                        for (int i = 0; i < GAME_PLAYERS; i++) {
                            //设置身份
                            m_GameView.setCartoon(i + 100);

                        }

                    }

                    //允许添加
                    m_bAllowTrustee = true;

                    //设置控件
                    if (!isLookonMode() && GameStart.wCurrentUser == getMeChairID()) {
                        // The leading player sees Out and Pass disabled at first; Out is enabled
                        // later by verdictOutCard once a valid selection is made, while Tip and
                        // Reselect work at once.
                        m_GameView.m_btnOutCard.EnableControl(false);
                        m_GameView.m_btnOutCard.ShowContorl(true);
                        m_GameView.m_btnDisOutCard.EnableControl(false);
                        m_GameView.m_btnDisOutCard.ShowContorl(true);
                        m_GameView.m_btnTip.EnableControl(true);
                        m_GameView.m_btnTip.ShowContorl(true);
                        m_GameView.m_btnRSelect.EnableControl(true);
                        m_GameView.m_btnRSelect.ShowContorl(true);
                    }

                    int nViewID = switchViewChairID(m_wCurrentUser);
                    // The first play uses a 30-unit out-card timer for the current seat.
                    m_GameView.m_GameTimer.setGameTimer(m_wCurrentUser, nViewID, GameView.IDI_OUT_CARD, 30);

                    //更新明牌
                    for (int i = 0; i < GAME_PLAYERS; i++) {
                        if (i != getMeChairID() && GameStart.bUserBrightCard[i]) {
                            int nSetID = getOthersSetViewID(i);
                            m_GameView.m_UserCard[nSetID].setBright(true);
                        }
                    }

                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 用户出牌:服务器出牌了
     */
    private boolean onSubOutCard(byte[] pData, int nDataSize) {
        // Plays are handled only while the view is visible; otherwise the packet is dropped and
        // false is returned.
        boolean result = false;
        //效验数据
        if (m_GameView != null && m_GameView.isVisible()) {
            m_GameView.m_GameTimer.stopGameTimer();

            //构造数据
            ProtocolCodec.CMD_S_OutCard OutCard = ProtocolCodec.createCmd_Land.new CMD_S_OutCard();
            if (OutCard.setBuffer(pData, nDataSize)) {
                //用户判断
                int wViewChairID = switchViewChairID(OutCard.wOutCardUser);
                // The view index and the seat are both checked before either is used to index
                // arrays; a count above 20 or above the packet's array is also rejected.
                if (wViewChairID >= GAME_PLAYERS) return result;
                if (OutCard.wOutCardUser < 0 || OutCard.wOutCardUser >= GAME_PLAYERS) return result;
                if (OutCard.cbCardCount < 0 || OutCard.cbCardCount > MAX_COUNT
                        || OutCard.cbCardCount > OutCard.cbCardData.length) return result;

                //出牌设置
                byte cbSourceCount = m_cbCardCount[OutCard.wOutCardUser];
                // This player's own cards were already removed and shown by onOutCard, so only
                // spectators or other seats' plays update counts and hands here.
                if (isLookonMode() || OutCard.wOutCardUser != getMeChairID()) {
                    m_cbCardCount[OutCard.wOutCardUser] -= OutCard.cbCardCount;
                    m_GameLogic.removeCard(OutCard.cbCardData, OutCard.cbCardCount, m_cbCardData[OutCard.wOutCardUser], cbSourceCount);
                    m_GameView.showUserOutCard(wViewChairID, OutCard.cbCardData, OutCard.cbCardCount, true);
                }

                //开始出牌
                if (m_cbTurnCardCount == 0) {
                    // An empty turn means this play opens a round, so the other seats' old plays
                    // and pass flags are cleared from the table.
                    for (int i = 0; i < GAME_PLAYERS; i++) {
                        if (i != OutCard.wOutCardUser) {
                            int wCurViewChairID = switchViewChairID(i);
                            m_GameView.showUserOutCard(wCurViewChairID, null, (byte) 0, false);
                            m_bDisout[i] = false;
                        }
                    }
                }
                //保存信息
                m_cbTurnCardCount = OutCard.cbCardCount;
                // The play becomes the new target; its type, from GameLogic, picks the sounds and
                // effects below.
                m_cbTurnOutType = m_GameLogic.getCardType(OutCard.cbCardData, OutCard.cbCardCount);
                System.arraycopy(OutCard.cbCardData, 0, m_cbTurnCardData, 0, OutCard.cbCardCount);
                //播放声音
                if (m_cbTurnOutType == 1)
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(m_GameLogic.getCardLogicValue(OutCard.cbCardData[0]));
                if (m_cbTurnOutType == 2)
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(m_GameLogic.getCardLogicValue(OutCard.cbCardData[0]) + 20);
                if (m_cbTurnOutType == 3)
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(40);

                if (m_cbTurnOutType == 4) {
                    //卡通显示
                    m_GameView.setCartoon(4);
                    //音效
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(70);
                    m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);

                }

                if (m_cbTurnOutType == 5) {
                    //卡通显示
                    m_GameView.setCartoon(5);
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(71);
                    m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);

                }
                if (m_cbTurnOutType == 6) {
                    //卡通显示
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(78);
                    m_GameView.setCartoon(6);
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(79);
                    m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);
                }
                if (m_cbTurnOutType == 7) {
                    if (OutCard.cbCardCount > 6) {
                        //卡通显示
                        GlobalManager.getGlobalManager().g_soundPlayer.playSound(78);
                        m_GameView.setCartoon(6);
                        GlobalManager.getGlobalManager().g_soundPlayer.playSound(79);
                        m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);
                    } else
                        GlobalManager.getGlobalManager().g_soundPlayer.playSound(41);
                }
                if (m_cbTurnOutType == 8) {
                    if (OutCard.cbCardCount > 6) {
                        //卡通显示
                        GlobalManager.getGlobalManager().g_soundPlayer.playSound(78);
                        m_GameView.setCartoon(6);
                        GlobalManager.getGlobalManager().g_soundPlayer.playSound(79);
                        m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);
                    } else
                        GlobalManager.getGlobalManager().g_soundPlayer.playSound(42);
                }

                if (m_cbTurnOutType == 9) {
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(60);
                }

                if (m_cbTurnOutType == 10) {
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(61);
                }

                if (m_cbTurnOutType == 11) {
                    //卡通显示
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(75);
                    m_GameView.setCartoon(11);
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(76);
                    // Types 11 and 12 double the bomb factor, and the menu multiple is recomputed
                    // at once.
                    m_cBombCount = m_cBombCount * 2;
                    //炸弹后改变倍率
                    m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());
                    m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);
                    //设置身份表情
                    if (m_GameView.m_UserInfos[wViewChairID].getLandowner()) {
                        for (int i = 0; i < GAME_PLAYERS; i++) {
                            if (i != wViewChairID) {
                                //设置身份
                                m_GameView.m_UserInfos[i].setUserExpression((byte) 2);
                            }
                        }
                    } else {
                        for (int i = 0; i < GAME_PLAYERS; i++) {
                            if (i == wViewChairID)
                                continue;
                            else if (m_GameView.m_UserInfos[i].getLandowner())
                                m_GameView.m_UserInfos[i].setUserExpression((byte) 2);//地主哭
                            else
                                m_GameView.m_UserInfos[i].setUserExpression((byte) 1);

                        }
                    }
                }

                if (m_cbTurnOutType == 12) {
                    //卡通显示
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(77);
                    m_GameView.setCartoon(12);
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(76);
                    m_cBombCount = m_cBombCount * 2;
                    m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());
                    m_GameView.m_UserInfos[wViewChairID].setUserExpression((byte) 1);
                    if (m_GameView.m_UserInfos[wViewChairID].getLandowner()) {
                        for (int i = 0; i < GAME_PLAYERS; i++) {
                            if (i != wViewChairID) {
                                //设置身份
                                m_GameView.m_UserInfos[i].setUserExpression((byte) 2);
                            }
                        }
                    } else {
                        for (int i = 0; i < GAME_PLAYERS; i++) {
                            if (i == wViewChairID)
                                continue;
                            else if (m_GameView.m_UserInfos[i].getLandowner())
                                m_GameView.m_UserInfos[i].setUserExpression((byte) 2);//地主哭
                            else
                                m_GameView.m_UserInfos[i].setUserExpression((byte) 1);

                        }
                    }
                }

                //更新座位牌
                if (!isLookonMode() && OutCard.wOutCardUser == getMeChairID())
                {}
                else
                {
                    // Refreshes the other seat's card widget with its reduced hand; the seat and
                    // widget index are checked again before use.
                    int wOutCardUser = OutCard.wOutCardUser;
                    if( wOutCardUser >= GAME_PLAYERS ) return result;
                    int nSetID = getOthersSetViewID(wOutCardUser);
                    if( nSetID >= GAME_PLAYERS ) return result;
                    m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[wOutCardUser], m_cbCardCount[wOutCardUser]);
                }
                //设置变量
                if (OutCard.wCurrentUser == OutCard.wOutCardUser) {
                    // When the server names the same seat to play again, nobody could follow, so
                    // the turn is cleared, the other seats are marked as passed and the leader
                    // gets a 3-unit timer.
                    m_cbTurnCardCount = 0;
                    m_cbTurnOutType = 0;
                    m_wMostUser = OutCard.wCurrentUser;
                    GlobalManager.zeroMemory(m_cbTurnCardData, m_cbTurnCardData.length);

                    for (int i = 0; i < GAME_PLAYERS; i++) {
                        if (i != OutCard.wOutCardUser) {
                            int nSetID = switchViewChairID(i);
                            m_GameView.showUserOutCard(nSetID, null, (byte) 0, false);
                            m_bDisout[i] = true;
                        }
                    }

                    // Here the timer id is the one for the largest-play case rather than the
                    // normal out-card id.
                    m_GameView.m_GameTimer.setGameTimer(OutCard.wCurrentUser, switchViewChairID(OutCard.wCurrentUser)
                            , GameView.IDI_MOST_CARD, 3);
                    //标识不要
                    if (OutCard.wCurrentUser == getMeChairID())
                        m_GameView.startDisableOutAnimate(true);
                    result = true;
                } else {

                    // Otherwise the next seat's old play is cleared and its pass flag reset before
                    // its turn begins.
                    if (OutCard.wCurrentUser != INVALID_CHAIR) {
                        int nViewID = switchViewChairID(OutCard.wCurrentUser);//获得客户端椅子号
                        if (nViewID >= GAME_PLAYERS) return result;
                        if (OutCard.wCurrentUser < 0 || OutCard.wCurrentUser >= GAME_PLAYERS) return result;
                        m_GameView.showUserOutCard(nViewID, null, (byte) 0, false);
                        m_bDisout[OutCard.wCurrentUser] = false;

                        if (!isLookonMode() && OutCard.wCurrentUser == getMeChairID()) {
                            m_GameView.m_btnTip.ShowContorl(true);
                            m_GameView.m_btnTip.EnableControl(true);
                            m_GameView.m_btnOutCard.ShowContorl(true);
                            m_GameView.m_btnOutCard.EnableControl(verdictOutCard());
                            m_GameView.m_btnDisOutCard.ShowContorl(true);
                            m_GameView.m_btnDisOutCard.EnableControl(true);
                            m_GameView.m_btnRSelect.EnableControl(true);
                            m_GameView.m_btnRSelect.ShowContorl(true);
                        }

                        byte cbCardCount = m_cbCardCount[OutCard.wCurrentUser];
                        // A short 3-unit timer is used when the next seat has fewer cards than the
                        // play on the table, e.g. 2 cards against a 3-card play, else 30.
                        m_GameView.m_GameTimer.setGameTimer(OutCard.wCurrentUser, switchViewChairID(OutCard.wCurrentUser)
                                , GameView.IDI_OUT_CARD, cbCardCount < m_cbTurnCardCount ? 3 : 30);
                    }

                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 用户过牌
     */
    private boolean onSubPassCard(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        // Passes are ignored while the view is hidden; both seats in the packet are checked before
        // indexing.
        if (m_GameView != null && m_GameView.isVisible()) {
            //变量定义
            ProtocolCodec.CMD_S_PassCard PassCard = ProtocolCodec.createCmd_Land.new CMD_S_PassCard();
            //解析数据
            if (PassCard.setBuffer(pData, nDataSize)) {
                if (PassCard.wPassCardUser < 0 || PassCard.wPassCardUser >= GAME_PLAYERS
                        || PassCard.wCurrentUser < 0 || PassCard.wCurrentUser >= GAME_PLAYERS) return result;
                //删除定时器
                m_GameView.m_GameTimer.stopGameTimer();

                //用户过牌
                if (isLookonMode() || PassCard.wPassCardUser != getMeChairID()) {
                    // This player's own pass was already recorded by onPassOutCard, so only other
                    // seats, or all seats for a spectator, are drawn and flagged here.
                    int wViewID = switchViewChairID(PassCard.wPassCardUser);
                    m_GameView.showUserOutCard(wViewID, null, (byte) 0, false);
                    m_bDisout[PassCard.wPassCardUser] = true;
                }

                //一轮判断
                if (PassCard.cbNewTurn > 0) {
                    // A new round flag from the server clears the target play, so the next seat
                    // leads freely.
                    m_cbTurnCardCount = 0;
                    m_cbTurnOutType = 0;
                    GlobalManager.zeroMemory(m_cbTurnCardData, m_cbTurnCardData.length);
                }

                // The seat now to act has its old play removed from the table and its pass flag
                // cleared.
                int nViewID = switchViewChairID(PassCard.wCurrentUser);
                m_GameView.showUserOutCard(nViewID, null, (byte) 0, false);
                m_bDisout[PassCard.wCurrentUser] = false;
                GlobalManager.getGlobalManager().g_soundPlayer.playSound(80);
                if (!isLookonMode() && PassCard.wCurrentUser == getMeChairID()) {
                    m_GameView.m_btnTip.ShowContorl(true);
                    m_GameView.m_btnTip.EnableControl(true);
                    m_GameView.m_btnOutCard.ShowContorl(true);
                    m_GameView.m_btnOutCard.EnableControl(verdictOutCard());
                    m_GameView.m_btnDisOutCard.ShowContorl(true);
                    // Passing is allowed only when there is a play to beat; a leading player must
                    // play.
                    m_GameView.m_btnDisOutCard.EnableControl(m_cbTurnCardCount > 0);
                    m_GameView.m_btnRSelect.EnableControl(true);
                    m_GameView.m_btnRSelect.ShowContorl(true);
                }

                //当前玩家
                if (m_cbTurnCardCount != 0) {
                    // The short 3-unit timer is used only when a play is on the table and the next
                    // seat holds fewer cards than it.
                    byte cbCardCount = m_cbCardCount[PassCard.wCurrentUser];
                    m_GameView.m_GameTimer.setGameTimer(PassCard.wCurrentUser, switchViewChairID(PassCard.wCurrentUser)
                            , GameView.IDI_OUT_CARD, cbCardCount < m_cbTurnCardCount ? 3 : 30);
                } else {
                    m_GameView.m_GameTimer.setGameTimer(PassCard.wCurrentUser, switchViewChairID(PassCard.wCurrentUser)
                            , GameView.IDI_OUT_CARD, 30);
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * 游戏结束
     */
    private boolean onSubGameEnd(byte[] pData, int nDataSize) {
        //效验
        boolean result = false;
        // End of game needs the visible view; the timer, bidding flag, buttons and call phase are
        // cleared first.
        if (m_GameView != null && m_GameView.isVisible()) {
            //变量定义
            ProtocolCodec.CMD_S_GameEnd GameEnd = ProtocolCodec.createCmd_Land.new CMD_S_GameEnd();
            //解析数据
            if (GameEnd.setBuffer(pData, nDataSize)) {
                //变量定义
                m_GameView.m_GameTimer.stopGameTimer();

                //清楚出牌
                m_GameView.m_startCallLand = false;

                m_GameView.resetButton();
                m_nCallScorePhase = 0;
                // Both other seats' card widgets are set to show their cards face up.
                for (int i = 0; i < 2; i++) {
                    m_GameView.m_UserCard[i].setBright(true);
                }
                // The result sound is chosen by whether this player's score change is zero or
                // more.
                if (GameEnd.llGameScore[m_clientKernel.getMeChairID()] >= 0)
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(81);
                else
                    GlobalManager.getGlobalManager().g_soundPlayer.playSound(82);
                // Finds a seat with no cards left; if several had none, the last index wins, and
                // -1 means none.
                int nCharid = -1;
                for (int i = 0; i < m_cbCardCount.length; i++)
                    if (m_cbCardCount[i] == 0)
                        nCharid = i;
                // The two farmers are the next two seats after the landlord, e.g. landlord 2 gives
                // seats 0 and 1.
                int viceFarmer1 = (m_wLandUser + 1) % GAME_PLAYERS;
                int viceFarmer2 = (m_wLandUser + 2) % GAME_PLAYERS;
                // Spring when the landlord emptied its hand while both farmers still hold all 17
                // dealt cards.
                if (nCharid == m_wLandUser && nCharid != -1) {
                    if (m_cbCardCount[viceFarmer1] == 17 && m_cbCardCount[viceFarmer2] == 17) {
                        m_spring = 1;
                    }//春天
                } else if (nCharid != -1 && m_cbCardCount[m_wLandUser] == 19) {
                    // Value 2 when a farmer finished while the landlord still holds 19 of its 20
                    // cards, so it made only a one-card play.
                    m_spring = 2;
                }//反春
                // A spring doubles the last value getCurrentMultiple stored, as the gold moved;
                // the menu bar and the dialog both get the doubled m_cbCurrentScore.
                if (m_spring != 0)
                {
                    //春天倍率
                    m_cbCurrentScore *= 2;
                    m_GameView.m_gameMenu.setMultiple( m_cbCurrentScore);

                }

                m_GameView.setShowCardCount(false);

                //结算框
                Log.d("底分="+m_llBaseScore+"叫分="+m_callScore+"炸弹="+m_cBombCount+"总分="+m_cbCurrentScore,"****");
                // The dialog gets the stored multiple, already doubled for a spring, and the base
                // score; m_spring is cleared right after, so the dialog receives it before the
                // reset.
                m_GameView.m_DlgScores.setDlgScores(m_clientKernel, GameEnd.llGameScore, m_callScore, m_cBombCount, m_cbCurrentScore, m_llBaseScore,m_spring);
                // Message code 7 is posted to the sink for the ranking request.
                Message msg = Message.obtain();
                msg.what = 7;//请求排行榜
                m_ServiceMessage.postMessage(msg);
                //设置表情
                m_GameView.m_UserInfos[0].setUserExpression(GameEnd.llGameScore[(m_clientKernel.getMeChairID() + 2) % GAME_PLAYERS] >= 0 ? (byte) 1 : (byte) 2);
                // Expressions by view: index 0 is the previous seat, 1 this player, 2 the next
                // seat, the same order switchViewChairID produces.
                m_GameView.m_UserInfos[1].setUserExpression(GameEnd.llGameScore[(m_clientKernel.getMeChairID())] >= 0 ? (byte) 1 : (byte) 2);
                m_GameView.m_UserInfos[2].setUserExpression(GameEnd.llGameScore[(m_clientKernel.getMeChairID() + 1) % GAME_PLAYERS] >= 0 ? (byte) 1 : (byte) 2);
                //设置控件
                m_cBombCount = 1;
                // Bomb, spring and bright factors return to their starting values here, not in
                // reset(), so the next game starts at 1.
                m_spring = 0;
                m_cbBrightTime = 1;
                if (!isLookonMode() && !m_GameView.m_bMatch) {
                    m_GameView.m_btnTradeTable.ShowContorl(true);
                    m_GameView.m_btnTradeTable.EnableControl(true);
                    m_GameView.m_btnStart.ShowContorl(true);
                    m_GameView.m_btnStart.EnableControl(true);
                    m_GameView.m_btnOpenStart.ShowContorl(true);
                    m_GameView.m_btnOpenStart.EnableControl(true);
                }
                //准备时间
                if (getMeChairID() < GAME_PLAYERS && !m_GameView.m_bMatch) {
                    m_GameView.m_GameTimer.setGameTimer(  getMeChairID(),getMeViewChairID(), GameView.IDI_START_GAME, 30 );
                }

                //游戏变量
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    m_cbScore[i] = 0;//叫分
                    m_bDisout[i] = false;
                    m_cbUserPhase[i] = 0;
                    m_brightScore[i] = false;
                    m_doubleScore[i] = false;
                }
                m_GameView.m_bUserTrustee[0] = false;
                m_GameView.m_bUserTrustee[1] = false;
                m_callScore = 0;
                m_bAllowTrustee = false;
                //托管消息
                if (m_bTrustee) {
                    // onTrustee flips the flag, so a player still on trustee is switched off and
                    // the server is told.
                    onTrustee();
                }

                result = true;
            }
        }
        return result;
    }

    /**
     * 明牌开始
     */
    private boolean onSubBrightStart(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        // Rebuilds the bright factor from the flags rather than taking a value from the packet.
        Log.d("4", "明牌开始");
        //提取数据
        ProtocolCodec.CMD_S_BrightStart BrightStart = ProtocolCodec.createCmd_Land.new CMD_S_BrightStart();
        if (BrightStart.setBuffer(pData, nDataSize)) {
            //变量设置
            if (BrightStart.wBrightUser < GAME_PLAYERS) {
                // Records the showing seat; a seat of 3 or more is skipped.
                m_bBrightUser[BrightStart.wBrightUser] = BrightStart.bBright;
            }
            // Any seat that showed its cards gives a factor of 8; the loop stops at the first such
            // seat, so several showing seats still give only one 8.
            boolean bBright = false;
            int Brightime = 1;
            for (int i = 0; i < GAME_PLAYERS; i++)
                if (m_bBrightUser[i]) {
                    Brightime *= 8;
                    bBright = true;
                    break;
                }
            // Counts the seats marked in m_brightScore; that count sets the extra factor below.
            int multiple = 0;
            for (int i = 0; i < GAME_PLAYERS; i++) {
                if (m_brightScore[i])
                    multiple++;
            }
            // With a shown seat, one marked seat doubles the factor to 16 and two quadruple it to
            // 32; three marked seats leave 8.
            if (bBright) {
                if (multiple == 1)
                    Brightime *= 2;
                else if (multiple == 2)
                    Brightime *= 4;
            } else {
                // Without a shown seat the factor doubles once per marked seat: 1 gives 2, 2 gives
                // 4, 3 gives 8.
                if (multiple >= 1)
                    Brightime *= 2;
                if (multiple >= 2)
                    Brightime *= 2;
                if (multiple == 3)
                    Brightime *= 2;
            }
            // Storing the factor before getCurrentMultiple lets the menu show the new multiple
            // straight away.
            m_cbBrightTime = Brightime;
            //明牌改变倍率
            m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());

            result = true;
        }
        return result;
    }

    /**
     * 玩家明牌消息
     */
    private boolean onSubBrightCard(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        Log.d("5", "玩家明牌");
        //提取数据
        ProtocolCodec.CMD_S_BrightCard BrightCard = ProtocolCodec.createCmd_Land.new CMD_S_BrightCard();
        if (BrightCard.setBuffer(pData, nDataSize)) {

            // Every seat's called score is cleared first; only the showing seat may then get -1.
            for(int n = 0; n < GAME_PLAYERS; n++)
            {
                m_cbScore[n] =  0;
            }
            // In the bright phase, a bright time of -1 means the seat declined: its score becomes
            // -1 and its phase is marked bright. Any other value turns that seat's cards face up.
            if( BrightCard.cbCallScorePhase == ProtocolCodec.CSD_BRIGHTCARD && BrightCard.wBrightUser >= 0 && BrightCard.wBrightUser < GAME_PLAYERS )
            {
                m_cbScore[BrightCard.wBrightUser] = 0;
                m_bDisout[BrightCard.wBrightUser] = false;

                // getOthersSetViewID returns 3 for this player's own seat, so the index check
                // leaves this player's own hand alone.
                if( BrightCard.cbBrightTime != -1 )
                {
                    int nSetID = getOthersSetViewID(BrightCard.wBrightUser);
                    if( nSetID < 2 )
                    {
                        m_GameView.m_UserCard[nSetID].ShowContorl(true);
                        m_GameView.m_UserCard[nSetID].setBright(true);
                    }
                }
                else
                {
                    m_cbScore[BrightCard.wBrightUser] = -1;
                    m_cbUserPhase[BrightCard.wBrightUser] = ProtocolCodec.CSD_BRIGHTCARD;
                }

            }
            else
            {
                // Outside the bright phase, any other seat below 3 has its cards shown face up.
                if( BrightCard.wBrightUser < GAME_PLAYERS && BrightCard.wBrightUser != getMeChairID() )
                {
                    int nSetID = getOthersSetViewID(BrightCard.wBrightUser);
                    m_GameView.m_UserCard[nSetID].ShowContorl(true);
                    m_GameView.m_UserCard[nSetID].setBright(true);
                }
            }

            // Each seat that actually showed its cards adds to the count used for the bright
            // factor below.
            if( BrightCard.cbBrightTime != -1 && BrightCard.wBrightUser >= 0 && BrightCard.wBrightUser < GAME_PLAYERS )
            {
                m_brightScore[BrightCard.wBrightUser] = true;
            }

            // This server value is overwritten below by the same local calculation as in
            // onSubBrightStart, so the multiple shown follows m_bBrightUser and m_brightScore.
            m_cbBrightTime  = BrightCard.cbCurrenBrightTime;
            boolean bBright = false;
            int Brightime = 1;
            for (int i = 0; i < GAME_PLAYERS; i++)
                if (m_bBrightUser[i]) {
                    Brightime *= 8;
                    bBright = true;
                    break;
                }
            int multiple = 0;
            for (int i = 0; i < GAME_PLAYERS; i++) {
                if (m_brightScore[i])
                    multiple++;
            }
            if (bBright) {
                if (multiple == 1)
                    Brightime *= 2;
                else if (multiple == 2)
                    Brightime *= 4;
            } else {
                if (multiple >= 1)
                    Brightime *= 2;
                if (multiple >= 2)
                    Brightime *= 2;
                if (multiple == 3)
                    Brightime *= 2;
            }
            m_cbBrightTime = Brightime;
            //明牌改变倍率
            m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());
            // The effect plays only when cards were shown, not on a decline.
            if( BrightCard.cbBrightTime != -1 )
                GlobalManager.getGlobalManager().g_soundPlayer.playSound( 88);

            result = true;
        }
        return result;
    }

    /**
     * 托管消息
     */
    private boolean onSubPlayerTrustee(byte[] pData, int nDataSize) {
        //效验数据
        boolean result = false;
        //提取数据
        ProtocolCodec.CMD_C_UserTrustee UserTrustee = ProtocolCodec.createCmd_Land.new CMD_C_UserTrustee();
        // Own trustee state goes to avatar 1; other seats are stored by widget index and mirrored
        // to avatar 0 or 2 with cartoon 100 or 102.
        if (UserTrustee.setBuffer(pData, nDataSize)) {
            //变量定义
            if (UserTrustee.wUserChairID == getMeChairID()) {
                // The server's value is taken as the new own state, so the next onTrustee toggles
                // from it.
                m_bTrustee = UserTrustee.bTrustee;
                m_GameView.m_UserInfos[1].setTrustee(m_bTrustee);
                //卡通显示
                m_GameView.setCartoon(101);
                result = true;
            } else {
                // Widget index 0 is the previous seat and 1 the next seat, matching avatars 0 and
                // 2.
                int nSetID = getOthersSetViewID(UserTrustee.wUserChairID);
                if (nSetID < 2)
                    m_GameView.m_bUserTrustee[nSetID] = UserTrustee.bTrustee;
                if (nSetID == 0)
                    m_GameView.m_UserInfos[0].setTrustee(m_GameView.m_bUserTrustee[0]);
                if (nSetID == 1)
                    m_GameView.m_UserInfos[2].setTrustee(m_GameView.m_bUserTrustee[1]);
                //卡通显示
                m_GameView.setCartoon(nSetID == 0 ? 100 : 102);
                result = true;
            }
        }
        return result;
    }

    /**
     * 加倍消息
     */
    private boolean onSubDoubleScore(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        Log.d("6", "加倍消息");
        //提取数据
        ProtocolCodec.CMD_S_DoubleScore DoubleScore = ProtocolCodec.createCmd_Land.new CMD_S_DoubleScore();
        // The landlord is now known: the back cards go to the menu, doubling buttons appear, and
        // the landlord's hand grows to 20.
        if (DoubleScore.setBuffer(pData, nDataSize)) {
            //设置地主
            m_wLandUser = DoubleScore.wLandUser;
            // An invalid landlord seat ends the handler before it is used to index the hand
            // arrays.
            if (m_wLandUser >= GAME_PLAYERS) return false;
            //扑克数据
            m_GameView.m_gameMenu.setCardData(DoubleScore.cbBackCard, DoubleScore.cbBackCard.length);
            //重置数据
            for (int i = 0; i < GAME_PLAYERS; i++) {
                m_cbScore[i] = 0;//叫分
                m_cbUserPhase[i] = 0;
            }
            //构造界面
            m_GameView.m_btnMultScore.ShowContorl(true);
            // Doubling may be disabled by the server, but declining is always enabled.
            m_GameView.m_btnMultScore.EnableControl(DoubleScore.bAllowDouble);
            m_GameView.m_btnDisMultScore.ShowContorl(true);
            m_GameView.m_btnDisMultScore.EnableControl(true);
            //组合扑克
            m_cbCardCount[m_wLandUser] = MAX_COUNT;
            // The back cards fill slots from 17 onward of the landlord's row before the full 20
            // cards are sorted.
            System.arraycopy(DoubleScore.cbBackCard, 0, m_cbCardData[m_wLandUser], 17, DoubleScore.cbBackCard.length);
            m_GameLogic.sortCardList(m_cbCardData[m_wLandUser], m_cbCardCount[m_wLandUser], 1);
            //更新扑克
            if (m_wLandUser == getMeChairID()) {
                m_GameView.m_HandCard.setCardData(m_cbCardData[m_wLandUser], m_cbCardCount[m_wLandUser]);

            } else {
                int nSetID = getOthersSetViewID(m_wLandUser);
                if (nSetID < 2)
                    m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[m_wLandUser], m_cbCardCount[m_wLandUser]);
            }

            // Every client starts a 10-unit doubling timer on its own seat, since all players
            // choose at once.
            m_GameView.m_GameTimer.setGameTimer(getMeChairID(), getMeViewChairID(), GameView.IDI_DOUBLE_SCORE, 10);
            result = true;
        }
        return result;
    }

    /**
     * 用户加倍
     */
    private boolean onSubUserDouble(byte[] pData, int nDataSize) {
        //效验消息
        boolean result = false;
        Log.d("7", "玩家加倍");
        //提取数据
        ProtocolCodec.CMD_S_UserDouble UserDouble = ProtocolCodec.createCmd_Land.new CMD_S_UserDouble();
        if (UserDouble.setBuffer(pData, nDataSize)) {
            // A seat outside 0 to 2 is rejected before marking the doubling array.
            if (UserDouble.wDoubleUser < 0 || UserDouble.wDoubleUser >= GAME_PLAYERS) return result;

            if (UserDouble.bDoubleScore) {
                GlobalManager.getGlobalManager().g_soundPlayer.playSound(86);
            } else {
                GlobalManager.getGlobalManager().g_soundPlayer.playSound(87);
            }
            // Setting the flag and then recomputing lets both a double and a decline refresh the
            // multiple.
            m_doubleScore[UserDouble.wDoubleUser] = UserDouble.bDoubleScore;
            //加倍改变倍率
            m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());

            result = true;
        }
        return result;
    }

    /**
     * 游戏场景:
     */
    @Override
    public boolean onEventGameSceneMessage(byte cbGameStatus, boolean bLookonMode, byte[] pData, int nDataSize) {
        // Rebuilds the whole client state from a snapshot, used when a player joins or reconnects;
        // the sink must exist and the stored status feeds onGameViewStartFinish.
        Log.v("GameKernelSink", "游戏场景 cbGameStatus: " + cbGameStatus);
        if (m_ServiceMessage == null) return false;
        m_nStatus = cbGameStatus;
        // A running game's scene hides the change-table button the free scene showed when the view
        // started, as the deal does; resetGameView leaves it, and it lay over the Out button.
        if (cbGameStatus != ProtocolCodec.GS_WK_FREE && !m_GameView.m_bMatch) {
            m_GameView.m_btnTradeTable.ShowContorl(false);
            m_GameView.m_btnTradeTable.EnableControl(false);
        }
        // Each branch parses its own packet and returns false on a parse failure; an unlisted
        // status skips all branches and still returns true.
        switch (cbGameStatus) {
            case ProtocolCodec.GS_WK_FREE://空闲状态
            {
                //变量定义
                ProtocolCodec.CMD_S_StatusFree StatusFree = ProtocolCodec.createCmd_Land.new CMD_S_StatusFree();

                //解析数据
                if (!StatusFree.setBuffer(pData, nDataSize)) return false;
                // In the free state only the base score and trustee flags are restored, then the
                // start buttons and a 30-unit ready timer are shown outside match play.
                m_llBaseScore = (int) StatusFree.lBaseScore;
                // Own trustee goes to avatar 1 and the field; others go to the view's trustee
                // array by widget index, then to avatars 0 and 2 below.
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    if (i == getMeChairID()) {
                        m_bTrustee = StatusFree.bUserTrustee[i];
                        m_GameView.m_UserInfos[1].setTrustee(m_bTrustee);
                    } else {
                        int nSetID = getOthersSetViewID(i);
                        if (nSetID < 2)
                            m_GameView.m_bUserTrustee[nSetID] = StatusFree.bUserTrustee[i];

                    }
                }
                if (m_GameView.m_bUserTrustee[0]) {
                    //卡通显示
                    m_GameView.setCartoon(100);
                    m_GameView.m_UserInfos[0].setTrustee(m_GameView.m_bUserTrustee[0]);
                }
                if (m_GameView.m_bUserTrustee[1]) {
                    //卡通显示
                    m_GameView.setCartoon(102);
                    m_GameView.m_UserInfos[2].setTrustee(m_GameView.m_bUserTrustee[1]);
                }

                if (!isLookonMode() && !m_GameView.m_bMatch) {
                    m_GameView.m_btnTradeTable.ShowContorl(true);
                    m_GameView.m_btnTradeTable.EnableControl(true);
                    m_GameView.m_btnStart.ShowContorl(true);
                    m_GameView.m_btnStart.EnableControl(true);
                    m_GameView.m_btnOpenStart.ShowContorl(true);
                    m_GameView.m_btnOpenStart.EnableControl(true);
                }
                //准备时间
                if (!m_GameView.m_bMatch) {
                    m_GameView.m_GameTimer.setGameTimer( getMeChairID(),getMeViewChairID(), GameView.IDI_START_GAME, 30 );
                }
                break;
            }

            // During play the view is reset and the table play, all hands, base score, landlord
            // and multipliers are taken from the snapshot.
            case ProtocolCodec.GS_WK_PLAYING://游戏状态
            {
                //变量定义
                ProtocolCodec.CMD_S_StatusPlay StatusPlay = ProtocolCodec.createCmd_Land.new CMD_S_StatusPlay();

                //解析数据
                if (StatusPlay.setBuffer(pData, nDataSize) == false) return false;
                // Resetting the view before restoring removes widgets from any earlier state.
                m_GameView.resetGameView();

                // The table play's type is recomputed locally from the snapshot's cards.
                m_cbTurnCardCount = StatusPlay.cbTurnCardCount;
                m_cbTurnOutType = m_GameLogic.getCardType(StatusPlay.cbTurnCardData, StatusPlay.cbTurnCardCount);
                for (int i = 0; i < MAX_COUNT; i++)
                    m_cbTurnCardData[i] = StatusPlay.cbTurnCardData[i];
                //扑克设置
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    m_cbCardCount[i] = StatusPlay.cbCardCount[i];
                    for (int j = 0; j < MAX_COUNT; j++)
                        m_cbCardData[i][j] = StatusPlay.cbCardData[i][j];
                    m_GameLogic.sortCardList(m_cbCardData[i], m_cbCardCount[i], 1);

                    //控件变量
                    if (i == getMeChairID())//扑克数据
                    {
                        m_GameView.m_HandCard.setCardData(m_cbCardData[i], m_cbCardCount[i]);
                        m_GameView.m_HandCard.ShowContorl(true);
                        m_GameView.m_HandCard.setTrendsDistance(true);
                    } else {
                        int nSetID = getOthersSetViewID(i);
                        m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[i], m_cbCardCount[i]);
                        m_GameView.m_UserCard[nSetID].ShowContorl(true);
                        m_GameView.m_UserCard[nSetID].setTrendsDistance(true);
                    }
                }


                // The bomb factor is taken straight from the snapshot rather than rebuilt.
                m_cBombCount = StatusPlay.wBombTime;
                m_llBaseScore = (int) StatusPlay.lBaseScore;
                m_wLandUser = StatusPlay.wLandUser;
                // The landlord's mark, as the doubling scene sets it.
                m_GameView.m_UserInfos[switchViewChairID(m_wLandUser)].setLandowner((byte) 3);
                m_callScore = StatusPlay.cbLandScore;//叫分
                // Shares the packet's array object, so later doubling updates write into it.
                m_doubleScore = StatusPlay.bDoubleUser;
                m_cBombCount = StatusPlay.wBombTime;
                m_GameView.m_gameMenu.setBaseScore(m_llBaseScore);
                //底牌
                m_cbBackCardData = StatusPlay.cbBackCard;
                m_GameView.m_gameMenu.setCardData(m_cbBackCardData, m_cbBackCardData.length);
                // Each doubled seat lowers the call score by one, which cancels the factor of 2
                // getCurrentMultiple adds for that seat: call score 3 with one double becomes 2,
                // giving 2·2 = 4, the same as for score 3 alone.
                for (int i = 0; i < GAME_PLAYERS; i++)
                    if (m_doubleScore[i])
                        m_callScore--;
                //初始化倍率
                m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());
                //按钮控制
                if (!isLookonMode() && StatusPlay.wCurrentUser == getMeChairID()) {
                    // Unlike a live turn, Out is enabled at once here; Pass is allowed only when a
                    // play is on the table.
                    m_GameView.m_btnOutCard.ShowContorl(true);
                    m_GameView.m_btnOutCard.EnableControl(true);
                    m_GameView.m_btnTip.ShowContorl(true);
                    m_GameView.m_btnTip.EnableControl(true);
                    m_GameView.m_btnDisOutCard.ShowContorl(true);
                    m_GameView.m_btnDisOutCard.EnableControl(m_cbTurnCardCount != 0);
                    m_GameView.m_btnRSelect.EnableControl(true);
                    m_GameView.m_btnRSelect.ShowContorl(true);
                }

                m_GameView.setShowCardCount(true);
                //出牌界面
                if (m_cbTurnCardCount != 0) {
                    // The last play is drawn at the view position of the seat that made it.
                    int wLastID = switchViewChairID(StatusPlay.wLastOutUser);
                    m_GameView.m_OutCards[wLastID].setCardData(m_cbTurnCardData, m_cbTurnCardCount);
                    m_GameView.m_OutCards[wLastID].ShowContorl(true);
                }

                //明牌显示
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    if (i != getMeChairID() && StatusPlay.bUserBrightCard[i]) {
                        int nSetID = getOthersSetViewID(i);
                        m_GameView.m_UserCard[nSetID].setBright(true);
                    }
                }

                //剩余时间
                m_GameView.m_GameTimer.setGameTimer(
                        StatusPlay.wCurrentUser,
                        switchViewChairID(StatusPlay.wCurrentUser),
                        GameView.IDI_OUT_CARD,
                        30);
                break;
            }

            // During bidding every hand has 17 cards, and the phase, scores and bright state are
            // restored so the buttons match the server's phase.
            case ProtocolCodec.GS_WK_SCORE://叫分状态
            {
                //变量定义
                ProtocolCodec.CMD_S_StatusScore StatusScore = ProtocolCodec.createCmd_Land.new CMD_S_StatusScore();

                //解析数据
                if (StatusScore.setBuffer(pData, nDataSize) == false) return false;

                //初始化
                m_GameView.resetGameView();
                m_GameView.setShowCardCount(true);

                // The restored phase decides what onLandScore sends when a bidding button is
                // pressed.
                m_wCurrentUser = StatusScore.wCurrentUser;
                m_nCallScorePhase = StatusScore.cbCallScorePhase;	// onLandScore sends by it
                //变量设置
                for (int n = 0; n < GAME_PLAYERS; n++) {
                    // Only the 17 dealt cards are copied and sorted; back-card slots keep their
                    // old contents.
                    m_cbCardCount[n] = 17;
                    for (int m = 0; m < 17; m++) {
                        m_cbCardData[n][m] = StatusScore.cbCardData[n][m];
                    }

                    m_GameLogic.sortCardList(m_cbCardData[n], 17, 1);

                    // m_callScore is set again on each pass of the loop, always to the same
                    // snapshot score.
                    m_cbScore[n] = StatusScore.cbScoreInfo[n];
                    // The current score, as onSubLandScore takes it.
                    m_callScore = StatusScore.cbLandScore;

                    // Every seat's phase is set to the table's current phase.
                    m_cbUserPhase[n] = StatusScore.cbCallScorePhase;
                }
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    if (i == getMeChairID()) {
                        //卡通显示
                        m_GameView.setCartoon(101);
                        m_bTrustee = StatusScore.bUserTrustee[i];
                        m_GameView.m_UserInfos[1].setTrustee(m_bTrustee);

                    } else {
                        int nSetID = getOthersSetViewID(i);
                        if (nSetID < 2)
                            m_GameView.m_bUserTrustee[nSetID] = StatusScore.bUserTrustee[i];
                    }
                }
                if (m_GameView.m_bUserTrustee[0]) {
                    //卡通显示
                    m_GameView.setCartoon(100);
                    m_GameView.m_UserInfos[0].setTrustee(m_GameView.m_bUserTrustee[0]);
                }
                if (m_GameView.m_bUserTrustee[1]) {
                    //卡通显示
                    m_GameView.setCartoon(102);
                    m_GameView.m_UserInfos[2].setTrustee(m_GameView.m_bUserTrustee[1]);
                }
                //按钮控制
                if (!isLookonMode() && StatusScore.wCurrentUser == getMeChairID()) {
                    if (StatusScore.cbCallScorePhase == ProtocolCodec.CSD_NORMAL) {
                        boolean bCall = StatusScore.cbLandScore <= 2;
                        m_GameView.m_btnCallLand.ShowContorl(true);
                        m_GameView.m_btnCallLand.EnableControl(bCall);
                        m_GameView.m_btnDisCallLand.ShowContorl(true);
                        m_GameView.m_btnDisCallLand.EnableControl(true);
                    } else if (StatusScore.cbCallScorePhase == ProtocolCodec.CSD_SNATCHLAND) {
                        m_GameView.m_btnSnatchLand.ShowContorl(true);
                        m_GameView.m_btnSnatchLand.EnableControl(true);
                        m_GameView.m_btnDisnatchLand.ShowContorl(true);
                        m_GameView.m_btnDisnatchLand.EnableControl(true);
                    } else if (StatusScore.cbCallScorePhase == ProtocolCodec.CSD_BRIGHTCARD) {
                        m_GameView.m_btnBright.ShowContorl(true);
                        m_GameView.m_btnBright.EnableControl(true);
                        m_GameView.m_btnDisBright.ShowContorl(true);
                        m_GameView.m_btnDisBright.EnableControl(true);
                    }
                }


                //扑克界面
                int wMeChairID = getMeChairID();
                m_GameView.m_HandCard.setCardData(m_cbCardData[wMeChairID], m_cbCardCount[wMeChairID]);
                // The own hand shows when playing, or when spectating is allowed by the kernel.
                m_GameView.m_HandCard.ShowContorl((!isLookonMode()) || m_clientKernel.isAllowLookon());
                for (int n = 0; n < GAME_PLAYERS; n++) {
                    if (n != getMeChairID()) {
                        int nSetID = getOthersSetViewID(n);
                        if (nSetID < 2) {
                            m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[n], m_cbCardCount[nSetID]);
                            m_GameView.m_UserCard[nSetID].ShowContorl(true);
                        }
                    }
                }

                for (int n = 0; n < GAME_PLAYERS; n++) {
                    if (StatusScore.bUserBrightCard[n] && n != getMeChairID()) {
                        int nSetID = getOthersSetViewID(n);
                        if (nSetID < 2)
                            m_GameView.m_UserCard[nSetID].setBright(StatusScore.bUserBrightCard[n]);
                    }
                }
                // Shares the packet's bright array, so reset() later clears it through this field.
                m_bBrightUser = StatusScore.bUserBrightCard;
                m_llBaseScore = (int) StatusScore.lBaseScore;

                // The bright factor comes from the snapshot here, not from the local 8/2/4 rule.
                m_cbBrightTime = StatusScore.cbBrightTime;
                m_GameView.m_gameMenu.setBaseScore(m_llBaseScore);

                //初始化倍率叫分
                m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());

                // Normal calling restores a 30-unit timer; snatching and showing cards get 10.
                if (StatusScore.cbCallScorePhase == ProtocolCodec.CSD_NORMAL)
                    m_GameView.m_GameTimer.setGameTimer(StatusScore.wCurrentUser, switchViewChairID(StatusScore.wCurrentUser),
                            GameView.IDI_LAND_SCORE, 30);
                else
                    m_GameView.m_GameTimer.setGameTimer(StatusScore.wCurrentUser, switchViewChairID(StatusScore.wCurrentUser),
                            GameView.IDI_LAND_SCORE, 10);

                break;
            }
            // In the doubling state, the landlord mark, full hands, back cards, doubling choices
            // and trustee flags are restored, then a 30-unit doubling timer starts for a
            // non-spectator.
            case ProtocolCodec.GS_WK_DOUBLE_SCORE://加倍状态
            {
                //变量定义
                ProtocolCodec.CMD_S_StatusDoubleScore StatusDoubleScore = ProtocolCodec.createCmd_Land.new CMD_S_StatusDoubleScore();

                //解析数据
                if (StatusDoubleScore.setBuffer(pData, nDataSize) == false) return false;

                m_GameView.resetGameView();
                //构造界面
                if (!isLookonMode()) {
                    m_GameView.m_btnMultScore.ShowContorl(true);
                    m_GameView.m_btnMultScore.EnableControl(StatusDoubleScore.bAllowDouble);
                    m_GameView.m_btnDisMultScore.ShowContorl(true);
                    m_GameView.m_btnDisMultScore.EnableControl(true);
                }
                // The landlord mark is set only when the view index is valid.
                m_wLandUser = StatusDoubleScore.wLandUser;
                m_llBaseScore = (int) StatusDoubleScore.lBaseScore;
                m_GameView.m_gameMenu.setBaseScore(m_llBaseScore);

                int nViewID = switchViewChairID(m_wLandUser);
                if (nViewID < GAME_PLAYERS) {
                    m_GameView.m_UserInfos[nViewID].setLandowner((byte) 3);
                }
                //重置数据
                for (int n = 0; n < GAME_PLAYERS; n++) {
                    m_cbScore[n] = 0;//叫分
                    m_cbUserPhase[n] = 0;
                    m_cbCardCount[n] = StatusDoubleScore.cbCardCount[n];
                    // Copies only the live cards, capped at 20, so a larger count in the snapshot
                    // cannot overrun the row.
                    for (int m = 0; m < m_cbCardCount[n] && m < MAX_COUNT; m++) {
                        m_cbCardData[n][m] = StatusDoubleScore.cbCardData[n][m];
                    }

                    m_GameLogic.sortCardList(m_cbCardData[n], m_cbCardCount[n], 1);

                    if (n == getMeChairID()) {
                        m_GameView.m_HandCard.setCardData(m_cbCardData[n], m_cbCardCount[n]);
                        m_GameView.m_HandCard.ShowContorl(true);
                        m_GameView.m_HandCard.setTrendsDistance(true);
                    } else {
                        int nSetID = getOthersSetViewID(n);
                        if (nSetID < 2) {
                            m_GameView.m_UserCard[nSetID].setCardData(m_cbCardData[n], m_cbCardCount[n]);
                            m_GameView.m_UserCard[nSetID].ShowContorl(true);
                            m_GameView.m_UserCard[nSetID].setTrendsDistance(true);
                        }
                    }
                }
                //扑克数据
                m_GameView.setShowCardCount(true);
                m_cbBackCardData = StatusDoubleScore.cbBackCard;
                m_GameView.m_gameMenu.setCardData(m_cbBackCardData, m_cbBackCardData.length);
                // Shares the packet's doubling array, which getCurrentMultiple reads below.
                m_doubleScore = StatusDoubleScore.bDoubleUser;
                for (int i = 0; i < GAME_PLAYERS; i++) {
                    if (i == getMeChairID()) {
                        //卡通显示
                        m_GameView.setCartoon(101);
                        m_bTrustee = StatusDoubleScore.bUserTrustee[i];
                        m_GameView.m_UserInfos[1].setTrustee(m_bTrustee);

                    } else {
                        int nSetID = getOthersSetViewID(i);
                        if (nSetID < 2)
                            m_GameView.m_bUserTrustee[nSetID] = StatusDoubleScore.bUserTrustee[i];
                    }
                }
                if (m_GameView.m_bUserTrustee[0]) {
                    //卡通显示
                    m_GameView.setCartoon(100);
                    m_GameView.m_UserInfos[0].setTrustee(m_GameView.m_bUserTrustee[0]);
                }
                if (m_GameView.m_bUserTrustee[1]) {
                    //卡通显示
                    m_GameView.setCartoon(102);
                    m_GameView.m_UserInfos[2].setTrustee(m_GameView.m_bUserTrustee[1]);
                }

                for (int n = 0; n < GAME_PLAYERS; n++) {
                    if (n != getMeChairID() && StatusDoubleScore.bUserBrightCard[n]) {
                        int nSetID = getOthersSetViewID(n);
                        m_GameView.m_UserCard[nSetID].setBright(true);
                    }
                }
                // Taking the bright factor before computing the multiple lets the menu show the
                // full restored value.
                m_cbBrightTime = StatusDoubleScore.cbBrightTime;
                m_GameView.m_gameMenu.setMultiple(getCurrentMultiple());

                // Spectators get no doubling buttons and no timer.
                if (!isLookonMode()) {
                    m_GameView.m_GameTimer.setGameTimer(getMeChairID(), getMeViewChairID(), GameView.IDI_DOUBLE_SCORE, 30);
                }
                break;
            }

        }
        return true;
    }

    //游戏开始
    public void onGameViewStartFinish() {
        // Runs its body only once per sink; if the free scene arrived before the view started, the
        // view's free setup is triggered now.
        if (!m_bGameViewStart && m_GameView != null) {
            if (m_nStatus == ProtocolCodec.GS_WK_FREE) {
                m_GameView.onScenceFree();
            }

            m_bGameViewStart = true;
        }
    }

    /**
     * 滚动消息
     */
    @Override
    public boolean addGameTableMessage(String msg, int nMessageType) {
        Log.v("GameKernelSink", "滚动消息 --" + msg);
        // Only messages with bit 0x10 set are passed to the view, with type 16, which is the same
        // bit.
        if ((nMessageType & 0x10) != 0) {//全局滚动消息
            m_GameView.addRollStr(msg, 16);
        }
        return true;
    }

    @Override
    public boolean onEventMatchMessage(int nSubCmdID, byte[] pData, int nDataSize) {
        // Match notices update the view; a packet that fails to parse returns false, and an
        // unknown sub-command returns true.
        switch (nSubCmdID) {
            case 403: {//比赛信息
                //变量定义
                GamePackets.CMD_GR_Match_Info MatchInfo = GamePackets.createGamePack.new CMD_GR_Match_Info();
                //解析数据
                if (!MatchInfo.setBuffer(pData, nDataSize)) return false;

                m_GameView.setMatchInfo(MatchInfo.strTitle, MatchInfo.nGameCount);

                break;
            }
            case 404://等待提示
            {
                //解析数据
                GamePackets.CMD_GR_Match_Wait_Tip Wait_Tip = GamePackets.createGamePack.new CMD_GR_Match_Wait_Tip();
                //解析数据
                if (!Wait_Tip.setBuffer(pData, nDataSize)) return false;

                m_GameView.showMatchWaitTip(Wait_Tip.lScore, Wait_Tip.nRank, Wait_Tip.nUserCount);

                break;
            }
            case 401://等待人数
            {
                Log.d("00000", "11111");
                //变量定义
                GamePackets.CMD_GR_Match_Num MatchNum = GamePackets.createGamePack.new CMD_GR_Match_Num();
                //解析数据
                if (!MatchNum.setBuffer(pData, nDataSize)) return false;

                m_GameView.setMatchNum(MatchNum.lTotal, MatchNum.lWaitting);
                break;
            }
            case 405://比赛结果
            {
                //变量定义
                GamePackets.CMD_GR_MatchResult MatchResult = GamePackets.createGamePack.new CMD_GR_MatchResult();
                //解析数据
                if (!MatchResult.setBuffer(pData, nDataSize)) return false;

                m_GameView.showMatchResult(MatchResult.strDescribe, MatchResult.lGold);
                m_GameView.m_btnContinueMatch.EnableControl(true);
                m_GameView.m_btnContinueMatch.ShowContorl(true);
                break;
            }
            case 409:    //排行信息
            {
                // The rank notice is passed raw to the view, which parses it and gives the result.
                return m_GameView.setMatchRankInfo(pData, nDataSize);

            }

            case 501: {//奖励描述
                GamePackets.CMD_GR_MatchRewardDesc MatchRewardDesc = GamePackets.createGamePack.new CMD_GR_MatchRewardDesc();
                //解析数据
                if (!MatchRewardDesc.setBuffer(pData, nDataSize)) return false;

                return m_GameView.setMatchReward(MatchRewardDesc.szRewardDesc);
            }
        }
        return true;
    }


    /**
     * 用户进入
     */
    @Override
    public void onEventUserEnter(GamePlazaTypes.UserInfo userInfo, int nChairID, boolean bLookonMode) {
        Log.v("GameKernelSink 用户进入", userInfo.strNickName + " nChairID: " + nChairID + "LookonMode:" + bLookonMode);

        // Spectators entering do not take a seat avatar.
        if (bLookonMode) return;
        //用户设置
        int nViewChairID = switchViewChairID(nChairID);
        if (nViewChairID != INVALID_CHAIR) {
            m_GameView.m_UserInfos[nViewChairID].setUserInfo(getUserItem(nChairID), nViewChairID);
            if (userInfo.cbMemberOrder > 0)
                m_GameView.loadUserInfoHero((byte) nViewChairID);

        }
    }

    /**
     * 用户离开
     */
    @Override
    public void onEventUserLeave(GamePlazaTypes.UserInfo userInfo, int nChairID, boolean bLookonMode) {
        Log.v("qlog", "用户离开:" + userInfo.strNickName + "nChairID " + nChairID);

        // When this player is the one leaving, every avatar is cleared with an invalid seat and
        // the method returns before the lookon check.
        if (userInfo.lGameID == m_clientKernel.getMeUserItem().getGameID()) {
            for (UserAvatar user : m_GameView.m_UserInfos) {
                user.setUserInfo(null, INVALID_CHAIR);
            }
            return;
        }

        // Spectators leaving do not change any avatar.
        if (bLookonMode) return;
        int nViewChairID = switchViewChairID(nChairID);
        if (nViewChairID != INVALID_CHAIR) {
            m_GameView.m_UserInfos[nViewChairID].setUserInfo(null, nViewChairID);
        }
    }

    /**
     * 用户积分
     */
    @Override
    public void onEventUserScore(GamePlazaTypes.UserInfo userInfo, int nChairID, boolean bLookonMode) {
        Log.v("GameKernelSink", "用户积分nChairID" + nChairID);
        // Score and status changes are only forwarded as a view-update message carrying the seat
        // in arg1, so the view redraws on its own thread.
        if (nChairID != INVALID_CHAIR && m_ServiceMessage != null) {
            Message msg = Message.obtain();
            msg.what = GameView.UPDATE_GAME_VIEW;
            msg.arg1 = nChairID;
            m_ServiceMessage.postMessage(msg);
        }
    }

    /**
     * user status
     */
    @Override
    public void onEventUserStatus(GamePlazaTypes.UserInfo userInfo, int nChairID, boolean bLookonMode) {
        Log.v("GameKernelSink", "用户状态nChairID" + nChairID);
        if (nChairID != INVALID_CHAIR && m_ServiceMessage != null) {
            Message msg = Message.obtain();
            msg.what = GameView.UPDATE_GAME_VIEW;
            msg.arg1 = nChairID;
            m_ServiceMessage.postMessage(msg);
        }
    }

    @Override
    public void onEventUserMemberOrder(GamePlazaTypes.UserInfo userInfo, int nChairID, boolean bLookonMode) {
        Log.v("GameKernelSink", "用户会员nChairID" + nChairID);
    }

    /**
     * table status information
     */
    @Override
    public void onEventTableStatus(byte cbTableStatus) {
        Log.v("GameKernelSink", "桌子状态 cbTableStatus:" + cbTableStatus);
    }

    @Override
    public void resetGameFrame() {

    }


    //重置
    public void reset() {
        // Clears the per-game hands, bidding flags, turn, landlord and base score; call score,
        // bomb, bright and doubling factors are not touched here and are reset in onSubGameEnd.
        for (int n = 0; n < GAME_PLAYERS; n++) {
            for (int m = 0; m < MAX_COUNT; m++) {
                m_cbCardData[n][m] = 0;
            }
            m_cbBackCardData[n] = 0;
            m_bBrightUser[n] = false;
            m_bDisout[n] = false;
            m_cbScore[n] = 0;//叫分
            m_cbUserPhase[n] = 0;
        }
        // Clearing this lets the first bright-phase bid of the next game start this player's
        // bright timer again.
        m_bBrightCard = false;
        m_llBaseScore = 0;
        m_cbMissionType = 0;
        m_GameView.m_bShowTask = false;
        m_wCurrentUser = INVALID_CHAIR;
        m_wLandUser = INVALID_CHAIR;
        m_nCallScorePhase = 0;
        m_cbTurnCardCount = 0;
        m_cbTurnOutType = 0;
        GlobalManager.zeroMemory(m_cbTurnCardData, m_cbTurnCardData.length);
        // Card counts are zeroed along with the table play, so a later play cannot subtract from
        // an old count.
        GlobalManager.zeroMemory(m_cbCardCount, m_cbCardCount.length);
        if (m_GameView != null)
            m_GameView.resetGameView();
    }

    /**
     * 消息显示与处理  nType:消息类型 每一位代表相应消息
     */
    @Override
    public boolean onMessage(int nType, String szText) {
        Log.v("GameKernelSink", " 消息显示与处理 nType: " + nType);
        return true;
    }


    //获取内核
    public IClientKernel getClientKernel() {
        return m_clientKernel;
    }
    /**
     * 发送用户旁观获取
     */
    @Override
    public boolean getAllowLookon() {
        Log.v("GameKernelSink", " 获取旁观");
        return true;
    }

    /**
     * 将椅子号转换成视图号 将逻辑位置转化为视图位置
     */
    public int switchViewChairID(int chair) {
        // An invalid seat stays invalid, so callers can test the result against 0xFFFF.
        if (chair == INVALID_CHAIR)
            return INVALID_CHAIR;
        if (m_clientKernel != null) {
            int nChairID = m_clientKernel.getMeChairID();
            // Rotates seats so this player is always view 1: with own seat 1, seat 0 gives
            // (0+4-1)%3 = 0, seat 1 gives 1 and seat 2 gives 2; with own seat 0, seat 2 gives 6%3
            // = 0. Adding 4 keeps the sum positive.
            return (chair + 4 - nChairID) % GAME_PLAYERS;
        } else {
            return INVALID_CHAIR;
        }
    }

    //游戏聊天
    @Override
    public boolean onEventFrameMessage(int nSubCmdID, byte[] pData, int nDataSize) {
        // Only sub-command 10, chat, is handled; the parsed packet is posted as message 12 and
        // true is returned only if a sink exists.
        if (nSubCmdID == 10) {
            GamePackets.CMD_GF_S_UserChat UserChat = GamePackets.createGamePack.new CMD_GF_S_UserChat();
            // The parse result is not checked, so the packet is posted even if parsing failed.
            UserChat.setBuffer(pData, nDataSize);
            if (m_ServiceMessage != null) {
                Message msg = Message.obtain();
                msg.what = 12;
                msg.obj = UserChat;
                m_ServiceMessage.postMessage(msg);
                return true;
            }
        }

        return false;
    }


    //倍数设置
    public void onLandScore(byte cbScoreType, byte cbBrightTime) {
        if (m_GameView != null) {
            //设置控件
            m_GameView.m_GameTimer.stopGameTimer();
            int cardCount = m_GameView.m_HandCard.getCardCount();

            // Score type 5 with fewer than 17 cards in hand sends a show-cards request with the
            // fixed time constant instead of a bid.
            if (cbScoreType == 5 && cardCount < 17) {
                //  叫分或者明牌
                //设置明牌
                //隐藏控件
                m_GameView.m_btnBright.ShowContorl(false);
                m_GameView.m_btnBright.EnableControl(false);
                m_GameView.m_btnDisBright.ShowContorl(false);
                m_GameView.m_btnDisBright.EnableControl(false);
                //变量定义
                ProtocolCodec.CMD_C_BrightCard BrightCard = ProtocolCodec.createCmd_Land.new CMD_C_BrightCard();
                // The buffer is one byte larger than the packet, but only the packet size is sent.
                BrightCard.cbBrightCardTime = ProtocolCodec.BRIGHT_CARD_TIME;
                //发送数据
                int nSize = BrightCard.getPackSize();
                byte[] data = new byte[nSize + 1];
                BrightCard.getBuffer(data, 0, nSize);
                sendData(200, ProtocolCodec.SUB_C_BRIGHT, data, nSize);
            } else if (m_nCallScorePhase == ProtocolCodec.CSD_BRIGHTCARD) {
                //设置明牌
                //隐藏控件
                m_GameView.m_btnBright.ShowContorl(false);
                m_GameView.m_btnBright.EnableControl(false);
                m_GameView.m_btnDisBright.ShowContorl(false);
                m_GameView.m_btnDisBright.EnableControl(false);
                //变量定义
                ProtocolCodec.CMD_C_BrightCard BrightCard = ProtocolCodec.createCmd_Land.new CMD_C_BrightCard();
                // In the bright phase the clicked value itself is sent as the bright time.
                BrightCard.cbBrightCardTime = cbScoreType;
                //发送数据
                int nSize = BrightCard.getPackSize();
                byte[] data = new byte[nSize + 1];
                BrightCard.getBuffer(data, 0, nSize);
                sendData(200, ProtocolCodec.SUB_C_BRIGHT, data, nSize);
            } else {
                //隐藏控件
                m_GameView.m_btnSnatchLand.ShowContorl(false);
                m_GameView.m_btnSnatchLand.EnableControl(false);
                m_GameView.m_btnDisnatchLand.ShowContorl(false);
                m_GameView.m_btnDisnatchLand.EnableControl(false);
                m_GameView.m_btnCallLand.ShowContorl(false);
                m_GameView.m_btnCallLand.EnableControl(false);
                m_GameView.m_btnDisCallLand.ShowContorl(false);
                m_GameView.m_btnDisCallLand.EnableControl(false);
                //变量定义
                ProtocolCodec.CMD_C_LandScore LandScore = ProtocolCodec.createCmd_Land.new CMD_C_LandScore();
                // Otherwise the value is a call or snatch score, and both sets of bidding buttons
                // are hidden first.
                LandScore.cbLandScore = cbScoreType;
                //发送数据
                int nSize = LandScore.getPackSize();
                byte[] data = new byte[nSize];
                LandScore.getBuffer(data, 0, nSize);
                sendData(200, ProtocolCodec.SUB_C_LAND_SCORE, data, nSize);
            }
        }
    }

    //加倍设置
    public void onMultScore(boolean bMultScore) {
        if (m_GameView != null) {
            //隐藏控件
            m_GameView.m_btnMultScore.ShowContorl(false);
            m_GameView.m_btnMultScore.EnableControl(false);
            m_GameView.m_btnDisMultScore.ShowContorl(false);
            m_GameView.m_btnDisMultScore.EnableControl(false);
            //变量定义
            ProtocolCodec.CMD_C_DoubleScore DoubleScore = ProtocolCodec.createCmd_Land.new CMD_C_DoubleScore();
            // Sends the doubling choice; the server echo handled by onSubUserDouble changes the
            // multiple, not this method.
            DoubleScore.bDoubleScore = bMultScore;
            //发送数据
            int nSize = DoubleScore.getPackSize();
            byte[] data = new byte[nSize];
            DoubleScore.getBuffer(data, 0, nSize);
            sendData(200, ProtocolCodec.SUB_C_DOUBLE_SCORE, data, nSize);
            // The timer is stopped only after the choice is sent.
            m_GameView.m_GameTimer.stopGameTimer();
        }
    }

    //开始游戏
    public void onStart(int wParam, int lParam) {
        // Ignored while the view is hidden; clears hands and the table play, resets the view, then
        // sends ready.
        if (m_GameView == null || !m_GameView.isVisible())
            return;
        GlobalManager.zeroMemory(m_cbCardCount, m_cbCardCount.length);
        GlobalManager.zeroMemory(m_cbTurnCardData, m_cbTurnCardData.length);
        for (int n = 0; n < GAME_PLAYERS; n++)
            GlobalManager.zeroMemory(m_cbCardData[n], m_cbCardData[n].length);
        m_GameView.resetGameView();

        // sendUserReady runs reset() again before telling the server.
        sendUserReady();
    }

    //托管
    public void onTrustee() {
        // Toggles first and sends the new value; the server's echo in onSubPlayerTrustee sets the
        // final state.
        m_bTrustee = !m_bTrustee;
        //变量定义
        ProtocolCodec.CMD_C_UserTrustee TrusteeData = ProtocolCodec.createCmd_Land.new CMD_C_UserTrustee();
        TrusteeData.bTrustee = m_bTrustee;
        TrusteeData.wUserChairID = getMeChairID();
        //发送数据
        int nSize = TrusteeData.getPackSize();
        byte[] data = new byte[nSize + 1];
        TrusteeData.getBuffer(data, 0, nSize);
        // The buffer is one byte larger than the packet, but only the packet size is sent.
        sendData(200, ProtocolCodec.SUB_C_TRUSTEE, data, nSize);

    }

    //提示
    public void onOutCardTip() {
        if (m_GameView != null) {
            //变量定义
            GameLogic.tagOutCardResult OutCardResult = m_GameLogic.new tagOutCardResult();
            //查找扑克
            int nMeChairID = getMeChairID();

            // Searches the whole hand for a play that beats the table; with an empty table any
            // valid play may be returned.
            m_GameLogic.searchOutCard(m_cbCardData[nMeChairID]
                    , m_GameView.m_HandCard.getCardCount(), m_cbTurnCardData, m_cbTurnCardCount, OutCardResult);
            if (OutCardResult.cbCardCount > 0) {
                m_GameView.m_HandCard.setShootCard(OutCardResult.cbResultCard, OutCardResult.cbCardCount);
                m_GameView.m_btnOutCard.ShowContorl(true);
                m_GameView.m_btnOutCard.EnableControl(true);
            } else {
                m_GameView.startDisableOutAnimate(true);
                // With no playable cards, the tip falls through to a pass, which onPassOutCard
                // ignores unless the pass button is enabled.
                onPassOutCard(1, 1);
            }
        }
    }


    //出牌
    public void onOutCard(int wParam, int lParam) {
        // Plays only while the Out button is both visible and enabled; hiding it below stops a
        // second send of the same cards.
        if (m_GameView == null || !m_GameView.isVisible() || !m_GameView.m_btnOutCard.isControlVisible() || !m_GameView.m_btnOutCard.isControlEnabled())
            return;
        //变量定义
        m_GameView.m_GameTimer.stopGameTimer();
        m_GameView.m_btnOutCard.ShowContorl(false);
        m_GameView.m_btnOutCard.EnableControl(false);
        m_GameView.m_btnTip.ShowContorl(false);
        m_GameView.m_btnTip.EnableControl(false);
        m_GameView.m_btnDisOutCard.ShowContorl(false);
        m_GameView.m_btnDisOutCard.EnableControl(false);
        m_GameView.m_btnRSelect.EnableControl(false);
        m_GameView.m_btnRSelect.ShowContorl(false);
        //出牌判断
        ProtocolCodec.CMD_C_OutCard OutCard = ProtocolCodec.createCmd_Land.new CMD_C_OutCard();
        // The raised cards in the hand become the play, and their count is stored in the packet.
        OutCard.cbCardCount = m_GameView.m_HandCard.getShootCard(OutCard.cbCardData);
        //发送数据
        int nSize = OutCard.getPackSize();
        byte[] data = new byte[nSize];
        OutCard.getBuffer(data, 0, nSize);
        // Sends only the count plus one bytes of the packed buffer, not the full packet size.
        sendData(200, ProtocolCodec.SUB_C_OUT_CART, data, OutCard.cbCardCount + 1);
        // 删除扑克
        int wChairID = getMeChairID();
        if (wChairID < GAME_PLAYERS) {
            // The cards are removed locally at once, because onSubOutCard skips removal for this
            // player's own plays.
            m_GameLogic.removeCard(OutCard.cbCardData, OutCard.cbCardCount, m_cbCardData[wChairID], m_cbCardCount[wChairID]);
            m_cbCardCount[wChairID] -= OutCard.cbCardCount;
            m_GameView.m_HandCard.setCardData(m_cbCardData[wChairID], m_cbCardCount[wChairID]);
            m_GameView.showUserOutCard(getMeViewChairID(), OutCard.cbCardData, OutCard.cbCardCount, true);
        }
    }

    //放弃
    public void onPassOutCard(int wParam, int lParam) {
        // A pass is possible only while the pass button is enabled, so a leading player cannot
        // pass.
        if (m_GameView == null || !m_GameView.isVisible() || !m_GameView.m_btnDisOutCard.isControlEnabled()) return;
        //变量定义
        m_GameView.m_GameTimer.stopGameTimer();
        m_GameView.m_btnOutCard.ShowContorl(false);
        m_GameView.m_btnOutCard.EnableControl(false);
        m_GameView.m_btnTip.ShowContorl(false);
        m_GameView.m_btnTip.EnableControl(false);
        m_GameView.m_btnDisOutCard.ShowContorl(false);
        m_GameView.m_btnDisOutCard.EnableControl(false);
        m_GameView.m_btnRSelect.EnableControl(false);
        m_GameView.m_btnRSelect.ShowContorl(false);

        // Marks this seat as passed before sending, so the server's echo does not have to redraw
        // this player.
        m_bDisout[getMeChairID()] = true;//放弃
        //用户过虑
        sendData(200, ProtocolCodec.SUB_C_PASS_CARD);
        //删除扑克
        int wChairID = getMeChairID();
        if (wChairID < GAME_PLAYERS)
            m_GameView.m_HandCard.setCardData(m_cbCardData[wChairID], m_cbCardCount[wChairID]);
    }

    //出牌变化
    public void onDealWithHitCard(int wParam, int lParam) {
        if (m_GameView == null || !m_GameView.isVisible())
            return;
        //构造出牌
        GameLogic.tagOutCardResult OutCardResult = m_GameLogic.new tagOutCardResult();
        // Uses the raised cards as the search pool, so GameLogic can narrow or complete the
        // selection into a play that beats the table.
        byte SelectData[] = new byte[MAX_COUNT];
        int SelectCount = m_GameView.m_HandCard.getShootCard(SelectData);
        if (SelectCount > 0) {
            // A found play replaces the selection; if nothing is found the selection stays as the
            // player left it.
            m_GameLogic.searchOutCard(SelectData, SelectCount, m_cbTurnCardData, m_cbTurnCardCount, OutCardResult);
            if (OutCardResult.cbCardCount > 0)
                m_GameView.m_HandCard.setShootCard(OutCardResult.cbResultCard, OutCardResult.cbCardCount);
        }
        // The Out button is re-checked after every selection change.
        m_GameView.m_btnOutCard.EnableControl(verdictOutCard());
    }

    /**
     * 检验出牌
     */
    public boolean verdictOutCard() {
        boolean bEnable = false;
        // 状态判断
        if (m_GameView != null && m_GameView.m_btnOutCard.isControlVisible()) {
            byte cbCardData[] = new byte[MAX_COUNT];
            int cbCardCount = m_GameView.m_HandCard.getShootCard(cbCardData);
            if (cbCardCount > 0) {
                // Sorts a copy of the raised cards before classifying, so the hand widget's order
                // is unchanged.
                m_GameLogic.sortCardList(cbCardData, cbCardCount, 1);

                byte cbCardType = m_GameLogic.getCardType(cbCardData, cbCardCount);
                if (cbCardType != 0) {
                    // Any valid type may lead an empty table; otherwise it must beat the stored
                    // table play.
                    if (m_cbTurnCardCount == 0)
                        bEnable = true;
                    else
                        bEnable = m_GameLogic.compareCard(m_cbTurnCardData, cbCardData, m_cbTurnCardCount, cbCardCount);
                }
            }
        }
        return bEnable;
    }

    //重置扑克
    public void onReset() {
        m_GameView.m_HandCard.resetShootCard();
    }

    //为玩家准备
    public void sendUserReady() {
        if ( m_clientKernel != null)
        {
            // Local state is cleared before the ready is sent, and only when a kernel exists.
            reset();
            m_clientKernel.sendUserReady(null, 0);
        }
    }

    //发送数据
    public void sendData(int nMainCmdID, int nSubCmdID, byte[] pData, int wSize) {
        // Both send methods silently drop data when the kernel has been closed or not yet set.
        if (m_clientKernel != null) {
            m_clientKernel.sendData(nMainCmdID, nSubCmdID, pData, wSize);
        }
    }

    public void sendData(int nMainCmdID, int nSubCmdID) {
        if (m_clientKernel != null) {
            m_clientKernel.sendData(nMainCmdID, nSubCmdID);
        }
    }

    //自己椅子号
    public int getMeChairID() {
        // Returns 0xFFFF without a kernel, which makes the seat checks against 3 fail in the
        // handlers.
        return m_clientKernel == null ? INVALID_CHAIR : m_clientKernel.getMeChairID();

    }

    //自己视图椅子号
    public int getMeViewChairID() {
        // For a valid seat this is always 1, since switchViewChairID puts the own seat at view 1.
        return m_clientKernel == null ? INVALID_CHAIR : switchViewChairID(m_clientKernel.getMeChairID());
    }

    //判断是否旁观
    public boolean isLookonMode() {
        // With no kernel the client is treated as a spectator, which hides player-only buttons.
        return m_clientKernel == null ? true : m_clientKernel.isLookonMode();
    }

    //其他人椅子号
    public int getOthersSetViewID(int wChairID) {
        // Maps a seat to the two card widgets of other players: own seat gives 3, view 0 gives 0,
        // view 2 gives 1.
        int nSetID = 0;
        if (wChairID == getMeChairID()) {
            nSetID = 3;
        } else {
            nSetID = switchViewChairID(wChairID);
            // View 2 is shifted down so the two other seats use indices 0 and 1; an invalid seat
            // gives 0xFFFE, which callers reject with their index checks.
            if (nSetID >= 2)
                nSetID--;
        }
        return nSetID;
    }

    //用户信息
    public IClientUserItem getUserItem(int wChairID) {
        // Returns null when there is no kernel; onEventUserEnter passes the result to the avatar
        // as is.
        return m_clientKernel == null ? null : m_clientKernel.getTableUserItem(wChairID);
    }

}
