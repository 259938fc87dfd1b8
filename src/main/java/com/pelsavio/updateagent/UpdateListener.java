package com.pelsavio.updateagent;

/**
 * An interface which acts as the callback for the Update Agent to notify the caller whether
 * an update is available or not. 
 *
 */
public interface UpdateListener {
	/**
	 * The update agent calls this interface to notify the caller that a new update
	 * is/is not available.
	 * 
	 * @param available is set to 1 if there is an update available, 0 otherwise
	 * @param item describes the recommended app
	 */
	void onUpdateAvailable(int available, RecommendItem item);
}
