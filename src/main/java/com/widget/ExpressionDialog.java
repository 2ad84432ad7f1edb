/*
 * Shows a positioned dialog with a table of expression buttons built from GlobalManager's key
 * list, plus a text box. onCreate sizes the window, wires the send button and fills the table.
 * Expression clicks and the send button both go through sendChat, which posts a
 * GAME_MSG_SEND_USER_CHAT message to the MessageSink and closes the dialog. Without a sink from
 * setServiceMessage, sends return false and the dialog stays open.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.GameActivity;
import com.garrodor.R;

/**
 * Grid of expression buttons and a text box; tapping a button posts its key, 发送 posts the typed
 * text, and either closes the dialog.
 */
public class ExpressionDialog extends Dialog{
	 /**
	  * Both are 5: rows are counted by dividing by EXPRESS_COLUMN_NUMS, and each row is filled
	  * with EXPRESS_ROW_NUMS buttons.
	  */
	 final	 public int EXPRESS_COLUMN_NUMS = 5;
	 final	 public int EXPRESS_ROW_NUMS = 5;
	 final 	 public int EXPRESS_WIDTH = 20;
	 final	 public int EXPRESS_HEIGHT = 20;
	
	 MessageSink m_ServiceMessage = null;
	 Context m_Context = null;
	 RectF	m_rfViewArea = new RectF();
	 Button	m_btnSend = null;
	 EditText m_etInpuText = null;
	 TableLayout m_tableExpressLayout = null;
	
	 
	public ExpressionDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	
	public void setServiceMessage(MessageSink ServiceMessage)
	{
		m_ServiceMessage = ServiceMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expression_view);
		
		WindowManager.LayoutParams params =
			getWindow().getAttributes();
		
		// Height is 67% of the screen, and the top sits a tenth of the screen height down. x is
		// the screen width minus the width already set in the attributes.
		params.height	=	(int) (GlobalManager.getScreenHeight()*0.67); 
		params.y	=	(int)	(GlobalManager.getScreenHeight()/10.0f);
		params.x	=	(int)	(GlobalManager.getScreenWidth()-params.width); 
		
		getWindow().setAttributes(params);
		
		m_btnSend = (Button)findViewById(R.id.expres_btn_send);
		m_etInpuText = (EditText)findViewById(R.id.express_et_input);
		m_btnSend.setOnClickListener(m_OnClickListener);
		m_tableExpressLayout = (TableLayout)findViewById(R.id.express_table_layout);
		addExpression();
	}
	
	private void addExpression()
	{
		if(m_tableExpressLayout != null)
		{
			m_tableExpressLayout.removeAllViews();
			
			// One LayoutParams object is shared by every button, 66 UI units square (44*3/2 in
			// integer arithmetic).
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.width = GlobalManager.getUISize(44*3/2);
			layoutParams.height = GlobalManager.getUISize(44*3/2);
			String[] szKey = GlobalManager.getGlobalManager().getExpressKeyStringArray();
			int nIndex = 0;
			// Key count divided by 5, rounded up. Example: 12 keys give 12/5 = 2, and 10 < 12 adds
			// a row, making 3 rows of 5 cells in which the last 3 cells have no key.
			int nRowCount = szKey.length/EXPRESS_COLUMN_NUMS;
			if(EXPRESS_COLUMN_NUMS*nRowCount<szKey.length)
				nRowCount++;
			
			for(int i=0; i<nRowCount; i++)
			{
				TableRow tableRow = new TableRow(m_Context);
				
				for(int j=0; j<EXPRESS_ROW_NUMS; j++)
				{
					ExpressionButton expressBtn = new ExpressionButton(m_Context);
					expressBtn.setLayoutParams(layoutParams);
					if(nIndex<szKey.length)
					{
						String szTempKey = szKey[nIndex];
						expressBtn.setBackgroundDrawable(null);
						
						expressBtn.loadResource(GlobalManager.getGlobalManager().getExpressResID(szTempKey));
						expressBtn.setExpressKey(szTempKey);
						// The listener reads the key back from the clicked button rather than
						// capturing szTempKey.
						expressBtn.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								if(arg0 instanceof ExpressionButton)
								{
									ExpressionButton view = (ExpressionButton)arg0;
									sendChat(view.getExpressKey());
								}
							}});
					}else
					{
						// Cells past the last key are transparent, blank and disabled, so the last
						// row keeps its full width.
						expressBtn.setBackgroundColor(Color.TRANSPARENT);
						expressBtn.setText("");
						expressBtn.setEnabled(false);
					}
					tableRow.addView(expressBtn);
					nIndex ++;
				}
				m_tableExpressLayout.addView(tableRow);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// Clears text left from the previous opening; before onCreate the field is null and
		// nothing is cleared.
		if(m_etInpuText != null)
			m_etInpuText.setText("");
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		// A touch outside the window dismisses the dialog. The touch is in the window's
		// coordinates, and the window is as wide as its content.
		m_rfViewArea.set(0, 0, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
		if(!m_rfViewArea.contains(x, y))
		{
			dismiss();
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Empty text sends nothing and keeps the dialog open.
	 */
	View.OnClickListener m_OnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			if(m_btnSend!=null)
			{
				if(m_btnSend.getId()==arg0.getId())
				{
					String szChat = m_etInpuText.getText().toString();
					if(!szChat.equals(""))
						sendChat(szChat);
				}
				
			}
		}};
	
		/**
		 * Message.obtain takes a pooled Message, and obj carries either the typed text or the
		 * expression key.
		 */
		public boolean sendChat(String szChat)
		{
			if(m_ServiceMessage == null)
				return false;
			Message msg = Message.obtain();

			msg.obj = szChat;
			msg.what = GameActivity.GAME_MSG_SEND_USER_CHAT;
			m_ServiceMessage.postMessage(msg);
			dismiss();
			return true;
		}
}
