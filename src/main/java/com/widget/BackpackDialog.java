/*
 * Shows a dialog, sized to three quarters of the screen, that lists StoreItemView rows: one row
 * for the user's member order when it is above zero, then one row for each valid property entry.
 * setPropertyInfo decodes a byte array into m_propertyInfo, and updateMoreInfo turns that table
 * into rows. updateMoreInfo does nothing until onCreate has set m_Group, so data set before the
 * first show is drawn by onCreate's own call. Data that arrives later needs another updateMoreInfo
 * call. A close-button click dismisses the dialog, which calls release first.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.veldario.gameplaza.GlobalContext;
import com.game.ProtocolCodec;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;

public class BackpackDialog extends Dialog {
	Context m_Context = null;
	MessageSink m_ServiceMessage = null;
	Button m_btnHuaFei = null;
	Button m_btnTask= null;
	Button m_btnHero = null;
	Button m_btnClose = null;
	ScrollView m_Group = null;
	TableLayout m_propertyView = null;
	/**
	 * Holds six entries of two ints each, written by setPropertyInfo and read by updateMoreInfo;
	 * while every entry is zero, no property rows are added.
	 */
	public int[][] m_propertyInfo= new int[6][2];
	
	/**
	 * Matches by view id, not by reference; until onCreate assigns m_btnClose, clicks do nothing.
	 */
	View.OnClickListener m_DlgBackpackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ((null != m_btnClose) && (m_btnClose.getId() == v.getId())) {
				dismiss();
			}
		}
	};
	
	View.OnClickListener m_HuaFeiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	
	View.OnClickListener m_MoreInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};

	public BackpackDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}

	public void setServiceMessage(MessageSink serviceMessage) {
		this.m_ServiceMessage = serviceMessage;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_backpack);

		m_Group = (ScrollView) findViewById(R.id.dlg_userinfo_item);
		// The table is inflated without a parent and placed inside the scroll view, so
		// updateMoreInfo can clear and refill only the table.
		m_propertyView = (TableLayout)LayoutInflater.from(m_Context).inflate(R.layout.backpack_table, null);
		m_Group.addView(m_propertyView);
		// Draws whatever m_propertyInfo already holds; earlier updateMoreInfo calls returned at
		// once because m_Group was still null.
		updateMoreInfo();
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		
		// Each dimension is 75% of the screen, so a 1280x720 screen gives a 960x540 window; y is
		// moved up by getFloatUISize(0).
		params.width = (int) (GlobalManager.getScreenWidth()*0.75);
		params.height = (int) (GlobalManager.getScreenHeight()*0.75);
		params.y = -(int)GlobalManager.getFloatUISize(0);
		this.getWindow().setAttributes(params);
		
		m_btnClose = (Button) findViewById(R.id.dlg_btn_exit);
		m_btnClose.setOnClickListener(m_DlgBackpackClickListener);
		if (m_btnTask != null) {
			m_btnTask.setEnabled(false);
		}
		
	}
	
	/**
	 * Reads twelve WORD values from the byte array, the first six into column 0 and the next six
	 * into column 1. The offset advances by 2 for each value, so the last read starts at offset
	 * 22. obj must be a byte[], or the cast throws ClassCastException.
	 */
	public void setPropertyInfo(Object obj) {
		int nBeginLen = 0;
		for (int i = 0; i < 6; i++) {
			m_propertyInfo[i][0] = ProtocolCodec.getValue_WORD((byte[])obj, nBeginLen);
			nBeginLen += 2;
		}
		
		for (int i = 0; i < 6; i++) {
			m_propertyInfo[i][1] = ProtocolCodec.getValue_WORD((byte[])obj, nBeginLen);
			nBeginLen += 2;
		}
		
	}
	
	/**
	 * Clears the table before adding rows, so repeated calls rebuild the list instead of appending
	 * duplicates.
	 */
	public void updateMoreInfo(){
		if (m_Group == null)
			return;
		m_propertyView.removeAllViews();
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		layoutParams.weight=1;
		layoutParams.setMargins(10, 10, 10, 10);
		// Order 1 and order 2 or more choose different label text and drawables; setAVTItemInfo
		// disables that row's button.
		if (GlobalContext.getGlobalUserData().cbMemberOrder > 0) {
			StoreItemView avtRow = new StoreItemView(m_Context);
			avtRow.setStoreType(StoreItemView.STORE_OTHER);
			if (GlobalContext.getGlobalUserData().cbMemberOrder == 1) {
				avtRow.setAVTItemInfo("刘备", "装备可享有蓝钻会员", "已装备", R.drawable.backpack_hero1);
			}
			if (GlobalContext.getGlobalUserData().cbMemberOrder >= 2) {
				avtRow.setAVTItemInfo("曹操", "装备可享有黄钻会员", "已装备", R.drawable.backpack_hero2);
			}
			m_propertyView.addView(avtRow);
		}
		
		int [] nPrice = new int[]{100,50,30,20,10,5};
		// m_propertyInfo[i][0] is a 1-based index into nPrice, [i][1] the count held
		for (int i = 0; i < 6; i++) {
			// A zero index or one above 6 skips the entry. For example, [3][0]=2 and [3][1]=40
			// give a row priced nPrice[1]=50 holding 40, which is exchangeable because 40 ≥ 30.
			if(m_propertyInfo[i][0] > 0 && m_propertyInfo[i][0] <= nPrice.length){
				StoreItemView tableRow = new StoreItemView(m_Context);
				tableRow.setStoreType(StoreItemView.STORE_PROPERTY);
				tableRow.setServiceMessage(m_ServiceMessage);
				// 30 is the exchange count: the row's button is enabled only when the held count
				// reaches it.
				tableRow.setPropertyInfo(nPrice[m_propertyInfo[i][0] - 1], 30, m_propertyInfo[i][1], R.drawable.dlg_recharge_goods_img);
				m_propertyView.addView(tableRow);
			}
		}
		
	}
	
	
	public void show() {
		super.show();
	}

	public void dismiss() {
		// release runs before the superclass dismiss on every dismissal, including the close
		// button's.
		release();
		super.dismiss();
	}

	public void release() {

	}
}
