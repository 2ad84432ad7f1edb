// Stand-in for the MiLi SMS pay SDK (com.renrania.dreampay), an outside billing library: a plain
// stand-in written from its caller (LobbyActivity). There is nothing to set up.
package com.renrania.dreampay.pay;

import android.app.Activity;

public class MiLiSmsPaySDK
{
	public static void init(Activity activity)
	{
	}
}
