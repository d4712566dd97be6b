/*
 * Process-wide flag that CfUpdateAgent reads and sets to skip automatic update checks.
 */
package com.cf.update;

public class UpdateConfig {
	public static boolean isUpdateDlgShow = false;
}
