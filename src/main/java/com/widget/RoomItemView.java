/*
 * Draws one lobby room card: a fixed-size background cut from a shared bitmap, the room name,
 * player count and entry texts, plus an enter button and a details button. setRoomInfo must run
 * before setAreaBmp, because the room flag it parses picks the enter button's image and whether
 * details is shown. setAreaBmp must run before drawing, because onDraw draws its bitmap. Touches
 * go to the two ButtonControls, and their clicks post lobby messages to the MessageSink.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.veldario.gameplaza.ServerData;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.LobbyActivity;

public class RoomItemView extends View{

	   private static final int[] FrameColor      = new int[]{0xff1169c2,
	                                                          0xffd34800,
	                                                          0xffc25c11,
	                                                          0xffc21511};

	   private static final int[] ViewColor        = new int[]{0xffbaeeff,
	                                                           0xffffeeba,
	                                                           0xfffff4ba,
	                                                           0xffffd8ba};
	   public int HviewID = 0;
	   public int VviewID = 0;
		public int  m_colorID = 0;
		/**
		 * Room kind parsed from the server name; 101 stays unless the name carries a prefix. 501
		 * switches the labels and shows the apply fee, and 502 enables the details button.
		 */
		private int m_roomFlag = 101;
		private int m_roomID   = -1;
		private String m_roomNmae = "";
		private String m_userCount = "";
		private String m_applyScore = null; //报名费用
		private String m_condition = "";	
		private String[] nameAfterSplit = new String[2];
		
		
		private Bitmap m_controlBmp = null;
		private Rect m_src = new Rect();
		private RectF m_dst = new RectF();
		
		private ButtonControl details = null;
		private ButtonControl enterInto = null;
		MessageSink m_ServiceMessage = null;
		public RoomItemView(Context context) {
			super(context);
			
			enterInto = new ButtonControl(context, 1, (byte)1);
			details = new ButtonControl(context, 2, (byte)1);
		}
		
		public void setServiceMessage(MessageSink ServiceMessage) {
			m_ServiceMessage = ServiceMessage;
		}
	    /**
	     * The view is always 375 by 144 design units scaled by getFloatUISize, whatever the parent
	     * offers.
	     */
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        setMeasuredDimension((int) GlobalManager.getFloatUISize(375), 
	                    (int) GlobalManager.getFloatUISize(144));
	    }
	    
	    public void setRoomInfo(ServerData.GameServerItem sitem) {
	    	if (sitem != null) {
	    		
	    		// A name such as "501-Cup" has '-' at index 3, so it splits into flag 501 and name
	    		// "Cup". Only the second piece is kept as the name, and a prefix that is not a
	    		// number makes parseInt throw.
	    		if(sitem.strServerName.length() > 3 && sitem.strServerName.charAt(3) == '-'){
	    			nameAfterSplit = sitem.strServerName.split("-");	    			
	    			m_roomFlag = Integer.parseInt(nameAfterSplit[0]);
	    			m_roomNmae = nameAfterSplit[1];
	    		}else{
	    			m_roomNmae = sitem.strServerName;		
	    		}
	    		
	    		m_roomID = sitem.nServerID;
				// With 12 online and 100 full, and a flag other than 501, this reads 房间人数：12/100.
				m_userCount = (m_roomFlag == 501 ? "参赛人数：" : "房间人数：") + sitem.lOnLineCount + "/";
				m_userCount += sitem.lFullCount;
				
    			if (m_roomFlag == 501) {
    				m_applyScore =  "报名费用："+ Integer.toString((int)sitem.lApplyScore) + "金币"; 
    			}
	    		
	    		// No condition text is built when the minimum is zero or less. The maximum is
	    		// added only when positive, so 1000 and 5000 give 1000金币~5000金币.
	    		if (sitem.lMinEnterScore > 0) {
	    			m_condition = (m_roomFlag == 501 ? "报名条件：" : "进入条件：");
	    			m_condition += Integer.toString((int)sitem.lMinEnterScore);
	    			m_condition += "金币";
	    			if (sitem.lMaxEnterScore > 0) {
	    				m_condition += "~";
	    				m_condition += Integer.toString((int)sitem.lMaxEnterScore);
		    			m_condition += "金币";
	    			}
	    		}
	    	}
	    }
	    
	    public  void setAreaBmp(Bitmap bmp, int colorID, int HID, int VID) {
	    	m_colorID = colorID;
	    	HviewID = HID;
	    	VviewID = VID;
	    	m_controlBmp = bmp;
	    	
			// Each button image is a 94 by 31 cell in the bitmap's row starting at y 146. The
			// enter button takes the second cell for flag 501 and the first otherwise, and details
			// takes the third.
			if (m_roomFlag == 501) {
				m_src.set(94, 146, 188, 177);
			} else {
				m_src.set(0, 146, 94, 177);
			}
			m_dst.set(GlobalManager.getFloatUISize(272), GlobalManager.getFloatUISize(70), GlobalManager.getFloatUISize(366), GlobalManager.getFloatUISize(101));
			enterInto.SetBitmap(m_dst, m_controlBmp, m_src, 1);
			
			m_src.set(188, 146, 282, 177);
			m_dst.set(GlobalManager.getFloatUISize(272), GlobalManager.getFloatUISize(30), GlobalManager.getFloatUISize(366), GlobalManager.getFloatUISize(62));
			details.SetBitmap(m_dst, m_controlBmp, m_src, 1);			
			
			enterInto.setOnClickListener(m_OnClickListener);
			details.setOnClickListener(m_OnClickListener);			
			
			// Hidden and disabled, the details button can be neither seen nor clicked for any room
			// but 502.
			if (m_roomFlag != 502) {
				details.ShowContorl(false);
				details.EnableControl(false);
			}
	    }

	    protected void onDraw(Canvas canvas) {
	    	
			m_src.set(0, 0, 375, 144);
			m_dst.set(0, 0, GlobalManager.getFloatUISize(375), GlobalManager.getFloatUISize(144));
			canvas.drawBitmap(m_controlBmp, m_src, m_dst, GlobalManager.g_artTextPaint);
	    	// colorID is taken modulo 4, so colorID 6 uses the third frame and fill colors.
	    	GlobalManager.drawTextString(canvas, m_roomNmae, 1.5f,
	    			          GlobalManager.getFloatUISize(44), GlobalManager.getFloatUISize(36),
	    			          FrameColor[m_colorID%4], ViewColor[m_colorID%4]);
	    	
	    	GlobalManager.g_dlgPaint.setColor(Color.rgb(100, 24, 6));
	    	GlobalManager.g_dlgPaint.setTextSize(GlobalManager.getFloatUISize(20));
	    	
	    	canvas.drawText(m_userCount, 
	    			GlobalManager.getFloatUISize(26), GlobalManager.getFloatUISize(68), GlobalManager.g_dlgPaint);
	    	
	    	float x = GlobalManager.getFloatUISize(26);
	    	float y = GlobalManager.getFloatUISize(94);
	    	
	    	if (m_applyScore != null) {
	    		canvas.drawText(m_applyScore, x, y, GlobalManager.g_dlgPaint);  
	    	}
	    	
	    	// The condition line is always 26 units below the fee line, even when no fee is drawn.
	    	y += GlobalManager.getFloatUISize(26);
	    	
	    	canvas.drawText(m_condition, x, y, GlobalManager.g_dlgPaint);
	    	
			if (enterInto != null) {
				enterInto.onDrawView(canvas, GlobalManager.g_artTextPaint);			
			}
			
			if (details != null) {
				details.onDrawView(canvas, GlobalManager.g_artTextPaint);
			}
	    	
	    	super.onDraw(canvas);
	    }

		public boolean onTouchEvent(MotionEvent event) {
			boolean bRet = false;
			float x = event.getX();
			float y = event.getY();
			
			
			Log.d("ONT", "event.getX()" + event.getX());
			Log.d("ONT", "event.getY()" + event.getY());
			Log.d("ONT", "X()" + x);
			Log.d("ONT", "Y()" + y);
			Log.d("ONT", "HviewID" + HviewID);
			Log.d("ONT", "VviewID" + VviewID);
			
	    	// details is tried first, and enterInto gets the event only when details does not
	    	// consume it; the result reports whether either did.
	    	if (details != null) {
	    		bRet = details.onTouchEvent(event, x, y);
	    	}
			
	    	if (! bRet) {
	    		if (enterInto != null) {
	    			bRet = enterInto.onTouchEvent(event, x, y);
	    		}
	    	}
	    	
	    	return bRet;
		}
		
		OnClickListener m_OnClickListener = new OnClickListener() {
			
			public void onClick(View v) {
				// Controls are matched by their control ids, and a click with no sink set does
				// nothing.
				if (enterInto != null && v.getId() == enterInto.getControlID()) {					
					if (m_ServiceMessage != null) {
						Message msg = Message.obtain();
						// arg1 carries the server id and arg2 the room flag, so the receiver can
						// tell a 501 entry from others.
						msg.what = LobbyActivity.LOBBY_MSG_APPLY_ROOM;
						msg.arg1 = m_roomID;
						msg.arg2 = m_roomFlag;
						m_ServiceMessage.postMessage(msg);
					}
				} else if (details != null && v.getId() == details.getControlID()) {
					
					if (m_roomFlag == 502) {
						if (m_ServiceMessage != null) {
							Message msg = Message.obtain();
							msg.what = LobbyActivity.LOBBY_MSG_QUERY_ACTIVITY;
							msg.arg1 = 2;
							m_ServiceMessage.postMessage(msg); 
						}						
					}
				}
			}
		};
}
