// Stand-in for com.ant.liao.GifView, an outside GIF view library that no registry serves. Own
// code written from its callers (ChatToast, HistoryChatDialog, layout game_chat_shell): a View
// that plays a GIF drawable resource with android.graphics.Movie.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View
{
	private Movie m_Movie      = null;
	private long  m_lStartTime = 0;
	private int   m_nShowWidth  = -1;	// -1: the GIF's own size
	private int   m_nShowHeight = -1;

	public GifView(Context context)
	{
		super(context);
	}

	public GifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// resId: a GIF in res/drawable, read raw. Nothing is drawn when it does not decode.
	public void setGifImage(int resId)
	{
		m_Movie = Movie.decodeStream(getResources().openRawResource(resId));
		m_lStartTime = 0;
		requestLayout();
		invalidate();
	}

	public void setShowDimension(int width, int height)
	{
		m_nShowWidth = width;
		m_nShowHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = m_nShowWidth, h = m_nShowHeight;
		if (w < 0 || h < 0)
		{
			w = m_Movie != null ? m_Movie.width() : 0;
			h = m_Movie != null ? m_Movie.height() : 0;
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (m_Movie == null || m_Movie.width() <= 0 || m_Movie.height() <= 0) return;

		long lNow = SystemClock.uptimeMillis();
		if (m_lStartTime == 0) m_lStartTime = lNow;
		int nDuration = m_Movie.duration();
		m_Movie.setTime(nDuration > 0 ? (int) ((lNow - m_lStartTime) % nDuration) : 0);

		// Stretched to the view, which has the size set by setShowDimension.
		canvas.save();
		canvas.scale((float) getWidth() / m_Movie.width(), (float) getHeight() / m_Movie.height());
		m_Movie.draw(canvas, 0, 0);
		canvas.restore();
		if (nDuration > 0) invalidate();
	}
}
