package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.global.GlobalManager;
import com.global.MessageSink;

/**
 * Game clock: one CTimer per seat, indexed by view chair. Only one clock runs at a time; its
 * ticks reach the service message as what=4095 (posted by CTimer).
 */
public class GameClock
{
	private CTimer[]	m_Timers 	= null;			// 每个位置一个时钟
	private boolean		m_bVisible 	= true;

	public GameClock(Context context, int nPlayers, Bitmap bmpSrc, Rect BackArea, Rect digitalArea)
	{
		m_Timers = new CTimer[nPlayers];
		for (int n = 0; n < nPlayers; n++)
		{
			m_Timers[n] = new CTimer(bmpSrc, BackArea, digitalArea);
		}
	}

	public void setServiceMessage(MessageSink serviceMessage)
	{
		for (CTimer timer : m_Timers)
			timer.setServiceMessage(serviceMessage);
	}

	/**
	 * Stops the clock that runs and starts nCount seconds on the seat shown at wViewChairID. A seat
	 * off the table (65535 before sitting down) gets no clock.
	 */
	public void setGameTimer(int wChairID, int wViewChairID, int nTimerID, int nCount)
	{
		stopGameTimer();
		if (wViewChairID < 0 || wViewChairID >= m_Timers.length) return;
		m_Timers[wViewChairID].startTimer(wChairID, nTimerID, nCount);
	}

	public void stopGameTimer()
	{
		for (CTimer timer : m_Timers)
			timer.stopTimer();
	}

	// 左上角, 屏幕坐标
	public void setPos(int wViewChairID, float x, float y)
	{
		m_Timers[wViewChairID].m_pfTimer.set(x, y);
	}

	public void draw(Canvas canvas, Paint paint)
	{
		if (!m_bVisible) return;
		for (CTimer timer : m_Timers)
			timer.draw(canvas, paint);
	}

	/**
	 * Size as drawn (UI scaled), the same for every seat; GameView places the clocks with it.
	 */
	public int getWidth()
	{
		return (int) GlobalManager.getFloatUISize(m_Timers[0].getWidth());
	}

	public int getHeight()
	{
		return (int) GlobalManager.getFloatUISize(m_Timers[0].getHeight());
	}

	public void setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	public void release()
	{
		for (CTimer timer : m_Timers)
			timer.release();
	}
}
