/*
 * Keeps one seat's avatar state and draws a cell from a sprite sheet chosen by the seat's land
 * state, expression and trustee flag, animated by AvatarsMovie. Callers set the sprite with
 * loadResource, the user with setUserInfo (then loadHero, which needs a user), and the screen box
 * with rectifyAvatar before drawing. setLandowner, setTrustee and setUserExpression each restart
 * the animation at frame 0.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.veldario.gameplaza.IClientUserItem;
import com.game.GameView;
import com.global.GlobalManager;

public class UserAvatar {
	 
		public IClientUserItem  clientUserItem = null;	
	    private Bitmap m_bmpAvatarSprite = null;
	    private Bitmap m_bmpHero = null;
	    private boolean m_bShowInfo = false;
	    private RectF m_rfAvatar = new RectF();
	    
	    /**
	     * 65535 is above 3, so an avatar with no seat set is never drawn.
	     */
	    private int m_nViewChairID = 65535;
	    
	    private long lUserTickCount = 0L;
	    
	    // 动画数据
	    private int nFrameIndex = 0;
	    private Rect rcSrc = new Rect(0, 0, 0, 0);
	    private boolean m_bVisbile = false;
	    private boolean m_bTrustee = false;
	    private byte m_cbUserExpression = 0;

	    private byte m_cbUserLand = 0;
	    
		public void loadResource(Bitmap bmpAvatarSprite, Bitmap bmpInfoBk) {
			m_bmpAvatarSprite = bmpAvatarSprite;
		}
		
		public void setVisible(boolean bVisible) {
			m_bVisbile = bVisible;
		}
		
		public boolean isVisible() {
			return m_bVisbile;
		}
		
	    public void setUserInfo(IClientUserItem clientUserItem, int nViewChairID) {
	    	this.clientUserItem = clientUserItem;
	    	// The last user's hero sheet goes with him; loadHero loads the new user's own.
	    	if (m_bmpHero != null) m_bmpHero.recycle();
	    	m_bmpHero = null;
	    	
	    	m_nViewChairID = nViewChairID;
	    	// Only seats 0 to 3 with a user are shown. Otherwise all display state resets.
	    	if (m_nViewChairID <= 3
	    		&& this.clientUserItem != null) {
	    		m_bVisbile = true;
	    	} else {
	    		m_bVisbile = false;
	    		m_bShowInfo = false;
	    		nFrameIndex = 0;
	    	}
	    }
	    
	    public void loadHero(Context context) {
	    	// Member order 0 loads no hero sheet; orders below 2 load avt1 and higher ones avt2.
	    	if (clientUserItem.getMemberOrder() != 0) {
	    		m_bmpHero = GlobalManager.loadImageFromAssets(context, "avt" + (clientUserItem.getMemberOrder() < 2 ? 1 : 2));
	    	}
	    }
		
		/** 地主 */
		public boolean getLandowner() { return (m_cbUserLand == 3); }
		
		public void setLandowner(byte cbUserLand) {
			m_cbUserLand = cbUserLand;
			if(clientUserItem != null)
				m_bVisbile = true;
			else{
				m_bVisbile = false;
				m_bShowInfo = false;
			}
			nFrameIndex = 0;
		}
		

	    public void rectifyAvatar(float x, float y) {
	    	m_rfAvatar.left = x;
	    	m_rfAvatar.top = y;
	    	// The box is the sprite cell scaled by AVATARS_SCALE + 1 and then by getFloatUISize.
	    	m_rfAvatar.right = x + GlobalManager.getFloatUISize(GameView.AVATARS_WIDTH * (GameView.AVATARS_SCALE + 1.0f));
	    	m_rfAvatar.bottom = y + GlobalManager.getFloatUISize(GameView.AVATARS_HEIGHT * (GameView.AVATARS_SCALE + 1.0f));
	    }
	    
	    public RectF getAvatarArea(RectF rcItem) {
	    	
	    	// Seat 2 is mirrored across the screen, so on an 800-wide screen an avatar spanning 10
	    	// to 110 maps to 690 to 790. The caller's rect is filled and returned.
	    	if (m_nViewChairID == 2) {
		    	rcItem.left = GlobalManager.SCREEN_WIDTH - m_rfAvatar.right;
		    	rcItem.right = GlobalManager.SCREEN_WIDTH - m_rfAvatar.left;
	    	} else {
		    	rcItem.left = m_rfAvatar.left;
		    	rcItem.right = m_rfAvatar.right;
	    	}
	    	rcItem.top = m_rfAvatar.top;
	    	rcItem.bottom = m_rfAvatar.bottom;
	    	
	    	return rcItem;
	    }
	    
	    public boolean isInfoShow() {	    	
	    	return m_bShowInfo;
	    }
	    
	    public void showUserInfo(boolean bShow) {
	    	m_bShowInfo = bShow;
	    }
	    
	    public void setTrustee(boolean bTrustee) {
	    	m_bTrustee = bTrustee;
	    	nFrameIndex = 0;
	    }
	    
	    public void AvatarsMovie() {
	    	
	    	// A zero tick marks the first call, which only records the time. After that, a frame
	    	// advances once at least 200 ticks have passed: 1000 then 1450 gives 2 and one step,
	    	// and a long gap still moves just one frame.
	    	if (lUserTickCount != 0L) {
				
				long lRet = (GameView.m_lCurrentTickCount - lUserTickCount) / 200L;
				if (lRet > 0) {
					lUserTickCount = GameView.m_lCurrentTickCount;
					nFrameIndex++;
					// Frames run 0 to 11, and an expression ends at the wrap, so it plays twelve
					// frames, three rounds of the four-frame loop.
					if (nFrameIndex == 12) {
						nFrameIndex = 0;
						if (m_cbUserExpression != 0) {
								m_cbUserExpression = 0;
						}
					}
				}
			} else {
				lUserTickCount = GameView.m_lCurrentTickCount;
				nFrameIndex = 0;
			}
	    }
	    
	    public void drawUserAvatars(Canvas canvas, Paint paint) {
	    	
	    	// 显示及状态
	    	if (m_bVisbile
	    		&& clientUserItem != null
	    		&& m_nViewChairID <= 3) {
	    		
				// Rows: land 3 is row 2, land 2 is row 1, land 1 is row 0, and any other value is
				// row 3.
				if (m_cbUserLand == 3) {
					rcSrc.top = GameView.AVATARS_HEIGHT << 1;
				} else if (m_cbUserLand == 2) {
					rcSrc.top = GameView.AVATARS_HEIGHT;
				} else if (m_cbUserLand == 1) {
					rcSrc.top = 0;
				} else {
					rcSrc.top = GameView.AVATARS_HEIGHT * 3;
				}
				
				if (m_cbUserExpression == 1) {
					rcSrc.left = GameView.AVATARS_WIDTH;
				} else if (m_cbUserExpression == 2) {
					rcSrc.left = GameView.AVATARS_WIDTH * 5;
				} else if (m_bTrustee) {
					rcSrc.top = GameView.AVATARS_HEIGHT * 3;
					rcSrc.left = (m_cbUserLand == 3 ? GameView.AVATARS_WIDTH
												    : GameView.AVATARS_WIDTH * 5);
				} else {
					rcSrc.left = 0;
				}
				
				int nIndex = 0;
				// Only trustee or an expression animates; with expression 2 and frame 6 the column
				// is 5 + 6 % 4 = 7.
				if (m_bTrustee || m_cbUserExpression != 0) {
					nIndex = nFrameIndex % 4;
				}
				rcSrc.left += GameView.AVATARS_WIDTH * nIndex;
				rcSrc.right = rcSrc.left + GameView.AVATARS_WIDTH;
				rcSrc.bottom = rcSrc.top + GameView.AVATARS_HEIGHT;
				// Trustee and land 0 always draw from the shared sprite; otherwise the hero sheet
				// is used once it is loaded.
				if (m_bTrustee
					|| m_cbUserLand == 0) {					
					canvas.drawBitmap(m_bmpAvatarSprite, rcSrc, m_rfAvatar, paint);
				} else {
					canvas.drawBitmap((m_bmpHero != null ? m_bmpHero : m_bmpAvatarSprite), rcSrc, m_rfAvatar, paint);
				}
	    	}
	    }
	    
	    public void setUserExpression(byte cbUserExpression) {
	    	m_cbUserExpression = cbUserExpression;
	    	nFrameIndex = 0;
	    }
	    
		/** 绘制带描边的文字
		 * @param x 坐标
		 * @param y 坐标
		 */
		static public void drawTextString(Canvas canvas, String szText, float x, float y, Paint paint) {
			int nColor = paint.getColor();
			final float edge = GlobalManager.getFloatUISize(1);
			final float[] nXExcursion = {edge, edge, edge, 0, -edge, -edge, -edge, 0, 0};
			final float[] nYExcursion = {-edge, 0, edge, edge, edge, 0, -edge, -edge, 0};
			
			// Eight passes at one scaled unit around the point draw a dark outline. Index 8, at
			// offset 0,0, then draws the text in the paint's original color, which the paint keeps
			// afterwards.
			for (int i = 0; i < nXExcursion.length; i++) {
				if (i != 8) {
					paint.setARGB(255, 0, 7, 24);
				} else {
					paint.setColor(nColor);
				}
				canvas.drawText(szText, x + nXExcursion[i], y + nYExcursion[i], paint);
			}
		}
		
	    public void release() {
	    	m_bShowInfo = false;
	    	m_bVisbile = false;
	    	// The hero sheet is recycled here, while the sprite reference is only dropped.
	    	if (m_bmpHero != null) m_bmpHero.recycle();
	    	m_bmpHero = null;
	    	m_bmpAvatarSprite = null;
	    }
	    
}
