package com.valrerex.livebasket;

/**
 * Activities supply the two threads that RefreshManager starts: the manager and the carrying
 * thread.
 */
public interface RefreshActivity {

	/**
	 * @return Thread to manage
	 */
	public Thread getRefreshThreadManager();
	
	/**
	 * @return Thread to execute
	 */
	public Thread getRefreshThreadCarrying();
}
