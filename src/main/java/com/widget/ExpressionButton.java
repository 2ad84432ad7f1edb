/*
 * Button that draws only a fixed 66x66 image, which is the first frame of a raw animated resource
 * decoded with Movie, stretched to the view size. The image is drawn with
 * GlobalManager.selectedPaint while a touch is held down and with normalPaint otherwise. It also
 * stores a string key set and read by callers. Until loadResource succeeds, the button draws the
 * blank transparent bitmap.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.IOException;
import java.io.InputStream;

import com.global.GlobalManager;

public class ExpressionButton extends Button
{
	private boolean				m_bBtnDown = false;
	private Rect	 			m_rcSrc  = new Rect(0, 0, 0, 0);
	private Rect	 			m_rcDest = new Rect(0, 0, 0, 0);
	/**
	 * Content is drawn at the origin, so anything in a frame beyond 66 pixels is clipped.
	 */
	Bitmap 						bmpSrc   = Bitmap.createBitmap(66, 66, Bitmap.Config.ARGB_8888);
	String						m_szExpressKey = null;
    
    public ExpressionButton(Context context)
    {
        super(context);
    }
    
    public ExpressionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }    
    public ExpressionButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    } 
    
    /**
     * Returns true whether or not decoding worked; if decoding fails, the bitmap keeps its earlier
     * pixels.
     */
    public boolean loadResource(int nID)
    {
    	InputStream is = getResources().openRawResource(nID);
    	Movie mMovie = Movie.decodeStream(is);
    	try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		if (mMovie != null)
		{
			// Time 0 selects the animation's first frame, which is rendered once and never
			// advanced.
			mMovie.setTime(0);		
			Canvas canvasSrc = new Canvas(bmpSrc);
			mMovie.draw(canvasSrc, 0, 0);
		}
		
    	return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {  
        switch (event.getAction()){  
            case MotionEvent.ACTION_DOWN:
    			m_bBtnDown = true;
    			this.invalidate();
                break;  
            case MotionEvent.ACTION_UP:
    			m_bBtnDown = false;
    			this.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
    			m_bBtnDown = false;
    			this.invalidate();
                break;
        }  
        
        // The press flag only changes the paint, and passing the event to super keeps the normal
        // click handling.
        return super.onTouchEvent(event);  
    }
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
        // super.onDraw is not called, so the button's own text is never drawn over the image.
        m_rcSrc.set(0, 0, bmpSrc.getWidth(), bmpSrc.getHeight());
        m_rcDest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bmpSrc, m_rcSrc, m_rcDest, m_bBtnDown ? GlobalManager.selectedPaint : GlobalManager.normalPaint);
    }
    
    public void	setExpressKey(String szExpressKey)
    {
    	m_szExpressKey = szExpressKey;
    }
    
    public String getExpressKey()
    {
    	return m_szExpressKey;
    }
}
