/*
 * Collects free-text feedback and forwards it as a LOBBY_MSG_INSERT_FEEDBACK message through the
 * sink given to setServiceMessage. One listener serves both buttons. The send path posts the text
 * only when it is non-empty. Any click that gets past that check clears the field and dismisses
 * the dialog.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.LobbyActivity;
import com.garrodor.R;

public class FeedbackDialog extends Dialog {
	Context m_Context = null;
	MessageSink m_ServiceMessage = null;
	EditText etFeedback = null;
	da btSend = null;
	da btClose = null;
	
	/**
	 * A send click with empty text returns before the clearing and dismissal, so the dialog stays
	 * open; the quit button skips posting and only clears and closes.
	 */
	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if ((null != btSend) && (v.getId() == btSend.getId())) {
				// Only checks that the text's byte length is non-zero; the message carries the
				// String itself, not these bytes.
				byte[] temp = etFeedback.getText().toString().getBytes();
				if(temp.length < 1){
					return ;
				}
				Message msg = Message.obtain();
				msg.what = LobbyActivity.LOBBY_MSG_INSERT_FEEDBACK;
				msg.obj = etFeedback.getText().toString();
				// m_ServiceMessage must be set before a non-empty send, because it is used here
				// without a null check.
				m_ServiceMessage.postMessage(msg);
			}
			etFeedback.setText("");
			dismiss();
		}	
	};

	public FeedbackDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	
	public void setServiceMessage(MessageSink serviceMessage) {
		this.m_ServiceMessage = serviceMessage;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_feedback_info);
		etFeedback = (EditText)findViewById(R.id.dlg_feedback_info);
		// The buttons get their listener only here, so clicks are handled only after onCreate has
		// run.
		btSend = (da) findViewById(R.id.dlg_feedback_btn_send);
		btClose = (da) findViewById(R.id.dlg_feedback_btn_quit);
		btSend.setOnClickListener(m_OnClickListener);
		btClose.setOnClickListener(m_OnClickListener);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// The window is sized to the full screen values from GlobalManager, then offset down by
		// getFloatUISize(76).
		params.width = (int)GlobalManager.getScreenWidth();
		params.height = (int)GlobalManager.getScreenHeight();
		params.y = (int)GlobalManager.getFloatUISize(76);
		this.getWindow().setAttributes(params);
	}

	public void show() {
		super.show();
	}

	public void dismiss() {
		super.dismiss();
	}
}
