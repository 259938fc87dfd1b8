/*
 * Holds one APP entry parsed from the recommendation XML by RecommendTask.
 */
package com.pelsavio.updateagent;

import java.util.List;

class AppInfo {
	public String name;
	public String url;
	public String iconUrl;
	public String packageName;
	public String description;
	public int versionCode;
	public List whatIsNew;
}
