/*
 * Declares a room's grid of tables: it is configured with table and chair counts, and then
 * per-table views, status flags and the user at each chair are read and set by table and chair
 * index.
 */
package com.veldario.gameplaza;

/** The room's tables as the room screen keeps them. */
public interface TableFrame
{
	public boolean configTableFrame(int nTableCount, int nChairCount, long lServerRule, int nServerType, int nServerID);
	public int getChairCount();
	public int getTableCount();
	public IClientUserItem getClientUserItem(int nTableID, int nChairID);
	public boolean setClientUserItem(int nTableID, int nChairID, IClientUserItem clientUserItem);
	public boolean getPlayFlag(int nTableID);
	public TableView getTableViewItem(int nTableID);
	public void setTableStatus(int nTableID, boolean bPlaying, boolean bLocker);
	public boolean updateTableView(int nTableID);
	public boolean visibleTable(int nTableID);
	public void setFocusFrame(int nTableID, boolean bFocusFrame);
}
