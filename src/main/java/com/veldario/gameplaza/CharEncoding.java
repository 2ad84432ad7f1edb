package com.veldario.gameplaza;

import java.nio.charset.StandardCharsets;

/**
 * Strings travel as UTF-16LE in fixed-width fields; a received field ends at its first 0 char.
 */
public class CharEncoding {
	public static byte[] sendCharEncoding(String str)
	{
		if (str == null) return new byte[0];
		return str.getBytes(StandardCharsets.UTF_16LE);
	}

	public static String recvCharEncoding(byte[] cbBuffer, int nOffset, int nSize)
	{
		int nEnd = nOffset;
		while (nEnd + 1 < nOffset + nSize && nEnd + 1 < cbBuffer.length && (cbBuffer[nEnd] != 0 || cbBuffer[nEnd + 1] != 0))
			nEnd += 2;
		return new String(cbBuffer, nOffset, nEnd - nOffset, StandardCharsets.UTF_16LE);
	}

	public static String recvCharEncoding(byte[] cbBuffer)
	{
		return recvCharEncoding(cbBuffer, 0, cbBuffer.length);
	}
}
