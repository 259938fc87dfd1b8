package com.pelsavio.updateagent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Use this class to check whether an update is available or not.
 */
public class UpdateChecker {

	private static final String TAG = UpdateChecker.class.getSimpleName();

	private static final String SERVER_RECOMMEND_URL = 
			"https://mobileapp.example/mobilerecommend/recommend.xml";

	static boolean wifiOnly = true;
	static UpdateListener listener = null;

	private static ProgressCallback mCallback = null;

	/**
	 * Check if there is an update of this app. If a newer version is found, a
	 * dialog is displayed to prompt the user to download it, unless a listener
	 * has been set to receive the result instead.
	 * 
	 * @param context
	 *            Android activity context
	 */
	public static void checkRecommend(Context context) {
		if (context != null) {
			if (!isNetworkConnected(context)) {
				return;
			}
			
			try {
				RecommendTask task = new RecommendTask(context);
				task.execute(new URL[] { new URL(SERVER_RECOMMEND_URL) });
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the listener that receives the result of checkRecommend instead of the dialog.
	 */
	public static void setUpdateListener(UpdateListener updateListener) {
		listener = updateListener;
	}

	private static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo ni = manager.getActiveNetworkInfo();
		
		return (ni != null) && (ni.isConnected());
	}
}
