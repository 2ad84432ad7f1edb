package com.veldario.gameplaza;

/** Hands out the client sockets of the plaza, the rooms and the missions. */
public class gamePlazaDevice
{
	public static ITCPClientSocket getNewClientSocket()
	{
		return new TCPClientSocket();
	}
}
