/*
 * Keeps every listed app, plus a second list of the selected ones, and keeps that second list in
 * step with each app's own selected flag.
 */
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

	public AppInfo getApp(int index) {
		return (AppInfo) this.apps.get(index);
	}

	public void addApp(AppInfo app) {
		// An app already flagged selected joins the selected list on insertion, so selectedCount
		// is correct before any toggle.
		this.apps.add(app);
		if (app.selected)
			this.selectedApps.add(app);
	}

	public void setSelected(AppInfo app, boolean selected) {
		// Returning on no change matters because bind's setChecked can fire the listener with the
		// app's current state, which must add or remove nothing.
		if (app.selected == selected)
			return;
		app.selected = selected;
		if (app.selected) {
			if (this.selectedApps.contains(app))
				return;
			this.selectedApps.add(app);
			return;
		}
		this.selectedApps.remove(app);
	}

	public int selectedCount() {
		return this.selectedApps.size();
	}

	public AppInfo getSelectedApp(int index) {
		return (AppInfo) this.selectedApps.get(index);
	}

	public ArrayList<AppInfo> getSelectedApps() {
		// Returns the live list, so callers see later toggles.
		return this.selectedApps;
	}

	public void sortApps() {
		// Only the full list is sorted; the selected list keeps the order in which apps were
		// selected.
		Collections.sort(apps, new AppNameComparator());
	}
}
