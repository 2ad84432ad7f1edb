/*
 * Shows a loading dialog whose progress bar is advanced by a Handler timer on the thread that
 * built the dialog. Callers call loadViewBmp before the first show, because onCreate sizes the
 * window from getVisibleArea, which stays null until the bitmaps are loaded. show resets the count
 * to 0 and posts the runnable. Each tick adds 1 plus the cell step, redraws and reschedules itself
 * after m_lDelayMillis. Once the count reaches 100 it stops and posts PROGRESS_DISMISS to the
 * sink, leaving the dismiss to the receiver. dismiss and release both remove pending ticks, and
 * release also recycles the bitmaps.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.global.GlobalManager;
import com.global.MessageSink;

public class ScoreProgressDialog extends Dialog
{
	final int PROG_TOTAL = 100;							//进度条总值
	/**
	 * Posted through the sink when the bar completes, so the receiver can match it.
	 */
	public static final int PROGRESS_DISMISS = 206; 	//进度条完成消息常数
	
	MessageSink						m_ServiceMessage = null;	//发送消息线程
	DlgProgressView			m_ProgressView = null;			//视图窗体
	Context					m_Context = null;			//运行环境
	long					m_lDelayMillis = 0;			//进度条更新延迟毫秒
	int						m_nProgressCount = 0;		//进度条当前值
	/**
	 * Set to the animated bitmap's width divided by 100 in integer math; a 350-pixel width gives
	 * 3, so each tick adds 4, and widths under 100 give 0, so each tick adds 1.
	 */
	int						m_nProgressCell = 0;		//进度条单位
	boolean					m_bRun = false;				//进度条是否运行
	
	//进度条事件
	Handler m_ProgressHandler = null;
	Runnable m_ProgressRunnable = new Runnable()
	{
		public void run()
		{			
			// Trace with a step of 4: the count goes 4, 8 and on to 100 after 25 ticks, and the
			// 26th tick takes the else branch.
			if(m_nProgressCount < PROG_TOTAL)
			{
				m_bRun = true;
				m_nProgressCount++;
				m_nProgressCount += m_nProgressCell;
				m_ProgressView.invalidate();//刷新对话框
				m_ProgressHandler.postDelayed(m_ProgressRunnable, m_lDelayMillis);
			}
			else
			{
				m_bRun = false;
				// Also drops any other tick still queued for this runnable.
				m_ProgressHandler.removeCallbacks(m_ProgressRunnable);
				if(m_ServiceMessage != null)
				{
					m_ServiceMessage.postEmptyMessage(PROGRESS_DISMISS);//结束进度条
				}
			}
		}
	};
	
	/**
	 * 构造函数
	 * @param context 环境
	 * @param theme 对话框效果
	 */
	public ScoreProgressDialog(Context context, int theme)
	{
		super(context, theme);
		m_Context = context;
		m_ProgressView = new DlgProgressView(context);
		// The Handler uses the current thread's looper, so ticks and redraws run on the thread
		// that created the dialog.
		m_ProgressHandler = new Handler();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(m_ProgressView);
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		// getVisibleArea is null until loadViewBmp has run; only the width and height are used
		// here, which equal the background bitmap's size.
		params.width = (int) m_ProgressView.getVisibleArea().width();
		params.height = (int) m_ProgressView.getVisibleArea().height();
		// Moves the window 20 scaled units down from its default position.
		params.y = (int) GlobalManager.getFloatUISize(20);
		getWindow().setAttributes(params);
	}
	/**
	 * 加载视图资源
	 * @param szViewBk: 视图背景资源名称
	 * @param szProgressBk: 进度条背景资源名称
	 * @param szProgressLive: 进度条动态资源名称
	 */
	public void loadViewBmp(String szViewBk, String szProgressBk, String szProgressLive)
	{
		m_ProgressView.loadScoreViewBmp(szViewBk, szProgressBk, szProgressLive);
	}
	/**
	 * 设置进度条参数
	 * @param nCtProgress:当前进度值
	 * @param lDelayMills:坐标更新延迟毫秒
	 */
	public void setProgress(int nCtProgress, long lDelayMills)
	{
		// The count only ever rises here, and show resets it to 0, so a value set before show does
		// not survive it; the delay does.
		if(m_nProgressCount < nCtProgress)
			m_nProgressCount = nCtProgress;
		m_lDelayMillis = lDelayMills;
	}
	/**设置通信连接*/
	public void setServiceMessage(MessageSink serviceMessage)
	{
		m_ServiceMessage = serviceMessage;
	}
	public void show()
	{
        super.show(); 
        if(null != m_ProgressView)
        {
        	//初始化进度条
        	// It runs from here on, so a dismiss before the first tick removes that tick.
        	m_bRun = true;
        	m_nProgressCount = 0;
        	//开启进度条
    		m_ProgressHandler.postDelayed(m_ProgressRunnable, m_lDelayMillis);
        	m_ProgressView.invalidate();
        }
	}
	public void dismiss()
	{
		// m_bRun avoids removing callbacks when no tick is pending.
		if(m_bRun)
		{
			m_bRun = false;
			m_ProgressHandler.removeCallbacks(m_ProgressRunnable);
		}
			
		super.dismiss();
	}
	public void release()
	{
		// Dismisses first, then cancels again in case a tick was started without the dialog
		// showing.
		if(isShowing())
			dismiss();
		
		if(m_bRun)
		{
			m_bRun = false;
			m_ProgressHandler.removeCallbacks(m_ProgressRunnable);
		}
		m_ProgressHandler	= null;
		m_ProgressRunnable	= null;
		if(null != m_ProgressView)
			m_ProgressView.release();
	}
	/**进度条对话框视图类*/
	public class DlgProgressView extends View
	{
		Bitmap m_bmpViewBk = null; //视图背景图
		Bitmap m_bmpProgressBk = null;
		Bitmap m_bmpProgressLive = null;
		
		/**
		 * This field shadows the outer dialog's m_Context; release clears only this one.
		 */
		Context m_Context = null; //运行环境
		Rect m_rcSrc = new Rect(); //源区域图
		RectF m_rfDest = new RectF(); //目的区域图
		RectF m_rfVisibleArea = new RectF();//可视区域
		Paint m_Paint = new Paint();
		/**构造函数*/
		public DlgProgressView(Context context)
		{
			super(context);
			m_Context = context;
			
			m_Paint.setTextSize(GlobalManager.getFloatUISize(25));
			m_Paint.setARGB(255, 59, 11, 11);
		}
		/** 加载视图资源*/
		public void loadScoreViewBmp(String szViewBk, String szProgressBk, String szProgressLive)
		{
			
			//加载背景图
			m_bmpViewBk = GlobalManager.loadImageFromAssets(m_Context, szViewBk);
			//加载进度条花边图
			m_bmpProgressBk = GlobalManager.loadImageFromAssets(m_Context, szProgressBk);
			//加在进度条动画图
			m_bmpProgressLive = GlobalManager.loadImageFromAssets(m_Context, szProgressLive);
			
			// Offsets use the view's current size in integer division; before layout the size is
			// 0, so the offsets can be negative.
			float fx = (getWidth() - m_bmpViewBk.getWidth()) / 2;
			float fy = (getHeight() - m_bmpViewBk.getHeight()) / 2;
			m_rfVisibleArea.set(fx, fy, m_bmpViewBk.getWidth() + fx, m_bmpViewBk.getHeight() + fy);
			//计算进度条单位
			m_nProgressCell = m_bmpProgressLive.getWidth() / PROG_TOTAL;
		}
		protected void onDraw(Canvas canvas) 
		{
			synchronized (canvas)
			{
				//绘制背景位图
				if(null != m_bmpViewBk)
				{	//视图居中
					m_rcSrc.set(0, 0, m_bmpViewBk.getWidth(), m_bmpViewBk.getHeight());
					float fx = (canvas.getWidth() - m_bmpViewBk.getWidth()) / 2;
					float fy = (canvas.getHeight() - m_bmpViewBk.getHeight()) / 2;
					m_rfDest.set(fx, fy, m_bmpViewBk.getWidth() + fx, m_bmpViewBk.getHeight() + fy);
					
					canvas.drawBitmap(m_bmpViewBk, m_rcSrc, m_rfDest, null);
					

					if(GlobalManager.getGlobalManager().g_EnterServerItem != null)
					{
						String szOnLineCount = GlobalManager.getGlobalManager().g_EnterServerItem.lOnLineCount + " 人在玩";
						
						// The x position estimates the text width as (length - 1) times 25 scaled
						// units; the text baseline sits at half the background's height.
						canvas.drawText(szOnLineCount, (m_bmpViewBk.getWidth() - (szOnLineCount.length() - 1) *  GlobalManager.getFloatUISize(25)) / 2, m_bmpViewBk.getHeight() / 2, m_Paint);
					}					
					
					//绘制进度条花边
					if(null != m_bmpProgressBk && null != m_bmpProgressLive)
					{
						m_rcSrc.set(0, 0, m_bmpProgressBk.getWidth(), m_bmpProgressBk.getHeight());
						// The frame is centred horizontally and placed so that its bottom lies one
						// frame height above the background's bottom; it is measured from the
						// canvas origin, not offset by the background's fx and fy.
						float fx1 = (m_bmpViewBk.getWidth() - m_bmpProgressBk.getWidth()) / 2;
						float fy1 = m_bmpViewBk.getHeight() - m_bmpProgressBk.getHeight() * 2;
						m_rfDest.set(fx1, fy1, m_bmpProgressBk.getWidth() + fx1, m_bmpProgressBk.getHeight() + fy1);
						canvas.drawBitmap(m_bmpProgressBk, m_rcSrc, m_rfDest, null);
						//绘制进度条动画
						m_rcSrc.set(0, 0, m_nProgressCount*m_bmpProgressLive.getWidth()/PROG_TOTAL,
								m_bmpProgressLive.getHeight());
						m_rfDest.set(fx1, fy1, m_nProgressCount*m_bmpProgressLive.getWidth()/PROG_TOTAL + fx1,
								m_bmpProgressLive.getHeight() + fy1);
						canvas.drawBitmap(m_bmpProgressLive, m_rcSrc, m_rfDest, null);
					
						super.onDraw(canvas);
					}
				}
			}
		}
		//获取控件显示区域
		public RectF getVisibleArea()
		{
			if(null == m_bmpViewBk)
				return null;
			return m_rfVisibleArea;
		}
		
		public void release()
		{
	       	// Each bitmap is recycled and nulled, so onDraw and getVisibleArea treat the view as
	       	// unloaded afterwards.
	       	if(null != m_bmpViewBk){
	       		m_bmpViewBk.recycle();
	       		m_bmpViewBk = null;
	       	}
			if(null != m_bmpProgressBk){
				m_bmpProgressBk.recycle();
				m_bmpProgressBk = null;
			}
			if(null != m_bmpProgressLive){
				m_bmpProgressLive.recycle();
				m_bmpProgressLive = null;
			}
			
			m_Context = null;
		}
	}
}
