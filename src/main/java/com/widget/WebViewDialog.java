/*
 * Shows a full-screen dialog with a WebView that has JavaScript enabled, a title view that takes a
 * background resource, and a close button. onCreate finds the WebView, so setWebURL works only
 * after the dialog has been created. setDlgName can be called before or after that point, because
 * the stored nameID is applied in onCreate and also immediately when the title view exists.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;

public class WebViewDialog extends Dialog{
	Context m_Context = null;
	MessageSink m_ServiceMessage = null;
	
	Button m_btnClose = null;
	
	TextView m_DlgName = null;
	/**
	 * Holds the resource given to the title's setBackgroundResource until setDlgName replaces it.
	 */
	int nameID = R.id.lobby_btn_fast;
	
	WebView m_WebView = null;
	
	/**
	 * Only forwards the three standard WebView constructors and adds no behaviour.
	 */
	public class CWebView extends WebView{
		public CWebView(Context context){
			super(context);
		}
		
		public CWebView(Context context, AttributeSet attrs){
			super(context, attrs);
		}
		
		public CWebView(Context context, AttributeSet attrs, int defStyle){
			super(context, attrs, defStyle);
		}
	}
	
	public WebViewDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	
	public void setServiceMessage(MessageSink serviceMessage){
		m_ServiceMessage = serviceMessage;
	}

	public void setWebURL(String szURL){
		// m_WebView is null until onCreate has run.
		m_WebView.loadUrl(szURL);
	}
	
	public void setDlgName(int ID){
		nameID = ID;
		
		if(null != m_DlgName){
			m_DlgName.setBackgroundResource(nameID);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.web_view);
		
		m_WebView = (WebView)findViewById(R.id.lobby_webview);
		//启用支持Javascript
		WebSettings wSet = m_WebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		m_WebView.requestFocus();
		
		m_DlgName = (TextView)findViewById(R.id.user_center_tip);
		m_DlgName.setBackgroundResource(nameID);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
		// Sizes the window to the full screen, unlike the 0.75 scale used in UserInfoDialog.
		params.width = (int)(GlobalManager.getScreenWidth());  //宽度设置为屏幕宽度
		params.height = (int)(GlobalManager.getScreenHeight()); //高度设置为屏幕高度
		params.y = (int)(-GlobalManager.getFloatUISize(0));
		this.getWindow().setAttributes(params);     //设置生效

		m_btnClose = (Button)findViewById(R.id.dlg_store_btn_quit);
		// This listener ignores any view other than m_btnClose.
		m_btnClose.setOnClickListener(m_ClickListener);
	}
	
	//关闭按钮的监听函数
	View.OnClickListener m_ClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			// Clicks for which GlobalManager.isFastDoubleClick() returns true are ignored before the button
			// is checked.
			if(GlobalManager.isFastDoubleClick()){
				return;
			}
			if(null != m_btnClose && m_btnClose.getId() == v.getId()){
				dismiss();
			}
		}
	};
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		// release runs before the platform dismiss on every close.
		release();
		super.dismiss();
	}

	public void release() {
		
	}
}
