// Stand-in for the MiLi SMS pay SDK (com.renrania.dreampay), an outside billing library: a plain
// stand-in written from its caller (LobbyActivity). The SDK's result page reports its close and
// click through this listener; the stand-in shows no such page.
package com.renrania.dreampay.listen;

public interface OnResultClickListener
{
	void onclose(String payid, boolean isSuccess);

	void onclick(String payid, boolean isSuccess);
}
