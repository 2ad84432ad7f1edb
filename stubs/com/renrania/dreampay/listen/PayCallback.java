// Stand-in for the MiLi SMS pay SDK (com.renrania.dreampay), an outside billing library: a plain
// stand-in written from its caller (LobbyActivity). The SDK answers a Pay call through this
// callback: 9000 paid, any other code not paid.
package com.renrania.dreampay.listen;

public interface PayCallback
{
	void pay(int code);
}
