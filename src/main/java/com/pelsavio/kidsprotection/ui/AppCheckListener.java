/*
 * Passes a row checkbox's toggle to the shared selection model. The app the row shows is read from
 * the checkbox tag, which the holder sets on each bind.
 */
package com.pelsavio.kidsprotection.ui;

import android.widget.CompoundButton;

final class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AppViewHolder holder;
	final AppSelectionModel model;

	AppCheckListener(AppViewHolder holder,
			AppSelectionModel model) {
		this.holder = holder;
		this.model = model;
	}

	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		AppInfo app = (AppInfo) button.getTag();
		this.model.setSelected(app, isChecked);
	}
}
