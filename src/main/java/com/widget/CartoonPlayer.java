/*
 * Plays a sprite-sheet animation that setCartoonStart looks up by id in CardCartoonView.
 * setCartoonStart sizes a destination rectangle centred on the cartoon's start point. Each frame,
 * the caller then runs CartoonMovie, which advances the frame index from
 * GameView.m_lCurrentTickCount, and drawCartoonView, which cuts that frame's cell from the sheet
 * and draws it. When the cartoon has an end point and more than two frames, the drawing moves from
 * the start point toward the end point as the frames advance. A repeat of -1 loops forever; any
 * other count ends playback through cartoonEnd.
 */
package com.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.game.GameView;
import com.global.GlobalManager;

public class CartoonPlayer
{
	public CardCartoonView.CCartoonGather	m_Cartoon		= null;
	public CardCartoonView     			 	m_drawcCartoon  = null;
	
	private RectF							m_rfCartoonArea = new RectF();
	private Rect			 				m_bmpSrc		= new Rect();
	private long							m_lCartoonTick  = 0;
	private int								m_nRepeat		= 0;
	private	int								m_nFrameIndex	= 0;
	private	boolean							m_bStart		= false;
	private	float							m_fHalfWidth	= 0;
	private	float							m_fHalfHeight	= 0;
	
	public CartoonPlayer(CardCartoonView drawcCartoon)
	{
		m_drawcCartoon = drawcCartoon;
	}

	public boolean isRun()
	{
		return m_bStart;
	}
	
	/**
	 * Needs a prior successful setCartoonStart; until then m_Cartoon is null.
	 */
	public int getRunId()
	{
		return m_Cartoon.m_cgID;
	}
	
	public boolean  setCartoonStart(int cartoonID)
	{
		boolean bSuccess = false;
		
		if(null != m_drawcCartoon)
		{
			m_Cartoon = m_drawcCartoon.getCartoon(cartoonID);
			if(m_Cartoon != null)
			{
				// Clamps the shared cartoon object itself, so repeat values below 1 other than -1
				// become a single play for every later user too.
				if(m_Cartoon.m_nRepeat < 1 && m_Cartoon.m_nRepeat != -1)
				{
					m_Cartoon.m_nRepeat = 1;
				}
				// Half of one scaled cell, enlarged by zoom + 1. Example: a sheet 400 wide with
				// HCount 4 gives cells 100 wide; shifting halves that to 50, which is then scaled
				// to UI size, and zoom 0 leaves it unchanged.
				m_fHalfWidth  = GlobalManager.getFloatUISize((m_Cartoon.m_bmpArea.width() / m_Cartoon.m_nHCount) >> 1) * (m_Cartoon.m_fZoom+ 1);
				m_fHalfHeight = GlobalManager.getFloatUISize((m_Cartoon.m_bmpArea.height() / m_Cartoon.m_nVCount) >> 1) * (m_Cartoon.m_fZoom + 1);
				m_rfCartoonArea.left   = m_Cartoon.m_startPtF.x - m_fHalfWidth;
				m_rfCartoonArea.top    = m_Cartoon.m_startPtF.y - m_fHalfHeight;
				m_rfCartoonArea.right  = m_Cartoon.m_startPtF.x + m_fHalfWidth;
				m_rfCartoonArea.bottom = m_Cartoon.m_startPtF.y + m_fHalfHeight;
				
				// m_lCartoonTick is not reset here. After cartoonEnd it is 0, so the next
				// CartoonMovie only anchors the tick before frames start advancing.
				m_nRepeat     = 0;
				m_nFrameIndex = 0;
				m_bStart	  = true;
				bSuccess	  = true;
			}
		}
		
		return bSuccess;	
	}
	
	private	void	cartoonEnd()
	{
		m_bStart		= false;
		m_lCartoonTick  = 0;
		m_nFrameIndex   = 0;
		m_nRepeat		= 0;
	}
	
	public	void    closeCartoon()
	{
		cartoonEnd();
	}
	
	public	void CartoonMovie()
	{
		if(m_bStart)
		{
			if(null != m_Cartoon)
			{
				if(m_lCartoonTick != 0)
				{				
					// lRet counts whole time gaps elapsed, but the frame advances by one at most
					// per call. Resetting the tick to now then discards any remainder. Example:
					// with timeGap 100, an elapsed 250 gives lRet 2 and still advances one frame.
					long lRet = (GameView.m_lCurrentTickCount - m_lCartoonTick) / m_Cartoon.m_timeGap;
					if(lRet > 0)
					{
						m_lCartoonTick = GameView.m_lCurrentTickCount;
						m_nFrameIndex ++;					
						// After the last frame the index wraps to 0 and one pass is counted. With
						// repeat 2 and 5 frames, playback ends after 10 advances.
						if(m_nFrameIndex == m_Cartoon.m_nFrameCount)
						{
							m_nFrameIndex = 0;
							if(m_Cartoon.m_nRepeat != -1)
							{
								m_nRepeat ++;					
								if(m_nRepeat == m_Cartoon.m_nRepeat)				
								{
									cartoonEnd();
								}
							}
						}
					}
				}
				else
				{
					// The first call after a start only records the time, so frame 0 shows for at
					// least one full gap.
					m_lCartoonTick = GameView.m_lCurrentTickCount;	
					m_nFrameIndex = 0;
				}
			}		
		}
	}

	public void drawCartoonView(Canvas canvas, Paint paint)
	{
		if(m_bStart)
		{
			if(m_Cartoon != null)
			{
				if(null != m_Cartoon.m_endPtF && (m_Cartoon.m_nFrameCount > 2))
				{
					// Cartoon 11 uses at most 6 frame positions, and frames past 5 hold the
					// position of frame 5. Over frames 0 to 3, top rises by up to a twelfth of
					// GlobalManager.SCREEN_HEIGHT.
					if(m_Cartoon.m_cgID == 11)
					{
						int nFrameIndex = m_nFrameIndex;
						int nFrameCount = m_Cartoon.m_nFrameCount;
						if(nFrameIndex >= 6)
							nFrameIndex = 5;
						if(nFrameCount >= 6)
							nFrameCount = 6;
						m_rfCartoonArea.left = m_Cartoon.m_startPtF.x + 
								nFrameIndex * (m_Cartoon.m_endPtF.x - m_Cartoon.m_startPtF.x) / (nFrameCount - 1);
						if(nFrameIndex <= 3)
						{
							m_rfCartoonArea.top = m_Cartoon.m_startPtF.y +
									(-GlobalManager.SCREEN_HEIGHT / 12 * nFrameIndex) / 3;
						}
						else{
							m_rfCartoonArea.top = m_Cartoon.m_startPtF.y +
									(nFrameIndex - 3) * (m_Cartoon.m_endPtF.y - m_Cartoon.m_startPtF.y + GlobalManager.SCREEN_HEIGHT / 12)
										/ (nFrameCount - 4);
						}
					}
					else{
						// Linear interpolation of the centre: frame 0 sits on the start point and
						// the last frame on the end point. With start x 100, end x 500 and 5
						// frames, frame 2 is at 300.
						m_rfCartoonArea.left = m_Cartoon.m_startPtF.x +
								(m_nFrameIndex * (m_Cartoon.m_endPtF.x - m_Cartoon.m_startPtF.x) / (m_Cartoon.m_nFrameCount - 1));
						m_rfCartoonArea.top = m_Cartoon.m_startPtF.y +
								(m_nFrameIndex * (m_Cartoon.m_endPtF.y - m_Cartoon.m_startPtF.y) / (m_Cartoon.m_nFrameCount - 1));
					}
					// The right and bottom edges must be computed from the centre before left and
					// top are shifted, or the rectangle would shrink by a half size.
					m_rfCartoonArea.right = m_rfCartoonArea.left + m_fHalfWidth;
					m_rfCartoonArea.bottom = m_rfCartoonArea.top + m_fHalfHeight;
					m_rfCartoonArea.left = m_rfCartoonArea.left - m_fHalfWidth;					
					m_rfCartoonArea.top = m_rfCartoonArea.top - m_fHalfHeight;					
				}
				
				int nWidth  = m_Cartoon.m_bmpArea.width() / m_Cartoon.m_nHCount;
				int nHeight = m_Cartoon.m_bmpArea.height() / m_Cartoon.m_nVCount;
				// The column is index % HCount and the row is index / HCount % VCount. With HCount
				// 4 and VCount 2, frame 5 is column 1, row 1.
				m_bmpSrc.left = m_Cartoon.m_bmpArea.left + (m_nFrameIndex % m_Cartoon.m_nHCount * nWidth);
				m_bmpSrc.right = m_bmpSrc.left + nWidth;
				m_bmpSrc.top = m_Cartoon.m_bmpArea.top +
						(m_nFrameIndex / m_Cartoon.m_nHCount % m_Cartoon.m_nVCount * nHeight);
				m_bmpSrc.bottom = m_bmpSrc.top + nHeight;
				
				if(null != m_Cartoon.m_endPtF)
					Log.v("qlog", "draw x= " + m_bmpSrc.left + ", y=" + m_bmpSrc.top +
						  ", w=" + nWidth + ", h=" + nHeight + 
						  " frameIndex=" + m_nFrameIndex + 
						  ", HCount=" + m_Cartoon.m_nHCount +
						  ", VCount" + m_Cartoon.m_nVCount + 					  			
						  ", dstX=" + m_rfCartoonArea.left + ", dstY=" + m_rfCartoonArea.top +
						  ", endX=" + m_Cartoon.m_endPtF.x + ", endY=" + m_Cartoon.m_endPtF.y);
				
	            // Drawing a recycled bitmap throws, so playback continues without drawing once the
	            // sheet is recycled.
	            if(m_Cartoon.m_cartoonBmp != null && !m_Cartoon.m_cartoonBmp.isRecycled())
	            	canvas.drawBitmap(m_Cartoon.m_cartoonBmp, m_bmpSrc, m_rfCartoonArea, paint);
			}
		}
	}
	
	public void release()
	{
		m_bmpSrc = null;
	}
	
}
