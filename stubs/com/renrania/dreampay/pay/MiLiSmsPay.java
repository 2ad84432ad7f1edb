// Stand-in for the MiLi SMS pay SDK (com.renrania.dreampay), an outside billing library: a plain
// stand-in written from its caller (LobbyActivity). No SMS is sent and no result page is shown.
// Pay answers unpaid (4006) unless a test's own call to setPaidForTest(true) has set it paid
// (9000); the answer reaches the PayCallback posted on the main thread, as the SDK's would.
package com.renrania.dreampay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renrania.dreampay.listen.OnResultClickListener;
import com.renrania.dreampay.listen.PayCallback;

public class MiLiSmsPay
{
	public static final int PAY_SUCCESS = 9000;
	public static final int PAY_FAILED = 4006;

	private static boolean s_bPaid = false;

	private final Handler m_Handler = new Handler(Looper.getMainLooper());

	/** For tests only: make Pay answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean bPaid)
	{
		s_bPaid = bPaid;
	}

	public MiLiSmsPay(Activity activity)
	{
	}

	/** Texts of the SDK's result page (OK, back, success, failure); the stand-in has no page. */
	public void setResultText(String szOk, String szBack, String szSuccess, String szFail)
	{
	}

	/** Listener of the SDK's result page; the stand-in has no page, so it is never called. */
	public void setResultListener(OnResultClickListener listener)
	{
	}

	public void Pay(final PayCallback callback, String payId, boolean bFlag)
	{
		final int code = s_bPaid ? PAY_SUCCESS : PAY_FAILED;
		m_Handler.post(new Runnable()
		{
			public void run()
			{
				callback.pay(code);
			}
		});
	}
}
