/*
 * Shows a fixed gift-pack offer in a dialog sized to 85% of the screen. Close dismisses it, while
 * buy posts a purchase request to the MessageSink and then dismisses. One shared listener tells
 * the two buttons apart by view ID. Clicks act only after setServiceMessage, and release clears
 * the sink.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;

/**超值礼包对话框界面: 大厅进入时和礼包按钮弹出, 一个实例反复显示*/
public class GiftDialog extends Dialog
{
	MessageSink			m_ServiceMessage = null;			//通信线程

	Button		m_btnClose 		= null;				//关闭按钮
	Button		m_btnBuy		= null;				//购买按钮

	/**构造函数*/
	public GiftDialog(Context context, int theme)
	{
		super(context, theme);
	}
	/**设置通信*/
	public void setServiceMessage(MessageSink serviceMessage){m_ServiceMessage = serviceMessage;}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The buttons are looked up only after this layout is set, since findViewById finds
		// nothing before it.
		setContentView(R.layout.dlg_gift);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, a 1280 by 720 screen gives a 1088 by 612 window.
		params.width = (int) (GlobalManager.getScreenWidth()*0.85);
		params.height = (int) (GlobalManager.getScreenHeight()*0.85);
		params.y = -(int)GlobalManager.getFloatUISize(0);
		getWindow().setAttributes(params);

		//关闭窗口按钮
		m_btnClose = (Button) findViewById(R.id.dlg_gift_btn_close);
		m_btnClose.setOnClickListener(m_ClickListener);
		//购买按钮
		m_btnBuy = (Button) findViewById(R.id.dlg_gift_btn_buy);
		m_btnBuy.setOnClickListener(m_ClickListener);
	}

	/**释放资源: 大厅销毁时调用, 之后不再使用*/
	public void release()
	{
		m_ServiceMessage = null;
	}

	/*按键事件响应函数*/
	View.OnClickListener m_ClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Without a sink, whether unset or cleared by release, neither button reacts, not even
			// close.
			if(null != m_ServiceMessage)
			{
				if(m_btnClose.getId() == v.getId())
				{
					dismiss();
				}
				else if(m_btnBuy.getId() == v.getId())
				{
					Message msg = Message.obtain();
					msg.what = 2;//通知游戏中商品购买
					msg.arg1 = 0;

					Bundle bundle = new Bundle();
					bundle.putFloat("lOrderAmount", 8);
					bundle.putString("productName", "超值礼包");
					bundle.putInt("payID", 51329855);
					bundle.putString("description", "支付8.0元 将获取100000 个金币");
					bundle.putLong("dwCardTotal", 100000);
					msg.setData(bundle);

					m_ServiceMessage.postMessage(msg);
					dismiss();
				}
			}
		}
	};
}
