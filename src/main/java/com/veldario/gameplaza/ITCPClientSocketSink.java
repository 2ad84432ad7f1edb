/*
 * Callbacks from a TCP client socket to its owner, each with the socket ID: packet read, shutdown
 * with reason, and link result.
 */
package com.veldario.gameplaza;

public interface ITCPClientSocketSink {
	// 网络接口
	public boolean onEventTCPSocketRead(int nSocketID, int main, int sub, byte[] buf, int nDatasize);
	// Socket关闭
	public boolean onEventTCPSocketShut(int nSocketID, byte bShutReason);
	// 连接事件
	public boolean onEventTCPSocketLink(int nSocketID, int nErrorCode);
}
