/*
 * Draws a row or column of playing cards from one sprite bitmap and lets the user pick cards by
 * tapping or dragging across them. initUIData or setScale sizes everything from fixed source-cell
 * dimensions, and setCardData loads the hand. onDrawView lays the cards out from the size, origin
 * and per-card rectangle helpers. onTouchEvent uses the same helpers through switchCardPoint to
 * map touches to card indices, so drawing and hit-testing always agree. Per-card "shoot" flags
 * raise a card by the shoot distance and are read back through getShootCard; a finished drag posts
 * a message to the optional MessageSink.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.game.GameView;
import com.global.GlobalManager;
import com.global.MessageSink;

public class CardControl extends BaseControl {	// 控件

	/**
	 * Capacity of the card and shoot arrays; passing a count above this to setCardData throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int MAX_CARD               = 30 ;

	/**
	 * Cell sizes in source-bitmap pixels; the scaled on-screen sizes live in the m_fCard* fields.
	 */
	public static final int CARD_SRC_WIDTH         = 96 ;
	public static final int CARD_SRC_HEIGHT        = 128 ;

	public static final int CARD_SRC_ICON_W        = 60 ;
	public static final int CARD_SRC_ICON_H        = 64 ;

	public static final int CARD_SRC_NUMBER_W      = 30 ;
	public static final int CARD_SRC_NUMBER_H      = 32 ;

	public static final byte CARD_INVALID_ITEM     = -1 ;
	public static final byte CARD_CENTER           = 0 ;  
	public static final byte CARD_TOP_LEFT         = 1 ;
	public static final byte CARD_TOP_RIGHT        = 2 ;
	public static final byte CARD_BOTTOM_LEFT      = 3 ;
	public static final byte CARD_BOTTOM_RIGHT     = 4 ;
	public static final byte CARD_CENTER_TOP       = 5 ;
	public static final byte CARD_CENTER_BOTTOM    = 6 ;
	public static final byte CARD_CENTER_POINT     = 6 ;

	/**
	 * On-screen sizes derived from the source constants, set only by initUIData or setScale.
	 */
	float m_fCardNumberW = 0.0f ;
	float m_fCardNumberH = 0.0f ;

	float m_fCardNumberX = 0.0f ;
	float m_fCardNumberY = 0.0f ;

	float m_fCardIconW   = 0.0f ;
	float m_fCardIconH   = 0.0f ;

	float m_fCardWidth   = 0.0f ;
	float m_fCardHeight  = 0.0f ;

	RectF m_rcDestF      = new RectF(0,0,0,0) ;
	Rect m_rcCardItem    = new Rect(0, 0, 0, 0);
	RectF m_rcDestItemF  = new RectF(0,0,0,0) ;

	/**
	 * Offset of the card block's centre from the UI rectangle's top-left corner, not an absolute
	 * screen point.
	 */
	protected PointF m_fCenterPoint = new PointF();	//牌的中心点

	protected boolean m_bHorizontal = true   ;	

	protected byte     m_cbHeadIndex   = -1    ;	
	protected byte     m_cbTailIndex   = -1    ;	

	/**
	 * Indices of the card where a press began and the card under the finger during a drag; -1
	 * means none, and drawCard tints every card between them.
	 */
	protected byte     m_cbHoverItem   = -1    ;
	protected byte     m_cbDownItem    = -1    ;

	/**
	 * m_fDistance is the step from one card's edge to the next. m_fOldDistance keeps the
	 * configured step because trends mode overwrites m_fDistance on every draw.
	 */
	protected float  m_fDistance     = 0 ;
	protected float  m_fOldDistance  = 0 ;
	protected float  m_fShootDistance = 0 ;

	/**
	 * m_bActionMove becomes true once the hovered card changes, turning the press into a range
	 * selection instead of a tap.
	 */
	protected boolean  m_bDown       = false ;
	protected boolean  m_bActionMove = false ;

	protected byte     m_cbCardCount = 0    ;

	/**
	 * Only the first m_cbCardCount entries are meaningful; m_bCardShoot[n] is the raised flag of
	 * m_cbCardData[n].
	 */
	protected byte[]   m_cbCardData  = new byte[MAX_CARD]   ;		
	protected boolean[]m_bCardShoot  = new boolean[MAX_CARD];		

	protected PointF size         = new PointF() ;	
	protected PointF originPointF = new PointF() ;	

	/**
	 * While false, every card is drawn with its back showing.
	 */
	protected boolean m_bBright     = false ;

	protected boolean m_bTrendsDistance = false;//是否走势牌的牌间距
	protected MessageSink m_ServiceMessage = null;

	public CardControl( int nID, byte btnStyle )
	{
		super( nID, btnStyle ) ;
	}
	public CardControl( Context context, int nID, byte btnStyle )
	{
		super( context, nID, btnStyle ) ;
	}

	/**
	 * Sets the sprite bitmap and scales every size so that one card plus the shoot distance
	 * exactly fills the height of rcUIRectF.
	 */
	public void initUIData( Bitmap bmp, Rect src, RectF rcUIRectF, float fDistance, float fShootDistance )
	{		
		super.SetBackground( bmp, src, rcUIRectF );

		m_fCardHeight = GlobalManager.getFloatUISize( CARD_SRC_HEIGHT );
		m_fShootDistance = GlobalManager.getFloatUISize( fShootDistance ) ;
 
		// Example: if the UI rectangle is 296 high and the scaled height plus shoot distance come
		// to 148, fScale is 2, so all later sizes double.
		float fScale = rcUIRectF.height() / ( m_fCardHeight + m_fShootDistance );  

		m_fCardHeight *= fScale; 
		m_fShootDistance *= fScale ;  
		m_fCardWidth  = GlobalManager.getFloatUISize( CARD_SRC_WIDTH )*fScale;
		m_fDistance  = GlobalManager.getFloatUISize( fDistance )*fScale ; 

		m_fCardNumberW = GlobalManager.getFloatUISize( CARD_SRC_NUMBER_W )*fScale;
		m_fCardNumberH = GlobalManager.getFloatUISize( CARD_SRC_NUMBER_H )*fScale;

		m_fCardNumberX = GlobalManager.getFloatUISize( 4 )*fScale;
		m_fCardNumberY = GlobalManager.getFloatUISize( 5 )*fScale;

		m_fCardIconW = GlobalManager.getFloatUISize( CARD_SRC_ICON_W )*fScale;
		m_fCardIconH = GlobalManager.getFloatUISize( CARD_SRC_ICON_H )*fScale;

		// The whole-card sprites sit in the second row of the sheet; drawCard changes only the
		// left and right edges to pick a column.
		m_bmpRect.left   = 0 ;	
		m_bmpRect.top    =  CARD_SRC_HEIGHT ;	
		m_bmpRect.right  = m_bmpRect.left + CARD_SRC_WIDTH  ;
		m_bmpRect.bottom = m_bmpRect.top  + CARD_SRC_HEIGHT ;

		m_fOldDistance = m_fDistance;	//记录原始牌间距

		// Loading new sizes also lowers every card.
		resetShootCard() ;
	}

	/**
	 * Same sizing as initUIData, but the caller supplies the scale, and the bitmap and source
	 * rectangle are left unchanged.
	 */
	public void setScale( float fScale, float fDistance, float fShootDistance )
	{ 
		m_fCardHeight = GlobalManager.getFloatUISize( CARD_SRC_HEIGHT )*fScale;
		m_fShootDistance = GlobalManager.getFloatUISize( fShootDistance )*fScale ; //伸出距离 
		m_fCardWidth  = GlobalManager.getFloatUISize( CARD_SRC_WIDTH )*fScale;
		m_fDistance  = GlobalManager.getFloatUISize( fDistance )*fScale ; 

		m_fCardNumberW = GlobalManager.getFloatUISize( CARD_SRC_NUMBER_W )*fScale;
		m_fCardNumberH = GlobalManager.getFloatUISize( CARD_SRC_NUMBER_H )*fScale;

		m_fCardNumberX = GlobalManager.getFloatUISize( 4 )*fScale;
		m_fCardNumberY = GlobalManager.getFloatUISize( 5 )*fScale;

		m_fCardIconW = GlobalManager.getFloatUISize( CARD_SRC_ICON_W )*fScale;
		m_fCardIconH = GlobalManager.getFloatUISize( CARD_SRC_ICON_H )*fScale; 

		m_fOldDistance = m_fDistance;	//记录原始牌间距
	}

	/**
	 * Copies the first cbCardCount values and lowers those cards; entries past the new count keep
	 * their old values and flags.
	 */
	public void setCardData(byte[] cbCardData, byte cbCardCount)
	{
		for( byte n=0; n<cbCardCount; ++n )
		{
			m_bCardShoot[n] = false ;
			m_cbCardData[n] = cbCardData[n] ;
		}
		m_cbCardCount = cbCardCount ;	 
	}
	
	public void setServiceMessage( MessageSink ServiceMessage )
	{
		m_ServiceMessage = ServiceMessage;
	}

	public void setBright(boolean bBright)
	{
		m_bBright = bBright ;
	}
	
	/**
	 * Restores the configured spacing because onDrawView may have overwritten it while trends mode
	 * was on.
	 */
	public void setTrendsDistance(boolean bTrendsDistance)
	{
		Log.v("2222", "n");
		m_bTrendsDistance = bTrendsDistance;
		m_fDistance = m_fOldDistance;	
	}

	public void setCardCenter( float x, float y ) { m_fCenterPoint.x = x ; m_fCenterPoint.y = y; }

	// Interface
	public void setDirection( boolean bHorizontal ){ m_bHorizontal = bHorizontal ; }	//设置横竖排列

	public boolean getDirection() { return m_bHorizontal ; }	//获取横竖排列

	public byte getCardCount() { return m_cbCardCount ; }

	/**
	 * Lowers every card, including slots beyond the current count.
	 */
	public void resetShootCard() {
		GlobalManager.zeroMemory( m_bCardShoot, m_bCardShoot.length );
	}

	/**
	 * Changes how many stored cards are drawn and hit-tested without touching their data.
	 */
	public void setShowCardCount( byte cbCardCount ) { m_cbCardCount = cbCardCount ; }
	//cradCount 与cardData的数量必须一致
	public void setShootCard( byte[] cardData, byte cradCount){ 

		// Clears every flag first, so afterwards exactly the matching cards are raised. Each
		// requested value raises every held card equal to it, and values below 1 are skipped.
		resetShootCard() ;	

		for( byte i=0; i<cradCount ; ++i )
		{
			if( cardData[i] < 1 ) continue ;

			for( byte n=0; n<m_cbCardCount; ++n )
			{
				if( m_cbCardData[n] == cardData[i] )
				{
					m_bCardShoot[n] = true ;
				}	
			}
		}		
	} ;

	/**
	 * Writes the raised cards into cbDatas in hand order and returns how many there were; cbDatas
	 * must have room for the whole hand.
	 */
	public byte getShootCard( byte[] cbDatas ) {

		byte nIndex = 0 ;

		for( byte n=0; n<m_cbCardCount; ++n )
		{
			if( m_bCardShoot[n] ) 
			{
				cbDatas[nIndex++] = m_cbCardData[n] ;  
			}
		}
		return nIndex ;
	}

	@Override
	public void onDrawView( Canvas canvas, Paint paint )
	{  	
		if( m_bmpBK == null ) return ;                     
		// Bit 1 of the style must be set for the control to draw or react to touches.
		if( ( m_btnStyle & 1 ) != 1 ) return ; 
		//根据牌的个数计算牌之间的距离
		if(m_bTrendsDistance){ 
			// Spreads the cards across the control width. Example: width 600, card width 96 and 12
			// cards give (600-96)/12 = 42, and the step is capped at the card width so cards never
			// separate.
			m_fDistance = (getRect().width() - m_fCardWidth)/m_cbCardCount;
			m_fDistance = m_fDistance > m_fCardWidth ? m_fCardWidth : m_fDistance;
		} 

		// The size and origin are stored in fields, so getControlCardArea reuses the values from
		// the last draw.
		getCardSize( size ) ; 
		getOriginPoint( size,originPointF) ;

		for( byte i=0; i< m_cbCardCount; ++i )
		{
			getCardRect( i, originPointF, m_rcDestF ) ; 

			drawCard( i, m_rcDestF, canvas, paint ) ;
		}
		 
	}

	/**
	 * Returns the shared m_rcDestF, which the next draw or call overwrites, computed with the
	 * origin from the last draw.
	 */
	public RectF getControlCardArea( byte nCount)
	{
		getCardRect(nCount, originPointF, m_rcDestF);
		return m_rcDestF;
	}
	/**
	 * Example, horizontal: 5 cards, step 30 and width 96 give 4*30+96 = 216 wide, with height
	 * equal to card height plus shoot distance.
	 */
	private void getCardSize(PointF size)
	{
		if( m_cbCardCount == 0 ) { size.x = .0f; size.y = .0f; }
		
		if( m_bHorizontal ) { 
			size.x = ( m_cbCardCount - 1 ) * m_fDistance + m_fCardWidth ;
			size.y = m_fCardHeight + m_fShootDistance ;
		}else {
			size.x = m_fCardWidth ;
			size.y = ( m_cbCardCount -1 ) * m_fDistance + m_fCardHeight ;
		}
	}
	/**
	 * Centres the block on the centre point, but clamps it so it never starts left of or above the
	 * UI rectangle.
	 */
	private void getOriginPoint( PointF Size, PointF OriginPoint )
	{
		OriginPoint.x = m_UIRectF.left + m_fCenterPoint.x - Size.x / 2 ;
		if( OriginPoint.x < m_UIRectF.left ) OriginPoint.x = m_UIRectF.left ;
		OriginPoint.y = m_UIRectF.top  +  m_fCenterPoint.y -Size.y / 2 ;
		if( OriginPoint.y < m_UIRectF.top ) OriginPoint.y = m_UIRectF.top  ;
	}

	private void getCardRect( int nIndex, PointF OriginPoint, RectF cardRectF )
	{
		if( m_bHorizontal ) {
			cardRectF.left   = OriginPoint.x + nIndex * m_fDistance;
			cardRectF.right  = cardRectF.left + m_fCardWidth ;
			// A card that is not raised is pushed down by the shoot distance, so raising it moves
			// it up. The vertical layout ignores the shoot flags.
			cardRectF.top    = OriginPoint.y + ( ( m_bCardShoot[nIndex] ) ? 0 : m_fShootDistance );
			cardRectF.bottom = cardRectF.top  + m_fCardHeight ;
		}
		else
		{
			cardRectF.left   = OriginPoint.x ;	
			cardRectF.right  = cardRectF.left + m_fCardWidth ;

			cardRectF.top    = OriginPoint.y + nIndex * m_fDistance ;
			cardRectF.bottom = cardRectF.top  + m_fCardHeight ;
		}
	}

	// 绘制扑克, rcDestF 为该牌的目标区域
	protected void drawCard( int nIndex, RectF rcDestF, Canvas canvas, Paint paint  ) {
		// A value of 0, or bright mode off, draws the back sprite from column 2.
		if( m_cbCardData[nIndex] == 0 || !m_bBright ) {
			m_bmpRect.left   = CARD_SRC_WIDTH * 2 ;	
			m_bmpRect.right  = m_bmpRect.left  + CARD_SRC_WIDTH ;
			canvas.drawBitmap(  m_bmpBK, m_bmpRect, rcDestF, paint  ) ;
		}else{

			// Face-up cards start with the blank face in column 0, and the overlays are drawn on
			// top of it.
			m_bmpRect.left = 0 ;
			m_bmpRect.right = CARD_SRC_WIDTH ;
			canvas.drawBitmap( m_bmpBK, m_bmpRect, rcDestF, paint  ) ;

			// These two values are drawn as whole-card sprites from columns 4 and 3 instead of a
			// number and icons.
			if( m_cbCardData[nIndex] == 0x4F  ){
				m_bmpRect.left   = CARD_SRC_WIDTH * 4 ;	
				m_bmpRect.right  = m_bmpRect.left  + CARD_SRC_WIDTH ;
				canvas.drawBitmap(  m_bmpBK, m_bmpRect, rcDestF, paint  ) ;
			} else if( m_cbCardData[nIndex] == 0x4E  ){
				m_bmpRect.left   = CARD_SRC_WIDTH * 3 ;	
				m_bmpRect.right  = m_bmpRect.left  + CARD_SRC_WIDTH ;
				canvas.drawBitmap(  m_bmpBK, m_bmpRect, rcDestF, paint  ) ;
			}else{
				m_rcDestItemF.left = rcDestF.left + m_fCardNumberX  ;
				m_rcDestItemF.right= m_rcDestItemF.left + m_fCardNumberW ;
				m_rcDestItemF.top = rcDestF.top + m_fCardNumberY ;
				m_rcDestItemF.bottom = m_rcDestItemF.top + m_fCardNumberH ;

				// The high nibble picks the glyph row by parity and the icon column by modulo 4;
				// the low nibble picks the glyph column.
				byte cbColorVale = (byte)( m_cbCardData[nIndex] >> 4 );
				if( cbColorVale%2 ==0 ) m_rcCardItem.top = 0 ;
				else m_rcCardItem.top = CARD_SRC_NUMBER_H ;

				// Example: 0x1A gives high nibble 1 (odd, so row top 32) and low nibble 10, so
				// left = 9*30 = 270.
				m_rcCardItem.left = ( (m_cbCardData[nIndex] & 0x0f )-1 ) * CARD_SRC_NUMBER_W ;
				m_rcCardItem.right = m_rcCardItem.left + CARD_SRC_NUMBER_W ;
				m_rcCardItem.bottom = m_rcCardItem.top + CARD_SRC_NUMBER_H ; 

				canvas.drawBitmap(m_bmpBK, m_rcCardItem, m_rcDestItemF, paint  ) ;

				// The small icon is the full icon scaled by 1/2.8, centred horizontally under the
				// number glyph.
				float fIconWidth = m_fCardIconW/2.8f;
				m_rcDestItemF.left = (m_rcDestItemF.left + m_rcDestItemF.right - fIconWidth)/2;
				m_rcDestItemF.right = m_rcDestItemF.left + fIconWidth;
				m_rcDestItemF.top = m_rcDestItemF.bottom;
				m_rcDestItemF.bottom = m_rcDestItemF.top + m_fCardIconH/2.8f;

				m_rcCardItem.left = (cbColorVale%4) * CARD_SRC_ICON_W ;
				m_rcCardItem.right = m_rcCardItem.left + CARD_SRC_ICON_W ;
				m_rcCardItem.top = CARD_SRC_NUMBER_H*2 ;
				m_rcCardItem.bottom = m_rcCardItem.top + CARD_SRC_ICON_H ; 

				canvas.drawBitmap( m_bmpBK, m_rcCardItem, m_rcDestItemF, paint  ) ;

				//居中显示，根据宽 点位置来
				m_rcDestItemF.left = rcDestF.left + m_fCardWidth * 30/96.0f;
				m_rcDestItemF.right = m_rcDestItemF.left + m_fCardIconW;
				m_rcDestItemF.top = rcDestF.top + m_fCardHeight * 49/128.0f;
				m_rcDestItemF.bottom = m_rcDestItemF.top +m_fCardIconH;
				// Draws the same icon cell again at full icon size, placed at the fractions 30/96
				// and 49/128 of the card, the same spot it holds in a 96x128 source card.
				canvas.drawBitmap( m_bmpBK, m_rcCardItem, m_rcDestItemF, paint  ) ;
			}

			// During a drag, every card between the pressed and hovered indices, in either
			// direction, gets the column-1 overlay; nothing is tinted when both are the same card.
			if( m_cbDownItem != -1 && m_cbHoverItem != -1 )
			{
				if( m_cbDownItem < m_cbHoverItem  )
				{
					if( m_cbDownItem <= nIndex && nIndex <= m_cbHoverItem  )
					{
						m_bmpRect.left = CARD_SRC_WIDTH ;
						m_bmpRect.right = m_bmpRect.left + CARD_SRC_WIDTH ;
						canvas.drawBitmap( m_bmpBK, m_bmpRect, rcDestF, paint  ) ;
					}	
				}
				else if( m_cbDownItem > m_cbHoverItem  )
				{
					if( m_cbDownItem >= nIndex && nIndex >= m_cbHoverItem  )
					{
						m_bmpRect.left = CARD_SRC_WIDTH ;
						m_bmpRect.right = m_bmpRect.left + CARD_SRC_WIDTH ;
						canvas.drawBitmap( m_bmpBK, m_bmpRect, rcDestF, paint ) ;
					}	
				}

			}
		}
	}    

	/**
	 * Maps a point to the topmost card under it, or -1. Only the horizontal layout is hit-tested.
	 */
	byte switchCardPoint( float x, float y )
	{
		if( m_bHorizontal && m_cbCardCount > 0 )
		{
			PointF ControlSize = new PointF() ;
			PointF OriginPoint = new PointF() ;

			getCardSize( ControlSize ) ;
			getOriginPoint( ControlSize,OriginPoint  ) ;

			x -= OriginPoint.x ;
			y -= OriginPoint.y ;

			if( x < 0 || x > ControlSize.x ) return -1 ;
			if( y < 0 || y > ControlSize.y ) return -1 ;


			// Example: step 30 and local x 100 give a first guess of 3, the rightmost card whose
			// left edge is at or before x.
			byte cbCardIndex = (byte) (x / m_fDistance) ;

			if( cbCardIndex >= m_cbCardCount ) cbCardIndex = (byte) ( m_cbCardCount -1 ) ;

			// Walks leftwards because later cards are drawn over earlier ones, stopping once x
			// passes a card's right edge.
			for( byte i=0; i<=cbCardIndex; i++ )
			{
				byte cbCurrentIndex = (byte) ( cbCardIndex - i ) ;
				if( x > cbCurrentIndex * m_fDistance + m_fCardWidth ) break ;				

				boolean bShoot = m_bCardShoot[cbCurrentIndex] ;
				// A raised card occupies local y from 0 to the card height, and a lowered one from
				// the shoot distance downward, so a touch in the gap above a lowered card falls
				// through to the card before it.
				if((bShoot && y<=m_fCardHeight)||(!bShoot && y>=m_fShootDistance))
				{
					return cbCurrentIndex ; 
				}
			}			
		}
		return -1 ;
	}
	/**
	 * Returns true while it is handling a press. With style bit 2 set, a press inside the control
	 * is consumed but selects nothing.
	 */
	public boolean onTouchEvent( MotionEvent event )
	{ 
		if( ( m_btnStyle & 1 ) != 1 ) return false ; 

		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
		{

			if( m_UIRectF.contains( event.getX(), event.getY()  ))
			{				
				if( ( m_btnStyle & 2 ) != 2 )
				{
					m_bDown = true ;
					m_cbDownItem = switchCardPoint( event.getX(), event.getY() );
					if( m_cbDownItem != -1 )
					{
						m_bActionMove = false;
						m_cbHoverItem = m_cbDownItem ;
					}
				}
				return true ;
			}
			else
			{
				return false ;
			}
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			if( m_bDown  )
			{
				m_bDown  = false ;

				// A cancelled gesture (a parent took it over) flips no card and posts nothing.
				if( !m_bActionMove && event.getAction() == MotionEvent.ACTION_UP )
				{
					// A tap toggles a card only when release and press land on the same card.
					byte cbDownItem = switchCardPoint( event.getX(), event.getY() );
					if( cbDownItem == m_cbDownItem && cbDownItem != -1 )
					{
						m_bCardShoot[cbDownItem] = !m_bCardShoot[cbDownItem] ;						
					}					
				}
				else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					// A drag toggles every card in the inclusive range between the pressed and
					// last hovered cards, whichever order they came in.
					if( m_cbHoverItem > m_cbDownItem )
					{
						for( byte i=0; i<m_cbCardCount; ++i )
						{
							if( i < m_cbDownItem || i > m_cbHoverItem ) continue ;
							m_bCardShoot[i] = !m_bCardShoot[i] ;
						}	
					}
					else
					{
						for( byte i=0; i<m_cbCardCount; ++i )
						{
							if( i < m_cbHoverItem || i > m_cbDownItem ) continue ;
							m_bCardShoot[i] = !m_bCardShoot[i] ;
						}	
					}
					// Only a finished drag notifies the sink; a single tap does not.
					if(m_ServiceMessage!=null){ 
						Message msg=Message.obtain();
						msg.what=GameView.GAME_VIEW_MSG_PLAY;
						msg.arg1=GameView.GAME_HIT_HAND_CARD;
						m_ServiceMessage.postMessage(msg);
					} 

				}

				// Clearing the indices also removes the drag tint on the next draw.
				m_bActionMove = false ;

				m_cbDownItem = -1 ;
				m_cbHoverItem = -1 ;

				return true ;
			}
		}
		break ;

		case MotionEvent.ACTION_MOVE:
		{ 
			// If the press missed every card, the hover stays -1, so a drag can never start.
			if( m_bDown  )
			{ 
				byte cbHoverItem = -1 ;
				if( m_cbHoverItem != -1 )
				{
					PointF ControlSize = new PointF() ;
					getCardSize( ControlSize ) ;

					PointF OriginPoint = new PointF() ;
					getOriginPoint( ControlSize,OriginPoint );

					float x = event.getX() ;
					float y = event.getY() ;

					if( x < OriginPoint.x ) x = OriginPoint.x ;
					if( x > OriginPoint.x + ControlSize.x ) x = OriginPoint.x + ControlSize.x ;
					// The finger's x is clamped to the block and y is fixed just inside the band
					// every card covers, so the hovered card depends on x alone.
					y =OriginPoint.y + m_fShootDistance + 1 ;	

					
					cbHoverItem = switchCardPoint( x, y );


					if( cbHoverItem != m_cbHoverItem )
					{
						m_bActionMove = true ;
					}


				}

				if( cbHoverItem != m_cbHoverItem )
				{
				}

				m_cbHoverItem = cbHoverItem ; 
				return true ;
			}
		}
		break ;
		}

		return false ; 
	}
	/**
	 * Empties the hand, turns trends mode off and restores the spacing saved by initUIData or
	 * setScale.
	 */
	public void reset()
	{
		m_cbHeadIndex  = -1;
		m_cbTailIndex  = -1;
		m_cbCardCount  = 0 ;

		GlobalManager.zeroMemory( m_cbCardData,m_cbCardData.length );
		GlobalManager.zeroMemory( m_bCardShoot,m_bCardShoot.length );
		Log.v("333", "n");
		m_bTrendsDistance = false;
		m_fDistance = m_fOldDistance;	
	}
}
