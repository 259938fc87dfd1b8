package com.pelsavio.kidsprotection.ui;

import android.widget.CompoundButton;

final class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AppViewHolder holder;
	final AppSelectionModel model;

	AppCheckListener(AppViewHolder paramAppViewHolder,
			AppSelectionModel paramAppSelectionModel) {
		this.holder = paramAppViewHolder;
		this.model = paramAppSelectionModel;
	}

	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		AppInfo localAppInfo = (AppInfo) paramCompoundButton.getTag();
		this.model.setSelected(localAppInfo, paramBoolean);
	}
}
