package com.cf.update;

/**
 * Hears the result of an update check: 1 when the installed version is current, 2 otherwise.
 */
public interface UpdateListenerC {
	public void onUpdateReturned(int updateStatus, UpdateResponseC updateInfo);
}
