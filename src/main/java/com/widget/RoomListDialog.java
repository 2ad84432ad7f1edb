/*
 * Shows the room list as tiles in a two-row table inside a horizontal scroll view, sized from the
 * screen dimensions. Callers pass the message sink and the room ids with their lookup map first;
 * onCreate then inflates the table and calls updateMoreInfo, which builds one RoomItemView per id.
 * Touches go to the tiles in row then column order. Dismissing posts a lobby reset message and
 * drops the room data. The static colorIndex is shared by every instance: it is reset on create
 * and release and advanced once per tile.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.veldario.gameplaza.ServerData;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.melvivex.LobbyActivity;
import com.garrodor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomListDialog extends Dialog {
    /**
     * Static, so it is a running count of tiles placed since the last reset, not per row or per
     * instance.
     */
    static public int colorIndex = 0;
	Context                   m_Context                = null;
	MessageSink            m_ServiceMessage   = null;
	Bitmap                    m_bmp                    = null;
	List<String>              m_roomID                 = null;
	HashMap<String, ServerData.GameServerItem>  m_GameServerItemHashMap  = null;
	HorizontalScrollView      m_Group                  = null;
	da                   btBreak                  = null;
	TableLayout               m_propertyView           = null;

	public RoomListDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}

	public void setServiceMessage(MessageSink ServiceMessage)
	{
		m_ServiceMessage = ServiceMessage;
	}
	public void setRoomID(List<String> roomID, HashMap<String, ServerData.GameServerItem> GameServerItemHashMap)
	{
		if (m_roomID != null)
		{
			m_roomID = null;
		}
		m_roomID = roomID;
		m_GameServerItemHashMap = GameServerItemHashMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restarts the tile count so the first tile of this dialog gets index 0.
		colorIndex = 0;
		setContentView(R.layout.room_dlg);
		m_Group = (HorizontalScrollView)findViewById(R.id.room_dlg);
		btBreak = (da)findViewById(R.id.dlg_store_btn_lobby);
		btBreak.setOnClickListener(m_OnClickListener);
		m_Group.setFillViewport(true);
		// Inflated with no parent, so the table only joins the hierarchy through the addView calls
		// here and in updateMoreInfo.
		m_propertyView = (TableLayout) LayoutInflater.from(m_Context).inflate(R.layout.backpack_table, null);
		m_Group.addView(m_propertyView);
		// Builds nothing unless setRoomID ran earlier, because updateMoreInfo returns when
		// m_roomID is null.
		updateMoreInfo();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is full screen width, 80% of screen height, and shifted down by the scaled UI
		// size of 76.
		params.width          = (int)GlobalManager.getScreenWidth();
		params.height         = (int)(GlobalManager.getScreenHeight()*0.8);
		params.y              = (int)(GlobalManager.getFloatUISize(0.0f + 76.0f));
		getWindow().setAttributes(params);
	}
	public void updateMoreInfo()
	{
		if (m_bmp == null)
		{
			// Loaded once and kept, so later refreshes reuse the same bitmap.
			m_bmp = GlobalManager.loadImageFromAssets(m_Context, "lobby_match");
		}
		if (m_Group == null || m_roomID == null)
		{
			return ;
		}
		// Clears the scroll view and the table before rebuilding, so repeated calls do not stack
		// rows.
		m_Group.removeAllViews();
		m_Group.addView(m_propertyView);
		m_propertyView.removeAllViews();
		TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		// Rooms are spread over two rows
		int nColumnCount = m_roomID.size()/2;
		// Rounds the column count up: 5 rooms give 5/2 = 2, and 4 < 5 raises it to 3, so row 0
		// holds ids 0 to 2 and row 1 holds ids 3 and 4.
		if (nColumnCount*2 < m_roomID.size())
		{
			nColumnCount++;
		}
		layoutParams1.weight   = 1;
		layoutParams1.setMargins(20,20,20,20);
		ArrayList<ServerData> g_ServerItemArray = GlobalManager.getGlobalManager().g_ServerItemArray;
		// Returns after the table has been cleared, so a missing global server array leaves an
		// empty grid.
		if (g_ServerItemArray == null)
		{
			return ;
		}
		int id = 0;
		for (int i = 0; i < 2 && id < m_roomID.size(); ++i)
		{
			TableRow tableView = new TableRow(m_Context);
			// The id bound ends the second row early when the rooms run out; no row is added
			// without a room, as an empty row has no column to stretch.
			for (int j=0; j<nColumnCount && id<m_roomID.size(); ++j, ++id, ++colorIndex)
			{
				ServerData.GameServerItem pGameServerItem = m_GameServerItemHashMap.get(m_roomID.get(id));
				RoomItemView roomView = new RoomItemView(m_Context);
				roomView.setRoomInfo(pGameServerItem);
				// Each tile gets the running colorIndex plus its column j and row i.
				roomView.setAreaBmp(m_bmp, colorIndex, j, i);
				roomView.setServiceMessage(m_ServiceMessage);
				tableView.addView(roomView);
			}
			m_propertyView.addView(tableView);
		}
	}
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		release();
		super.dismiss();
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		for (int i = 0; i < m_propertyView.getChildCount(); ++i)
		{
			TableRow tableView = (TableRow)m_propertyView.getChildAt(i);
			if (tableView != null)
			{
				for (int j = 0; j < tableView.getChildCount(); ++j)
				{
					// The cast requires every row child to be a RoomItemView, which holds as long
					// as updateMoreInfo is the only code that fills the rows.
					RoomItemView roomView = (RoomItemView)tableView.getChildAt(j);
					// The first tile that reports the event handled stops the search; the dialog
					// only handles the touch itself when no tile does.
					if (roomView != null && roomView.onTouchEvent(event))
					{
						return true;
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	View.OnClickListener m_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (btBreak != null && v.getId() == btBreak.getId() )
			{
				dismiss();
			}

		}
	};

	public void release()
	{
		// setServiceMessage must have been called before the dialog is dismissed, because this
		// posts through m_ServiceMessage.
		m_ServiceMessage.postEmptyMessage(LobbyActivity.LOBBY_MSG_RESET_LOBBY);
		colorIndex = 0;
		m_roomID                 = null;
		m_GameServerItemHashMap  = null;
	}
}
