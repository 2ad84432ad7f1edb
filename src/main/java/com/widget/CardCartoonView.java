/*
 * Draws a two-phase start animation on the given canvas, one phase step per onDrawView call, and
 * keeps a list of animation descriptions looked up by id. In the first phase the fan drawn by
 * m_tempCard grows by one card per frame. In the second phase the shown count drops by one every
 * third frame, while a cell of the card bitmap slides from the last card's area toward each
 * player's centre, and progress is reported to the parent GameView. setParentView and setCenterPt
 * must both have been called before the second phase, because it reads both.
 */
package com.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.game.GameView;
import com.global.GameConfig;
import com.global.GlobalManager;

import java.util.ArrayList;
import java.util.List;

public class CardCartoonView {
	
	/**
	 * The constructor creates m_startPtF and m_bmpArea so addCartoonInfo can write into them;
	 * m_endPtF stays null unless an end point is given.
	 */
	public class CCartoonGather{
		public int m_cgID=0;
		public Bitmap m_cartoonBmp=null;
		public Rect m_bmpArea =null;
		public PointF m_startPtF=null;
		public PointF m_endPtF=null;
		public int m_nHCount=0;
		public int m_nVCount=0;
		public int m_timeGap=0;
		public int m_nFrameCount=0;
		public float m_fZoom=0.0f;
		public int m_nRepeat=0;
		public CCartoonGather()
		{
			m_startPtF=new PointF();
			m_bmpArea=new Rect();
		}
		/**
		 * Drops every reference the entry holds so the bitmap and points can be reclaimed.
		 */
		public void release()
		{
			m_startPtF=null;
			m_endPtF=null;
			m_bmpArea=null;
			m_cartoonBmp=null;
			
		}
	};

	/**
	 * Frame counter within one three-frame move. It starts at 2, so the first second-phase frame
	 * raises it to 3 and at once lowers the card count.
	 */
	private int m_timeCount;
	private boolean m_bTimeEnd;
	private byte[] m_userDatas;
	private	boolean m_bUnfold;
	private	boolean m_bPartCard;
	private	boolean m_bRun;
	private CardControl m_tempCard;
	private Bitmap m_cardBmp;
	private int m_cardCount;
	private GameView m_parentView;
	private RectF[] m_cardArea;
	private PointF[] m_cardCenter;
	
	PointF m_ptDealFrom;
	
	private Rect tempRc;
	private RectF tempRcF;



	private List<CCartoonGather> m_cartoonGathers;

	
	public CardCartoonView(Bitmap cardBmp)
	{
		m_timeCount=2;
		m_bTimeEnd=false;
		
		// 17 entries, so the fan can show up to 17 cards, the count drawUnfold reaches on its last
		// frame.
		m_userDatas = new byte[]	{0x01,0x01,0x01,0x01,0x01,
								0x01,0x01,0x01,0x01,0x01,
								0x01,0x01,0x01,0x01,0x01,
								0x01,0x01,};
		m_bUnfold = true;
		m_bPartCard = false;
		m_bRun = false;
		m_tempCard = null;
		m_cardBmp = null;
		m_cardCount=0;
		m_parentView = null;
		// The draw loop reads all GAME_PLAYERS entries of m_cardCenter, while setCenterPt writes
		// entries 0 to 2.
		m_cardArea= new RectF[GameConfig.GAME_PLAYERS]; 
		m_cardCenter= new PointF[GameConfig.GAME_PLAYERS]; 
		
		m_ptDealFrom=new PointF();
		tempRc=new Rect();
		tempRcF=new RectF();
		
		m_cartoonGathers= new ArrayList<CCartoonGather>(); 

		m_cardBmp=cardBmp;
		m_tempCard=new CardControl(0,(byte)1);
		tempRc.set(0, 0, cardBmp.getWidth(), cardBmp.getHeight());
		// The fan spans from a third of the screen width to the width minus half the centre X. It
		// is 60 UI units tall, starting 30 units above the vertical centre.
		tempRcF.left = GlobalManager.getScreenWidth()/3.0f;
		tempRcF.top = GlobalManager.getScreenCenterY()-GlobalManager.getFloatUISize(30);
		tempRcF.right = GlobalManager.getScreenWidth()-GlobalManager.getScreenCenterX()/2.0f;
		tempRcF.bottom = tempRcF.top+GlobalManager.getFloatUISize(60);
		
		m_tempCard.setCardCenter(0, tempRcF.height()/2);
		m_tempCard.initUIData(cardBmp, tempRc, tempRcF, 30, 0);
		m_tempCard.setCardData(m_userDatas, (byte)m_userDatas.length);
		m_tempCard.ShowContorl(true);
		m_tempCard.setBright(false);
	}
	public void setCenterPt(PointF ptCard0,PointF ptCard1,PointF ptCard2){
		m_cardCenter[0]=new PointF(ptCard0.x,ptCard0.y);
		m_cardCenter[1]=new PointF(ptCard1.x,ptCard1.y);
		m_cardCenter[2]=new PointF(ptCard2.x,ptCard2.y);
	}
	public void setParentView(GameView view)
	{
		m_parentView=view;
	}
	
	/**
	 * Calls with m_cardCount 0 to 15 show 1 to 16 cards. On the call with 16 the phases swap, 17
	 * cards are drawn and the count ends at 17, so onDrawView runs drawPartCard in the same frame.
	 */
	private void drawUnfold(Canvas canvas, Paint paint)
	{
		if (m_cardCount==16)
		{
			m_bUnfold = !m_bUnfold;
			m_bPartCard = !m_bPartCard;
		}
		m_tempCard.setShowCardCount((byte)(m_cardCount+1));
		m_tempCard.onDrawView(canvas, paint);
		m_cardCount++;
	}
	
	/**
	 * Every third frame lowers m_cardCount and reports 17 minus the new count: the first report is
	 * 1, and the one that reaches 0 reports 17. Between reports, m_timeCount 0, 1 and 2 place the
	 * moving cell at 0, 1/3 and 2/3 of the way from the area m_tempCard gives for index
	 * m_cardCount toward each centre. Once the count is 0, the next third frame ends the animation
	 * instead.
	 */
	private void drawPartCard(Canvas canvas, Paint paint)
	{
		m_timeCount++;
		if (m_timeCount==3)
		{
			if (m_bTimeEnd)
			{
				endStartCartoon();
				return;
			}
			m_cardCount--;
			m_timeCount=0;
			//发消息
			m_parentView.cartoonUpData(true,17-m_cardCount);
		}
		if (m_cardCount==0)
		{
			m_bTimeEnd=true;
		}
		m_tempCard.setShowCardCount((byte)m_cardCount);
		m_tempCard.onDrawView(canvas, paint);
		RectF tempRC=m_tempCard.getControlCardArea((byte)m_cardCount);
		m_ptDealFrom.x=tempRC.centerX();
		m_ptDealFrom.y=tempRC.centerY();
		// Entry 0 follows the parent's hand card each frame instead of the value from setCenterPt.
		m_cardCenter[0].x=m_parentView.getHandCard().getRect().centerX();
		m_cardCenter[0].y=m_parentView.getHandCard().getRect().centerY();
		for (int j = 0; j < GameConfig.GAME_PLAYERS; j++) 
		{
			// getMoveingRect returns the shared tempRcF, so every m_cardArea entry refers to one
			// object; each rectangle is drawn before the next call overwrites it.
			m_cardArea[j]=getMoveingRect(tempRC,m_ptDealFrom, m_cardCenter[j], 3, m_timeCount, 0);
			canvas.drawBitmap(m_cardBmp, getSonBmpRect(m_cardBmp, 5, 2, 2, 1), 
					m_cardArea[j], null);
		}
	}

	
	public void onDrawView(Canvas canvas, Paint paint) 
	{
		if (m_bUnfold) 
		{
			drawUnfold(canvas, paint);
		}
		
		if (m_bPartCard) 
		{
			drawPartCard(canvas, paint);
		}
	}
	
	/**
	 * Resets the flags and counters to the constructor's values, so the next onDrawView starts the
	 * fan again.
	 */
	public void endStartCartoon() 
	{
		m_bPartCard=!m_bPartCard;
		m_timeCount= 2;
		m_bTimeEnd=false;
	
		m_bUnfold = true;
		m_bPartCard = false;
		m_bRun= false;
		m_cardCount = 0;
	}
	
	/**
	 * Reports 17 with false to the parent before storing the flag, so setParentView must have been
	 * called first.
	 */
	public void runStartCartoon(boolean bStart) 
	{
		m_parentView.cartoonUpData(false,17);
		m_bRun= bStart;
	}
	public boolean isRunCartoon()
	{
		return m_bRun;
		
	}
	/**
	 * Returns cell (xCount, yCount) of a bmpXCount by bmpYCount grid using integer division.
	 * Example: a 500 by 200 bitmap with a 5 by 2 grid and cell (2, 1) gives left 200, right 300,
	 * top 100 and bottom 200. The shared tempRc is overwritten by the next call.
	 */
	private Rect getSonBmpRect(Bitmap src,int bmpXCount,int bmpYCount,int xCount,int yCount)
	{
		tempRc.left=src.getWidth()/bmpXCount*xCount;
		tempRc.top=src.getHeight()/bmpYCount*yCount;
		tempRc.right=src.getWidth()/bmpXCount*(xCount+1);
		tempRc.bottom=src.getHeight()/bmpYCount*(yCount+1);
		return tempRc;
	}
	
	/**
	 * Shrinks rc by zoom times its size on each side, then moves it count/time of the way from
	 * oldPt toward targetPt. Example: oldPt.x 300, targetPt.x 0, time 3 and count 2 give w 100 and
	 * a shift of 200 to the left.
	 */
	private RectF getMoveingRect(RectF rc,PointF oldPt,
			PointF targetPt,int time,int count,float zoom)
	{
		tempRcF.left = rc.left+rc.width()*zoom;
		tempRcF.top = rc.top+rc.height()*zoom;
		tempRcF.right = rc.right-rc.width()*zoom;
		tempRcF.bottom = rc.bottom-rc.height()*zoom;
		if (oldPt!=null&&targetPt!=null) {
			float w=(oldPt.x-targetPt.x)/time;
			float h=(oldPt.y-targetPt.y)/time;
			tempRcF.left -= count*w;
			tempRcF.right -= count*w;
			tempRcF.top -= count*h;
			tempRcF.bottom -= count*h;
			
		}		
		return tempRcF;
	}
	
	//添加动画
	public void addCartoonInfo(int nID,Bitmap bmpCartoon,Rect rcBmp,PointF startPt,PointF endPt,int hCount,int vCount,int nTimeLast,int frame,float fZoom,int nRepeat)
	{

			// rcBmp and startPt must be non-null; they are copied into the entry's own objects.
			// endPt is copied into a new PointF when present, and the bitmap is kept by reference.
			CCartoonGather tempCartoonGather = new CCartoonGather();
			tempCartoonGather.m_cgID =  nID;
			tempCartoonGather.m_cartoonBmp = bmpCartoon;
			tempCartoonGather.m_bmpArea.set(rcBmp.left, rcBmp.top, rcBmp.right, rcBmp.bottom);
			tempCartoonGather.m_nHCount = hCount;
			tempCartoonGather.m_nVCount = vCount;
			tempCartoonGather.m_startPtF.x = startPt.x;
			tempCartoonGather.m_startPtF.y = startPt.y;
			tempCartoonGather.m_timeGap = nTimeLast;
			tempCartoonGather.m_nFrameCount = frame;
			tempCartoonGather.m_fZoom = fZoom;
			if( endPt != null)
			{

				tempCartoonGather.m_endPtF= new PointF(endPt.x,endPt.y);

			}
			tempCartoonGather.m_nRepeat = nRepeat;
			m_cartoonGathers.add(tempCartoonGather);
	}
	
	/**
	 * Linear search that returns the first entry with the id, so the earliest-added entry wins
	 * when ids repeat; returns null when none match.
	 */
	public CCartoonGather getCartoon(int nID)
	{
		if(!(m_cartoonGathers.isEmpty()))
		{
			for(int i=0;i<m_cartoonGathers.size();i++)
			{
				if(nID == m_cartoonGathers.get(i).m_cgID)
				{
					return m_cartoonGathers.get(i);
				}
			}
			return null;
		}else {
			return null;
		}
	}
}
