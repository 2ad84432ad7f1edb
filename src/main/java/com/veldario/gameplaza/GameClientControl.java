package com.veldario.gameplaza;

/** What the kernel asks of the room that owns it. */
public interface GameClientControl extends ClientUserManagerSink
{
	public long getGameVerision();
	public boolean onClientKernelClose();
}
