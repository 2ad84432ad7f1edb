// Stand-in for the MiLi SMS pay SDK (com.renrania.dreampay), an outside billing library: a plain
// stand-in written from its caller (LobbyActivity): a short text for a Pay failure code.
package com.renrania.dreampay.date;

public class Result
{
	public static String getPayErrorLog(int code)
	{
		switch (code)
		{
		case 4006:
			return "用户取消支付";
		default:
			return "支付失败";
		}
	}
}
