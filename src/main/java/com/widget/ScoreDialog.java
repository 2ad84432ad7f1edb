/*
 * Shows a finished round's result as a dialog. setDlgScores copies each seat's nickname, score and
 * win flag, plus the round's detail values, into fields. The inner DlgScoreView paints these over
 * a background bitmap. onCreate loads that bitmap and sizes the window from the view's visible
 * area, so it must run before the view is drawn or hit-tested. A touch outside the drawn area
 * closes the dialog, and release frees the view's bitmaps.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.veldario.gameplaza.IClientKernel;
import com.game.GameView;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.garrodor.R;

//成绩显示
public class ScoreDialog extends Dialog
{

	DlgScoreView m_ScoreView = null;
	Context m_Context = null;
	/**
	 * Per-seat arrays indexed by chair number, all filled together by setDlgScores; m_lSores holds
	 * each score already turned into text.
	 */
	String [] m_UserName = new String[GameConfig.GAME_PLAYERS];
	String [] m_lSores = new String[GameConfig.GAME_PLAYERS];
	boolean [] m_bWin = new boolean[GameConfig.GAME_PLAYERS];
	int m_cLandScore = 0;//地主分
	int m_cBombCount = 0;//炸弹个数
	/**
	 * Detail values for the lower block of the view; a zero leaves its row blank, and m_chuntian
	 * also picks which of two icons is drawn.
	 */
	int m_difen = 0;
	int m_chuntian = 0;
	int m_cbSumScore = 0;
	
	/**
	 * Stays false until setDlgScores runs, so before that only the background is painted.
	 */
	boolean m_bShowScore = false;
	
	public class DlgScoreView extends View
	{
		Bitmap m_bmpContext = null;
		Bitmap m_bmpViewBk = null;
		Context m_Context = null;
		Rect m_rcSrc = new Rect();
		RectF m_rfDest = new RectF();
		/**
		 * Sized by loadScoreViewBk to the drawn background and moved to the origin by onCreate, so
		 * it matches window-local touch coordinates.
		 */
		RectF m_rfVisibleArea = new RectF();
		PointF [] m_pfPlace = new PointF[GameConfig.GAME_PLAYERS];
		
		public DlgScoreView(Context context)
		{
			super(context);
			m_Context = context;
		}
		
		//加载图片信息
		public void loadScoreViewBk(String szBmpName)
		{
			m_bmpViewBk = GlobalManager.loadImageFromAssets(m_Context,szBmpName);
			m_bmpContext = GlobalManager.loadImageFromAssets(m_Context,"dialog_context");
			// Centres a box 1.2 times the UI-scaled background size on the view; e.g. a 400x300
			// background at a scale of 1 gives a 480x360 area.
			float fStartX = (DlgScoreView.this.getWidth()/2)-((GlobalManager.getFloatUISize(m_bmpViewBk.getWidth())/2.0f)*1.2f);
			float fStartY = (DlgScoreView.this.getHeight()/2)-((GlobalManager.getFloatUISize(m_bmpViewBk.getHeight())/2.0f)*1.2f);
			m_rfVisibleArea.set(fStartX,fStartY,fStartX+(GlobalManager.getFloatUISize(m_bmpViewBk.getWidth())*1.2f),fStartY+(GlobalManager.getFloatUISize(m_bmpViewBk.getHeight())*1.2f));
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			if(m_bmpViewBk == null)
			{
				super.onDraw(canvas);
				return;
			}
			
			m_rcSrc.set(0, 0, m_bmpViewBk.getWidth(), m_bmpViewBk.getHeight());
			float fStartX = (DlgScoreView.this.getWidth()/2)-((GlobalManager.getFloatUISize(m_bmpViewBk.getWidth())/2.0f)*1.2f);
			float fStartY = (DlgScoreView.this.getHeight()/2)-((GlobalManager.getFloatUISize(m_bmpViewBk.getHeight())/2.0f)*1.2f);
			m_rfDest.set(fStartX,fStartY,fStartX+(GlobalManager.getFloatUISize(m_bmpViewBk.getWidth())*1.2f),fStartY+(GlobalManager.getFloatUISize(m_bmpViewBk.getHeight())*1.2f));
			canvas.drawBitmap(m_bmpViewBk, m_rcSrc, m_rfDest,null);
			
			//玩家信息
			if(m_bShowScore)
			{
				float fSpace = GlobalManager.getFloatUISize(40.0f);
				float fTipWidth = GlobalManager.getFloatUISize(175.0f);
				float fStartY_1 = GlobalManager.getFloatUISize(115.0f);
				float fStartX_1 = GlobalManager.getFloatUISize(124.0f);
				float fStartX_2 = GlobalManager.getFloatUISize(183.0f);
				GlobalManager.g_dlgPaint.setColor(Color.RED);
				GlobalManager.g_dlgPaint.setFakeBoldText(true);
				GlobalManager.g_dlgPaint.setTextSize(GlobalManager.getFloatUISize(16.0f));
				// Name colour per seat; the arrays hold three entries, so the loop depends on
				// GAME_PLAYERS being at most three.
				int r[] = new int[]{255,18,13};
				int g[] = new int[]{10,168,247};
				int b[] = new int[]{229,245,51};
				for(int i=0;i<GameConfig.GAME_PLAYERS;i++)
				{
					//用户名字
					float fNameWidth = GlobalManager.g_dlgPaint.measureText(m_UserName[i]);
					// Wide names are cut to six characters plus two dots and the cut is written
					// back to m_UserName, so later redraws reuse it until setDlgScores reloads the
					// names.
					if(fNameWidth>GlobalManager.g_dlgPaint.measureText("疯狂斗地主中"))
						m_UserName[i] = m_UserName[i].substring(0,6)+"..";
					fNameWidth = GlobalManager.g_dlgPaint.measureText(m_UserName[i]);
					GlobalManager.g_dlgPaint.setARGB(255, r[i], g[i], b[i]);
					// Rows sit 40 scaled units apart from y 115; the name is centred at x 175, the
					// score at 175+124 = 299, and the win mark starts at 175+183 = 358.
					canvas.drawText(m_UserName[i], fTipWidth-(fNameWidth/2)
							, fStartY_1+(i*fSpace)+GlobalManager.getFloatUISize(23.0f), GlobalManager.g_dlgPaint);
					
					
					//分数
					float fScoreWidth = GlobalManager.g_dlgPaint.measureText(m_lSores[i]);
					GlobalManager.g_dlgPaint.setColor(Color.WHITE);
					canvas.drawText(m_lSores[i], fTipWidth+fStartX_1-(fScoreWidth/2)
							, fStartY_1+(i*fSpace)+GlobalManager.getFloatUISize(23.0f), GlobalManager.g_dlgPaint);
					
					//胜利标记
					if(m_bWin[i])
						m_rcSrc.set(0, 0, 80,36);
					else
						m_rcSrc.set(80, 0, 160,36);
					m_rfDest.left = fTipWidth+fStartX_2;
					m_rfDest.top = (i*fSpace)+fStartY_1;
					m_rfDest.right = m_rfDest.left+GlobalManager.getFloatUISize(80);
					m_rfDest.bottom = m_rfDest.top+GlobalManager.getFloatUISize(36);
					canvas.drawBitmap(m_bmpContext, m_rcSrc, m_rfDest, GlobalManager.g_dlgPaint);
				}
				
				
				//详情
				fSpace = GlobalManager.getFloatUISize(35.0f);
				fStartX_1 = GlobalManager.getFloatUISize(74.0f);
				fStartY_1 = GlobalManager.getFloatUISize(90.0f);
				m_rcSrc.set(244, 0, 394,18);
				// Detail rows run 35 units apart from y 90, all using the digit strip set just
				// above; a zero skips drawing but still advances the row, so each value keeps its
				// fixed slot.
				if(m_difen!=0)
				{
					MenuBar.drawNumber(canvas, GlobalManager.g_dlgPaint, m_bmpContext, 
							m_rcSrc,m_difen, fStartX_1, fStartY_1);
				}
				fStartY_1+= fSpace;
				if(m_cLandScore!=0)
				{
					MenuBar.drawNumber(canvas, GlobalManager.g_dlgPaint, m_bmpContext, 
							m_rcSrc,m_cLandScore, fStartX_1, fStartY_1);
				}
				fStartY_1+= fSpace;
				if(m_cBombCount!=0)
				{
					MenuBar.drawNumber(canvas, GlobalManager.g_dlgPaint, m_bmpContext, 
							m_rcSrc,m_cBombCount, fStartX_1, fStartY_1);
				}
				fStartY_1+=fSpace;
				//春天
				if(m_chuntian!=0)
				{
					// A value of 1 selects the first icon; any other non-zero value selects the
					// second.
					if(m_chuntian==1)
						m_rcSrc.set(160, 0, 202,22);
					else
						m_rcSrc.set(202, 0, 244,22);
					m_rfDest.left = GlobalManager.getFloatUISize(22);
					m_rfDest.top = GlobalManager.getFloatUISize(196);
					m_rfDest.right = m_rfDest.left+GlobalManager.getFloatUISize(42);
					m_rfDest.bottom = m_rfDest.top+GlobalManager.getFloatUISize(22);
					canvas.drawBitmap(m_bmpContext, m_rcSrc, m_rfDest, GlobalManager.g_dlgPaint);
					// The spring icon overwrote the source rect, so the multiplier strip is
					// restored before drawing. Spring shows its multiplier of 2.
					m_rcSrc.set(244, 0, 394,18);
					MenuBar.drawNumber(canvas, GlobalManager.g_dlgPaint, m_bmpContext, 
							m_rcSrc,2, fStartX_1, fStartY_1);
				}
				fStartY_1+=fSpace;
				
				//总分
				MenuBar.drawNumber(canvas, GlobalManager.g_dlgPaint, m_bmpContext, 
						m_rcSrc,m_cbSumScore, GlobalManager.getFloatUISize(137.0f), GlobalManager.getFloatUISize(238.0f));
				
			}
			super.onDraw(canvas);
		}
		
		public RectF getVisibleArea()
		{
			// Null until loadScoreViewBk has loaded the background; onCreate and onTouchEvent read
			// it only after that.
			if(m_bmpViewBk==null) return null;
			return m_rfVisibleArea;
		}
				
		public void release()
		{
			// Call only when the dialog will not be drawn or touched again, since the rectangles
			// onDraw and getVisibleArea use are cleared here.
			GameView.safeReleaseBitmap(m_bmpViewBk);
			GameView.safeReleaseBitmap(m_bmpContext);
			m_rcSrc = null;
			m_rfDest = null;
			m_rfVisibleArea = null;
			m_pfPlace = null;
			m_Context = null;
		}
	}
	
	public ScoreDialog(Context context, int theme)
	{
		super(context, theme);
		m_Context = context;
		m_ScoreView = new DlgScoreView(context);
	}
	
	public void setDlgScores(IClientKernel clientKernel,long lSores[],int landScore,int bombCount,
			int SumScore,int difen,byte chuntian)
	{
		for(int i=0;i<GameConfig.GAME_PLAYERS;i++)
		{
			// Seat i of the kernel's table supplies the name, so lSores must hold at least
			// GAME_PLAYERS entries in the same seat order.
			m_UserName[i] = clientKernel.getTableUserItem(i).getNickName();	
			m_lSores[i] = "";
			//真实分数
			if(lSores[i]<0)
			{
				// Appending to an empty string turns the score into text; a negative score marks a
				// loss and zero or more a win, e.g. -120 gives "-120" with the lose mark.
				m_lSores[i]+=lSores[i];
				m_bWin[i] = false;
			}
			else
			{
				m_lSores[i]+=lSores[i];
				m_bWin[i] = true;
			}
		}
		m_bShowScore = true;
		m_cLandScore = landScore;
		m_cBombCount = bombCount;
		m_difen = difen;
		m_chuntian = chuntian;
		m_cbSumScore = SumScore;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//设置内容区域
		m_ScoreView.loadScoreViewBk("dialog_scores_bg");
		setContentView(m_ScoreView);
		
		//加载动画显示
		getWindow().setWindowAnimations(R.style.showDefineDlgAnimate1);
        
        //设定窗体大小
        WindowManager.LayoutParams params = 
                getWindow().getAttributes();
        //设置可视区域
        params.width = (int)m_ScoreView.getVisibleArea().width();
        params.height = (int)m_ScoreView.getVisibleArea().height();
        getWindow().setAttributes(params);
        //窗口即显示区域: onTouchEvent 的坐标从窗口左上角算起
        m_ScoreView.getVisibleArea().offsetTo(0, 0);
        
	}
	
	@Override
	public void show()
	{
		super.show();
		if (m_ScoreView != null)
		{
			// Repaints so scores set after onCreate appear.
			m_ScoreView.invalidate();
		}
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
	}
	
	public void release()
	{
		if (m_ScoreView != null)
		{
			m_ScoreView.release();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_ScoreView == null)
		{
			return super.onTouchEvent(event);
		}
		//判断 是否点在显示成绩的界面
		//是 则继续保持显示
		//否 则关闭
		if (m_ScoreView.getVisibleArea().contains(event.getX(), event.getY()))
		{
			return true;
		}
		
		if (isShowing())
		{
			dismiss();
		}
		return true;
	}
	
	
}
