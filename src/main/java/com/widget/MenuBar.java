package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.game.GameKernelSink;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.GameActivity;

/**
 * In-game menu bar at the top centre of the screen: the three back cards, the base score and the
 * current multiple, and the buttons settings (posts 14), trustee and leave (posts 15).
 * Layout in UI units around the screen centre x (cx), from the game_element sheet:
 *   bar        src 0,0-400,64     dst cx-200..cx+200, y 0..64
 *   back cards card sprite        dst cx-196..cx-60,  y 3..61 (a card row like the hand's)
 *   "底分"/"倍数" text at cx-56, digits (strip 464,38-624,57) at cx-18, rows y 12 and 40
 *   buttons    src 400|442|484,0 (42x38 each)   dst cx+62|cx+108|cx+154, y 13..51
 */
public class MenuBar
{
	private static final int BTN_SET     = 1;	// 设置
	private static final int BTN_TRUSTEE = 2;	// 托管
	private static final int BTN_EXIT    = 3;	// 离开

	private Bitmap  m_bmpGameElement = null;
	private CardControl      m_BackCard   = null;		// 底牌
	private ButtonControl[]    m_btnMenu    = new ButtonControl[3];
	private int     m_nBaseScore = 0;			// 底分
	private int     m_nMultiple  = 0;			// 倍数

	private Rect    m_rcSrc      = new Rect();
	private RectF   m_rfDst      = new RectF();
	private Paint   m_TextPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);

	private MessageSink             m_ServiceMessage = null;
	private GameKernelSink m_GameKernelSink = null;

	public MenuBar(Context context, Bitmap bmpCardSprite, Bitmap bmpGameElement)
	{
		m_bmpGameElement = bmpGameElement;
		float cx = GlobalManager.getScreenCenterX();

		m_BackCard = new CardControl(0, (byte)1);
		m_BackCard.setBright(true);
		m_rcSrc.set(0, 0, 480, 256);
		m_rfDst.set(cx - GlobalManager.getFloatUISize(196), GlobalManager.getFloatUISize(3), cx - GlobalManager.getFloatUISize(60), GlobalManager.getFloatUISize(61));
		m_BackCard.setCardCenter(m_rfDst.width() / 2, m_rfDst.height() / 2);
		m_BackCard.initUIData(bmpCardSprite, m_rcSrc, m_rfDst, 100, 0);

		for (int n = 0; n < m_btnMenu.length; n++)
		{
			m_btnMenu[n] = new ButtonControl(context, BTN_SET + n, (byte)1);
			m_rcSrc.set(400 + n * 42, 0, 442 + n * 42, 38);
			m_rfDst.set(cx + GlobalManager.getFloatUISize(62 + n * 46), GlobalManager.getFloatUISize(13),
					cx + GlobalManager.getFloatUISize(104 + n * 46), GlobalManager.getFloatUISize(51));
			m_btnMenu[n].SetBitmap(m_rfDst, bmpGameElement, m_rcSrc, 1);
			m_btnMenu[n].setOnClickListener(m_ClickListener);
		}

		m_TextPaint.setColor(Color.WHITE);
		m_TextPaint.setFakeBoldText(true);
		m_TextPaint.setTextSize(GlobalManager.getFloatUISize(18));

		reset();
	}

	public void setServiceMessage(MessageSink ServiceMessage)
	{
		m_ServiceMessage = ServiceMessage;
	}

	public void setGameKernelSink(GameKernelSink GameKernelSink)
	{
		m_GameKernelSink = GameKernelSink;
	}

	public void setBaseScore(int nBaseScore)
	{
		m_nBaseScore = nBaseScore;
	}

	public void setMultiple(int nMultiple)
	{
		m_nMultiple = nMultiple;
	}

	// 底牌, 翻开显示
	public void setCardData(byte[] cbCardData, int nCount)
	{
		m_BackCard.setCardData(cbCardData, (byte)nCount);
	}

	// 新一局: 三张牌背, 分数清零
	public void reset()
	{
		m_BackCard.reset();
		m_BackCard.setShowCardCount((byte)3);
		m_nBaseScore = 0;
		m_nMultiple = 0;
	}

	public void onDrawView(Canvas canvas, Paint paint)
	{
		float cx = GlobalManager.getScreenCenterX();

		m_rcSrc.set(0, 0, 400, 64);
		m_rfDst.set(cx - GlobalManager.getFloatUISize(200), 0, cx + GlobalManager.getFloatUISize(200), GlobalManager.getFloatUISize(64));
		canvas.drawBitmap(m_bmpGameElement, m_rcSrc, m_rfDst, paint);

		m_BackCard.onDrawView(canvas, paint);

		canvas.drawText("底分", cx - GlobalManager.getFloatUISize(56), GlobalManager.getFloatUISize(28), m_TextPaint);
		canvas.drawText("倍数", cx - GlobalManager.getFloatUISize(56), GlobalManager.getFloatUISize(56), m_TextPaint);
		m_rcSrc.set(464, 38, 624, 57);
		drawNumber(canvas, paint, m_bmpGameElement, m_rcSrc, m_nBaseScore, cx - GlobalManager.getFloatUISize(18), GlobalManager.getFloatUISize(12));
		drawNumber(canvas, paint, m_bmpGameElement, m_rcSrc, m_nMultiple, cx - GlobalManager.getFloatUISize(18), GlobalManager.getFloatUISize(40));

		// 托管只在出牌阶段可用
		m_btnMenu[BTN_TRUSTEE - 1].EnableControl(m_GameKernelSink != null && m_GameKernelSink.m_bAllowTrustee);
		for (ButtonControl btn : m_btnMenu)
			btn.onDrawView(canvas, paint);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bRet = false;
		for (ButtonControl btn : m_btnMenu)
			bRet |= btn.onTouchEvent(event);
		return bRet;
	}

	public void Release()
	{
		m_ServiceMessage = null;
		m_GameKernelSink = null;
		m_bmpGameElement = null;
		m_BackCard = null;
	}

	/**
	 * Draws lValue (not negative) with digits cut from a strip of ten equal cells, 0 to 9 from
	 * left to right, each drawn at its UI-scaled size. (x, y) is the top-left of the first digit.
	 */
	public static void drawNumber(Canvas canvas, Paint paint, Bitmap bmp, Rect rcSrc, long lValue, float x, float y)
	{
		int nW = rcSrc.width() / 10;
		float fW = GlobalManager.getFloatUISize(nW);
		float fH = GlobalManager.getFloatUISize(rcSrc.height());
		String szValue = Long.toString(lValue);
		Rect rcDigit = new Rect();
		RectF rfDest = new RectF();
		for (int i = 0; i < szValue.length(); i++)
		{
			int n = szValue.charAt(i) - '0';
			rcDigit.set(rcSrc.left + n * nW, rcSrc.top, rcSrc.left + (n + 1) * nW, rcSrc.bottom);
			rfDest.set(x + i * fW, y, x + (i + 1) * fW, y + fH);
			canvas.drawBitmap(bmp, rcDigit, rfDest, paint);
		}
	}

	private View.OnClickListener m_ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case BTN_SET:
				if (m_ServiceMessage != null) m_ServiceMessage.postEmptyMessage(GameActivity.GAME_MSG_USER_SETOPTION);
				break;
			case BTN_TRUSTEE:
				if (m_GameKernelSink != null && m_GameKernelSink.m_bAllowTrustee && !m_GameKernelSink.m_bTrustee)
					m_GameKernelSink.onTrustee();
				break;
			case BTN_EXIT:
				if (m_ServiceMessage != null) m_ServiceMessage.postEmptyMessage(GameActivity.GAME_MSG_USER_EXIT);
				break;
			}
		}
	};
}
