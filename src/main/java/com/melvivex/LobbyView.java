/*
 * Draws a game lobby screen and passes taps to its sixteen image buttons. Each of the three
 * constructors calls initLobbyView, which loads the bitmaps from assets and places five room
 * buttons (slots 0 to 4, ids 10 to 14) and eleven other buttons (slots 5 to 15, ids 20 to 30).
 * Each button sits at an offset from the screen centre, scaled by GlobalManager.getFloatUISize.
 * onDraw paints the background, the optional match info and more-options panels, the buttons, and
 * the player's nickname and score from GlobalContext.globalUserData. setShowMatch and
 * showMoreOperate change which buttons are shown and enabled, and release hands the bitmaps back.
 */
package com.melvivex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.veldario.gameplaza.GlobalContext;
import com.game.GameView;
import com.global.GlobalManager;
import com.widget.ButtonControl;

public class LobbyView extends View
{
	/**
	 * Id base for the room buttons, and the value subtracted from a button number to get its slot:
	 * number 19 maps to slot 9.
	 */
	public static final int LOBBY_ROOM_BTN_START=10;
	final int LOBBY_ROOM_BTN_END=20;
	/**
	 * Id base for the second button group: slot i gets id i+15, so slots 5 to 15 become ids 20 to
	 * 30.
	 */
	final int LOBBY_OTHRER_BTN=20;
	public boolean m_bMatch=false;
	public boolean m_bShowMoreOperate=false;
	
	Bitmap bmpLobbyBack=null;//大厅背景
	Bitmap bmpMatchBack=null;//比赛场背景
	Bitmap bmpPersonalInfo=null;
	Bitmap bmpMoreBack=null;
	Bitmap bmpBtnOther=null;
	Bitmap bmpBtnRoom=null;
	
	Paint textPaint=null;
	/**
	 * Scratch rectangles shared by initLobbyView, setAvt and drawing; each use overwrites them
	 * before reading.
	 */
	Rect rcSrc=new Rect();
	RectF rcDst=new RectF();
	
	public ButtonControl[] uiRoomBt=new ButtonControl[16];
	
	
	public LobbyView(Context context)
	{
		super(context);
		initLobbyView();
	}
	
	public LobbyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLobbyView();
	}
	
	public LobbyView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initLobbyView();
	}
	/**
	 * Toggles slots 9 to 12 together, the four small buttons placed right of centre that are drawn
	 * over the more-options panel.
	 */
	public void showMoreOperate(boolean bShow)
	{
		uiRoomBt[19-LOBBY_ROOM_BTN_START].EnableControl(bShow);
		uiRoomBt[19-LOBBY_ROOM_BTN_START].ShowContorl(bShow);
		uiRoomBt[20-LOBBY_ROOM_BTN_START].EnableControl(bShow);
		uiRoomBt[20-LOBBY_ROOM_BTN_START].ShowContorl(bShow);
		uiRoomBt[21-LOBBY_ROOM_BTN_START].EnableControl(bShow);
		uiRoomBt[21-LOBBY_ROOM_BTN_START].ShowContorl(bShow);
		uiRoomBt[22-LOBBY_ROOM_BTN_START].EnableControl(bShow);
		uiRoomBt[22-LOBBY_ROOM_BTN_START].ShowContorl(bShow);
	}
	/**
	 * Swaps the source region of slot 5, the first button of the second group. An id of 2 or more
	 * picks the region at x 293, an id of 1 picks x 364, and 0 or a negative byte leaves the
	 * current image.
	 */
	public void setAvt(byte avtId)
	{
		if(avtId>=2)
		{
			rcSrc.set(293,78,364,149);
			uiRoomBt[15-LOBBY_ROOM_BTN_START].SetBitmap(bmpBtnOther, rcSrc, 1);
		}
		if(avtId==1)
		{
			rcSrc.set(364,78,435,149);
			uiRoomBt[15-LOBBY_ROOM_BTN_START].SetBitmap(bmpBtnOther, rcSrc, 1);
		}
	}
	public void setShowMatch(boolean bMatch)
	{
		m_bMatch=bMatch;
		// Entering match mode also closes the more-options panel; leaving match mode does not
		// reopen it.
		if(m_bMatch)
		{
			m_bShowMoreOperate=false;
			showMoreOperate(m_bShowMoreOperate);
		}
		// The five room buttons are neither drawn nor tapped in match mode.
		for(int i=0;i<5;i++)
		{
			uiRoomBt[i].EnableControl(!m_bMatch);
			uiRoomBt[i].ShowContorl(!m_bMatch);
		}
		invalidate();
	}
	public void showButton(Canvas canvas)
	{
		if(m_bMatch==false)
		{
			for(int i=0;i<uiRoomBt.length;i++)
			{
				// Slots stay null when initLobbyView returned early, so they are skipped here.
				if(uiRoomBt[i]!=null)
					uiRoomBt[i].onDrawView(canvas, GlobalManager.normalPaint);
			}
		}
		else
		{
			// Match mode starts at 5, so the five room buttons are not drawn.
			for(int i=5;i<uiRoomBt.length;i++)
			{
				if(uiRoomBt[i]!=null)
					uiRoomBt[i].onDrawView(canvas, GlobalManager.normalPaint);
			}
		}
	}
	public void initLobbyView()
	{
		// In the layout editor nothing is loaded, and onDraw returns early to match.
		if(super.isInEditMode())return;
		//初始化参数
		textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		
		//加载图片信息
		Log.d("loadIMG", "123456");
		bmpLobbyBack=GlobalManager.loadImageFromAssets(getContext(), "lobby_back");
		
		bmpMoreBack=GlobalManager.loadImageFromAssets(getContext(), "lobby_more_btn_bk");
		rcSrc.set(0, 0, bmpMoreBack.getWidth(), bmpMoreBack.getHeight());
		if(bmpMatchBack==null)
			bmpMatchBack=GlobalManager.loadImageFromAssets(getContext(), "game_back_4");
		if(bmpPersonalInfo==null)
			bmpPersonalInfo=GlobalManager.loadImageFromAssets(getContext(), "personalInfo");
		
		// Without the lobby background no buttons are built, and every slot stays null.
		if(bmpLobbyBack==null)return;
		
		//加载按键信息
		Rect[] rcBtnSrc=new Rect[5];
		rcBtnSrc[0]=new Rect(0,0,149,139);
		rcBtnSrc[1]=new Rect(149,0,339,189);
		rcBtnSrc[2]=new Rect(339,0,549,189);
		rcBtnSrc[3]=new Rect(0,189,197,367);
		rcBtnSrc[4]=new Rect(197,189,363,355);
		
		
		// Buttons are positioned as design-unit offsets from the screen centre. For example, room
		// button 0 starts 365 units left of and 115 units above the centre and is 149 by 139
		// units, the size of its source region.
		int nCenterX=GlobalManager.SCREEN_WIDTH>>1;
		int nCenterY=GlobalManager.SCREEN_HEIGHT>>1;
		
		int []nX=new int[rcBtnSrc.length];
		int []nY=new int[rcBtnSrc.length];
		
		nX[0]=-365;nY[0]=-115;
		nX[1]=-267;nY[1]=47;
		nX[2]=-55; nY[2]=-78;
		nX[3]=170; nY[3]=20;
		nX[4]=-180;nY[4]=-240;
		
		// i is declared outside the loop because the second loop continues from it.
		int i=0;
		bmpBtnRoom=GlobalManager.loadImageFromAssets(getContext(), "lobby_btn_room");
		for(i=0;i<rcBtnSrc.length;i++)
		{
			uiRoomBt[i]=new ButtonControl(getContext(), i+LOBBY_ROOM_BTN_START, (byte) 1);
			
			rcDst.left=nCenterX+GlobalManager.getFloatUISize(nX[i]);
			rcDst.top=nCenterY+GlobalManager.getFloatUISize(nY[i]);
			rcDst.right=rcDst.left+GlobalManager.getFloatUISize(rcBtnSrc[i].width());
			rcDst.bottom=rcDst.top+GlobalManager.getFloatUISize(rcBtnSrc[i].height());
			uiRoomBt[i].SetBitmap(rcDst, bmpBtnRoom, rcBtnSrc[i], 1);
		}
		
		rcBtnSrc=new Rect[11];
		rcBtnSrc[0]=new Rect(222,78,293,149);
		rcBtnSrc[1]=new Rect(124,78,190,119);
		rcBtnSrc[2]=new Rect(0,0,78,78);
		rcBtnSrc[3]=new Rect(156,0,234,78);
		rcBtnSrc[4]=new Rect(0,78,43,102);
		rcBtnSrc[5]=new Rect(43,78,105,102);
		rcBtnSrc[6]=new Rect(0,115,42,139);
		rcBtnSrc[7]=new Rect(43,115,124,139);
		rcBtnSrc[8]=new Rect(234,0,312,78);
		rcBtnSrc[9]=new Rect(312,0,390,78);
		rcBtnSrc[10]=new Rect(468,0,546,78);
		
		int X[]=new int[rcBtnSrc.length];
		int Y[]=new int[rcBtnSrc.length];
		
		X[0]=-390;Y[0]=-230;
		X[1]=-360;Y[1]=-172;
		X[2]=222; Y[2]=-238;
		X[3]=300; Y[3]=-238;
		
		X[4]=323; Y[4]=-150;
		X[5]=316; Y[5]=-115;
		X[6]=323; Y[6]=-80;
		X[7]=304; Y[7]=-45;
		
		X[8]=300; Y[8]=166;
		X[9]=222; Y[9]=166;
		X[10]=142;Y[10]=-238;
		
		bmpBtnOther=GlobalManager.loadImageFromAssets(getContext(), "room_bt_other");
		// i is 5 here, so slot i reads entry i-5 of the second tables, starting at entry 0.
		for(;i<uiRoomBt.length;i++)
		{
			uiRoomBt[i]=new ButtonControl(getContext(), i+LOBBY_OTHRER_BTN-5, (byte) 1);
			
			rcDst.left=nCenterX+GlobalManager.getFloatUISize(X[i-5]);
			rcDst.top=nCenterY+GlobalManager.getFloatUISize(Y[i-5]);
			rcDst.right=rcDst.left+GlobalManager.getFloatUISize(rcBtnSrc[i-5].width());
			rcDst.bottom=rcDst.top+GlobalManager.getFloatUISize(rcBtnSrc[i-5].height());
			uiRoomBt[i].SetBitmap(rcDst, bmpBtnOther, rcBtnSrc[i-5], 1);
		}
		
		showMoreOperate(m_bShowMoreOperate);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bInvalidate=false;
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Buttons are tested from the last slot down, so a later-drawn button that overlaps an
			// earlier one takes the touch first. A press goes only to a button under the finger.
			for(int i=uiRoomBt.length-1;i>=0;i--)
			{
				if(uiRoomBt[i]==null)continue;
				if(uiRoomBt[i].getRect().contains(event.getX(), event.getY()))
				{
					if(uiRoomBt[i].onTouchEvent(event))
					{
						bInvalidate=true;
						break;
					}
				}
			}	
		}
		else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			// A release is offered to every button until one accepts it, whether or not the finger
			// is still inside it.
			for(int i=uiRoomBt.length-1;i>=0;i--)
			{
				if(uiRoomBt[i]==null)continue;
				if(uiRoomBt[i].onTouchEvent(event))
				{
					bInvalidate=true;
					break;
				}
			}
		}
		// Returning true once a button took the touch keeps this view receiving the rest of the
		// gesture, even when super would return false.
		boolean bRet=super.onTouchEvent(event);
		if(bInvalidate)
		{
			invalidate();
			bRet=true;
		}
		return bRet;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if(super.isInEditMode())return;
		textPaint.setFakeBoldText(true);
		//画大厅背景
		drawLobbyView(canvas);
		
	}
	public void drawLobbyView(Canvas canvas)
	{
		if(bmpLobbyBack==null)return;
		rcSrc.set(0, 0, bmpLobbyBack.getWidth(), bmpLobbyBack.getHeight());
		
		// The larger of the two ratios scales both sides, and the image is centred. For example,
		// if fx is 2 and fy is 1.5, both sides scale by 2, and the extra height is split evenly
		// above and below the screen.
		float fx=GlobalManager.getScreenWidth()/bmpLobbyBack.getWidth();
		float fy=GlobalManager.getScreenHeight()/bmpLobbyBack.getHeight();
		
		
		float x=GlobalManager.getScreenCenterX()-(fx>fy?fx:fy)*bmpLobbyBack.getWidth()/2.0f;
		float y=GlobalManager.getScreenCenterY()-(fx>fy?fx:fy)*bmpLobbyBack.getHeight()/2.0f;
		
		rcDst.set(x, y,x+(fx>fy?fx:fy)*bmpLobbyBack.getWidth(),y+(fx>fy?fx:fy)*bmpLobbyBack.getHeight());
		if(m_bMatch&&bmpMatchBack!=null)
			canvas.drawBitmap(bmpMatchBack, rcSrc, rcDst, null);
		else
			canvas.drawBitmap(bmpLobbyBack, rcSrc, rcDst, null);
		
		if(m_bMatch&&bmpPersonalInfo!=null)
		{
			Log.d("DrawMatch", "*******************");
			rcSrc.set(0, 0, bmpPersonalInfo.getWidth(), bmpPersonalInfo.getHeight());
			
			// The personal info panel is 219 by 100 design units, placed 404 units left of and 238
			// units above the screen centre.
			rcDst.left=GlobalManager.getScreenCenterX()-GlobalManager.getFloatUISize(404);
			rcDst.top=GlobalManager.getScreenCenterY()-GlobalManager.getFloatUISize(238);
			rcDst.right=rcDst.left+GlobalManager.getFloatUISize(219);
			rcDst.bottom=rcDst.top+GlobalManager.getFloatUISize(100);
			
			canvas.drawBitmap(bmpPersonalInfo, rcSrc, rcDst, null);
		}
			
		
		if(m_bShowMoreOperate)
		{
			rcSrc.set(0, 0, bmpMoreBack.getWidth(), bmpMoreBack.getHeight());
			// The more-options panel hangs from the top edge, starting 298 units right of centre.
			rcDst.set(GlobalManager.getScreenCenterX()+GlobalManager.getFloatUISize(298), 0,
					GlobalManager.getScreenCenterX()+GlobalManager.getFloatUISize(300+bmpMoreBack.getWidth()),GlobalManager.getFloatUISize(bmpMoreBack.getHeight()));
			canvas.drawBitmap(bmpMoreBack, rcSrc, rcDst, null);
		}
		
		// Buttons are drawn after the panels so they sit on top of them.
		showButton(canvas);
		
		//绘制文字
		
		
		//昵称
		String szNickName=GlobalContext.globalUserData.strNickName+"";
		// A nickname wider than the five-character reference text is cut to its first five
		// characters plus two dots.
		if(textPaint.measureText(szNickName)>textPaint.measureText("疯狂斗地主"))
		{
			szNickName=szNickName.substring(0, 5)+"..";
		}
		textPaint.setColor(Color.RED);
		// Colour and size are set after the nickname is measured, so that measurement uses
		// whatever settings the paint already had.
		textPaint.setTextSize(GlobalManager.getFloatUISize(14));
		canvas.drawText(szNickName, GlobalManager.getScreenCenterX()-GlobalManager.getFloatUISize(276), GlobalManager.getFloatUISize(40), textPaint);
		
		//玩家积分绘制
		String szScore=GlobalContext.globalUserData.lUserScore+"";
		// A score wider than the eight-digit reference is cut to its first eight characters plus
		// two dots.
		if(textPaint.measureText(szScore)>textPaint.measureText("10000000"))
		{
			szScore=szScore.substring(0, 8)+"..";
		}
		canvas.drawText(szScore, GlobalManager.getScreenCenterX()-GlobalManager.getFloatUISize(276), GlobalManager.getFloatUISize(62), textPaint);
	}
	
	/**
	 * Passes each of the six bitmaps to GameView.safeReleaseBitmap; the fields keep their
	 * references afterwards.
	 */
	public void release()
	{
		GameView.safeReleaseBitmap(bmpLobbyBack);
		GameView.safeReleaseBitmap(bmpMoreBack);
		GameView.safeReleaseBitmap(bmpBtnOther);
		GameView.safeReleaseBitmap(bmpMatchBack);
		GameView.safeReleaseBitmap(bmpPersonalInfo);
		GameView.safeReleaseBitmap(bmpBtnRoom);
	}
}
