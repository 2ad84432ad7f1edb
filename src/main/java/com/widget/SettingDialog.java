/*
 * Provides a volume dialog with two sliders, one for game sound and one for background music,
 * drawn from a sprite bitmap the caller supplies. onCreate sizes the window and reads the sound
 * player's current volumes as levels from 0 to m_max. onDraw places each slider handle from its
 * level and stores the handle rectangles. onTouchEvent routes a press to onClicDown, which picks a
 * handle by hit-testing those stored rectangles, and routes moves and lifts to onClicMove and
 * onClicUp. Those two turn the finger's x position back into a level and push it to the sound
 * player.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.global.GlobalManager;

public class SettingDialog extends Dialog
{
	DlgInstallView m_InstallView = null;
	Context m_Context = null;
	
	int m_BGVolume = 0;
	int m_GameVolume = 0;
	/**
	 * Volume steps per slider; with m_barMax of 300 unscaled units each step spans 15 units, and a
	 * level times 0.05 gives the player volume, so 20 maps to 1.0.
	 */
	int m_max = 20;
	float m_barMax = 300;
	
	/**
	 * Scaled x where both bars begin; drag positions are measured from here.
	 */
	float m_fStartX = 0;
	
	/**
	 * Handle being dragged: 0 none, 1 background music, 2 game sound.
	 */
	int m_select = 0;
	
	Bitmap m_bmp = null;
	
	/**
	 * Dialog bounds placed at the origin, so they serve both as the window size and as the
	 * window-local touch test.
	 */
	RectF m_UIRectF = new RectF();
	
	public class DlgInstallView extends View
	{
		Rect m_rcSrc = new Rect();
		RectF m_rfDst = new RectF();
		/**
		 * Handle rectangles rewritten on every draw and read by ptInRect, so hit-testing uses
		 * where the handles were last painted.
		 */
		RectF m_rfGameSound = new RectF();
		RectF m_rfBgrdSound = new RectF();
		
		public DlgInstallView(Context context)
		{
			super(context);
			m_Context = context;
		}
		
		protected void onDraw(Canvas canvas)
		{
			if(m_bmp == null) return;
			
			//背景区域
			m_rcSrc.set(0, 0, 367, 190);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_UIRectF, GlobalManager.normalPaint);
			
			//音效图标
			m_rcSrc.set(413,220,460,267);
			m_rfDst.left = GlobalManager.getFloatUISize(35.0f);
			m_rfDst.top = ((m_UIRectF.top+m_UIRectF.bottom)/2.0f)-GlobalManager.getFloatUISize(23.0f);
			m_rfDst.right = m_rfDst.left+GlobalManager.getFloatUISize(47.0f);
			m_rfDst.bottom = m_rfDst.top+GlobalManager.getFloatUISize(47.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfDst, GlobalManager.normalPaint);
			
			//音乐图标
			m_rcSrc.set(367,220,413,265);
			m_rfDst.top+=GlobalManager.getFloatUISize(70.0f);
			m_rfDst.right = m_rfDst.left+GlobalManager.getFloatUISize(46.0f);
			m_rfDst.bottom = m_rfDst.top+GlobalManager.getFloatUISize(45.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfDst, GlobalManager.normalPaint);
			
			//音量进度条背景
			m_rcSrc.set(0,226,263,244);
			float fStartY = ((m_UIRectF.top+m_UIRectF.bottom)/2.0f)-GlobalManager.getFloatUISize(14.0f);
			float fSpaceY = GlobalManager.getFloatUISize(70.0f);
			// Source pixels and scaled units per volume step; with m_max of 20 that is 13.15
			// pixels and, at a scale of 1, 15 units.
			float fSrc = 263.0f/m_max;
			float fUI = GlobalManager.getFloatUISize(m_barMax/m_max);
			m_rfDst.left = m_fStartX;
			m_rfDst.top = fStartY;
			m_rfDst.right = m_rfDst.left+GlobalManager.getFloatUISize(m_barMax);
			m_rfDst.bottom = m_rfDst.top+GlobalManager.getFloatUISize(22.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfDst, GlobalManager.normalPaint);
			
			m_rfDst.top+=fSpaceY;
			m_rfDst.right = m_rfDst.left+GlobalManager.getFloatUISize(m_barMax);
			m_rfDst.bottom = m_rfDst.top+GlobalManager.getFloatUISize(22.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfDst, GlobalManager.normalPaint);
			
			//游戏音量
			m_rcSrc.set(0,208,(int)(m_GameVolume*fSrc),226);
			m_rfDst.top = fStartY;
			m_rfDst.right = m_rfDst.left+(m_GameVolume*fUI);
			m_rfDst.bottom = m_rfDst.top+GlobalManager.getFloatUISize(22.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfDst, GlobalManager.normalPaint);
			
			//背景音量
			m_rcSrc.set(0,190,(int)(m_BGVolume*fSrc),208);
			m_rfDst.top+=fSpaceY;
			m_rfDst.right = m_rfDst.left+(m_BGVolume*fUI);
			m_rfDst.bottom = m_rfDst.top+GlobalManager.getFloatUISize(22.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfDst, GlobalManager.normalPaint);
			
			//游戏声音拖动杆
			m_rcSrc.set(303,190,343,257);
			// The handle moves 15 scaled units per level from x 80, so at a scale of 1 the first
			// row's handle sits at 230 for level 10.
			m_rfGameSound.left = GlobalManager.getFloatUISize(80.0f)+(m_GameVolume*fUI);
			m_rfGameSound.top = fStartY-GlobalManager.getFloatUISize(23.0f);
			m_rfGameSound.right = m_rfGameSound.left+GlobalManager.getFloatUISize(40.0f);
			m_rfGameSound.bottom = m_rfGameSound.top+GlobalManager.getFloatUISize(67.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfGameSound, GlobalManager.normalPaint);
				
			//背景音乐拖动杆
			m_rcSrc.set(263,190,303,257);
			m_rfBgrdSound.left = GlobalManager.getFloatUISize(80.0f)+(m_BGVolume*fUI);
			m_rfBgrdSound.top = m_rfGameSound.top+fSpaceY;
			m_rfBgrdSound.right = m_rfBgrdSound.left+GlobalManager.getFloatUISize(40.0f);
			m_rfBgrdSound.bottom = m_rfBgrdSound.top+GlobalManager.getFloatUISize(67.0f);
			canvas.drawBitmap(m_bmp, m_rcSrc, m_rfBgrdSound, GlobalManager.normalPaint);
			
			super.onDraw(canvas);
		}
		
		public void release()
		{
			m_Context = null;
		}
	}
	
	public SettingDialog(Context context, int theme,Bitmap bmp)
	{
		super(context, theme);
		m_Context = context;
		// The bitmap comes from the caller; release only drops this reference.
		m_bmp = bmp;
		m_fStartX = GlobalManager.getFloatUISize(105.0f);
		m_UIRectF.set(0, 0, GlobalManager.getFloatUISize(477.0f), GlobalManager.getFloatUISize(247.0f));
		m_InstallView = new DlgInstallView(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//设置内容区域
		setContentView(m_InstallView);
		
		//设定窗体大小
        WindowManager.LayoutParams params = 
                getWindow().getAttributes();
        //设置可视区域
        params.width = (int)m_UIRectF.width();
        params.height = (int)m_UIRectF.height();
        getWindow().setAttributes(params);
        
        // Player volumes become whole levels by truncation, e.g. 0.5 becomes 10.
        m_GameVolume = (int)(GlobalManager.getGlobalManager().g_soundPlayer.m_sLeftVolume*m_max);
    	m_BGVolume = (int)(GlobalManager.getGlobalManager().g_soundPlayer.m_mLeftVolume*m_max);
	}
	
	@Override
	public void show()
	{
		super.show();
		if (m_InstallView != null)
		{
			m_InstallView.invalidate();
		}
		
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
	}
	
	public void release()
	{
		m_bmp = null;
		if (m_InstallView != null)
		{
			m_InstallView.release();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_InstallView == null)
		{
			return super.onTouchEvent(event);
		}
		
		//点在设置界面内则处理拖动，否则在未拖动时关闭
		if(event.getX()>0 && m_UIRectF.width()>event.getX()
				&& event.getY()>0 && m_UIRectF.height()>event.getY())
		{
			boolean bset = false;
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				bset = onClicDown(event);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				bset = onClicUp(event);
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				bset = onClicMove(event);
			}
			else
			{
				// Other actions, such as cancel, get the default Dialog handling.
				bset = super.onTouchEvent(event);
			}
			return bset;
		}
		
		// Outside touches close the dialog only when no handle is held, so dragging past the edge
		// does not dismiss it.
		if(m_select==0) dismiss();
		
		return true;
	}
	
	//点击设置界面
	public boolean onClicDown(MotionEvent event)
	{
		// A press selects a handle, or clears the selection when it misses both.
		m_select = ptInRect(event.getX(),event.getY());
		m_InstallView.invalidate();
		return true;
	}
	
	//抬起鼠标键
	public boolean onClicUp(MotionEvent event)
	{
		boolean bset = false;
		
		if(m_select!=0)
		{
			if(m_select == 1)
			{
				// x is mapped back to a level and clamped to 0..m_max; at a scale of 1, x 255
				// gives (255-105)/15 = 10, sent as 0.5.
				m_BGVolume = (int)((event.getX()-m_fStartX)/GlobalManager.getFloatUISize(m_barMax/m_max));
				if(m_BGVolume<0) m_BGVolume=0;
				if(m_BGVolume>m_max) m_BGVolume=m_max;
				GlobalManager.getGlobalManager().g_soundPlayer.setPlayMusic(m_BGVolume*0.05f);
			}
			else if(m_select==2)
			{
				m_GameVolume = (int)((event.getX()-m_fStartX)/GlobalManager.getFloatUISize(m_barMax/m_max));
				if(m_GameVolume<0) m_GameVolume=0;
				if(m_GameVolume>m_max) m_GameVolume=m_max;
				GlobalManager.getGlobalManager().g_soundPlayer.setPlaySound(m_GameVolume*0.05f);
			}
			// Lifting applies the final position and ends the drag.
			m_select = 0;
			bset = true;
			m_InstallView.invalidate();
		}
		return bset;
	} 

	//按住鼠标移动
	public boolean onClicMove(MotionEvent event)
	{
		boolean bset = false;
		// Moves with no handle held return false, leaving the event unhandled.
		if(m_select!=0)
		{
			if(m_select == 1)
			{
				m_BGVolume = (int)((event.getX()-m_fStartX)/GlobalManager.getFloatUISize(m_barMax/m_max));
				if(m_BGVolume<0) m_BGVolume=0;
				if(m_BGVolume>m_max) m_BGVolume=m_max;
				GlobalManager.getGlobalManager().g_soundPlayer.setPlayMusic(m_BGVolume*0.05f);
			}
			if(m_select==2)
			{
				m_GameVolume = (int)((event.getX()-m_fStartX)/GlobalManager.getFloatUISize(m_barMax/m_max));
				if(m_GameVolume<0) m_GameVolume=0;
				if(m_GameVolume>m_max) m_GameVolume=m_max;
				GlobalManager.getGlobalManager().g_soundPlayer.setPlaySound(m_GameVolume*0.05f);
			}
			bset = true;
			m_InstallView.invalidate();
		}
		return bset;
	}
	
	//点的位置 
	public int ptInRect(float x,float y)
	{
		// Background music is tested first, so it wins where both handles overlap.
		if(m_InstallView.m_rfBgrdSound.contains(x, y))
		{
			return 1;
		}
		if(m_InstallView.m_rfGameSound.contains(x, y))
		{
			return 2;
		}
		return 0;
	}
	
}
