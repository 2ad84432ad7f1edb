/*
 * Shows a string list in a popup below a given view and reports row taps and delete-button taps to
 * a single listener. The constructor inflates the list layout into a PopupWindow; showDroplist
 * attaches an adapter, usually from createListAdapter, and toggles the popup open or shut. Each
 * adapter row forwards its index and whether its delete button was pressed, and leaves the list
 * changes to the listener.
 */
package com.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrodor.R;

import java.util.ArrayList;

public class DropDownList  {

	//不为空的时候 添加事件，事件点击后调用其相关函数，（判断先由外层解决）
	public interface ListViewItemClickListener
	{
		/**
		 * bDel is true when the row's delete button was pressed and false when the row itself was
		 * tapped.
		 */
		public void onItemClick( int iIndex, boolean bDel ) ;
	}

	private View				m_DropView	    	= null ;
	private ListView			m_ListView      	= null ;
	private PopupWindow 		m_PopuWnd 			= null ;
	private ListViewItemClickListener m_listener    = null ;

	public DropDownList( Context context, int nAttachedView_width, int nAttachedView_height  )
	{
		m_DropView = LayoutInflater.from(context ).inflate( R.layout.combox_list, null );		

		// The popup is as wide as the attached view and four times its height.
		m_PopuWnd = new PopupWindow(  m_DropView, nAttachedView_width, nAttachedView_height*4 );

		m_ListView = (ListView) m_DropView.findViewById( R.id.comboxlist1 );

		m_PopuWnd.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.drop_list_bk) );
	}

	public void setListViewOnClickListener( ListViewItemClickListener listener ) { m_listener = listener ; }
	public boolean isShowing()
	{
		if( m_PopuWnd != null ) return m_PopuWnd.isShowing();
		else return false ;
	}    
	/**
	 * Also drops the popup, so isShowing reports false from then on.
	 */
	public void dissmiss()
	{
		if( m_PopuWnd != null ) 
		{
			m_PopuWnd.dismiss();
			m_PopuWnd = null ;
		}
		
	}		

	/**
	 * Calling this while the popup is open closes it instead, so the same trigger can open and
	 * shut it.
	 */
	public void showDroplist( ListAdapter listAdapter, View attView )
	{
		if( !m_PopuWnd.isShowing() )
		{
			if( m_ListView != null )
			{
				m_ListView.setAdapter( listAdapter );						
			}						
			m_PopuWnd.setFocusable(true);
			m_PopuWnd.setOutsideTouchable(true);
			if( attView != null ) m_PopuWnd.showAsDropDown( attView, 0, 0);	
		}
		else
		{					
			m_PopuWnd.dismiss();
		}			
	}

	public BaseAdapter createListAdapter(  Context context, ArrayList<String> listUser )
	{
		return new ComboxAdpter( context, listUser )  ;
	}

	/**
	 * Shows each string in a recycled row whose tag holds its TextView, so findViewById runs only
	 * when a row is first inflated.
	 */
	class ComboxAdpter extends BaseAdapter
	{
		private   Context 	        m_Context    = null ;
		private ArrayList<String>   m_List ;
		private Button  m_btnDel ;

		public ComboxAdpter(Context context, ArrayList<String> listUser)
		{
			m_Context = context;
			m_List = listUser;
		}

		@Override
		public int getCount() 
		{
			return m_List.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return m_List.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			TextView text;

			if (convertView == null)
			{
				convertView = LayoutInflater.from(m_Context).inflate(R.layout.combox_item, null);
				text = (TextView) convertView.findViewById( R.id.tv_login_users_item );
				convertView.setTag(text);
			}else{
				text = (TextView) convertView.getTag();
			}

			String szUserName = m_List.get(position);
			text.setText( szUserName );


			// Listeners are set again on every bind, so a recycled row always reports the position
			// it currently shows.
			m_btnDel = (Button) convertView.findViewById( R.id.bt_combox_item_del );

			m_btnDel.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if( m_listener != null ) {
						m_listener.onItemClick( position, true );
						// Refreshes the rows after the listener has had a chance to change the
						// list, for example to remove the deleted entry.
						notifyDataSetChanged() ;
					}

				}
			});

			convertView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{ 	if( m_listener != null ) m_listener.onItemClick( position, false );}
			});

			return convertView;
		}
	}
}
