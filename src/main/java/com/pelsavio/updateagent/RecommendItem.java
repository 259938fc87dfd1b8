package com.pelsavio.updateagent;

/**
 * The object of an APK file to recommend.
 *
 */
public class RecommendItem {
	AppInfo info;
	RecommendItem(AppInfo info) {
		this.info = info;
	}
}
