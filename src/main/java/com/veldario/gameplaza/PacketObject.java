package com.veldario.gameplaza;

/**
 * A fixed-layout packet. getBuffer writes it at nOffset and returns the offset after it, or nOffset
 * unchanged when it does not fit before nMaxBytes; setBuffer reads it from index 0 of a buffer
 * holding nSize bytes.
 */
public interface PacketObject {
	public boolean setBuffer(byte[] cbBuffer, int nSize);
	public int getBuffer(byte[] cbBuffer, int nOffset, int nMaxBytes);
	public int getPackSize();
}
