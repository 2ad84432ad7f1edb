/*
 * Holds the occupancy of one table: three chair slots of IClientUserItem plus playing and locked
 * flags, which setTableStatus sets together. A null slot means a free chair. getNullChairCount
 * derives the number of free chairs and the lowest free chair index from those slots.
 */
package com.melvivex;

import com.veldario.gameplaza.IClientUserItem;

public class TableView implements com.veldario.gameplaza.TableView {
	static final int MAX_CHAIR = 3;
	/**
	 * A null entry marks a free chair; setting null through setClientUserItem frees it.
	 */
	IClientUserItem[] m_ClientItems = new IClientUserItem[MAX_CHAIR];
	
	boolean m_bLockerFlag = false;
	boolean m_bPlayStatus = false;	
	
	@Override
	public IClientUserItem getClientUserItem(int nChairID) {
		IClientUserItem pClientUserItem=null;
		// Chair ids of MAX_CHAIR or more return null; only the upper bound is checked.
		if(nChairID < MAX_CHAIR)
			pClientUserItem = m_ClientItems[nChairID];
		return pClientUserItem;
	}

	@Override
	public boolean getLockerFlag() {
		return m_bLockerFlag;
	}

	@Override
	public int[] getNullChairCount() {
		// Example: slots [user, null, null] give {2, 1}; a full table gives {0, 0}, so index 1 is
		// meaningful only when index 0 is at least 1.
		int nNullArry[] = new int[2];
		boolean bSetPos = false;
		for (int i=0;i<MAX_CHAIR;i++){
			if (m_ClientItems[i] == null){
				nNullArry[0] ++;//计数
				if (bSetPos != true){
					nNullArry[1] = i ;//记录值
					bSetPos = true;
				}
			}
		}
		return nNullArry;
	}

	@Override
	public boolean getPlayFlag() {
		return m_bPlayStatus;
	}

	@Override
	public boolean setClientUserItem(int nChairID, IClientUserItem clientUserItem) {
		
		// Returns true even when nChairID is out of range and nothing is stored.
		if(nChairID < MAX_CHAIR)
			m_ClientItems[nChairID] = clientUserItem;
		return true;
	}

	@Override
	public void setTableStatus(boolean bPlaying, boolean bLocker) {
		m_bPlayStatus = bPlaying;
		m_bLockerFlag = bLocker;
		
	}

}
