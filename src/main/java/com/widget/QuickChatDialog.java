/*
 * A chat dialog that sizes and places its own window from the screen size, fills a layout with
 * preset phrase buttons, and closes on a touch outside it. onCreate wires the send button and
 * every preset button, and all of them lead into sendChat. show clears the text box each time the
 * dialog opens.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.GameActivity;
import com.garrodor.R;

/**
 * Quick-chat dialog with a free-text box and one button per preset phrase. Sending either one
 * posts the text to the MessageSink set through setServiceMessage, then closes the dialog.
 */
public class QuickChatDialog extends Dialog{
	
	final public int  QUICK_ROW_NUMS = 5;
	final public int  EXPRESS_WIDTH = 20;
	final public int  EXPRESS_HEIGHT = 20;
	
	
	RectF m_rfViewArea = new RectF();
	MessageSink m_ServiceMessage = null;
	
	Context m_Context = null;
	Button m_btnSend = null;
	EditText m_etInpuText = null;
	LinearLayout m_QuickChatLayout = null;

	public QuickChatDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	
	public void setServiceMessage(MessageSink ServiceMessage) {
		m_ServiceMessage = ServiceMessage;
	}
	
    /**
     * The window is 67% of the screen height and sits a tenth of the screen height down, so an
     * 800-pixel-high screen gives a height of 536 and y of 80. x is the screen width minus the
     * width already in the window attributes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // quick_chat_view must contain the send button, the input box and quick_chat_layout, which
        // are looked up below.
        this.setContentView(R.layout.quick_chat_view);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = (int)(GlobalManager.getScreenHeight() * 0.67);
        layoutParams.y = (int)(GlobalManager.getScreenHeight() / 10.0f);
        layoutParams.x = (int)(GlobalManager.getScreenWidth() - layoutParams.width);
        
        this.getWindow().setAttributes(layoutParams); 
        
        this.m_btnSend = (Button) this.findViewById(R.id.quick_chat_btn_send);
        this.m_etInpuText = (EditText) this.findViewById(R.id.quick_chat_et_input);
        
        this.m_btnSend.setOnClickListener(m_OnClickListener);
        
        m_QuickChatLayout = (LinearLayout) this.findViewById(R.id.quick_chat_layout);
        
        // initContent needs m_QuickChatLayout, so it must come after the findViewById above.
        initContent();
    }
    
    private void initContent() {
    	if (m_QuickChatLayout != null) {
    		LinearLayout.LayoutParams layoutParams;
    		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		
    		String szContents[] = {"快点吧，等到花儿都谢了",
    				               "大家好，很高兴见到各位",
    				               "你的牌打的也太好了",
    				               "和你合作真是太愉快",
    				               "又断线了，网络怎么这么差啊",
    				               "不要吵了，专心玩游戏吧",};
    		// Each of the six phrases gets a left-aligned, transparent button with white text. A
    		// click sends that button's own label, so each phrase is sent exactly as shown.
    		for (int nRow = 0; nRow < szContents.length; nRow++) {
    			Button btn = new Button(m_Context);
    			btn.setText(szContents[nRow]);
    			btn.setGravity(Gravity.LEFT);
    			btn.setBackgroundColor(Color.TRANSPARENT);
    			btn.setTextColor(Color.WHITE);
    			btn.setOnClickListener(new android.view.View.OnClickListener() {
					
					public void onClick(View v) {
						Button btn = (Button) v;
						sendChat(btn.getText().toString());
					}
				});
    			// All buttons share one LayoutParams that fills the width and wraps the height.
    			m_QuickChatLayout.addView(btn, layoutParams);
    		}
    		
    	}
    }
    
    /**
     * The box is cleared after super.show, which runs onCreate on the first show, so m_etInpuText
     * is already set by then.
     */
    public void show() {
    	super.show();
    	if (m_etInpuText != null) {
    		m_etInpuText.setText("");
    	}
    }

    public void dismiss() {
    	super.dismiss();
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	// A touch outside the window closes the dialog and is consumed. The touch is in the
    	// window's coordinates, and the window is as wide as its content.
    	m_rfViewArea.set(0, 0, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
    	if (! m_rfViewArea.contains(event.getX(), event.getY())){
    		this.dismiss();
    		return true;
    	}
    	
		return super.onTouchEvent(event);
	}
    /** 按钮响应 */
	android.view.View.OnClickListener m_OnClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			
			// Empty input is ignored, so pressing send with no text leaves the dialog open.
			if (m_btnSend != null && m_btnSend.getId() == v.getId()) {
				String szChat = m_etInpuText.getText().toString();
				if (szChat != null && !szChat.equals("")) {
					sendChat(szChat);
				}
			}
		}
	};
	
    /**
     * With no MessageSink set, this returns false and the dialog stays open. Otherwise it posts what 0x0d
     * with the text in obj, dismisses, and returns true.
     */
    public boolean sendChat(String szInfo) {
		if (m_ServiceMessage == null) return false;
		
		Message msg = Message.obtain();
		msg.obj = szInfo;
		msg.what = GameActivity.GAME_MSG_SEND_USER_CHAT;
		m_ServiceMessage.postMessage(msg);
		this.dismiss();

		return true;
    }
}
