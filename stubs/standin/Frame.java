// Stand-in for the game's logon server (and later its room servers): one frame of the wire format
// of GAPS.md §3, with little-endian readers and a writer for packet bodies. Not the game's code.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 8-byte header (data kind, check code, packet size incl. header as WORD, main command WORD, sub
 * command WORD), then the body. Everything little-endian, strings UTF-16LE in fixed-width fields.
 */
public class Frame {
	public final int nMainCmd;
	public final int nSubCmd;
	public final byte[] cbBody;

	public Frame(int nMainCmd, int nSubCmd, byte[] cbBody) {
		this.nMainCmd = nMainCmd;
		this.nSubCmd = nSubCmd;
		this.cbBody = cbBody;
	}

	/** The next frame, or null when the peer has closed the stream. */
	public static Frame read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		byte[] cbHead = new byte[8];
		int nFirst = din.read();
		if (nFirst < 0)
			return null;
		cbHead[0] = (byte) nFirst;
		din.readFully(cbHead, 1, 7);
		int nSize = word(cbHead, 2);
		if (nSize < 8)
			throw new IOException("bad packet size " + nSize);
		byte[] cbBody = new byte[nSize - 8];
		din.readFully(cbBody);
		return new Frame(word(cbHead, 4), word(cbHead, 6), cbBody);
	}

	/** The frame's bytes: header (data kind 0, check code 0) and body. */
	public static byte[] pack(int nMainCmd, int nSubCmd, byte[] cbBody) {
		int nSize = 8 + cbBody.length;
		if (nSize > 0xFFFF)
			throw new IllegalArgumentException("packet too large: " + nSize);
		return new Out().b(0).b(0).word(nSize).word(nMainCmd).word(nSubCmd).bytes(cbBody).toBytes();
	}

	public static void write(OutputStream out, int nMainCmd, int nSubCmd, byte[] cbBody) throws IOException {
		out.write(pack(nMainCmd, nSubCmd, cbBody));
		out.flush();
	}

	// ---- readers over a body ----
	public int word(int nPos) { return word(cbBody, nPos); }
	public long dword(int nPos) { return dword(cbBody, nPos); }
	public long int64(int nPos) { return dword(cbBody, nPos) | (dword(cbBody, nPos + 4) << 32); }
	public String str(int nPos, int nBytes) { return str(cbBody, nPos, nBytes); }

	public static int word(byte[] cb, int nPos) {
		return (cb[nPos] & 0xFF) | ((cb[nPos + 1] & 0xFF) << 8);
	}

	public static long dword(byte[] cb, int nPos) {
		return (word(cb, nPos) | ((long) word(cb, nPos + 2) << 16)) & 0xFFFFFFFFL;
	}

	/** A UTF-16LE field of nBytes bytes; it ends at the first 0 char (or the end of the buffer). */
	public static String str(byte[] cb, int nPos, int nBytes) {
		int nEnd = nPos;
		int nLimit = Math.min(nPos + nBytes, cb.length);
		while (nEnd + 1 < nLimit && (cb[nEnd] != 0 || cb[nEnd + 1] != 0))
			nEnd += 2;
		return new String(cb, nPos, nEnd - nPos, StandardCharsets.UTF_16LE);
	}

	/** Builds a body little-endian; str() writes a zero-padded fixed-width field. */
	public static class Out {
		private final ByteArrayOutputStream m_Out = new ByteArrayOutputStream();

		public Out b(int n) { m_Out.write(n & 0xFF); return this; }
		public Out word(int n) { return b(n).b(n >>> 8); }
		public Out dword(long n) { return word((int) n).word((int) (n >>> 16)); }
		public Out int64(long n) { return dword(n).dword(n >>> 32); }
		public Out bytes(byte[] cb) { m_Out.write(cb, 0, cb.length); return this; }

		public Out str(String s, int nBytes) {
			byte[] cb = new byte[nBytes];
			byte[] cbText = (s == null ? "" : s).getBytes(StandardCharsets.UTF_16LE);
			System.arraycopy(cbText, 0, cb, 0, Math.min(cbText.length, nBytes - 2));
			return bytes(cb);
		}

		/** A string to the end of the body, with its 0 char. */
		public Out str(String s) {
			return bytes((s + "\0").getBytes(StandardCharsets.UTF_16LE));
		}

		public byte[] toBytes() { return m_Out.toByteArray(); }
	}
}
