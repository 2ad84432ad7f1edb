package com.veldario.gameplaza;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DataEncrypt {
	/** The 32-char lower-case hex MD5 of the bytes. */
	public static String getMD5ExString(byte[] cbData)
	{
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(cbData))
				sb.append(String.format("%02x", b & 0xFF));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Image assets are handed back as they are stored. */
	public static byte[] getBmpBytes(byte[] cbBuffer, int nSize)
	{
		return cbBuffer;
	}
}
