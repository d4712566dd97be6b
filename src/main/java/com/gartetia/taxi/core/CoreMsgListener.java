package com.gartetia.taxi.core;

/**
 * Receives the one CoreMsg that a command reports when it is done.
 */
public interface CoreMsgListener {
	public void onCoreMsg(CoreMsg a_cmsg);
}
