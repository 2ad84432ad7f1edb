/*
 * Builds one store row inside this RelativeLayout, with a flag, name, value, price and buy button.
 * Each set*Info method fills the labels and also records m_lScoreValue; the first gold overload
 * also records the amount and pay id. The type set by setStoreType decides which message a buy
 * click posts through the MessageSink. A click posts nothing without a sink, and STORE_OTHER has
 * no case, so rows of that type never post.
 */
package com.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.MessageSink;
import com.garrodor.R;

public class StoreItemView extends RelativeLayout {
	MessageSink m_ServiceMessage = null;
	Context m_Context = null;
	/**
	 * Only the first setGoldItemInfo overload sets this; the gold click sends it as lOrderAmount.
	 */
	float m_fOrderAmount = 0.f;
	long m_lScoreValue = 0;
	byte m_StoreType = 0;
	TextView m_Flag = null;
	Button m_btnBuy = null;
	TextView m_tvName = null;
	TextView m_tvValue = null;
	TextView m_tvPrice = null;
	public static final byte STORE_GOLD = 1;
	public static final byte STORE_AVT = 2;
	public static final byte STORE_PROPERTY = 3;
	public static final byte STORE_OTHER = 4;
	public static final int BUY_1_ID = 51329854;
	public static final int BUY_2_ID = 51329855;
	public static final int BUY_3_ID = 51329856;
	/**
	 * Stays 0 until setGoldItemInfo sees a score of 10000 or 100000; a gold click while it is 0
	 * posts nothing.
	 */
	int m_payID = 0;

	OnClickListener m_OnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Posts only when a sink is set and the clicked view has the buy button's id.
			if ((null != m_ServiceMessage) && (null != m_btnBuy)
					&& v.getId() == m_btnBuy.getId()) {
				switch (m_StoreType) {
				case STORE_GOLD:{
					if (m_payID == 0)
						break;
					// The bundle carries the order amount, product name, pay id, description and
					// score value; for example, price 6.0 and score 100000 put "6.0" and "100000"
					// into the description text.
					Message msg = Message.obtain();
					msg.what = 2;
					msg.arg1 = 0;

					Bundle bundle = new Bundle();
					bundle.putFloat("lOrderAmount", m_fOrderAmount);
					bundle.putString("productName", m_tvName.getText()
							.toString());
					bundle.putInt("payID", m_payID);
					bundle.putString("description", "支付" + m_fOrderAmount
							+ "元 将获取" + m_lScoreValue + " 个金币");
					bundle.putLong("dwCardTotal", m_lScoreValue);
					msg.setData(bundle);
					m_ServiceMessage.postMessage(msg);
				}
					break;
				case STORE_AVT:{
					Message msg = Message.obtain();
					msg.what = 13;

					// arg1 is chosen by an exact match on m_lScoreValue; any other value leaves
					// arg1 at 0 from Message.obtain, and the message still posts.
					if (m_lScoreValue == 100000)
						msg.arg1 = 22;
					else if (m_lScoreValue == 1000000)
						msg.arg1 = 23;
					else if (m_lScoreValue == 3000000)
						msg.arg1 = 24;
					else if (m_lScoreValue == 1111111)
						msg.arg1 = 25;
					else if (m_lScoreValue == 11111111)
						msg.arg1 = 26;
					else if (m_lScoreValue == 11111111)
						msg.arg1 = 27;
					else if (m_lScoreValue == 11111111)
						msg.arg1 = 28;

					m_ServiceMessage.postMessage(msg);
				}
					break;
				case STORE_PROPERTY:{
					Message msg = Message.obtain();
					msg.what = 18;

					// For each listed value, arg1 equals m_lScoreValue, so 50 sends 50; any other
					// value sends arg1 0.
					if (m_lScoreValue == 100) 
						msg.arg1 = (int) m_lScoreValue;
					else if (m_lScoreValue == 50)
						msg.arg1 = (int) m_lScoreValue;
					else if (m_lScoreValue == 30)
						msg.arg1 = (int) m_lScoreValue;
					else if (m_lScoreValue == 20)
						msg.arg1 = (int) m_lScoreValue;
					else if (m_lScoreValue == 10)
						msg.arg1 = (int) m_lScoreValue;
					else if (m_lScoreValue == 5)
						msg.arg1 = (int) m_lScoreValue;

					m_ServiceMessage.postMessage(msg);
				}
					break;
				}

			}
		}
	};

	public StoreItemView(Context context) {
		super(context);
		m_Context = context;
		init();
	}

	public StoreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		init();
	}

	public void setStoreType(byte Type) {
		this.m_StoreType = Type;
	}

	public void setServiceMessage(MessageSink serviceMessage) {
		this.m_ServiceMessage = serviceMessage;
	}

	private void init() {
		// Inflating with this view as root and attach set to true makes the layout's children
		// children of this view, so the lookups below find them. The listener is attached here
		// once for every store type.
		LayoutInflater.from(m_Context).inflate(R.layout.store_golditem_on, this, true);
		m_Flag = (TextView) findViewById(R.id.store_flag);
		m_btnBuy = (Button) findViewById(R.id.store_golditem_btn_buy);
		m_tvName = (TextView) findViewById(R.id.store_golditem_name);
		m_tvValue = (TextView) findViewById(R.id.store_golditem_value);
		m_tvPrice = (TextView) findViewById(R.id.store_golditem_price);
		m_btnBuy.setOnClickListener(m_OnClickListener);
	}

	public void setFlag(int nResID) {
		if (m_Flag != null)
			m_Flag.setBackgroundResource(nResID);
	}

	/**
	 * Does nothing if any label is missing. The value text is the score divided by 10000 using
	 * integer division, so 150000 shows 15. A pay id is set only for 10000 and 100000; otherwise
	 * the earlier m_payID stays.
	 */
	public void setGoldItemInfo(String szName, long lScoreValue, float fPrice) {
		if ((m_tvName != null) && (m_tvValue != null) && (m_tvPrice != null)) {
			m_tvName.setText(szName);
			m_tvValue.setText("金币：" + lScoreValue / 10000 + "万");
			if (lScoreValue == 10000)
				m_payID = BUY_1_ID;
			else if (lScoreValue == 100000)
				m_payID = BUY_2_ID;
			m_tvPrice.setText("价格：" + fPrice + "元");
			m_fOrderAmount = fPrice;
			m_lScoreValue = lScoreValue;
		}
	}

	/**
	 * Fills a member row: m_lScoreValue takes the coin price, which the STORE_AVT click maps to
	 * arg1. The label divides the price by 10000 using integer division, so 1000000 shows 100.
	 */
	public void setGoldItemInfo(String szName, String nHour, long fPrice) {
		if ((m_tvName != null) && (m_tvValue != null) && (m_tvPrice != null)) {
			m_tvName.setText(szName);
			m_tvValue.setText("享有" + nHour + "钻会员特权");
			m_tvPrice.setText("价格 " + fPrice / 10000 + "万金币");
			m_lScoreValue = fPrice;
		}
	}

	/**
	 * The button is enabled, with the normal drawable, only when nCount reaches nExchangeCount; 25
	 * held of 30 disables it and sets the pressed drawable. m_lScoreValue takes the price that the
	 * STORE_PROPERTY click sends.
	 */
	public void setPropertyInfo(int nPrice, int nExchangeCount, int nCount, int nFlagResID) {
		m_tvName.setText(nPrice + "元话费");
		m_tvValue.setText(nExchangeCount + "张可兑换");
		m_tvPrice.setText("当前" + nCount + "张");

		m_lScoreValue = nPrice;
		m_Flag.setText(nPrice + "元");
		m_Flag.setBackgroundResource(nFlagResID);
		m_btnBuy.setEnabled(nCount >= nExchangeCount);
		m_btnBuy.setBackgroundResource(nCount >= nExchangeCount ? R.drawable.price_exchange_normal
						: R.drawable.price_exchange_press);
	}

	public void setAVTItemInfo(String szName, String szPrice, String szEquiped, int nFlagResID) {
		m_tvName.setText(szName);
		m_tvValue.setText(szPrice);
		m_tvPrice.setText(szEquiped);
		m_Flag.setBackgroundResource(nFlagResID);
		// The button is always disabled here, so a row filled this way never reaches the click
		// handler.
		m_btnBuy.setBackgroundResource(R.drawable.hero_renewal_press);
		m_btnBuy.setEnabled(false);
	}
}
