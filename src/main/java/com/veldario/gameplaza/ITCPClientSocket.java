/*
 * Contract for a client TCP connection. A sink set through setTCPSocketSink receives the events,
 * connect returns a byte result matching the socketCONNECT_ codes, and sendData takes main and sub
 * command IDs with an optional payload. getSocketStatus reports a byte comparable with the
 * socketSTATUS_ codes, and the two tick getters report the last read and send times.
 */
package com.veldario.gameplaza;

public interface ITCPClientSocket {
	
		//异常原因
		public static final byte socketSHUT_REASON_INSIDE= 0 ;						
		public static final byte socketSHUT_REASON_NORMAL=	1 ;					
		public static final byte socketSHUT_REASON_REMOTE=	2 ;					
		public static final byte socketSHUT_REASON_TIME_OUT= 3;					
		public static final byte socketSHUT_REASON_EXCEPTION= 4;					
	
		//连接错误
		public static final byte socketCONNECT_SUCCESS=		0 ;					
		public static final byte socketCONNECT_FAILURE=		1 ;					
		public static final byte socketCONNECT_EXCEPTION= 2 	;				
		public static final byte socketCONNECT_PROXY_FAILURE= 3 ;				
		public static final byte socketCONNECT_PROXY_USER_INVALID=4 ;			
		public static final byte socketCONNECT_SOCKET_CREATED=	5 ;				
		public static final byte socketCONNECT_STATUS_ERROR=	6 ;				
		
		//数据状态
		public static final byte socketSTATUS_IDLE=		0 	;				
		public static final byte socketSTATUS_WAIT=		1 	;				
		public static final byte socketSTATUS_CONNECT=	2   ;				
				
		//设置回调接口
		public boolean setTCPSocketSink(ITCPClientSocketSink pITCPClientSocketSink) ;
				
		//连接函数
		public byte connect(long dwServerIP, int wPort);
		/**
		 * The address is taken either as a long or as text.
		 */
		public byte connect(String strServerIP, int wPort) ;
			
		//发送函数
		public int sendData(int wMainCmdID, int wSubCmdID);
		public int sendData(int wMainCmdID, int wSubCmdID, byte[] pData, int wDataSize);
			
		//关闭函数
		public void closeSocket(boolean bNotify);	
		
		public byte getSocketStatus();
		public void SetSocketID(int socketid);
		//最后一次正常读数据的时间
		public long getLastRecvTick();
		/**
		 * Send-side counterpart of getLastRecvTick.
		 */
		public long getLastSendTick();
}
