/*
 * Tests a client socket against a loopback ServerSocket: connecting, framed sending and receiving,
 * and the two ways a link ends. Each sink callback appends a one-line string to events.
 * awaitEvents then idles the main looper until the expected count has arrived, so each test reads
 * events by index in arrival order.
 */
package com.veldario.gameplaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCPClientSocketTest
{
	final List<String> events = new ArrayList<String>();

	final ITCPClientSocketSink sink = new ITCPClientSocketSink()
	{
		public boolean onEventTCPSocketRead(int nSocketID, int main, int sub, byte[] buf, int nDatasize)
		{
			// Only the first nDatasize bytes are turned into text, so an empty body leaves a
			// trailing space, as in "read 7 101/1 ".
			events.add("read " + nSocketID + " " + main + "/" + sub + " " + new String(buf, 0, nDatasize));
			return true;
		}
		public boolean onEventTCPSocketShut(int nSocketID, byte bShutReason)
		{
			events.add("shut " + nSocketID + " " + bShutReason);
			return true;
		}
		public boolean onEventTCPSocketLink(int nSocketID, int nErrorCode)
		{
			events.add("link " + nSocketID + " " + nErrorCode);
			return true;
		}
	};

	ITCPClientSocket newSocket()
	{
		ITCPClientSocket socket = gamePlazaDevice.getNewClientSocket();
		socket.SetSocketID(7);
		socket.setTCPSocketSink(sink);
		return socket;
	}

	/** Runs the main looper until the sink has heard nCount events. */
	void awaitEvents(int nCount) throws InterruptedException
	{
		// At most 500 rounds of 10 ms, about five seconds, before the count check below fails with
		// the event list as its message.
		for (int n = 0; n < 500 && events.size() < nCount; n++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The check is for an exact count, so an extra, unexpected event also fails here.
		assertEquals(events.toString(), nCount, events.size());
	}

	@Test
	public void framesTravelBothWaysAndARemoteCloseIsReported() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			ITCPClientSocket socket = newSocket();
			assertEquals(ITCPClientSocket.socketCONNECT_SUCCESS, socket.connect("127.0.0.1", server.getLocalPort()));
			// A second connect while the first is pending or up is refused with a status error.
			assertEquals(ITCPClientSocket.socketCONNECT_STATUS_ERROR, socket.connect("127.0.0.1", server.getLocalPort()));
			Socket peer = server.accept();
			awaitEvents(1);
			assertEquals("link 7 0", events.get(0));
			assertEquals(ITCPClientSocket.socketSTATUS_CONNECT, socket.getSocketStatus());

			// 11 is the 8-byte header plus 3 body bytes: two zero bytes, size 11 as 11,0, main
			// 0x0102 as 2,1, sub 0x0304 as 4,3, then "abc".
			assertEquals(11, socket.sendData(0x0102, 0x0304, "abc".getBytes(), 3));
			byte[] frame = new byte[11];
			new DataInputStream(peer.getInputStream()).readFully(frame);
			assertArrayEquals(new byte[] {0, 0, 11, 0, 2, 1, 4, 3, 'a', 'b', 'c'}, frame);

			// First frame: size 10 is 8 plus "hi", main 100, sub 200. Second frame: size 8 is the
			// header alone, main 101, sub 1.
			OutputStream out = peer.getOutputStream();
			// Two frames in one write, the second with an empty body.
			out.write(new byte[] {0, 0, 10, 0, 100, 0, (byte) 200, 0, 'h', 'i', 0, 0, 8, 0, 101, 0, 1, 0});
			out.flush();
			awaitEvents(3);
			assertEquals("read 7 100/200 hi", events.get(1));
			assertEquals("read 7 101/1 ", events.get(2));

			peer.close();
			awaitEvents(4);
			assertEquals("shut 7 " + ITCPClientSocket.socketSHUT_REASON_REMOTE, events.get(3));
			assertEquals(ITCPClientSocket.socketSTATUS_IDLE, socket.getSocketStatus());
		}
	}

	@Test
	public void aRefusedConnectAndALocalCloseAreReported() throws Exception
	{
		// The port comes from a server that is already closed, so the connect to it is refused.
		int nPort;
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			nPort = closed.getLocalPort();
		}
		ITCPClientSocket socket = newSocket();
		socket.connect("127.0.0.1", nPort);
		awaitEvents(1);
		// A refused connect is reported as a link event carrying socketCONNECT_FAILURE, not as a
		// shut event.
		assertEquals("link 7 " + ITCPClientSocket.socketCONNECT_FAILURE, events.get(0));

		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			socket.connect("127.0.0.1", server.getLocalPort());
			Socket peer = server.accept();
			// Event 2 is the link of this second connect.
			awaitEvents(2);
			socket.closeSocket(true);
			awaitEvents(3);
			assertEquals("shut 7 " + ITCPClientSocket.socketSHUT_REASON_NORMAL, events.get(2));
			// The peer sees the close, and nothing more reaches the sink.
			assertEquals(-1, peer.getInputStream().read());
			// The sleep and the idle give any late callback time to arrive before the count is
			// checked again.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, events.size());
		}
	}
}
