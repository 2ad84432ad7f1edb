/*
 * Keeps a table and chair occupancy model as an array of TableView and picks a seat for the local
 * player. configTableFrame sizes the array; the engine then writes occupants through
 * setClientUserItem and table flags through setTableStatus. Every per-table getter forwards by
 * table id to the matching TableView. applySitDown scans those views, stores the chosen table and
 * chair in m_nEnterTableID and m_nEnterChairID, and posts ROOM_MSG_APPLY_GAME. The getters then
 * return that seat. m_TableViews stays null until configTableFrame succeeds, so the per-table
 * methods depend on it running first.
 */
package com.melvivex;

import android.content.Context;

import com.veldario.gameplaza.IClientUserItem;
import com.global.MessageSink;

public class TableFrame implements com.veldario.gameplaza.TableFrame {
	private MessageSink m_ServiceMessage = null;
	/**
	 * The flag is only stored and read back here; nothing in this class acts on it.
	 */
	private boolean m_bVisible = false;	
	private int m_nTableCount = 0;
	private TableView[] m_TableViews = null;
	
	//65535 表示无效值
	int m_nEnterTableID = 65535;
	int m_nEnterChairID = 65535;
	public TableFrame(Context context) {
		
	}

	/**
	 * Picks the first table with at least one free chair that differs from m_nEnterTableID, then
	 * its lowest free chair, then posts empty message 4; with no such table, nothing is posted.
	 * m_ServiceMessage is used without a null check, so setServiceMessage and configTableFrame
	 * must run first.
	 */
	public boolean applySitDown(){
		//查找位置
		int[] nTempCount = new int[2];
		// With zero tables the loop never runs, so these stay 65535 and bFind stays false.
		nTempCount[0] = 65535;
		nTempCount[1] = 65535;
		boolean bFind = false;
		//最佳座位
		for (int i=0;i<m_nTableCount;i++){
			nTempCount = getNullChairCount(i);
			//判断桌子位置
			if (nTempCount[0] >= 1){
				// Example: with m_nEnterTableID 0 and free chairs at tables 0 and 1, table 0 is
				// skipped and table 1 is chosen. The next call can pick table 0 again because it
				// no longer matches.
				if (m_nEnterTableID != i){
					m_nEnterTableID = i;
					bFind = true;
					break;
				}
			}
		}
		if (bFind){
			// After the break, nTempCount holds the chosen table's counts, with index 1 its lowest
			// free chair.
			if (nTempCount[1] != 65535){
				m_nEnterChairID = nTempCount[1];
				m_ServiceMessage.postEmptyMessage(GameActivity.ROOM_MSG_APPLY_GAME);
			}
		}
		return true;
	}
	
	public int getEnterTableID(){
		return m_nEnterTableID;
	}
	public int getEnterChairID(){
		return m_nEnterChairID;
	}
    public void setServiceMessage(MessageSink ServiceMsg){
    	m_ServiceMessage = ServiceMsg;
    }
    
    public void setVisible(boolean bVisible){
    	m_bVisible = bVisible;
    }
    
    public boolean isVisible(){
    	return m_bVisible;
    }
	//事件处理	
	public boolean configTableFrame(int nTableCount, int nChairCount, long lServerRule, int nServerType, int nServerID) {
		if (m_ServiceMessage == null)
			return false;
		
		m_nTableCount = nTableCount;
		// Views are created on the first call, and again when a later call changes the table count.
		if (m_TableViews == null || m_TableViews.length != m_nTableCount){
			// Replacing the array also replaces every TableView, so previous occupants and table
			// flags are lost.
			m_TableViews = new TableView[m_nTableCount];
			for (int i=0;i<m_nTableCount;i++){
				m_TableViews[i] = new TableView();
			}
		}
		return true;
	}

	public void destroy() {

	}

	public int getChairCount() {
		// Always TableView.MAX_CHAIR (3); the nChairCount given to configTableFrame is not used.
		return TableView.MAX_CHAIR;
	}

	public IClientUserItem getClientUserItem(int nTableID, int nChairID) {
		// Only the upper bound is checked, and m_TableViews must already exist.
		if(nTableID < m_TableViews.length)
		{
			return m_TableViews[nTableID].getClientUserItem(nChairID);
		}
		return null;
	}

	public boolean getLockerFlag(int nTableID) {
		if(nTableID < m_TableViews.length)
		{
			return m_TableViews[nTableID].getLockerFlag();
		}
		return false;
	}

	public int[] getNullChairCount(int nTableID){
		if(nTableID < m_TableViews.length)
			return m_TableViews[nTableID].getNullChairCount();
		// Returns null for ids at or past the table count.
		return null;
	}
	
	public boolean getPlayFlag(int nTableID) {
		if(nTableID < m_TableViews.length)
			return m_TableViews[nTableID].getPlayFlag();
		return false;
	}

	public int getTableCount() {
		return m_nTableCount;
	}

	public com.veldario.gameplaza.TableView getTableViewItem(int nTableID){
		if(nTableID < m_TableViews.length)
			return m_TableViews[nTableID];
		return null;
	}
	
	public boolean setClientUserItem(int nTableID, int nChairID,
			IClientUserItem clientUserItem) {
		if(nTableID < m_TableViews.length)
		{
			return m_TableViews[nTableID].setClientUserItem(nChairID, clientUserItem);
		}
		return false;
	}

	
	
	public void setTableStatus(int nTableID, boolean bPlaying, boolean bLocker) {
		if(nTableID < m_TableViews.length)
			m_TableViews[nTableID].setTableStatus(bPlaying, bLocker);
	}

	public boolean updateTableView(int nTableID) {
	
		// Does no work and always reports success.
		return true;
	}

	@Override
	public boolean visibleTable(int nTableID) {
		return true;
	}
	@Override
	public void setFocusFrame(int nTableID, boolean bFocusFrame) {
	}
	

}
