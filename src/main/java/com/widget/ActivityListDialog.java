/*
 * A full-screen dialog that shows name/content pairs as rows of ActivityItemView inside a
 * scrolling table. Callers fill m_ItemInfos through addItemInfo, and updataItem rebuilds the table
 * from it. Before onCreate has run, updataItem does nothing, and onCreate performs the first
 * build. setDlgName picks the title's background resource and clears the stored pairs whenever
 * that resource changes.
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
import android.widget.TextView;

import com.global.GlobalManager;
import com.garrodor.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityListDialog extends Dialog {
	
	/**
	 * While false, the next addItemInfo empties the stored pairs before adding, so a new batch
	 * replaces the old list. It is then set true and later calls append.
	 */
	public   boolean m_bForm = false;
	/**
	 * Background resource of the title view; a value set before onCreate is applied when onCreate
	 * finds the view.
	 */
	public int nameID = R.id.lobby_btn_fast;
	public int oldid = nameID;
	
	/**
	 * Parallel lists: the name at index i goes with the content at index i, and m_nCount equals
	 * their size as long as only addItemInfo and reItemInfo change them.
	 */
	public class AItemInfo{
		public int m_nCount = 0;
		public List<String> m_aName;
		public List<String> m_aContent;
		public void addItemInfo(String aName,String aContent)
		{
		    m_aName.add(aName);
		    m_aContent.add(aContent);
		    m_nCount++;
		}
		public void reItemInfo()
		{
			 m_nCount = 0;
			 m_aName.clear();
			 m_aContent.clear();
		}
		public AItemInfo() {
			m_aName = new ArrayList<String>(); 
			m_aContent = new ArrayList<String>(); 
		}
		
	};
	 

	Context m_Context = null;	
	Button	m_btnClose = null;
	TextView m_DlgName = null;
	ScrollView m_Group  = null;
	TableLayout m_ActivityView = null;
	
	public AItemInfo m_ItemInfos = new AItemInfo();

	
	/**
	 * The background is applied now only if onCreate has already found the title view. A different
	 * id drops all stored pairs but leaves m_bForm as it is; repeating the current id keeps them.
	 */
	public void setDlgName(int aID){ 
		oldid = nameID;
		nameID = aID;
		if (m_DlgName != null)
			m_DlgName.setBackgroundResource(nameID);
		if(nameID != oldid)
			m_ItemInfos.reItemInfo() ;
	}

	public ActivityListDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	/**
	 * Dismisses only when the clicked view has the close button's id, and does nothing before
	 * onCreate has looked the button up.
	 */
	View.OnClickListener m_DlgCloseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (m_btnClose!=null) {
				if (m_btnClose.getId()==arg0.getId()) {
					dismiss();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_activity);
		
		m_DlgName = (TextView)findViewById(R.id.user_center_tip);
		m_DlgName.setBackgroundResource(nameID);
		
		m_Group = (ScrollView)findViewById(R.id.dlg_activity_item);
		LayoutInflater mInflater = LayoutInflater.from(m_Context);
		// updataItem fills this table, so it must exist and sit in the scroll view before the call
		// below.
		m_ActivityView =	(TableLayout)	mInflater.inflate(R.layout.backpack_table,null); 
		m_Group.addView(m_ActivityView);
		
		updataItem();

		WindowManager.LayoutParams params =
			getWindow().getAttributes();
		params.width = (int)GlobalManager.getScreenWidth();
		params.height =(int) GlobalManager.getScreenHeight();
		
		params.y = (int) -GlobalManager.getFloatUISize(0);
		getWindow().setAttributes(params);
		
		m_btnClose = (Button)findViewById(R.id.dlg_ranking_btn_quit);
		m_btnClose.setOnClickListener(m_DlgCloseClickListener);
	}
	
	public void addItemInfo(String aName,String aContent)
	{
		if(!m_bForm)
		{
			 m_ItemInfos.reItemInfo();
			 m_bForm = true;
		}
		if(m_ItemInfos != null)
			m_ItemInfos.addItemInfo(aName,aContent);
	}
	
	/**
	 * Clears the table and adds one ActivityItemView per stored pair, in insertion order; an empty
	 * list leaves an empty table. m_Group is non-null only after onCreate, which also created
	 * m_ActivityView. Pairs added later are not shown until this runs again.
	 */
	public void updataItem() {
		if(m_Group != null)
		{
			m_ActivityView.removeAllViews();
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(10, 10, 10, 10);

			for(int i=0; i<m_ItemInfos.m_nCount; i++)
			{
				ActivityItemView tableRow = new ActivityItemView(m_Context);
				tableRow.setItemInfo(m_ItemInfos.m_aName.get(i),m_ItemInfos.m_aContent.get(i));
				
				m_ActivityView.addView(tableRow);
			}
			
		}
	}
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
