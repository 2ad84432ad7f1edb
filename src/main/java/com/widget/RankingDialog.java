/*
 * Shows ranking entries, each a rank, a charm value and a user name, in a full-screen dialog.
 * Callers add entries through addItemInfo. onCreate inflates the layout, places a table inside the
 * scroll view and fills it from the list. show rebuilds the rows each time it is called, so
 * entries added after creation appear on the next show. The close button dismisses.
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

import com.global.GlobalManager;
import com.garrodor.R;

import java.util.ArrayList;
import java.util.List;

/**排行榜显示窗体*/
public class RankingDialog extends Dialog
{
	/**
	 * The first addItemInfo call clears any previous entries and sets this; this class never sets
	 * it back to false, so later calls append until a caller resets the public field.
	 */
	public boolean m_bForm = false;//列表是否已开始填充
	Context m_Context = null;//上下文环境
	
	Button			m_btnClose = null;//关闭按钮
	
	ScrollView		m_Group = null;//列表的布局
	TableLayout		m_RankingView = null;//排行榜控件

	public List<ItemInfo> m_ItemInfos = new ArrayList<ItemInfo>();//排行榜项目表
	
	/**构造函数*/
	public RankingDialog(Context context, int theme)
	{
		super(context, theme);
		m_Context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which look up ids in this layout.
		setContentView(R.layout.dlg_ranking);
		//ScrollView
		m_Group = (ScrollView) findViewById(R.id.dlg_ranking_item);
		//ScrollView 里面的表格
		m_RankingView = (TableLayout) LayoutInflater.from(m_Context).
				inflate(R.layout.backpack_table, null);
		//添加到ScrollView里面
		m_Group.addView(m_RankingView);
		//把排行信息添加到表格中
		updataItem();
		
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		// The window covers the full screen size reported by GlobalManager.
		params.width = (int) GlobalManager.getScreenWidth();
		params.height = (int) GlobalManager.getScreenHeight();
		params.y = -(int)GlobalManager.getFloatUISize(0);
		getWindow().setAttributes(params);
		//关闭按钮
		m_btnClose = (Button) findViewById(R.id.dlg_ranking_btn_quit);
		m_btnClose.setOnClickListener(m_DlgCloseClickListener);
	}

	/**添加排行榜项目*/
	public void addItemInfo(int nIndex, int nLoveLiness, String userName)
	{
		// On the first call, entries from earlier fills are dropped before this entry is added.
		if(!m_bForm)
		{
			m_ItemInfos.clear();
			m_bForm = true;
		}
		if(m_ItemInfos != null)
		{
			m_ItemInfos.add(new ItemInfo(nIndex, nLoveLiness, userName));
		}
	}
	
	/**更新排行榜项目表*/
	private void updataItem()
	{
		// m_Group is null until onCreate has run, so earlier calls build nothing.
		if(m_Group != null)
		{
			// Both onCreate and show call this method, so on the first show the rows are built
			// twice; clearing first keeps them from doubling.
			m_RankingView.removeAllViews();//移除已有视图
			//布局类
			TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 
					TableRow.LayoutParams.WRAP_CONTENT);
			layoutParams1.weight = 1;
			layoutParams1.setMargins(10, 10, 10, 10);
			for (int i = 0; i < m_ItemInfos.size(); i++) 
			{
				RankingItemView tableRow = new RankingItemView(m_Context);
				ItemInfo tempItem = m_ItemInfos.get(i);
				// Stored indexes are zero-based; the row shows index plus one, so index 0 displays
				// as rank 1.
				tableRow.setItemInfo(tempItem.m_nIndex + 1, tempItem.m_nLoveLiness, 
											tempItem.m_usetName);
				
				m_RankingView.addView(tableRow);
			}
		}
	}
		
		
	public void show()
	{
		super.show();
		updataItem();
	}
	
	public void dismiss()
	{
		release();
		super.dismiss();
	}
	
	public void release()
	{

	}

	/*关闭按钮事件响应函数*/
	View.OnClickListener m_DlgCloseClickListener = 
	new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// Acts only when the clicked view has the close button's id.
			if(m_btnClose != null && (m_btnClose.getId() == v.getId()))
			{
				dismiss();
			}
		}
	};	
	
	/**排行榜项目内部类*/
	public class ItemInfo
	{
		int			m_nIndex;				//排行
		int			m_nLoveLiness;			//魅力值
		String		m_usetName;					//用户名
		
		public ItemInfo(int nIndex, int nLoveLiness, 
				String userName)
		{
			m_nIndex = nIndex;
			m_nLoveLiness = nLoveLiness;
			m_usetName = userName;
		}
	}
}
