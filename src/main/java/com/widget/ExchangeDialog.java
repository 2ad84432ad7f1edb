/*
 * Dialog for exchanging a phone-credit card for a phone number. Callers set the message sink and
 * the card value before show(). onCreate sizes the window and sends both buttons to one click
 * listener. A confirm with a non-empty number posts the value and number as a Bundle to the sink,
 * then dismisses.
 */
package com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.LobbyActivity;
import com.garrodor.R;

/**话费兑换对话框界面: 背包里的话费卡兑换, 输入充值的手机号码*/
public class ExchangeDialog extends Dialog
{
	Context		m_Context = null;					//运行环境
	MessageSink			m_ServiceMessage = null;			//通信线程
	int			m_nPrizeID = 0;						//话费卡面值(元)

	TextView	m_tvPrize		= null;				//兑换的话费卡
	EditText	m_etPhone		= null;				//手机号码
	Button		m_btnClose 		= null;				//关闭按钮
	Button		m_btnOk			= null;				//确定按钮

	/**构造函数*/
	public ExchangeDialog(Context context, int theme)
	{
		super(context, theme);
		m_Context = context;
	}
	/**设置通信*/
	public void setServiceMessage(MessageSink serviceMessage){m_ServiceMessage = serviceMessage;}
	/**设置兑换的话费卡面值: 100,50,30,20,10,5*/
	public void setPrizeID(int nPrizeID){m_nPrizeID = nPrizeID;}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_exchange);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width and height are each 60% of the screen, so a 1280-wide screen gives 768.
		params.width = (int) (GlobalManager.getScreenWidth()*0.6);
		params.height = (int) (GlobalManager.getScreenHeight()*0.6);
		getWindow().setAttributes(params);

		m_tvPrize = (TextView) findViewById(R.id.dlg_exchange_txt_prize);
		m_etPhone = (EditText) findViewById(R.id.dlg_exchange_edit_phone);
		//关闭窗口按钮
		m_btnClose = (Button) findViewById(R.id.dlg_exchange_btn_close);
		m_btnClose.setOnClickListener(m_ClickListener);
		//确定按钮
		m_btnOk = (Button) findViewById(R.id.dlg_exchange_btn_ok);
		m_btnOk.setOnClickListener(m_ClickListener);
	}

	public void show()
	{
		super.show();
		// The text is set after super.show(), because the first show() runs onCreate, which finds
		// m_tvPrize. Before that it is null. It reads m_nPrizeID, so setPrizeID must come first.
		m_tvPrize.setText("兑换" + m_nPrizeID + "元话费");
	}

	/*按键事件响应函数*/
	View.OnClickListener m_ClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// With no sink set, clicks on either button, even close, do nothing.
			if(null != m_ServiceMessage)
			{
				if(m_btnClose.getId() == v.getId())
				{
					dismiss();
				}
				else if(m_btnOk.getId() == v.getId())
				{
					String szPhone = m_etPhone.getText().toString();
					// Only empty input is rejected, so any non-empty text is sent.
					if(szPhone.length() < 1)
					{
						// The cast requires the dialog to be built with an Activity context.
						GlobalManager.showDefaultToast((Activity) m_Context, "电话号码不能为空");
						return;
					}
					Message msg = Message.obtain();
					msg.what = LobbyActivity.LOBBY_MSG_APPLY_EXCHANGE;//申请话费兑换

					Bundle bundle = new Bundle();
					bundle.putInt("prizeID", m_nPrizeID);
					bundle.putString("Phone", szPhone);
					msg.setData(bundle);

					m_ServiceMessage.postMessage(msg);
					dismiss();
				}
			}
		}
	};
}
