package com.pelsavio.kidsprotection.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.kidsprotection.R;

class AppViewHolder 
{
	public AppViewHolder(View paramView,AppSelectionModel paramModel) {
		this.name = ((TextView) paramView.findViewById(R.id.app_name));
		this.icon = ((ImageView) paramView.findViewById(R.id.app_icon));
		this.checkBox = ((CheckBox) paramView.findViewById(R.id.checkbox));
		this.checkBox.setOnCheckedChangeListener(new AppCheckListener(this,paramModel));
	}

	public CheckBox checkBox;
	public ImageView icon;
	public TextView name;
	 
	public void bind(AppInfo paramAppInfo, IconLoader paramIconLoader,
			PackageManager paramPackageManager, String paramString) {
		this.checkBox.setTag(paramAppInfo);
		this.checkBox.setChecked(paramAppInfo.selected);
		this.name.setText(paramAppInfo.label);
		paramIconLoader.setAppIcon(this.icon, paramPackageManager, paramAppInfo);
	}
}
