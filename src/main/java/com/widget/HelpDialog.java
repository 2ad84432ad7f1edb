/*
 * Shows a full-screen help layout with a scroll area and a close button; clicking close dismisses
 * the dialog. Clicks that GlobalManager.isFastDoubleClick reports as rapid repeats are ignored.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;

public class HelpDialog extends Dialog {
	Context m_Context = null;
	MessageSink m_ServiceMessage = null;
	Button m_btnClose = null;
	ScrollView m_Group = null;

	View.OnClickListener m_ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Runs before the id test, so a rapid repeat is ignored even on the close button.
			if (GlobalManager.isFastDoubleClick())
				return;
			
			if ((null != m_btnClose) && (m_btnClose.getId() == v.getId())) {
				dismiss();
			}
		}
	};

	public HelpDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}

	public void setServiceMessage(MessageSink serviceMessage) {
		this.m_ServiceMessage = serviceMessage;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lobby_help);

		m_Group = (ScrollView) findViewById(R.id.lobby_helpview);
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) GlobalManager.getScreenWidth();
		params.height = (int) GlobalManager.getScreenHeight();
		// The window takes the full screen width and height; y is moved up by getFloatUISize(0).
		params.y = -(int)GlobalManager.getFloatUISize(0);
		this.getWindow().setAttributes(params);
		
		m_btnClose = (Button) findViewById(R.id.dlg_store_btn_quit);
		m_btnClose.setOnClickListener(m_ClickListener);

	}
	
	public void show() {
		super.show();
	}

	public void dismiss() {
		// release is called before the superclass dismiss on every dismissal.
		release();
		super.dismiss();
	}

	public void release() {

	}
}
