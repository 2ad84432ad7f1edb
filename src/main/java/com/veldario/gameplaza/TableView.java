/*
 * Declares one table's chairs and state: the user in each chair, the lock and play flags, and the
 * empty-chair array.
 */
package com.veldario.gameplaza;

/** One table of the TableFrame. */
public interface TableView
{
	public IClientUserItem getClientUserItem(int nChairID);
	public boolean setClientUserItem(int nChairID, IClientUserItem clientUserItem);
	public boolean getLockerFlag();
	public int[] getNullChairCount();
	public boolean getPlayFlag();
	public void setTableStatus(boolean bPlaying, boolean bLocker);
}
