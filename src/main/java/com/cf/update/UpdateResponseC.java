package com.cf.update;

/**
 * What an update check tells its listener.
 */
public class UpdateResponseC {
	public String info;
}
