/*
 * Runs one TCP connection at a time: connect starts a thread that connects, posts the link result
 * and then loops in readFrames until the stream ends, while sendData queues framed packets for a
 * single send thread. A generation counter, bumped by every connect and closeSocket, tags each
 * thread and posted callback so that work left over from an earlier connection is ignored. Status
 * goes from IDLE to WAIT in connect, to CONNECT in markConnected, and back to IDLE in
 * endConnection or closeSocket, and a new connect is refused until it is IDLE again.
 */
package com.veldario.gameplaza;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

/**
 * The client socket behind ITCPClientSocket. Each frame is an 8-byte header, then the body: data
 * kind (1 byte), check code (1 byte), packet size with the header (2 bytes LE), main command (2 bytes
 * LE), sub command (2 bytes LE). Connecting, reading and sending run off the main thread; every event
 * reaches the sink on the main thread, and events of a socket closed since are dropped.
 */
class TCPClientSocket implements ITCPClientSocket
{
	static final int HEADER_SIZE = 8;
	/**
	 * Milliseconds that socket.connect may take before the attempt ends in socketCONNECT_FAILURE.
	 */
	static final int CONNECT_TIMEOUT = 5000;

	protected ITCPClientSocketSink m_SocketSink;
	protected int m_nSocketID;
	protected volatile byte m_cbSocketStatus = socketSTATUS_IDLE;
	protected Socket m_Socket;
	/**
	 * The posted callbacks read this on the main thread without the lock, so it is volatile, and a
	 * callback runs only while its captured value still matches.
	 */
	protected volatile int m_nGeneration;
	/**
	 * A single thread, so packets leave in the order sendData queued them, and the close that
	 * closeSocket queues runs after them.
	 */
	protected ExecutorService m_SendExecutor = Executors.newSingleThreadExecutor();
	protected Handler m_MainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Wall-clock times of the last complete frame read and the last finished write; 0 until the
	 * first of each.
	 */
	protected volatile long m_lLastRecvTick;
	protected volatile long m_lLastSendTick;

	public boolean setTCPSocketSink(ITCPClientSocketSink pITCPClientSocketSink)
	{
		m_SocketSink = pITCPClientSocketSink;
		return true;
	}

	public void SetSocketID(int socketid)
	{
		m_nSocketID = socketid;
	}

	public byte connect(long dwServerIP, int wPort)
	{
		// The low byte is the first octet, so 0x0100007F becomes 127.0.0.1.
		return connect((dwServerIP & 0xFF) + "." + ((dwServerIP >> 8) & 0xFF) + "." + ((dwServerIP >> 16) & 0xFF) + "." + ((dwServerIP >> 24) & 0xFF), wPort);
	}

	public synchronized byte connect(final String strServerIP, final int wPort)
	{
		if (m_cbSocketStatus != socketSTATUS_IDLE) return socketCONNECT_STATUS_ERROR;
		if (strServerIP == null) return socketCONNECT_FAILURE;
		m_cbSocketStatus = socketSTATUS_WAIT;
		final int nGeneration = ++m_nGeneration;
		final Socket socket = new Socket();
		m_Socket = socket;
		new Thread("TCPClientSocket-" + m_nSocketID)
		{
			public void run()
			{
				DataInputStream input;
				try
				{
					socket.connect(new InetSocketAddress(strServerIP, wPort), CONNECT_TIMEOUT);
					socket.setTcpNoDelay(true);
					input = new DataInputStream(socket.getInputStream());
				}
				catch (IOException e)
				{
					if (endConnection(nGeneration)) postLink(nGeneration, socketCONNECT_FAILURE);
					return;
				}
				// Fails when closeSocket or a new connect ran during the connect, so no success is
				// posted for a stale socket.
				if (!markConnected(nGeneration)) return;
				postLink(nGeneration, socketCONNECT_SUCCESS);
				byte cbShutReason = readFrames(nGeneration, input);
				if (endConnection(nGeneration)) postShut(nGeneration, cbShutReason);
			}
		}.start();
		// Only means the attempt has started; the outcome arrives later through
		// onEventTCPSocketLink.
		return socketCONNECT_SUCCESS;
	}

	protected synchronized boolean markConnected(int nGeneration)
	{
		if (nGeneration != m_nGeneration) return false;
		m_cbSocketStatus = socketSTATUS_CONNECT;
		return true;
	}

	/** Ends the connection of that generation; false when the socket was closed or reused since. */
	protected synchronized boolean endConnection(int nGeneration)
	{
		if (nGeneration != m_nGeneration || m_cbSocketStatus == socketSTATUS_IDLE) return false;
		m_cbSocketStatus = socketSTATUS_IDLE;
		closeQuietly(m_Socket);
		return true;
	}

	protected byte readFrames(final int nGeneration, DataInputStream input)
	{
		byte[] cbHeader = new byte[HEADER_SIZE];
		try
		{
			while (true)
			{
				input.readFully(cbHeader);
				int nPacketSize = (cbHeader[2] & 0xFF) | ((cbHeader[3] & 0xFF) << 8);
				final int nMainCmdID = (cbHeader[4] & 0xFF) | ((cbHeader[5] & 0xFF) << 8);
				final int nSubCmdID = (cbHeader[6] & 0xFF) | ((cbHeader[7] & 0xFF) << 8);
				// A size below the header length cannot frame a body; a size of exactly 8 gives an
				// empty body.
				if (nPacketSize < HEADER_SIZE) return socketSHUT_REASON_EXCEPTION;
				// Example: size bytes 0x12 0x00 give 18, so 10 body bytes are read.
				final byte[] cbData = new byte[nPacketSize - HEADER_SIZE];
				input.readFully(cbData);
				m_lLastRecvTick = System.currentTimeMillis();
				m_MainHandler.post(new Runnable()
				{
					public void run()
					{
						if (nGeneration == m_nGeneration && m_SocketSink != null)
							m_SocketSink.onEventTCPSocketRead(m_nSocketID, nMainCmdID, nSubCmdID, cbData, cbData.length);
					}
				});
			}
		}
		catch (java.io.EOFException e)
		{
			// readFully throws this when the peer closes the stream, even in the middle of a
			// frame.
			return socketSHUT_REASON_REMOTE;
		}
		catch (IOException e)
		{
			return socketSHUT_REASON_EXCEPTION;
		}
	}

	protected void postLink(final int nGeneration, final int nErrorCode)
	{
		m_MainHandler.post(new Runnable()
		{
			public void run()
			{
				if (nGeneration == m_nGeneration && m_SocketSink != null)
					m_SocketSink.onEventTCPSocketLink(m_nSocketID, nErrorCode);
			}
		});
	}

	protected void postShut(final int nGeneration, final byte cbShutReason)
	{
		m_MainHandler.post(new Runnable()
		{
			public void run()
			{
				if (nGeneration == m_nGeneration && m_SocketSink != null)
					m_SocketSink.onEventTCPSocketShut(m_nSocketID, cbShutReason);
			}
		});
	}

	public int sendData(int wMainCmdID, int wSubCmdID)
	{
		return sendData(wMainCmdID, wSubCmdID, null, 0);
	}

	public synchronized int sendData(int wMainCmdID, int wSubCmdID, byte[] pData, int wDataSize)
	{
		// Returns 0 when not connected, otherwise the full packet length; the write happens later,
		// and a failed write is not reported here.
		if (m_cbSocketStatus != socketSTATUS_CONNECT) return 0;
		final int nPacketSize = HEADER_SIZE + wDataSize;
		final byte[] cbPacket = new byte[nPacketSize];
		// Bytes 0 and 1 stay 0. Example: 10 data bytes give size 18, written as 0x12 then 0x00.
		cbPacket[2] = (byte) (nPacketSize & 0xFF);
		cbPacket[3] = (byte) ((nPacketSize >>> 8) & 0xFF);
		cbPacket[4] = (byte) (wMainCmdID & 0xFF);
		cbPacket[5] = (byte) ((wMainCmdID >>> 8) & 0xFF);
		cbPacket[6] = (byte) (wSubCmdID & 0xFF);
		cbPacket[7] = (byte) ((wSubCmdID >>> 8) & 0xFF);
		if (wDataSize > 0) System.arraycopy(pData, 0, cbPacket, HEADER_SIZE, wDataSize);
		// Captured under the lock, so a later connect that replaces m_Socket cannot redirect this
		// queued write.
		final Socket socket = m_Socket;
		m_SendExecutor.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					OutputStream output = socket.getOutputStream();
					output.write(cbPacket);
					output.flush();
					m_lLastSendTick = System.currentTimeMillis();
				}
				catch (IOException e)
				{
					closeQuietly(socket);
				}
			}
		});
		return nPacketSize;
	}

	public synchronized void closeSocket(boolean bNotify)
	{
		if (m_cbSocketStatus == socketSTATUS_IDLE) return;
		// Only a connection that reached CONNECT gets the shut callback; a pending connect ends
		// silently.
		boolean bConnected = (m_cbSocketStatus == socketSTATUS_CONNECT);
		m_cbSocketStatus = socketSTATUS_IDLE;
		// Invalidates the callbacks already posted and keeps the reader thread's endConnection
		// from posting a second shut.
		m_nGeneration++;
		final Socket socket = m_Socket;
		// Sends already queued go out before the socket closes.
		m_SendExecutor.execute(new Runnable()
		{
			public void run()
			{
				closeQuietly(socket);
			}
		});
		if (bNotify && bConnected)
		{
			m_MainHandler.post(new Runnable()
			{
				public void run()
				{
					if (m_SocketSink != null) m_SocketSink.onEventTCPSocketShut(m_nSocketID, socketSHUT_REASON_NORMAL);
				}
			});
		}
	}

	static void closeQuietly(Socket socket)
	{
		try
		{
			if (socket != null) socket.close();
		}
		catch (IOException e)
		{
		}
	}

	public byte getSocketStatus()
	{
		return m_cbSocketStatus;
	}

	public long getLastRecvTick()
	{
		return m_lLastRecvTick;
	}

	public long getLastSendTick()
	{
		return m_lLastSendTick;
	}
}
