// Stand-in for the game's servers: starts the stand-in logon server (127.0.0.1:8300) that lets the
// project's code run on a machine without the real servers. Not the game's code.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Run: {@code java -cp <classes> standin.StandInServer [--port 8300] [--version 101056768]}.
 * In-process: {@code StandInServer s = StandInServer.start(8300, version); ... s.stop();}.
 * Each port is a Listener with its Handlers; each connection is a Session with its own thread.
 */
public class StandInServer {
	public static final int LOGON_PORT = 8300;
	public static final long DEFAULT_VERSION = 101056768;	// the client's GameConfig.GAME_VERSION()
	public static final int MAX_SESSIONS = 32;				// per port; more connections are refused

	/** Answers the frames it knows; returns false to let the next handler try. */
	public interface Handler {
		boolean onFrame(Session session, Frame frame) throws IOException;
	}

	/** One client connection. */
	public static class Session {
		private final Socket m_Socket;
		private final OutputStream m_Out;
		public Users.User m_User;		// set once the logon succeeded

		Session(Socket socket) throws IOException {
			m_Socket = socket;
			m_Out = socket.getOutputStream();
		}

		public void send(int nMainCmd, int nSubCmd, byte[] cbBody) throws IOException {
			synchronized (m_Out) {
				Frame.write(m_Out, nMainCmd, nSubCmd, cbBody);
			}
		}

		public void close() {
			try { m_Socket.close(); } catch (IOException e) { }
		}
	}

	private class Listener implements Runnable {
		final ServerSocket m_Server;
		final Handler[] m_Handlers;
		final List<Session> m_Sessions = new ArrayList<Session>();
		final Thread m_Thread;

		Listener(int nPort, Handler[] handlers) throws IOException {
			m_Server = new ServerSocket(nPort, 50, InetAddress.getByName(Rooms.ADDRESS));
			m_Handlers = handlers;
			m_Thread = new Thread(this, "standin-" + nPort);
			m_Thread.setDaemon(true);
			m_Thread.start();
		}

		public void run() {
			while (!m_Server.isClosed()) {
				try {
					Socket socket = m_Server.accept();
					socket.setTcpNoDelay(true);
					Session session = new Session(socket);
					synchronized (m_Sessions) {
						if (m_Sessions.size() >= MAX_SESSIONS) {
							session.close();
							continue;
						}
						m_Sessions.add(session);
					}
					Thread t = new Thread(() -> serve(session), "standin-" + getPort() + "-session");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}

		int getPort() {
			return m_Server.getLocalPort();
		}

		void serve(Session session) {
			try (InputStream in = session.m_Socket.getInputStream()) {
				Frame frame;
				while ((frame = Frame.read(in)) != null) {
					boolean bDone = false;
					for (Handler h : m_Handlers)
						if (bDone = h.onFrame(session, frame))
							break;
					if (!bDone)
						log(getPort() + ": no handler for " + frame.nMainCmd + "/" + frame.nSubCmd);
				}
			} catch (Exception e) {
				if (!session.m_Socket.isClosed())
					log(getPort() + ": session ends: " + e);
			} finally {
				session.close();
				synchronized (m_Sessions) {
					m_Sessions.remove(session);
				}
			}
		}

		void stop() {
			try { m_Server.close(); } catch (IOException e) { }
			synchronized (m_Sessions) {
				for (Session s : m_Sessions)
					s.close();
			}
			try { m_Thread.join(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}
	}

	public final Users users = new Users();
	public final long lVersion;		// clients below it get the update notice
	private final List<Listener> m_Listeners = new ArrayList<Listener>();

	private StandInServer(long lVersion) {
		this.lVersion = lVersion;
	}

	/** Starts the logon server on nPort, on the loopback address Rooms.ADDRESS only. */
	public static StandInServer start(int nPort, long lVersion) throws IOException {
		StandInServer server = new StandInServer(lVersion);
		server.listen(nPort, new LogonService(server), new MissionService(server));
		for (Rooms.Room room : Rooms.ROOMS)
			server.listen(room.nServerPort, new RoomService(server, room));
		return server;
	}

	/** Serves another port (e.g. a room) with its handlers; returns the bound port. */
	public synchronized int listen(int nPort, Handler... handlers) throws IOException {
		Listener l = new Listener(nPort, handlers);
		m_Listeners.add(l);
		log("listening on " + Rooms.ADDRESS + ":" + l.getPort());
		return l.getPort();
	}

	/** Closes every port and connection. */
	public synchronized void stop() {
		for (Listener l : m_Listeners)
			l.stop();
		m_Listeners.clear();
	}

	static void log(String s) {
		System.out.println("[standin] " + s);
	}

	public static void main(String[] args) throws Exception {
		int nPort = LOGON_PORT;
		long lVersion = DEFAULT_VERSION;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port"))
				nPort = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--version"))
				lVersion = Long.parseLong(args[i + 1]);
			else
				throw new IllegalArgumentException("usage: StandInServer [--port N] [--version N]");
		}
		if (args.length % 2 != 0)
			throw new IllegalArgumentException("usage: StandInServer [--port N] [--version N]");
		StandInServer server = start(nPort, lVersion);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		log("version " + lVersion + "; Ctrl-C stops");
		Thread.sleep(Long.MAX_VALUE);
	}
}
