/*
 * Keeps a log of chat lines and lets the user type and send a new one. addChat appends a
 * horizontal row to m_ChatContent; the row holds an optional nickname, expression animation and
 * text. m_ChatContent exists only after onCreate has run. The send button posts
 * GAME_MSG_SEND_USER_CHAT with the typed text through the MessageSink and then closes the dialog.
 * A touch outside the window also closes it. release empties the log and drops the container.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.GameActivity;
import com.garrodor.R;

public class HistoryChatDialog extends Dialog {
	public final int QUICK_ROW_NUMS = 5;
	public final int EXPRESS_WIDTH = 20;
	public final int EXPRESS_HEIGHT = 20;
	MessageSink m_ServiceMessage = null;
	Context m_Context = null;
	Button m_btnSend = null;
	EditText m_etInpuText = null;
	LinearLayout m_ChatContent = null;
	/**
	 * Reused on every touch event instead of allocating a new rect each time.
	 */
	RectF m_rfViewArea = new RectF();

	/**
	 * Empty text or a missing sink posts nothing and leaves the dialog open.
	 */
	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if ((null != m_btnSend) && (m_btnSend.getId() == v.getId())) {
				String szChat = m_etInpuText.getText().toString();
				if ((null != szChat) && (!szChat.equals("")) && (null != m_ServiceMessage)) {
					Message msg = Message.obtain();
					msg.obj = szChat;
					msg.what = GameActivity.GAME_MSG_SEND_USER_CHAT;
					m_ServiceMessage.postMessage(msg);
					dismiss();
				}
			}
		};
	};

	public HistoryChatDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	
	public void setServiceMessage(MessageSink serviceMessage) {
		this.m_ServiceMessage = serviceMessage;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_chat_view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Height is 67% of the screen and y is a tenth of it, so a 720-pixel screen gives 482 and
		// 72; x is the screen width minus params.width.
		params.height = (int) (GlobalManager.getScreenHeight() * 0.67);
		params.y = (int) (GlobalManager.getScreenHeight() / 10.f);
		params.x = (int) (GlobalManager.getScreenWidth() - params.width);
		getWindow().setAttributes(params);

		m_btnSend = (Button) findViewById(R.id.history_chat_btn_send);
		m_etInpuText = (EditText) findViewById(R.id.history_chat_et_input);
		m_btnSend.setOnClickListener(m_OnClickListener);
		m_ChatContent = (LinearLayout) findViewById(R.id.history_chat_layout);
	}

	/**
	 * If onCreate has not run yet, show followed by dismiss forces it to run and create
	 * m_ChatContent; if the container is still null, the line is dropped.
	 */
	public void addChat(String szNickName, String szChatText) {
		if (null == m_ChatContent) {
			show();
			dismiss();

			if (null == m_ChatContent)
				return;
		}

		// An open dialog is closed first, so the new row is added while the dialog is hidden.
		if (isShowing())
			dismiss();

		StringBuffer szBuffer = new StringBuffer();
		// The row shows an animation only when the returned id is above 0; the buffer's contents
		// become the text part.
		int nResID = GlobalManager.getExpressContent(szChatText, szBuffer);
		String szDivideChat = szBuffer.toString();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout lineLayout = new LinearLayout(m_Context);
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);

		if (null != szNickName) {
			TextView tvNick = new TextView(m_Context);
			tvNick.setTextColor(0xffaabbcc);
			tvNick.setText(szNickName + " 说：");
			lineLayout.addView(tvNick);
		}

		// Views go left to right: nickname, then an animation getFloatUISize(60) square, then the
		// text.
		if (nResID > 0) {
			GifView gifView = new GifView(m_Context);
			gifView.setGifImage(nResID);
			LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(
					(int) GlobalManager.getFloatUISize(60),
					(int) GlobalManager.getFloatUISize(60));
			lineLayout.addView(gifView, gifParams);
		}

		if (null != szDivideChat) {
			TextView tvChat = new TextView(m_Context);
			tvChat.setTextColor(0xffaaeedd);
			tvChat.setText(szDivideChat);
			lineLayout.addView(tvChat);
		}

		m_ChatContent.addView(lineLayout, layoutParams);
	}
	
	/**
	 * Clears the input each time the dialog opens, once onCreate has created the field.
	 */
	public void show() {
		super.show();
		if (null != m_etInpuText)
			m_etInpuText.setText("");
	}

	public void dismiss() {
		super.dismiss();
	}
	
	public void release() {
		if (null != m_ChatContent)
			m_ChatContent.removeAllViews();
		
		m_ChatContent = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside the window closes the dialog and consumes the event. The touch is in
		// the window's coordinates, and the window is as wide as its content.
		m_rfViewArea.set(0, 0, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
		// Touches inside the window fall through to the Dialog's default handling.
		if (!m_rfViewArea.contains(event.getX(), event.getY())) {
			dismiss();
			return true;
		}

		return super.onTouchEvent(event);
	}
}
