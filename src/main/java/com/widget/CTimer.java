/*
 * Shows a countdown drawn from a sprite bitmap: a background cell plus one or two digits cut from
 * a strip of ten equal digit glyphs. A background thread wakes every m_lTimeSpace milliseconds.
 * While the timer is shown, each wake-up decrements the count while holding the CTimer lock. It
 * then posts a Bundle with the timer id, the remaining count and the chair id to the MessageSink,
 * and hides the timer once the count drops below 1. startTimer resets the id and count and starts
 * the thread on its first call. draw reads the same count and the position in m_pfTimer, which
 * callers set.
 */
package com.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;

import com.global.GlobalManager;
import com.global.MessageSink;

class CTimer
{
	private boolean				m_bStart 	= false;
	private boolean				m_bShow   	= false;
	
	/**
	 * Top-left corner where draw places the background, in screen units; callers assign it
	 * directly.
	 */
	public	PointF				m_pfTimer 	= new PointF();
	
	private CTimerThread		m_Thread   	= new CTimerThread();					// 定时器线程
	private long				m_lTimeSpace= 1000;									// 心跳间隔时间（毫秒）
	private int					m_nCtCount	= 0;									// 计时数值
	private int					m_nTimerID  = 0;
	/**
	 * 0xFFFF is what the thread posts as the chair id until startTimer sets a real one.
	 */
	private int					m_wChairID	= 0xFFFF;								// 方向
	
	private MessageSink					m_ServiceMessage = null;
	
	private Bitmap				m_bmpSrc  	= null;
	private Rect				m_BackArea	= null;
	private Rect				m_digitalArea = null;
	
	//=========================================
	public CTimer(Bitmap bmpSrc, Rect BackArea, Rect digitalArea)
	{
		m_bmpSrc 	 = bmpSrc;
		// The rectangles are copied so later changes to the caller's Rect objects do not move the
		// source areas.
		m_BackArea   = new Rect(BackArea.left, BackArea.top, BackArea.right, BackArea.bottom);
		m_digitalArea= new Rect(digitalArea.left, digitalArea.top, 
									digitalArea.right, digitalArea.bottom);
	}
		
	/**
	 * A Thread can be started only once, so m_bStart makes later calls reuse the loop that is
	 * already running. If start throws, the exception is swallowed and m_bStart stays false.
	 */
	private void start()
	{
		if(!m_bStart)
		{
			try
			{
				m_Thread.start();
				m_bStart = true;
			}
			catch(Exception e)
			{
				
			}
		}
		
	}
	
	public int	getWidth()
	{
		return null != m_BackArea ? m_BackArea.width() : 0;
	}
	
	public int getHeight()
	{
		return null != m_BackArea ? m_BackArea.height() : 0;
	}
	
	public void setServiceMessage(MessageSink serviceMessage)
	{
		m_ServiceMessage = serviceMessage;
	}
	
	/**
	 * The count is set before m_bShow, so the next tick decrements the new value. Starting at 30
	 * posts nElapse 29, 28 and so on down to 0. A tick in progress finishes first.
	 */
	public synchronized void	startTimer(int wChairID, int nTimerID, int nTimerCount)
	{	
		m_nTimerID = nTimerID;
		m_nCtCount = nTimerCount;
		
		if(null != m_Thread)
		{
			m_Thread.setRunning(true);
			m_bShow    = true;
			
			m_wChairID = wChairID;
			
			start();
		}
	}

	/**
	 * Only hides the timer: the thread keeps sleeping, but it skips the decrement and the post
	 * while m_bShow is false.
	 */
	public void stopTimer()
	{
		m_Thread.stopTimer();
	}
	
	public void draw(Canvas canvas, Paint paint)
	{
		if(m_bShow)
		{
			if(null != m_bmpSrc)
			{
				RectF rfDest = new RectF(m_pfTimer.x, m_pfTimer.y, 
										 m_pfTimer.x + GlobalManager.getFloatUISize(m_BackArea.width()),
										 m_pfTimer.y + GlobalManager.getFloatUISize(m_BackArea.height()));
				canvas.drawBitmap(m_bmpSrc, m_BackArea, rfDest, paint);
			}
			
			if(null != m_bmpSrc)
			{
				// The digit strip is split into ten equal cells, and digit d is taken from left +
				// d*w to left + (d+1)*w. For example, a strip 200 wide gives w = 20, so digit 3
				// spans 60 to 80.
				int w = m_digitalArea.width() / 10;
				int nW = (int)GlobalManager.getFloatUISize(m_digitalArea.width() / 10);
				int nH = (int)GlobalManager.getFloatUISize(m_digitalArea.height());
				// x and y centre one scaled digit cell inside the scaled background.
				float x = m_pfTimer.x + (GlobalManager.getFloatUISize(m_BackArea.width()) - nW) / 2;
				float y = m_pfTimer.y + (GlobalManager.getFloatUISize(m_BackArea.height()) - nH) / 2;
				int	nDigit = 0;
				// For 25, the 2 is drawn from x - nW/2 to x + nW/2 and the 5 from x + nW/2 to x +
				// 3nW/2, so the pair is centred on the background. Counts of 0 or from 100 up draw
				// no digits.
				if(m_nCtCount > 9 && m_nCtCount < 100)// 两位数
				{
					nDigit = m_nCtCount / 10;
					Rect rcSrc1 = new Rect(m_digitalArea.left + nDigit * w, m_digitalArea.top,
							m_digitalArea.left + (nDigit + 1) * w, m_digitalArea.bottom);
					RectF rfDest1 = new RectF(x - nW / 2, y, x + nW / 2, y + nH);
					canvas.drawBitmap(m_bmpSrc, rcSrc1, rfDest1, paint);
					
					nDigit = m_nCtCount % 10;
					Rect rcSrc2 = new Rect(m_digitalArea.left + nDigit * w, m_digitalArea.top,
							m_digitalArea.left + (nDigit + 1) * w, m_digitalArea.bottom);
					RectF rfDest2 = new RectF(x + nW / 2, y, x + nW * 3 / 2, y + nH);
					canvas.drawBitmap(m_bmpSrc, rcSrc2, rfDest2, paint);
				}else if(m_nCtCount > 0 && m_nCtCount < 10)// 一位数
				{
					nDigit = m_nCtCount % 10;
					Rect rcSrc = new Rect(m_digitalArea.left + nDigit * w, m_digitalArea.top,
							m_digitalArea.left + (nDigit + 1) * w, m_digitalArea.bottom);
					RectF rfDest = new RectF(x, y, x + nW, y + nH);
					canvas.drawBitmap(m_bmpSrc, rcSrc, rfDest, paint);
				}
			}
		}
	}
	
	/**
	 * Clearing the run flag ends the loop after its current sleep. With m_bmpSrc null, draw skips
	 * both bitmap blocks.
	 */
	public void release()
	{
		if(null != m_Thread)
		{
			m_Thread.setRunning(false);
			m_Thread = null;
		}
		m_bmpSrc = null;
	}
	
	//定时器线程
	class CTimerThread extends Thread
	{
		/**
		 * volatile makes the loop see setRunning calls made from another thread.
		 */
		private	volatile boolean	m_bRunning = false;

		@Override
		public void run()
		{
			// 线程入口
			while(m_bRunning)
			{
				try
				{
					sleep(m_lTimeSpace);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				} finally
				{
					// Locks the same monitor as startTimer, so a tick never runs between its
					// assignments to the count and m_bShow.
					synchronized(CTimer.this)
					{
						if(m_bShow)
						{
							m_nCtCount --;
							if(null != m_ServiceMessage)
							{
								Message msg = new Message();
								msg.what = 4095;
								Bundle bundle = new Bundle();
								bundle.putInt("nTimerID", m_nTimerID);
								bundle.putInt("nElapse", m_nCtCount);
								bundle.putInt("wChairID", m_wChairID);
								msg.setData(bundle);
								m_ServiceMessage.postMessage(msg);
							}
							// The message posted just before hiding carries nElapse 0, or less if
							// the timer was started with a count below 1.
							if(m_nCtCount < 1)
							{
								m_bShow = false;
							}
						}
					}
				}
			}
		}
		
		public void setRunning(boolean bRun)
		{
			m_bRunning = bRun;
		}
		
		public void stopTimer()
		{
			m_bShow    = false;
		}
	}
	
}
