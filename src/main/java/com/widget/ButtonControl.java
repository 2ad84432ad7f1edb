package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.global.GlobalManager;

/**
 * Drawn bitmap button. A press inside the rect followed by a release inside it is a click: the
 * listener gets a View whose id is the control id. Coordinates are those of the rect, which the
 * callers give in UI (already scaled) units of their own view.
 */
public class ButtonControl extends BaseControl {	// 按钮

	private boolean m_bDown = false ;					// 按下
	private View    m_View  = null ;					// 点击回调的View, id = 控件ID
	private View.OnClickListener m_OnClickListener = null ;

	public ButtonControl( Context context, int nID, byte btnStyle )
	{
		super( context, nID, btnStyle ) ;
		m_View = new View( context ) ;
		m_View.setId( nID ) ;
	}

	/**
	 * nFrame is the number of images in src; every caller passes 1 (one image, the states are
	 * drawn with the colour filters of GlobalManager).
	 */
	public void SetBitmap( RectF rcDst, Bitmap bmp, Rect src, int nFrame )
	{
		SetBackground( bmp, src, rcDst ) ;
	}

	// 只换图, 位置不变
	public void SetBitmap( Bitmap bmp, Rect src, int nFrame )
	{
		m_bmpBK = bmp ;
		m_bmpRect.set( src ) ;
	}

	public int getControlID() { return m_nID ; }

	public boolean isControlVisible() { return ( m_btnStyle & 1 ) == 1 ; }

	public boolean isControlEnabled() { return ( m_btnStyle & 2 ) != 2 ; }

	public void setOnClickListener( View.OnClickListener listener )
	{
		m_OnClickListener = listener ;
	}

	@Override
	public void onDrawView( Canvas canvas, Paint paint )
	{
		if( m_bmpBK == null || !isControlVisible() ) return ;
		if( !isControlEnabled() ) paint = GlobalManager.disabledPaint ;
		else if( m_bDown ) paint = GlobalManager.selectedPaint ;
		canvas.drawBitmap( m_bmpBK, m_bmpRect, m_UIRectF, paint ) ;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		return onTouchEvent( event, event.getX(), event.getY() ) ;
	}

	/**
	 * Down inside a shown button is taken (a disabled one takes it without a press). Up after a
	 * press is taken wherever it lands, and clicks only inside an enabled button.
	 */
	public boolean onTouchEvent( MotionEvent event, float x, float y )
	{
		if( !isControlVisible() )
		{
			m_bDown = false ;
			return false ;
		}

		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
		{
			if( !m_UIRectF.contains( x, y ) ) return false ;
			m_bDown = isControlEnabled() ;
			return true ;
		}
		case MotionEvent.ACTION_MOVE:
		{
			return m_bDown ;
		}
		case MotionEvent.ACTION_UP:
		{
			if( !m_bDown ) return false ;
			m_bDown = false ;
			if( m_UIRectF.contains( x, y ) && isControlEnabled() && m_OnClickListener != null )
			{
				m_OnClickListener.onClick( m_View ) ;
			}
			return true ;
		}
		case MotionEvent.ACTION_CANCEL:
		{
			boolean bDown = m_bDown ;
			m_bDown = false ;
			return bDown ;
		}
		}
		return false ;
	}
}
