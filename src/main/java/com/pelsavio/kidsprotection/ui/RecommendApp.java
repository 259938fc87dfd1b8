/*
 * Record for one entry of the recommendation feed. The parser fills it, and markDownloaded and
 * markInstalled set its status flags.
 */
package com.pelsavio.kidsprotection.ui;

class RecommendApp {
	public String apkName;
	public String description;
	public String iconUrl;
	public String name;
	public boolean outOfDate = false;
	public boolean toInstall = false;
	public boolean upToDate = false;
	public String url;
	public int versionCode;

	public RecommendApp() {
	}
}
