/*
 * Shows a fixed-size confirmation box drawn entirely from one sprite bitmap, with a title line, a
 * question line and two bitmap buttons whose text and artwork depend on the display type. setType
 * has to be given 1 or 2 before the first show: onCreate gives up for type 0, and the title array
 * is indexed by type minus one. onCreate loads the sprite if none was passed in, sizes the window
 * to the scaled area and lays out the buttons through InitData. onTouchEvent forwards touches
 * inside that area to both buttons and dismisses on touches outside it. The return button posts a
 * type-specific message to the sink from setServiceMessage, so that sink must be set before the
 * button can be pressed.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.GameActivity;
import com.melvivex.LobbyActivity;

public class OftenBoxDialog extends Dialog
{	
	public final static byte		TYPE_GAMEING = 1;		//游戏类型
	public final static byte		TYPE_LOBBY = 2;			//大厅类型
	
	DlgOftenBoxView					m_OftenBoxView = null;	//消息长方形框
	Context							m_Context = null;		//Activity环境
	/**
	 * 0 leaves the dialog without content; 1 and 2 select title index 0 and 1 and the matching
	 * button artwork and message.
	 */
	private byte					m_type	= 0;			//显示类型
	Bitmap							m_bmpView = null;		//对话框资源
	/**
	 * Anchored at (0,0) in onCreate, so it serves as the window size, the drawing area and the
	 * touch hit area in the view's own coordinates.
	 */
	RectF							m_UIRectF = new RectF();//对话框总区域
	
	String[] m_Titles = {"当前正在游戏房间内","当前正在游戏大厅中"};
	
	MessageSink m_ServiceMessage= null;
	
	public OftenBoxDialog(Context context, int theme)
	{
		super(context, theme);
		m_Context = context;
		// Only the view exists here; its buttons are created later by InitData, called from
		// onCreate.
		m_OftenBoxView = new DlgOftenBoxView(context);
	}
	public OftenBoxDialog(Context context, int theme, Bitmap bmp)
	{
		super(context, theme);
		m_bmpView = bmp;
		m_Context = context;
		m_OftenBoxView = new DlgOftenBoxView(context);
	}
	/**
	 * 设置长方框对话框显示类型
	 * @param type:0 无效，1 游戏中，2 大厅状态
	 */
	public void setType(byte type){ m_type = type; }
	
	//设置消息连接
	public void setServiceMessage(MessageSink serviceMessage){m_ServiceMessage = serviceMessage;}
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// With type 0 no content view or window size is applied.
		if(0 == m_type)
			return;
		
		//加载对话框资源图片
		if(m_bmpView == null) m_bmpView = GlobalManager.loadImageFromAssets(m_Context, "often_box");
		// Design size 477 by 247 passed through getFloatUISize so the box follows the UI scale.
		m_UIRectF.set(0, 0, GlobalManager.getFloatUISize(477), GlobalManager.getFloatUISize(247));
		//初始化子窗体
		m_OftenBoxView.InitData();
		setContentView(m_OftenBoxView);
		
		// Making the window exactly the scaled area keeps touch coordinates aligned with
		// m_UIRectF.
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		params.width = (int) m_UIRectF.width();
		params.height = (int) m_UIRectF.height();
		getWindow().setAttributes(params);
	}
	public void show()
	{
		super.show();		
		// Redraws so the title and question match the type current at show time.
		if(null != m_OftenBoxView)
			m_OftenBoxView.invalidate();
	}
	public void dismiss()
	{		
		super.dismiss();
	}
	public void release()
	{		
		if(null != m_OftenBoxView)
			m_OftenBoxView.release();
	}
	//触屏事件函数
	public boolean onTouchEvent(MotionEvent event) 
	{ 
		if(null == m_OftenBoxView)
			return super.onTouchEvent(event);
		
		// The comparisons are strict, so a touch exactly at x or y equal to 0 counts as outside
		// and dismisses.
		if(event.getX() > 0 && m_UIRectF.width() > event.getX() &&
		   event.getY() > 0 && m_UIRectF.height() > event.getY())
		{
			// Both buttons see every inside touch; which of them reacts is decided inside
			// ButtonControl.
			m_OftenBoxView.m_btCancel.onTouchEvent(event);
			m_OftenBoxView.m_btReturnLobby.onTouchEvent(event);
		    return super.onTouchEvent(event); 
		}
		else
		{
			// The outside touch is consumed after dismissing.
			dismiss();
			return true;
		}
	}
	public class DlgOftenBoxView extends View
	{
		ButtonControl							m_btCancel = null;			//取消按钮
		ButtonControl							m_btReturnLobby = null;		//返回大厅按钮
		/**
		 * Shared scratch rectangle; after InitData it holds the return button's area, which
		 * getVisibleArea hands out.
		 */
		RectF						m_rfDst = new RectF();		//目的坐对话框标
		Rect						m_rcSrc = new Rect();		//源坐标对话框标
	
		public DlgOftenBoxView(Context context)
		{
			super(context);
			// The inner view has no context field of its own, so this writes the outer dialog's
			// field.
			m_Context = context;
		}
		public void InitData()
		{
			//New对象
			m_btCancel = new ButtonControl(m_Context, 1, (byte)1);
			m_btReturnLobby = new ButtonControl(m_Context, 2, (byte)1);
			//设置按钮
			m_rcSrc.set(367, 110, 513, 165);
			float fW = GlobalManager.getFloatUISize(146), fH = GlobalManager.getFloatUISize(55),
			      fHalfSpace = GlobalManager.getFloatUISize(25);
			// Cancel goes right of centre; at scale 1 the centre is 238.5, giving left 263.5,
			// right 409.5, bottom 217, top 162.
			m_rfDst.left = (m_UIRectF.left + m_UIRectF.right) / 2 + fHalfSpace;
			m_rfDst.right = m_rfDst.left + fW;
			m_rfDst.bottom = m_UIRectF.bottom - GlobalManager.getFloatUISize(30);
			m_rfDst.top = m_rfDst.bottom - fH;
			m_btCancel.SetBackground(m_bmpView, m_rcSrc, m_rfDst);
			m_btCancel.setOnClickListener(btOnClick);
			// Picks the return button's sprite row: 55 to 110 in game, 165 to 220 in the lobby;
			// any other type keeps cancel's row.
			if(m_type == TYPE_GAMEING)m_rcSrc.set(367, 55, 513, 110);
			if(m_type == TYPE_LOBBY)m_rcSrc.set(367, 165, 513, 220);
			// Mirrors cancel about the centre and reuses its top and bottom; at scale 1 this gives
			// right 213.5 and left 67.5.
			m_rfDst.right = (m_UIRectF.left + m_UIRectF.right) / 2 - fHalfSpace;
			m_rfDst.left = m_rfDst.right - fW;
			m_btReturnLobby.SetBackground(m_bmpView, m_rcSrc, m_rfDst);
			m_btReturnLobby.setOnClickListener(btOnClick);

		}
		//获取控件显示区域
		public RectF getVisibleArea()
		{
			if(null == m_bmpView)
				return null;
			return m_rfDst;
		}
		protected void onDraw(Canvas canvas) 
		{				
			// Overwrites the source rectangle left by InitData and stretches the sprite's left 367
			// by 190 region over the whole area.
			m_rcSrc.set(0, 0, 367, 190);
			canvas.drawBitmap(m_bmpView, m_rcSrc, m_UIRectF, GlobalManager.normalPaint);
			
			GlobalManager.g_dlgPaint.setFakeBoldText(true);
			GlobalManager.g_dlgPaint.setTextSize(GlobalManager.getFloatUISize(24));
			// Centres the text by subtracting half its measured width from half the area width.
			float fHalfTextWidth = GlobalManager.g_dlgPaint.measureText(m_Titles[m_type - 1]) / 2;
			float tX = m_UIRectF.width() /2 - fHalfTextWidth, tY = GlobalManager.getFloatUISize(112);
			GlobalManager.g_dlgPaint.setColor(Color.rgb(100, 24, 6));
			canvas.drawText(m_Titles[m_type - 1], tX, tY, GlobalManager.g_dlgPaint);
			// The question sits 28 scaled units below the title; in game it asks about the lobby,
			// otherwise about leaving the game.
			fHalfTextWidth = GlobalManager.g_dlgPaint.measureText(m_type == TYPE_GAMEING ? "返回大厅？" : "完全退出游戏？") / 2;
			tX = m_UIRectF.width() /2 - fHalfTextWidth;
			canvas.drawText(m_type == TYPE_GAMEING ? "返回大厅？" : "完全退出游戏？", tX, tY + GlobalManager.getFloatUISize(28), GlobalManager.g_dlgPaint);
			
			//取消按钮
			m_btCancel.onDrawView(canvas, GlobalManager.normalPaint);
			//返回大厅按钮
			m_btReturnLobby.onDrawView(canvas, GlobalManager.normalPaint);
			
			super.onDraw(canvas);		
		}
		public void release()
		{			
			m_Context = null;
			// Recycles the outer dialog's sprite, including one handed to the constructor, and
			// clears the outer context.
			if(m_bmpView != null && !m_bmpView.isRecycled())
	       	{
				m_bmpView.recycle();
				m_bmpView = null;
	       	}						
		}

		/*按键事件响应函数*/
		public OnClickListener btOnClick = new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Buttons are matched by their control ID against the clicked view's id.
				if(m_btCancel != null && (m_btCancel.getControlID() == v.getId()))
				{
					dismiss();
				}
				else if(m_btReturnLobby != null && (m_btReturnLobby.getControlID() == v.getId()))
				{
					// The message code depends on the type; both cases post to m_ServiceMessage
					// and then dismiss.
					if(m_type == TYPE_GAMEING)
					{
	            		Message msg = new Message();
	                	msg.what = GameActivity.ROOM_MSG_FINISH_ACTIVITY;//通知游戏中询问是否返回游戏大厅
	                	m_ServiceMessage.postMessage(msg);
					}
					if(m_type == TYPE_LOBBY)
					{
	            		Message msg = new Message();
	                	msg.what = LobbyActivity.LOBBY_MSG_GAME_EXIT;//通知大厅询问是否退出游戏
	                	m_ServiceMessage.postMessage(msg);
					}
					dismiss();
				}
			}
		};				
	}
}
