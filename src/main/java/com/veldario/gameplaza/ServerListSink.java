package com.veldario.gameplaza;

/** Told of the server list as the logon server sends it. */
public interface ServerListSink
{
	public void onDeleteAllItem();
	public void onGameItemInsert(ServerData listItem);
	public void onGameItemDelete(ServerData listItem);
	public void onGameItemUpdate(ServerData listItem);
	public void onGameItemUpdateFinish();
	public void onGameListFinish();
}
