/*
 * Shows a recharge dialog at 85 percent of the screen with close, more-goods and OK buttons. A
 * click acts only once setServiceMessage has supplied a sink; without one every click is ignored,
 * the close button included. More-goods posts code 4, and OK posts code 2 with a bundle describing
 * a fixed coin-card order; each action then dismisses. dismiss calls release, which clears the
 * sink, the buttons and the listener, so after a dismiss clicks do nothing until a new sink is
 * set.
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

/**充值购买对话框界面*/
public class RechargeDialog extends Dialog
{
	Context		m_Context = null;					//运行环境
	MessageSink			m_ServiceMessage = null;			//通信线程
	
	Button		m_btnClose 		= null;				//关闭按钮
	Button		m_btnMoreGoods	= null;				//查看更多商品按钮
	Button		m_btnOk			= null;				//确定按钮
	
	/**构造函数*/
	public RechargeDialog(Context context, int theme)
	{
		super(context, theme);
		m_Context = context;
	}
	/**设置通信*/
	public void setServiceMessage(MessageSink serviceMessage){m_ServiceMessage = serviceMessage;}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_recharge);
		
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		// For example, a 1280 by 720 screen gives a 1088 by 612 window.
		params.width = (int) (GlobalManager.getScreenWidth()*0.85);
		params.height = (int) (GlobalManager.getScreenHeight()*0.85);
		params.y = -(int)GlobalManager.getFloatUISize(0);
		getWindow().setAttributes(params);
		
		//关闭窗口按钮
		m_btnClose = (Button) findViewById(R.id.dlg_recharge_btn_close);
		m_btnClose.setOnClickListener(m_ClickListener);
		//查看更多商品按钮
		m_btnMoreGoods = (Button) findViewById(R.id.dlg_recharge_btn_goods);
		m_btnMoreGoods.setOnClickListener(m_ClickListener);
		//确定按钮
		m_btnOk = (Button) findViewById(R.id.dlg_recharge_btn_ok);
		m_btnOk.setOnClickListener(m_ClickListener);
	}
	
	public void show()
	{
		super.show();
	}
	public void dismiss()
	{
		//通知线程资源释放
		release();
		super.dismiss();
	}
	public void release()
	{			
		m_ServiceMessage = null;
		m_Context = null;
		// Reads the three buttons found in onCreate, so it expects onCreate to have run.
		if(m_btnClose.isDrawingCacheEnabled())
			m_btnClose.destroyDrawingCache();
		m_btnClose = null;
		if(m_btnOk.isDrawingCacheEnabled())
			m_btnOk.destroyDrawingCache();
		m_btnOk = null;
		if(m_btnMoreGoods.isDrawingCacheEnabled())
			m_btnMoreGoods.destroyDrawingCache();
		m_btnMoreGoods = null;
		m_ClickListener = null;
		System.gc();
	}
	
	/*按键事件响应函数*/
	View.OnClickListener m_ClickListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// A missing sink makes every button, close included, do nothing.
			if(null != m_ServiceMessage)
			{
				if(m_btnClose != null && (m_btnClose.getId() == v.getId()))
				{
					dismiss();
				}
				else if(m_btnMoreGoods != null && (m_btnMoreGoods.getId() == v.getId()))
				{
					Message msg = Message.obtain();
                	// The numeric codes 4 and 2 are interpreted by whatever handler sits behind
                	// the sink.
                	msg.what = 4;//进入更多物品购买界面
                	m_ServiceMessage.postMessage(msg);
					dismiss();
				}
				else if(m_btnOk != null && (m_btnOk.getId() == v.getId()))
				{
					
					Message msg = Message.obtain();
                	msg.what = 2;//通知游戏中商品购买
                	msg.arg1 = 0;
                	
                	Bundle bundle = new Bundle();
                	// The order's fields: amount 1, a name, a pay ID, a description and a card
                	// total of 10000 coins, matching the description text.
                	bundle.putFloat("lOrderAmount", 1);
                	bundle.putString("productName", "1万金币卡");
                	bundle.putInt("payID", 51329854);
                	bundle.putString("description", "支付1.0元 将获取10000 个金币");
                	bundle.putLong("dwCardTotal", 10000);
            		msg.setData(bundle);

                	m_ServiceMessage.postMessage(msg);
					dismiss();
				}
			}
		}
	};
}
