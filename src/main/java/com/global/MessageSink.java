package com.global;

import android.os.Message;

//consumes消费者
public interface MessageSink
{
	void postEmptyMessage( int arg );
	void postMessage( Message msg );
	
	/**
	 * GlobalManager.ActivityHandler ignores the return value and calls this for each message while its
	 * activity is still reachable.
	 */
	boolean onMessageSink( Message msg );
	
}
