package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Base of the drawn controls (card rows CardControl, bitmap buttons ButtonControl). A control is one bitmap region
 * drawn into a rect of screen (UI) coordinates. m_btnStyle holds the state: bit 0x1 shown
 * (drawn and touched), bit 0x2 disabled.
 */
public class BaseControl {	// 控件基类

	protected Context m_Context  = null ;
	protected int     m_nID      = 0 ;			// 控件ID
	protected byte    m_btnStyle = 0 ;

	protected Bitmap  m_bmpBK    = null ;					// 资源图
	protected Rect    m_bmpRect  = new Rect(0, 0, 0, 0) ;		// 资源区域
	protected RectF   m_UIRectF  = new RectF(0, 0, 0, 0) ;		// 显示区域

	public BaseControl( int nID, byte btnStyle )
	{
		m_nID = nID ;
		m_btnStyle = btnStyle ;
	}
	public BaseControl( Context context, int nID, byte btnStyle )
	{
		this( nID, btnStyle ) ;
		m_Context = context ;
	}

	/**
	 * The rects are copied: callers reuse their Rect objects for the next control.
	 */
	public void SetBackground( Bitmap bmp, Rect src, RectF rcUIRectF )
	{
		m_bmpBK = bmp ;
		m_bmpRect.set( src ) ;
		m_UIRectF.set( rcUIRectF ) ;
	}

	public RectF getRect() { return m_UIRectF ; }

	public void onDrawView( Canvas canvas, Paint paint )
	{
		if( m_bmpBK == null ) return ;
		if( ( m_btnStyle & 1 ) != 1 ) return ;
		canvas.drawBitmap( m_bmpBK, m_bmpRect, m_UIRectF, paint ) ;
	}

	public void ShowContorl( boolean bShow )
	{
		if( bShow ) m_btnStyle |= 1 ;
		else m_btnStyle &= ~1 ;
	}

	public void EnableControl( boolean bEnable )
	{
		if( bEnable ) m_btnStyle &= ~2 ;
		else m_btnStyle |= 2 ;
	}

	/**
	 * A shown control takes the touches inside its rect.
	 */
	public boolean onTouchEvent( MotionEvent event )
	{
		if( ( m_btnStyle & 1 ) != 1 ) return false ;
		return m_UIRectF.contains( event.getX(), event.getY() ) ;
	}
}
