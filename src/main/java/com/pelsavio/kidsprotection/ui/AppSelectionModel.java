package com.pelsavio.kidsprotection.ui;

import com.pelsavio.kidsprotection.util.AppNameComparator;

import java.util.ArrayList;
import java.util.Collections;

public class AppSelectionModel {
	private ArrayList apps;
	private ArrayList selectedApps;

	public AppSelectionModel() {
		this.apps = new ArrayList();
		this.selectedApps = new ArrayList();
	}

	public int appCount() {
		return this.apps.size();
	}

	public AppInfo getApp(int paramInt) {
		return (AppInfo) this.apps.get(paramInt);
	}

	public void addApp(AppInfo paramAppInfo) {
		this.apps.add(paramAppInfo);
		if (paramAppInfo.selected)
			this.selectedApps.add(paramAppInfo);
	}

	public void setSelected(AppInfo paramAppInfo, boolean paramBoolean) {
		if (paramAppInfo.selected == paramBoolean)
			return;
		paramAppInfo.selected = paramBoolean;
		if (paramAppInfo.selected) {
			if (this.selectedApps.contains(paramAppInfo))
				return;
			this.selectedApps.add(paramAppInfo);
			return;
		}
		this.selectedApps.remove(paramAppInfo);
	}

	public int selectedCount() {
		return this.selectedApps.size();
	}

	public AppInfo getSelectedApp(int paramInt) {
		return (AppInfo) this.selectedApps.get(paramInt);
	}

	public ArrayList<AppInfo> getSelectedApps() {
		return this.selectedApps;
	}

	public void sortApps() {
		AppNameComparator localAppNameComparator = new AppNameComparator();
		Collections.sort(apps, localAppNameComparator);
	}
}
